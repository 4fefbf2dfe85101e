/*
 * A plain holder with no logic; callers fill and read its three fields directly.
 */
package unnamed;

import android.widget.TextView;

/**
 * 带有三个TextView的布局的ViewHolder
 * 
 */
class TextHolder {
	public TextView titleView;
	public TextView subtitleView;
	public TextView valueView;
}
