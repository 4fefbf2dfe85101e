/*
 * Shows a QR code built from the intent's url extra, together with the signed-in user's name,
 * phone and avatar. The user can replace the avatar by camera or album and save the screen to the
 * photo album. Bitmap decoding and file compression run on background threads, which post results
 * to a main-thread Handler: messageLoad shows a decoded avatar and messageUpload sends the
 * compressed file. headPicPath is shared by the camera, album, upload and saved-state paths, and
 * headChanged marks an avatar not yet uploaded. Saving a changed avatar runs in order: upload
 * file, update profile, then the save prompt.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.User_profile;
import com.leon.commons.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.ImageFileSaver;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.QrCodeGenerator;
import unnamed.RequestManager;
import unnamed.StringChecker;
import unnamed.UserDataStore;

public class QRImageActivity extends BaseActivity implements View.OnClickListener {
	private RoundImageView photoImageView;
	private FrameLayout photoLayout;
	private ImageView qrImageView;
	private TextView usernameText, phoneText, hintText;
	private Dialog photoDialog;
	private Bitmap qrBitmap;
	private Context context;
	private View headView;
	private String headPicPath;
	private int source = 0;
	private TextView saveText;
	private LoadingDialog uploadDialog, tipDialog;
	/**
	 * Request codes: requestNone goes to the camera helper and requestPick to the album picker,
	 * and onActivityResult switches on them.
	 */
	private final int requestNone = 0, requestPick = 3;
	/**
	 * Set only after a newly chosen image decodes, and cleared only after the profile update
	 * succeeds. While it is set, the save button uploads first.
	 */
	private boolean headChanged = false;
	/**
	 * Values for Message.what; the background threads and handlerCallback must use this same pair.
	 */
	private final int messageLoad = 0, messageUpload = 1;
	private User_profile userProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrimage);
		context = this;
		userProfile = UserDataStore.getInstance(context)
				.loadUserInfo().getProfile();
		// The stored path is relative, and loadHeadImage prefixes it with AppConfig.baseUrl.
		headPicPath = userProfile.getHeadpic();
		qrImageView = (ImageView) findViewById(R.id.qr_iv);
		QrCodeGenerator qr = new QrCodeGenerator();
		qrBitmap = qr.createQrBitmap(getIntent().getExtras().getString("url"));
		qrImageView.setImageBitmap(qrBitmap);
		photoImageView = (RoundImageView) findViewById(R.id.photo_iv);
		source = getIntent().getExtras().getInt("source", 0);
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getIntent().getExtras().getString("title"));
		findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");
		saveText.setOnClickListener(this);
		photoLayout = (FrameLayout) findViewById(R.id.photo_rl);
		photoLayout.setOnClickListener(this);
		initPhotoDialog();

		LoginData loginData = UserDataStore.getInstance(this)
				.loadUserInfo();
		User_profile user_profile = loginData.getProfile();
		usernameText = (TextView) findViewById(R.id.username_tv);
		usernameText.setText(user_profile.getName());
		phoneText = (TextView) findViewById(R.id.phone_tv);
		phoneText.setText(user_profile.getMobile());
		headView = findViewById(R.id.head);

		if (!StringChecker.getInstance().isEmptyString(headPicPath)) {
			Logger.log("path=" + headPicPath);
			loadHeadImage();
		}
		// Restored after the profile load, so a camera target path set by takePhoto before the
		// activity was recreated is still there when onActivityResult reads it.
		if (savedInstanceState != null && savedInstanceState.containsKey("headPicPath")) {
			headPicPath = savedInstanceState.getString("headPicPath");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("headPicPath", headPicPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case requestNone:
					// 拍照
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Decoding runs off the main thread, and the bitmap is handed to the
							// handler so the view is set on the main thread. headChanged is set
							// only when a bitmap comes back.
							Bitmap bitmap = BitmapUtils.loadBitmap(
									headPicPath);
							if (bitmap != null) {
								headChanged = true;
								Message message = new Message();
								message.obj = bitmap;
								message.what = messageLoad;
								handler.sendMessage(message);
							}
						}
					}).start();
					break;

				case requestPick:
					// 相册
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// Only the first returned path is used, matching the single image
						// requested in pickFromAlbum.
						ArrayList<String> list = bundle
								.getStringArrayList("data");
						Logger.log("url:" + list.get(0));
						headPicPath = list.get(0);
						new Thread(new Runnable() {

							@Override
							public void run() {
								Bitmap bitmap = BitmapUtils.loadBitmap(
										headPicPath);
								if (bitmap != null) {
									headChanged = true;
									Message message = new Message();
									message.obj = bitmap;
									message.what = messageLoad;
									handler.sendMessage(message);

								}
							}
						}).start();

					}
					break;

				default:
					break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_rl:
				// 弹出选择框，拍照或从相册选取
				photoDialog.show();
				break;
			case R.id.cancle_tv:
				photoDialog.dismiss();
				break;
			case R.id.shop_preview_tv:
				takePhoto();
				photoDialog.dismiss();
				break;
			case R.id.edit_shop_tv:
				pickFromAlbum();
				photoDialog.dismiss();
				break;
			// Saving needs a non-empty avatar path and a non-null QR bitmap. A changed avatar is
			// uploaded first, and the upload callbacks then show the prompt; otherwise the prompt
			// appears at once. With no avatar path, the prompt appears without checking the QR
			// bitmap.
			case R.id.right_tv:
				// 保存到本地相册
				if (!StringChecker.getInstance().isEmptyString(headPicPath)) {
					// 保存图片
					if (qrBitmap != null) {
						if (headChanged) {
							// 先提交到服务器
							showUploadProgress();
							// uploadDialog is created just before this call because every upload
							// callback dismisses it.
							uploadAvatar();
						} else {
							showSaveDialog("您未修改头像，是否保存到本地相册");
						}
					}

				} else {
					showSaveDialog("您未修上传头像，是否保存到本地相册");
				}
				break;

			default:
				break;
		}
	}

	private void loadHeadImage() {
		// Failures are ignored, so the image already shown stays.
		RequestManager.getInstance().loadImage(
				AppConfig.baseUrl + headPicPath, context,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						Logger.log("获取图片成功");
						Bitmap bitmap = (Bitmap) result;
						photoImageView.setImageBitmap(bitmap);
					}

					@Override
					public void onFailure(String message) {
					}
				});

	}

	private void uploadHead(String photo) {
		// Second upload step: registers the URL returned by the file upload as the avatar.
		RequestParam param = new RequestParam(ApiUrls.profileImgUrl,
				photo, context, 59);

		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object result) {
				uploadDialog.dismiss();
				String resultPath = (String) result;
				// The new path replaces the avatar in the stored login data so later profile loads
				// see it. Clearing headChanged afterwards stops a second save from uploading
				// again.
				userProfile.setHeadpic(resultPath);
				LoginData loginData = UserDataStore
						.getInstance(context).loadUserInfo();
				loginData.setProfile(userProfile);
				UserDataStore.getInstance(context).saveUserInfo(
						loginData);
				showSaveDialog("上传成功，是否保存本地相册");
				headChanged = false;
			}

			@Override
			public void onFailure(String message) {
				uploadDialog.dismiss();
				showSaveDialog("上传失败，是否保存本地相册");
			}
		});

	}

	/**
	 * Runs on the thread that created handler, which is the main thread because the field is
	 * initialised along with the activity.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case messageLoad:
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null) {
						photoImageView.setImageBitmap(bitmap);
					}
					break;
				case messageUpload:
					// First upload step: sends the compressed file. On success it deletes that
					// temporary file and passes the returned URL to uploadHead; on failure it
					// closes the progress dialog and shows the error.
					final RequestParam param = (RequestParam) msg.obj;
					RequestManager.getInstance().sendRequest(param,
							new RequestManager.ResultListener() {
								@Override
								public void onSuccess(Object result) {
									ResultUrl resulturl = (ResultUrl) result;
									UploadFile params = (UploadFile) param
											.getParams();
									File file = params.getFile();
									Logger.log("file:" + file + ",exists:"
											+ file.exists());
									if (file != null && file.exists()) {
										file.delete();
									}
									uploadHead(resulturl.getUrl());
								}

								@Override
								public void onFailure(String message) {
									uploadDialog.dismiss();
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							});
					break;
				default:
					break;
			}
			return false;
		}
	};
	/**
	 * Declared after handlerCallback because field initialisers run in order; if placed earlier,
	 * this Handler would receive a null callback.
	 */
	private Handler handler = new Handler(handlerCallback);

	private void showSaveDialog(String content) {
		// A new dialog is built on each call. Confirming captures the screen, saves it to the
		// album and then shows a success toast.
		tipDialog = new LoadingDialog(context, "提示",
				2, new LoadingDialog.ConfirmDialogListener() {

			@Override
			public void onConfirm() {
				tipDialog.dismiss();
				Bitmap bitmap = captureScreen();
				// 保存到相册
				ImageFileSaver.getInstance().saveToAlbum(bitmap, "邀请二维码",
						context, 1, true);
				Toast.makeText(context, "保存相册成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				tipDialog.dismiss();
			}
		});
		TextView textView = new TextView(context);
		textView.setText(content);
		tipDialog.addContent(textView);
	}

	private void uploadAvatar() {
		// 缩小图片
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request is built here, off the main thread, but it is sent from
				// handlerCallback under messageUpload.
				UploadFile params = new UploadFile();
				params.setType("image");
				RequestParam param = new RequestParam();
				param.setUrl(ApiUrls.fileUploadUrl);
				param.setFlag(23);
				param.setContext(context);

				String file_path = BitmapUtils.compressToFile(
						QRImageActivity.this, headPicPath);
				File file = new File(file_path);

				try {

					params.setFile(file);
					param.setParams(params);
					Message message = new Message();
					message.obj = param;
					message.what = messageUpload;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Crops the window's drawing cache below the status bar, title bar and header view, so the
	 * saved image holds the QR code and user details without the screen header.
	 */
	private Bitmap captureScreen() {
		Logger.log("view height:" + headView.getHeight());
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		System.out.println(statusBarHeight);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		int height = metric.heightPixels; // 屏幕高度（像素）

		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();

		// statusBarHeight是上面所求的状态栏的高度

		int titleBarHeight = contentTop - statusBarHeight;
		// Example: a 1920-pixel screen with a 60-pixel status bar, content starting at 60 and a
		// 144-pixel header gives cutHeight 204 and nHeight 1716.
		int cutHeight = statusBarHeight + titleBarHeight+headView.getHeight();
		int bHeight = cacheBitmap.getHeight();
		int nHeight = height - cutHeight;
		Logger.log("bheight:" + bHeight);
		// Keeps the crop inside the cached bitmap. If that bitmap is only 1800 pixels high, 204
		// plus 1716 exceeds it, so nHeight becomes 1596.
		if (cutHeight + nHeight > bHeight) {
			nHeight = bHeight - cutHeight;
		}
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, cutHeight, width,
				nHeight);
		view.destroyDrawingCache();
		return bitmap;
	}

	// 初始化拍照选择框
	private void initPhotoDialog() {
		// Bottom sheet offering camera, album or cancel. Its buttons route to this activity's
		// onClick, which tells them apart by view id.
		photoDialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = photoDialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.editshop_dialog,
				null);
		TextView shop_preview_tv = (TextView) view
				.findViewById(R.id.shop_preview_tv);
		shop_preview_tv.setText("拍照");
		shop_preview_tv.setOnClickListener(this);
		TextView edit_shop_tv = (TextView) view.findViewById(R.id.edit_shop_tv);
		edit_shop_tv.setVisibility(View.VISIBLE);
		edit_shop_tv.setText("从相册中选取");
		edit_shop_tv.setOnClickListener(this);
		view.findViewById(R.id.cancle_tv).setOnClickListener(this);
		window.setContentView(view);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width.
		window.setLayout(-1, -2);
		window.setGravity(Gravity.BOTTOM);

	}

	private void takePhoto() {
		// The returned path is stored now because onActivityResult later loads the camera result
		// from headPicPath.
		headPicPath = CameraHelper
				.takePhoto(this, requestNone);
		photoDialog.dismiss();
	}

	private void pickFromAlbum() {
		Intent toGetImageFromPhoneActivity = new Intent(this,
				GetImageFromPhoneActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("number", 1);
		toGetImageFromPhoneActivity.putExtras(bundle);
		startActivityForResult(toGetImageFromPhoneActivity, requestPick);
	}

	private void showUploadProgress() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,
				null);
		hintText = (TextView) view.findViewById(R.id.hint_content_tv);
		hintText.setText("正在上传头像");
		// Only builds and stores the dialog, so the upload callbacks can dismiss it.
		uploadDialog = new LoadingDialog(context, view);
	}

}
