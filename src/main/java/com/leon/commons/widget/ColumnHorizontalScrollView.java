/*
 * Horizontal scroll strip that shows or hides a left and a right arrow image from the scroll
 * position, hinting which direction still has columns to reveal. bindViews stores the activity,
 * the usable width, the content container, both arrows and a tail view. onScrollChanged and
 * updateArrows then read those fields. Both dereference the activity without a null check, so
 * bindViews must run before the first scroll or update.
 */
package com.leon.commons.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View contentView;
    private View tailView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Activity activity;
    private int screenWidth = 0;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();

        // After updateArrows has run, visibility is decided again here from the scroll offset l,
        // the content width and the tail view's left edge. Any of the bound views may be null, so
        // they are checked before use.
        if (activity.isFinishing()
                || contentView == null
                || leftArrow == null
                || rightArrow == null
                || tailView == null) return;

        // contentView 是 容纳 数字符栏目的 容器；
        // screenWidth 是屏幕宽度

        if (contentView.getWidth() <= screenWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }

        if (l == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (contentView.getWidth() - l + tailView.getLeft() == screenWidth) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param mScreenWitdh 实际应用中不想要将整个屏幕的宽度都显示栏目，可以设置一些边距来留白
     */
    public void bindViews(Activity activity, int mScreenWitdh, View contentView,
                          ImageView leftArrow, ImageView rightArrow, View tailView) {
        this.activity = activity;
        this.screenWidth = mScreenWitdh;
        this.contentView = contentView;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.tailView = tailView;
    }


    public void updateArrows() {

        if (activity.isFinishing() || contentView == null) return;

        // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED mode with size 0, for
        // both axes before the measured width is read.
        measure(0, 0);
        if (screenWidth >= getMeasuredWidth()) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else if (getScrollX() == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (getScrollX() == (getMeasuredWidth() - screenWidth)) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
