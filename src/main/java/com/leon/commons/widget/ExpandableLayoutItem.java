/*
 * Collapsible item made of a header frame and a content frame inflated from a layout, with an
 * arrow icon showing the state. Content is set through setContentView and starts hidden. expand
 * and collapse animate a view's height over animDuration, while showContent and hideContent change
 * it at once. The expanded flag is the shared state: the header's touch listener collapses the
 * content only while it is set, and closeByUser records whether the last collapse came from that
 * tap.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;

import unnamed.Styleables;

/**
 * 可折叠的view
 */
public class ExpandableLayoutItem extends RelativeLayout {

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private int animDuration;
    private boolean expanded;
    private ImageView arrowIcon;
    private Boolean animating = false;
    private Boolean closeByUser = true;

    public ExpandableLayoutItem(Context context) {
        super(context);
        initView(context, null);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 把View填充到控件中
        View rootView = View.inflate(context, R.layout.view_expandable,
                this);

        headerLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_contentLayout);

        // 取出定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.Attributes.expandablelistview);

        if (!this.isInEditMode()) {
            // Attribute index 2 of the styleable gives the duration in milliseconds, with the
            // platform's short animation time as default. In edit mode this block is skipped,
            // leaving arrowIcon unset and animDuration 0.
            animDuration = typedArray.getInteger(2, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            setTag(ExpandableLayoutItem.class.getName());
            arrowIcon = (ImageView) rootView.findViewById(R.id.expandable_iv);

            headerLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isExpanded() && event.getAction() == MotionEvent.ACTION_UP) {
                        toggleContent();
                        closeByUser = true;
                    }

                    // Consuming ACTION_DOWN only while expanded makes the following ACTION_UP
                    // arrive at this listener. When collapsed, returning false lets the header's
                    // touches go on to other handlers.
                    return isExpanded() && event.getAction() == MotionEvent.ACTION_DOWN;
                }
            });

        }
    }

    public void setHeaderView(View view) {
        if (view != null) {
            headerLayout.removeAllViews();
            headerLayout.addView(view);
        }
    }

    public void setContentView(View view) {
        if (view != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(view);
            // A newly set content view always starts hidden, while expanded is left unchanged.
            contentLayout.setVisibility(GONE);
        }
    }


    public void expand(final View v) {
        expanded = true;
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int height = v.getMeasuredHeight();
        // The measured height just taken is the target; the height starts at 0 so the view grows
        // from nothing once visible.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with time, e.g. a 300-pixel target is 150 at t = 0.5. On
                // the last frame it switches to WRAP_CONTENT so later content changes can still
                // resize the view.
                v.getLayoutParams().height = (interpolatedTime == 1) ? LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
                v.requestLayout();
                arrowIcon.setImageResource(R.drawable.wdsh_icon_up);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };

        animation.setDuration(animDuration);
        v.startAnimation(animation);
    }

    public FrameLayout getContentLayout() {
        return this.contentLayout;
    }

    public void collapse(final View v) {
        expanded = false;
        final int height = v.getMeasuredHeight();
        Animation animation = new Animation() {

            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(GONE);
                    expanded = false;
                } else {
                    v.getLayoutParams().height = (int) (height - height * interpolatedTime);
                    v.requestLayout();
                }

                arrowIcon.setImageResource(R.drawable.wdsh_icon_down);
            }
        };
        animation.setDuration(animDuration);
        // The animation runs on this item, not on v, and each frame shrinks v's height: 300 pixels
        // at t = 0.25 gives 225. On the last frame v is set GONE instead of being given height 0.
        startAnimation(animation);
    }

    /**
     * Collapses without animation; the content keeps height 0 until showContent or expand sets it
     * again.
     */
    public void hideContent() {
        contentLayout.getLayoutParams().height = 0;
        contentLayout.invalidate();
        contentLayout.setVisibility(GONE);
        arrowIcon.setImageResource(R.drawable.wdsh_icon_down);
        expanded = false;
    }

    public void showContent() {
        // Acts only when collapsed, so a second call does not reset the height or the icon.
        if (!expanded) {
            contentLayout.setVisibility(VISIBLE);
            expanded = true;
            contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            contentLayout.invalidate();
            arrowIcon.setImageResource(R.drawable.wdsh_icon_up);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleContent() {
        // animating blocks a second collapse until the Handler clears it after animDuration, so
        // repeated calls in that window start nothing.
        if (!animating) {
            collapse(contentLayout);
            animating = true;
            // new Handler() binds to the calling thread's Looper, so toggleContent must be called
            // on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, animDuration);
        }
        // Ends false for a programmatic call. The header's touch listener sets it back to true
        // right after calling this, so a tap reads as closed by the user.
        closeByUser = false;
    }

    public Boolean getCloseByUser() {
        return closeByUser;
    }
}
