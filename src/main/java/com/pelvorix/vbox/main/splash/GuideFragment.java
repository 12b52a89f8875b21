/*
 * Shows a two-page onboarding pager with a row of dots that follows the current page.
 * onViewCreated finds the pager and indicator, and setupPager attaches a GuidePagerAdapter and
 * binds the indicator so its dots track page selection. setupPager also sends a view event for
 * each page as it is selected. The page-0 event is sent once directly, because the page listener
 * is registered only after the adapter is set and page 0 is already showing. adjustIndicatorMargin
 * then lifts the indicator when NetworkUtil asks for extra bottom space.
 */
package com.pelvorix.vbox.main.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;
import com.pelvorix.vbox.main.util.NetworkUtil;
import com.pelvorix.vbox.main.util.TraceHelper;
import com.pelvorix.vbox.main.util.DensityUtil;
import com.bellevo.ui.statistics.ReportService;

public class GuideFragment extends BaseFragment {
    /**
     * Passed to the adapter, which returns the start page for every position other than 0, so
     * raising this adds more start pages.
     */
    private static final int PAGE_COUNT = 2;

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    private ViewPager viewPager;
    private GuideIndicator indicator;
    private GuidePagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.fragment_guide_viewpager);
        indicator = view.findViewById(R.id.fragment_guide_indicator);

        setupPager();
        adjustIndicatorMargin();
    }

    private void setupPager() {
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager(), PAGE_COUNT);

        viewPager.setAdapter(pagerAdapter);
        indicator.bindViewPager(viewPager);
        // The dot count is read back from the adapter, so it always equals PAGE_COUNT, and
        // selecting dot 0 matches the page the pager shows first.
        indicator.bindIndicators(viewPager.getAdapter().getCount()).setDefaultSelectedItem(0);

        ReportService.reportEvent("scene_guide_1_show");
        TraceHelper.logEvent("scene_guide_1_show");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With two pages, any position other than 0 is the second page.
                if (position == 0) {
                    ReportService.reportEvent("scene_guide_1_show");
                    TraceHelper.logEvent("scene_guide_1_show");
                } else {
                    ReportService.reportEvent("scene_guide_2_show");
                    TraceHelper.logEvent("scene_guide_2_show");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void adjustIndicatorMargin() {
        if (NetworkUtil.needsExtraBottomMargin(getContext())) {
            // Casting to FrameLayout.LayoutParams requires the indicator's parent in
            // fragment_guide to be a FrameLayout. The 15 dp margin is converted to pixels first.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.bottomMargin = DensityUtil.dpToPx(15);
            indicator.setLayoutParams(params);
        }
    }

}
