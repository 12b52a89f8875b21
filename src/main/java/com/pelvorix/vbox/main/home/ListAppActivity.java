package com.pelvorix.vbox.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.EsActivity;

/**
 * The add-apps screen: hosts the app picker (and its search) and returns the chosen apps to the
 * activity that started it. Its menu opens the search or reloads the list; back from the list
 * returns what the picker decides.
 */
public class ListAppActivity extends EsActivity {

    private static final String EXTRA_SOURCE = "source";
    private static final int REQUEST_ADD_APPS = 1;
    private static final String LIST_TAG = "list";

    private ListAppFragment fragment;
    private View menu;
    private View guide;
    private boolean backFromSearch;

    public static void start(Activity activity, String source) {
        activity.startActivityForResult(new Intent(activity, ListAppActivity.class).putExtra(EXTRA_SOURCE, source), REQUEST_ADD_APPS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);
        menu = findViewById(R.id.list_app_menu);
        guide = findViewById(R.id.list_app_guide);
        if (savedInstanceState == null) {
            fragment = ListAppFragment.newInstance(getIntent().getStringExtra(EXTRA_SOURCE));
            getSupportFragmentManager().beginTransaction().add(R.id.activity_list_app_container, fragment, LIST_TAG).commitNow();
        } else {
            // The search may sit above the list in the same container.
            fragment = (ListAppFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
        }
        fragment.setListener(new ListAppFragment.GuideListener() {
            @Override
            public void onGuideShown() {
                guide.setVisibility(View.VISIBLE);
            }
        });
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
                fragment.clickAddButton();
            }
        });
        findViewById(R.id.list_app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.list_app_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showSearch();
            }
        });
        findViewById(R.id.list_app_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.reloadApps();
            }
        });
    }

    public void setMenuVisible(boolean visible) {
        menu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackFromSearch(boolean backFromSearch) {
        this.backFromSearch = backFromSearch;
    }

    /**
     * Back from the search shows the list again with its menu (the search opens from the menu, so
     * it was visible); back from the list leaves with the picker's result.
     */
    @Override
    public void onBackPressed() {
        if (backFromSearch || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backFromSearch = false;
            setMenuVisible(true);
        } else {
            fragment.finishWithResult();
        }
        super.onBackPressed();
    }
}
