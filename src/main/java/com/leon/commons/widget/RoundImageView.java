/*
 * Draws its drawable clipped to a circle, with up to two rings around it whose colours and width
 * come from XML attributes. onDraw works from the outside in: it strokes each ring whose colour
 * was given, shrinking the image diameter by two ring widths per ring. It then renders the
 * drawable centre-cropped into an offscreen square bitmap and paints that through a BitmapShader
 * as a circle centred in the view. The one-argument constructor reads no attributes, so such a
 * view draws no rings.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.Styleables;

/**
 * 圆形图片，可带内外两圈边框
 */
public class RoundImageView extends ImageView {

    private int borderThickness;
    /**
     * Integer so that null can mean the attribute was absent, distinct from a colour value of 0.
     */
    private Integer insideColor;
    private Integer outsideColor;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The TypedArray is recycled once all three values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.Attributes.roundedimageview);
        borderThickness = array.getDimensionPixelSize(Styleables.Attributes.roundedimageview_border_thickness, 0);
        // A ring is drawn, and takes borderThickness from the image, only when its colour is given.
        if (array.hasValue(Styleables.Attributes.roundedimageview_border_inside_color)) {
            insideColor = array.getColor(Styleables.Attributes.roundedimageview_border_inside_color, 0);
        }
        if (array.hasValue(Styleables.Attributes.roundedimageview_border_outside_color)) {
            outsideColor = array.getColor(Styleables.Attributes.roundedimageview_border_outside_color, 0);
        }
        array.recycle();
    }

    /**
     * The drawable itself is kept as given (callers read it back as a BitmapDrawable); only the
     * drawing is clipped: centre-cropped into the largest circle that fits.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The smaller side bounds the circle. A zero size or a missing drawable draws nothing.
        int diameter = Math.min(getWidth(), getHeight());
        if (drawable == null || diameter == 0) {
            return;
        }
        int imageDiameter = diameter;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outside ring is the outer one; each ring is borderThickness wide.
        float ringRadius = diameter / 2f - borderThickness / 2f;
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(borderThickness);
        // The outside colour goes first. If only the inside colour is given, that ring takes the
        // outer position.
        for (Integer color : new Integer[]{outsideColor, insideColor}) {
            if (color != null && borderThickness > 0) {
                ringPaint.setColor(color);
                canvas.drawCircle(cx, cy, ringRadius, ringPaint);
                ringRadius -= borderThickness;
                imageDiameter -= 2 * borderThickness;
            }
        }
        // Rings wide enough to use up the whole diameter leave no image to draw.
        if (imageDiameter <= 0) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(imageDiameter, imageDiameter, Bitmap.Config.ARGB_8888);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The larger ratio makes the drawable cover the square, cutting the overflow evenly.
        // Example, 200x100 into 80: scale 0.8 gives 160x80 with bounds from -40 to 120, so 40 px
        // are cut on each side. Drawables without an intrinsic size get scale 0 and are stretched
        // to the square.
        float scale = (width <= 0 || height <= 0) ? 0
                : Math.max((float) imageDiameter / width, (float) imageDiameter / height);
        int scaledWidth = scale == 0 ? imageDiameter : Math.round(width * scale);
        int scaledHeight = scale == 0 ? imageDiameter : Math.round(height * scale);
        // The drawable's own bounds are restored after drawing, so the change applies only to this
        // offscreen pass.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds((imageDiameter - scaledWidth) / 2, (imageDiameter - scaledHeight) / 2,
                (imageDiameter + scaledWidth) / 2, (imageDiameter + scaledHeight) / 2);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        // The translation puts the bitmap's origin at the top-left of the circle's square, since
        // the shader maps the bitmap from the canvas origin.
        canvas.translate(cx - imageDiameter / 2f, cy - imageDiameter / 2f);
        canvas.drawCircle(imageDiameter / 2f, imageDiameter / 2f, imageDiameter / 2f, imagePaint);
        canvas.restore();
    }
}
