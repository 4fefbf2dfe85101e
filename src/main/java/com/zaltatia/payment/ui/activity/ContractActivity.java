/*
 * Shows four fixed drawable images stacked at nearly full screen width, each scaled to keep its
 * own aspect ratio. initViews asks getImageRatio for each drawable's height-to-width ratio, then
 * builds LinearLayout params whose width is the display width minus 40 pixels and whose height is
 * that width times the ratio. The header back arrow finishes the activity.
 */
package com.zaltatia.payment.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class ContractActivity extends BaseActivity implements OnClickListener {
	/** 标题栏返回键 */
	private ImageView backImage;
	/** 标题栏名称 */
	private TextView titleText;
	/** 二维码图片 */
	private ImageView codeImage;

	private ImageView pic1Image;

	private ImageView pic2Image;

	private ImageView pic3Image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract_activitiy);
		initViews();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.head_img_left);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.previous);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.contract));
		codeImage = (ImageView) findViewById(R.id.img_code);
		pic1Image = (ImageView) findViewById(R.id.img_pic1);
		pic2Image = (ImageView) findViewById(R.id.img_pic2);
		pic3Image = (ImageView) findViewById(R.id.img_pic3);

		// Each ratio is height divided by width, so multiplying it by the target width gives the
		// matching height.
		double scale1 = getImageRatio(R.drawable.s_code);
		double scale2 = getImageRatio(R.drawable.pic1);
		double scale3 = getImageRatio(R.drawable.pic2);
		double scale4 = getImageRatio(R.drawable.pic3);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// For example, a 1080-pixel-wide display gives 1040. A drawable measured at 600x900 has
		// ratio 1.5, so its height becomes 1560.
		int desiredWidth = wm.getDefaultDisplay().getWidth() - 40;
		double desiredHeight1 = desiredWidth * scale1;
		double desiredHeight2 = desiredWidth * scale2;
		double desiredHeight3 = desiredWidth * scale3;
		double desiredHeight4 = desiredWidth * scale4;
		// The double heights are truncated by the int cast, so a computed 1559.9 becomes 1559. The
		// params assume each image's parent is a LinearLayout.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				desiredWidth, (int) desiredHeight1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				desiredWidth, (int) desiredHeight2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				desiredWidth, (int) desiredHeight3);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				desiredWidth, (int) desiredHeight4);
		codeImage.setLayoutParams(lp1);
		pic1Image.setLayoutParams(lp2);
		pic2Image.setLayoutParams(lp3);
		pic3Image.setLayoutParams(lp4);
	}

	/**
	 * @param id
	 *            图片资源id提取宽高比
	 */
	double getImageRatio(int id) {
		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
		// allocates no pixel memory. That makes the measurement cheap even for large images.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 只解析图片边沿，获取宽高
		options.inJustDecodeBounds = true;
		// 调用此方法得到options得到图片的大小
		BitmapFactory.decodeResource(getResources(), id, options);
		/** 获取资源图片的宽 */
		int imageWidth = options.outWidth;
		/** 获取资源图片的高 */
		int imageHeight = options.outHeight;
		Log.e("w+h", imageWidth + "=" + imageHeight);
		/** 返回比例 */
		return (double) imageHeight / imageWidth;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}
}
