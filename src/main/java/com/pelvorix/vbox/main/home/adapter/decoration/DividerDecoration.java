/*
 * Gives every RecyclerView item an equal inset on all sides and draws a thick line along each
 * item's bottom and right edges.
 */
package com.pelvorix.vbox.main.home.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvorix.vbox.main.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private int dividerSize;
    private int spacing;

    public DividerDecoration(@NonNull Context context, @DimenRes int dimenSize, int spacing) {
        // The dimension resource is resolved to pixels once and used for both the offsets and the
        // stroke.
        this.dividerSize = context.getResources().getDimensionPixelSize(dimenSize);
        this.paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_black_alpha_3));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is three times the divider size and centred on the line. A 2 px divider gives
        // a 6 px stroke that reaches 3 px on each side.
        paint.setStrokeWidth(dividerSize * 3);
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // Each side is inset by dividerSize, so two neighbouring items end up twice that far
        // apart.
        outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int cnt = parent.getChildCount();
        for (int i = 0; i < cnt; i++) {
            final View view = parent.getChildAt(i);

            // Example with a 2 px divider, left 10, top 20, right 110 and bottom 70: the
            // horizontal line runs from (8,70) to (110,70), and the vertical line from (110,18) to
            // (110,70).
            float top = view.getTop() - dividerSize;
            final float bottom = view.getBottom();

            // The bottom line starts dividerSize left of the item, so it joins the vertical line
            // of the item to its left.
            c.drawLine(view.getLeft() - dividerSize, bottom, view.getRight(), bottom, paint);
            c.drawLine(view.getRight(), top, view.getRight(), bottom, paint);
        }
    }
}
