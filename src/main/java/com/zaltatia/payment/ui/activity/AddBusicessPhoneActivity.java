/*
 * Shows an invitation screen whose picture is scaled to the screen width, and a bottom share
 * dialog that sends the user's invite registration URL through several channels. The description
 * for every channel is the profile name followed by inviteMessage. The activity is the click
 * listener for both the screen and the dialog rows, and the share callback whose three methods
 * report the outcome with a toast. Results coming back through onActivityResult are passed on to
 * the QQ share API and to the Weibo handler, so those flows can finish.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.User_profile;

import unnamed.Logger;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

public class AddBusicessPhoneActivity extends BaseActivity implements View.OnClickListener,ShareCallback {


	private ImageView headLeftImage;
	
	private TextView titleText;
	
	private TextView rightText;
	
	/**
	 * Loaded in initViews from UserDataStore; every share branch reads the name and invite URL
	 * from it.
	 */
	private User_profile profile;
	
	private String mobile ;
	
	/**
	 * A new dialog is built on each showShareDialog call; the dialog-row cases in onClick dismiss
	 * whichever one was built last.
	 */
	private Dialog shareDialog;
	
	private TencentShareApi shareApi;
	
	private ImageView declareImage;
	
	/**
	 * Appended directly after the profile name, with no separator, to form the share description.
	 */
	private String inviteMessage = "邀请您一起来免费开店赚钱！只要分享,就能赚钱！";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_busicess_activity);
		// Created before initViews so the QQ row in the share dialog has an API object to call.
		shareApi = TencentShareApi.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		initViews();
	}
	
	/**
	 * 处理授权后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both forwards receive every request code, including 1002 from the text share; each
		// handler is only called when it exists.
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
		if (WeiboShare.ssoHandler != null) {
			WeiboShare.ssoHandler.authorizeCallback(requestCode, resultCode, data);
		}

	}
	
	private void initViews(){
		
		// The mobile number is read only when a profile was loaded.
		profile = UserDataStore.getInstance(getApplicationContext()).loadUserInfo().getProfile();
		
		if(profile != null){
			mobile = profile.getMobile();
		}	
		
		headLeftImage = (ImageView) findViewById(R.id.head_img_left);
		headLeftImage.setVisibility(View.VISIBLE);
		headLeftImage.setImageResource(R.drawable.previous);
		headLeftImage.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.add_customer));
		
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setText("新增商户");
		
		// The level id is parsed as an integer, and only levels above 2 see the add-merchant
		// entry: id "3" shows it, and "2" hides it.
		int level = Integer.parseInt(profile.getLevel().getId());
		if(level > 2){
			rightText.setVisibility(View.VISIBLE);
			
		}else{
			rightText.setVisibility(View.GONE);
		}
		
		// A GONE view takes no clicks, so attaching the listener in both cases is harmless.
		rightText.setOnClickListener(this);
	
		declareImage = (ImageView) findViewById(R.id.declare_iv);
		
		scaleDeclareImage();
		
		findViewById(R.id.next_tv).setOnClickListener(this);
		
		
	}
	
	/**
	 * Decodes the drawable only to read its size, then sets the view to the display width minus 50
	 * px, keeping the image's height/width ratio. For a 1000×1500 image on a 1080 px display, the
	 * width is 1030, the ratio is 1.5, and the height is 1545.
	 */
	private void scaleDeclareImage(){
		Bitmap bitmap_image = BitmapFactory.decodeResource(getResources(), R.drawable.ysbl);
		int image_width = bitmap_image.getWidth();
		int image_height = bitmap_image.getHeight();
		double picScale = (double) image_height /image_width;	
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		int width  = wm.getDefaultDisplay().getWidth();
		width = width -50;
		double height = width * picScale;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) height);
		declareImage.setLayoutParams(lp);
		
	}

	@Override
	public void onClick(View v) {

		// Covers the screen's own views and also the dialog rows, because showShareDialog
		// registers this activity on each of them.
		switch (v.getId()) {
		case R.id.next_tv:
			showShareDialog();		
			
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			Intent toAddBusicessActivity = new Intent(AddBusicessPhoneActivity.this, AddBusicessActivity.class);
			startActivity(toAddBusicessActivity);
			
			break;
		case R.id.cancle_iv:
			shareDialog.dismiss();
			break;
		case R.id.qq_share_ll:
			shareWithImage();
			shareDialog.dismiss();
			break;
		case R.id.sina_space_share_ll:
			shareDialog.dismiss();
			String imgPath = null;
			String url = profile.getInvite_reg_url();
			String title = getResources().getString(R.string.app_name);
			String des = profile.getName()+inviteMessage;		
			WeiboShare weiboUtil = new WeiboShare(this);
			// A null image path is passed, so the Weibo page share carries only the title,
			// description and URL.
			weiboUtil.shareWebpage(this, imgPath, title, des, url, 1);
			break;
		case R.id.weixin_share_ll:
			// This call and the friend_share_ll call differ only in the first argument, 0 here and
			// 1 there.
			WeChatShare.getInstance().shareWebpage(0, profile.getInvite_reg_url(), getResources().getString(R.string.app_name),
					profile.getName()+inviteMessage, "APP_IMG", this);
			shareDialog.dismiss();
			break;
		case R.id.friend_share_ll:
			WeChatShare.getInstance().shareWebpage(1, profile.getInvite_reg_url(), getResources().getString(R.string.app_name),
					profile.getName()+inviteMessage, "APP_IMG", this);
			shareDialog.dismiss();
			break;
		case R.id.phone_share_ll:
			// Started for a result with request code 1002. onActivityResult does not check that
			// code.
			startActivityForResult(WeChatShare.getInstance()
					.buildTextIntent(profile .getName()+inviteMessage, profile.getInvite_reg_url()), 1002);
			shareDialog.dismiss();
			break;
		default:
			break;	
		}
	}
	
private void shareWithImage() {
		
		Logger.log("shareurl="+profile.getInvite_reg_url());
		
		// The QQ share is built from the launcher icon bitmap, with the app name as both the title
		// and the last argument, and this activity receives the result.
		shareApi.shareToQQ(
				AddBusicessPhoneActivity.this,
				WeChatShare.getInstance().buildImageBundle(
						profile.getInvite_reg_url(),
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher),
						getResources().getString(R.string.app_name),
						profile.getName()+ inviteMessage, getResources()
								.getString(R.string.app_name)),
				AddBusicessPhoneActivity.this);
		shareDialog.dismiss();

	}
	
	/**
	 * The dialog fills the width, sits at the bottom of the window, and wraps its content. The
	 * save-QR and copy-link rows are INVISIBLE rather than GONE, so they keep their space in the
	 * layout.
	 */
	private void showShareDialog() {

		shareDialog = new Dialog(this, R.style.MyDialgoStyle);

		Window window = shareDialog.getWindow();

		View view = LayoutInflater.from(this).inflate(
				R.layout.select_share_dialog, null);
		view.findViewById(R.id.qq_share_ll).setOnClickListener(this);
		view.findViewById(R.id.phone_share_ll).setOnClickListener(this);
		view.findViewById(R.id.weixin_share_ll).setOnClickListener(this);
		view.findViewById(R.id.friend_share_ll).setOnClickListener(this);
		view.findViewById(R.id.sina_space_share_ll).setOnClickListener(this);
		
		LinearLayout save_qr_ll =  (LinearLayout) view.findViewById(R.id.save_qr_ll);
		save_qr_ll.setVisibility(View.INVISIBLE);
		
		LinearLayout copy_line_ll =  (LinearLayout) view.findViewById(R.id.copy_line_ll);
		copy_line_ll.setVisibility(View.INVISIBLE);		

		view.findViewById(R.id.cancle_iv).setOnClickListener(this);
		window.setContentView(view);

		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		shareDialog.show();

	}

	/**
	 * Each of the three callback methods logs the outcome and shows a short toast.
	 */
	@Override
	public void onCancel() {
		Logger.log("分享取消");
		Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(ShareError error) {
		Logger.log("onError:code:" + error.errorCode + ", msg:"
				+ error.errorMessage + ", detail:" + error.errorDetail);	
		Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object obj) {
	    Logger.log("分享成功");
	    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
