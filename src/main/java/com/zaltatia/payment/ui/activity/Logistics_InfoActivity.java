/*
 * Shows an order's shipping details as a list of tracking entries under a header row that
 * summarizes the order. onCreate builds the views and header, then calls loadOrder, which requests
 * the order by the "sn" extra. On success, bindOrder fills the header, an adapter is attached over
 * expressList, and loadLogistics is chained with the carrier and tracking number from that same
 * response. The tracking request appends its entries to expressList and tells the adapter to
 * refresh, so the order request must succeed first.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ExpressListInfo;
import com.zaltatia.payment.ui.info.Logistics_noInfo;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.ImageViewHelper;
import unnamed.LogisticsAdapter;
import unnamed.RequestManager;

public class Logistics_InfoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout loadingLayout;
	private RelativeLayout noNetworkLayout, noDataLayout;
	private ListView listView;
	private TextView titleText, expressNameText, expressSnText,
			expressOrderText, itemTitleText, itemPriceText, itemNumText,
			itemTagText;
	private ImageView itemImage;

	/**
	 * Created only inside loadOrder's success callback; loadLogistics' success calls
	 * notifyDataSetChanged on it and relies on that.
	 */
	private LogisticsAdapter expressAdapter;
	private OrderShopData orderShop;

	/**
	 * The adapter is built over this same list instance, so adding to it and notifying the adapter
	 * is how new tracking rows appear.
	 */
	private ArrayList<ExpressListInfo> expressList = new ArrayList<ExpressListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_infol_listview);

		initViews();
		loadOrder();
	}

	void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("物流详情");

		// The header is inflated with no parent, so its text and image fields are looked up on the
		// header view rather than the activity; it is added here, before loadOrder's success sets
		// any adapter.
		View head = LayoutInflater.from(this).inflate(
				R.layout.logistics_detail_head, null);
		expressNameText = (TextView) head
				.findViewById(R.id.logistics_text_ex_name);
		expressSnText = (TextView) head.findViewById(R.id.logistics_text_ex_sn);
		expressOrderText = (TextView) head
				.findViewById(R.id.logistics_text_ex_order);
		itemTitleText = (TextView) head.findViewById(R.id.order_item_text_title);
		itemTagText = (TextView) head.findViewById(R.id.order_item_text_gon);
		itemPriceText = (TextView) head.findViewById(R.id.text_order_item_price);
		itemNumText = (TextView) head.findViewById(R.id.order_item_text_num);
		itemImage = (ImageView) head.findViewById(R.id.order_item_img_content);
		listView.addHeaderView(head);

		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	void loadOrder() {
		loadingLayout.setVisibility(View.VISIBLE);
		Order_baseInfo params = new Order_baseInfo();
		// Reads the required "sn" extra; the activity must be started with an extras bundle
		// holding it.
		params.setSn(getIntent().getExtras().getString("sn"));
		RequestParam param = new RequestParam(ApiUrls.orderShopInfoUrl,
				params, Logistics_InfoActivity.this, 11);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				// The result is cast to OrderShopData, so the request set up with code 11 is
				// expected to deliver that type.
				orderShop = (OrderShopData) result;
				bindOrder(orderShop);
				loadingLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);

				expressAdapter = new LogisticsAdapter(
						Logistics_InfoActivity.this, expressList);

				listView.setAdapter(expressAdapter);
				// Only a successful order load sends the tracking request; on failure the no-data
				// layout stays up and no tracking is fetched.
				loadLogistics(orderShop.getLogistics(),
						orderShop.getLogistics_no());
			}

			@Override
			public void onFailure(String message) {
				loadingLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);

			}
		});
	}

	void loadLogistics(String logistics, String logistics_no) {
		loadingLayout.setVisibility(View.VISIBLE);
		Logistics_noInfo params = new Logistics_noInfo();
		params.setLogistics_no(logistics_no);
		params.setLogistics(logistics);
		RequestParam param = new RequestParam(ApiUrls.expressInfoUrl,
				params, Logistics_InfoActivity.this, 50);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				loadingLayout.setVisibility(View.GONE);
				// Entries are appended rather than replacing the list, so a second successful call
				// would add duplicate rows.
				ArrayList<ExpressListInfo> add_list = (ArrayList<ExpressListInfo>) result;
				expressList.addAll(add_list);
				expressAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				// On failure only the spinner is hidden; the header filled by bindOrder stays and
				// the list stays empty.
				loadingLayout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Fills the header from the order plus the "type" and "shop_url" extras; "type" must parse as
	 * an int, and 0 to 3 each pick a tag text and background, while any other value leaves the tag
	 * as laid out.
	 */
	void bindOrder(OrderShopData info) {
		String title;
		int num = 0;
		// 订单种类
		switch (Integer.parseInt(getIntent().getExtras().getString("type"))) {
		case 0:
			itemTagText.setText("自营商品");
			itemTagText.setBackgroundResource(R.drawable.self_support);
			break;
		case 1:
			itemTagText.setText("品牌分销");
			itemTagText.setBackgroundResource(R.drawable.supplier);
			break;
		case 2:
			itemTagText.setText("集市商品");
			itemTagText.setBackgroundResource(R.drawable.market);
			break;
		case 3:
			itemTagText.setText("微商直供");
			itemTagText.setBackgroundResource(R.drawable.supplier);
			break;
		}
		expressNameText.setText(info.getLogistics());
		expressSnText.setText(info.getLogistics_no());
		expressOrderText.setText(info.getSn());
		// The code reads goods.get(0), so the order needs at least one goods entry.
		int good_size = info.getGoods().size();
		// With two items named A and B and nums "2" and "3", the title is A plus the multi-item
		// suffix and num becomes 5; with one item the title is just its name.
		if (good_size > 1) {
			title = info.getGoods().get(0).getName() + "等多件商品";
		} else {
			title = info.getGoods().get(0).getName();
		}
		for (int i = 0; i < good_size; i++) {
			num += Integer.parseInt(info.getGoods().get(i).getNum());
		}
		itemTitleText.setText(title);
		itemPriceText.setText(info.getMoney());
		// The spec line, with the total count appended, is set only when the first item has a
		// size.
		if (info.getGoods().get(0).getSize() != null) {

			itemNumText.setText("规格：" + info.getGoods().get(0).getSize().getName()
					+ "x" + num);
		}

		ImageViewHelper.displayImage(this,
				AppConfig.baseUrl + getIntent().getExtras().getString("shop_url"),
				itemImage);
	}
}
