/*
 * Sort-order picker panel. It inflates a layout holding a ListView, shows the four titles through
 * ChooseItemAdapter, and on a click hands the matching value and title to the listener. The
 * FilterPanel show and hide callbacks do nothing here.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;

import unnamed.ChooseItemAdapter;
import unnamed.FilterPanel;

/**
 * 排序选择界面
 */
public class ViewSoft extends RelativeLayout implements FilterPanel {

	private ListView listView;
	private ChooseItemAdapter adapter;
	/**
	 * titles and values are parallel. The values are the sort codes the caller maps to an order:
	 * "1" default, "2" sales ascending, "3" price descending, "4" price ascending.
	 */
	private final String[] titles = {"默认排序", "销量从低到高", "价格从高到低", "价格从低到高"};
	private final String[] values = {"1", "2", "3", "4"};

	private OnSoftSelectListener selectListener;

	public ViewSoft(Context context) {
		super(context);
		init(context);
	}

	public ViewSoft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewSoft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the layout's views as children of this panel, so findViewById
		// below can reach the list.
		mInflater.inflate(R.layout.view_distance, this, true);

		listView = (ListView) findViewById(R.id.listView);
		// The adapter only gets the titles. The position it reports indexes both arrays, so they
		// must keep the same length and order.
		adapter = new ChooseItemAdapter(context, titles, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setItemTextSize(17.0F);
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Clicks made before a listener is set are dropped.
				if (selectListener != null) {
					selectListener.onSelected(values[position], titles[position]);
				}
			}
		});
	}

	/**
	 * 选中的监听接口
	 */
	public interface OnSoftSelectListener {
		public void onSelected(String value, String show);
	}

	/**
	 * 选中的监听
	 */
	public void setOnSelectListener(OnSoftSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
}
