/*
 * First guide page, created by GuidePagerAdapter for position 0; it only inflates
 * fragment_guide_multi and has no logic of its own.
 */
package com.pelvorix.vbox.main.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.abs.ui.BaseFragment;

public class GuideMultiFragment extends BaseFragment {
    public static GuideMultiFragment newInstance() {
        return new GuideMultiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_multi, container, false);
    }
}
