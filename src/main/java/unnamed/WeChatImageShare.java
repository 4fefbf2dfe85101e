/*
 * Shares a local image file through the WeChat SDK to the scene given by sendToWhere. It registers
 * the app and builds a WXImageObject pointing at the path. It adds a title, a description and a
 * 150 by 150 thumbnail compressed by ImageByteConverter, then sends a request whose transaction is
 * "img" followed by the current millisecond time.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WeChatImageShare {
	private WxApi api;
	final private int thumbSize = 150;

	public void shareImage(Activity activity, int sendToWhere, String imageDes, String imgPath, String title) {
		api = WxApiFactory.create(activity, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		Logger.log("patha=" + imgPath);
		// content
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = imgPath;

		// message
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = imageDes;
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(imgPath);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);

		msg.thumbData = ImageByteConverter.compress(thumbBmp, true);
		msg.title=title;
		// Only the decoded original is recycled here, after scaling; the thumbnail is already
		// encoded into thumbData.
		bmp.recycle();

		// builder request

		WxSendMessage.SendRequest req = new WxSendMessage.SendRequest();
		req.transaction = "img" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = sendToWhere;

		api.sendReq(req);
	}
}
