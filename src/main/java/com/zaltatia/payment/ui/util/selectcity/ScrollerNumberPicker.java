/*
 * Holds the rows, the selected index and a pixel offset. setData and setDefault set both together;
 * a drag changes only offset, a release rounds offset to a new selected, snaps offset back to it
 * and tells the listener when the index changed. onDraw uses offset alone, so the drawing follows
 * the finger while selected changes only on release.
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Styleables;

/**
 * A wheel of text rows drawn by hand, itemNumber rows high. The middle row, between the two
 * lines, is the selection. A drag moves the rows and the release snaps to the nearest one. The
 * looks come from the NumberPicker attributes.
 */
public class ScrollerNumberPicker extends View {

    /**
     * Told when a drag ends on another row than before.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);
    }

    private ArrayList<String> data = new ArrayList<String>();
    private int selected;
    /**
     * How far the rows are moved up, in pixels. At rest it is selected * unitHeight.
     */
    private float offset;
    private float lastY;
    private int normalTextColor, selectedTextColor, lineColor, itemNumber;
    private float normalTextSize, selectedTextSize, unitHeight;
    /**
     * From the isEnable attribute; when false, onTouchEvent ignores touches, but setData and
     * setDefault still work.
     */
    private boolean isEnable;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.Attributes.NumberPicker);
        normalTextColor = array.getColor(Styleables.Attributes.NumberPicker_normalTextColor, 0xff999999);
        normalTextSize = array.getDimension(Styleables.Attributes.NumberPicker_normalTextSize, 14 * density);
        selectedTextColor = array.getColor(Styleables.Attributes.NumberPicker_selecredTextColor, 0xff333333);
        selectedTextSize = array.getDimension(Styleables.Attributes.NumberPicker_selecredTextSize, 16 * density);
        // Every row, in the measure, draw and snap math, is unitHeight high; the default is 40dp.
        unitHeight = array.getDimension(Styleables.Attributes.NumberPicker_unitHight, 40 * density);
        itemNumber = array.getInt(Styleables.Attributes.NumberPicker_itemNumber, 5);
        lineColor = array.getColor(Styleables.Attributes.NumberPicker_lineColor, 0xffcccccc);
        isEnable = array.getBoolean(Styleables.Attributes.NumberPicker_isEnable, true);
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the rows from the first one.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * An index past the rows is ignored.
     */
    public void setDefault(int index) {
        // Unlike a release, this moves the selection without calling the listener.
        if (index < data.size()) {
            selected = index;
            offset = index * unitHeight;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Throws on an empty data list, since selected is then 0 with no row behind it.
     */
    public String getSelectedText() {
        return data.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly itemNumber rows, ignoring the height spec; for example 5 rows of 40px
        // give 200px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemNumber * unitHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Row i sits i rows below center, moved up by offset; for example with unitHeight 40
            // and offset 80, row 2 lands on the center line.
            float y = centerY + i * unitHeight - offset;
            // Highlight goes by position, not by selected, so during a drag whichever row is
            // within half a row of center is drawn large.
            boolean middle = Math.abs(y - centerY) < unitHeight / 2;
            paint.setColor(middle ? selectedTextColor : normalTextColor);
            paint.setTextSize(middle ? selectedTextSize : normalTextSize);
            // Subtracting half of ascent plus descent centers the glyphs on y, since ascent is
            // negative.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(lineColor);
        canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, paint);
        canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamps offset between 0 and the last row's position, so the wheel can't pass
                // either end; 3 rows of 40 cap it at 80. With no rows the cap is negative and max
                // keeps 0.
                offset = Math.max(0, Math.min((data.size() - 1) * unitHeight, offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int old = selected;
                // Rounds to the nearest row; offset 65 with unitHeight 40 gives 1.625, rounded to
                // 2, and offset snaps to 80.
                selected = Math.round(offset / unitHeight);
                offset = selected * unitHeight;
                invalidate();
                // Fires only on a change, so a release on the same row, or a plain tap, reports
                // nothing.
                if (selected != old && onSelectListener != null) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
        }
        return true;
    }
}
