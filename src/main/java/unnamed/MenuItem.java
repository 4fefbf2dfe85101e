/*
 * Holder of display settings for one menu entry: icon, background, title with its size and color,
 * and width, plus the Context it was built with.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem {
	private Drawable icon;
	private Drawable background;
	private String title;
	/**
	 * titleSize, titleColor and width stay 0 until set, and no unit conversion is applied to them
	 * here.
	 */
	private int titleSize;
	private int titleColor;
	private int width;
	private Context context;

	public MenuItem(Context context) {
		this.context = context;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int s) {
		titleSize = s;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
