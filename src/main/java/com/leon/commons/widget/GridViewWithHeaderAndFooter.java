package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 可加头尾视图的GridView
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base class subtracts the header cells (header count times columns) from the position
     * and drops header clicks. Callers count the header cells themselves, so they are added back.
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position + getHeaderViewCount() * getNumColumns(), id);
            }
        });
    }

    /**
     * The base class leaves a removed view inside the frame it wrapped it in, so adding the same
     * view again (callers do, with their loading footer) would fail: the view is taken out here.
     */
    @Override
    public boolean removeHeaderView(View v) {
        boolean removed = super.removeHeaderView(v);
        detach(v);
        return removed;
    }

    @Override
    public boolean removeFooterView(View v) {
        boolean removed = super.removeFooterView(v);
        detach(v);
        return removed;
    }

    private void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
