package com.leon.commons.imgutil;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import unnamed.CacheFileUtil;

/**
 * Shows an animated GIF full screen. It is opened only once the image is stored locally, so the
 * WebView plays the cached file named after "imageURL".
 */
public class GifViewerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String imageUrl = getIntent().getStringExtra("imageURL");
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("file://" + CacheFileUtil.getDirPath(this, "L_IMG") + "/"
				+ CacheFileUtil.getFileName(imageUrl));
	}
}
