/*
 * Draws a two-state slide switch from bitmaps and follows a finger drag across it. Each touch
 * event updates thumbX and the touching flag, then calls invalidate. onDraw then picks the
 * background by which half of the track thumbX lies in. It places the thumb under the finger while
 * dragging, or snaps it to one end otherwise. When the gesture ends, the release position against
 * half the on-background width decides checked, and the listener gets the stored key only if the
 * state flipped. setChecked sets the state and thumbX directly, without calling the listener or
 * invalidate.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatia.payment.ui.R;

/**
 * 开关按钮
 */
public class SlipButton extends View implements View.OnTouchListener {

	/**
	 * Read only by onTouch; while false, touches are refused and the switch state cannot change by
	 * touch.
	 */
	private boolean enabled = true;
	// 开关按钮背景
	private Bitmap bgOn, bgOff;
	// 滑动按钮图片
	private Bitmap thumbOn, thumbOff;
	// 按下时开始滑动的水平坐标
	public float downX = 0;
	// 当前滑动的按钮水平坐标
	public float thumbX = 0;
	// 下次绘制时是否把滑块移到打开位置
	public boolean pendingChecked = false;
	// 处于打开状态
	public boolean checked = false;
	/**
	 * True from an accepted ACTION_DOWN until any action other than a move; while true, onDraw
	 * places the thumb under the finger instead of snapping it.
	 */
	private boolean touching = false;
	// 监听接口
	private OnChangeListener listener;
	// 是否添加了监听器
	private boolean hasListener = false;
	// 左右滑动的显示位置
	private Rect onRect, offRect;

	private String key;

	public interface OnChangeListener {
		public abstract void onChanged(String key, boolean checked);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgOn = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_on);
		bgOff = BitmapFactory.decodeResource(getResources(), R.drawable.slip_bg_off);
		thumbOn = BitmapFactory.decodeResource(getResources(), R.drawable.slip_thumb);
		thumbOff = thumbOn;
		// onRect puts the thumb flush with the right end of the on-background and offRect at the
		// left end; onDraw reads only their left edges. Both thumbs share one bitmap, so both
		// rects use the same size.
		onRect = new Rect(bgOn.getWidth() - thumbOn.getWidth(), 0, bgOn.getWidth(), thumbOn.getHeight());
		offRect = new Rect(0, 0, thumbOff.getWidth(), thumbOff.getHeight());
		setOnTouchListener(this);
	}

	public void setOnChangeListener(String key, OnChangeListener listener) {
		this.key = key;
		this.listener = listener;
		hasListener = true;
	}

	public void setChecked(boolean checked) {
		if (checked) {
			pendingChecked = true;
			this.checked = true;
			// thumbX is moved so onDraw picks the background and thumb that match the new state;
			// pendingChecked makes the next draw force the same value.
			thumbX = 90;
		} else {
			pendingChecked = false;
			this.checked = false;
			thumbX = 0;
		}
	}

	/**
	 * Sets only the flag that onTouch checks.
	 */
	@Override
	public void setEnabled(boolean flag) {
		if (flag)
			enabled = true;
		else
			enabled = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;

		// pendingChecked is consumed by one draw: thumbX is set to 90 and kept until a touch moves
		// it.
		if (pendingChecked) {
			x = 90;
			thumbX = x;
			pendingChecked = false;
		}

		// The midpoint uses integer division, so a 101 px background gives 50: thumbX 49 shows the
		// off background, and 50 shows the on one.
		if (thumbX < bgOn.getWidth() / 2) {
			canvas.drawBitmap(bgOff, matrix, paint);// 画出关闭时的背景
		} else {
			canvas.drawBitmap(bgOn, matrix, paint);// 画出打开时的背景
		}

		// The thumb's left edge is thumbX minus half the thumb width, so the finger sits at its
		// center. With a 40 px thumb and thumbX 30, x becomes 10. Past the right end, x is pinned.
		if (touching) {
			if (thumbX >= bgOn.getWidth()) {
				x = bgOn.getWidth() - thumbOn.getWidth() / 2;
			} else {
				x = thumbX - thumbOn.getWidth() / 2;
			}
		} else {
			x = checked ? onRect.left : offRect.left;
		}

		// Keeps the thumb inside the track, between 0 and background width minus thumb width. With
		// thumbX 10 and a 40 px thumb, x is -10 and is raised to 0.
		if (x < 0) {
			x = 0;
		} else if (x > bgOn.getWidth() - thumbOn.getWidth()) {
			x = bgOn.getWidth() - thumbOn.getWidth();
		}

		// 画出滑动块
		if (thumbX < bgOn.getWidth() / 2) {
			canvas.drawBitmap(thumbOff, x, 0, paint);
		} else {
			canvas.drawBitmap(thumbOn, x, 0, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A refused event leaves touching, thumbX and checked untouched.
		if (!enabled)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down to the right of or below the background is ignored, so no drag starts.
			if (event.getX() > bgOn.getWidth() || event.getY() > bgOn.getHeight())
				return false;
			touching = true;
			downX = event.getX();
			thumbX = downX;
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			thumbX = moveX;
			break;

		// Covers ACTION_UP, ACTION_CANCEL and any other action: the drag ends and the last x
		// decides the state, even on cancel.
		default:
			touching = false;
			boolean LastChoose = checked;
			float upX = event.getX();
			thumbX = upX;

			if (thumbX >= bgOn.getWidth() / 2)
				checked = true;
			else
				checked = false;
			// hasListener guards the listener reference; a release that lands on the same side as
			// before fires nothing.
			if (hasListener) {
				if (LastChoose != checked)
					listener.onChanged(key, checked);
			}
		}
		invalidate(); // 重画控件
		return true;
	}

	
}
