/*
 * Draws a horizontal divider under each visible RecyclerView child, using the listDivider drawable
 * from the context's theme. getItemOffsets reserves a bottom gap as tall as the drawable's
 * intrinsic height. onDraw paints the drawable into that gap, indented on the left by marginLeft
 * pixels. If the theme supplies no listDivider, both methods leave the list untouched.
 */
package com.elnerel.poetry.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线，marginLeft为左侧留白(px)
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int marginLeft;

    public DividerDecoration(Context context, int marginLeft) {
        // The TypedArray must be recycled once the drawable is read; getDrawable yields null when
        // the theme has no such attribute, which the other methods check.
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = ta.getDrawable(0);
        ta.recycle();
        this.marginLeft = marginLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so every item, including the last, gets a gap below it
        // and none above.
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Example: a left padding of 16 and marginLeft of 72 start the divider at x=88; it ends at
        // the parent's width minus its right padding.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the child's bottom margin places the divider just under that margin, inside
            // the gap getItemOffsets reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
