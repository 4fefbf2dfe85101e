/*
 * Lists the user's account balance per payment type, each row showing the total and the usable
 * amount with a withdraw button. A click reads the stored user profile at that moment: while the
 * base check flag is 0 it builds a prompt whose confirm opens PersonalInformationActivity,
 * otherwise it opens GetMoneyActivity with the payment type id and usable amount.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.GetMoneyActivity;
import com.zaltatia.payment.ui.activity.PersonalInformationActivity;
import com.zaltatia.payment.ui.info.User_account_paytypeInfo;

import java.util.ArrayList;

// 我的收益、资金信息
public class IncomeAdapter extends BaseAdapter {
	// 数据源
	private ArrayList<User_account_paytypeInfo> incomeList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared user store obtained once; each withdraw click reloads the user info from it rather
	 * than caching it here.
	 */
	private UserDataStore userInfoManager;

	public IncomeAdapter(Context context, ArrayList<User_account_paytypeInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		incomeList = list;
		userInfoManager = UserDataStore.getInstance(context);
	}

	@Override
	public int getCount() {
		return incomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return incomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.income_item, null);
			viewHolder.totalTitleView = (TextView) convertView
					.findViewById(R.id.income_item_text_total);
			viewHolder.totalValueView = (TextView) convertView
					.findViewById(R.id.income_item_text_total_num);
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.income_item_text);
			viewHolder.moneyView = (TextView) convertView
					.findViewById(R.id.income_item_text_num);
			viewHolder.withdrawView = (TextView) convertView
					.findViewById(R.id.income_item_text_get);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listener below reads this row's entry.
		final User_account_paytypeInfo info = incomeList.get(position);
		viewHolder.totalTitleView.setText(info.getPt_name()+"总额");
		viewHolder.totalValueView.setText("￥"+info.getTotal_money());
		viewHolder.moneyView.setText("￥"+info.getMoney()+"");

		// Set on every bind, so a recycled row's button uses the entry of the position now shown.
		viewHolder.withdrawView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdraw(info.getPtid(),info.getMoney(),userInfoManager.loadUserInfo().getProfile().getStatus());
			}
		});
		return convertView;
	}
	
	void withdraw(String ptid,String usable, String is_examine) {
		// Only a flag of exactly 0 blocks withdrawal; any other value goes straight to the
		// withdraw screen.
		if(userInfoManager.loadUserInfo().getProfile().getIs_base_check()==0){
			LoadingDialog dialogUtil = new LoadingDialog(context, "提示", 1, new LoadingDialog.ConfirmDialogListener() {
				@Override
				public void onConfirm() {
					Intent toBindTheBankCardActivity = new Intent(context,PersonalInformationActivity.class);
					context.startActivity(toBindTheBankCardActivity);
				}

				@Override
				public void onCancel() {}});
			// The dialog's message view is built here and handed over after construction through
			// addContent.
			TextView content = new TextView(context);
			content.setText("请完善资料");
			dialogUtil.addContent(content);
		}else{
			    Bundle bundle = new Bundle();
				// All extras are strings: the payment type id, the usable amount as passed in, and
				// the fixed type "1".
				bundle.putString("ptid",ptid);
				bundle.putString("usable",usable);
				bundle.putString("type","1");
				AppUtils.startActivityWithExtras(context, GetMoneyActivity.class, bundle);
		}
	}

	class ViewHolder {
		public TextView totalTitleView;
		public TextView totalValueView;
		public TextView typeView;
		public TextView moneyView;
		public TextView withdrawView;

	}
}
