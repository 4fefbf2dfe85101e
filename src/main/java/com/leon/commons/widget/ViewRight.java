/*
 * A category filter panel with one list of Category objects, shown through a CategoryAdapter and
 * inflated from the same layout resource as ViewLeft. Clicking a row reports that category's id
 * and name to the listener and keeps the name for getShowText. A preset id can select a row
 * silently during init. onHide and onShow do nothing.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Category;

import java.util.ArrayList;

import unnamed.CategoryAdapter;
import unnamed.FilterPanel;

/**
 * 分类筛选界面
 */
public class ViewRight extends RelativeLayout implements FilterPanel {

	private ListView listView;
	private OnRightSelectListener selectListener;
	private Context context;
	private CategoryAdapter adapter;

	/**
	 * The list handed to the adapter; row positions in the click callback index into it.
	 */
	private ArrayList<Category> categories = new ArrayList<Category>();
	private String selectedId;
	/**
	 * item的显示文本
	 */
	private String showText = "item1";

	/**
	 * Returns "item1" until a preselected id matches or a row is clicked while a listener is set.
	 */
	public String getShowText() {
		return showText;
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);

		listView = (ListView) findViewById(R.id.listView);

		adapter = new CategoryAdapter(context, categories, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17.0F);
		// 默认选中
		if (selectedId != null) {
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).getId().equals(selectedId)) {
					adapter.selectWithoutNotify(i);
					showText = categories.get(i).getName();
					break;
				}
			}
		}
		listView.setAdapter(adapter);
		
		adapter.setItemClickListener(new CategoryAdapter.CategoryClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				// With no listener, a click neither updates showText nor reports anything.
				if (selectListener != null) {

					showText = categories.get(position).getName();
					selectListener.onSelected(categories.get(position).getId(), showText);
				}
			}
		});
	}

	/**
	 * 选中的监听接口
	 */
	public interface OnRightSelectListener {
		public void onSelected(String typeId, String show);
	}

	/**
	 * 选中的监听
	 */
	public void setOnSelectListener(OnRightSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
}
