/*
 * Lets the user replace the shop banner with a photo from the camera or from the in-app picker,
 * then returns the new image's file path to the caller. Either source is passed to
 * PhotoCutActivity for cropping. The cropped file is shown as a preview, and the save button
 * returns its path under "background" with RESULT_OK. On opening, the preview is either a local
 * file, when the "ischange" extra is true, or the server image at AppConfig.baseUrl plus
 * "background", fetched with Volley.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zaltatia.payment.ui.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.Logger;
import unnamed.StringChecker;

public class ShopBackgroundActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView titleText, rightText;
	private ImageView backgroundImage;

	private String background, cameraPath, backgroundPath;
	
	private RequestQueue requestQueue;

	/**
	 * The three request codes tell apart the sub-activity results in onActivityResult; both picker
	 * results feed into a crop, which returns on CROP_REQUEST.
	 */
	private final int ALBUM_REQUEST = 0;
	private final int CAMERA_REQUEST = 1;
	private final int CROP_REQUEST = 2;
	/**
	 * Set only when a crop result decodes to a bitmap; save refuses to return anything while this
	 * is false.
	 */
	private boolean cropped = false;
	/**
	 * Taken from the "ischange" extra; it decides whether the first preview comes from the local
	 * backgroundPath or from the network path in background.
	 */
	private boolean changed=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_background);
		context = this;
		requestQueue=Volley.newRequestQueue(context);
		initViews();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		// getExtras() is assumed non-null here; missing keys default to empty strings, and no
		// preview is loaded then.
		background = bundle.getString("background", "");
		backgroundPath = bundle.getString("backgroundPath", "");
		changed=bundle.getBoolean("ischange", false);
		Logger.log("cutpath:"+backgroundPath);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("店铺招牌");
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("保存");
		rightText.setOnClickListener(this);
		findViewById(R.id.camera_tv).setOnClickListener(this);
		findViewById(R.id.album_tv).setOnClickListener(this);

		backgroundImage = (ImageView) findViewById(R.id.background_iv);

		StringChecker textUtil = StringChecker.getInstance();
		// For example, ischange true with a local backgroundPath decodes that file directly, while
		// ischange false with background "img/a.jpg" requests AppConfig.baseUrl + "img/a.jpg".
		if(changed){
			if (!textUtil.isEmptyString(backgroundPath)) {
				Bitmap bitmap= BitmapUtils.loadBitmap(backgroundPath);
				backgroundImage.setImageBitmap(bitmap);
			}
		}else{
			if(!textUtil.isEmptyString(background)){
				loadNetBackground(AppConfig.baseUrl+background);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to cameraPath; kept so that the photo is found if the screen is made anew
		// while the camera is open.
		outState.putString("path", cameraPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera output path so that a CAMERA_REQUEST result arriving after the
		// activity is recreated still finds the photo.
		cameraPath = savedInstanceState.getString("path");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely, so data is only read when it is
		// expected to be present.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ALBUM_REQUEST:
				// The picker is opened with "number" 1, so only the first path in the returned
				// "data" list is used.
				ArrayList<String> urls = data.getExtras().getStringArrayList(
						"data");
				Intent intent = new Intent(this, PhotoCutActivity.class);
				intent.putExtra("takephoto", urls.get(0));
				startActivityForResult(intent, CROP_REQUEST);
				break;
			case CAMERA_REQUEST:
				Intent intent_camera = new Intent(this, PhotoCutActivity.class);
				// The camera result carries no path of its own; the path returned by CameraHelper
				// when the camera was launched is used instead.
				intent_camera.putExtra("takephoto", cameraPath);
				startActivityForResult(intent_camera, CROP_REQUEST);
				break;
			case CROP_REQUEST:
				// If the cropped file fails to decode, cropped keeps its previous value and the
				// preview is left as it was.
				backgroundPath = data.getStringExtra("photocutpath");
				Bitmap bitmap_save = BitmapUtils.loadBitmap(backgroundPath);
				if (bitmap_save != null) {
					cropped = true;
					backgroundImage.setImageBitmap(bitmap_save);
				}
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// Only a crop done in this session enables saving; an image passed in through
			// "ischange" does not count on its own.
			if (cropped) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				Logger.log("cutpath:"+backgroundPath);
				bundle.putString("background", backgroundPath);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();			
			} else {
				Toast.makeText(context, "您没有修改背景,请修改后在保存", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.camera_tv:
			// CameraHelper returns the file the camera will write to; it is kept for
			// onActivityResult and onSaveInstanceState.
			cameraPath = CameraHelper.takePhoto(this, CAMERA_REQUEST);
			break;
		case R.id.album_tv:
			openImagePicker(ALBUM_REQUEST);
			break;
		}
	}

	/**
	 * The flag is used as the request code, so the result comes back to the matching case in
	 * onActivityResult.
	 */
	private void openImagePicker(int flag) {
		Intent toGetImageFromPhoneActivity = new Intent(this,
				GetImageFromPhoneActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("number", 1);
		toGetImageFromPhoneActivity.putExtras(bundle);
		startActivityForResult(toGetImageFromPhoneActivity, flag);
	}
	
	/**
	 * Volley decodes the response no larger than 800x400 in ARGB_8888. On failure it logs the
	 * error, shows a toast and leaves the preview empty.
	 */
	private void loadNetBackground(String netPath){
		 ImageRequest imageRequest = new ImageRequest(netPath,  
	                new Response.Listener<Bitmap>() {  
	                    @Override  
	                    public void onResponse(Bitmap response) {  
	                    	backgroundImage.setImageBitmap(response);
	                    }  
	                }, 800, 400, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {  
	                    @Override  
	                    public void onErrorResponse(VolleyError error) {  
	                    	Logger.log("加载背景:"+error.getMessage());
	                    	Toast.makeText(context, "加载背景失败", Toast.LENGTH_SHORT).show();
	                    }  
	                });  
	        requestQueue.add(imageRequest);  
	}

}
