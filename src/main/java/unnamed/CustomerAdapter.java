/*
 * Fills a list with one row per customer, showing an id label, nickname, bound phone, order count
 * and total order amount, with buttons that call or text that phone. Row views are looked up once
 * and cached in a holder kept as the view's tag. A null data list is swapped for an empty one, so
 * the list then shows zero rows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.MyCustomer;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyCustomer> customers;
	private Context context;

	public CustomerAdapter(Context context, ArrayList<MyCustomer> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		if (data != null) {
			customers = data;
		} else {
			customers = new ArrayList<MyCustomer>();
		}
	}

	@Override
	public int getCount() {
		return customers.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerViewHolder holder;
		if (convertView == null) {
			holder = new CustomerViewHolder();
			convertView = inflater.inflate(R.layout.my_customer_item, null);
			holder.customerNameText = (TextView) convertView.findViewById(R.id.cusstomer_name_tv);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_tv);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.orderNumberText = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.totalText = (TextView) convertView.findViewById(R.id.total_tv);
			holder.phoneButton = (ImageView) convertView.findViewById(R.id.phone_iv);
			holder.messageButton = (ImageView) convertView.findViewById(R.id.message_iv);
			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		final MyCustomer myCustomer = customers.get(position);
		// The row title uses the customer's id, not a name; the order count is wrapped as "订单：N笔"
		// and the total is prefixed with the yuan sign, both shown as the strings received.
		holder.customerNameText.setText("客户 " + myCustomer.getId());
		String name = myCustomer.getNickname();
		// The nickname line is written when the name is non-empty and cleared otherwise.
		if (!StringChecker.getInstance().isEmptyString(name)) {
			holder.nicknameText.setText("昵称：" + name);
		} else {
			holder.nicknameText.setText("");
		}
		holder.phoneText.setText("绑定手机：" + myCustomer.getC_mobile());
		holder.orderNumberText.setText("订单：" + myCustomer.getOrder_num() + "笔");
		holder.totalText.setText("￥" + myCustomer.getOrder_money_total());
		// Listeners are reset on each bind so a recycled row calls the number of the customer it
		// now shows; ACTION_CALL dials at once and needs the CALL_PHONE permission.
		holder.phoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:" + myCustomer.getC_mobile()));
				context.startActivity(intent);
			}
		});
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the customer's
		// phone, and the empty sms_body extra starts the message blank.
		holder.messageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + myCustomer.getC_mobile()));
				intent.putExtra("sms_body", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class CustomerViewHolder {
		TextView customerNameText;
		TextView nicknameText;
		TextView phoneText;
		TextView orderNumberText;
		TextView totalText;
		ImageView phoneButton;
		ImageView messageButton;
	}

}
