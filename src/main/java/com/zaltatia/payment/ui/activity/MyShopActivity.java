/*
 * Shows the user's shop header (logo, name, link) above a paged list of goods, with dialogs to
 * add, manage, edit and delete goods and to share the shop or one good. initViews builds the list
 * and requests page 1, and loadShopInfo fills the header. loadGoodList sends the page request; on
 * success a background thread waits one second and posts the result to mHandler, which appends it,
 * sets hasMore and advances page. The scroll listener asks for the next page when the bottom row
 * shows and hasMore is set. onActivityResult reloads from page 1 when child screens return
 * RESULT_OK, and ShareClickListener and shareGood send a share to the chosen channel.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsData;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.CacheFileUtil;
import unnamed.GoodListAdapter;
import unnamed.HtmlUtil;
import unnamed.ImageDiskCache;
import unnamed.ImageViewLoader;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.StringChecker;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * One onClick handles the header rows, the add-goods dialog rows, the shop-edit dialog and the
 * share dialog's cancel icon, since each registers this activity. The activity also receives QQ
 * share results as the ShareCallback.
 */
public class MyShopActivity extends BaseActivity implements OnClickListener,ShareCallback {
	private TextView titleTv,shopNameTv,shopWebTv;
	private Context context;
	private ImageView headLeftImg;
	private Dialog addGoodsDialog,shareDialog,shopEditDialog;
	private Level_feeInfo levelFee;
	private LinearLayout addGoodLl,shopSetLl,manageGoodLl,emptyLl;
	private RelativeLayout shopRl;
	private RoundImageView photoIv;
	private ListView goodListLv;
	private ShopInfo shopInfo=null;
	private View headerView,footerView;
	private GoodListAdapter goodsAdapter;
	/**分页参数*/
	private int page=1;
	/**
	 * loadingDialog is shared by list loading and deletion. deleteConfirmDialog and tipDialog are
	 * LoadingDialog instances built with confirm listeners.
	 */
	private LoadingDialog loadingDialog,deleteConfirmDialog,tipDialog;
	/**
	 * menuTitles and menuIcons are parallel arrays matched by index.
	 */
	String[] menuTitles={"新增商品","店铺二维码","分享"};
	int[] menuIcons={R.drawable.icon_shop_add,R.drawable.icon_shop_qr,R.drawable.icon_shop_share};
	private GoodsData goodsData;
	/**
	 * The adapter gets this exact list in initViews, so it is changed in place (clear, addAll,
	 * remove) and never replaced.
	 */
	private List<GoodListInfo> goodList=new ArrayList<GoodListInfo>();
	/**
	 * Passed to showShareDialog and ShareClickListener: FlagShop shares the shop, FlagGoods shares
	 * goodList.get(position).
	 */
	private final int FlagShop=0,FlagGoods=1;
	/**
	 * onActivityResult checks only requestAddGood, requestEditShop, requestManageGoods and
	 * requestPerson. typeSelfGood is sent as the "type" extra, not as a request code.
	 */
	private final int requestAddGood=3,requestEditShop=4,requestCode5=5,requestCode6=6,requestCode7=7,typeSelfGood=8,requestCode9=9,requestCode10=10,requestManageGoods=11,requestPerson=12;
	private int shareMode=-1;
	/**
	 * Static flag set to true just before AddGoodActivity is launched. A requestAddGood result
	 * reloads only while it is true and then clears it.
	 */
	public static boolean needRefresh=true;
	private TencentShareApi tencentApi;
	/**
	 * hasMore is set when a page returns exactly 20 items and cleared by the scroll listener
	 * before it asks for more, so each page is requested once.
	 */
	private boolean hasLoadedFlag=false,shopEdited=false,hasMore=false,goodsChanged=false;
	private ClipboardManager clipboard;
	private boolean canRequest=true;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. what==1 carries
	 * a GoodsData page; failure posts 0, which only dismisses the dialog and removes the footer.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			if(msg.what==1){
				emptyLl.setVisibility(View.GONE);
				goodsData=(GoodsData) msg.obj;
				List<GoodListInfo> list=goodsData.getList();
				// Page 1 means a fresh load, so the old rows are dropped before the new ones are
				// appended.
				if(page==1){
					goodList.clear();
				}
				if(list!=null){
					// A full page of 20 suggests more rows may follow. For example, 20 items lets
					// a scroll to the bottom request page 2, while 13 items leave hasMore false
					// after the scroll listener cleared it.
					if(list.size()==20){
						hasMore=true;
					}
					goodList.addAll(list);
					goodsAdapter.notifyDataSetChanged();
				}
				// Checked after merging, so an empty later page does not hide rows already shown.
				if(goodList.size()==0){
					emptyLl.setVisibility(View.VISIBLE);
				}	
				// Advanced on every success, even when the list is null.
				page++;
			}
			// The loading footer goes on both the success and failure paths.
			if(goodListLv.getFooterViewsCount()>0){
				goodListLv.removeFooterView(footerView);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop);
		// Created before any share can start, so onActivityResult can forward results to it.
		tencentApi = TencentShareApi.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		context = this;
		initViews();
		// Called after initViews because its callback writes into header views created there.
		loadShopInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the QQ SDK first and to the Weibo SSO handler at the end, whatever
		// resultCode is, so their share and login flows can finish.
		if(tencentApi!=null){
			tencentApi.onActivityResult(requestCode, resultCode, data);
		}			
		if (resultCode == RESULT_OK) {
			// needRefresh is cleared here, so only one reload happens per launch of
			// AddGoodActivity that set it.
			if(requestCode==requestAddGood && needRefresh){
				page=1;
				goodsChanged=true;
				needRefresh=false;
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
				loadGoodList();
			}else if(requestCode==requestEditShop){
				shopEdited=true;
				loadShopInfo();
			}else if (requestCode == requestManageGoods || requestCode==requestPerson) {
				page = 1;
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				loadGoodList();
			}
		} 
		if(WeiboShare.ssoHandler!=null){
			WeiboShare.ssoHandler.authorizeCallback(requestCode, resultCode, data);
		}
	}

	private void initViews() {
		// levelFee must be read before initAddGoodsDialog, which parses its id as an int; a
		// non-numeric id throws NumberFormatException.
		levelFee=UserDataStore.getInstance(this).loadUserInfo().getProfile().getLevel();
		initAddGoodsDialog();	
		headLeftImg = (ImageView) findViewById(R.id.head_img_left);
		headLeftImg.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText(getResources().getString(R.string.myshop));
		// Header and footer are inflated without a parent because the ListView attaches them
		// itself.
		headerView=LayoutInflater.from(context).inflate(R.layout.goodlist_header, null);
		footerView=LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addGoodLl=(LinearLayout)headerView.findViewById(R.id.add_good_ll);
		addGoodLl.setOnClickListener(this);
		shopRl=(RelativeLayout)headerView.findViewById(R.id.shop_rl);
		shopRl.setOnClickListener(this);
		shopSetLl=(LinearLayout)headerView.findViewById(R.id.shop_set_ll);
		shopSetLl.setOnClickListener(this);
		manageGoodLl=(LinearLayout)headerView.findViewById(R.id.manage_good_ll);
		manageGoodLl.setOnClickListener(this);
		headerView.findViewById(R.id.share_good).setOnClickListener(this);
		headerView.findViewById(R.id.o2o_good).setOnClickListener(this);
		photoIv=(RoundImageView)headerView.findViewById(R.id.photo_iv);
		shopNameTv=(TextView)headerView.findViewById(R.id.shopname_tv);
		shopWebTv=(TextView)headerView.findViewById(R.id.shopweb_tv);
		headerView.findViewById(R.id.qr_code_ll).setOnClickListener(this);
		emptyLl=(LinearLayout)findViewById(R.id.not_goods_ll);
		goodListLv=(ListView)findViewById(R.id.goodlist_lv);
		// The header is added before the adapter, so it takes list position 0 and every goods row
		// is shifted by one.
		goodListLv.addHeaderView(headerView);
		goodsAdapter = new GoodListAdapter(goodList,this,goodListLv);
		// On older Android versions a footer can be added after setAdapter only if one was added
		// before it, so a footer is added here and removed at once to allow the later
		// addFooterView in onScroll.
		goodListLv.addFooterView(footerView);
		goodListLv.setAdapter(goodsAdapter);
		goodListLv.removeFooterView(footerView);
		goodListLv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so position p maps to goodList index p-1; for example,
				// a tap on position 3 opens goodList.get(2).
				if(position>0){
					Bundle bundle=new Bundle();
					bundle.putString("url", goodList.get(position-1).getWap());
					bundle.putString("title", "商品详情");
					startIntentPost(MyShopActivity.this,GoodsWeiViewActivity.class, bundle);
				}
				
			}
			
		});
		// Must exist before any response arrives, because mHandler and onScroll call loadingDialog
		// without a null check.
		loadingDialog=new LoadingDialog(context);	
		goodListLv.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {			
				// When the last visible index plus one equals the total, the bottom is showing.
				// For example, first 5 + visible 8 = 13 of 13 rows. The total includes the header.
				int totalcount = firstVisibleItem+visibleItemCount;
                if(totalcount==totalItemCount&&hasMore&&totalItemCount>0) {
                	// Cleared before the request, because onScroll fires many times while the
                	// bottom stays in view and would otherwise send duplicate requests.
                	hasMore=false;
                	// The dialog is shown only for page 1; later pages show the footer row
                	// instead.
                	if(!loadingDialog.isShowing()&&page==1){
                		loadingDialog.show();
                	}      	
                	loadGoodList();
                	goodListLv.addFooterView(footerView);
                }		
			}
			
		});
		// First page request. hasMore starts false, so the scroll listener does nothing until this
		// returns.
		loadGoodList();
	}
	
	private void loadShopInfo(){
		RequestParam param=new RequestParam(ApiUrls.shopInfoUrl, null,this,28);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener(){
			public void onSuccess(Object result) {
				// The shop is cached in UserDataStore and shown in the header. The logo URL is
				// baseUrl plus the relative logo path at 60x60, the same URL and size the WeChat
				// share uses to find the cached file.
				shopInfo = (ShopInfo) result;
				UserDataStore.getInstance(MyShopActivity.this).saveShopInfo(shopInfo);
				shopNameTv.setText(shopInfo.getName());
				shopWebTv.setText(shopInfo.getWap());
				ImageViewLoader.getInstance().load(AppConfig.baseUrl+shopInfo.getLogo(), 60, 60, photoIv,2);
				if(!shopEdited){
					shopEdited=false;
				}
			}

			@Override
			public void onFailure(String message) {
				// On failure the header keeps whatever it showed before, and only the server
				// message is shown.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.dismiss_iv:
			addGoodsDialog.dismiss();
			break;
		// Started for result with requestManageGoods, so returning with RESULT_OK reloads page 1.
		case R.id.supplier_ll:
			addGoodsDialog.dismiss();
			Intent toSupplier = new Intent(context, SupplierMainActivity.class);
			startActivityForResult(toSupplier, requestManageGoods);
			break;
		case R.id.self_good_ll:
			addGoodsDialog.dismiss();
			// Set before launch so the requestAddGood result triggers a reload.
			needRefresh=true;
			Intent toAddGoodActivity = new Intent(context, AddGoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", typeSelfGood);
			toAddGoodActivity.putExtras(bundle);
			startActivityForResult(toAddGoodActivity,
					requestAddGood);
			break;
		case R.id.person_ll:{
			
			addGoodsDialog.dismiss();
			Intent toIndividualMarket;
			
				toIndividualMarket = new Intent(context, IndividualMarketActivity.class);
				startActivityForResult(toIndividualMarket, requestPerson);
			break;
		}
		// Started without a result code, so the list is not refreshed when this screen returns.
		case R.id.direct_supply_ll:
			addGoodsDialog.dismiss();
			Intent toShopDirectSupplyActivityIntent = new Intent(context,ShopDirectSupplyListActivity.class);
			Bundle toShopDirectSupplyActivityBundle = new Bundle();
			toShopDirectSupplyActivityBundle.putInt("resource", 0);
			
			toShopDirectSupplyActivityIntent.putExtras(toShopDirectSupplyActivityBundle);
			startActivity(toShopDirectSupplyActivityIntent);
			break;

		case R.id.share_good:
			// Shop shares pass position -1; ShareClickListener reads position only for FlagGoods.
			shareMode = FlagShop;
			showShareDialog(shareMode, -1);
			break;
		case R.id.o2o_good:
				startIntent(MyShopActivity.this,YunPayActivity.class);
			
			break;

		case R.id.add_good_ll:
			addGoodsDialog.show();
			break;

		case R.id.manage_good_ll:
			Intent toManageGoodsActivity = new Intent(context, ManageGoodsActivity.class);
			Bundle bundle1 = new Bundle();
			// shopInfo is null until the shop request succeeds. count comes from the last loaded
			// page, or "0" before any page has loaded.
			bundle1.putSerializable("shopInfo", shopInfo);
			if (goodsData!=null) {
				bundle1.putString("count", goodsData.getCount());
			}else{
				bundle1.putString("count", "0");
			}
			
			toManageGoodsActivity.putExtras(bundle1);
			startActivityForResult(toManageGoodsActivity, requestManageGoods);
			break;
		case R.id.shop_set_ll:
			Intent toShopSettingActivity = new Intent(context, ShopSettingActivity.class);
			startActivity(toShopSettingActivity);
			break;
		case R.id.shop_rl:{
			// Taps are ignored until the shop request has filled shopInfo.
			if(shopInfo==null){
				break;
			}
			Bundle shopBundle = new Bundle();
			shopBundle.putString("url", shopInfo.getWap());
			shopBundle.putString("title", "我的微店");
			startIntentPost(MyShopActivity.this,GoodsWeiViewActivity.class, shopBundle);
			break;
		}
		case R.id.edit_shop_tv:
			shopEditDialog.dismiss();
			// Flag 1 opens CreateShopActivity for editing, and its requestEditShop result reloads
			// the header.
			Intent toCreateShopActivity=new Intent(this,CreateShopActivity.class);
			Bundle _bundle=new Bundle();
			_bundle.putInt("flag", 1);
			toCreateShopActivity.putExtras(_bundle);
			startActivityForResult(toCreateShopActivity, requestEditShop);
			break;
		case R.id.cancle_tv:
			shopEditDialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.qr_code_ll:
			Intent toShopQrActivity=new Intent(context,ShopQrActivity.class);
			Bundle bund=new Bundle();
			// Same count rule as the manage screen: last page's count, or "0".
			if (goodsData!=null) {
				bund.putString("count", goodsData.getCount());
			}else{
				bund.putString("count", "0");
			}
			toShopQrActivity.putExtras(bund);
			startActivity(toShopQrActivity);
			break;
		case R.id.cancle_iv:
			shareDialog.dismiss();
			break;

		default:
			break;
		}
	}

	private void loadGoodList(){
		// Request body asks for status "1" and the current page as a string, for example "2" for
		// the second page.
		GoodListInfo goodListInfo = new GoodListInfo();
		goodListInfo.setStatus("1");
		goodListInfo.setP(page+"");
		RequestParam param = new RequestParam(ApiUrls.goodsListsNewUrl, goodListInfo, this,
				9);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener(){
			public void onSuccess(Object result) {
				// The one-second wait runs on a worker thread, and the result reaches the UI only
				// through mHandler on the main thread.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message msg=mHandler.obtainMessage(1);
							msg.obj=result;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}).start();
			}

			@Override
			public void onFailure(String message) {
				// On failure page is not advanced, so the next load asks for the same page. The
				// later message 0 clears the dialog and footer.
				canRequest=true;
				ShowToast(MyShopActivity.this, getResources().getString(R.string.no_data));
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message msg=mHandler.obtainMessage(0);
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}).start();
				
				
			}
			
		});
	}

	/**
	 * Built once during init and reused; every row sends its click to this activity's onClick.
	 */
	private void initAddGoodsDialog() {
		addGoodsDialog = new Dialog(context, R.style.DialgoStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.addgoods_dialog, null);
		Window window = addGoodsDialog.getWindow();
		
		LinearLayout preson_linear=(LinearLayout)view.findViewById(R.id.person_ll);
		UserDataStore.getInstance(this).loadUserInfo().getProfile().getLevel().getId();
		preson_linear.setVisibility(View.VISIBLE);
		view.findViewById(R.id.supplier_ll).setOnClickListener(this);
		LinearLayout self_good_ll = (LinearLayout) view.findViewById(R.id.self_good_ll);
		self_good_ll.setOnClickListener(this);
		LinearLayout person_ll = (LinearLayout) view.findViewById(R.id.person_ll);
		person_ll.setOnClickListener(this);
		// Throws NumberFormatException if the level id is not numeric.
		int cuLevel=Integer.parseInt(levelFee.getId());
		view.findViewById(R.id.dismiss_iv).setOnClickListener(this);
		LinearLayout direct_supply_ll = (LinearLayout) view.findViewById(R.id.direct_supply_ll);
		direct_supply_ll.setOnClickListener(this);
		window.setContentView(view);
	}

	/**
	 * A new dialog replaces shareDialog on each call. Each row gets its own ShareClickListener
	 * holding the same position and flag.
	 */
	public void showShareDialog(int flag, int position) {
		shareDialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = shareDialog.getWindow();
		View view = LayoutInflater.from(context).inflate(
				R.layout.select_share_dialog, null);
		ImageView cancle_iv = (ImageView) view.findViewById(R.id.cancle_iv);
		cancle_iv.setOnClickListener(this);
		LinearLayout qq_share_ll = (LinearLayout) view
				.findViewById(R.id.qq_share_ll);
		qq_share_ll.setOnClickListener(new ShareClickListener(position, flag));
		LinearLayout weixin_share_ll = (LinearLayout) view
				.findViewById(R.id.weixin_share_ll);
		weixin_share_ll
				.setOnClickListener(new ShareClickListener(position, flag));
		LinearLayout phone_share_ll = (LinearLayout) view
				.findViewById(R.id.phone_share_ll);
		phone_share_ll.setOnClickListener(new ShareClickListener(position,
				flag));
		LinearLayout friend_share_ll = (LinearLayout) view
				.findViewById(R.id.friend_share_ll);
		friend_share_ll.setOnClickListener(new ShareClickListener(position,
				flag));
		LinearLayout qq_space_share_ll = (LinearLayout) view
				.findViewById(R.id.qq_space_share_ll);
		qq_space_share_ll.setOnClickListener(new ShareClickListener(position,
				flag));
		LinearLayout tencent_weibo_share_ll = (LinearLayout) view
				.findViewById(R.id.tencent_weibo_share_ll);
		tencent_weibo_share_ll.setOnClickListener(new ShareClickListener(
				position, flag));
		LinearLayout save_qr_ll = (LinearLayout) view
				.findViewById(R.id.save_qr_ll);
		save_qr_ll.setOnClickListener(new ShareClickListener(position, flag));
		LinearLayout copy_line_ll = (LinearLayout) view
				.findViewById(R.id.copy_line_ll);
		copy_line_ll.setOnClickListener(new ShareClickListener(position, flag));
		LinearLayout sina_line_ll = (LinearLayout) view
				.findViewById(R.id.sina_space_share_ll);
		sina_line_ll.setOnClickListener(new ShareClickListener(position, flag));
		window.setContentView(view);
		// full width, anchored at the bottom of the screen
		window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		shareDialog.show();

	}

	/**
	 * Reads shopInfo and goodList at click time, not when the dialog was built, so for FlagGoods
	 * the stored position must still be a valid goodList index.
	 */
	class ShareClickListener implements OnClickListener {
		private int position, flag;

		public ShareClickListener(int position, int flag) {
			this.position = position;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			// When the shop is unknown or unnamed, a fixed fallback name is used in the shop
			// description, name plus a greeting suffix.
			String name=shopInfo!=null?shopInfo.getName():"";
			if(StringChecker.getInstance().isEmptyString(name)){
				name="云商微店";
			}
			switch (v.getId()) {
			case R.id.qq_share_ll:
				shareDialog.dismiss();
				shareGood(position, flag);				
				break;
			// WeChat needs a local thumbnail. The path is rebuilt from the image URL and size:
			// 400x100 for goods, and 60x60 for the shop as in loadShopInfo. If the file does not
			// decode, a toast is shown instead of sharing.
			case R.id.weixin_share_ll:
				shareDialog.dismiss();
				Logger.log("微信分享好友");
				if(flag==FlagGoods){
					GoodListInfo info1 = goodList.get(position);
					String thumbPath1=ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl+info1.getThumb(), 400, 100);
					// The bitmap only tests that the cached file exists and decodes; shareWebpage
					// gets the path, not the bitmap.
					Bitmap bitmap = BitmapFactory.decodeFile(thumbPath1);
					if(bitmap!=null){
						WeChatShare.getInstance().shareWebpage(0,info1.getWap(),info1.getName(),HtmlUtil.toPlainText(info1.getDesc()),thumbPath1,MyShopActivity.this);
					}else{
						Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
					}
					
				}else if(flag==FlagShop){
					if(shopInfo!=null){
						String thumbPath=ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl+shopInfo.getLogo(), 60, 60);
						Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
						if(bitmap!=null){
							WeChatShare.getInstance().shareWebpage(0,shopInfo.getWap(),shopInfo.getName(),name+",欢迎您！",thumbPath,MyShopActivity.this);
						}else{
							Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
						}						
					}else{
						Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
					}				
				}				
				break;
			case R.id.friend_share_ll:
				shareDialog.dismiss();
				Logger.log("微信分享朋友圈");
				// Same as the previous case except that shareWebpage gets 1 as its first argument
				// instead of 0.
				if(flag==FlagGoods){
					GoodListInfo info2 = goodList.get(position);
					String thumbPath2=ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl+info2.getThumb(), 400, 100);
					Bitmap bitmap = BitmapFactory.decodeFile(thumbPath2);
					if(bitmap!=null){
						WeChatShare.getInstance().shareWebpage(1,info2.getWap(),info2.getName(),HtmlUtil.toPlainText(info2.getDesc()),thumbPath2,MyShopActivity.this);
					}else{
						Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
					}
					
				}else if(flag==FlagShop){
					if(shopInfo!=null){
						String thumbPath=ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl+shopInfo.getLogo(), 60, 60);
						Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
						if(bitmap!=null){
							WeChatShare.getInstance().shareWebpage(1,shopInfo.getWap(),shopInfo.getName(),name+",欢迎您！",thumbPath,MyShopActivity.this);
						}else{
							Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
						}						
					}else{
						Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
					}					
				}				
				break;
			case R.id.phone_share_ll:
				shareDialog.dismiss();
				if(flag==FlagGoods){
					GoodListInfo info3 = goodList.get(position);
					// Request code 1002 matches no branch in onActivityResult, so its result only
					// reaches the SDK forwarding calls.
					startActivityForResult(WeChatShare.getInstance().buildTextIntent(info3.getName(),info3.getName()+":"+info3.getWap()), 1002);//短信分享
				}else if(flag==FlagShop&&shopInfo!=null){
					startActivityForResult(WeChatShare.getInstance().buildTextIntent(shopInfo.getName(),getResources().getString(R.string.shap_shop)+" "+shopInfo.getWap()), 1002);//短信分享
				}				
				shareDialog.dismiss();
				break;
			case R.id.sina_space_share_ll:
				shareDialog.dismiss();
				// Stops shop shares before the lookups below, which would dereference a null
				// shopInfo.
				if(flag==FlagShop&&shopInfo==null){
					break;
				}
				String imgPath=null;
				String title=null;
				String des=null;
				String url=null;
				if(flag==FlagGoods){
					GoodListInfo info1 = goodList.get(position);
					imgPath=ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl+info1.getThumb(), 400, 100);
					url = info1.getWap();
					title=info1.getName();
					des=HtmlUtil.toPlainText(info1.getDesc());
				}else if(flag==FlagShop){
					// The shop image path comes from CacheFileUtil's directory and file name,
					// while goods use ImageDiskCache's sized path.
					imgPath = CacheFileUtil.getDirPath(context, AppConfig.imagePrefix)+"/"+CacheFileUtil.getFileName(AppConfig.baseUrl+shopInfo.getLogo());
					url = shopInfo.getWap();
					title=shopInfo.getName();
					des=name+",欢迎您！";
				}
				WeiboShare weiboUtil=new WeiboShare(MyShopActivity.this);
				weiboUtil.shareWebpage(MyShopActivity.this,imgPath, title, des, url,0);
				break;
			case R.id.save_qr_ll:
				shareDialog.dismiss();
				
				if(flag==FlagGoods){
					// The goods QR screen gets the good's link, thumb and name plus the shop name,
					// which is empty if the shop has not loaded.
					Intent toGoodsQrActivity=new Intent(context,GoodsQrActivity.class);
					Bundle bund=new Bundle();
					bund.putString("url", goodList.get(position).getWap());
					bund.putString("name", shopInfo!=null?shopInfo.getName():"");
					bund.putString("thumb", goodList.get(position).getThumb());
					bund.putString("goodname", goodList.get(position).getName());
					toGoodsQrActivity.putExtras(bund);
					startActivity(toGoodsQrActivity);
				}else if(flag==FlagShop){
					Intent toShopQrActivity=new Intent(context,ShopQrActivity.class);
					Bundle bund=new Bundle();
					if (goodsData!=null) {
						bund.putString("count", goodsData.getCount());
					}else{
						bund.putString("count", "0");
					}
					
					toShopQrActivity.putExtras(bund);
					startActivity(toShopQrActivity);
				}				
				
				break;
			case R.id.copy_line_ll:
				shareDialog.dismiss();
				ClipboardManager cmb1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The shop link is copied only once shopInfo has loaded; otherwise nothing happens
				// and no toast is shown.
				if(flag==FlagGoods){
					ClipData clipData = ClipData.newPlainText("good wap", goodList.get(position).getWap());					
					cmb1.setPrimaryClip(clipData);
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				}else if(flag==FlagShop&&shopInfo!=null){
					ClipData clipData = ClipData.newPlainText("shop wap", shopInfo.getWap());					
					cmb1.setPrimaryClip(clipData);
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				}			
				break;
			
			// These cases act on goodList.get(position): edit, confirm delete, open the detail
			// page, and copy name plus link.
			case R.id.edit_iv:
				editGood(position);
				break;
			case R.id.shanchu:
				shareDialog.dismiss();
				confirmDeleteGood(position);
				break;		
			case R.id.yulan:{
				Bundle bundle= new Bundle();
				bundle.putString("url", goodList.get(position).getWap());
				bundle.putString("title", "商品详情");
				startIntentPost(MyShopActivity.this,GoodsWeiViewActivity.class, bundle);
				shareDialog.dismiss();
				break;	
			}
			case R.id.fuzhi:
				GoodListInfo goodInfo=goodList.get(position);
				// The clipboard service is fetched once and kept in a field for later copies.
				if(clipboard==null){
					clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				}
				ClipData cd=ClipData.newPlainText("goodInforamtion", "商品名称:"+goodInfo.getName()+" 地址:"+goodInfo.getWap());
				clipboard.setPrimaryClip(cd);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				break;		
			default:
				break;
			}
		}

	}

	/**
	 * A numeric type other than 0 only shows a notice. Type 0 opens AddGoodActivity with the good
	 * and type 32 for result requestAddGood, with needRefresh set so the list reloads on return. A
	 * non-numeric type throws NumberFormatException.
	 */
	public void editGood(int position) {
		GoodListInfo entity=goodList.get(position);
		int type=Integer.parseInt(entity.getType());
		if(type!=0){
			showDistributorTip();
		}else{
			Intent toAddGoodActivity=new Intent(context,AddGoodActivity.class);
			Bundle bundle4=new Bundle();
			bundle4.putSerializable("goods", goodList.get(position));
			bundle4.putInt("type", 32);
			needRefresh=true;
			toAddGoodActivity.putExtras(bundle4);
			startActivityForResult(toAddGoodActivity, requestAddGood);
		}		
	}

	public void deleteGood(final int position) {
		// If loadingDialog were null it would be created but not shown; in practice initViews has
		// already created it, so it is shown.
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog(context);
		}else{
			loadingDialog.show();
		}		
		GoodListInfo entity=goodList.get(position);
		RequestParam requestParam=new RequestParam(ApiUrls.goodsDeleteUrl, entity, this, 31);
		RequestManager.getInstance().sendRequest(requestParam, new RequestManager.ResultListener(){
			@Override
			public void onSuccess(Object result) {
				Toast.makeText(context, (String)result, Toast.LENGTH_SHORT).show();
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// Removes by object, not by index, so the entity captured before the request is
				// the one taken out, even if rows moved meanwhile.
				goodList.remove(entity);	
				if(goodList.size()==0){
					emptyLl.setVisibility(View.VISIBLE);
				}
				// The server's result is cast to String and shown as the toast message before the
				// list is updated.
				goodsAdapter.setGoodsList(goodList);			
			}

			@Override
			public void onFailure(String message) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	
	private void showDistributorTip(){		
		// The confirm button only dismisses the notice, and cancel does nothing.
		tipDialog = new LoadingDialog(this, "提示",1,new LoadingDialog.ConfirmDialogListener(){
			@Override
			public void onConfirm() {
				tipDialog.dismiss();			
			}

			@Override
			public void onCancel() {
			}
			
		});
		TextView content=new TextView(this);
		content.setText("分销商品，无权限编辑");
		tipDialog.addContent(content);
	}
	
	public void confirmDeleteGood(final int position) {
		// position is captured when the dialog is built. Confirm dismisses the dialog, then
		// deletes; cancel only dismisses.
		deleteConfirmDialog = new LoadingDialog(context, "警告",2,new LoadingDialog.ConfirmDialogListener(){
			@Override
			public void onConfirm() {
				deleteConfirmDialog.dismiss();
				deleteGood(position);			
			}

			@Override
			public void onCancel() {
				deleteConfirmDialog.dismiss();
				
			}
			
		});
		TextView content=new TextView(this);
		content.setText("您确定要删除该商品吗？");
		deleteConfirmDialog.addContent(content);
	}

	/**
	 * QQ gets a remote image URL (baseUrl plus path) rather than a local file, and this activity
	 * as the result callback.
	 */
	private void shareGood(int position,int flag){		
		if(flag==FlagGoods){//商品
			GoodListInfo goodlist = goodList.get(position);
			Bundle qqShareParams = WeChatShare.getInstance().buildWebpageBundle(goodList.get(position).getWap(), new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(goodlist.getThumb()).toString(), goodlist.getName(), HtmlUtil.toPlainText(goodlist.getDesc()), "云商客");		
			tencentApi.shareToQQ(MyShopActivity.this, qqShareParams, MyShopActivity.this);
		}else if(flag==FlagShop){//店铺
			String name=shopInfo!=null?shopInfo.getName():"";
			if(StringChecker.getInstance().isEmptyString(name)){
				name="云商微店";
			}			
			// Each shopInfo field falls back to an empty string, so a shop share still goes out
			// before the shop request finishes.
			Bundle shopShare = WeChatShare.getInstance().buildWebpageBundle(shopInfo!=null?shopInfo.getWap():"",new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(shopInfo!=null?shopInfo.getLogo():"").toString(),shopInfo!=null?shopInfo.getName():"", new StringBuilder(String.valueOf(name)).append(",欢迎您！").toString(),"云商客");
			tencentApi.shareToQQ(this,shopShare, this);
		}
		shareDialog.dismiss();
	}
 
		/**
		 * QQ share outcomes arrive here because shareGood passes this activity as the callback;
		 * each one logs and shows a toast.
		 */
		@Override
		public void onCancel() {
			Logger.log("分享取消");
			Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
			
		}
	
		@Override
		public void onError(ShareError error) {
			// Logs the error code, message and detail together so a failed share can be traced.
			Logger.log("onError:" + "code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:"+ error.errorDetail);
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			
		}
	
		@Override
		public void onComplete(Object result) {
			Logger.log("分享成功");
			Toast.makeText(MyShopActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			
		}

	
}
