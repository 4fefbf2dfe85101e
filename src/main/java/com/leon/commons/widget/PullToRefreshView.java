/*
 * Wraps one scrolling child between a header above it and a footer below it. Both come from the
 * same layout, and both are shown or hidden by moving only the header's top margin.
 * onInterceptTouchEvent watches drags and takes the gesture once it passes the touch slop at the
 * top or bottom end of the content. onTouchEvent then moves the margin by half the finger's travel
 * and updates the hint text. Releasing past the threshold calls startRefresh and the matching
 * listener. The owner must then call the matching completion method, which runs reset, before any
 * new pull is accepted.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

/**
 * 下拉刷新、上拉加载更多的容器，包住布局里的一个列表或ScrollView
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * pullMode takes one of these values. It is chosen in onInterceptTouchEvent and kept until
     * reset, so it also tells the completion methods which refresh is running.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View header;
    private View footer;
    private View content;
    /**
     * Header height in pixels, read from the inflated layout params. The footer offsets use it
     * too, since the footer comes from the same layout.
     */
    private int headerHeight;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN. onTouchEvent measures travel from here, so the slop already
     * passed counts toward the pull.
     */
    private float downY;
    private int pullMode = PULL_NONE;
    /**
     * Set by startRefresh and cleared by reset. While it is true, drags are not intercepted and
     * onTouchEvent returns false, so the content scrolls normally.
     */
    private boolean refreshing;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header goes in first, above the child the layout adds; it is pushed up out of sight by
     * a negative top margin. The footer is added below the child in onFinishInflate, so it sits
     * just under the bottom edge and a pull up brings it in.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        // Layout params hold -1 or -2 for match_parent or wrap_content, so the header layout must
        // give an exact height for this to be a size.
        headerHeight = header.getLayoutParams().height;
        addView(header);
        setHeaderMargin(-headerHeight);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init runs in the constructor, before inflation adds children, so index 0 is the header
        // and index 1 is the first child from the layout. The footer is appended after it.
        content = getChildAt(1);
        footer = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerRefreshListener = listener;
    }

    /**
     * Hides the header after a refresh; does nothing unless a header refresh is running.
     */
    public void onHeaderRefreshComplete() {
        if (refreshing && pullMode == PULL_DOWN) {
            reset();
        }
    }

    /**
     * Hides the footer after loading more; does nothing unless a footer refresh is running.
     */
    public void onFooterRefreshComplete() {
        if (refreshing && pullMode == PULL_UP) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && content != null) {
            float dy = ev.getY() - downY;
            // canScrollVertically(-1) being false means the content is already at its top.
            // Returning true takes the rest of the gesture from the content and sends it to
            // onTouchEvent.
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                pullMode = PULL_DOWN;
                return true;
            }
            // Mirror case: an upward drag with the content at its bottom starts a footer pull.
            if (dy < -touchSlop && !content.canScrollVertically(1)) {
                pullMode = PULL_UP;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        // Header and footer follow half the finger's travel.
        int distance = (int) (ev.getY() - downY) / 2;
        // Example with headerHeight 100: a finger 240 px down gives distance 120 and margin 20, so
        // the header is fully in view. Math.max keeps a reversed drag from going past the hidden
        // position.
        int margin = -headerHeight;
        if (pullMode == PULL_DOWN) {
            margin = Math.max(0, distance) - headerHeight;
        } else if (pullMode == PULL_UP) {
            // Upward, distance is negative and the margin drops below -headerHeight. A finger 240
            // px up gives distance -120 and margin -220, past the -200 threshold, so release
            // loads.
            margin = Math.min(0, distance) - headerHeight;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            setHeaderMargin(margin);
            if (pullMode == PULL_DOWN) {
                setText(header, margin >= 0 ? "松开后刷新" : "下拉刷新");
            } else if (pullMode == PULL_UP) {
                setText(footer, margin <= -2 * headerHeight ? "松开后加载" : "上拉加载更多");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // UP and CANCEL both settle the pull. Past the threshold, the margin snaps to the
            // fully shown position and stays there; otherwise reset hides both views again.
            if (pullMode == PULL_DOWN && margin >= 0) {
                // refreshing is set before the listener runs, so a listener that calls
                // onHeaderRefreshComplete at once still finds the state it checks and resets.
                startRefresh(header, 0, "正在刷新...");
                if (headerRefreshListener != null) {
                    headerRefreshListener.onHeaderRefresh(this);
                }
            } else if (pullMode == PULL_UP && margin <= -2 * headerHeight) {
                startRefresh(footer, -2 * headerHeight, "正在加载...");
                if (footerRefreshListener != null) {
                    footerRefreshListener.onFooterRefresh(this);
                }
            } else {
                reset();
            }
            break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private void startRefresh(View pullView, int margin, String text) {
        refreshing = true;
        setHeaderMargin(margin);
        setText(pullView, text);
        pullView.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
    }

    /**
     * Both progress indicators are hidden because reset does not know which one startRefresh
     * showed. Clearing pullMode also makes a second completion call do nothing.
     */
    private void reset() {
        refreshing = false;
        pullMode = PULL_NONE;
        setHeaderMargin(-headerHeight);
        header.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
        footer.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
    }

    private void setText(View pullView, String text) {
        ((TextView) pullView.findViewById(R.id.pull_to_refresh_text)).setText(text);
    }

    /**
     * Moving the header's top margin shifts everything below it: above -headerHeight the header
     * shows, below it the footer comes up from the bottom.
     */
    private void setHeaderMargin(int margin) {
        // These params were built by this LinearLayout when the header was inflated with it as
        // parent. setLayoutParams requests a new layout, which moves the views.
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        header.setLayoutParams(params);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
