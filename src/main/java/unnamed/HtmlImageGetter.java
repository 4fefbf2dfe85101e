/*
 * Supplies drawables for img tags when HTML is rendered into a TextView. A source already cached
 * on disk is decoded at once and scaled to the screen width. Otherwise a PlaceholderDrawable
 * showing the default image is returned, and an ImageDownloadTask fetches the file, saves it to
 * the cache path and decodes it. On completion the task swaps that drawable into the placeholder
 * and re-sets the TextView's text so the new image is laid out.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {

	private TextView textView;
	private Activity activity;

	public HtmlImageGetter(Activity context, TextView tv) {
		this.activity = context;
		this.textView = tv;
	}

	@Override
	public Drawable getDrawable(String source) {
		// This is the same cache path that ImageDownloadTask writes to, so a finished download is
		// found here on later renders.
		String sdcardPath = CacheFileUtil.getDirPath(activity, "L_IMG");
		String tagurl = sdcardPath + "/" + CacheFileUtil.getFileName(source);
		File localFile = new File(tagurl);
		PlaceholderDrawable placeholder = null;
		int android_width = 0;
		Drawable drawable = null;
		if (localFile.exists()) {
			try {
			drawable = CallbackImageLoader.decodeDiskDrawable(source,
							activity);
			if (drawable != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				// Worked example: a 1080-pixel-wide screen gives 1040. A 520 x 300 image then gets
				// h = 300 * 1040 / 520 = 600, with bounds 1060 wide by 600 high. interval is
				// always 0 because change_width equals android_width.
				android_width = metrics.widthPixels - 40;
				int change_width = android_width;

				int interval = (android_width - change_width) / 2;
				int h = drawable.getIntrinsicHeight() * change_width
						/ drawable.getIntrinsicWidth();

				drawable.setBounds(0, 0, android_width + 20, h);
			}
			} catch (OutOfMemoryError e) {
			drawable = null;
			}
		} else {
			

				if (activity != null) {
					Resources res = activity.getResources();
					placeholder = new PlaceholderDrawable(
							res.getDrawable(R.drawable.default_image));

					drawable = placeholder;
				}
				// The arguments are the local cache path and then the source, in the order
				// downloadImage reads them.
				new ImageDownloadTask(placeholder).execute(tagurl,
						source);
			}

		return drawable;
	}

	class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {
		private PlaceholderDrawable placeholder;

		public ImageDownloadTask(PlaceholderDrawable placeholder) {
			this.placeholder = placeholder;
		}

		@Override
		protected Drawable doInBackground(String... params) {

			return downloadImage(params);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			applyResult(result);
		}

		protected Drawable downloadImage(String... params) {
			String url = params[0];
			// The source is relative and is joined to AppConfig.baseUrl to form the download url.
			String imgurl = AppConfig.baseUrl + params[1];
			Logger.debug("imgurl=" + imgurl);
			boolean flag = false;
			InputStream in = null;
			try {
				HttpGet http = new HttpGet(imgurl);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(http);
				// BufferedHttpEntity reads the whole body into memory, so its content stream stays
				// readable after the request returns.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						response.getEntity());

				in = bufferedHttpEntity.getContent();

			} catch (Exception e) {
				if (flag) {
					try {
						in.close();
					} catch (Exception e1) {

					}
				}
			}
			Drawable result;
			// A network failure yields null, which applyResult ignores.
			if (in == null) {
				result = null;
			} else {
				try {
					File file = new File(url);
					String dirpath = file.getParent();

					File dir = new File(dirpath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file.createNewFile();
					FileOutputStream fileout = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int ch = -1;
					while ((ch = in.read(buffer)) != -1) {
						fileout.write(buffer, 0, ch);
					}
					fileout.flush();
					return CallbackImageLoader.decodeDiskDrawable(imgurl,
							activity);
				} catch (Throwable e) {
					// Any failure while saving or decoding returns null, which applyResult
					// ignores.
					this.placeholder = null;
					result = this.placeholder;
				}
			}
			return result;
		}

		// 这个是textview+imageview的重新显示

		protected void applyResult(Drawable result) {
			// text view reset
			super.onPostExecute(result);

			if (result != null) {
				placeholder.setDefaultDrawable(result);
				// Setting the same text again makes the TextView lay out its spans anew, so the
				// placeholder's new bounds and image appear.
				textView.setText(textView.getText());
			}
		}
	}

	/**
	 * Wraps another drawable and delegates drawing to it, so the span made for an img tag can
	 * change its picture after the HTML has been rendered.
	 */
	public class PlaceholderDrawable extends BitmapDrawable {
		private Drawable defaultDrawable;

		public PlaceholderDrawable(Drawable defaultDraw) {

			setDefaultDrawable(defaultDraw);
		}

		private void setDefaultDrawable(Drawable nDrawable) {
			defaultDrawable = nDrawable;

			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int android_width = metrics.widthPixels - 40;
			int change_width = android_width;

			int interval = (android_width - change_width) / 2;
			// An intrinsic width of 0 is divided as 1, so the height calculation cannot divide by
			// zero.
			int h = defaultDrawable.getIntrinsicHeight() * change_width
					/ (defaultDrawable.getIntrinsicWidth() == 0 ? 1
							: defaultDrawable.getIntrinsicWidth());
			defaultDrawable.setBounds(0, 0, android_width + 20, h);
			// With interval at 0, the outer bounds are the screen width minus 40, while the inner
			// drawable is 20 pixels wider.
			setBounds(interval, 0, android_width - interval, h);

		}

		@Override
		public void draw(Canvas canvas) {
			try {
				defaultDrawable.draw(canvas);
			} catch (Exception e) {
				defaultDrawable.draw(null);
			}
		}

	}

}
