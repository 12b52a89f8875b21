/*
 * Shows a full-screen dialog where the user picks clone or ghost install mode for the apps given
 * to newInstance, and returns the choice through the host activity's result. onViewCreated
 * preselects the mode stored under "installMode" in AppPrefs, and taps on the check images or
 * labels switch it via selectMode. OK puts the app list and mode into a RESULT_OK intent and
 * finishes the host. With the remember box checked it also marks "showInstallMode" done and stores
 * the mode, which lets SearchAppFragment skip this dialog. Show, back and OK report events, adding
 * "_new" variants when DailyCheck.isSameDayAsLast() holds.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.DailyCheck;
import com.pelvorix.vbox.main.util.NetworkUtil;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;
import com.bellevo.ui.inf.LibInstallModel;

import java.util.ArrayList;

import jonathanfinerty.once.Once;

import org.json.JSONObject;

public class InstallModeDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the app list and onCreate reads it back.
     */
    private static final String ARG_PARAM_LIST = "paramList";
    /**
     * Apps the chosen mode applies to; passed unchanged into the result intent and into the
     * install-mode log.
     */
    private ArrayList<ApkDataLite> selectedApps;
    TextView rememberLabel;
    private TextView cloneLabel;
    private CheckBox rememberCheck;
    private TextView okButton;
    private ImageView cloneCheck;
    private TextView ghostLabel;
    private ImageView ghostCheck;
    private RelativeLayout guideLayout;
    private ImageView guideClose;

    public InstallModeDialog() {
    }

    public static InstallModeDialog newInstance(ArrayList<ApkDataLite> apps) {
        InstallModeDialog fragment = new InstallModeDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM_LIST, apps);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance: with no arguments Bundle, getArguments() returns
        // null and this line throws.
        selectedApps = getArguments().getParcelableArrayList(ARG_PARAM_LIST);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering the key listener here routes the back key through onKey, so back presses are
        // reported before the dialog closes.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        return inflater.inflate(R.layout.fragment_set_mode, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done in onStart because the dialog window exists by then; the transparent background
        // lets the inflated layout draw the whole visible surface.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Sizing the window to the full screen height and width from NetworkUtil makes the dialog
        // cover the screen instead of wrapping its content.
        int height = NetworkUtil.getScreenHeight();
        int width = NetworkUtil.getScreenWidth();
        params.height = height;
        params.width = width;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.title_content)).setText(R.string.set_mode_title);
        cloneLabel = view.findViewById(R.id.fragment_set_mode_clone_shortcut);
        cloneCheck = view.findViewById(R.id.fragment_set_mode_clone_check);
        ghostLabel = view.findViewById(R.id.fragment_set_mode_ghost_shortcut);
        ghostCheck = view.findViewById(R.id.fragment_set_mode_ghost_check);
        rememberLabel = view.findViewById(R.id.fragment_set_mode_remember);
        rememberCheck = view.findViewById(R.id.fragment_set_mode_cb);
        okButton = view.findViewById(R.id.fragment_set_mode_ok);

        guideLayout = view.findViewById(R.id.rl_guide);
        guideClose = view.findViewById(R.id.iv_close);

        // The guide overlay reappears on each open until the remember label, OK or the close icon
        // marks this key done.
        if (!Once.beenDone("guide_installstyle_btn")) {
            guideLayout.setVisibility(View.VISIBLE);
        }
        // Only recolours the label; the checked state itself is read when OK is pressed.
        rememberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberLabel.setTextColor(getResources().getColor(R.color.color_E6000000));
                } else {
                    rememberLabel.setTextColor(getResources().getColor(R.color.color_99000000));

                }
            }
        });

        // All tappable views share this fragment as listener, and onClick tells them apart by view
        // id.
        rememberLabel.setOnClickListener(this);
        ghostLabel.setOnClickListener(this);
        ghostCheck.setOnClickListener(this);
        cloneLabel.setOnClickListener(this);
        cloneCheck.setOnClickListener(this);
        okButton.setOnClickListener(this);
        guideClose.setOnClickListener(this);
        // Default is CLONE when nothing is stored; any stored value other than CLONE preselects
        // ghost mode.
        int settingItem = AppPrefs.getInstance().getInt("installMode", LibInstallModel.CLONE);
        selectMode(settingItem == LibInstallModel.CLONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_set_mode_clone_check:
            case R.id.fragment_set_mode_clone_shortcut:
                selectMode(true);
                break;
            case R.id.fragment_set_mode_ghost_check:
            case R.id.fragment_set_mode_ghost_shortcut:
                selectMode(false);
                break;
            case R.id.fragment_set_mode_remember:
                // Tapping the label toggles the checkbox, which also fires the recolouring
                // listener above.
                rememberCheck.setChecked(!rememberCheck.isChecked());
                Once.markDone("guide_installstyle_btn");
                break;
            case R.id.fragment_set_mode_ok:
                ReportService.reportEvent("installstyle_dialog_click");
                TraceHelper.logEvent("installstyle_dialog_click");
                if (DailyCheck.isSameDayAsLast()) {
                    ReportService.reportEvent("installstyle_dialog_click_new");
                    TraceHelper.logEvent("installstyle_dialog_click_new");
                }
                Once.markDone("guide_installstyle_btn");

                // selectMode selects exactly one of the two checks and already runs in
                // onViewCreated, so this test holds whenever OK can be tapped.
                if (cloneCheck.isSelected() || ghostCheck.isSelected()) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", selectedApps);
                    // 32 = clone mode, 256 = ghost mode
                    int installMode = cloneCheck.isSelected() ? LibInstallModel.CLONE : LibInstallModel.GHOST;
                    data.putExtra("installMode", installMode);
                    // The result goes to the host activity, not to this fragment, and finishing
                    // the host also removes the dialog; finish() only requests closing, so the
                    // lines below still run.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    // Remembering both stores the mode and marks "showInstallMode" done;
                    // SearchAppFragment reads that flag to decide whether to ask again.
                    if (rememberCheck.isChecked()) {
                        Once.markDone("showInstallMode");
                        AppPrefs.getInstance().putInt("installMode", installMode);
                    }
                    logInstallMode(selectedApps, installMode);
                }
                break;
            case R.id.iv_close:
                guideLayout.setVisibility(View.INVISIBLE);
                Once.markDone("guide_installstyle_btn");
                break;
        }
    }

    /**
     * true selects clone and false selects ghost; the check image and label of each mode move
     * together, and OK is marked selected in both cases.
     */
    private void selectMode(boolean isMultiApp) {
        if (isMultiApp) {
            cloneCheck.setSelected(true);
            cloneLabel.setSelected(true);
            ghostCheck.setSelected(false);
            ghostLabel.setSelected(false);
        } else {
            cloneCheck.setSelected(false);
            cloneLabel.setSelected(false);
            ghostCheck.setSelected(true);
            ghostLabel.setSelected(true);
        }
        okButton.setSelected(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The events fire on each call, after super.show has queued the fragment transaction.
        super.show(manager, tag);
        ReportService.reportEvent("installstyle_dialog_show");
        TraceHelper.logEvent("installstyle_dialog_show");
        if (DailyCheck.isSameDayAsLast()) {
            ReportService.reportEvent("installstyle_dialog_show_new");
            TraceHelper.logEvent("installstyle_dialog_show_new");
        }
        ActionLogger.log(false, "inds");
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is reported and the dialog dismissed here; returning false leaves the event
        // unconsumed for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReportService.reportEvent("installstyle_dialog_back");
            TraceHelper.logEvent("installstyle_dialog_back");
            if (DailyCheck.isSameDayAsLast()) {
                ReportService.reportEvent("installstyle_dialog_back_new");
                TraceHelper.logEvent("installstyle_dialog_back_new");
            }
            dismiss();
        }
        return false;
    }

    /**
     * Logs the chosen mode and the apps. For two apps a.b and c.d in GHOST mode the JSON holds
     * app_num 2, installstyle "ghost" and pkgname "a.b;c.d;"; a mode that is neither GHOST nor
     * CLONE leaves both string fields out.
     */
    private void logInstallMode(ArrayList<ApkDataLite> selectedApps, int mode) {
        JSONObject json = new JSONObject();
        try {
            String modeString = "";
            if (mode == LibInstallModel.GHOST) {
                modeString = "ghost";
            } else if (mode == LibInstallModel.CLONE) {
                modeString = "clone";
            }
            String pkgNames = "";
            int pkgSize = 0;
            // A null or empty list logs app_num 0 and, with a known mode, an empty pkgname.
            if (selectedApps != null && selectedApps.size() > 0) {
                pkgSize = selectedApps.size();
                for (ApkDataLite data : selectedApps) {
                    pkgNames += data.packageName + ";";
                }
            }
            json.put("app_num", pkgSize);
            if (!TextUtils.isEmpty(modeString)) {
                json.put("installstyle", modeString);
            }
            if (!TextUtils.isEmpty(modeString)) {
                json.put("pkgname", pkgNames);
            }
            // The logged line is the "inlc" tag, a pipe, then the JSON text.
            ActionLogger.log(false, "inlc" + "|" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
