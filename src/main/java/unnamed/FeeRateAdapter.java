/*
 * Feeds a list with one row per fee_rateInfo, showing its name and two rate strings turned into
 * percentages with two decimals. Each row view is inflated once and then recycled, and its
 * TextView lookups are cached in a TextHolder kept in the view's tag.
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

public class FeeRateAdapter extends BaseAdapter {
	private ArrayList<fee_rateInfo> feeRates;
	private Context context;
	private Boolean showRates;
	
	public FeeRateAdapter(Context context, ArrayList<fee_rateInfo> list, Boolean isShow) {
		this.context = context;
		feeRates = list;
		showRates = isShow;
	}
	
	@Override
	public int getCount() {
		// The list is used as given, so it must be non-null, and changes to it show after the list
		// is refreshed.
		return feeRates.size();
	}

	@Override
	public Object getItem(int index) {
		return feeRates.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View converView, ViewGroup group) {
		
		TextHolder holder;
		// A null view means a fresh row, so it is inflated and the holder is built and stored; a
		// recycled view returns its stored holder through getTag.
		if(converView == null){
			converView = LayoutInflater.from(context).inflate(R.layout.level_item, null);
			holder = new TextHolder();
			holder.titleView = (TextView)converView.findViewById(R.id.level_account_name);
			holder.valueView = (TextView)converView.findViewById(R.id.level_account_fee);
			holder.subtitleView = (TextView) converView.findViewById(R.id.level_account_money);
			
			converView.setTag(holder);
		}else{
			holder = (TextHolder)converView.getTag();
		}
		
		fee_rateInfo feeRate = feeRates.get(index);
		holder.titleView.setText(feeRate.getCt_name());
		// The rate is a fraction string: "0.0038" parses to 0.0038, times 100 is 0.38, and the row
		// shows "0.38%". A null or non-numeric string makes parseFloat throw.
		holder.valueView.setText(String.format("%.2f", Float.parseFloat(feeRate.getFee_rate())*100)+"%");
		holder.subtitleView.setText(String.format("%.2f", Float.parseFloat(feeRate.getFee_static_rate())*100)+"%");
		
		return converView;
	}

}
