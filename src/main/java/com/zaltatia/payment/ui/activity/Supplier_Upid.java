/*
 * Shows a supplier's goods in a paged grid that the user can filter by category, sort and search,
 * and commits the goods chosen for addition or removal. onCreate binds the views, reads the
 * optional "upid" extra, starts CategoryLoadTask and the first GoodsLoadTask; listeners are
 * attached only once the category load finishes. Full loads reset pageIndex to 1, and
 * GoodsLoadTask replaces the static goodList. LoadMoreTask appends the next page to goodList and
 * advances pageIndex. The shown count combines the server's add count with SharedState.addedIds
 * and removedIds, and commitSelection sends those ids on a worker thread and reports through
 * uiHandler.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.widget.ExpandTabView;
import com.leon.commons.widget.PullToRefreshView;
import com.leon.commons.widget.ViewLeft;
import com.leon.commons.widget.ViewRight;
import com.leon.commons.widget.ViewSoft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import unnamed.GoodsManager;
import unnamed.NetworkUtil;
import unnamed.ProvideGridAdapter;
import unnamed.SharedState;
import unnamed.AppUtils;

public class Supplier_Upid extends Activity {

	private ProgressDialog progressDialog;

	private PullToRefreshView refreshView;

	private ImageView leftImage;

	private ExpandTabView tabCategory;
	private ExpandTabView tabSort;
	private ExpandTabView tabFilter;
	/**
	 * Each tabViews list holds exactly one selector view, so the indexInTab lookups return 0 for
	 * that selector and -1 for any other view.
	 */
	private ArrayList<View> tabViewsOne = new ArrayList<View>();
	private ArrayList<View> tabViewsThree = new ArrayList<View>();

	private ViewLeft leftSelector;
	private ViewRight rightSelector;
	private ViewSoft softSelector;
	private ArrayList<View> tabViewsTwo = new ArrayList<View>();

	private ArrayList<Category> categories = new ArrayList<Category>();

	private GridView goodsGrid;
	/**
	 * Static and shared by all instances: GoodsLoadTask replaces it and LoadMoreTask appends to
	 * it, and item taps pass only an index into it.
	 */
	public static ArrayList<goodInfo> goodList;

	private EditText searchEdit;

	/**
	 * Static so the static updateSelectedCount can reach them; bindViews points them at the views
	 * of the most recently created instance.
	 */
	private static TextView numText;
	private static TextView countText;

	private RelativeLayout noNetworkLayout;
	private RelativeLayout noDataLayout;
	private LinearLayout loadingLayout;

	private ArrayList<goodInfo> pageGoods;
	private ProvideGridAdapter goodsAdapter;

	/**
	 * Values "1" to "4" pick an ordering in applySortOrder; any other value reloads nothing.
	 */
	private String sortType = "1";

	private String supplierUpid = "";
	/**
	 * Category id from rightSelector, reused by sort reloads, searches and paging; loadGoods sends
	 * its own gcid argument instead.
	 */
	private String gcid="";
	private String orderType = "";
	private String orderSort = "";
	/**
	 * Next page to request: reset to 1 before a full load and incremented after each non-empty
	 * page, so after the first page arrives a footer pull asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Last search text; loadGoodsWithOrder clears it, but LoadMoreTask sends it so paging
	 * continues the search.
	 */
	private String keyword = "";
    private boolean isUpid=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier);
		bindViews();
		// A missing "upid" extra becomes "" and clears isUpid. That flag is passed to
		// PDetailActivity on each item tap.
		supplierUpid = getIntent().getStringExtra("upid");
        if (supplierUpid==null){
            supplierUpid = "";
            isUpid=false;
        }
        else isUpid=true;

		// Shown by commitSelection and dismissed in uiHandler when the result arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("商品添加中...");

        // Listeners are attached only in this task's onPostExecute, so taps and pulls do nothing
        // until the category request returns.
        new CategoryLoadTask().execute("");
		loadGoods(supplierUpid, "", "", "");

	}

	/**
	 * Creates the three selectors and pairs each with its tab list; this must run before
	 * setListeners, which registers listeners on them.
	 */
	private void bindViews() {
		leftImage = (ImageView) findViewById(R.id.supplier_img_left);
		numText = (TextView) findViewById(R.id.supplier_text_num);
		countText = (TextView) findViewById(R.id.supplier_text_count);

		goodsGrid = (GridView) findViewById(R.id.supplier_gridview);

		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);

		searchEdit = (EditText) findViewById(R.id.supplier_edit_search);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		tabCategory = (ExpandTabView) findViewById(R.id.tab_one);
		tabSort = (ExpandTabView) findViewById(R.id.tab_two);
		tabFilter = (ExpandTabView) findViewById(R.id.tab_three);
		leftSelector = new ViewLeft(this);
		rightSelector = new ViewRight(this, null);
		softSelector = new ViewSoft(this);
		tabViewsOne.add(leftSelector);
		tabViewsTwo.add(rightSelector);
		tabViewsThree.add(softSelector);

	}


	private void setListeners(){
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each tab's click closes the other two popups so only one dropdown stays open.
		tabSort.setOnButtonClickListener(new ExpandTabView.OnTabClickListener() {
			@Override
			public void onTabSelected(int selectPosition) {
				Log.e("clik", "click");
				tabCategory.dismissPopup();
				tabFilter.dismissPopup();
			}
		});
		tabCategory.setOnButtonClickListener(new ExpandTabView.OnTabClickListener() {
			@Override
			public void onTabSelected(int selectPosition) {
				Log.e("clik", "click");
				tabSort.dismissPopup();
				tabFilter.dismissPopup();

			}
		});
		tabFilter.setOnButtonClickListener(new ExpandTabView.OnTabClickListener() {
			@Override
			public void onTabSelected(int selectPosition) {
				Log.e("clik", "click");
				tabCategory.dismissPopup();
				tabSort.dismissPopup();
			}
		});

		// leftSelector's value is not stored, so the reload it may trigger uses the current
		// sortType and gcid.
		leftSelector.setOnSelectListener(new ViewLeft.OnLeftSelectListener() {
			@Override
			public void onSelected(String distance, String showText) {
				applyTabTwoSelection(leftSelector, showText);
			}
		});
		// sortType is set before applying so applySortOrder reads the new choice.
		softSelector.setOnSelectListener(new ViewSoft.OnSoftSelectListener() {
			@Override
			public void onSelected(String distance, String showText) {
				Log.e("viewS", "views");
				sortType = distance;
				applyTabThreeSelection(softSelector, showText);
			}
		});
		// gcid is set before applying so the reload filters by the chosen category.
		rightSelector.setOnSelectListener(new ViewRight.OnRightSelectListener() {
			@Override
			public void onSelected(String distance, String showText) {
				Log.e("viewRight", "viewRight");
				gcid = distance;
				applyTabOneSelection(rightSelector, showText);
			}
		});

		// Pull-down reloads page 1 with the stored order and gcid and drops any search keyword.
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadGoodsWithOrder(supplierUpid, orderType, orderSort);
			}
		});

		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The next page is requested only once a non-empty list exists.
				if (goodList != null && goodList.size() != 0) {
					new LoadMoreTask().execute(supplierUpid, gcid, pageIndex + "", orderType, orderSort, keyword);
				}
			}
		});

		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
						Intent intent_p = new Intent();
						// Passes the grid position as an index into goodList, whether an "upid"
						// extra arrived, and a flag marking this screen as the caller.
						intent_p.putExtra("p", position);
					    intent_p.putExtra("is_upid", isUpid);
					    intent_p.putExtra("from_upid", true);
						intent_p.setClass(Supplier_Upid.this,
								PDetailActivity.class);
						startActivity(intent_p);
					Log.e("pp","oo");
			}
		});

		countText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitSelection();
            }
        });

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.e("ee", "search");
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						searchGoods();
						break;

					default:
						break;
				}
				// Returns true for every editor action, including ones other than search.
				return true;
			}
		});
	}


	/**
	 * Closes all three popups, then relabels tabSort and reloads only when the view is in
	 * tabViewsTwo and the label actually changes; picking the label already shown does nothing.
	 */
	private void applyTabOneSelection(View view, String showText) {

		tabCategory.dismissPopup();
		tabFilter.dismissPopup();
		tabSort.dismissPopup();

		int position = indexInTabTwo(view);
		if (position >= 0 && !tabSort.getButtonText(position).equals(showText)) {
			tabSort.setButtonText(showText, position);
			applySortOrder();
		}

	}

	private void applyTabTwoSelection(View view, String showText) {

		tabCategory.dismissPopup();
		tabFilter.dismissPopup();
		tabSort.dismissPopup();

		int position = indexInTabOne(view);
		// Same rule as applyTabOneSelection, applied to tabCategory.
		if (position >= 0 && !tabCategory.getButtonText(position).equals(showText)) {
			tabCategory.setButtonText(showText, position);
			applySortOrder();
		}

	}

	private void applyTabThreeSelection(View view, String showText) {
		tabCategory.dismissPopup();
		tabFilter.dismissPopup();
		tabSort.dismissPopup();

		int position = indexInTabThree(view);
		// Same rule, applied to tabFilter.
		if (position >= 0 && !tabFilter.getButtonText(position).equals(showText)) {
			tabFilter.setButtonText(showText, position);
			applySortOrder();
		}

	}

	/**
	 * Matches by reference (==), not equals.
	 */
	private int indexInTabOne(View tView) {
		for (int i = 0; i < tabViewsOne.size(); i++)
			if (tabViewsOne.get(i) == tView)
				return i;
		return -1;
	}

	private int indexInTabTwo(View tView) {
		for (int i = 0; i < tabViewsTwo.size(); i++)
			if (tabViewsTwo.get(i) == tView)
				return i;
		return -1;
	}

	private int indexInTabThree(View tView) {
		for (int i = 0; i < tabViewsThree.size(); i++)
			if (tabViewsThree.get(i) == tView)
				return i;
		return -1;
	}

	/**
	 * All three dismissPopup calls run in turn, and any one returning false calls finish.
	 */
	@Override
	public void onBackPressed() {
		if(!tabCategory.dismissPopup()) {
			finish();
		}
		if(!tabSort.dismissPopup()) {
			finish();
		}
		if(!tabFilter.dismissPopup()) {
			finish();
		}

	}

	class CategoryLoadTask extends AsyncTask<String, Integer, ArrayList<Category>>{
		@Override
		protected ArrayList<Category> doInBackground(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			// Assigns the field from the background thread and returns that same list.
			categories = GoodsManager.getInstance().fetchCategories(Supplier_Upid.this, param );
			return categories;
		}

		@Override
		protected void onPostExecute(ArrayList<Category> categories) {
			super.onPostExecute(categories);
			if (categories != null && !categories.isEmpty()) {
				Log.e("clist", categories.get(0).getName());
			}
			// Listeners are attached even when the fetch returned null or an empty list.
			setListeners();
		}

	}

	/**
	 * Resets pageIndex even when offline; online it shows the loading layout and hides the no-data
	 * layout, offline it shows the no-network layout and a toast and starts no request.
	 */
	void loadGoods(String upid, String gcid, String order_type, String order_sort){
		pageIndex = 1;
		if (NetworkUtil.isNetworkAvailable(this)) {
			noDataLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			new GoodsLoadTask().execute(upid, gcid, pageIndex + "", order_type, order_sort,"");
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
			AppUtils.showToast(this, "无网络");
		}
	}

	class GoodsLoadTask extends AsyncTask<String, Integer, ArrayList<goodInfo>>{

		@Override
		protected ArrayList<goodInfo> doInBackground(String... params) {
				return fetchGoods(params);
		}

		@Override
		protected void onPostExecute(ArrayList<goodInfo> goods) {
			onGoodsLoaded(goods);
		}


		/**
		 * Expects six params in this order: upid, gcid, page, order_type, order_sort, keyword. It
		 * assigns the static goodList on the worker thread.
		 */
		protected ArrayList<goodInfo> fetchGoods(String ... params) {

			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));
			Log.e("upi", "upid="+params[0]+" gcid="+params[1]+" p="+params[2]+" order_type="+params[3]+" order_sort="+params[4]+"keyword="+params[5]);

			goodList= GoodsManager.getInstance().fetchGoods(Supplier_Upid.this, param);


			return goodList;
		}

		/**
		 * Builds a fresh adapter for every result, empty or not, so the grid restarts from page 1.
		 */
		protected void onGoodsLoaded(ArrayList<goodInfo> goods){
			super.onPostExecute(goods);

			if (goods != null && goods.size() > 0) {
				goodsAdapter = new ProvideGridAdapter(Supplier_Upid.this, goodsGrid, goodList);
				goodsGrid.setAdapter(goodsAdapter);
				noDataLayout.setVisibility(View.GONE);
				// Example: server add count 5, one removed id and two added ids give 5 - 1 + 2 =
				// 6; pageIndex then goes from 1 to 2.
				updateSelectedCount(goodList.get(0).getAdd_count() - SharedState.removedIds.size() + SharedState.addedIds.size());
				pageIndex++;
			} else {
				goodsAdapter = new ProvideGridAdapter(Supplier_Upid.this, goodsGrid, goodList);
				goodsGrid.setAdapter(goodsAdapter);
				// No goods: the no-data layout is shown and pageIndex stays at 1.
				noDataLayout.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.GONE);


			// Called after every full load, including the first one and searches, not only after a
			// pull-down.
			refreshView.onHeaderRefreshComplete();

		}

	}


	/**
	 * Unlike loadGoods, it does not touch the loading or no-data layouts before the request. It
	 * sends the gcid field.
	 */
	void loadGoodsWithOrder(String upid, String order_type, String order_sort){
		pageIndex = 1;
		keyword = "";
		if (NetworkUtil.isNetworkAvailable(this)) {
			new GoodsLoadTask().execute(upid, gcid, pageIndex + "", order_type, order_sort,"");
		} else {
			AppUtils.showToast(this, "无网络");
		}
	}

	/**
	 * "1" means default order, "2" sale_count asc, "3" price desc, "4" price asc. The fields are
	 * stored so later pulls, paging and searches reuse the order; assigning them after the call
	 * does not change this request, whose values are passed directly.
	 */
	void applySortOrder(){
		if (sortType.equals("1")) {
			this.orderType="";
			this.orderSort="";
			loadGoodsWithOrder(supplierUpid, "", "");
		} else if (sortType.equals("2")) {
			loadGoodsWithOrder(supplierUpid, "sale_count", "asc");
			this.orderType="sale_count";
			this.orderSort="asc";
		} else if (sortType.equals("3")) {
			loadGoodsWithOrder(supplierUpid, "price", "desc");
			this.orderType="price";
			this.orderSort="desc";
		} else if (sortType.equals("4")) {
			loadGoodsWithOrder(supplierUpid, "price", "asc");
			this.orderType="price";
			this.orderSort="asc";
		}
	}

	class LoadMoreTask extends AsyncTask<String, Integer, ArrayList<goodInfo>> {

		@Override
		protected ArrayList<goodInfo> doInBackground(String... params) {
			return fetchMoreGoods(params);
		}

		@Override
		protected void onPostExecute(ArrayList<goodInfo> goods) {
			onMoreGoodsLoaded(goods);
		}

		/**
		 * Uses the same six-param order as fetchGoods and stores the page in pageGoods.
		 */
		protected ArrayList<goodInfo> fetchMoreGoods(String...params) {

			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));

			Log.e("upi", "upid="+params[0]+" gcid="+params[1]+" p="+params[2]+" order_type="+params[3]+" order_sort="+params[4]);

			pageGoods = GoodsManager.getInstance().fetchGoods(
					Supplier_Upid.this, param);
			return pageGoods;
		}

		protected void onMoreGoodsLoaded(ArrayList<goodInfo> goods) {
			super.onPostExecute(goods);
			if (null != goods && goods.size() > 0) {
				// pageGoods is the list passed in as goods. The adapter is built on goodList, so
				// notifyDataSetChanged shows the appended items. An empty page leaves pageIndex
				// unchanged, so the next pull asks for the same page.
				goodList.addAll(pageGoods);
				goodsAdapter.notifyDataSetChanged();
				pageIndex++;
			}

			refreshView.onFooterRefreshComplete();
		}

	}

	/**
	 * Moves the view right by half its width and down by its full height over 2000 ms, with a
	 * repeat count of 3; fillAfter false returns it to its place when done.
	 */
	public void Translate(View img){
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
		translateAnimation.setDuration(2000);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(false);
		animationSet.setFillBefore(true);
		animationSet.setStartOffset(0);
		animationSet.setRepeatCount(3);
		img.startAnimation(animationSet);
	}

	/**
	 * Example: maxItems 20 and num 6 show "最多可添加14件商品" and "确定(6)". It relies on bindViews having
	 * set the static TextViews.
	 */
	public static void updateSelectedCount(int num){
		int num1 = SharedState.maxItems - num;
		numText.setText("最多可添加" + num1 + "件商品");
		countText.setText("确定(" + num + ")");
	}


	/**
	 * Created on the main thread, so messages from commitSelection's worker are handled on the UI
	 * thread; code 10000 shows success and closes the screen, and any other code shows the message
	 * text.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.what == 10000) {
				AppUtils.showToast(Supplier_Upid.this, "添加成功！");
				finish();
			} else {
				AppUtils.showToast(Supplier_Upid.this, (String) msg.obj);
			}
		}
	};

	/**
	 * Requires at least one added or removed id and a network. It then shows the progress dialog
	 * and runs both requests off the main thread.
	 */
	void commitSelection(){

		if(SharedState.addedIds.size()<=0&&SharedState.removedIds.size()<=0){
			AppUtils.showToast(Supplier_Upid.this, "请选择要添加或者删除的商品");
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(this)) {
			AppUtils.showToast(this, "无网络");
			return;
		}

		progressDialog.show();

		new Thread(){
			public void run() {
				super.run();
				// Example: removed keys "12" and "7" become "12,7," in the map's iteration order.
				String del_string = joinMapKeys(SharedState.removedIds);
				String add_string = joinMapKeys(SharedState.addedIds);

				// Deletion runs before addition and only when some ids were removed. A failed
				// deletion is reported and sends no addition; else addGood is called, even with an
				// empty string.
				ResultInfo r = null;
				if (!del_string.trim().equals("")) {
					r = GoodsManager.getInstance().deleteGood(del_string, Supplier_Upid.this);
				}
				if (r == null || r.getCode() == 10000) {
					r = GoodsManager.getInstance().addGood(add_string, Supplier_Upid.this);
				}

				Message msg = uiHandler.obtainMessage();
				msg.what = r.getCode();
				msg.obj = r.getMsg();
				uiHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Keeps the current category and order and restarts at page 1; offline it only shows a toast.
	 */
	void searchGoods(){
		if (!NetworkUtil.isNetworkAvailable(this)) {
			AppUtils.showToast(this, "无网络");
			return;
		}
		pageIndex = 1;
		keyword = searchEdit.getText().toString();
		new GoodsLoadTask().execute(this.supplierUpid, this.gcid, pageIndex+"", this.orderType, this.orderSort, keyword);
	}

	/**
	 * Joins keys only, each followed by a comma; an empty map gives "", and the trailing comma is
	 * kept.
	 */
	String joinMapKeys(Map<String, String> map){
		String string = "";
		for(Map.Entry<String, String> entry : map.entrySet()){
			Object key = entry.getKey();
			string += key.toString() + ",";
		}
		return string;
	}
}
