/*
 * Lets the user filter a list of installed packages and return the tapped app to the host
 * activity. onCreate hands the package list from the arguments to an ApkSearchPresenterImpl; each
 * text change then calls presenter.search, and the presenter answers through showProgress and
 * showResults, which fill a three-column grid. Tapping a result either opens InstallModeDialog,
 * when "showInstallMode" has not been marked done, or sets a RESULT_OK intent carrying the app and
 * the install mode stored in AppPrefs and finishes the host. The soft keyboard opens with the
 * screen and closes on back or when the grid is dragged.
 */
package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;
import com.pelvorix.vbox.main.home.adapter.ApkListAdapter;
import com.pelvorix.vbox.main.home.models.ApkData;
import com.pelvorix.vbox.main.home.models.ApkDataLite;
import com.pelvorix.vbox.main.util.ActionLogger;
import com.pelvorix.vbox.main.util.AppPrefs;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.main.widgets.FastScrollViewProvider;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.bellevo.ui.statistics.ReportService;
import com.bellevo.ui.inf.LibInstallModel;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAppFragment extends BaseFragment<ApkSearchContract.ApkSearchPresenter> implements ApkSearchContract.ApkSearchView {

    private static final String ARG_APP_LIST = "appList";
    private static final int GRID_SPAN_COUNT = 3;
    private static String sourceTag = null;
    EditText searchInput;
    private RecyclerView resultList;
    private ApkListAdapter resultAdapter;
    private ProgressBar progressBar;

    public SearchAppFragment() {
    }

    public static SearchAppFragment newInstance(ArrayList<PackageInfo> packages, String source) {
        SearchAppFragment fragment = new SearchAppFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_APP_LIST, packages);
        fragment.setArguments(args);
        sourceTag = source;
        return fragment;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PackageInfo> list = getArguments().getParcelableArrayList(ARG_APP_LIST);
        // The new presenter is not stored here; the search calls below go through the inherited
        // presenter field.
        new ApkSearchPresenterImpl(getActivity(), this, list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fragment_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListAppActivity) getActivity()).setBackFromSearch(true);
                hideKeyboard(getContext(), v);
                getActivity().onBackPressed();
            }
        });
        searchInput = view.findViewById(R.id.fragment_search_input);
        resultList = view.findViewById(R.id.fragment_search_result);
        progressBar = view.findViewById(R.id.fragment_search_progressbar);
        resultList.setLayoutManager(new GridLayoutManager(getActivity(), GRID_SPAN_COUNT));
        resultAdapter = new ApkListAdapter(getActivity());
        resultList.setAdapter(resultAdapter);
        // Focus is requested now, while the keyboard itself is shown later by the posted runnable.
        searchInput.requestFocus();
        FastScroller fastScroller = view.findViewById(R.id.list_scrollbar);
        fastScroller.setRecyclerView(resultList);
        fastScroller.setViewProvider(new FastScrollViewProvider());
        resultAdapter.setOnItemClickListener(new ApkListAdapter.OnItemClickListener() {
            @Override
            public void onResultClick(ApkData data, int resultCount) {
                // The single tapped app is wrapped in a list because both the dialog and the
                // result intent carry an ApkDataLite list.
                ArrayList<ApkDataLite> apkList = new ArrayList<>(1);
                apkList.add(new ApkDataLite(data.packageName, data.path, data.fastOpen));
                // Without a remembered mode the dialog asks for one and sets the host's result
                // itself, so this path stops here and logs nothing.
                if (!Once.beenDone("showInstallMode")) {
                    InstallModeDialog.newInstance(apkList).show(getFragmentManager(), "installMode");
                    return;
                }
                Intent result = new Intent();
                result.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", apkList);
                // Uses the remembered mode, or CLONE if none is stored.
                result.putExtra("installMode", AppPrefs.getInstance().getInt("installMode", LibInstallModel.CLONE));
                getActivity().setResult(Activity.RESULT_OK, result);
                // Logging can follow finish() because that call only schedules the host's closing.
                getActivity().finish();
                JSONObject json = new JSONObject();
                try {
                    json.put("package_name", data.packageName);
                    ReportService.reportEvent("search_result_click", json);
                    TraceHelper.logEvent("search_result_click");
                    ActionLogger.log(false, "serc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the box, starts a search with the trimmed
                // text; "  ab " searches for "ab".
                presenter.search(s.toString().trim());
            }
        });

        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard closes as soon as a finger starts dragging the grid, not on flings
                // or settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(getContext(), recyclerView);
                }
            }
        });

        // Posting defers the request until the view is attached to a window, so the keyboard
        // request reaches a focused, visible field.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(getContext(), searchInput);
            }
        });
    }

    @Override
    public void showProgress() {
        // Called by the presenter when a search starts; showResults hides the bar again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResults(List<ApkData> list) {
        // Results that arrive after the fragment is detached are dropped, so its views are not
        // touched then.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            resultAdapter.setData(list);
        }
    }

    private void hideKeyboard(Context context, View view) {
        // getContext() returns null once the fragment is detached, so both keyboard helpers then
        // do nothing.
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    final void showKeyboard(Context context, View view) {
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
