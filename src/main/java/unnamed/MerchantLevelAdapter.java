/*
 * Fills a list with one row per child account showing its name, trade total, split and mobile
 * number. getView inflates a row only when no recycled view is given, caches its four text views
 * in a ViewHolder stored as the tag, and rebinds them from the account at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.User_child_accountInfo;

import java.util.ArrayList;

public class MerchantLevelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so callers that change this list must call notifyDataSetChanged.
	 */
	private ArrayList<User_child_accountInfo> accounts;
	
	public MerchantLevelAdapter(Context context, ArrayList<User_child_accountInfo> accounts) {
		inflater=LayoutInflater.from(context);
		this.accounts=accounts;
	}
	
	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.activity_merchant_level_item, null);
			holder.nameTv=(TextView) convertView.findViewById(R.id.ml_text_name);
			holder.totalTv=(TextView) convertView.findViewById(R.id.ml_text_total);
			holder.splittingTv=(TextView) convertView.findViewById(R.id.ml_text_splitting);
			holder.telTv=(TextView) convertView.findViewById(R.id.ml_text_tel);
			convertView.setTag(holder);

		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Each bind overwrites all four fields, so a recycled row shows nothing from its previous
		// account.
		User_child_accountInfo info=accounts.get(position);
		holder.nameTv.setText(info.getName());
		
		holder.totalTv.setText("交易总额:"+info.getAccount());
		holder.splittingTv.setText("分润:"+info.getSplit());
		holder.telTv.setText(info.getMobile());

		return convertView;
	}

	/**
	 * Caches the four text views of one row so rebinding skips findViewById.
	 */
	class ViewHolder{
		public TextView nameTv;
		public TextView totalTv;
		public TextView splittingTv;
		public TextView telTv;
	}
}
