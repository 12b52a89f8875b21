/*
 * Last guide page, holding a Start button that ends the guide and a link to the privacy page.
 * Start sends a click event, launches MainActivity, and finishes the host activity, which removes
 * the splash and this fragment with it. It then marks the showSplashGuide key done with Once, so
 * the key is recorded only when the user leaves through this button. The policy link opens
 * PrivacyActivity on top and leaves the guide in place.
 */
package com.pelvorix.vbox.main.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;
import com.pelvorix.vbox.main.home.MainActivity;
import com.pelvorix.vbox.main.home.PrivacyActivity;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.bellevo.ui.statistics.ReportService;

import jonathanfinerty.once.Once;

public class GuideStartFragment extends BaseFragment{

    public static GuideStartFragment newInstance() {
        return new GuideStartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_start, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView btnStart = view.findViewById(R.id.fragment_guide_start_btn);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportService.reportEvent("scene_guide_start_btn_click");
                TraceHelper.logEvent("scene_guide_start_btn_click");
                Activity activity = getActivity();
                MainActivity.launch(activity);
                activity.finish();
                // Leaving by the back key or through the policy page never reaches this line, so
                // the guide stays pending for the next launch.
                Once.markDone("showSplashGuide");
            }
        });
        TextView textView = view.findViewById(R.id.fragment_guide_policy);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from this fragment, so returning from the privacy page lands back on
                // this guide page.
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
    }
}
