/*
 * Lists a good's variants in good_standard_item rows, putting each variant's name in the colour
 * view and its price and stock after fixed labels. Views are looked up once per inflated row and
 * reused through the ViewHolder tag; getCount reads the held list directly, so it follows changes
 * made to that list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodSize;

import java.util.ArrayList;

public class GoodSizeAdapter extends BaseAdapter {

	private ArrayList<GoodSize> sizes;
	private LayoutInflater inflater;

	public GoodSizeAdapter(Context context, ArrayList<GoodSize> data) {
		inflater = LayoutInflater.from(context);
		sizes = data;

	}

	@Override
	public int getCount() {
		return sizes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.good_standard_item, null);
			viewHolder.colorView = (TextView) convertView.findViewById(R.id.good_color_tv);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.good_size_tv);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.stockView = (TextView) convertView.findViewById(R.id.stock_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodSize size = sizes.get(position);
		viewHolder.colorView.setText(size.getName());
		// Values are concatenated as they come, so a null price or stock shows as the text "null"
		// after the label.
		viewHolder.priceView.setText("售价:"+size.getPrice());
		viewHolder.stockView.setText("库存:"+size.getStock());
		return convertView;
	}

	class ViewHolder {
		TextView colorView;
		TextView sizeView;
		TextView priceView;
		TextView stockView;
	}

}
