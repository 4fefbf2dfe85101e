/*
 * Shares images and webpages to Weibo, authorizing first when needed. The constructor builds the
 * auth info and registers the SDK API. Each share method checks isAuthorized against the stored
 * token, then either builds and sends a message or calls authorize to start single sign-on instead
 * of sharing. AuthListener saves a valid token from sign-on and shows a toast for success,
 * failure, cancel or error, and the shareWebpage callback saves any token returned by its send.
 * Because sign-on does not resume the share, the user must repeat it afterwards.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShare {
	private WeiboToken accessToken;
	private WeiboAuthInfo authInfo;
	public WeiboApi shareApi = null;
	/**
	 * ssoHandler is static, so an authorize call on any instance replaces the handler for all of
	 * them.
	 */
	public static WeiboSsoHandler ssoHandler;
	private Activity activity;

	final private int thumbSize = 150;

	public WeiboShare(Activity activity) {
		this.activity = activity;
		authInfo = new WeiboAuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		shareApi = WeiboSdkFactory.create(activity, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
	}

	public void authorize() {
		ssoHandler = new WeiboSsoHandler(activity, authInfo);
		ssoHandler.authorize(new AuthListener());
	}

	/**
	 * Sends only the decoded image. shareApi is rebuilt from the activity passed in, while the
	 * token check uses the activity given to the constructor.
	 */
	public void shareImage(Activity activity, String imgPath) {
		if (isAuthorized()) {
			shareApi = WeiboSdkFactory.create(activity, "YOUR_WEIBO_APP_KEY");
			ImageShareMessage weiboMessage = new ImageShareMessage();

			Bitmap bmp = BitmapFactory.decodeFile(imgPath);

			ImageObject imageObject = buildImageObject(bmp);
			weiboMessage.imageObject = imageObject;

			ImageShareRequest request = new ImageShareRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;

			shareApi.sendRequest(activity, request);

		} else {
			authorize();
		}

	}

	public void shareWebpage(Activity activity, String imgPath, String title, String des, String url, int path) {
		if (isAuthorized()) {
			shareApi = WeiboSdkFactory.create(activity, "YOUR_WEIBO_APP_KEY");
			MultiShareMessage weiboMessage = new MultiShareMessage();
			TextObject textObject = buildTextObject(des);
			weiboMessage.textObject = textObject;

			Bitmap bmp;
			// path 0 decodes imgPath from disk; any other value uses the launcher icon and ignores
			// imgPath.
			if (path == 0) {
				bmp = BitmapFactory.decodeFile(imgPath);
			} else {

				BitmapDrawable bm = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcher);
				bmp = bm.getBitmap();
			}

			// The same bitmap serves as both the image object and the webpage object's bitmap.
			ImageObject image = buildImageObject(bmp);
			weiboMessage.imageObject = image;

			WebpageObject mediaObject = buildWebpageObject(title, des, bmp, url);
			weiboMessage.mediaObject = mediaObject;

			MultiShareRequest request = new MultiShareRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			// A missing stored token is sent as an empty string, and authInfo is rebuilt with the
			// same key, redirect and scopes as in the constructor.
			WeiboToken weiboToken = WeiboTokenStore.loadToken(activity);
			String token = "";
			if (weiboToken != null) {
				token = weiboToken.getToken();
			}

			authInfo = new WeiboAuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

			shareApi.sendMultiMessage(activity, request, authInfo, token, new WeiboAuthListener() {
				@Override
				public void onException(WeiboException arg0) {

					Logger.log("e=" + arg0.toString());

				}

				@Override
				public void onComplete(Bundle bundle) {
					// A token returned by this send replaces the stored one without an isValid
					// check.
					WeiboToken newToken = WeiboToken.fromBundle(bundle);
					WeiboTokenStore.saveToken(activity, newToken);
				}

				@Override
				public void onCancel() {

				}
			});

		} else {
			authorize();
		}

	}

	/**
	 * Reads the stored token on each call instead of the accessToken field, so a token saved by
	 * either listener counts at once.
	 */
	public boolean isAuthorized() {
		WeiboToken accessToken = WeiboTokenStore.loadToken(activity);
		return accessToken.isValid();
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject buildTextObject(String text) {
		TextObject textObject = new TextObject();
		textObject.g = text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject buildImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.b(bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体消息对象。
	 * 
	 * @return 多媒体消息对象。
	 */

	private WebpageObject buildWebpageObject(String title, String des, Bitmap bitmap, String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.c = WeiboUtils.getDefaultThumbnail();
		mediaObject.d = title;
		mediaObject.e = des;

		mediaObject.a(bitmap);
		mediaObject.a = url;
		mediaObject.g = des;
		return mediaObject;
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			// The accessToken field is set here. An invalid token is not saved, and the failure
			// toast appends the code from the sign-on bundle when one is present.
			accessToken = WeiboToken.fromBundle(values);
			if (accessToken.isValid()) {

				WeiboTokenStore.saveToken(activity, accessToken);

				Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();

			} else {
				// For example, a bundle with code 123 shows 授权失败, then a new line and "Obtained
				// the code: 123".
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

			}

		}

		@Override
		public void onCancel() {
			Toast.makeText(activity, "取消授权", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onException(WeiboException e) {
			Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}
}
