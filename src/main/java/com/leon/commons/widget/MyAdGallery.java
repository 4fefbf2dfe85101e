/*
 * Gallery that shows ads as image slides and advances through them on a timer. setup fills the dot
 * row, installs an adapter that loads each ad image into an ImageView of the ad's size, and starts
 * switchTask, which steps right or wraps to the first slide and reposts itself. Attaching to a
 * window restarts the timer and detaching removes it. Selection redraws the dots, and clicks are
 * passed on to the ItemClickCallback.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatia.payment.ui.info.AD_DataInfo;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ImageDisplayHelper;

/**
 * 自动轮播的广告栏，下方圆点指示当前页
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener {

    /**
     * The adapter reads this list on every call, so it is the same list object given to setup.
     */
    private List<AD_DataInfo> ads;
    /**
     * Delay between switches, in milliseconds.
     */
    private int switchTime;
    private LinearLayout dotLayout;
    private int focusedDotRes;
    private int normalDotRes;
    private ItemClickCallback itemClickCallback;

    /**
     * Moves to the next ad, or back to the first after the last, then schedules itself again.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (getSelectedItemPosition() < getCount() - 1) {
                // Sends a right key press so Gallery moves to the next slide as it would for the
                // D-pad.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            } else {
                setSelection(0);
            }
            // Reposts itself; removeCallbacks in startSwitching and onDetachedFromWindow ends the
            // loop.
            postDelayed(this, switchTime);
        }
    };

    public MyAdGallery(Context context) {
        super(context);
        init();
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemSelectedListener(this);
        setOnItemClickListener(this);
    }

    /**
     * Shows ads (one slide each, sized by the ad's width and height), one dot per ad in
     * dotLayout, and switches every switchMs. Calling it again replaces the ads and dots and
     * restarts the timer.
     */
    public void setup(final Context context, List<AD_DataInfo> ads, int switchMs, LinearLayout dotLayout,
                      int focusedDotRes, int normalDotRes) {
        this.ads = ads;
        this.switchTime = switchMs;
        this.dotLayout = dotLayout;
        this.focusedDotRes = focusedDotRes;
        this.normalDotRes = normalDotRes;

        // Old dots are removed first so there is exactly one dot per ad.
        dotLayout.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            ImageView dot = new ImageView(context);
            // The first dot starts focused to match the initial selection at position 0.
            dot.setImageResource(i == 0 ? focusedDotRes : normalDotRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels and are not scaled by density.
            params.setMargins(5, 0, 5, 0);
            dotLayout.addView(dot, params);
        }

        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return MyAdGallery.this.ads.size();
            }

            @Override
            public Object getItem(int position) {
                return MyAdGallery.this.ads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are ImageViews created here, so the cast holds.
                ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
                AD_DataInfo ad = MyAdGallery.this.ads.get(position);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each slide gets the ad's own width and height, and FIT_XY stretches the image to
                // fill it.
                imageView.setLayoutParams(new Gallery.LayoutParams(ad.getWidth(), ad.getHeight()));
                // Server image paths are relative to baseUrl.
                String image = ad.getImage();
                // Images starting with "http" are passed unchanged; all others get
                // AppConfig.baseUrl in front.
                ImageDisplayHelper.displayImage(image.startsWith("http") ? image : AppConfig.baseUrl + image,
                        imageView, ImageDisplayHelper.FLAG_DEFAULT);
                return imageView;
            }
        });
        startSwitching();
    }

    public void setMyOnItemClickListener(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    private void startSwitching() {
        // Removing first means repeated calls never leave two timers running.
        removeCallbacks(switchTask);
        // A single ad is shown without switching, and with no ads nothing is scheduled.
        if (ads != null && ads.size() > 1) {
            postDelayed(switchTask, switchTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer when the view returns to a window, provided setup has already given
        // ads.
        startSwitching();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the task from firing while the view is off screen.
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Redraws every dot so that only the dot at position shows focusedDotRes; this runs for
        // timed switches and swipes alike.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? focusedDotRes : normalDotRes);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickCallback != null) {
            // curIndex is the adapter position of the tapped slide.
            itemClickCallback.onItemClicked(position);
        }
    }

    public interface ItemClickCallback {
        void onItemClicked(int curIndex);
    }
}
