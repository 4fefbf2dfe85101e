/*
 * Lists the user's markets one page at a time and lets the user open or manage their own market.
 * Pages are requested with parameter "p". A full page of 20 items sets hasMore and advances page.
 * Scrolling to the bottom then clears hasMore, shows the footer and, after a one-second background
 * sleep, posts to handler, which runs loadMarketList on the main thread. Each response also sets
 * the static marketStatus, which decides the right-hand label and where a tap on it leads.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.MyMarket;
import com.zaltatia.payment.ui.info.MyMarketInfo;
import com.zaltatia.payment.ui.info.User_profile;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.MarketListAdapter;
import com.loopj.android.http.RequestParams;
import unnamed.UserDataStore;

/**
* @desc 个人集市列表
 */
public class IndividualMarketActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleText,hintText,rightText;
	private ListView shopList;
	private View footerView;
	private LinearLayout emptyLayout;
	private Context context;
	private ArrayList<MyMarket> markets = new ArrayList<MyMarket>();
	private MarketListAdapter adapter;
	/**
	 * Guards loading more: set true only after a full page and cleared when a load is triggered,
	 * so one scroll cannot queue several requests.
	 */
	private boolean hasMore = false;
	private int page = 1, lastVisiblePosition;
	private LoadingDialog loadingDialog;
	/**
	 * Static, so it is shared by every instance; it is written from each successful response and
	 * read in onRestart and onClick.
	 */
	public static int marketStatus;
	private final int requestCode=4;
	private User_profile profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_market_activity);
		context = this;
		initView();
	}
	
	private void initView() {
		profile=UserDataStore.getInstance(context).loadUserInfo().getProfile();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText=(TextView)findViewById(R.id.head_text_title);
		titleText.setText("个人集市");
		
		rightText=(TextView)findViewById(R.id.right_tv);
		rightText.setOnClickListener(this);
		
		footerView=LayoutInflater.from(this).inflate(R.layout.xlistview_footer, null);
		
		emptyLayout=(LinearLayout)findViewById(R.id.not_goods_ll);
		hintText=(TextView)findViewById(R.id.hint_text_tv);
		shopList=(ListView)findViewById(R.id.shop_list_iv);
		// Adding the footer once before setAdapter lets later addFooterView calls work on older
		// ListView versions. It is removed at once so the list starts without the loading footer.
		shopList.addFooterView(footerView);
		adapter=new MarketListAdapter(IndividualMarketActivity.this,markets);
		shopList.setAdapter(adapter);
		shopList.removeFooterView(footerView);
		
		loadingDialog=new LoadingDialog(this);
		
		shopList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Equals totalItemCount when the last row, footer included, is on screen. For
				// example, first 15 plus 6 visible makes 21 out of 21 total, which triggers a load
				// if hasMore is set.
				lastVisiblePosition=firstVisibleItem+visibleItemCount;
				if (lastVisiblePosition == totalItemCount) {
					if (hasMore && totalItemCount > 0) {
						hasMore=false;
						shopList.addFooterView(footerView);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The delay runs off the main thread; the handler message
									// moves the actual request back onto the main looper.
									Thread.sleep(1000);
									handler.sendEmptyMessage(0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
			}
		});
		loadMarketList();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (marketStatus==0) {
			rightText.setText("开通集市");
		}else {
			rightText.setText("集市管理");
		}
	}

	/**
	 * Declared before handler because field initializers run in textual order, so callback is
	 * non-null when the Handler is built.
	 */
	private Handler.Callback callback=new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			loadMarketList();
			return false;
		}
	};
	/**
	 * Created during construction on the main thread, so it uses the main looper and the callback
	 * may touch views.
	 */
	private Handler handler=new Handler(callback);
	
	
	private void loadMarketList() {
		RequestParams params=new RequestParams();
		params.put("p", page+"");
		JsonPostClient<MyMarketInfo> request=new JsonPostClient<MyMarketInfo>(this, MyMarketInfo.class);
		request.post(ApiUrls.myMarketListsUrl, params,
				new JsonPostClient.ResultCallback<MyMarketInfo>() {

					@Override
					public void onSuccess(MyMarketInfo result) {
						// Both callbacks first clear the dialog and the loading footer, so the
						// list never keeps the footer after a response.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						shopList.removeFooterView(footerView);
						if (result.getResult().getCode()==10000) {
							ArrayList<MyMarket> list=result.getData().getList();
							// Page 1 replaces the list; later pages append.
							if (page == 1) {
								markets.clear();
							}
							marketStatus=result.getData().getMarket_status();
							if (marketStatus==0) {
								rightText.setText("开通集市");
							}else {
								rightText.setText("集市管理");
							}
							// The right-hand label is shown only when the profile level id parses
							// above 1; it is never hidden again here.
							if (Integer.parseInt(profile.getLevel().getId())>1) {
								rightText.setVisibility(View.VISIBLE);
							}
							if (list != null) {
								Log.e("list.size", "size="+list.size());
								// Only an exact page of 20 counts as "more". For example, pages of
								// 20 then 7 load twice and stop; 20 then 0 makes one extra empty
								// request.
								if (list.size() == 20) {
									hasMore = true;
									page += 1;
								}
								markets.addAll(list);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}else {
							Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
						if (markets.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
						}else {
							emptyLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(String message) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						shopList.removeFooterView(footerView);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						// After an error hasMore stays false, so further scrolling does not retry
						// until a full page arrives.
						if (page == 1) {
							markets.clear();
						}
						if (markets.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
						}else {
							emptyLayout.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns true for every key, so other keys are consumed with no action. Back reports -1
	 * (Activity.RESULT_OK) before finishing, like the header back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			setResult(-1);
			finish();
			break;
		case R.id.right_tv:
			// Status 0 opens OpenMarketActivity for a result with requestCode 4 and market_status
			// 0; any other status opens the management screen.
			if (marketStatus==0) {
				Intent toCommissionSetActivity=new Intent(context,OpenMarketActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("market_status",0);
				toCommissionSetActivity.putExtras(bundle);
				startActivityForResult(toCommissionSetActivity, requestCode);
			}else {
				Intent toIndividualMarketManageActivity=new Intent(context,IndividualMarketManageActivity.class);
				startActivity(toIndividualMarketManageActivity);
			}
			break;
		}
		
	}
}
