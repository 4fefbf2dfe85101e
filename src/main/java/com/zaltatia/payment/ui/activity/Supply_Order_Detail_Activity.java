/*
 * Shows one supply order passed in by the starting Intent, with its logistics tracking entries
 * listed below it. onCreate builds the views. showOrderInfo then fills a header view placed above
 * the list, installs the adapter over expressList and only then starts loadLogistics. The request
 * callback appends to that same expressList, so the adapter has to exist before the request goes
 * out.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.DateUtils;
import unnamed.ImageViewHelper;
import unnamed.LogisticsAdapter;
import unnamed.RequestManager;

public class Supply_Order_Detail_Activity extends BaseActivity implements
		View.OnClickListener {

	private TextView headTitleText;//标题
	
	private RelativeLayout noDataLayout;// 缺省页
	private RelativeLayout noNetworkLayout;// 网络缺省页
	private LinearLayout loadingLayout;// 加载

	private ListView listView;
	
	private TextView statusText;
	private TextView timeText;
	private TextView snText;
	private TextView moneyText;
	private TextView goodsTitleText;
	private TextView goodsExtraText;
	private TextView priceText;
	private TextView numText;
	private ImageView goodsImage;
	
	private LogisticsAdapter expressAdapter;
	/**
	 * Backing list shared with expressAdapter; loadLogistics only appends to it, so repeated loads
	 * would accumulate entries.
	 */
	private ArrayList<ExpressListInfo> expressList = new ArrayList<ExpressListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_infol_listview);
		initViews();
		// Expects a serializable Order_pf_baseInfo under the key "info"; if the Intent carries no
		// extras, getExtras() returns null and this line throws.
		Order_pf_baseInfo info = (Order_pf_baseInfo) getIntent().getExtras().getSerializable("info");
		showOrderInfo(info);
	}
	
	void initViews(){
		listView = (ListView)findViewById(R.id.listview);
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		headTitleText = (TextView) findViewById(R.id.head_text_title);
		headTitleText.setText("订单详情");
		
		// The order summary lives in a separate header layout, so its fields are looked up on the
		// inflated view rather than on the activity.
		View head = LayoutInflater.from(this).inflate(R.layout.supply_detail_head, null);
		statusText = (TextView)head.findViewById(R.id.supply_detail_text_status);
		timeText = (TextView)head.findViewById(R.id.supply_detail_text_time);
		snText = (TextView)head.findViewById(R.id.supply_detail_text_sno);
		moneyText = (TextView)head.findViewById(R.id.supply_detail_text_money);
		goodsTitleText = (TextView)head.findViewById(R.id.order_item_text_title);
		goodsExtraText = (TextView)head.findViewById(R.id.order_item_text_gon);
		priceText = (TextView)head.findViewById(R.id.text_order_item_price);
		numText = (TextView)head.findViewById(R.id.order_item_text_num);
		goodsImage = (ImageView)head.findViewById(R.id.order_item_img_content);
		
		listView.addHeaderView(head);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			default:
				break;
		}
	}
	
	void loadLogistics(String logistics, String logistics_no){
		loadingLayout.setVisibility(ImageView.VISIBLE);
		
		Logistics_noInfo params = new Logistics_noInfo();
		params.setLogistics_no(logistics_no);
		params.setLogistics(logistics);
		final RequestParam param = new RequestParam(ApiUrls.expressInfoUrl, params, this, 50);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object info) {
				// 8 is the value of View.GONE; the loading view is hidden on both success and
				// failure, and on failure the list simply stays empty.
				loadingLayout.setVisibility(8);
				// The result arrives as a plain Object and is cast to the express entry list,
				// appended to expressList, and the adapter is told to redraw.
				ArrayList<ExpressListInfo> add_list = (ArrayList<ExpressListInfo>) info;
				expressList.addAll(add_list);
				expressAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String errMsg) {
				loadingLayout.setVisibility(8);
			}
		});
	}
	
	void showOrderInfo(Order_pf_baseInfo info){
		snText.setText("订单号：" + info.getSn());
		Spanned temp = Html.fromHtml("订单金额：<font color=#ff3000>￥" + info.getMoney() + "</font>");
		moneyText.setText(temp);
		timeText.setText(DateUtils.formatTimestamp(info.getAddtime()));
		// Status is parsed from a string: 0 to 5 map to labels, any other number leaves the text
		// as the layout set it, and a non-numeric status throws NumberFormatException.
		switch (Integer.parseInt(info.getStatus())) {
		case 0:
			statusText.setText("待付款");
			break;
		case 1:
			statusText.setText("待发货");
			break;
		case 2:
			statusText.setText("已发货");
			break;
		case 3:
			statusText.setText("已完成");
			break;
		case 4:
			statusText.setText("待退单");
			break;
		case 5:
			statusText.setText("已关闭");
			break;
		}
		
		int good_size= info.getGoods().size();
		String name="";
		// With several goods the title is the first good's name plus a suffix saying there are
		// more; an empty goods list throws at get(0).
		if(good_size>1){
			name=info.getGoods().get(0).getName()+"等多件商品";
		}else{
			name=info.getGoods().get(0).getName();
		}
		int num = 0;
		// Total quantity sums each good's num string, e.g. nums "2" and "3" give "数量：x5".
		for(int i=0;i<good_size;i++){
		    num = num+Integer.parseInt(info.getGoods().get(i).getNum());
		}
		
		goodsTitleText.setText(name);
		priceText.setText("进价：￥" + info.getMoney());
		numText.setText("数量：x" + num);
		ImageViewHelper.displayImage(this, AppConfig.baseUrl + info.getGoods().get(0).getThumb(), goodsImage);
		
		// Created before loadLogistics so the success callback's notifyDataSetChanged always has
		// an adapter to notify.
		expressAdapter = new LogisticsAdapter(this, expressList);
		listView.setAdapter(expressAdapter);
		
		loadLogistics(info.getLogistics(), info.getLogistics_no());
	}

}
