/*
 * Tests three pieces outside any activity under Robolectric: the SlipButton switch through drawing
 * and touch events, TopAndBottomTextview through measure and layout with attributes built in code,
 * and ImageLoader with a HashMap-backed ImageCache. Each test builds its own objects and shares
 * nothing with the others.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.leon.commons.widget.SlipButton;
import com.leon.commons.widget.TopAndBottomTextview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;

/** Parts of the code that no screen of the jobs shows: the switch and two-line text widgets and the image loader. */
@RunWith(RobolectricTestRunner.class)
public class PartsWithoutAScreenTest {

    @Test
    public void theSwitchIsDrawnAndReportsWhereItIsLetGo() {
        SlipButton button = new SlipButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        List<Boolean> changes = new ArrayList<Boolean>();
        // The listener records each checked value it receives, so the list shows both how many
        // changes fired and in which direction.
        button.setOnChangeListener("push", (key, checked) -> changes.add(checked));
        Canvas canvas = new Canvas(Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        // A press at x 10 and a release at x 70 on the 80-pixel-wide bitmap drag the switch from
        // its left side to its right.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 70, 10, 0));
        button.draw(canvas);
        // A single true means exactly one change fired and that it reported the switch as on.
        assertEquals(Arrays.asList(true), changes);
    }

    /**
     * At xhdpi one dp is two pixels, so giving the sizes in px checks that the widget keeps them
     * as raw pixels instead of scaling them.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theTwoTextsStandOneBelowTheOtherInTheirPixelSizes() {
        TopAndBottomTextview view = new TopAndBottomTextview(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.top_text, "收入").addAttribute(R.attr.top_textsize, "20px")
                .addAttribute(R.attr.bottom_text, "100").addAttribute(R.attr.distance, "4px").build());
        // measure(0, 0) passes UNSPECIFIED for both sides, so the view takes whatever size its
        // children ask for.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView top = (TextView) view.getChildAt(0);
        assertEquals(20f, top.getTextSize(), 0.01f);
        // The bottom text must start exactly the 4 px distance below the top text's bottom edge.
        assertEquals(top.getBottom() + 4, view.getChildAt(1).getTop());
    }

    @Test
    public void theImageLoaderServesACachedImageAtOnceAndQueuesAMissingOne() {
        Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
        // The queue is never started, so no request for the missing image is ever sent, and only
        // the loader's own handling is tested.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        Bitmap logo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The key is "#W0#H0" followed by the URL, the form used for a URL with no maximum width
        // or height, so the first get finds the bitmap in the cache.
        cache.put("#W0#H0http://127.0.0.1/logo.png", logo);
        List<Bitmap> shown = new ArrayList<Bitmap>();
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                shown.add(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        // A cache hit returns the bitmap in the container straight away and also calls the
        // listener at once.
        assertSame(logo, loader.get("http://127.0.0.1/logo.png", listener).getBitmap());
        ImageLoader.ImageContainer missing = loader.get("http://127.0.0.1/missing.png", listener);
        // A miss returns a container with no bitmap, and the listener has already been called once
        // with null.
        assertNull(missing.getBitmap());
        missing.cancel();
        // Exactly two calls arrive, the cached bitmap and then null; after the cancel nothing more
        // reaches the listener.
        assertEquals(Arrays.asList(logo, null), shown);
    }
}
