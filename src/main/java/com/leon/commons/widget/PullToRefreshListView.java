/*
 * Vertical LinearLayout holding an inflated header above a ListView, with the header hidden by a
 * negative top margin equal to its height. onInterceptTouchEvent takes over a downward drag while
 * the list is at its top. onTouchEvent then moves the header margin with the finger and steps
 * between idle, pull and release. Letting go in the release state pins the header open and enters
 * refreshing, which lasts until finishRefresh. Each state change updates the header text and
 * progress bar and notifies the listener.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

/**
 * 下拉刷新的列表容器
 */
public class PullToRefreshListView extends LinearLayout {

    /**
     * States handed to OnChangeStateListener. 3 means a refresh was triggered and lasts until
     * finishRefresh.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * Indexed by state; idle and pull show the same prompt.
     */
    private static final String[] STATE_TEXTS = {"下拉刷新", "下拉刷新", "松开立即刷新", "正在刷新..."};

    private ListView listView;
    private View header;
    private ProgressBar headerProgress;
    private TextView headerText;
    /**
     * Taken from the inflated LayoutParams, so the layout must give the header an exact height.
     */
    private int headerHeight;
    private int touchSlop;
    /**
     * Y of the ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the drag from it.
     */
    private float downY;
    private int state = STATE_IDLE;
    private OnChangeStateListener stateListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflated with this as parent but not attached, so its LayoutParams are LinearLayout ones
        // that setHeaderMargin can cast.
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        headerHeight = header.getLayoutParams().height;
        headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        addView(header);
        setHeaderMargin(-headerHeight);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Distance a finger must move before a pull counts, so taps and small jitters still reach
        // the list.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ListView getList() {
        return listView;
    }

    public void setOnChangeStateListener(OnChangeStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Hides the header again after a refresh. Does nothing unless a refresh is running.
     */
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            setHeaderMargin(-headerHeight);
            setState(STATE_IDLE);
        }
    }

    /**
     * Same effect as finishRefresh.
     */
    public void onRefreshComplete() {
        finishRefresh();
    }

    /**
     * Takes the gesture only for a downward pull while the list is at its top, so the list keeps
     * its own scrolling and its OnScrollListener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // canScrollVertically(-1) being false means the list cannot scroll further up, so it
            // is at its top; no pull starts during a refresh.
            return state != STATE_REFRESHING && ev.getY() - downY > touchSlop
                    && !listView.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            // While refreshing, touches are not consumed here.
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The header follows half the finger's travel; fully shown means release to refresh.
            int margin = Math.max(-headerHeight, (int) (ev.getY() - downY) / 2 - headerHeight);
            // For example, with headerHeight 60 and the finger 80px below downY, 80/2-60 = -20
            // shows two thirds of the header in PULL; from 120px the margin reaches 0, which is
            // RELEASE.
            setHeaderMargin(margin);
            setState(margin >= 0 ? STATE_RELEASE : margin > -headerHeight ? STATE_PULL : STATE_IDLE);
            break;
        case MotionEvent.ACTION_UP:
        // A cancel is treated like a release.
        case MotionEvent.ACTION_CANCEL:
            if (state == STATE_RELEASE) {
                // A margin of 0 keeps the whole header shown while refreshing.
                setHeaderMargin(0);
                setState(STATE_REFRESHING);
            } else {
                setHeaderMargin(-headerHeight);
                setState(STATE_IDLE);
            }
            break;
        }
        return true;
    }

    private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        header.setLayoutParams(params);
    }

    private void setState(int newState) {
        // Unchanged states send nothing, so a drag within one state notifies once.
        if (newState == state) {
            return;
        }
        state = newState;
        headerText.setText(STATE_TEXTS[state]);
        headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (stateListener != null) {
            // Listeners that receive state 3 here are expected to call finishRefresh when their
            // refresh ends.
            stateListener.onStateChanged(this, state);
        }
    }

    public interface OnChangeStateListener {
        void onStateChanged(PullToRefreshListView view, int state);
    }
}
