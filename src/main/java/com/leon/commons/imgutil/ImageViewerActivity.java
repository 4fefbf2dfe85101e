/*
 * Shows one remote image full screen, fetched through an async loader, with pinch, double-tap,
 * drag and fling gestures plus buttons that rotate, zoom, save or close. onCreate reads the URL,
 * builds loaders, finds views, wires listeners and starts loading, in that order, since listeners
 * and the loader callback dereference the view fields. The imageLoaded flag is shared state: it is
 * set by whichever load path produces the bitmap and gates saving, rotating and button zooming.
 * Touch events go to the scale detector first and to the gesture detector only when no pinch is
 * running, and both handlers write the shared currentScale.
 */
package com.leon.commons.imgutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AsyncImageLoader;
import unnamed.BitmapLoader;

public class ImageViewerActivity extends Activity {
	// Touch and gesture
	protected ScaleGestureDetector scaleDetector;
	protected GestureDetector gestureDetector;

	// Gesture handlers
	protected ScaleHandler scaleHandler;
	protected GestureHandler gestureHandler;

	// Views
	private ImageViewTouchBase touchImageView;
	private ProgressBar progressBar;
	private ImageView rotateLeftButton, rotateRightButton, zoomInButton,
			zoomOutButton;
	private LinearLayout returnLayout, saveLayout;
	private RelativeLayout toolbarLayout;

	// Imageviewer variables and flags
	protected float currentScale = 1.0F;
	protected int zoomLevel = 1;

	/**
	 * imageKey is the decimal text of the URL's hashCode, so it can be negative and yield names
	 * such as img--42.jpg; saveDirectory and storageDirectory start equal.
	 */
	private String imageUrl, imageKey, saveDirectory, storageDirectory;
	private boolean imageLoaded = false;
	private BitmapLoader imageDownloader;
	private AsyncImageLoader imageLoader;
	private Bitmap placeholderBitmap;
	private File saveDirectoryFile;

	// Animation
	private Animation fadeOutLeft, fadeInRight, fadeOutRight, fadeInLeft,
			fadeOutDown, fadeInUp;
	/**
	 * controlsVisible copies controlsShownInitially at construction, so the single-tap toggle
	 * starts from the same state that initViews displays.
	 */
	private boolean controlsShownInitially = true, controlsVisible = controlsShownInitially;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageviewer);
		System.gc();
		// The imageURL extra is required; if it is absent getStringExtra returns null and the
		// hashCode call throws.
		this.imageUrl = getIntent().getStringExtra("imageURL");
		this.imageKey = this.imageUrl.hashCode() + "";
		this.storageDirectory = Environment.getExternalStorageDirectory()
				+ "/L_IMG";
		this.saveDirectory = storageDirectory;

		this.imageDownloader = new BitmapLoader(this);
		this.imageLoader = new AsyncImageLoader(this);
		this.initViews();
		this.bindListeners();
		this.loadImage();
	}

	private void initViews() {
		// Initialize gesture/touch listeners
		gestureHandler = new GestureHandler();
		gestureDetector = new GestureDetector(this, gestureHandler, null);
		scaleHandler = new ScaleHandler();
		scaleDetector = new ScaleGestureDetector(this, scaleHandler);

		// Find and initialize global views
		touchImageView = (ImageViewTouchBase) findViewById(R.id.imageviewer_imageviewtouchbase);
		progressBar = (ProgressBar) findViewById(R.id.imageviewer_progressbar);
		returnLayout = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_return);
		saveLayout = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_save);

		rotateLeftButton = (ImageView) findViewById(R.id.imageviewer_imageview_rotateleft);
		rotateRightButton = (ImageView) findViewById(R.id.imageviewer_imageview_rotateright);
		zoomInButton = (ImageView) findViewById(R.id.imageviewer_imageview_zoomin);
		zoomOutButton = (ImageView) findViewById(R.id.imageviewer_imageview_zoomout);
		toolbarLayout = (RelativeLayout) findViewById(R.id.imageviewer_relativelayout_toolbar);

		// Show views initially?
		if (controlsShownInitially) {
			// 0 is View.VISIBLE.
			returnLayout.setVisibility(0);
			saveLayout.setVisibility(0);
			toolbarLayout.setVisibility(0);
		}

		// Animation setup
		fadeOutLeft = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_left);
		fadeInRight = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_right);
		fadeOutRight = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_right);
		fadeInLeft = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_left);
		fadeOutDown = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_down);
		fadeInUp = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_up);
	}

	private void bindListeners() {
		returnLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		this.saveLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving is refused until a bitmap has been displayed; otherwise the steps are to
				// report an existing file, then check that external storage is mounted, then
				// create the folder if missing, then write, each failure ending in its own toast.
				if (imageLoaded) {
					if (isImageSaved(saveDirectory, imageKey)) {
						Toast.makeText(
								ImageViewerActivity.this,
								"图片已经保存过了，在 " + saveDirectory + "/img-"
										+ imageKey + ".jpg", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							saveDirectoryFile = new File(saveDirectory);

							if (saveDirectoryFile.exists()) {
								// Directory does exist
								if (saveImage(saveDirectory, imageKey, imageUrl)) {
									Toast.makeText(
											ImageViewerActivity.this,
											"图片已保存到：" + saveDirectory + "/img-"
													+ imageKey + ".jpg",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ImageViewerActivity.this,
											"图片保存失败，请重试！", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								// Directory does not exist, create new
								if (createDirectory(saveDirectory)) {
									if (saveImage(saveDirectory, imageKey,
											imageUrl)) {
										Toast.makeText(
												ImageViewerActivity.this,
												"图片已保存到：" + saveDirectory
														+ "/img-" + imageKey
														+ ".jpg",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(ImageViewerActivity.this,
												"图片保存失败，请重试！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ImageViewerActivity.this,
											"创建图片保存目录失败，请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(
									ImageViewerActivity.this,
									"无法找到SD卡，请检查设备后重试！",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(ImageViewerActivity.this,
							"图片正在加载中，请稍候保存。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rotate and zoom buttons do nothing until imageLoaded is set by one of the two
				// load paths.
				if (ImageViewerActivity.this.touchImageView == null
						|| !imageLoaded)
					return;
				ImageViewerActivity.this.touchImageView.rotateBy(-90);
			}
		});
		this.rotateRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ImageViewerActivity.this.touchImageView == null
						|| !imageLoaded)
					return;
				ImageViewerActivity.this.touchImageView.rotateBy(90);
			}
		});
		this.zoomInButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ImageViewerActivity.this.touchImageView == null
						|| !imageLoaded)
					return;
				float targetScale = 1.5F;
				ImageViewerActivity.this.touchImageView.zoomIn(targetScale, 200.0F);
			}
		});
		this.zoomOutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ImageViewerActivity.this.touchImageView == null
						|| !imageLoaded)
					return;
				float targetScale = 1.5F;
				ImageViewerActivity.this.touchImageView.zoomOut(targetScale, 200.0F);
			}
		});
	}

	private void loadImage() {
		// One animation instance serves both the immediate and the callback path, so whichever
		// shows the image plays the same zoom-in.
		final Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.imageviewer_zoom_in);
		this.placeholderBitmap = loadBitmapResource(this,
				R.drawable.ic_launcher);

		// A non-null return is shown at once below; a null return leaves the placeholder up until
		// the callback delivers a bitmap.
		Bitmap loadedBitmap = this.imageLoader.loadAsync(this.imageUrl,
				new AsyncImageLoader.ImageLoadCallback() {
					public void onImageLoaded(Bitmap imageBitmap, String imageURL) {
						// A null bitmap is ignored, so the placeholder and progress bar stay and
						// imageLoaded remains false, which keeps saving disabled.
						if (imageBitmap == null)
							return;
						touchImageView.setImageBitmapResetBase(imageBitmap, true);
						// 8 is View.GONE.
						progressBar.setVisibility(8);
						touchImageView.setVisibility(0);
						touchImageView.startAnimation(animation);
						imageLoaded = true;
					}
				});

		// Is image already cached?
		if (loadedBitmap == null) {
			touchImageView.setImageBitmap(placeholderBitmap);
		} else {
			touchImageView.setImageBitmap(loadedBitmap);
			progressBar.setVisibility(8);
			touchImageView.setVisibility(0);
			touchImageView.startAnimation(animation);
			imageLoaded = true;
		}
	}

	/**
	 * Treats a save as present only if the file opens and its available() byte count divided by
	 * 1000 is above zero; integer division means 999 bytes gives 0 and the file is deleted, while
	 * 2500 bytes gives 2 and returns true. A missing file lands in FileNotFoundException and
	 * returns false.
	 */
	private boolean isImageSaved(String saveDirectory, String imageID) {
		Boolean exists = false;
		File imgFile = new File(saveDirectory + "/img-" + imageID + ".jpg");
		int fileSize = 0;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(imgFile);
			fileSize = fis.available() / 1000;
			fis.close();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			return exists;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return exists;
		}

		// If image file is greater than 0 KB
		if (imgFile.isFile() && fileSize > 0) {
			exists = true;
		} else if (fileSize == 0) {
			// If image file is 0 KB (delete it)
			imgFile.delete();
		}

		return exists;
	}

	private boolean saveImage(String saveDir, String imageID, String imageURL) {
		// The bitmap is fetched again by URL through the downloader rather than taken from the
		// displayed view.
		Bitmap bitmapToSave = this.imageDownloader.loadBitmap(imageURL);
		try {
			FileOutputStream out = new FileOutputStream(saveDir
					+ "/img-" + imageID + ".jpg");
			// Quality 100 is the JPEG maximum; any exception while opening, compressing or closing
			// turns into a false result.
			bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean createDirectory(String directoryPath) {
		File directory = new File(directoryPath);
		// mkdirs also creates missing parent folders and returns false when nothing was created.
		return directory.mkdirs();
	}

	private Bitmap loadBitmapResource(Context context, int resourceID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, halving the placeholder's memory;
		// the purgeable flags let the decoded pixels be reclaimed and re-decoded.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return BitmapFactory.decodeStream(
				context.getResources().openRawResource(resourceID), null, opt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The scale detector sees every event so it can track pinches from their first pointer.
		this.scaleDetector.onTouchEvent(e);

		// While a pinch runs, the gesture detector is skipped so a two-finger move is not also
		// read as a scroll, fling or tap.
		if (!this.scaleDetector.isInProgress())
			this.gestureDetector.onTouchEvent(e);
		// Returning true keeps the whole event stream coming to this activity.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Any key, not only Back, closes the viewer.
		finish();
		return true;
	}

	class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		GestureHandler() {
		}

		/**
		 * Cycles zoom around the view centre: with a maximum of 4, scale 1 goes to 2, 2 goes to 4,
		 * and at exactly 4 it resets to 1. A doubled value above the maximum, such as 3 to 6 with
		 * a maximum of 4, is clamped to 4.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			// getWidth() / 2 is integer division, so an odd width such as 721 gives 360.
			float centerX = touchImageView.getWidth() / 2;
			float centerY = touchImageView.getHeight() / 2;
			float targetScale = touchImageView.getScale();

			// Zoomed in? Zoom out
			if (targetScale == touchImageView.getMaxZoom()) {
				touchImageView.zoomTo(1.0F, centerX, centerY, 200.0F);
				currentScale = 1.0F;
				touchImageView.invalidate();
				return super.onDoubleTap(e);
			}

			// Not zoomed in? Zoom in
			if ((targetScale *= 2.0F) <= touchImageView.getMaxZoom()) {
				touchImageView.zoomTo(targetScale, centerX, centerY, 200.0F);
			} else if (targetScale > touchImageView.getMaxZoom()) {
				touchImageView.zoomTo(touchImageView.getMaxZoom(), centerX, centerY,
						200.0F);
			}

			currentScale = targetScale;
			touchImageView.invalidate();
			return super.onDoubleTap(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			// Panning only happens while zoomed away from exactly 1.0, with a single pointer at
			// the start and no pinch in progress.
			if (e1 != null && e2 != null && e1.getPointerCount() <= 1
					&& e2.getPointerCount() <= 2
					&& !scaleDetector.isInProgress()
					&& touchImageView.getScale() != 1.0F) {
				// GestureDetector reports distance as previous minus current position, so negating
				// it moves the image along with the finger.
				touchImageView
						.panBy(-distanceX, -distanceY, 100.0F);
				touchImageView.invalidate();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Each confirmed tap flips the shared flag, so taps alternate between showing and
			// hiding the controls.
			controlsVisible = !controlsVisible;
			if (controlsVisible) {
				// Animations start before the visibility change so the slide plays while the view
				// is switched.
				returnLayout.startAnimation(fadeInRight);
				saveLayout.startAnimation(fadeInLeft);
				toolbarLayout.startAnimation(fadeInUp);

				returnLayout.setVisibility(0);
				saveLayout.setVisibility(0);
				toolbarLayout.setVisibility(0);
			} else {
				returnLayout.startAnimation(fadeOutLeft);
				saveLayout.startAnimation(fadeOutRight);
				toolbarLayout.startAnimation(fadeOutDown);

				// 4 is View.INVISIBLE, which hides the controls but keeps their layout space.
				returnLayout.setVisibility(4);
				saveLayout.setVisibility(4);
				toolbarLayout.setVisibility(4);
			}
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * A fast single-finger swipe adds an extra pan of half the total finger travel: a 300 px
		 * rightward fling above 800 px/s on either axis pans 150 px right.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
				return false;

			if (scaleDetector.isInProgress())
				return false;

			float diffX = e2.getX() - e1.getX(), diffY = e2.getY() - e1.getY();

			if (Math.abs(velocityX) > 800.0F || Math.abs(velocityY) > 800.0F) {
				touchImageView
						.panBy(diffX / 2.0F, diffY / 2.0F,
								100.0F);
				touchImageView.invalidate();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		ScaleHandler() {
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is relative to the previous scale event, so a view at 2.0 and a factor of
			// 1.1 target 2.2.
			float scaleFactor = detector.getScaleFactor();
			float previousScale = touchImageView.getScale();
			float targetScale = previousScale * scaleFactor;
			// currentScale is updated even when zoomTo is skipped, and onScaleEnd reads it to
			// decide whether to snap back.
			currentScale = targetScale;

			if (detector.isInProgress()) {
				touchImageView.zoomTo(targetScale, detector.getFocusX(),
						detector.getFocusY());
			}

			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

			// Pinching may overshoot the limits; on release the view animates over 200 back to the
			// maximum or minimum around its centre.
			if (currentScale > touchImageView.getMaxZoom()) {
				touchImageView.zoomTo(touchImageView.getMaxZoom(),
						touchImageView.getWidth() / 2,
						touchImageView.getHeight() / 2, 200.0F);
				currentScale = touchImageView.getMaxZoom();
			} else if (currentScale != touchImageView.getMaxZoom()
					&& currentScale != touchImageView.getMinZoom()
					&& currentScale < touchImageView.getMinZoom()) {
				touchImageView.zoomTo(touchImageView.getMinZoom(),
						touchImageView.getWidth() / 2,
						touchImageView.getHeight() / 2, 200.0F);
				currentScale = touchImageView.getMinZoom();
			}
		}
	}
}
