/*
 * Builds share payloads. shareWebpage sends a webpage link with a 100 by 100 thumbnail through the
 * WeChat SDK. buildWebpageBundle and buildImageBundle fill Bundles with target URL, title, image,
 * summary and app name, and buildTextIntent makes a plain-text ACTION_SEND intent. Each
 * shareWebpage call creates and registers a new WxApi, stored in the field, before sending, and
 * buildImageBundle also writes a scaled copy of its bitmap to disk.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.zaltatia.payment.ui.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class WeChatShare {
	private static WeChatShare instance;

	public static WeChatShare getInstance() {
		if (instance == null) {
			synchronized (WeChatShare.class) {
				if (instance == null) {
					synchronized (WeChatShare.class) {
						instance = new WeChatShare();
					}
				}
			}
		}
		return instance;
	}

	private WxApi api;

	public void shareWebpage(int flag, String webpageUrl, String title, String content, String pic_path, Activity activity) {
		api = WxApiFactory.create(activity, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// flag 0 uses title and content as given, with scene 0. Any other flag uses scene 1 and
		// puts the trimmed content in both title and description, falling back to the title when
		// content is empty.
		if (flag == 0) {
			msg.title = title;
			msg.description = content;
		} else {
			// Content longer than 200 characters is cut to its first 190; for example, 250
			// characters become 190, while exactly 200 are kept whole.
			String s = content.length() > 200 ? content.substring(0, 190)
					: content;
			if (s == null || s.length() == 0) {
				s = title;
			}
			msg.title = s;
			msg.description = s;
		}
		// msg is attached to req before its thumbnail is set; req holds the same object, so the
		// thumbData set below is still sent.
		WxSendMessage.SendRequest req = new WxSendMessage.SendRequest();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? 0 : 1;
		// The exact string APP_IMG selects the launcher icon as the thumbnail; any other value is
		// treated as a file path and decoded from disk.
		if (pic_path.equals("APP_IMG")) {
			Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.ic_launcher);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
			msg.thumbData = ImageByteConverter.compress(thumbBmp, true);
		} else {
			Log.e("pic_path\t", "pic+" + pic_path);
			Bitmap bmp = BitmapFactory.decodeFile(pic_path);
			Log.e("pic_path", pic_path);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			msg.thumbData = ImageByteConverter.compress(thumbBmp, true);
			bmp.recycle();
		}

		api.sendReq(req);
	}

	public Bundle buildWebpageBundle(String url, String imageurl, String title, String remark, String appname) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", url);
		bundle.putString("title", title);
		bundle.putString("imageUrl", imageurl);
		bundle.putString("summary", remark);
		bundle.putString("appName", appname);
		return bundle;
	}

	public Bundle buildImageBundle(String url, Bitmap bitmap, String title, String remark, String appname) {
		Logger.log("bit" + bitmap);
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);
		bundle.putString("title", title);
		// The bitmap is scaled to 100 by 100 and saved through ImageFileSaver under /share, and
		// the bundle carries that file's absolute path as imageUrl, not a web address.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		File file = ImageFileSaver.getInstance().saveBitmap("/share", thumb);
		Logger.log("fiel=" + file.getAbsolutePath());
		bundle.putString("imageUrl", file.getAbsolutePath());
		bundle.putString("summary", remark);
		bundle.putString("appName", appname);
		return bundle;
	}

	public Intent buildTextIntent(String title, String content) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		return sendIntent;
	}
}
