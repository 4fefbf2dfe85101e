/*
 * Makes inline HTML images tappable. As an img tag is handled, the ImageSpan at the end of the
 * text is covered by an ImageClickSpan carrying the same source. Tapping it opens a viewer
 * activity for that source, but only once the image is cached on disk.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.leon.commons.imgutil.GifViewerActivity;
import com.leon.commons.imgutil.ImageViewerActivity;

import java.io.File;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {

	private Context context;

	public ImageTagHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (tag.toLowerCase().equals("img")) {
			int len = output.length();
			// Assumes an ImageSpan covers the last character; with none, images[0] throws.
			ImageSpan[] images = output
					.getSpans(len - 1, len, ImageSpan.class);
			String imgURL = images[0].getSource();
			output.setSpan(new ImageClickSpan(context, imgURL), len - 1, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	class ImageClickSpan extends ClickableSpan {

		private Context context;
		private String url;

		public ImageClickSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Log.e("path", "11");
			String sdcardPath = CacheFileUtil.getDirPath(context, "L_IMG");
			String tagurl = sdcardPath + "/" + CacheFileUtil.getFileName(url);
			Log.e("path", tagurl + "11");
			File file = new File(tagurl);
			// Nothing happens when the image is not cached yet.
			if (file.exists()) {
				// The check is case-sensitive on the url's ending: "a.gif" opens the GIF viewer,
				// while "a.GIF" or "a.png" open the plain image viewer.
				if (url.endsWith("gif")) {
					Intent intent = new Intent();
					intent.putExtra("imageURL", url);
					intent.setClass(context, GifViewerActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("imageURL", url);
					intent.setClass(context, ImageViewerActivity.class);
					context.startActivity(intent);
				}

			}
		}
	}
}
