/*
 * Shows one of three order lists in a shared row layout, chosen by the type string given at
 * construction: "1" uses shopList, "2" uses orderList and "4" uses cashList. getCount, getItem and
 * getView each branch on type, so it must be non-null, and only those three values produce rows.
 * Each row shows the money, a prefixed serial number, a formatted add time and a status label
 * derived from the parsed status code.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Order_baseInfo> orderList;
	private String type;

	private ArrayList<Order_ShopbaseInfo> shopList;
	private ArrayList<Account_cashInfo> cashList;
	public OrderAdapter(Activity activity, ArrayList<Order_baseInfo> orderList,ArrayList<Order_ShopbaseInfo> shopList,ArrayList<Account_cashInfo> cashList,String type) {
		this.activity = activity;
		this.shopList = shopList;
		this.cashList = cashList;
		this.orderList = orderList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Any other type value gives zero rows, even when a list is present.
		if (orderList != null || shopList != null || cashList !=null) {
			if(type.equals("1")){
				return shopList.size();
			}else if(type.equals("2")){
				return orderList.size();
			}else if(type.equals("4")){
				return cashList.size();
			}
			
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		// Types other than "1", "2" and "4" fall back to orderList.
		return type.equals("1")?shopList.get(position):type.equals("2")?orderList.get(position):type.equals("4")?cashList.get(position):orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder = null;
		// The four text views are looked up once per inflated row and kept in the holder tag for
		// reuse.
		if (convertView == null) {
			holder = new OrderHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.order_tft_item,
					null);
			holder.moneyView = (TextView) convertView.findViewById(R.id.order_tft_text_money);
			holder.snView = (TextView) convertView.findViewById(R.id.order_tft_text_sn);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_tft_text_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_tft_text_status);
			
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}
		if(type.equals("2")){
			Order_baseInfo tft = orderList.get(position);
			Logger.debug("status=" + tft.getStatus());
			// The status must parse as an integer; 0 shows the unpaid label in red through the
			// font tag passed to Html.fromHtml, and 1 shows success.
			int status = Integer.parseInt(tft.getStatus());
			switch (status) {
			case 0:
				Spanned temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.statusView.setText(temp);
				break;
			case 1:
				holder.statusView.setText("交易成功");
				break;
			}
			holder.snView.setText("交易号:"+(tft.getSn()));
			holder.moneyView.setText(tft.getMoney());
			holder.timeView.setText(DateUtils.formatTimestamp(tft.getAddtime()));
		
		}else if(type.equals("1")){
			Order_ShopbaseInfo shop = shopList.get(position);
			Logger.debug("status=" + shop.getStatus());
			int status = Integer.parseInt(shop.getStatus());
			// For shop orders, codes 1, 2 and 3 all show the same completed label.
			switch (status) {
			case 0:
				Spanned temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.statusView.setText(temp);
				break;
			case 1:
				holder.statusView.setText("交易完成");
				break;
			case 2:
				holder.statusView.setText("交易完成");
				break;
			case 3:
				holder.statusView.setText("交易完成");
				break;
			}
			// Shop and cash rows use a different serial-number prefix from type "2" rows.
			holder.snView.setText("单号:"+(shop.getSn()));
			holder.moneyView.setText(shop.getMoney());
			holder.timeView.setText(DateUtils.formatTimestamp(shop.getAddtime()));
		
		}else if(type.equals("4")){
			// Cash rows map status codes 0 and 1 the same way as type "2" rows.
			Account_cashInfo tft = cashList.get(position);
			Logger.debug("status=" + tft.getStatus());
			int status = Integer.parseInt(tft.getStatus());
			switch (status) {
			case 0:
				Spanned temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.statusView.setText(temp);
				break;
			case 1:
				holder.statusView.setText("交易成功");
				break;
			}
			holder.snView.setText("单号:"+(tft.getSn()));
			holder.moneyView.setText(tft.getMoney());
			holder.timeView.setText(DateUtils.formatTimestamp(tft.getAddtime()));
		
		}
		
		
		return convertView;
	}

	class OrderHolder {
		public TextView moneyView;
		public TextView snView;
		public TextView timeView;
		public TextView statusView;

	}

}
