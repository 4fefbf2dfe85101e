/*
 * Backs a shop menu from two parallel arrays, pairing names[i] with icons[i] on myshop_right_item
 * rows. The count comes from names alone, so icons must be at least as long or binding the last
 * rows throws ArrayIndexOutOfBoundsException. getItem returns the name and getItemId the position.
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

/**
 * 店铺菜单适配器（图标与名称）
 */
public class MyShopMenuAdapter extends BaseAdapter {
	private String []names;
	/**
	 * Drawable resource ids, indexed in step with names.
	 */
	private int []icons;
	private LayoutInflater inflater;
	

	public MyShopMenuAdapter(Context context,
			String []name,int [] icon) {
		inflater = LayoutInflater.from(context);
		this.names = name;
		this.icons = icon;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myshop_right_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.image_iv);
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Icon and name are set on every bind, so a recycled row never keeps another entry's
		// label.
		viewHolder.iconView.setImageResource(icons[position]);
		viewHolder.labelView.setText(names[position]);
		return convertView;
	}



	class ViewHolder {
		ImageView iconView;
		TextView labelView;
	}

}
