/*
 * Fills a list with pay type names, one row per string, and marks each row selected or unselected
 * from a position-to-flag map that the caller supplies and keeps. Each row is inflated once, and
 * its views are cached in a holder stored as the row's tag, so recycled rows skip the view
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import java.util.List;
import java.util.Map;

public class PayTypeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Maps row position to its selected flag. Every position needs an entry, because a missing key
	 * unboxes null in getView and throws NullPointerException.
	 */
	private Map<Integer, Boolean> selectState;

	public PayTypeAdapter(Context context, List<String> mlist,
			Map<Integer, Boolean> isSelect) {
		list = mlist;
		this.context = context;
		this.selectState = isSelect;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = null;
		if (convertView == null) {
			holder = new ListItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_typeitem, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.count_type_text_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.count_type_img_select);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.count_type_img_select_up);

			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}

		// 根据selectState显示选中或未选中图标
		if (selectState.get(position)) {
			// A selected row hides iconView and shows thumbView, and an unselected row does the
			// reverse, so only one of the two is visible at a time.
			holder.iconView.setVisibility(View.GONE);
			holder.thumbView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.thumbView.setVisibility(View.GONE);
		}
		// Set on every call, since a recycled row still shows the text of its previous position.
		holder.titleView.setText(list.get(position));

		return convertView;
	}

}
