/*
 * Shows the goods of one supplier category in a grid, with sort tabs and paged loading. initViews
 * reads the category extras and wires up the sub-category header grid, the goods grid and the sort
 * tabs. For a top-level category it calls loadCategories, whose success adds the header and then
 * calls loadGoods; other categories call loadGoods directly. The loadGoods callback replaces or
 * appends goodsList by page, and a full page of 20 advances page and sets hasMore. Scrolling to
 * the end then triggers the next page through the handler, sort taps restart at page 1, and
 * loadSeq makes only the latest reply update the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.CategoryList;
import com.zaltatia.payment.ui.info.CategoryListInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.leon.commons.widget.MeGridView;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.CategoryIconAdapter;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;
import unnamed.SupplierGoodsAdapter;

/**
 * 类名称：SupplierCategoryActivity
 * 类的描述：货源中心分类商品列表Activity
 */
public class SupplierCategoryActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private String categoryId;
	private String categoryName;
	/**
	 * Zero means a top-level category: its sub-categories are fetched and shown as a grid header
	 * before goods load. Any other value skips the header and loads goods at once.
	 */
	private int categoryType;// 分类列表是第几级分类列表（一级二级。。。）

	/**
	 * Set only when a reply holds exactly 20 items. onScroll clears it before starting the next
	 * page, so a burst of scroll events starts a single load.
	 */
	private boolean hasMore = false; // 是否还有更多
	/**
	 * loadGoods sets this to the page it requests, and a full reply increments it. After a full
	 * first page it is therefore 2, the next page to fetch.
	 */
	private int page = 1; // 第几页
	/**
	 * Incremented by every loadGoods call. Each request captures its value so that replies to
	 * superseded requests can be ignored.
	 */
	private int loadSeq = 0;
	/**
	 * When true, the search button finishes this screen instead of opening a new search screen.
	 */
	private boolean fromSearch;

	private LinearLayout emptyLayout;
	private LinearLayout goodsContainerLayout;
	private TextView titleView;
	private LoadingDialog loadingDialog;

	private RelativeLayout newRelativeLayout;
	private TextView updateDownView;
	private TextView priceDownView;
	private TextView priceView;
	private TextView salesVolumeDownView;
	private TextView salesVolumeView;
	private TextView commisionDownView;
	private TextView commisionView;

	/**
	 * The four order modes are the possible values of selectedSortIndex, one per sort tab.
	 */
	private final int orderNewMode = 0;
	private final int orderPriceMode = 1;
	private final int orderSalesMode = 2;
	private final int orderCommisionMode = 3;

	private String orderType;// 商品排序函数名称的字符串表示，分别对应orderNewMode、orderPriceMode、orderSalesMode,orderCommisionMode排列
	private String orderSort;// 商品排序升序降序的字符串表示

	/**
	 * The two values of sortState. sortNoneMode also stands for ascending order, so tapping the
	 * selected tab again flips between the two.
	 */
	private final int sortDescMode = 4;
	private final int sortNoneMode = 5;
	/**
	 * Starts at orderNewMode, so the "new" tab counts as selected at first and tapping it does
	 * nothing until another tab is chosen.
	 */
	private int selectedSortIndex = 0;// 标明现在选中的是哪一个排序标签
	private int sortState = sortNoneMode;// 商品排序设定

	private CategoryIconAdapter categoryAdapter;
	private SupplierGoodsAdapter goodsAdapter;
	private ArrayList<CategoryList> categoryList = new ArrayList<CategoryList>();
	private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
	private MeGridView headerGridView;

	// gridviewheader or gridviewfootervariables
	private GridViewWithHeaderAndFooter goodsListView;
	/**
	 * Loading footer; it is attached only while a next-page request is in flight.
	 */
	private View footerView;
	private View headerView;
	private TextView rightTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_category_activity);
		context = this;
		initViews();
	}

	private void initViews() {
		// Without extras, categoryId stays null and categoryType stays 0, so the top-level path
		// runs.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			categoryId = bundle.getString("gcid", "");
			categoryName = bundle.getString("gc_name", "分类");
			categoryType = bundle.getInt("category_type", 0);
			fromSearch = bundle.getBoolean("from_search", false);
		}
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

		headerView = LayoutInflater.from(context).inflate(R.layout.supplier_category_header, null); // 初始化一级与二级分类的header
		goodsListView = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_list_gv);
		headerGridView = (MeGridView) headerView.findViewById(R.id.header_list_gv);
		categoryAdapter = new CategoryIconAdapter(context, categoryList);

		headerGridView.setAdapter(categoryAdapter);
		// A tapped sub-category opens another instance of this activity with category_type 1, so
		// that screen shows no header and loads goods directly.
		headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryList categoryList = SupplierCategoryActivity.this.categoryList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("gcid", categoryList.getGcid() + "");
				bundle.putString("gc_name", categoryList.getGcname());
				bundle.putInt("category_type", 1);
				bundle.putBoolean("from_search", false);
				Intent toSupplierCategoryActivity = new Intent(SupplierCategoryActivity.this.context,
						SupplierCategoryActivity.class);
				toSupplierCategoryActivity.putExtras(bundle);
				startActivity(toSupplierCategoryActivity);
			}
		});

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(categoryName);

		rightTextView = (TextView) findViewById(R.id.right_tv);
		rightTextView.setText("搜索");
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.not_goods_ll);
		goodsAdapter = new SupplierGoodsAdapter(context, goodsList);
		// The header (top-level only) and the footer are attached before setAdapter and detached
		// right after it. The adapter is thus set while both views are present, and the views stay
		// detached until loadCategories or onScroll adds them back.
		if (categoryType == 0) { // 若是一级分类，在goodsListView中加入headerview
			goodsListView.addHeaderView(headerView);
		}

		goodsListView.addFooterView(footerView);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.removeFooterView(footerView);

		if (categoryType == 0) { // 若是一级分类，移除设置adapter前加入的headerview
			goodsListView.removeHeaderView(headerView);
		}

		goodsContainerLayout = (LinearLayout) findViewById(R.id.supplier_goods_ll);

		goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last visible position equals the total count, that is, the grid is
				// scrolled to its end.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					// The totalItemCount check keeps an empty grid from requesting further pages.
					if (hasMore && totalItemCount > 0) {
						hasMore = false;
						goodsListView.addFooterView(footerView);
						// The worker thread waits two seconds and then posts to handler. Because
						// handler was created with the activity on the main thread, the next page
						// loads on the main thread, where touching views is allowed.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								try {
									Thread.sleep(2000);
									handler.sendEmptyMessage(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Looper.myLooper().quit();
								Looper.loop();
							}
						}).start();
					}
				}
			}
		});

		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here the header fills positions 0 and 1, so goods start at position 2. For
				// example, tapping position 5 opens goodsList item 3.
				if (categoryType == 0) { // 一级分类时列表含header，需跳过header所占的位置
					if (position > 1) {
						Intent toShopDirectSupplyGoodswebviewActivity = new Intent(SupplierCategoryActivity.this,
								ShopDirectSupplyGoodswebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("goodobject", goodsList.get(position - 2));
						bundle.putString("url", goodsList.get(position - 2).getWap_new());
						bundle.putString("upid", goodsList.get(position - 2).getUpid());
						bundle.putString("title", "商品详情");
						bundle.putInt("resource", 3);
						toShopDirectSupplyGoodswebviewActivity.putExtras(bundle);
						startActivity(toShopDirectSupplyGoodswebviewActivity);
					}
				} else {
					Intent toShopDirectSupplyGoodswebviewActivity = new Intent(SupplierCategoryActivity.this,
							ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodobject", goodsList.get(position));
					bundle.putString("url", goodsList.get(position).getWap_new());
					bundle.putString("title", "商品详情");
					bundle.putString("upid", goodsList.get(position).getUpid());
					bundle.putInt("resource", 3);
					toShopDirectSupplyGoodswebviewActivity.putExtras(bundle);
					startActivity(toShopDirectSupplyGoodswebviewActivity);
				}
			}
		});// end of setOnItemClickListener

		// 商品排序控件初始化
		newRelativeLayout = (RelativeLayout) findViewById(R.id.new_rl);
		newRelativeLayout.setOnClickListener(this);
		updateDownView = (TextView) findViewById(R.id.update_down_tv);

		findViewById(R.id.price_rl).setOnClickListener(this);
		priceView = (TextView) findViewById(R.id.price_tv);
		priceDownView = (TextView) findViewById(R.id.price_down_tv);

		findViewById(R.id.sales_volume_rl).setOnClickListener(this);
		salesVolumeDownView = (TextView) findViewById(R.id.sales_volume_down_tv);
		salesVolumeView = (TextView) findViewById(R.id.sales_volume_tv);

		findViewById(R.id.commision_rl).setOnClickListener(this);
		commisionDownView = (TextView) findViewById(R.id.commision_down_tv);
		commisionView = (TextView) findViewById(R.id.commision_tv);

		// 根据不同级别分类决定应该加载何种信息
		if (categoryType == 0) { // 一级分类
			loadCategories(categoryId);
		} else { // 二级分类
			// If no dialog exists yet it is only constructed here; an existing hidden dialog is
			// shown. The same pattern precedes every load in this class.
			if (null == loadingDialog) {
				loadingDialog = new LoadingDialog(context);
			} else {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
			// At this point page is 1 and both order fields are null, so the first request carries
			// no sort parameters.
			loadGoods(categoryId, page, orderType, orderSort);
		}
	}// end of initViews

	/**
	 * Reloads using the fields last stored by loadGoods, so a scroll-triggered load keeps the
	 * current category and sort and fetches the already advanced page.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadGoods(categoryId, page, orderType, orderSort);
			return false;
		}
	});

	/**
	 * Stores every argument into the matching field before sending, so that later scroll loads and
	 * sort toggles reuse them. Sort taps pass page 1, which makes the reply replace the list
	 * instead of appending to it.
	 */
	public void loadGoods(String gcid, int page, String order_type, String order_sort) {
		categoryId = gcid;
		this.orderType = order_type;
		this.orderSort = order_sort;
		RequestParams requestParams = new RequestParams();
		this.page = page;
		final int seq = ++loadSeq;

		// A null sort or type is left out of the request, which is how the "new" tab asks for the
		// default order.
		if (null != order_sort) {
			requestParams.put("order_sort", order_sort);
		}

		if (null != order_type) {
			requestParams.put("order_type", order_type);
		}

		requestParams.put("gcid", gcid);
		requestParams.put("p", "" + page);

		JsonPostClient<ProviderGoodsInfo> goodsClient = new JsonPostClient<ProviderGoodsInfo>(context,
				ProviderGoodsInfo.class);
		goodsClient.post(ApiUrls.goodsProviderUrl, requestParams, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {
			@Override
			public void onSuccess(ProviderGoodsInfo result) {
				// Example: two quick sort taps send requests with seq 3 and 4. When reply 3
				// arrives, loadSeq is already 4, so it returns without touching the list, dialog
				// or footer.
				if (seq != loadSeq)
					return;
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Removes the loading footer added by onScroll, if present. Footer removal happens
				// on errors and non-success codes too.
				if (goodsListView.getFooterViewCount() > 0) {
					goodsListView.removeFooterView(footerView);
				}

				// 10000 is the only result code treated as success; any other code shows the
				// server message and leaves the list unchanged.
				if (result.getResult().getCode() == 10000) {
					ArrayList<GoodListInfo> list = result.getData().getList();
					// this.page is read here rather than the page parameter; a reply to any but the
					// latest request has been dropped above.
					if (SupplierCategoryActivity.this.page == 1) {
						goodsList.clear();
						if (null != list) {
							goodsContainerLayout.setVisibility(View.VISIBLE);
							goodsList.addAll(list);
							goodsAdapter.notifyDataSetChanged();
						} else {
							if (goodsAdapter != null) {
								Toast.makeText(context, "没有此类商品", Toast.LENGTH_SHORT).show();
								goodsContainerLayout.setVisibility(View.GONE);
								goodsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						if (null != list) {
							goodsContainerLayout.setVisibility(View.VISIBLE);
							goodsList.addAll(list);
							goodsAdapter.notifyDataSetChanged();
						}
					}

					// Exactly 20 items counts as a full page. Example: 20 items on page 2 sets
					// hasMore and makes page 3, while 12 items leaves hasMore false and stops
					// paging.
					if (null != list && list.size() == 20) {
						hasMore = true;
						SupplierCategoryActivity.this.page++;
					}

					// The empty layout depends on the total accumulated list, not on this reply,
					// so an empty later page keeps earlier goods visible.
					if (goodsList.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();

					if (goodsList.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
				}
			}// end of onSuccess

			@Override
			public void onError(String result) {
				if (seq != loadSeq)
					return;
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (goodsListView.getFooterViewCount() > 0) {
					goodsListView.removeFooterView(footerView);
				}
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		});
	}// end of loadGoods

	/**
	 * Only initViews calls this, and only for a top-level category. Goods are requested after the
	 * sub-categories arrive, so if this request fails no goods load.
	 */
	private void loadCategories(String sgcid) {
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(context);
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("gcid", sgcid);
		JsonPostClient<CategoryListInfo> categoryClient = new JsonPostClient<CategoryListInfo>(context,
				CategoryListInfo.class);
		categoryClient.post(ApiUrls.categoryListUrl, requestParams, new JsonPostClient.ResultCallback<CategoryListInfo>() {
			@Override
			public void onSuccess(CategoryListInfo result) {
				if (result.getResult().getCode() == 10000) {
					ArrayList<CategoryList> list = result.getData().getList();
					categoryList.clear();
					if (null != list) {
						categoryList.addAll(list);
						categoryAdapter.notifyDataSetChanged();
					}
					// The header is re-attached only after its grid has data, so it never appears
					// empty. It must be attached before the goods reply to match the two-position
					// offset in the item click handler.
					if (categoryType == 0) {
						goodsListView.addHeaderView(headerView);
					}
					loadGoods(categoryId, page, orderType, orderSort);
				} else {
					Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}// end of onSuccess

			@Override
			public void onError(String result) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		});
	}// end of loadCategories

	@Override
	public void onClick(View v) {
		// setCompoundDrawables draws a drawable only within bounds already set, so each arrow gets
		// its intrinsic size before use.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Drawable drawableDown = getResources().getDrawable(R.drawable.icon_arrow_down);
		drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
		Drawable drawableUp = getResources().getDrawable(R.drawable.icon_arrow_up);
		drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());

		switch (v.getId()) {
		case R.id.price_rl:
			// Switching to the price tab resets to ascending, shows its up arrow, turns the other
			// tabs' arrows back to the neutral icon and reloads from page 1.
			if (selectedSortIndex != orderPriceMode) { // 如果不是已处于按价格排序状态
				selectedSortIndex = orderPriceMode;
				this.sortState = sortNoneMode;

				updateDownView.setVisibility(View.GONE);
				priceDownView.setVisibility(View.VISIBLE);
				salesVolumeDownView.setVisibility(View.GONE);
				commisionDownView.setVisibility(View.GONE);

				priceView.setCompoundDrawables(null, null, drawableUp, null);
				salesVolumeView.setCompoundDrawables(null, null, drawable, null);
				commisionView.setCompoundDrawables(null, null, drawable, null);

				this.orderType = "price";
				this.orderSort = "asc";

				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog(context);
				} else {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				loadGoods(categoryId, 1, orderType, orderSort);
			} else { // 已是按价格排序状态，执行sortState相关逻辑
				// Repeated taps on the selected tab alternate: the first sends desc with a down
				// arrow, the next sends asc with an up arrow, and so on, each reloading page 1.
				if (this.sortState == this.sortNoneMode) {
					this.sortState = sortDescMode;
					priceView.setCompoundDrawables(null, null, drawableDown, null);
					this.orderSort = "desc ";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				} else {
					this.sortState = this.sortNoneMode;
					priceView.setCompoundDrawables(null, null, drawableUp, null);
					this.orderSort = "asc";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				}
			}

			break;
		case R.id.sales_volume_rl:
			// Same flow as the price tab, but it sorts by sale_count.
			if (selectedSortIndex != orderSalesMode) { // 如果不是已处于按销量排序状态
				selectedSortIndex = orderSalesMode;
				this.sortState = sortNoneMode;

				updateDownView.setVisibility(View.GONE);
				priceDownView.setVisibility(View.GONE);
				salesVolumeDownView.setVisibility(View.VISIBLE);
				commisionDownView.setVisibility(View.GONE);

				priceView.setCompoundDrawables(null, null, drawable, null);
				salesVolumeView.setCompoundDrawables(null, null, drawableUp, null);
				commisionView.setCompoundDrawables(null, null, drawable, null);

				this.orderType = "sale_count";
				this.orderSort = "asc";

				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog(context);
				} else {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				loadGoods(categoryId, 1, orderType, orderSort);
			} else { // 已是按销量排序状态，执行sortState相关逻辑
				if (this.sortState == this.sortNoneMode) {
					this.sortState = sortDescMode;
					salesVolumeView.setCompoundDrawables(null, null, drawableDown, null);
					this.orderSort = "desc ";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				} else {
					this.sortState = this.sortNoneMode;
					salesVolumeView.setCompoundDrawables(null, null, drawableUp, null);
					this.orderSort = "asc";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				}
			}

			break;
		case R.id.commision_rl:
			// Same flow as the price tab, but it sorts by commission_rate.
			if (selectedSortIndex != orderCommisionMode) { // 如果不是已处于按佣金排序状态
				selectedSortIndex = orderCommisionMode;
				this.sortState = sortNoneMode;

				updateDownView.setVisibility(View.GONE);
				priceDownView.setVisibility(View.GONE);
				salesVolumeDownView.setVisibility(View.GONE);
				commisionDownView.setVisibility(View.VISIBLE);

				priceView.setCompoundDrawables(null, null, drawable, null);
				salesVolumeView.setCompoundDrawables(null, null, drawable, null);
				commisionView.setCompoundDrawables(null, null, drawableUp, null);

				this.orderType = "commission_rate";
				this.orderSort = "asc";

				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog(context);
				} else {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				loadGoods(categoryId, 1, orderType, orderSort);
			} else { // 已是按佣金排序状态，执行sortState相关逻辑
				if (this.sortState == this.sortNoneMode) {
					this.sortState = sortDescMode;
					commisionView.setCompoundDrawables(null, null, drawableDown, null);
					this.orderSort = "desc ";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				} else {
					this.sortState = this.sortNoneMode;
					commisionView.setCompoundDrawables(null, null, drawableUp, null);
					this.orderSort = "asc";

					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(context);
					} else {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
					loadGoods(categoryId, 1, orderType, orderSort);
				}
			}

			break;
		case R.id.head_img_left: // 左上角返回箭头可点击
			finish();
			break;
		case R.id.right_tv: // 右上角搜索
			// When this screen was opened from search, finishing it returns there instead of
			// stacking another search screen.
			if (!fromSearch) { // 如果不是从搜索界面传入此类别id的话，即正常情况
				Intent toSupplierSearchActivity = new Intent(context, SupplierSearchActivity.class);
				startActivity(toSupplierSearchActivity);
			} else { // 从搜索界面进入，直接返回
				finish();
			}
			break;
		case R.id.new_rl:
			// Choosing "new" clears the order type and sort by passing nulls, so the request
			// carries neither. Unlike the other tabs, tapping it again while selected does
			// nothing.
			if (selectedSortIndex != orderNewMode) { // 如果不是已处于按最新排序状态
				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog(context);
				} else {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				selectedSortIndex = orderNewMode;

				updateDownView.setVisibility(View.VISIBLE);
				priceDownView.setVisibility(View.GONE);
				priceView.setCompoundDrawables(null, null, drawable, null);
				salesVolumeDownView.setVisibility(View.GONE);
				salesVolumeView.setCompoundDrawables(null, null, drawable, null);
				commisionDownView.setVisibility(View.GONE);
				commisionView.setCompoundDrawables(null, null, drawable, null);

				loadGoods(categoryId, 1, null, null);
			}
			break;
		default:
			break;
		}
	}
}// end of outer class
