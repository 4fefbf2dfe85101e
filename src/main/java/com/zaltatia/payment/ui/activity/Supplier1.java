/*
 * Shows a supplier's goods in a paged, sortable, searchable grid, lets the user mark goods to add
 * or remove, then submits those changes. With an upid extra it shows that shop's header and a
 * favourite button; without one it shows a category panel and a sort bar. Each first-page load
 * resets page and runs GoodsLoadTask, which stores the result in the static goodList and messages
 * goodsHandler to rebuild the adapter; footer pulls append the next page through
 * MoreGoodsLoadTask. Sort and filter state lives in upid, gcid, orderType, orderSort, sortState
 * and sortDirection. The marked goods live in SharedState.addedIds and removedIds, which onCreate
 * clears and submitChanges sends.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import unnamed.StringArrayAdapter;
import unnamed.ProvideHighlightGridAdapter;
import unnamed.AppConfig;
import unnamed.SharedState;
import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.GoodsManager;
import unnamed.Logger;
import unnamed.ImageViewHelper;
import unnamed.NetworkUtil;
import unnamed.AppUtils;

public class Supplier1 extends Activity implements OnClickListener,OnTouchListener {
	
	private Context context;
	
	private ArrayList<Category> categories = new ArrayList<Category>();
	/**
	 * Static so PDetailActivity can be opened with only a position index; each first-page load
	 * replaces it and each footer load appends to it.
	 */
	public static ArrayList<goodInfo> goodList;
	private ArrayList<goodInfo> tempGoods;
	private ProvideHighlightGridAdapter goodsAdapter;
	
	private String categoryId = "1";
	/**
	 * Empty when the activity was started without an upid extra, and sent as it is with every
	 * goods request.
	 */
	private String upid ="";
	/**
	 * Starts empty and is set only by a tap in the category list; sort and refresh loads reuse it.
	 */
	private String gcid ="";
	private String orderType = "";
	private String orderSort = "";
	/**
	 * Next page to request: it is reset to 1 before each first-page load and raised by one after
	 * any non-empty page arrives, so the first footer pull asks for page 2.
	 */
	private int page = 1;
	private boolean hasUpid = false;
	/**提供商店商品列表*/
	private GridView gridView;
	/**点击返回*/
	private ImageView logoLeftImage;
	private ImageView logoImage;
	/**在商品等级底下的数字*/
	private static TextView numText;
	/**
	 * Static so the static updateCountText can reach them; each onCreate rebinds them to the
	 * newest instance's views.
	 */
	private static TextView selectNumText;
	private static TextView countText;
	/**商品分类、更新、价格、销量、佣金的文本TextView*/
	private TextView assortmentTv,updateTv,priceTv,salesVolumeTv,commissionTv;
	private TextView shopNameTv,addressTv,telTv,numberTv;
	//更新提示栏
	private LinearLayout loadLayout;
	private RelativeLayout noNetworkLayout,noDataLayout;
	private LinearLayout headerLayout,contentLinear,bottomLayout;
	private RelativeLayout gotoShopLayout,contentLayout;
	private PullToRefreshView pullRefreshView;
	/** 分类选择*/
	private FrameLayout assortmentLayout ;
	private ListView assortmentList;
	/**
	 * sortNone to sortCommission say which column sorts; sortAsc and sortDesc are used only as
	 * values of sortDirection.
	 */
	private final int sortNone = 0,sortSales=1,sortPrice=2,sortCommission=3;
	private final int sortAsc=4,sortDesc=5;
	/**
	 * sortDirection holds the direction the next click on the active column will request, not the
	 * one currently shown.
	 */
	private int sortState=sortNone,sortDirection = sortDesc;
	private boolean assortmentShown = false;
	private TranslateAnimation showAnim,hideAnim;
	/** 搜索框内容变化时重新搜索*/
	private TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Each character change starts a new page-1 search with the current text.
			searchGoods();
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			
		}
	};
	private EditText searchEdit;
	private ProgressDialog progressDialog;

	private PullToRefreshView pullRefresh;
	/**
	 * Fed only from the grid's touch listener; a scroll or fling closes the category panel, and
	 * each boolean callback returns false so the grid keeps its own scrolling.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			if(assortmentShown){
				assortmentList.startAnimation(hideAnim);
				assortmentList.setVisibility(View.GONE);
				assortmentShown = false;
			}
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			if(assortmentShown){
				assortmentList.startAnimation(hideAnim);
				assortmentList.setVisibility(View.GONE);
				assortmentShown = false;
			}
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}
	});
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier);
		this.context = this;
		
		// A missing extra becomes an empty string so later requests never send null, and hasUpid
		// records which mode the screen runs in.
		upid = getIntent().getStringExtra("upid");
		if(upid==null){
			upid = "";
			hasUpid = false;
		}else{
			hasUpid = true;
		}
		initViews();
		// initViews must run before this because it reads hasUpid; the maps are cleared so a new
		// screen starts with nothing marked.
		SharedState.addedIds.clear();
		SharedState.removedIds.clear();
		initListeners();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("商品添加中...");
		
		// Categories and the first goods page load in parallel; the goods load does not wait for
		// categories because gcid is still empty.
		new CategoryLoadTask().execute(new String[]{""});
		loadGoods(upid,"","","");
	}
	
	private void initViews() {
		logoLeftImage = (ImageView) findViewById(R.id.supplier_img_left);
		logoLeftImage.setOnClickListener(this);
		numText = (TextView) findViewById(R.id.supplier_text_num);
		selectNumText = (TextView)findViewById(R.id.select_number_tv);
		countText = (TextView) findViewById(R.id.supplier_text_count);
		gridView = (GridView) findViewById(R.id.supplier_gridview);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		searchEdit = (EditText)findViewById(R.id.supplier_edit_search);
		pullRefresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		findViewById(R.id.confirm_ll).setOnClickListener(this);
		//LinearLayout头部信息
		headerLayout = (LinearLayout) findViewById(R.id.header_ll);
		contentLayout =  (RelativeLayout) findViewById(R.id.content_rl);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		//body部分
		contentLinear = (LinearLayout) findViewById(R.id.content_ll);
		shopNameTv = (TextView) findViewById(R.id.shop_name_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		telTv = (TextView) findViewById(R.id.tel_tv);
		numberTv = (TextView) findViewById(R.id.number_tv);
		logoImage = (ImageView) findViewById(R.id.logo_iv);
		
		
		gotoShopLayout = (RelativeLayout) findViewById(R.id.linear_gotoshop);
		//底部商品分类、更新、价格、销量和佣金
		bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
		assortmentTv = (TextView) findViewById(R.id.assortment_tv);
		assortmentTv.setOnClickListener(this);
		// In shop mode the assortment button becomes a favourite button and the provider header
		// loads; otherwise the button opens the category panel.
		if(hasUpid){
			gotoShopLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			assortmentTv.setText("收藏");
			loadProvider();
		}else{
			gotoShopLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			assortmentTv.setText("分类");
		}
		updateTv = (TextView) findViewById(R.id.update_tv);
		// Update starts highlighted because sortState begins as sortNone.
		updateTv.setTextColor(getResources().getColor(R.color.supplier_show));
		updateTv.setOnClickListener(this);
		priceTv = (TextView) findViewById(R.id.price_tv);
		priceTv.setOnClickListener(this);
		salesVolumeTv = (TextView) findViewById(R.id.sales_volume_tv);
		salesVolumeTv.setOnClickListener(this);
		commissionTv = (TextView) findViewById(R.id.commision_tv);
		commissionTv.setOnClickListener(this);
		
		
		// showAnim slides the list in from one own width to the right, and hideAnim slides it back
		// out the same way, each over 300 ms.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						1.0f,Animation.RELATIVE_TO_SELF,0f,
						Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0f
						);
		showAnim.setDuration(300);
		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f,Animation.RELATIVE_TO_SELF,1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0f
				);
		hideAnim.setDuration(300);
		
		assortmentLayout = (FrameLayout)findViewById(R.id.assortment_fl);
		assortmentList = (ListView) findViewById(R.id.assortment_lv);
		// Picking a category closes the panel and reloads page 1 with the current order; the
		// search text is not sent.
		assortmentList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position indexes categories directly, which matches because loadCategories
				// builds the adapter's names in the same order.
				gcid = categories.get(position).getId();
				if(assortmentShown){
					assortmentList.startAnimation(hideAnim);
					assortmentList.setVisibility(View.GONE);
					assortmentShown = false;
				}
				
				loadGoods(upid,gcid,orderType,orderSort);
				
			}
		});
		
		gridView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Returns false so the grid still gets the event for scrolling and item clicks.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		searchEdit.setOnTouchListener(this);
		logoLeftImage.setOnTouchListener(this);
	}
	
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
			// Touching the search box or the back image closes an open panel, and false lets the
			// view handle the touch as usual.
			if(assortmentShown){
				assortmentList.startAnimation(hideAnim);
				assortmentList.setVisibility(View.GONE);
				assortmentShown = false;
			}
		return false;
	}

	//加载进来所带上面个人的信息
	private void loadProvider(){
		// The result is cast to Provider, so this listener expects the shop info already parsed
		// into one.
		RequestParam param = new RequestParam(ApiUrls.shopInfoProviderUrl,upid,this,47);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			
			@Override
			public void onSuccess(Object result) {
				Provider provider = (Provider)result;
				if(provider!=null){
					shopNameTv.setText(provider.getShop_name());
					addressTv.setText(provider.getComp_add());
					telTv.setText(provider.getComp_tel());
					// The favourites count is shown as text; collectGoods later parses it back to
					// an int.
					numberTv.setText(provider.getFavs());
					loadLogo(provider.getShop_logo());
				}
			}
			
			@Override
			public void onFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void loadLogo(String url){
		// The logo path is appended to AppConfig.baseUrl, so it is handled as a relative path.
		ImageViewHelper.displayImage(context, AppConfig.baseUrl+url, logoImage);
	}

	@Override
	public void onClick(View v) {
		
		// Built on each click; its bounds must be set because setCompoundDrawables draws with the
		// drawable's own bounds.
		Drawable upArrow = getResources().getDrawable(R.drawable.icon_arrow_up);
		upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
		switch (v.getId()) {
		case R.id.supplier_img_left:
			// Back first closes an open panel, and only a second press finishes the activity.
			if (assortmentShown) {
				assortmentList.startAnimation(hideAnim);
				assortmentList.setVisibility(View.GONE);
				assortmentShown = false;
			}else{
				this.finish();
			}
			break;
		case R.id.assortment_tv:
			Logger.log("assortment");
			// Shop mode has no category panel, so the same button favourites the shop instead.
			if(!hasUpid){
				if(assortmentShown){
					assortmentList.startAnimation(hideAnim);
					assortmentList.setVisibility(View.GONE);
					assortmentShown = false;
				}
				else{
					assortmentLayout.setVisibility(View.VISIBLE);
					assortmentList.startAnimation(showAnim);
					assortmentList.setVisibility(View.VISIBLE);
					assortmentShown = true;
				}
			}else{
				collectGoods();
			}
			break;
		case R.id.update_tv:
			updateTv.setTextColor(getResources().getColor(R.color.supplier_show));
			// Clicking update while already unsorted does nothing; otherwise the order is cleared
			// and loadGoods, unlike loadGoodsSorted, also shows the loading bar.
			if(sortState != sortNone){
				orderType = "";
				orderSort = "";
				loadGoods(upid,gcid,orderType,orderSort);
				resetSortArrow(sortState);
				sortState = sortNone;
			}
			break;
		case R.id.price_tv:
			priceTv.setTextColor(getResources().getColor(R.color.supplier_show));
			// Trace for price: the first click requests asc with an up arrow and stores sortDesc;
			// the second requests desc with a down arrow via getSortArrow(sortAsc) and stores
			// sortAsc; the third goes back to asc with an up arrow. The previous column is reset
			// after the new one is drawn.
			if(sortState != sortPrice){
				orderType = "price";
				orderSort = "asc";
				loadGoodsSorted(upid, orderType, orderSort);
				priceTv.setCompoundDrawables(null, null, upArrow, null);
				resetSortArrow(sortState);
				sortState = sortPrice;
				sortDirection = sortDesc;
			}
			else{
				if(sortDirection == sortDesc){
					orderType = "price";
					orderSort = "desc";
					loadGoodsSorted(upid, orderType, orderSort);
					priceTv.setCompoundDrawables(null, null, getSortArrow(sortAsc), null);
					sortDirection = sortAsc;
				}
				else{
					orderType = "price";
					orderSort = "asc";
					loadGoodsSorted(upid, orderType, orderSort);
					priceTv.setCompoundDrawables(null, null, getSortArrow(sortDesc), null);
					sortDirection = sortDesc;
				}
			}
			break;
		case R.id.sales_volume_tv:
			salesVolumeTv.setTextColor(getResources().getColor(R.color.supplier_show));
			// Same three-step toggle as price, keyed on sale_count.
			if(sortState != sortSales){
				orderType = "sale_count";
				orderSort = "asc";
				loadGoodsSorted(upid, orderType, orderSort);
				salesVolumeTv.setCompoundDrawables(null, null, upArrow, null);
				resetSortArrow(sortState);
				sortState = sortSales;
				sortDirection = sortDesc;
			}
			else{
				if(sortDirection == sortDesc){
					orderType = "sale_count";
					orderSort = "desc";
					loadGoodsSorted(upid, orderType, orderSort);
					salesVolumeTv.setCompoundDrawables(null, null, getSortArrow(sortAsc), null);
					sortDirection = sortAsc;
				}
				else{
					orderType = "sale_count";
					orderSort = "asc";
					loadGoodsSorted(upid, orderType, orderSort);
					salesVolumeTv.setCompoundDrawables(null, null, getSortArrow(sortDesc), null);
					sortDirection = sortDesc;
				}
			}
			break;
		case R.id.commision_tv:
			commissionTv.setTextColor(getResources().getColor(R.color.supplier_show));
			// Same toggle again, keyed on commission_rate.
			if(sortState != sortCommission){
				orderType = "commission_rate";
				orderSort = "asc";
				loadGoodsSorted(upid, orderType, orderSort);
				commissionTv.setCompoundDrawables(null, null, upArrow, null);
				resetSortArrow(sortState);
				sortState = sortCommission;
				sortDirection = sortDesc;
			}
			else{
				if(sortDirection == sortDesc){
					orderType = "commission_rate";
					orderSort = "desc";
					loadGoodsSorted(upid, orderType, orderSort);
					commissionTv.setCompoundDrawables(null, null, getSortArrow(sortAsc), null);
					sortDirection = sortAsc;
				}
				else{
					orderType = "commission_rate";
					orderSort = "asc";
					loadGoodsSorted(upid, orderType, orderSort);
					commissionTv.setCompoundDrawables(null, null, getSortArrow(sortDesc), null);
					sortDirection = sortDesc;
				}
			}
			break;
	case R.id.confirm_ll:
			submitChanges();
			break;
		default:
			break;
		}
		
	}

	private void collectGoods(){
		RequestParam param = new RequestParam(ApiUrls.favAddProviderUrl,upid,this,45);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			
			@Override
			public void onSuccess(Object result) {
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				// Expects numberTv to hold a plain integer, as loadProvider sets it from getFavs;
				// the count is raised locally with no reload.
				int number = Integer.parseInt(numberTv.getText().toString());
				number++;
				numberTv.setText(""+number);
			}
			
			@Override
			public void onFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * Maps sortAsc to the down arrow and sortDesc or any other value to the up arrow, with bounds
	 * set for setCompoundDrawables.
	 */
	private Drawable getSortArrow(int desc_or_asc){
		Drawable arrow = getResources().getDrawable(R.drawable.icon_arrow_up);
		switch(desc_or_asc){
		case sortAsc:
			arrow = getResources().getDrawable(R.drawable.icon_arrow_down);
			break;
		case sortDesc:
			arrow = getResources().getDrawable(R.drawable.icon_arrow_up);
			break;
		}
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		return arrow;
	}
	/**
	 * Returns the old column to its unselected colour and neutral arrow; the update tab has no
	 * arrow, so only its colour changes.
	 */
	private void resetSortArrow(int old){
		Drawable downArrow = getResources().getDrawable(R.drawable.icon_arrow_nomal);
		downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
		switch(old){
		case sortNone:
			updateTv.setTextColor(getResources().getColor(R.color.supplier_not_show));
			break;
		case sortPrice:
			priceTv.setTextColor(getResources().getColor(R.color.supplier_not_show));
			priceTv.setCompoundDrawables(null, null, downArrow, null);
			break;
		case sortSales:
			salesVolumeTv.setTextColor(getResources().getColor(R.color.supplier_not_show));
			salesVolumeTv.setCompoundDrawables(null, null, downArrow, null);
			break;
		case sortCommission:
			commissionTv.setTextColor(getResources().getColor(R.color.supplier_not_show));
			commissionTv.setCompoundDrawables(null, null, downArrow, null);
			break;
		}
	}
	
	private void initListeners(){
		// Pulling down reloads page 1 with the current order and category but an empty keyword.
		pullRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadGoodsSorted(upid, orderType, orderSort);
			}});
		pullRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener(){

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Footer loads run only after a first page with items, and unlike the other loads
				// they send the search text.
				if(goodList!=null && goodList.size()!=0){
				new MoreGoodsLoadTask().execute(new String[]{upid,gcid,String.valueOf(page),orderType,orderSort,searchEdit.getText().toString()});
				}
			}});
		
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (assortmentShown) {
					assortmentList.startAnimation(hideAnim);
					assortmentList.setVisibility(View.GONE);
					assortmentShown = false;
				} else {
					Intent intent_p=new Intent();
					// The detail screen gets only a position into the static goodList; is_upid is
					// true when this screen has no upid.
					intent_p.putExtra("p", position);
					if(!hasUpid)
					{intent_p.putExtra("is_upid", true);}
					else
					{intent_p.putExtra("is_upid", false);}
					intent_p.setClass(Supplier1.this, PDetailActivity.class);
					Supplier1.this.startActivity(intent_p);
					
				}
				
			}

		});
		
		// This runs again when the categories arrive; the watcher is kept once, so a keystroke starts one search.
		searchEdit.removeTextChangedListener(searchWatcher);
		searchEdit.addTextChangedListener(searchWatcher);

	}
	
	/**
	 * Shows the loading bar and hides no-data before the task starts; goodsHandler hides the
	 * loading and no-network views when the result arrives. Without a network only the no-network
	 * layout and a toast appear.
	 */
	void loadGoods(String upid,String gcid,String order_type,String order_sort){
		page = 1;
		if(NetworkUtil.isNetworkAvailable(this)){
				noDataLayout.setVisibility(View.GONE);
				loadLayout.setVisibility(View.VISIBLE);
				new GoodsLoadTask().execute(new String[]{upid,gcid,String.valueOf(page),order_type,order_sort,""});
			
		}
		else
		{
			noNetworkLayout.setVisibility(View.VISIBLE);
			
			AppUtils.showToast(this, "无网络");
		}
		
	}
	
	/**
	 * Used by sort clicks and pull-down: loads page 1 with the gcid field and an empty keyword,
	 * and leaves the loading and no-data views as they are.
	 */
	void loadGoodsSorted(String upid,String order_type,String order_sort){
		page = 1;
		if(NetworkUtil.isNetworkAvailable(this)){
			
			new GoodsLoadTask().execute(new String[]{upid,gcid,String.valueOf(page),order_type,order_sort,""});
		}
		else
		{
			AppUtils.showToast(this, "无网络");
		}
		
	}
	
	/*
	 * 图片向下移动
	 */
	public void Translate(View img){
		 // Moves the view right by half its width and down by its full height over 2 s; fillBefore
		 // without fillAfter puts it back at its start when done.
		 AnimationSet animationSet=new AnimationSet(true);
	     TranslateAnimation translateAnimation =new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.0f,
	     Animation.RELATIVE_TO_SELF,1.0f);
	     translateAnimation.setDuration(2000);
	     animationSet.addAnimation(translateAnimation);
	     animationSet.setFillAfter(false);
	     animationSet.setFillBefore(true);
	     animationSet.setStartOffset(0L);
	     animationSet.setRepeatCount(3);

	     img.startAnimation(animationSet);
	     
	}
	
	
	/**最多可添加多少 个商品*/
	public static void updateCountText(int num){
		// Example: if maxItems were 20 and num 5, the texts would read 15 more allowed and 5
		// chosen.
		int num1=SharedState.maxItems-num;
		numText.setText("最多可添加" +num1 + "件商品");
		selectNumText.setText("已选"+num+"件");
	}
	
	//提交被添加和被删除的商品
	private void submitChanges(){
		// Nothing is sent unless at least one key is marked for adding or removal.
		if(SharedState.addedIds.size()>0 || SharedState.removedIds.size()>0){
			if(NetworkUtil.isNetworkAvailable(this)){
				progressDialog.show();
				new Thread(){
					public void run(){
						super.run();
						// Deletes run before adds, both off the main thread. A failed delete
						// sends no adds, and its result reaches submitHandler.
						String del_string = joinKeys(SharedState.removedIds);
						String add_string = joinKeys(SharedState.addedIds);
						ResultInfo resultInfo = null;
						Log.e("post", "del_string=" + del_string);
						
						// trim() makes a blank delete list skip the delete request; the add then
						// runs when there is no delete result or the delete returned 10000.
						if(!del_string.trim().equals("")){
							resultInfo = GoodsManager.getInstance().deleteGood(del_string,Supplier1.this);
						}
						if(add_string!=null && !add_string.equals("") && (resultInfo == null || resultInfo.getCode() == 10000)){
							resultInfo = GoodsManager.getInstance().addGood(add_string,Supplier1.this);
						}
						Message msg = submitHandler.obtainMessage();
						// Carries the last request's code and message to the main thread, where
						// 10000 closes the screen.
						msg.what = resultInfo.getCode();
						msg.obj = resultInfo.getMsg();
						submitHandler.sendMessage(msg);
					}
				}.start();
			}else{
				AppUtils.showToast(this, "无网络");
			}
		}
		else{
			AppUtils.showToast(this, "请选择要添加或者删除的商品");
		}
	}

	/** 按搜索框中的关键字重新加载商品*/
	void searchGoods(){
		if(NetworkUtil.isNetworkAvailable(this)){
			page = 1;
			new GoodsLoadTask().execute(new String[]{upid,gcid,String.valueOf(page),orderType,orderSort,searchEdit.getText().toString()});
		}
		else
		{
			AppUtils.showToast(this, "无网络");
		}
	}

	
	/**
	 * Raw AsyncTask: doInBackground casts its arguments to String[] and onPostExecute casts the
	 * result to ArrayList before delegating.
	 */
	class CategoryLoadTask extends AsyncTask{

		protected ArrayList loadCategories(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

			// Replaces the categories field from the background thread; the panel's item clicks
			// index into it.
			categories = GoodsManager.getInstance().fetchCategories(Supplier1.this,param);

			String[] data = new String[categories.size()];
			for(int i=0;i<categories.size();i++){
				data[i] = categories.get(i).getName();
			}
			// The adapter must be set on the main thread, so it is posted there with the names
			// copied into data.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					assortmentList.setAdapter(new StringArrayAdapter(Supplier1.this, data));
				}
			});
			// categoryHandler runs initListeners on the main thread, and onCategoriesLoaded runs
			// it again when the task ends.
			Message msg = categoryHandler.obtainMessage();
			categoryHandler.sendMessage(msg);
			return categories;
		}
		
		protected void onCategoriesLoaded(ArrayList result) {
			super.onPostExecute(result);
			Log.e("clist", categories.get(0).getName());
			initListeners();
		};

		@Override
		protected Object doInBackground(Object... params) {
			return loadCategories((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCategoriesLoaded((ArrayList)result);
		}
		
	}
	
	/**
	 * Sends six string parameters in fixed order: upid, gcid, page, order type, order sort and
	 * keyword. It has no onPostExecute; the UI update goes through goodsHandler.
	 */
	class GoodsLoadTask extends AsyncTask{

		protected ArrayList<goodInfo> loadGoods(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));
			
			// Overwrites the static goodList on the background thread before goodsHandler reads it
			// on the main thread.
			goodList = GoodsManager.getInstance().fetchGoods(Supplier1.this,param);
			Message msg = goodsHandler.obtainMessage();
			goodsHandler.sendMessage(msg);
			return goodList;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadGoods((String[])params);
		}
		
	}
	
	/**
	 * Rebuilds the grid adapter for each result, even a null or empty list, and shows the no-data
	 * view when nothing came back.
	 */
	Handler goodsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(goodList!=null && goodList.size()>0){
				goodsAdapter = new ProvideHighlightGridAdapter(Supplier1.this,gridView, goodList);
				gridView.setAdapter(goodsAdapter);
				noDataLayout.setVisibility(View.GONE);
				// The first item's add_count gives the number already added, which drives the
				// remaining-count text.
				updateCountText((goodList.get(0).getAdd_count()));
				// Only a non-empty page advances page, so after an empty result the next footer
				// request asks for the same page.
				page++;
			}
			else{
				goodsAdapter = new ProvideHighlightGridAdapter(Supplier1.this,gridView, goodList);
				gridView.setAdapter(goodsAdapter);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			loadLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.GONE);
			pullRefresh.onHeaderRefreshComplete();
			}
	};
	
	Handler categoryHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initListeners();
		}
		
	};
	Handler submitHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			// 10000 is the only code handled as success: it returns RESULT_OK to the caller and
			// closes this screen.
			if(msg.what == 10000){
				AppUtils.showToast(Supplier1.this, "添加成功！");
				Supplier1.this.setResult(RESULT_OK);
				Supplier1.this.finish();
			}
			else{
				AppUtils.showToast(Supplier1.this, (String)msg.obj);
			}
		}

	
		
	};
	
	/**
	 * Joins the map's keys with commas and drops the trailing one; values are ignored. Example:
	 * keys 12 and 34 give "12,34" in the map's iteration order, and an empty map gives an empty
	 * string.
	 */
	String joinKeys(Map<String,String> map){
		String string = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Object key = entry.getKey();
			string+=key.toString()+",";
		}
		if(!string.trim().equals("")){
			string = string.substring(0,string.length()-1);
		}
		return string;
	}
	
	/** 分页加载更多商品*/
	class MoreGoodsLoadTask extends AsyncTask{
		
		@Override
		protected Object doInBackground(Object... params) {
			return loadMoreGoods((String[])params);
		}

		/**
		 * Builds the same six parameters as GoodsLoadTask but stores the result in tempGoods
		 * instead of goodList.
		 */
		protected ArrayList<goodInfo> loadMoreGoods(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));
			Log.e("upi", "upid=" + params[0]+" gcid="+params[1]+" p="+params[2]+" order_type="+params[3]+" order_sort="+params[4]);
			tempGoods = GoodsManager.getInstance().fetchGoods(Supplier1.this,param);
			return tempGoods;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onMoreGoodsLoaded((ArrayList<goodInfo>)result);
		}
		
		protected void onMoreGoodsLoaded(ArrayList<goodInfo> result) {
			super.onPostExecute(result);
			// A null or empty page only ends the footer spinner; otherwise it is appended and page
			// moves on, for example from 2 to 3.
			if(result!=null && result.size()>0){
				goodList.addAll(tempGoods);
				goodsAdapter.notifyDataSetChanged();
				page++;
			}
			pullRefresh.onFooterRefreshComplete();
		};
		
	}

	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from another screen the count is rebuilt from the server's add_count and the
		// local marks. Example: add_count 8 with 2 removed and 3 added gives 9 chosen.
		if (goodList!=null && goodList.size()>0 && goodsAdapter!=null) {
			int num = goodList.get(0).getAdd_count() - SharedState.removedIds.size() + SharedState.addedIds.size();
			updateCountText(num);
			goodsAdapter.notifyDataSetChanged();
		}
		
	}
	
}
