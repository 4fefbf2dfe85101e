/*
 * Crop screen. onCreate decodes the image named by the takephoto extra at reduced size and gives
 * it to CropView. CropView shows the image fitted in the view with a crop box whose four sides
 * live in the Edge constants, so one box is shared by every CropView. Dragging near a side moves
 * it through Edge.adjustCoordinate, and dragging inside moves the whole box within the image. The
 * OK text crops the bitmap at the box, saves a JPEG in the cache directory and returns its path as
 * the result.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.leon.commons.cropper.Edge;
import com.zaltatia.payment.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：拖动裁剪框的边或整个框，确定后返回裁剪后图片的路径 "photocutpath"
 */
public class PhotoCutActivity extends BaseActivity implements View.OnClickListener {

	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photocut);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		((TextView) findViewById(R.id.head_text_title)).setText(R.string.photocut_title);
		TextView okText = (TextView) findViewById(R.id.right_tv);
		okText.setVisibility(View.VISIBLE);
		okText.setText(R.string.photocut_ok);
		okText.setOnClickListener(this);

		// 源图可能很大，缩到长边不超过 1024 再显示
		String path = getIntent().getStringExtra("takephoto");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no bitmap is returned.
		BitmapFactory.decodeFile(path, options);
		// Integer division picks the sample. For example, 4096x3072 gives 4096/1024 = 4 and is
		// read as 1024x768, while a long side under 2048 gives 1, the full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null when the path is missing or is not a readable image.
		if (bitmap == null) {
			ShowToast(this, getString(R.string.photocut_fail));
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.photocut_cropview);
		// The bitmap must be set before the first layout, since onSizeChanged reads it. The outer
		// class can set the nested class's private field directly.
		cropView.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// The time in the name gives each save its own file.
			File file = new File(getCacheDir(), "photocut_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90, written from the crop at the bitmap's resolution.
				cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// On a write failure the screen stays open and no result is set.
				ShowToast(this, getString(R.string.photocut_fail));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("photocutpath", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * 显示图片和裁剪框；裁剪框的四条边保存在 Edge 中
	 */
	public static class CropView extends View {

		private Bitmap bitmap;
		/** 图片在控件中的显示区域 */
		private final Rect imageBounds = new Rect();
		private final Paint paint = new Paint();
		/** 触摸点附近可拖动的边，都为空时拖动整个框 */
		private Edge touchVertical, touchHorizontal;
		private float lastX, lastY;
		/**
		 * 20 dp converted to pixels. It sets how near a side a touch must land to grab it, and how
		 * far outside the box a touch still counts.
		 */
		private final float touchMargin;

		public CropView(Context context) {
			this(context, null);
		}

		public CropView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public CropView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			touchMargin = 20 * getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The fit scale keeps the whole image visible. Example, a 1000x500 bitmap in an
			// 800x800 view: scale 0.8, shown as 800x400 at (0,200,800,600), with a first box of
			// 80..720 by 240..560. The box is reset on every size change.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			int bw = (int) (bitmap.getWidth() * scale), bh = (int) (bitmap.getHeight() * scale);
			imageBounds.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
			// 初始裁剪框为图片中间的 80%
			Edge.LEFT.setCoordinate(imageBounds.left + bw / 10);
			Edge.RIGHT.setCoordinate(imageBounds.right - bw / 10);
			Edge.TOP.setCoordinate(imageBounds.top + bh / 10);
			Edge.BOTTOM.setCoordinate(imageBounds.bottom - bh / 10);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
			float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
			canvas.drawBitmap(bitmap, null, imageBounds, null);
			// 框外变暗
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x99000000);
			// The top and bottom bands span the image width, and the side strips lie only between
			// t and b, so no area is darkened twice.
			canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, t, paint);
			canvas.drawRect(imageBounds.left, b, imageBounds.right, imageBounds.bottom, paint);
			canvas.drawRect(imageBounds.left, t, l, b, paint);
			canvas.drawRect(r, t, imageBounds.right, b, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			canvas.drawRect(l, t, r, b, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
			float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false for a touch outside the box plus margin means no later events of
				// that gesture arrive here.
				if (x < l - touchMargin || x > r + touchMargin || y < t - touchMargin
						|| y > b + touchMargin)
					return false;
				// Left is tested before right and top before bottom. Near a corner both fields are
				// set and both sides move; far from every side both are null and the whole box
				// moves.
				touchVertical = Math.abs(x - l) < touchMargin ? Edge.LEFT
						: Math.abs(x - r) < touchMargin ? Edge.RIGHT : null;
				touchHorizontal = Math.abs(y - t) < touchMargin ? Edge.TOP
						: Math.abs(y - b) < touchMargin ? Edge.BOTTOM : null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchVertical == null && touchHorizontal == null) {
					// 整体移动，不超出图片
					float dx = Math.max(imageBounds.left - l, Math.min(imageBounds.right - r, x - lastX));
					float dy = Math.max(imageBounds.top - t, Math.min(imageBounds.bottom - b, y - lastY));
					Edge.LEFT.setCoordinate(l + dx);
					Edge.RIGHT.setCoordinate(r + dx);
					Edge.TOP.setCoordinate(t + dy);
					Edge.BOTTOM.setCoordinate(b + dy);
				}
				if (touchVertical != null)
					touchVertical.adjustCoordinate(x, y, imageBounds, touchMargin, 1);
				if (touchHorizontal != null)
					touchHorizontal.adjustCoordinate(x, y, imageBounds, touchMargin, 1);
				invalidate();
				break;
			}
			// These are stored on every event, the touch-down included, so the first move is
			// measured from where the finger went down.
			lastX = x;
			lastY = y;
			return true;
		}

		/** 把裁剪框换算回原图坐标，截出对应部分 */
		Bitmap getCroppedBitmap() {
			// The shown size came from one scale for both axes, so the width ratio serves for both
			// up to rounding. For example, 1000 px shown as 800 gives 1.25, and a box starting 80
			// px into the image maps to x 100.
			float scale = (float) bitmap.getWidth() / imageBounds.width();
			int x = (int) ((Edge.LEFT.getCoordinate() - imageBounds.left) * scale);
			int y = (int) ((Edge.TOP.getCoordinate() - imageBounds.top) * scale);
			// Math.min keeps the crop inside the bitmap when rounding would carry it past the
			// edge.
			int w = Math.min(bitmap.getWidth() - x,
					(int) ((Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) * scale));
			int h = Math.min(bitmap.getHeight() - y,
					(int) ((Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()) * scale));
			return Bitmap.createBitmap(bitmap, x, y, w, h);
		}
	}
}
