/*
 * Draws a row or column of dots that marks the current ViewPager page. The constructor reads the
 * dot drawable, gap and size from ShapeIndicator attributes, using selector_indicator when no
 * drawable is given. It then builds one LayoutParams that puts the gap below or to the right
 * depending on orientation. bindIndicators adds one ImageView per page, and bindViewPager,
 * setDefaultSelectedItem and notifySelectedItemChanged mark only the dot at the given position as
 * selected. Because the gap side is chosen in the constructor, orientation must come from XML to
 * take effect.
 */
package com.pelvorix.vbox.main.splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvorix.vbox.main.R;

public class GuideIndicator extends LinearLayout {
    /**
     * bindIndicators adds no dots when the page count equals this value.
     */
    private static final int MIN_COUNT = 1;

    private Drawable mIndicatorDrawable;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Raw pixel values, not dp, kept only when the matching attribute is absent from XML.
     */
    private int mDrawableMargin = 10;
    private int mDrawableSize = 10;

    public GuideIndicator(Context context) {
        this(context, null);
    }

    public GuideIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 5 dp in pixels, e.g. 10 px at density 2.0; used as the getDimension fallback for both
        // the gap and the size.
        int defDrawableMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeIndicator);
        // getIndexCount counts only attributes actually set on the view, so unset ones leave the
        // field defaults untouched.
        int n = ta.getIndexCount();

        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.ShapeIndicator_indicatorDrawable:
                    mIndicatorDrawable = ta.getDrawable(attr);
                    break;
                case R.styleable.ShapeIndicator_indicatorMargin:
                    mDrawableMargin = (int) ta.getDimension(attr, defDrawableMargin);
                    break;
                case R.styleable.ShapeIndicator_indicatorSize:
                    mDrawableSize = (int) ta.getDimension(attr, defDrawableMargin);
                    break;
                default:

                    break;
            }
        }
        // The TypedArray goes back to the pool here and must not be read afterwards.
        ta.recycle();

        if (null == mIndicatorDrawable) {
            mIndicatorDrawable = getContext().getResources().getDrawable(R.drawable.selector_indicator);
        }


        // One LayoutParams object is shared by every dot added later, so all dots get the same
        // size and gap.
        mLayoutParams = new LayoutParams(mDrawableSize, mDrawableSize);
        if (getOrientation() == VERTICAL)
            mLayoutParams.bottomMargin = mDrawableMargin;
        else
            mLayoutParams.rightMargin = mDrawableMargin;
    }

    public GuideIndicator bindIndicators(int count) {
        // Old dots are cleared first, so calling this again with a new count replaces the dots
        // instead of adding to them.
        removeAllViews();

        // A count of 1 leaves the view empty, and a count of 0 adds nothing in the loop. In both
        // cases setSelectedState later finds no children.
        if (MIN_COUNT == count) return this;

        ImageView img;
        for (int i = 0; i < count; i++) {
            img = new ImageView(getContext());
            // Each dot gets its own Drawable built from the shared constant state, so selecting
            // one dot changes only that dot's drawable state.
            img.setBackgroundDrawable(mIndicatorDrawable.getConstantState().newDrawable());
            img.setClickable(true);
            addView(img, mLayoutParams);
        }

        return this;
    }

    public GuideIndicator setDefaultSelectedItem(int position) {
        setSelectedState(position);

        return this;
    }

    private void setSelectedState(int position) {
        int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            View item = this.getChildAt(i);
            // Exactly one dot is selected when the position is in range. A position outside
            // 0..count-1 leaves every dot unselected.
            item.setSelected(i == position);
        }
    }

    public void notifySelectedItemChanged(int position) {
        setSelectedState(position);
    }

    public void bindViewPager(ViewPager viewPager) {
        // A null pager fails at once with IllegalStateException rather than when a page changes.
        if (viewPager == null)
            throw new IllegalStateException("ViewPager must not be null.");

        // The listener is added, not swapped in, so binding the same pager twice registers two
        // listeners that do the same work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
