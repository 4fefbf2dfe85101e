/*
 * Horizontal AdapterView that creates only the children covering its width and lays them out
 * itself. Drags and flings change nextX. Each layout pass compares nextX with currentX, moves
 * children that left the view into recycledViews, adds items on the right from rightViewIndex and
 * on the left from leftViewIndex, and then places them from displayOffset. Data changes set
 * dataChanged so the next layout rebuilds at the same scroll position, and maxX becomes known once
 * the last item has been added.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表，滚出屏幕的item会被回收复用
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter positions just outside the shown children, on the left and on the right. */
    private int leftViewIndex;
    private int rightViewIndex;
    /** Left edge of the first shown child, relative to this view. */
    private int displayOffset;
    /**
     * Scroll position at the last layout. nextX is the position requested by gestures or the
     * scroller, and their difference is how far the children move.
     */
    private int currentX;
    private int nextX;
    /**
     * Largest scroll position; it stays Integer.MAX_VALUE until fillItems has added the last item.
     */
    private int maxX;
    /**
     * Set by the observer and handled in the next onLayout, so several changes before a layout
     * cost one rebuild.
     */
    private boolean dataChanged;
    /**
     * Views taken off screen, handed back to adapter.getView as convertView.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();
    private Scroller scroller;
    private GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left scrolls toward
                // later items.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the scroller's x grows as content moves left;
                // the fling is bounded to 0..maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // leftViewIndex is the position just left of the first child, so child i
                        // shows position leftViewIndex + 1 + i.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
        reset();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Starts again from the left with the new adapter's items.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Views made by the old adapter are not offered to the new one's getView.
        recycledViews.clear();
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void reset() {
        // The values -1 and 0 mean no children yet, so the first fill adds from position 0 on the
        // right.
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    /**
     * With no exact height, takes the height of the first item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Measured only to learn its height, then queued so the first fill reuses it.
            View child = obtainView(0);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            recycledViews.offer(child);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Keeps the scroll position and builds the children again from the new data.
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            // While a fling runs, its position replaces whatever the drags asked for.
            nextX = scroller.getCurrX();
        }
        // Clamped to 0..maxX; reaching either end also ends a fling.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // A negative dx moves children left as the scroll advances, and a positive dx moves them
        // right.
        int dx = currentX - nextX;
        removeHiddenItems(dx);
        fillItems(dx);
        positionItems(dx);
        currentX = nextX;

        // Another pass while a fling runs, or when new data left the position past the new end.
        if (!scroller.isFinished() || currentX > maxX) {
            // Posted so the next pass runs after this layout has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillItems(int dx) {
        View last = getChildAt(getChildCount() - 1);
        // Right edge of the current children before they move. Items are appended while that edge,
        // shifted by dx, is still inside the width.
        int edge = last == null ? 0 : last.getRight();
        while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = addItem(rightViewIndex, -1);
            edge += child.getMeasuredWidth();
            // currentX + edge is the content width up to the last item; for example, currentX 0
            // and edge 900 in a 600-wide view give maxX 300.
            if (rightViewIndex == adapter.getCount() - 1) {
                // The last item is in: the list can scroll no further than its right edge.
                maxX = Math.max(0, currentX + edge - getWidth());
            }
            rightViewIndex++;
        }

        View first = getChildAt(0);
        edge = first == null ? 0 : first.getLeft();
        // Earlier items go in at index 0 while the first child's shifted left edge is still right
        // of 0. displayOffset moves left by each width, so positionItems starts from the new first
        // child.
        while (edge + dx > 0 && leftViewIndex >= 0) {
            View child = addItem(leftViewIndex, 0);
            edge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
            leftViewIndex--;
        }
    }

    private View obtainView(int position) {
        View child = adapter.getView(position, recycledViews.poll(), this);
        if (child.getLayoutParams() == null) {
            // Default parameters for views the adapter returns without any.
            child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private View addItem(int position, int index) {
        View child = obtainView(position);
        addViewInLayout(child, index, child.getLayoutParams(), true);
        // Each child is measured to at most this view's width and height.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        return child;
    }

    private void removeHiddenItems(int dx) {
        View child = getChildAt(0);
        // A child is dropped once its right edge after moving by dx is at or left of 0. Its width
        // is added to displayOffset so the next child becomes the start.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Children whose left edge would reach the width are dropped from the right, and
        // rightViewIndex steps back so they are added again when scrolled into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        // For example, displayOffset -30 and dx -10 place the first child at -40, and each
        // following child starts where the previous one ends.
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    /**
     * Children and the OnTouchListener get every event first; the gesture detector then scrolls
     * and turns taps into item clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event, even ones a child has already handled.
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
