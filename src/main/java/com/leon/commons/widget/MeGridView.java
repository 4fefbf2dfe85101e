/*
 * GridView whose onMeasure replaces the parent's height limit with AT_MOST Integer.MAX_VALUE >> 2,
 * so the grid takes the height of all its rows instead of scrolling itself.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容撑开全部高度的GridView，用在可滚动的父容器里
 */
public class MeGridView extends GridView {

    public MeGridView(Context context) {
        super(context);
    }

    public MeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
