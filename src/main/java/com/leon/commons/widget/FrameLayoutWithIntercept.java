/*
 * FrameLayout whose interception hook is overridden so touch events stay with its children.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameLayoutWithIntercept extends FrameLayout {
    public FrameLayoutWithIntercept(Context context) {
        super(context);
    }

    public FrameLayoutWithIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The switch tests the constant 255, which is not ACTION_MOVE, so every call returns
        // false.
        switch (255){
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }
}
