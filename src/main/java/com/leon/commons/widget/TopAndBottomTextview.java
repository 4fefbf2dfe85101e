/*
 * Builds a two-line label from two TextViews made in code. The text, color and pixel size of each
 * line are read from the attribute set by index, and the second line is placed below the first
 * with a gap read from the same attributes. Both constructors run the same setup, so the children
 * exist as soon as the view is constructed.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Logger;
import unnamed.Styleables;

/**
 * 上下两行的textView
 */
public class TopAndBottomTextview extends RelativeLayout {

	private TextView topTextView;
	private TextView bottomTextView;
	
	public TopAndBottomTextview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	public TopAndBottomTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		topTextView = new TextView(context);
		bottomTextView = new TextView(context);
		// Indexes 0 to 2 style the top line, 3 to 5 the bottom line, and 6 the gap. They must
		// follow the order of the topandbottom_textview attribute array. An absent color falls
		// back to black, and an absent size falls back to 13 px.
		TypedArray arry = context.getResources().obtainAttributes(attrs, Styleables.Attributes.topandbottom_textview);
		String toptext = arry.getString(0);
		int topcolor = arry.getColor(1, Color.BLACK);
		// getDimension returns pixels, so the sizes are set in pixels.
		float topsize = arry.getDimension(2, 13);
		Logger.debug("toptext:" + toptext);
		topTextView.setText(toptext);
		topTextView.setTextColor(topcolor);
		topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topsize);
		
		String bottomText = arry.getString(3);
		int bottomColor = arry.getColor(4, Color.BLACK);
		float bottomSeze = arry.getDimension(5, 13);
		Logger.debug("bottomtext:" + bottomText);
		bottomTextView.setText(bottomText);
		bottomTextView.setTextColor(bottomColor);
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomSeze);
		// The bottom text stands below the top one (id 1 among these two children), the distance apart.
		LayoutParams bottomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With no gap attribute the margin is 2 px; the int cast truncates, so 2.7 px becomes 2.
		bottomParams.topMargin = (int) arry.getDimension(6, 2);
		// The value passed to setId and the anchor in the BELOW rule must stay equal, or the two
		// lines overlap.
		topTextView.setId(1);
		bottomParams.addRule(BELOW, 1);
		
		// The top line has no rule, so it sits at the layout's top-left corner.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topTextView.setLayoutParams(layoutParams);
		bottomTextView.setLayoutParams(bottomParams);
	
		// The top view is added before the bottom one.
		addView(topTextView);
		addView(bottomTextView);
	}

}
