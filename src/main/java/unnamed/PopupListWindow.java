/*
 * Shows a string array as a list inside a PopupWindow. The constructor stores the items and
 * listener, then at once inflates popwindow_view, binds a SpinnerAdapter to its ListView and
 * configures the window. A tap on a row reports only its position to the ItemSelectListener and
 * does not dismiss the window, so the listener or caller must call dismiss. Showing the window is
 * left to the caller through getPopupWindow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltatia.payment.ui.R;

public class PopupListWindow {
	private Context context;
	private String[] items;
	private ItemSelectListener listener;
	private SpinnerAdapter adapter;
	private ListView listView;
	private View contentView;
	/**
	 * Per instance, so getPopupWindow and dismiss act on the window this instance created.
	 */
	private PopupWindow popupWindow;

	public PopupListWindow(Context context, String[] items, ItemSelectListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		initView();
	}

	public interface ItemSelectListener {
		void onItemSelected(int position);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private void initView() {
		popupWindow = new PopupWindow(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_view, null);
		listView = (ListView) contentView.findViewById(R.id.popwindow_view);
		adapter = new SpinnerAdapter(items, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				listener.onItemSelected(position);
			}
		});

		// Height is fixed at 300 pixels and no width is set here; with focusable and
		// outside-touchable set, a touch outside the window dismisses it.
		popupWindow.setHeight(300);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xFF, 0xFF, 0xFF)));
		popupWindow.setContentView(contentView);
	}
}
