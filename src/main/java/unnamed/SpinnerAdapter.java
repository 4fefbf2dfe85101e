/*
 * Shows each string of an array as one row in a spinner_item layout, recycling rows through a
 * holder kept in the view tag. A null array gives zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class SpinnerAdapter extends BaseAdapter
{
	private String[] dates;
	private LayoutInflater inflater;

	public SpinnerAdapter(String[] date, Context context)
	{
		inflater = LayoutInflater.from(context);
		this.dates = date;
	}

	@Override
	public int getCount()
	{
		return dates == null ? 0 : dates.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SpinnerHolder holder;
		if (convertView == null)
		{
			holder = new SpinnerHolder();
			convertView = inflater.inflate(R.layout.spinner_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.spinner_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SpinnerHolder) convertView.getTag();
		}
		// BaseAdapter's getDropDownView falls back to getView, so this binding serves both the
		// closed spinner and its dropdown; the position must lie within the array.
		holder.text.setText(dates[position]);
		return convertView;
	}

	class SpinnerHolder
	{
		TextView text;
	}
	
}
