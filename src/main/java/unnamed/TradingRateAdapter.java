/*
 * Binds a list of fee-rate records to rows that each show a name and a percentage. getView reuses
 * a recycled row through the holder kept in its tag, or inflates trading_item and caches its two
 * text views. The rate text is fee_rate times 100 with two decimals and a percent sign.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;

public class TradingRateAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<fee_rateInfo> items;

	public TradingRateAdapter(Context context, ArrayList<fee_rateInfo> mList) {
		this.context = context;
		this.items = mList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is asked for.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's two text views so that a recycled row skips the lookups.
	 */
	class FeeRateHolder {
		public TextView nameText;
		public TextView rateText;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeeRateHolder holder;
		if (convertView == null) {
			holder = new FeeRateHolder();
			convertView = inflater.inflate(R.layout.trading_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.trading_item_text_name);
			holder.rateText = (TextView) convertView
					.findViewById(R.id.trading_item_text_trading);
			// The else branch reads this holder back.
			convertView.setTag(holder);
		} else {
			holder = (FeeRateHolder) convertView.getTag();
		}
		
		fee_rateInfo r=items.get(position);
		holder.nameText.setText(r.getPt_name() + ": ");
		// A null fee_rate throws NullPointerException, and text that is not a number throws
		// NumberFormatException.
		Float rate = Float.parseFloat(r.getFee_rate());
		// Example: fee_rate "0.0055" parses to 0.0055, times 100 gives 0.55, and the text is
		// "0.55%". String.format uses the default locale, which picks the decimal separator.
		holder.rateText.setText(String.format("%.2f", rate * 100) + "%");

		return convertView;
	}
}
