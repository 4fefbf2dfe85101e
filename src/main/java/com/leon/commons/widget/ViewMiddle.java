/*
 * A two-column area filter: the left list shows groups, and the right list shows the items of the
 * chosen group. init builds ten groups of fifteen labels, keyed by group index in a SparseArray,
 * then fills the right list with group leftIndex. A left click replaces the contents of rightItems
 * in place and notifies the right adapter. A right click stores that item as the display text and
 * passes it to the listener.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ChooseItemAdapter;
import unnamed.FilterPanel;

/**
 * 区域筛选，两个listTitle
 */
public class ViewMiddle extends LinearLayout implements FilterPanel {
	
	private ListView leftListView;
	private ChooseItemAdapter leftAdapter;
	// 保存左边的条目
	private ArrayList<String> leftItems = new ArrayList<String>();
	private ListView rightListView;
	private ChooseItemAdapter rightAdapter;
	// 保存右边的条目
	private LinkedList<String> rightItems = new LinkedList<String>();

	private OnMiddleSelectListener selectListener;
	/**
	 * 根据条目存储对应的item
	 */
	private SparseArray<LinkedList<String>> itemsByGroup = new SparseArray<LinkedList<String>>();
	/**
	 * 左右list对应的index
	 */
	private int leftIndex = 0;
	private int rightIndex = 0;
	/**
	 * 显示的文字
	 */
	private String showText = "不限";

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}
	
	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_region, this, true);
		
		leftListView = (ListView) findViewById(R.id.listView);
		rightListView = (ListView) findViewById(R.id.listView2);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
		
		// Labels come from the two loop counters; for example, group 2 item 3 becomes "2行3列".
		for (int i = 0; i < 10; i++) {
			leftItems.add(i + "行");
			LinkedList<String> tItem = new LinkedList<String>();
			for (int j = 0; j < 15; j++) {
				tItem.add(i + "行" + j + "列");
			}
			itemsByGroup.put(i, tItem);
		}
		leftAdapter = new ChooseItemAdapter(context, leftItems, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		leftAdapter.setItemTextSize(17.0F);
		leftAdapter.setSelectionSilently(leftIndex);
		leftListView.setAdapter(leftAdapter);
		
		// 左边列表的监听
		leftAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Using size() as a bound works because the keys run from 0 to size minus 1 with
				// no gaps.
				if (position < itemsByGroup.size()) {
					rightItems.clear();
					rightItems.addAll(itemsByGroup.get(position));
					rightAdapter.notifyDataSetChanged();
				}
			}
		});

		// The right list is filled before its adapter is created, so it opens showing group 0.
		if (leftIndex < itemsByGroup.size()) {
			rightItems.addAll(itemsByGroup.get(leftIndex));
		}

		rightAdapter = new ChooseItemAdapter(context, rightItems, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		rightAdapter.setItemTextSize(15.0F);
		rightAdapter.setSelectionSilently(rightIndex);
		rightListView.setAdapter(rightAdapter);

		rightAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes rightItems, which holds whatever group was last chosen on the
				// left.
				showText = rightItems.get(position);
				if (selectListener != null) {
					selectListener.onSelected(showText);
				}
			}
		});
		
		// With the generated data, the initial text is "0行0列".
		if (rightIndex < rightItems.size()) {
			showText = rightItems.get(rightIndex);
		}

		// If rightItems were empty, showText would keep "不限", and this step would turn it into an
		// empty string.
		if (showText.contains("不限")) {
			showText = showText.replace("不限", "");
		}
		// 滚动到当前选中的位置
		restoreSelection();
	}

	/**
	 * 恢复选择
	 */
	public void restoreSelection() {
		// Scrolls both lists to the stored indexes; callers can run it again to return the lists
		// to that position.
		leftListView.setSelection(leftIndex);
		rightListView.setSelection(rightIndex);
	}

	public String getShowText() {
		return showText;
	}
	
	/**
	 * 选中的监听接口
	 */
	public interface OnMiddleSelectListener {
		public void onSelected(String value);
	}

	/**
	 * 选中的监听
	 */
	public void setOnSelectListener(OnMiddleSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
}
