package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.UploadFile;
import com.leon.commons.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.ImageDiskCache;
import unnamed.ImageByteConverter;
import unnamed.ImageFileSaver;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.StringChecker;
import unnamed.UserDataStore;

/**
 * Drives a form that both creates and edits a shop.
 */
public class CreateShopActivity extends BaseActivity implements OnClickListener {
	/** 标题栏返回键 */
	private ImageView backImage;
	/** 标题栏右上角提交文字 */
	private TextView saveText;
	/** 标题栏名称 */
	private TextView titleText;
	/** 弹出对话框 */
	private Dialog alertDialog;
	/** 上下文 */
	private Context context;
	/** logo图片控件 */
	private RoundImageView logoImage;
	/** 背景图片控件 */
	private ImageView backgroundImage;
	/** 店铺名称 */
	private EditText shopNameEdit;
	/** 微信号 */
	private EditText weixinEdit;
	/** 拍照图片地址 */
	private String cameraPhotoPath;
	/** 去店铺布局 */
	private RelativeLayout gotoShopLayout;
	/** 提示框内容 */
	private TextView hintText;
	/** 请求对话框 */
	private LoadingDialog progressDialog;
	/** 从相册选择图片请求码 */
	private final int galleryLogoCode = 0;
	/** 拍照请求码 */
	private final int cameraLogoCode = 1;
	/** logo图片操作符 */
	private final int logoTarget = 4;
	/** 从相册选择图片请求码 */
	private final int galleryBackgroundCode = 2;
	/** 拍照请求码 */
	private final int cameraBackgroundCode = 3;
	/** 背景图片操作符 */
	private final int backgroundTarget = 5;
	/** 裁剪图片请求码 */
	private final int cropRequestCode = 6;
	/** 记录当前点击的是哪一个图片 */
	private static int pendingImageType = -1;
	/** logo图片地址 */
	private String logoUrl = null;
	/** 背景图片地址 */
	private String backgroundUrl = null;
	/** 取得图片的模式 */
	private static int pickMode = -1;
	/** 创建店铺还是编辑店铺 */
	private int editMode = -1;
	/** 店铺信息 */
	private ShopInfo shopInfo = null;
	/**
	 * Each flag becomes true only when a non-null bitmap is shown in its view, either loaded from
	 * the server or returned by cropping. validateInput refuses to submit until both are true.
	 */
	private boolean logoUploaded = false;
	private boolean backgroundUploaded = false;
	/** 用于跨线程传递消息消息 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RequestParam rp = (RequestParam) msg.obj;
			sendRequest(rp);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shop);
		// context must be set before initViews, because initPickerDialog and the later toasts use
		// it.
		context = this;
		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// With no extras, editMode stays -1. With extras but no "flag" key, getInt returns 0. Only
		// the value 1 selects edit mode; every other value means create.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			editMode = bundle.getInt("flag");
		}
		backImage = (ImageView) findViewById(R.id.head_img_left);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.previous);
		backImage.setOnClickListener(this);
		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("提交");
		saveText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setTextColor(getResources().getColor(R.color.white));
		if (editMode != 1)
			titleText.setText(getResources().getString(R.string.createshop));
		else
			titleText.setText(getResources().getString(R.string.edit_shop));
		initPickerDialog();
		gotoShopLayout = (RelativeLayout) findViewById(R.id.linear_gotoshop);
		gotoShopLayout.setOnClickListener(this);
		logoImage = (RoundImageView) findViewById(R.id.logo_iv);
		backgroundImage = (ImageView) findViewById(R.id.background_iv);
		backgroundImage.setOnClickListener(this);
		shopNameEdit = (EditText) findViewById(R.id.shop_name_et);
		weixinEdit = (EditText) findViewById(R.id.weixin_et);
		// The current shop info is requested in both modes, so an existing shop's fields and
		// images are filled in before the user edits them.
		loadShopInfo();
	}

	/**
	 * 检查用户输入信息是否有效
	 * 
	 * @return
	 */
	private boolean validateInput() {
		// Checks run in order and only the first failure is toasted. The logo is checked first,
		// then the background, then a non-empty shop name. The WeChat ID is not required.
		boolean validFlag = false;
		if (!logoUploaded) {
			Toast.makeText(context, "请上传头像", Toast.LENGTH_SHORT).show();
		} else if (!backgroundUploaded) {
			Toast.makeText(context, "请上传背景", Toast.LENGTH_SHORT).show();
		} else if (StringChecker.getInstance().isEmptyString(
				shopNameEdit.getText().toString())) {
			Toast.makeText(context, "请填写店铺名称", Toast.LENGTH_SHORT).show();
		} else {
			validFlag = true;
		}
		return validFlag;
	}

	/**
	 * 初始话提示框
	 */
	private void initPickerDialog() {
		// The dialog is built once and reused. Its three buttons share this activity's onClick,
		// which uses pendingImageType to know which image is being replaced.
		alertDialog = new Dialog(context, R.style.MyDialgoStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.select_image,
				null);
		view.findViewById(R.id.registertakephoto).setOnClickListener(this);

		view.findViewById(R.id.registerfromphone).setOnClickListener(this);

		view.findViewById(R.id.cancle_tv).setOnClickListener(this);

		Window window = alertDialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 读取店铺信息
	 */
	private void loadShopInfo() {
		// On success the name and WeChat fields are filled, and both images are fetched from
		// AppConfig.baseUrl plus the returned paths. A failure is ignored and the form stays
		// empty.
		RequestParam rp = new RequestParam(ApiUrls.shopInfoUrl, null, this, 28);
		RequestManager.getInstance().sendRequest(rp,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						shopInfo = (ShopInfo) result;
						shopNameEdit.setText(shopInfo.getName());
						weixinEdit.setText(shopInfo.getWeixin());
						loadBackground(shopInfo.getBackground());
						loadLogo(shopInfo.getLogo());
					}

					@Override
					public void onFailure(String message) {

					}
				});
	}

	/**
	 * 加载背景图片
	 * 
	 * @param url
	 */
	private void loadBackground(String url) {
		RequestManager.getInstance().loadImage(AppConfig.baseUrl + url, context,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						Bitmap bp = (Bitmap) result;
						// A null bitmap leaves backgroundUploaded unchanged, so the user still has
						// to pick a background before submitting.
						if (bp != null) {
							backgroundImage.setImageBitmap(bp);
							backgroundUploaded = true;
						}
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 加载logo图片
	 * 
	 * @param url
	 */
	private void loadLogo(String url) {
		RequestManager.getInstance().loadImage(AppConfig.baseUrl + url, context,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						Bitmap bp = (Bitmap) result;
						if (bp != null) {
							logoImage.setImageBitmap(bp);
							logoUploaded = true;
						}
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the shop layout targets the logo and tapping the background image targets the
		// background. AppConfig.cacheEnabled is set true for the logo and false for the background
		// before the picker opens.
		case R.id.linear_gotoshop:
			alertDialog.show();
			pendingImageType = logoTarget;
			AppConfig.cacheEnabled = true;
			break;
		case R.id.background_iv:
			alertDialog.show();
			pendingImageType = backgroundTarget;
			AppConfig.cacheEnabled = false;
			break;
		case R.id.cancle_tv:
			alertDialog.dismiss();
			break;
		case R.id.registertakephoto:
			alertDialog.dismiss();
			// If pendingImageType is neither target, pickMode keeps its previous value from this
			// static field. The returned path is where the camera writes and is read back in
			// onActivityResult.
			if (pendingImageType == logoTarget) {
				pickMode = cameraLogoCode;
			} else if (pendingImageType == backgroundTarget) {
				pickMode = cameraBackgroundCode;
			}
			cameraPhotoPath = CameraHelper.takePhoto(this, pickMode);
			break;
		case R.id.registerfromphone:
			alertDialog.dismiss();
			if (pendingImageType == logoTarget) {
				pickMode = galleryLogoCode;
			} else if (pendingImageType == backgroundTarget) {
				pickMode = galleryBackgroundCode;
			}
			openImagePicker(pickMode);
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// Submission starts a chain: logo upload, then background upload, then the add or
			// update request. Each step starts only from the previous step's success callback.
			if (validateInput()) {
				uploadLogoAndSubmit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示表示请求进度的对话框
	 */
	private void showProgressDialog() {
		// A new LoadingDialog is created for each submission. hintText is then reused by the later
		// steps to show which stage is running.
		View view = LayoutInflater.from(CreateShopActivity.this).inflate(
				R.layout.dialog_progress, null);
		hintText = (TextView) view.findViewById(R.id.hint_content_tv);
		hintText.setText("正在上传头像");
		progressDialog = new LoadingDialog(context, view);
	}

	/**
	 * 上传logo图片并提交店铺信息
	 */
	private void uploadLogoAndSubmit() {
		showProgressDialog();
		new Thread() {
			@Override
			public void run() {
				// Compressing the logo drawable, writing it to disk and decoding it run on this
				// worker thread, not the main thread. The finished RequestParam is handed to
				// uiHandler rather than sent from here.
				File photoFile = ImageFileSaver.getInstance().saveFile(
						"/photo.png",
						ImageByteConverter.getInstance(CreateShopActivity.this)
								.compress(
										CreateShopActivity.this.logoImage
												.getDrawable()));
				// Two-pass decode. The first pass reads only the bounds, and calculateInSampleSize
				// picks inSampleSize for a 480x800 target. The second pass decodes the reduced
				// bitmap, which is saved back to the same file name. For example, inSampleSize 2
				// turns 1920x1080 into 960x540.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opt);
				opt.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(opt, 480,
						800);
				opt.inJustDecodeBounds = false;
				Bitmap bm = BitmapFactory.decodeFile(
						photoFile.getAbsolutePath(), opt);
				photoFile = ImageFileSaver.getInstance().saveBitmap(
						"/photo.png", bm);
				UploadFile up = new UploadFile();
				up.setFile(photoFile);
				up.setType("image");
				RequestParam rp = new RequestParam(ApiUrls.fileUploadUrl, up,
						CreateShopActivity.this, 23);
				// obtainMessage takes a Message from the handler's pool already targeted at
				// uiHandler. handleMessage then unpacks msg.obj and calls sendRequest.
				Message msg = uiHandler.obtainMessage();
				msg.obj = rp;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * @param rp
	 *            发送请求
	 */
	void sendRequest(RequestParam rp) {
		// Here it is reached from uiHandler with the logo upload request. Its success handler
		// keeps the returned URL as logoUrl and moves on to the background upload. A failure
		// toasts and closes the progress dialog, which ends the chain.
		RequestManager.getInstance().sendRequest(rp,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						ResultUrl ru = (ResultUrl) result;
						logoUrl = ru.getUrl();
						uploadBackground();
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * 上传背景图片
	 */
	private void uploadBackground() {
		// Unlike the logo step, this compression, decoding and saving run directly in the caller,
		// with the same 480x800 sampling as the logo.
		hintText.setText("正在上传背景");
		File photoFile = ImageFileSaver.getInstance().saveFile(
				"/background.png",
				ImageByteConverter.getInstance(this).compress(
						CreateShopActivity.this.backgroundImage.getDrawable()));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
		opts.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(opts, 480, 800);
		opts.inJustDecodeBounds = false;
		Bitmap backgroud = BitmapFactory.decodeFile(
				photoFile.getAbsolutePath(), opts);
		photoFile = ImageFileSaver.getInstance()
				.saveBitmap("/photo.png", backgroud);
		UploadFile up = new UploadFile();
		up.setFile(photoFile);
		up.setType("image");
		RequestParam rp = new RequestParam(ApiUrls.fileUploadUrl, up,
				CreateShopActivity.this, 23);
		RequestManager.getInstance().sendRequest(rp,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						ResultUrl ru = (ResultUrl) result;
						// submitShop runs only after both uploads have succeeded, so both URL
						// fields hold fresh server values here.
						backgroundUrl = ru.getUrl();
						submitShop();
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						progressDialog.dismiss();
					}
				});
	}

	private void submitShop() {
		// In create mode the request is sent only when both URLs are non-null. Otherwise no
		// request is made.
		if (editMode != 1) {
			hintText.setText("创建店铺中");
			if (logoUrl != null && backgroundUrl != null) {
				final ShopInfo sp = new ShopInfo(shopNameEdit.getText()
						.toString(), weixinEdit.getText().toString(), logoUrl,
						backgroundUrl);
				RequestParam rp = new RequestParam(ApiUrls.shopAddUrl, sp,
						CreateShopActivity.this, 7);
				RequestManager.getInstance().sendRequest(rp,
						new RequestManager.ResultListener() {
							@Override
							public void onSuccess(Object result) {
								Toast.makeText(context, (String) result,
										Toast.LENGTH_SHORT).show();
								// On success the stored login profile has its shop status set to
								// "1" and is saved back, so later reads of user data see that a
								// shop now exists.
								LoginData loginData = UserDataStore
										.getInstance(context).loadUserInfo();
								loginData.getProfile().setStatus_shop("1");
								UserDataStore.getInstance(context).saveUserInfo(
										loginData);
								progressDialog.dismiss();
								// After creation the user goes to AddGoodActivity with type 8 and
								// createshop true, and this screen finishes so Back does not
								// return to the form.
								Intent intent = new Intent(context,
										AddGoodActivity.class);
								Bundle b = new Bundle();
								b.putInt("type", 8);
								b.putBoolean("createshop", true);
								intent.putExtras(b);
								startActivity(intent);
								finish();
							}

							@Override
							public void onFailure(String message) {
								progressDialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						});
			}
		} else {
			hintText.setText("编辑店铺中");
			/** 编辑店铺 */
			final ShopInfo sp = new ShopInfo(shopNameEdit.getText().toString(),
					weixinEdit.getText().toString(), logoUrl, backgroundUrl);
			// Edit mode sends the same ShopInfo fields to the update URL. On success it reports
			// RESULT_OK so the calling screen can refresh before this one finishes.
			RequestParam rp = new RequestParam(ApiUrls.shopUpdateUrl, sp,
					CreateShopActivity.this, 35);
			RequestManager.getInstance().sendRequest(rp,
					new RequestManager.ResultListener() {
						@Override
						public void onSuccess(Object result) {
							Toast.makeText(context, (String) result,
									Toast.LENGTH_SHORT).show();
							setResult(Activity.RESULT_OK);
							finish();
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							progressDialog.dismiss();
						}
					});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to cameraPhotoPath; kept so that the photo is found if the screen is made anew
		// while the camera is open.
		outState.putString("path", cameraPhotoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This puts back the camera output path saved above, so a camera result still finds its
		// file after the activity is recreated.
		cameraPhotoPath = savedInstanceState.getString("path");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker or crop, is ignored. The
		// current images stay as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case galleryLogoCode:
				// The gallery picker returns a string list under "data", and the first entry is
				// the chosen file. openImagePicker asks for exactly one image.
				Bundle b = data.getExtras();
				ArrayList<String> imageUrlPath = b
						.getStringArrayList("data");
				// Every source is routed to PhotoCutActivity under the one cropRequestCode. The
				// crop result carries no target of its own, so which view gets the image depends
				// on pendingImageType.
				Intent galleryIntent = new Intent(this, PhotoCutActivity.class);
				galleryIntent.putExtra("takephoto", imageUrlPath.get(0));
				startActivityForResult(galleryIntent, cropRequestCode);
				break;
			case cameraLogoCode:
				Intent intent_camera = new Intent(this, PhotoCutActivity.class);
				intent_camera.putExtra("takephoto", cameraPhotoPath);
				startActivityForResult(intent_camera, cropRequestCode);
				break;
			case galleryBackgroundCode:
				Bundle b2 = data.getExtras();
				ArrayList<String> imageUrlPath2 = b2
						.getStringArrayList("data");
				Intent galleryIntent_bg = new Intent(this,
						PhotoCutActivity.class);
				galleryIntent_bg.putExtra("takephoto", imageUrlPath2.get(0));
				startActivityForResult(galleryIntent_bg, cropRequestCode);
				break;
			case cameraBackgroundCode:
				Intent intent_camera_bg = new Intent(this,
						PhotoCutActivity.class);
				intent_camera_bg.putExtra("takephoto", cameraPhotoPath);
				startActivityForResult(intent_camera_bg, cropRequestCode);
				break;
			case cropRequestCode:
				// The cropped file path comes back as "photocutpath". If BitmapUtils.loadBitmap
				// returns null, neither view nor flag changes.
				String path = data.getStringExtra("photocutpath");
				Bitmap bitmap_save = BitmapUtils.loadBitmap(path);
				if (bitmap_save != null)
					setPickedImage(bitmap_save, pendingImageType);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @param bitmap
	 *            显示请求返回的位图
	 * @param flag
	 *            显示图片的目标控件标识
	 */
	private void setPickedImage(Bitmap bitmap, int flag) {
		// Only logoTarget and backgroundTarget update a view and its flag. Any other value,
		// including the initial -1, is ignored.
		switch (flag) {
		case logoTarget:
			logoImage.setImageBitmap(bitmap);
			logoUploaded = true;
			break;
		case backgroundTarget:
			backgroundUploaded = true;
			backgroundImage.setImageBitmap(bitmap);
			break;

		default:
			break;
		}
	}

	/**
	 * @param flag
	 *            打开图片选择界面获取图片
	 */
	private void openImagePicker(int flag) {
		// The request code passed in is the gallery code for logo or background. onActivityResult
		// uses it to tell the two apart.
		Intent intent = new Intent(this, GetImageFromPhoneActivity.class);
		Bundle b = new Bundle();
		b.putInt("number", 1);
		intent.putExtras(b);
		startActivityForResult(intent, flag);
	}
}
