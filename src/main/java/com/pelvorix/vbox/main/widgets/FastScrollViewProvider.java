package com.pelvorix.vbox.main.widgets;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * The fast-scroll handle of the app lists: a small grey rounded bar, 6 by 40 dp.
 */
public class FastScrollViewProvider extends ScrollerViewProvider {

    @Override
    public View provideHandleView(ViewGroup container) {
        float density = container.getResources().getDisplayMetrics().density;
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(0xFF9E9E9E);
        bar.setCornerRadius(3 * density);
        View handle = new View(container.getContext());
        handle.setBackground(bar);
        handle.setLayoutParams(new ViewGroup.LayoutParams(Math.round(6 * density), Math.round(40 * density)));
        return handle;
    }
}
