/*
 * Binds a list of BillList records to list rows, reusing each inflated row through a view holder
 * stored in its tag. getView uses the record's numeric type code to choose the label suffix, the
 * status text and the sign in front of the amount. It substitutes a fixed name when the record's
 * name is empty, and formats the payment time through DateUtils.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.BillList;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BillList> bills;//账单数据列表
	
	public BillAdapter(Activity activity, ArrayList<BillList> mList){
		this.activity = activity;
		this.bills = mList;
	} 
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return (bills != null)?bills.size():0;
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillViewHolder holder;
        
        // A new row is inflated and its four text views are looked up once; recycled rows reuse
        // the holder kept in their tag.
        if(convertView == null)
        {
        	holder = new BillViewHolder();
        	convertView = activity.getLayoutInflater().inflate(R.layout.bill_item, null);
        	holder.nameView = (TextView) convertView.findViewById(R.id.bill_text_name);
        	holder.moneyView = (TextView) convertView.findViewById(R.id.bill_text_money);
        	holder.timeView = (TextView)convertView.findViewById(R.id.bill_text_time);
        	holder.statusView = (TextView)convertView.findViewById(R.id.bill_text_status);
        	convertView.setTag(holder);
        }
        else
        {
        	holder = (BillViewHolder)convertView.getTag();
        } 
        
        BillList info = bills.get(position);
        String name;
        // An empty name is replaced by a fixed label; a null name would throw here.
        if(info.getName().equals("")){
        	name="好友";
        }else{
        	name = info.getName();
        }
        // The type string must parse as an integer, or this throws NumberFormatException. Types 1
        // and 2 are income shown with "+", and types 3 and 4 are withdrawals shown with "-" that
        // replace the name. Any other code sets neither the status nor the money view, so they
        // keep their earlier text.
        switch(Integer.parseInt(info.getType())){
	        case 1:
	        	name = name+"  "+"O2O收银台";
	        	holder.statusView.setText("交易完成");
	        	holder.moneyView.setText("+"+info.getMoney());
	        	break;
	        case 2:
	        	name = name+"  "+"商品订单";
	        	holder.statusView.setText("交易完成");
	        	holder.moneyView.setText("+"+info.getMoney());
	        	break;
	        case 3:
	        	name = "提现";
	        	holder.statusView.setText("转账成功");
	        	holder.moneyView.setText("-"+info.getMoney());
	        	break;
	        case 4:
	        	name = "提现";
	        	holder.statusView.setText("转账中");
	        	holder.moneyView.setText("-"+info.getMoney());
	        	break;
        }
        holder.nameView.setText(name);
        holder.timeView.setText(DateUtils.formatTimestamp(info.getPaytime()));
		
		return convertView;
	}

	/**
	 * Caches a row's text views so recycled rows skip findViewById.
	 */
	class BillViewHolder{
		public TextView nameView;
		public TextView moneyView;
		public TextView timeView;
		public TextView statusView;
	}
}
