/*
 * Shows one expandable row per child account in a list view. Each row has a header with the level
 * icon, mobile, name, totals and merchant count, and a content panel with the account's own and
 * grandchild cash and split figures plus per-kind member counts. getView inflates the row, header
 * and content once, attaches header and content to the ExpandableLayoutItem, and caches their
 * views in a ViewHolder stored as the row's tag. Every later call rebinds all fields from the
 * account at that position. Tapping the phone icon starts a call to that account's mobile number
 * through the stored context.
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

public class ChildAccountAdapter2 extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes made to this list by the caller appear after
	 * notifyDataSetChanged.
	 */
	private List<UserChildAccount> accounts;
	
	/**
	 * Kept only to start the call activity from the phone icon's listener.
	 */
	private Context context;
	
	public ChildAccountAdapter2(Context context,List<UserChildAccount> list){
		inflater=LayoutInflater.from(context);
		this.accounts=list;
		
		this.context=context;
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
		// The id is just the position, so it does not follow an account when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Only a null convertView builds new views; a recycled row reuses the holder from its tag
		// and is fully rebound below.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.view_row, null);
			// view_row must contain an ExpandableLayoutItem with id row, or this cast fails.
			ExpandableLayoutItem row=(ExpandableLayoutItem) convertView.findViewById(R.id.row);
			
			// Header and content are inflated on their own, so their child views are looked up on
			// these objects rather than on convertView.
			View header=inflater.inflate(R.layout.expandablelayout_header, null);
			View content=inflater.inflate(R.layout.expandablelayout_content, null);
			
			//头部中的
			holder.levelIv=(ImageView) header.findViewById(R.id.level_iv);
			holder.accountTv=(TextView) header.findViewById(R.id.account_tv);
			holder.turnoverTv=(TextView) header.findViewById(R.id.turnover_tv);
			holder.nameTv=(TextView) header.findViewById(R.id.name_tv);
			holder.fenTv=(TextView) header.findViewById(R.id.fen_tv);
			holder.businessNumberTv=(TextView) header.findViewById(R.id.business_numbet_tv);
			holder.phoneIv=(ImageView) header.findViewById(R.id.phone_iv);
			
			//内容中的
			holder.turnover1Tv=(TextView) content.findViewById(R.id.turnover1_tv);
			holder.shareTv=(TextView) content.findViewById(R.id.share_tv);
			holder.lowTurnoverTv=(TextView) content.findViewById(R.id.low_turnover_tv);
			holder.share1Tv=(TextView) content.findViewById(R.id.share1_tv);
			holder.chuTv=(TextView)content.findViewById(R.id.chu_tv);
			holder.zhuanTv=(TextView)content.findViewById(R.id.zhuan_tv);
			
			row.setContentView(content);
			row.setHeaderView(header);

			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		UserChildAccount userChildAccount = accounts.get(position);
		
		// getLfid must be a numeric string, or parseInt throws NumberFormatException. Values 1 to
		// 5 each pick an icon; any other value leaves whatever image the view already had.
		switch (Integer.parseInt(userChildAccount.getLfid())) {
		case 1:
			holder.levelIv.setImageResource(R.drawable.icon_nor_cj);
			break;
		case 2:
			holder.levelIv.setImageResource(R.drawable.icon_nor_zs);
			break;
		case 3:
			holder.levelIv.setImageResource(R.drawable.icon_nor_dl);
			break;
		case 4:
			holder.levelIv.setImageResource(R.drawable.icon_nor_qd);
			break;
		case 5:
			holder.levelIv.setImageResource(R.drawable.icon_nor_sd);
			break;
		default:
			break;
		}
		
		holder.accountTv.setText(userChildAccount.getMobile());
		holder.nameTv.setText(userChildAccount.getUs_name());
		// Amounts are the raw strings with a "￥" prefix and no number formatting, so "12.5" shows
		// as "￥12.5".
		holder.turnoverTv.setText("￥"+userChildAccount.getTotal_cash());
		holder.fenTv.setText("￥"+userChildAccount.getTotal_split());
		// An empty count shows "0位"; otherwise the string is used as is, so "3" becomes "3位".
		if(StringChecker.getInstance().isEmptyString(userChildAccount.getGrandchild_count())){
			holder.businessNumberTv.setText("0"+"位");
		}else{
			holder.businessNumberTv.setText(userChildAccount.getGrandchild_count()+"位");
		}		
		holder.turnover1Tv.setText("￥"+userChildAccount.getSon_cash());
		holder.shareTv.setText("￥"+userChildAccount.getSon_split());
		holder.lowTurnoverTv.setText("￥"+userChildAccount.getGrandchild_cash());
		holder.share1Tv.setText("￥"+userChildAccount.getGrandchild_split());
		
		// Entries with lfid "1" fill chuTv and all others fill zhuanTv, with the last match
		// winning. A kind that has no entry shows 0.
		// getGrandchild_users must not be null.
		holder.chuTv.setText("0位");
		holder.zhuanTv.setText("0位");
		for(int i=0;i<userChildAccount.getGrandchild_users().size();i++){
			GrandchildUsers grandchildUsers = userChildAccount.getGrandchild_users().get(i);
			if(grandchildUsers.getLfid().equals("1")){
				holder.chuTv.setText(grandchildUsers.getCount()+"位");
			}else{
				holder.zhuanTv.setText(grandchildUsers.getCount()+"位");
			}
		}
		//手机图标跳转拨打电话界面
		final String phone = userChildAccount.getMobile();
		holder.phoneIv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {  
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
				context.startActivity(intent);
			}
		});	
		return convertView;
	}
	
	/**
	 * Caches the header and content views of one row so rebinding skips findViewById.
	 */
	class ViewHolder{
		ImageView levelIv;//等级图标
		TextView accountTv;//总账号
		TextView turnoverTv;//总成交额
		TextView nameTv;//总姓名
		TextView fenTv;//分
		TextView businessNumberTv;//总商家总数
		ImageView phoneIv;//手机图标
		
		
		TextView turnover1Tv;//成交额
		TextView shareTv;//分成金额
		TextView lowTurnoverTv;//成交额
		TextView share1Tv;//分成金额
		TextView chuTv;//初级会员数量
		TextView zhuanTv;//专享会员数量
		
	}

}
