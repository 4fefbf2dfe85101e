/*
 * Runs the supplier search screen, which swaps one content area between a category fragment and a
 * product search fragment. pageState records which one is shown, and searchType holds the goods or
 * shop choice made in a drop-down popup. A search starts either from the Enter key in the text
 * field or from picking a popup entry; both replace the content with the same searchResultFragment
 * instance and call its search with the current type and text.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.CategoryFragment;
import unnamed.MyShopMenuAdapter;
import unnamed.ProductSearchFragment;

// 搜货源
public class SupplierSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	private LinearLayout selectLayout;
	private EditText searchEdit;
	private PopupWindow popupWindow;

	private FragmentManager fragmentManager;
	private ProductSearchFragment searchResultFragment;
	private CategoryFragment assortmentFragment;
	private TextView searchButton;

	/**
	 * MODE_GOODS and MODE_SHOP are only assigned to searchType, and MODE_SEARCH and
	 * MODE_ASSORTMENT only to pageState.
	 */
	private final int MODE_GOODS = 0;
	private final int MODE_SHOP = 1;
	private final int MODE_SEARCH = 2;
	private final int MODE_ASSORTMENT = 3;
	private int searchType = MODE_GOODS;
	private int pageState = MODE_ASSORTMENT;
	/**
	 * Index in these arrays is the popup row position, which onItemClick maps as 0 to goods and 1
	 * to shop.
	 */
	private String[] tabNames = new String[] { "商品", "店铺" };
	private int[] tabIcons = new int[] { R.drawable.gys_ss_icon_dp,
			R.drawable.gys_ss_icon_sp };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_search_activity);
		context = this;
		fragmentManager = getSupportFragmentManager();
		initSearchViews();
	}

	private void initSearchViews() {

		selectLayout = (LinearLayout) this.findViewById(R.id.select_ll);
		selectLayout.setOnClickListener(this);

		initPopupWindow();

		searchButton = (TextView) this.findViewById(R.id.search_tv);
		findViewById(R.id.assortment_tv).setOnClickListener(this);

		// Created once and reused, so every search puts the same fragment instance back into the
		// content area.
		searchResultFragment = new ProductSearchFragment(SupplierSearchActivity.this,searchButton);
		assortmentFragment = new CategoryFragment(this);

		pageState = MODE_ASSORTMENT;

		fragmentManager.beginTransaction().add(R.id.content_fl, assortmentFragment)
				.commit();

		searchEdit = (EditText) this.findViewById(R.id.supplier_edit_search);

		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Checking ACTION_DOWN keeps one Enter press from firing twice, once on key down
				// and again on key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					InputMethodManager im = (InputMethodManager) searchEdit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The search runs only when the input method reports itself active; otherwise
					// Enter does nothing here.
					if (im.isActive()) {

						im.hideSoftInputFromWindow(
								searchEdit.getApplicationWindowToken(), 0);

						pageState = MODE_SEARCH;

						fragmentManager.beginTransaction()
								.replace(R.id.content_fl, searchResultFragment).commit();
						searchResultFragment.search(searchType,
								searchEdit.getText()
										.toString());

					}

				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// normal Enter handling.
				return false;
			}
		});
	}

	private void initPopupWindow() {

		popupWindow = new PopupWindow(this);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_view, null);

		ListView lv = (ListView) contentView.findViewById(R.id.popwindow_view);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		lv.setDividerHeight(2);
		lv.setAdapter(new MyShopMenuAdapter(this, tabNames, tabIcons));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Picking a type searches at once with the current text, and the choice stays in
				// searchType for later Enter searches.
				switch (position) {
				case 0:
					searchEdit.setHint("输入商品名称");
					searchType = MODE_GOODS;
					pageState = MODE_SEARCH;
					fragmentManager.beginTransaction()
							.replace(R.id.content_fl, searchResultFragment).commit();
					searchResultFragment.search(searchType,
							searchEdit.getText().toString());
					break;
				case 1: {
					searchEdit.setHint("输入店铺名称");
					searchType = MODE_SHOP;
					pageState = MODE_SEARCH;
					fragmentManager.beginTransaction()
							.replace(R.id.content_fl, searchResultFragment).commit();
					searchResultFragment.search(searchType,
							searchEdit.getText().toString());
				}
					break;
				}

				popupWindow.dismiss();
			}
		});

		// 设置
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes are integer fractions of the screen: on a 1080 by 1920 display the height is
		// 1920*5/32 = 300 and the width is 1080*2/5 = 432 pixels.
		popupWindow.setHeight((dm.heightPixels) * 5 / 32);
		popupWindow.setWidth((dm.widthPixels) * 2 / 5);

		// 获取焦点
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.setOutsideTouchable(true);

		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gys_ss_icon_bg));
		// 设置展示的内容
		popupWindow.setContentView(contentView);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_ll:
			popupWindow.showAsDropDown(selectLayout, 0, 10);
			break;
		case R.id.assortment_tv:
			// From search mode this returns to categories and clears the query; from the category
			// view the same button closes the activity.
			if (pageState == MODE_SEARCH) {
				pageState = MODE_ASSORTMENT;
				searchEdit.setText("");
				fragmentManager.beginTransaction()
						.replace(R.id.content_fl, assortmentFragment).commit();
			} else {
				this.finish();
			}

			break;

		default:
			break;
		}
	}
}
