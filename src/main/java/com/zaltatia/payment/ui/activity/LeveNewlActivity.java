/*
 * Shows the user's current membership level with its fee rates. For level 1 it also shows the next
 * level's rates and an upgrade button that starts a payment. onCreate sends the level-list
 * request, and that request's callback runs showLevel, which sets the head images and requests
 * rate lists. Each rate response becomes a set of pages, one per payment type, shown in one of two
 * ViewPagers. levelList and pendingLevel are shared between these callbacks and the upgrade click,
 * which turns pendingLevel back into an index into levelList and requests an upgrade order before
 * opening the payment screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.FeeRateAdapter;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.UserDataStore;

public class LeveNewlActivity extends BaseActivity implements View.OnClickListener {

	private TextView levelNameView, nextLevelNameView;
	private TextView titleView;
    private ImageView headImage, nextHeadImage, dotImage;
    private ViewPager pager, nextPager;
    private ArrayList<View> pageViews;

    private LinearLayout dotContainer, upgradeLayout;
    /**
     * Indicator images for pager only, one per page. They are rebuilt each time showPages fills
     * that pager, and onPageSelected indexes into them.
     */
    private ImageView[] dots;
  
    /**
     * Holds the rates of the payment type last filtered in addRatePage; it is reassigned on every
     * call.
     */
    private ArrayList<fee_rateInfo> rateList;
    /**
     * Set by the level-list request and indexed by position in showCurrentLevel and payUpgrade, so
     * it is unset until that request succeeds.
     */
    private ArrayList<Level_feeInfo> levelList;

   
    
    /**
     * currentLevel is the profile's level id. showLevel sets pendingLevel to one less, and
     * onUpgradeClick adds 1 back. Example: id 1 gives pendingLevel 0, then payUpgrade(1).
     */
    private int currentLevel, pendingLevel;
    private ProgressDialog progressDialog;
	private UserDataStore userManager;
   
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_level);
        userManager = UserDataStore.getInstance(this);
        initViews();
        // showLevel, reached from this request's success callback, reads currentLevel and
        // progressDialog, which are assigned a few lines below.
        loadLevelInfo();
        setupListeners();
        // The profile's level id must be integer text; parseInt throws otherwise.
        currentLevel = Integer.parseInt(userManager.loadUserInfo().getProfile().getLevel()
				.getId());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("获取信息,请稍等...");
    }

    void initViews() {
        headImage = (ImageView) findViewById(R.id.leve_img_head);
        nextHeadImage = (ImageView) findViewById(R.id.leve_img_gotohead);
        titleView=(TextView)findViewById(R.id.head_text_title);
        levelNameView = (TextView) findViewById(R.id.leve_text_leve_name);
        nextLevelNameView = (TextView) findViewById(R.id.leve_text_gotoleve_name);
        pager = (ViewPager) findViewById(R.id.pager);
        nextPager = (ViewPager) findViewById(R.id.goto_pager);
        dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
        upgradeLayout = (LinearLayout) findViewById(R.id.liner_goto);
        titleView.setText("我的级别");
    }

    void loadLevelInfo() {
        RequestParam param = new RequestParam(ApiUrls.levelFeeItemsUrl,
                "", this, 30);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            public void onSuccess(Object result) {
                // The result is cast to the level list without a check, then the screen is drawn
                // for currentLevel. On failure nothing is shown and levelList stays unset.
                levelList = (ArrayList<Level_feeInfo>) result;
                showLevel(currentLevel);
            }
            public void onFailure(String errorMsg) {
            }
        });
    }

    void setupListeners() {
    	findViewById(R.id.head_img_left).setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {

                // Marks the dot at position as selected and greys the rest; dots is rebuilt by
                // each showPages call that fills this pager, so position must stay
                // below its current length.
                for (int i = 0; i < dots.length; i++) {
                    dots[position].setBackgroundResource(R.drawable.point_sel_bull);
                    if (position != i) {
                        dots[i].setBackgroundResource(R.drawable.point_nor_grey);
                    }
                }
            }

            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    void showCurrentLevel() {
        levelNameView.setText(userManager.loadUserInfo().getProfile().getLevel()
				.getName());
		
        String level_id = userManager.loadUserInfo().getProfile().getLevel()
				.getId();
        switch (Integer.parseInt(level_id)) {
        // Level 1 is the only case that offers an upgrade. The next level's name comes from
        // levelList index 1, so that list needs at least two entries. The upgrade layout is shown,
        // and rates for lfid 2 are requested into nextPager. Ids 2 to 5 set only the head image,
        // and any other id changes nothing.
        case 1:
            headImage.setBackgroundResource(R.drawable.icon_state_cj);
            nextHeadImage.setBackgroundResource(R.drawable.icon_state_zs);
            
            nextLevelNameView.setText("升级到"+levelList.get(1).getName());
            upgradeLayout.setVisibility(View.VISIBLE);
            
            loadRates(2, true);
            break;
        case 2:
        	  headImage.setBackgroundResource(R.drawable.icon_state_zs);
        	break;
        case 3:
        	  headImage.setBackgroundResource(R.drawable.icon_state_dl);
        	break;
        case 4:
        	  headImage.setBackgroundResource(R.drawable.icon_state_qd);
        	break;
        case 5:
        	  headImage.setBackgroundResource(R.drawable.icon_state_sd);
        	break;
        default:
            break;
        }

       

    }

    void showPages(ArrayList<fee_rateInfo> mylevel_list,
            boolean isShow) {
        // A new list each call, so an adapter built earlier keeps its own pages.
        pageViews = new ArrayList<View>();

        // Payment type ids "1" to "4" are tried in order. Each id with at least one rate becomes
        // one page, so there are 0 to 4 pages; rates only for ptid 1 and 3 give two pages.
        for (int i = 1; i < 5; i++) {
            addRatePage(mylevel_list,
                    new StringBuilder(String.valueOf(i)).toString(), isShow);
        }

        // Dots are built only for the main pager (isShow false); nextPager gets none.
        if (!isShow) {
        dots = new ImageView[pageViews.size()];
        dotContainer.removeAllViews();
        for (int i = 0; i < pageViews.size(); i++) {
            dotImage = new ImageView(this);
            // LayoutParams values are pixels: each dot is 10 by 10 px with 5 px on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);
            dotImage.setLayoutParams(layoutParams);
            dots[i] = dotImage;

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.point_sel_bull);
            } else {
                dots[i].setBackgroundResource(R.drawable.point_nor_grey);
            }
            dotContainer.addView(dots[i]);
        }
        }
        Logger.debug("isShow="+isShow);
        if (!isShow) {
        	Logger.debug("isShow="+1);
            // Each call replaces the chosen pager's adapter and returns it to the first page.
            PageAdapter mAdapter = new PageAdapter(pageViews);
            pager.setAdapter(mAdapter);
            pager.setCurrentItem(0);
        } else {
        	Logger.debug("isShow="+2);
            PageAdapter mAdapter = new PageAdapter(pageViews);
            nextPager.setAdapter(mAdapter);
            nextPager.setCurrentItem(0);
        }
    }

    void addRatePage(ArrayList<fee_rateInfo> list, String ptid, Boolean isShow) {
        rateList = new ArrayList<fee_rateInfo>();
        for (int i = 0; i < list.size(); i++) {
            // Plain string equality, so getPtid must be non-null and match "1" to "4" exactly.
            if (list.get(i).getPtid().equals(ptid)) {
                rateList.add(list.get(i));
            }
        }
        // An empty filter result adds no page, so a payment type without rates is skipped.
        if (rateList != null && rateList.size() > 0)
            pageViews.add(createPageView(rateList, isShow));
    }

    private View createPageView(ArrayList<fee_rateInfo> list, Boolean isShow) {
        View view = LayoutInflater.from(this).inflate(R.layout.level_listview,
                null);
    	View head = LayoutInflater.from(this).inflate(R.layout.level_pay_head,
            null);
        ListView listview = (ListView) view.findViewById(R.id.listview);       
    	TextView text_pay_name=(TextView) head.findViewById(R.id.level_pay_name);
    	// The header shows the payment type name of the first entry; addRatePage only calls here
    	// with a non-empty list.
    	text_pay_name.setText(list.get(0).getPt_name());
    	   
        listview.addHeaderView(head);
        FeeRateAdapter adapter = new FeeRateAdapter(this, list, isShow);
        listview.setAdapter(adapter);
        return view;
    }


    /**
     * Serves a fixed list of views. instantiateItem adds a view to the pager and returns that view
     * as its key, so isViewFromObject compares by identity, and destroyItem removes the same view.
     * It uses the View-container overloads of PagerAdapter.
     */
    class PageAdapter extends PagerAdapter {
        private List<View> pages;

        public PageAdapter(List<View> list) {
            pages = list;
        }

        public void startUpdate(View container) {

        }

        public void destroyItem(View container, int position, Object object) {
            if (pages != null && pages.size() > 0)
                ((ViewPager) container).removeView(pages.get(position));

        }

        public void finishUpdate(View container) {

        }

        public int getCount() {
            return pages.size();
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation, matching the
         * empty restoreState.
         */
        public Parcelable saveState() {
            return null;
        }

    }

    
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.liner_goto:
		    onUpgradeClick();
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
    }

    void showLevel(int levelId) {
        // For level 1, two rate requests run: the nextPager one from showCurrentLevel and the one
        // below. Each callback dismisses this dialog, so the first to return hides it.
        progressDialog.show();
        showCurrentLevel();
        loadRates(levelId, false);
        // Stored as an index into levelList for onUpgradeClick.
        pendingLevel = levelId - 1;
    }

    /**
     * lfid is sent as a string. isSecond true fills nextPager, and false fills pager along with
     * its dots.
     */
    private void loadRates(int lfid, final boolean isSecond) {
        RegisterInfo registerInfo = new RegisterInfo();
     registerInfo.setLfid(new StringBuilder(
                String.valueOf(lfid)).toString());
        RequestParam param = new RequestParam(
                ApiUrls.levelFeeRateUrl, registerInfo, this, 5);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            public void onSuccess(Object result) {
                RateData rataData = (RateData) result;
                showPages((ArrayList<fee_rateInfo>) rataData.getList(),
                        isSecond);
                progressDialog.dismiss();
            }

            public void onFailure(String errorMsg) {
                Toast.makeText(LeveNewlActivity.this, errorMsg,
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    void payUpgrade(int level) {
    	RegisterInfo params = new RegisterInfo();
    	// level is an index into levelList, not a level id. The amount is deposit plus upgrade fee
    	// as floats, for example "100" and "50.5" give "150.5"; both fields must parse as floats.
    	String lfid = levelList.get(level).getId();
		float upgradeFee = Float.parseFloat(levelList.get(level).getFee_upgrade());
        String total=String.valueOf(Float.parseFloat(levelList.get(level).getDeposit())+upgradeFee);
        final String money=new StringBuilder(total).toString();
    	
        params.setLfid(lfid);
        String url = ApiUrls.upgradeUrl;
        RequestParam param = new RequestParam(url, params, this, 6);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            public void onSuccess(Object result) {
            	// The success result is the order number string. It goes to PayActivity as "no"
            	// together with the amount and fixed payment settings.
            	final String sn = (String) result;
    			Bundle bundle = new Bundle();
    			bundle.putString("no", sn);
    			bundle.putString("title", "腾付通支付");
    			bundle.putString("money", money);
    			bundle.putString("type_name", "升级");
    			bundle.putString("pay_type",
    					"tftpay::spot");
    			bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
    			bundle.putString("order_type", "3");
    			startIntentPost(LeveNewlActivity.this,
    					PayActivity.class, bundle);
                // Both outcomes dismiss the dialog shown in onUpgradeClick.
                progressDialog.dismiss();
            }

            public void onFailure(String errorMsg) {
                ShowToast(LeveNewlActivity.this, errorMsg);
                progressDialog.dismiss();
            }
        });
    }

    public void onUpgradeClick() {

        // Profile status "2" leads to the prompt below and any other value proceeds to payment;
        // the status must be non-null.
        String is_examine = userManager.loadUserInfo().getProfile().getStatus();
        Logger.debug("is_examine="+is_examine);
        if (is_examine.equals("2")) {
          // Confirm opens PersonalInformationActivity and cancel does nothing. The message text is
          // added after construction through addContent.
          LoadingDialog dialogUtil=new LoadingDialog(this,"提示",1,new LoadingDialog.ConfirmDialogListener(){

							public void onConfirm() {
								Intent toPersonalInformationActivity=new Intent(LeveNewlActivity.this,PersonalInformationActivity.class);
								startActivity(toPersonalInformationActivity);
							}

							public void onCancel() {
								
							}
          });
          TextView content=new TextView(this);
          content.setText("请完善资料");
          dialogUtil.addContent(content);
          
        } else {
            progressDialog.show();
            // pendingLevel + 1 equals the level passed to showLevel. For level 1 that is index 1,
            // the same levelList entry whose name appears in the upgrade label.
            payUpgrade(pendingLevel + 1);
        }
    }
}
