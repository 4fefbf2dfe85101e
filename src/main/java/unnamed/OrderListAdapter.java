/*
 * Renders Order_baseInfo sales orders as rows with the buyer name, title, price texts, a status
 * label and call and message buttons that use the buyer's mobile number. getView recycles rows
 * through an OrderItemHolder kept in the view tag and resets the fixed texts on every bind. It
 * then picks the status label, the total-price wording and the action text from the numeric
 * status. Button clicks start a phone call or an SMS compose screen through the activity given to
 * the constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Order_baseInfo;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<Order_baseInfo> orders;
	private ProgressDialog progressDialog;
	
	public OrderListAdapter(Activity activity,ArrayList<Order_baseInfo> mList)
	{
		this.activity = activity;
		this.orders = mList;
		// The dialog gets its message here and is made non-cancelable, so the back key cannot
		// dismiss it while it is showing.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在删除，请稍等...");
		progressDialog.setCancelable(false);
	}
	
	@Override
	public int getCount()
	{
		// A null list gives zero rows, but getItem and getView index the list directly.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final OrderItemHolder holder;
		if(convertView == null)
		{
			holder = new OrderItemHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.order_item,null);
			holder.contentImage = (ImageView)convertView.findViewById(R.id.order_item_img_content);
			holder.telImage = (ImageView)convertView.findViewById(R.id.order_item_img_tel);
			holder.msgImage = (ImageView)convertView.findViewById(R.id.order_item_img_msg);
			holder.numText = (TextView)convertView.findViewById(R.id.order_item_text_num);
			holder.priceText = (TextView)convertView.findViewById(R.id.text_order_item_price);
			holder.titleText = (TextView)convertView.findViewById(R.id.order_item_text_title);
			holder.shopNameText = (TextView)convertView.findViewById(R.id.order_item_text_shopname);
			holder.statusText = (TextView)convertView.findViewById(R.id.order_item_text_status);
			holder.reallyTotalPriceText = (TextView)convertView.findViewById(R.id.order_item_text_really_total_price);
			holder.totalPriceText = (TextView)convertView.findViewById(R.id.order_item_text_total_price);
			holder.logisticsLayout = (RelativeLayout)convertView.findViewById(R.id.order_item_rela_logistics);
			holder.logisticsPriceText = (TextView)convertView.findViewById(R.id.order_item_text_logistics_price);
			holder.gonText = (TextView)convertView.findViewById(R.id.order_item_text_gon);
			holder.reallyPriceText = (TextView)convertView.findViewById(R.id.text_order_item_really_price);
			holder.bottomTotalNumText = (TextView)convertView.findViewById(R.id.order_item_text_bottom_total_num);
			holder.actionText = (TextView)convertView.findViewById(R.id.order_item_text_action);
			convertView.setTag(holder);
		}
		else
		{
			holder = (OrderItemHolder)convertView.getTag();
		}
		final Order_baseInfo info = orders.get(position);
		String buyerName = info.getMai_name();
		// Names longer than six characters are cut to their first five plus an ellipsis. For
		// example, a seven-character name becomes five characters and "...", while a six-character
		// name is kept whole.
		if(buyerName.length() > 6)
		{
			buyerName = buyerName.substring(0, 5) + "...";
		}
		// The empty check runs on the original name, not the cut one, so only an exactly empty
		// name gets the fallback label.
		holder.shopNameText.setText("买家：" + (info.getMai_name().equals("") ? "好友" : buyerName) );
		holder.titleText.setText("" + (info.getName().equals("") ? "价格" + info.getMoney() : info.getName()));
		holder.gonText.setVisibility(View.GONE);
		holder.reallyPriceText.setText("收入：￥" + info.getMoney());
		holder.numText.setText("规格：x1");
		holder.bottomTotalNumText.setText("共1件");
		// The status must be a decimal integer string; anything else makes parseInt throw
		// NumberFormatException.
		int status = Integer.parseInt(info.getStatus());
		holder.priceText.setText("售价：￥" + info.getMoney());
		holder.reallyTotalPriceText.setText("收入：￥" + info.getMoney());
		// This call replaces the plain text set just above, so the row shows the HTML version with
		// the amount in colour.
		holder.reallyTotalPriceText.setText(Html.fromHtml("收入：<font color=#FF6766>￥" + info.getMoney() + "</font>"));
		holder.logisticsPriceText.setText("运费：￥0.00");
		holder.logisticsLayout.setVisibility(View.GONE);
		// These defaults are reset on each bind because views are recycled; otherwise a row reused
		// from a status-0 order would keep its delete action text.
		holder.actionText.setText("订单详情");
		// Only -2, -1, 0 and 1 are handled. For any other value, the status and total-price texts
		// keep whatever the recycled view last showed, or the layout defaults on a fresh view.
		switch (status)
		{
		case -2:
			holder.statusText.setText("已关闭");
			holder.totalPriceText.setText("实付：￥" + info.getMoney());
			break;
		case -1:
			holder.statusText.setText("付款失败");
			holder.totalPriceText.setText("应付：￥" + info.getMoney());
			break;
		case 0:
			// Status 0 is the only case that changes the action text.
			holder.actionText.setText("删除订单");
			holder.statusText.setText("待付款");
			holder.totalPriceText.setText("应付：￥" + info.getMoney());
			break;
		case 1:
			holder.statusText.setText("已完成");
			holder.totalPriceText.setText("实付：￥" + info.getMoney());
			break;
		}
		holder.contentImage.setImageResource(R.drawable.wdsz_icon_tx);
		info.getSn();
		// Listeners are set again on every bind so that each one captures the order now at this
		// position, replacing the listener a recycled view carried.
		holder.telImage.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Trimming makes a whitespace-only number count as missing, which shows a toast
				// instead of dialing. ACTION_CALL needs the CALL_PHONE permission to start.
				if (info.getMai_mobile().trim().equals(""))
				{
					Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getMai_mobile()));
					activity.startActivity(intent);
				}
			}
		});
		holder.msgImage.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				if (info.getMai_mobile().trim().equals(""))
				{
					Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
				    // The smsto URI with an empty sms_body extra opens a compose screen addressed
				    // to the buyer with no prefilled text.
				    Uri uri = Uri.parse("smsto:" + info.getMai_mobile());
				    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				    sendIntent.putExtra("sms_body", "");
				    activity.startActivity(sendIntent);

				}
				
			}
		});
		return convertView;
	}

	class OrderItemHolder
	{
		public ImageView contentImage;
		public ImageView telImage;
		public ImageView msgImage;
		public TextView shopNameText;
		public TextView statusText;
		public TextView titleText;
		public TextView numText;
		public TextView priceText;
		public TextView reallyTotalPriceText;
		public TextView totalPriceText;
		public TextView reallyPriceText;
		public TextView bottomTotalNumText;
		public TextView logisticsPriceText;
		public TextView actionText;
		public RelativeLayout logisticsLayout;
		public TextView gonText;
	}

}
