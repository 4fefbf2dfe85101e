/*
 * Holds a Context, an ordered list of MenuItem objects filled by addItem, and a view type;
 * getItems returns the live list, so changes a caller makes to it change the container.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemContainer {
	private Context context;
	private List<MenuItem> items;
	private int viewType;

	public ItemContainer(Context context) {
		this.context = context;
		items = new ArrayList<MenuItem>();
	}

	public Context getContext() {
		return context;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public List<MenuItem> getItems() {
		return items;
	}

	public void setViewType(int vt) {
		viewType = vt;
	}
}
