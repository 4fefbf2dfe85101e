/*
 * ListView that, after setHaveScrollbar(false), replaces the parent's height limit with a very
 * large AT_MOST, so ListView measures every row and reports their total height.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在ScrollView里的ListView：不带滚动条时按内容撑开全部高度
 */
public class MyShengJiListView extends ListView {

    /**
     * True by default, so the list measures like a plain ListView. The flag is read at each
     * measure, so a change takes effect at the next measure pass.
     */
    private boolean haveScrollbar = true;

    public MyShengJiListView(Context context) {
        super(context);
    }

    public MyShengJiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShengJiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * false: the list measures every row and never scrolls itself.
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // Shifted right by two because MeasureSpec keeps the mode in the top two bits, leaving
            // 30 bits for the size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
