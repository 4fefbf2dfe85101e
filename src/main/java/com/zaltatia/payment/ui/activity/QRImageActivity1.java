/*
 * Shows a QR code generated from the intent's url extra, with the title extra in the header. The
 * header button saves that QR bitmap itself, not a screen capture, to the photo album.
 */
package com.zaltatia.payment.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import unnamed.ImageFileSaver;
import unnamed.QrCodeGenerator;

public class QRImageActivity1 extends BaseActivity implements View.OnClickListener {

	private ImageView qrImageView;
	private Bitmap qrBitmap;
	private TextView saveText;
	private int source = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrimage_shop);
		qrImageView = (ImageView) findViewById(R.id.qr_img);
		QrCodeGenerator qr = new QrCodeGenerator();
		qrBitmap = qr.createQrBitmap(getIntent()
				.getExtras().getString("url"));
		qrImageView.setImageBitmap(qrBitmap);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Nothing is saved when QR generation returned null. The success toast follows the save
		// call directly.
		case R.id.right_tv:
			// 保存
			if (qrBitmap != null) {
				ImageFileSaver.getInstance().saveToAlbum(qrBitmap,
						"微店二维码",
						this, 0, false);
				Toast.makeText(this, "保存成功,请到相册中查看", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

}
