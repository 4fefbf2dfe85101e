/*
 * Shows the brand distribution screen: a list of supplier categories topped by a header with an
 * image gallery of supplier logos, plus back and search buttons in the title bar. onCreate
 * inflates the layout and calls initViews, which wires the header and then starts
 * loadCategoryGoods. That request's success callback stores the response in data, feeds the
 * horizontal logo list into the gallery and puts the category list into the adapter. Gallery
 * clicks read data again to open the chosen supplier, so they depend on a load having succeeded.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.GoodsCatetory;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodData;
import com.zaltatia.payment.ui.info.SupplierCatetoryGoodInfo;
import com.zaltatia.payment.ui.info.SupplierLogo;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.loopj.android.http.RequestParams;
import unnamed.SupplierCategoryAdapter;

// 品牌分销（供应商）
public class SupplierMainActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;

	// header
	private TextView tv_title;
	private TextView tv_right;

	private ListView category_list_lv;
	private MyAdGallery gallery_ad;
	private LinearLayout linear_ad;
	private View headView;
	private ImageView img_top_default;
	private SupplierCategoryAdapter adapter;

	/**
	 * Last successful response, set in onSuccess and read by the gallery click handler to map a
	 * gallery index back to a supplier.
	 */
	private SupplierCatetoryGoodData data;

	private LoadingDialog progressDialog;

	private ArrayList<AD_DataInfo> adDataList = new ArrayList<AD_DataInfo>();
	/**
	 * Backing list for the adapter; each load clears and refills it in place instead of
	 * reassigning it, since this object is what the adapter was given.
	 */
	private ArrayList<GoodsCatetory> list = new ArrayList<GoodsCatetory>();

	private boolean hasAdapter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_main);
		context = SupplierMainActivity.this;
		initViews();
	}

	private void initViews() {
		this.findViewById(R.id.head_img_left).setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.head_text_title);
		tv_title.setText("品牌分销");

		tv_right = (TextView) this.findViewById(R.id.right_tv);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("搜索");
		tv_right.setOnClickListener(this);
		category_list_lv = (ListView) this
				.findViewById(R.id.category_list_lv);
		headView = LayoutInflater.from(context).inflate(R.layout.ad_head, null);
		img_top_default = (ImageView) headView
				.findViewById(R.id.img_top_default);
		gallery_ad = (MyAdGallery) headView.findViewById(R.id.gallery_ad);
		linear_ad = (LinearLayout) headView.findViewById(R.id.linear_ad);
		gallery_ad.setMyOnItemClickListener(new MyAdGallery.ItemClickCallback() {

			@Override
			public void onItemClicked(int curIndex) {
				// Uses the same logo list that built adDataList, so curIndex lines up with the
				// logo shown at that position.
				ArrayList<SupplierLogo> logos=data.getLogo_h_list();
				Intent toShopDirectSupplyActivityIntent = new Intent(context,
						ShopDirectSupplyActivity.class);
				Bundle bundle = new Bundle();
				// The value 3 under "resource" and the supplier's upid are the extras handed to
				// ShopDirectSupplyActivity.
				bundle.putInt("resource", 3);
				bundle.putString("upid", logos.get(curIndex).getUpid());
				toShopDirectSupplyActivityIntent.putExtras(bundle);
				startActivity(toShopDirectSupplyActivityIntent);
			}
		});

		// The header is added before setAdapter is ever called, because older ListView versions
		// refuse headers added after an adapter is set.
		category_list_lv.addHeaderView(headView);
		progressDialog = new LoadingDialog(context);
		loadCategoryGoods();
	}

	public void loadCategoryGoods() {
		RequestParams params = new RequestParams();

		JsonPostClient<SupplierCatetoryGoodInfo> request = new JsonPostClient<SupplierCatetoryGoodInfo>(
				context, SupplierCatetoryGoodInfo.class);
		request.post(ApiUrls.providerIndexUrl, params,
				new JsonPostClient.ResultCallback<SupplierCatetoryGoodInfo>() {

					@Override
					public void onSuccess(final SupplierCatetoryGoodInfo result) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Code 10000 is the only value treated as success; any other code shows
						// the server's message and leaves the screen unchanged.
						if(result.getResult().getCode()==10000){
							data = result.getData();
							data.getLogo_list();
							ArrayList<SupplierLogo> logos_h=data.getLogo_h_list();
							adDataList.clear();

							for (int i = 0; i < logos_h.size(); i++) {
								AD_DataInfo ad_DataInfo = new AD_DataInfo();
								SupplierLogo supplierLogo =logos_h.get(i);
								ad_DataInfo.setImage(supplierLogo.getLogo());
								// Every logo gets a fixed 640 by 430 size rather than a size from
								// the response.
								ad_DataInfo.setWidth(640);
								ad_DataInfo.setHeight(430);
								adDataList.add(ad_DataInfo);
							}
							gallery_ad.setup(context,
									adDataList, 3000,
									linear_ad, R.drawable.ad_gallery_on,
									R.drawable.ad_gallery_off);
							// The placeholder image is hidden only once the gallery has been set
							// up with the loaded logos.
							img_top_default.setVisibility(View.GONE);
							list.clear();
							list.addAll(data.getList());
							
							Logger.log(""+list);
							// hasAdapter is never set true here, so in effect the existing adapter
							// is refreshed when there is one, and the adapter is created on the
							// first successful load.
							if (adapter != null && !hasAdapter) {
								Logger.log("adapter 不为空");
								adapter.notifyDataSetChanged();
							} else {
								Logger.log("adapter 为空");
								adapter = new SupplierCategoryAdapter(list,
										context, SupplierMainActivity.this);
								category_list_lv.setAdapter(adapter);
							}
						}else{
							Toast.makeText(SupplierMainActivity.this, result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String message) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.head_img_left:
			// The back button reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();

			break;
		case R.id.right_tv:
			Intent toSupplierSearchActivity = new Intent(context,
					SupplierSearchActivity.class);
			startActivity(toSupplierSearchActivity);
			break;

		default:
			break;
		}
	}
	
}
