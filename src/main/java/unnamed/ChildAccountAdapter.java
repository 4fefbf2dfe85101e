/*
 * Binds UserChildAccount records to expandable rows: the header shows a level icon, mobile, name,
 * cash and split totals, a grandchild count and a call icon, and the content shows son and
 * grandchild amounts plus per-lfid counts. Views are built once per row and cached in a
 * ChildAccountHolder tag, and every getView call rewrites them from the account at that position.
 * Tapping the call icon starts a call to that row's mobile number through the context given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GrandchildUsers;
import com.zaltatia.payment.ui.info.UserChildAccount;
import com.leon.commons.widget.ExpandableLayoutItem;

import java.util.List;

/**
 * 子账号列表适配器
 */

public class ChildAccountAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserChildAccount> accounts;
	/**
	 * Kept so the phone icon's click listener can start the call intent.
	 */
	private Context context;

	public ChildAccountAdapter(Context context,
			List<UserChildAccount> accounts2) {

		inflater = LayoutInflater.from(context);
		accounts = accounts2;
		this.context = context;
	}

	@Override
	public int getCount() {
		return accounts.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChildAccountHolder holder;
		// A new row inflates view_row, builds its header and content from two more layouts and
		// caches every view in the holder; a recycled row only reads the holder back from its tag.
		if (convertView == null) {
			holder = new ChildAccountHolder();
			convertView = inflater.inflate(R.layout.view_row, null);

			ExpandableLayoutItem row = (ExpandableLayoutItem) convertView
					.findViewById(R.id.row);

			View header = inflater.inflate(
					R.layout.expandablelayout_header, null);// 头部
			View content = inflater.inflate(R.layout.agent_content, null);// 内容

			// 头部
			holder.levelIcon = (ImageView) header.findViewById(R.id.level_iv);
			holder.accountView = (TextView) header
					.findViewById(R.id.account_tv);
			holder.turnoverView = (TextView) header
					.findViewById(R.id.turnover_tv);
			holder.nameView = (TextView) header.findViewById(R.id.name_tv);
			holder.fenView = (TextView) header.findViewById(R.id.fen_tv);
			holder.businessNumberView = (TextView) header
					.findViewById(R.id.business_numbet_tv);
			holder.phoneIcon = (ImageView) header.findViewById(R.id.phone_iv);
			// 内容
			holder.turnover1View = (TextView) content
					.findViewById(R.id.turnover1_tv);
			holder.shareView = (TextView) content.findViewById(R.id.share_tv);
			holder.turnover2View = (TextView) content
					.findViewById(R.id.turnover2_tv);
			holder.share2View = (TextView) content.findViewById(R.id.share2_tv);
			holder.chuView = (TextView) content.findViewById(R.id.chu_tv);
			holder.zhuanView = (TextView) content.findViewById(R.id.zhuan_tv);
			holder.agentView = (TextView) content.findViewById(R.id.agent_tv);

			row.setContentView(content);
			row.setHeaderView(header);

			convertView.setTag(holder);

		} else {
			holder = (ChildAccountHolder) convertView.getTag();
		}

		UserChildAccount uc = accounts.get(position);

		// getLfid must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException; the values 1 to 5 each select a level icon.
		switch (Integer.parseInt(uc.getLfid())) {
		case 1:
			holder.levelIcon.setImageResource(R.drawable.icon_nor_cj);
			break;
		case 2:
			holder.levelIcon.setImageResource(R.drawable.icon_nor_zs);
			break;
		case 3:
			holder.levelIcon.setImageResource(R.drawable.icon_nor_dl);
			break;
		case 4:
			holder.levelIcon.setImageResource(R.drawable.icon_nor_qd);
			break;
		case 5:
			holder.levelIcon.setImageResource(R.drawable.icon_nor_sd);
			break;

		}

		holder.accountView.setText(uc.getMobile());
		holder.nameView.setText(uc.getUs_name());
		holder.turnoverView.setText("￥" + uc.getTotal_cash());
		holder.fenView.setText("￥" + uc.getTotal_split());
		// An empty grandchild count shows "0位" rather than the suffix alone; otherwise the raw
		// value gets "位" appended, so "7" becomes "7位".
		if (StringChecker.getInstance().isEmptyString(
				uc.getGrandchild_count())) {
			holder.businessNumberView.setText("0位");
		} else {
			holder.businessNumberView
					.setText(uc.getGrandchild_count() + "位");
		}

		holder.turnover1View.setText("￥" + uc.getSon_cash());
		holder.shareView.setText("￥" + uc.getSon_split());
		holder.turnover2View.setText("￥" + uc.getGrandchild_cash());
		holder.share2View.setText("￥" + uc.getGrandchild_split());

		// These defaults overwrite counts left over from a recycled row; the loop then replaces
		// them for lfid "1", "2" and any other lfid, with later entries winning.
		holder.chuView.setText("0位");
		holder.zhuanView.setText("0位");
		holder.agentView.setText("0位");
		for (int k = 0; k < uc.getGrandchild_users().size(); k++) {
			GrandchildUsers gu = uc.getGrandchild_users().get(k);

			if (gu.getLfid().equals("1")) {
				holder.chuView.setText(gu.getCount() + "位");
			} else if (gu.getLfid().equals("2")) {
				holder.zhuanView.setText(gu.getCount() + "位");
			} else {
				holder.agentView.setText(gu.getCount() + "位");
			}
		}

		// Copied into a final local so the anonymous listener can capture it; the listener is set
		// again on every bind, so a recycled icon calls the current row's number, not an earlier
		// row's.
		final String phone = uc.getMobile();
		holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer with the
				// number filled in, and the platform requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				// 开启系统拨号器
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ChildAccountHolder {

		ImageView levelIcon;

		TextView accountView;
		TextView turnoverView,
				 fenView,
				 businessNumberView;
		TextView nameView;
		TextView chuView;
		TextView zhuanView;
		TextView agentView;

		TextView turnover2View;
		TextView share2View;
		TextView turnover1View;
		TextView shareView;

		ImageView phoneIcon;

	}

}
