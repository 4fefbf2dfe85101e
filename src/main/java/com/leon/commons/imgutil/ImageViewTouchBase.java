/*
 * Displays a bitmap through a combined matrix: baseMatrix, then suppMatrix. setupBase rebuilds the
 * base fit and rotation about the bitmap's centre whenever the bitmap, layout or rotation changes.
 * The zoom and pan methods post scales and translations onto suppMatrix only. Every change ends in
 * center(), which maps the bitmap bounds through both matrices, nudges suppMatrix so the image
 * stays centred or edge to edge, and installs the result with setImageMatrix. The animated
 * variants repeat these steps on each ValueAnimator frame.
 */
package com.leon.commons.imgutil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap to the view (the base matrix, which also holds the rotation) and
 * applies the user's zoom and pan on top of it (the supplementary matrix). Scale 1 is the fitted
 * image.
 */
public class ImageViewTouchBase extends ImageView {

	/**
	 * Upper bound applied by zoomIn; zoomTo itself takes any scale it is given.
	 */
	private static final float MAX_ZOOM = 4.0F;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch array for Matrix.getValues, reused on every getScale call.
	 */
	private final float[] values = new float[9];
	private Bitmap bitmap;
	/**
	 * Degrees, kept in 0..359 by rotateBy; any value that is not a multiple of 180 makes setupBase
	 * fit the bitmap with width and height swapped.
	 */
	private int rotation;

	public ImageViewTouchBase(Context context) {
		super(context);
		// MATRIX makes ImageView draw with the matrix passed to setImageMatrix instead of fitting
		// the drawable itself.
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		setupBase();
	}

	/** Shows a new bitmap fitted to the view; resetSupp also drops the current zoom and pan. */
	public void setImageBitmapResetBase(Bitmap b, boolean resetSupp) {
		if (resetSupp)
			suppMatrix.reset();
		// Cleared before setImageBitmap so that setupBase fits the new bitmap unrotated.
		rotation = 0;
		setImageBitmap(b);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout is where getWidth is first known, so the fit is computed again on every pass.
		setupBase();
	}

	private void setupBase() {
		if (bitmap == null || getWidth() == 0)
			return;
		boolean turned = rotation % 180 != 0;
		float w = turned ? bitmap.getHeight() : bitmap.getWidth();
		float h = turned ? bitmap.getWidth() : bitmap.getHeight();
		// The smaller ratio shows the whole image; for example, a 400x200 bitmap in a 200x200 view
		// gets min(0.5, 1) = 0.5, giving 200x100 with 50px bands above and below.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.reset();
		// Moving the bitmap centre to the origin first makes the rotation and scale act about that
		// centre; the last translate places it at the view centre.
		baseMatrix.postTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
		baseMatrix.postRotate(rotation);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
		center();
	}

	private Matrix displayMatrix() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		return m;
	}

	/** Centres an image smaller than the view and closes gaps at the edges of a larger one. */
	private void center() {
		if (bitmap == null)
			return;
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		displayMatrix().mapRect(r);
		suppMatrix.postTranslate(offset(r.left, r.right, getWidth()),
				offset(r.top, r.bottom, getHeight()));
		setImageMatrix(displayMatrix());
	}

	/**
	 * Gives the shift along one axis for an image spanning start..end in a view of size pixels.
	 * For example, 10..110 in 200 returns (200-100)/2-10 = 40, moving the image to 50..150, while
	 * 20..320 returns -20, which closes the gap on the left.
	 */
	private float offset(float start, float end, int size) {
		if (end - start < size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Reads the scale of suppMatrix alone, so 1 is the fitted size whatever the base scale is.
		return values[Matrix.MSCALE_X];
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public float getMinZoom() {
		return 1.0F;
	}

	public void rotateBy(float degrees) {
		// Adding 360 keeps the sum non-negative before the modulo; for example, 0 turned by -90
		// gives 270.
		rotation = (rotation + (int) degrees + 360) % 360;
		setupBase();
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		// Uses the ratio to the current zoom, posted about centerX and centerY so that point stays
		// still; for example, going from 2 to 3 posts 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		center();
	}

	public void zoomTo(float scale, final float centerX, final float centerY, float durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration((long) durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				zoomTo((Float) animation.getAnimatedValue(), centerX, centerY);
			}
		});
		animator.start();
	}

	public void zoomIn(float rate, float durationMs) {
		zoomTo(Math.min(getScale() * rate, MAX_ZOOM), getWidth() / 2F, getHeight() / 2F, durationMs);
	}

	public void zoomOut(float rate, float durationMs) {
		zoomTo(Math.max(getScale() / rate, getMinZoom()), getWidth() / 2F, getHeight() / 2F, durationMs);
	}

	public void panBy(final float dx, final float dy, float durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
		animator.setDuration((long) durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Fraction already applied. Each frame posts only the difference, so the steps add up
			// to dx and dy; for example, fractions 0.3 then 0.7 post 0.3 then 0.4 of the distance.
			float done;

			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				suppMatrix.postTranslate(dx * (f - done), dy * (f - done));
				done = f;
				center();
			}
		});
		animator.start();
	}
}
