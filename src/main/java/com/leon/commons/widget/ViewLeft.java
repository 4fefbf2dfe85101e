/*
 * A single-list filter panel inflated from a layout resource. It shows a fixed array of titles,
 * paired by index with an array of values. Clicking row i reports values[i] and titles[i] to the
 * select listener and keeps the title as the text returned by getShowText. onHide and onShow do
 * nothing.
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
 * 单列选择界面
 */
public class ViewLeft extends RelativeLayout implements FilterPanel {

	private Context context;
	
	private ListView listView;
	private ChooseItemAdapter adapter;
	/**
	 * Parallel arrays: index i of titles pairs with index i of values, so both must keep the same
	 * length.
	 */
	private final String[] titles = {"默认推荐"};
	private final String[] values = {"1"};
	
	private OnLeftSelectListener selectListener;
	/**
	 * item的显示文本
	 */
	private String showText = "item1";
	/**
	 * 如果是从外部传入默认值
	 */
	private String selectedValue;


	/**
	 * Returns "item1" until a preselected value matches or a row is clicked while a listener is
	 * set.
	 */
	public String getShowText() {
		return showText;
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		
		listView = (ListView) findViewById(R.id.listView);
		// The adapter is given the titles array and two drawable resources.
		adapter = new ChooseItemAdapter(context, titles, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		// 设置文字的大小
		adapter.setItemTextSize(17.0F);
		// 如果外部传入默认值
		if (selectedValue != null) {
			// Looks up the index of the preset value, selects it without firing the click
			// listener, and takes its title as the display text. This happens before setAdapter.
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					adapter.setSelectionSilently(i);
					showText = titles[i];
					break;
				}
			}
		}
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// With no listener, a click neither updates showText nor reports anything.
				if (selectListener != null) {

					showText = titles[position];
					selectListener.onSelected(values[position], titles[position]);
				}
			}
		});
	}
	
	/**
	 * 选中的监听接口
	 */
	public interface OnLeftSelectListener {
		public void onSelected(String value, String show);
	}

	/**
	 * 选中的监听
	 */
	public void setOnSelectListener(OnLeftSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
}
