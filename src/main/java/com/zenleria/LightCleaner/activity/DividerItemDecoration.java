/*
 * Draws the theme's listDivider drawable after each visible RecyclerView child and reserves
 * matching space for it. In a vertical list, each divider is a horizontal strip below a child. In
 * a horizontal list, it is a vertical strip to the right of a child. getItemOffsets and the draw
 * methods use the same intrinsic size, so each divider fills the gap that was reserved for it.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Passed to obtainStyledAttributes, so index 0 of the result is listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {

        // The drawable is read before recycle(), because the TypedArray cannot be used once it is
        // recycled.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the LinearLayoutManager HORIZONTAL or VERTICAL constants are accepted, and any
        // other value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 绘制水平的分割线
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Each strip spans the padded width and starts below the child's bottom margin. For example, a
     * child bottom of 200, a margin of 8 and a divider height of 2 give a strip from 208 to 210.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft(); // RecyclerView距离左侧的距离
        final int right = parent.getWidth() - parent.getPaddingRight(); // RecyclerView距离右侧的距离
        final int childCount = parent.getChildCount(); // RecyclerView中子item的个数
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each strip spans the padded height, from the child's right edge plus its right margin to the
     * right by the divider's intrinsic width.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // 内容区域
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // item之间处理内容区域绘制出divider
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
