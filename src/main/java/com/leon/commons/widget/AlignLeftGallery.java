/*
 * Lays adapter views side by side in one horizontal LinearLayout inside a scroll view, so items
 * start at the left edge and scroll once they are wider. setAdapter registers a data observer
 * whose change and invalidate callbacks both rebuild every cell through fillItems. Each cell's
 * click is forwarded with its position to the listener set separately.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 靠左排列的横向图片条（Gallery会居中），内容随适配器刷新
 */
public class AlignLeftGallery extends HorizontalScrollView {

    private LinearLayout itemLayout;
    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;

    /**
     * Both callbacks rebuild the same way, since nothing is kept between fills.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public AlignLeftGallery(Context context) {
        super(context);
        init(context);
    }

    public AlignLeftGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so every item goes into this row.
        addView(itemLayout);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from rebuilding this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebuilds every cell from the adapter, in order from the left.
     */
    private void fillItems() {
        itemLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed because the row was just cleared, so the adapter creates
            // each cell anew.
            View item = adapter.getView(i, null, itemLayout);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still
                    // receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            itemLayout.addView(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
