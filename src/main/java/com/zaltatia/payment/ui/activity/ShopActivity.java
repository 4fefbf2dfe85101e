/*
 * Shows one shop's goods in a grid under a header with the shop's name, contact buttons and
 * images, and loads further pages as the user scrolls. The shop's usid comes from the intent
 * extras. Reaching the end of the grid starts a one-second delayed message, and its handler calls
 * loadShop with the current pageNumber. The first page is also fetched through this scroll path,
 * since no other code calls loadShop. loadShop fills the header on page 1, appends each page to
 * goodList, which the adapter shares, and advances pageNumber. hasMore serves as the lock between
 * these steps: the scroll handler clears it before requesting, and only a full page or a failure
 * sets it again.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodData;
import com.zaltatia.payment.ui.info.HigherLevelGoodParam;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.GoodManageAdapter;
import unnamed.ImageViewLoader;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.StringChecker;

/**
 * 店铺商品列表
 * 
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 店铺用户id
	 */
	private int shopUsid;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 商品列表
	 */
	private GridViewWithHeaderAndFooter goodListView;
	/**
	 * 店铺信息
	 */
	private View headerView;
	/**
	 * 页脚布局
	 */
	private View footerView;
	/**
	 * 正在加载对话框
	 */
	private LoadingDialog progressHelper;
	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * 店铺名称
	 */
	private TextView shopNameView;
	/**
	 * 手机号码
	 */
	private TextView phoneView;

	/**
	 * 背景图
	 */
	private ImageView backgroundView;
	/**
	 * 商店头像
	 */
	private com.leon.commons.widget.RoundImageView shopPhotoView;
	/**
	 * 店铺商品数据
	 */
	private HigherLevelGoodData shopData;
	/**
	 * 页码
	 */
	private int pageNumber = 1;
	/**
	 * 商品数量显示
	 */
	private TextView goodNumberView;
	/**
	 * 商品适配器
	 */
	private GoodManageAdapter goodsAdapter;
	/**
	 * 商品列表
	 */
	private ArrayList<GoodListInfo> goodList = new ArrayList<GoodListInfo>();
	/**
	 * 是否有更多数据
	 */
	private boolean hasMore = true;
	/**
	 * 当前点击位置
	 */
	private int clickedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		context = this;
		initViews();
	}

	/**
	 * 
	 * 作用: 初始化View 参数: 无 返回值: void
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		// A missing usid stays -1, and the refresh callback then skips loadShop, so the grid keeps
		// only its header.
		shopUsid = bundle.getInt("usid", -1);
		headerView = LayoutInflater.from(context).inflate(
				R.layout.shop_activity_header, null);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		progressHelper = new LoadingDialog(this);
		headerView.findViewById(R.id.phone_iv).setOnClickListener(this);
		headerView.findViewById(R.id.message_iv).setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		shopNameView = (TextView) headerView.findViewById(R.id.shop_name_tv);
		phoneView = (TextView) headerView.findViewById(R.id.phone_tv);
		backgroundView = (ImageView) headerView
				.findViewById(R.id.background_iv);
		shopPhotoView = (RoundImageView) headerView
				.findViewById(R.id.shop_photo_iv);
		goodNumberView = (TextView) headerView.findViewById(R.id.good_number_tv);
		goodListView = (GridViewWithHeaderAndFooter) findViewById(R.id.good_list_gv);
		goodListView.addHeaderView(headerView);
		goodListView.addFooterView(footerView);
		goodsAdapter = new GoodManageAdapter(this, goodList);
		goodListView.setAdapter(goodsAdapter);
		// The footer only shows while a later page is loading, so it is taken off again right
		// after the adapter is set.
		goodListView.removeFooterView(footerView);// 去除页脚视图
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats positions 0 and 1 as the header row, so the goods index is
				// position minus 2, e.g. tapping position 5 opens goodList index 3.
				if (position > 1) {
					// Any positive value here makes onRestart refresh the adapter when the user
					// comes back from the detail screen.
					clickedPosition = position;
					Intent toGoodsDetailActivity = new Intent(context,
							com.zaltatia.payment.ui.activity.GoodsDetailActivity.class);
					// 传递数据
					Bundle bundle = new Bundle();
					bundle.putString("gid", goodList.get(position - 2).getId());
					bundle.putString("n_status",
							goodList.get(position - 2).getN_status());
					bundle.putBoolean("isMarket", true);
					bundle.putInt("usid", shopUsid);
					toGoodsDetailActivity.putExtras(bundle);
					startActivity(toGoodsDetailActivity);
				}
			}
		});

		goodListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires many times while at the bottom, so hasMore is cleared before the
				// delayed load to stop duplicate requests until loadShop sets it again.
				if (firstVisibleItem + visibleItemCount == totalItemCount)// 下滑到底部
				{
					if (hasMore) {
						hasMore = false;
						// 添加页脚视图
						if (pageNumber != 1
								&& goodListView.getFooterViewCount() == 0) {
							goodListView.addFooterView(footerView);
						}
						// 下载数据
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									refreshHandler.sendEmptyMessage(0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}).start();
					}
				}
			}

		});
		findViewById(R.id.floating_ll).setOnClickListener(this);
	}

	/**
	 * 作用: 下载数据 参数: page 页数, usid 店铺用户id 返回值: void
	 */
	private void loadShop(final int page, int usid) {
		HigherLevelGoodParam higherLevelGoodParam = new HigherLevelGoodParam();
		higherLevelGoodParam.setFrom_usid(usid);
		higherLevelGoodParam.setP(page);
		RequestParam param = new RequestParam(ApiUrls.goodsPidListsUrl,
				higherLevelGoodParam, context, 74);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						if (progressHelper.isShowing())
							progressHelper.dismiss();
						shopData = (HigherLevelGoodData) result;
						// Page 1 also fills the header and clears goodList, so nothing from an
						// earlier load stays in front of the first page.
						if (page == 1) {
							titleView.setText(shopData.getName() + "的微店");
							shopNameView.setText(shopData.getName() + "的微店");
							phoneView.setText(shopData.getMobile());
							// 下载背景图和头像
							ImageViewLoader loader2 = ImageViewLoader.getInstance();
							loader2.load(AppConfig.baseUrl
									+ shopData.getBackground(), 500, 120,
									backgroundView, 2);
							loader2.load(AppConfig.baseUrl + shopData.getLogo(),
									60, 60, shopPhotoView, 2);
							goodNumberView.setText("(" + shopData.getCount()
									+ ")");
							goodList.clear();
						}
						ArrayList<GoodListInfo> list = shopData.getList();
						if (list != null && list.size() > 0) {
							// Only an exactly full page of 20 re-enables loading; a shorter or
							// empty page leaves hasMore false and ends paging, e.g. 20 items keep
							// paging while 7 stop it.
							if (list.size() == 20) {
								hasMore = true;
							}
							goodList.addAll(list);
							Logger.log("data size:" + goodList.size());
							goodsAdapter.notifyDataSetChanged();
							Logger.log("更新成功");
						}
						Logger.log("脚视图数量:" + goodListView.getFooterViewCount());
						if (goodListView.getFooterViewCount() > 0) {
							Logger.log("删除视图");
							goodListView.removeFooterView(footerView);
							Logger.log("已经删除视图");
						}
						// pageNumber advances after every successful response, even one with an
						// empty list.
						pageNumber += 1;
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						if (progressHelper.isShowing())
							progressHelper.dismiss();
						if (goodListView.getFooterViewCount() > 0) {
							goodListView.removeFooterView(footerView);
						}
						// A failure sets hasMore again without advancing pageNumber, so the next
						// scroll to the bottom asks for the same page.
						hasMore = true;
					}
				});
	}

	// 延时加载下一页
	private Handler.Callback refreshCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler go on to its own handleMessage, which a plain
			// Handler leaves empty.
			if (shopUsid != -1)
				loadShop(pageNumber, shopUsid);
			return false;
		}
	};

	/**
	 * Declared after refreshCallback because field initializers run in order; placed earlier, it
	 * would be built with a null callback.
	 */
	private Handler refreshHandler = new Handler(refreshCallback);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 电话联系
		case R.id.phone_iv:
			// shopData is null until the first page arrives, so both contact buttons show the
			// empty-number toast until then.
			if (shopData != null
					&& !StringChecker.getInstance().isEmptyString(
							shopData.getMobile())) {
				// ACTION_CALL dials the number straight away instead of opening the dialer first.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ shopData.getMobile()));
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
			}
			break;
		// 消息联系
		case R.id.message_iv:
			if (shopData != null
					&& !StringChecker.getInstance().isEmptyString(
							shopData.getMobile())) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
						.parse("smsto:" + shopData.getMobile()));
				startActivity(intent);
			} else {
				Toast.makeText(context, "电话号码为空", Toast.LENGTH_SHORT).show();
			}
			break;
		// 返回
		case R.id.head_img_left:
			finish();
			break;
		case R.id.floating_ll:
			Intent toSupplierShopActivity6 = new Intent(this,
					ManageGoodsActivity.class);
			startActivity(toSupplierShopActivity6);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// clickedPosition is never reset, so once any item has been opened every later restart
		// refreshes the grid.
		if (clickedPosition > 0) {
			goodsAdapter.notifyDataSetChanged();
		}
	}

}
