/*
 * Renders Order_pf_baseInfo supply orders from the first goods entry: its name, quantity, price
 * and thumbnail, along with the order time, a status label and a coloured amount. The amount's
 * wording depends on the type string given at construction. Rows are recycled through a holder in
 * the view tag. The call, message and detail buttons get fresh listeners on each bind, each
 * capturing that row's order. A detail click passes the whole order as a serializable extra to
 * Supply_Order_Detail_Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.Supply_Order_Detail_Activity;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;

import java.util.ArrayList;

public class SupplyOrderAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<Order_pf_baseInfo> orders;
	/**
	 * A type of "1" hides the top layout and uses the first amount wording; any other value shows
	 * the top layout with the second wording. A null type throws at equals.
	 */
	private String type;

	public SupplyOrderAdapter(Activity activity,ArrayList<Order_pf_baseInfo> mList,String type)
	{
		this.activity = activity;
		this.orders = mList;
		this.type = type;
	}

	@Override
	public int getCount()
	{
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
		final SupplyOrderItemHolder holder;
		if(convertView == null)
		{
			holder = new SupplyOrderItemHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.supply_order_item,null);
			holder.shopNameText = (TextView)convertView.findViewById(R.id.supply_order_item_text_shopname);
			holder.titleText = (TextView)convertView.findViewById(R.id.supply_order_item_text_title);
			holder.contentImage = (ImageView)convertView.findViewById(R.id.supply_order_item_img_content);
			holder.telImage = (ImageView)convertView.findViewById(R.id.supply_order_item_img_tel);
			holder.msgImage = (ImageView)convertView.findViewById(R.id.supply_order_item_img_msg);
			holder.numText = (TextView)convertView.findViewById(R.id.supply_order_item_text_num);
			holder.priceText = (TextView)convertView.findViewById(R.id.text_supply_order_item_price);
			holder.timeText = (TextView)convertView.findViewById(R.id.supply_order_item_text_time);
			holder.actionText = (TextView)convertView.findViewById(R.id.supply_order_item_text_action);
			holder.totalPriceText = (TextView)convertView.findViewById(R.id.supply_order_time_text_total_price);
			holder.topLayout = (RelativeLayout)convertView.findViewById(R.id.supply_rela_top);
			holder.logisticsLayout = (RelativeLayout)convertView.findViewById(R.id.supply_order_item_rela_logistics);
			holder.statusText = (TextView)convertView.findViewById(R.id.supply_order_item_text_status);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SupplyOrderItemHolder)convertView.getTag();
		}
		final Order_pf_baseInfo info = orders.get(position);
		Spanned temp = null;
		//判断订单类型
		if(type.equals("1"))
		{
			holder.topLayout.setVisibility(View.GONE);
			temp = Html.fromHtml("进货金额：<font color=#ff3000>￥" + info.getMoney() + "</font>");
		}
		else
		{
			holder.topLayout.setVisibility(View.VISIBLE);
			temp = Html.fromHtml("出货金额：<font color=#ff3000>￥" + info.getMoney() + "</font>");
		}
		String shopName = info.getName();
		// Same cut as the order list: more than six characters become the first five plus "...".
		if(shopName.length() > 6)
		{
			shopName = shopName.substring(0, 5) + "...";
		}
		holder.shopNameText.setText(shopName);
		// Only the first goods entry is displayed, so an empty goods list throws
		// IndexOutOfBoundsException.
		holder.titleText.setText( info.getGoods().get(0).getName());
		String temp2 = info.getGoods().get(0).getNum();
		holder.numText.setText("数量：" + temp2);
		holder.timeText.setText(DateUtils.formatTimestamp(info.getAddtime()));
		holder.totalPriceText.setText(temp);
		holder.priceText.setText("进价：" + info.getGoods().get(0).getPrice());
		// Statuses 0 through 5 each map to a label; other values leave the recycled view's
		// previous label in place.
		int status = Integer.parseInt(info.getStatus());
		switch (status)
		{
		case 0:
			holder.statusText.setText("待付款");
			break;
		case 1:
			holder.statusText.setText("待发货");
			break;
		case 2:
			holder.statusText.setText("已发货");
			break;
		case 3:
			holder.statusText.setText("已完成");
			break;
		case 4:
			holder.statusText.setText("待退单");
			break;
		case 5:
			holder.statusText.setText("已关闭");
			break;
		}
		String url = info.getGoods().get(0).getThumb();
		// The placeholder is set only when the image view's tag differs from this thumb's URL.
		if(!(AppConfig.baseUrl + url).equals(holder.contentImage.getTag()))
		{
			holder.contentImage.setImageResource(R.drawable.default_image);
		}
		// The tag is updated before the load starts, so the next bind compares against this row's
		// URL.
		holder.contentImage.setTag(AppConfig.baseUrl + url);
		ImageViewLoader.getInstance().load(AppConfig.baseUrl + url, 200,200, holder.contentImage, 2);
		info.getSn();
		holder.telImage.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// No empty check happens here: the mobile value goes into the tel URI as is, and
				// ACTION_CALL needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getMobile()));
				activity.startActivity(intent);
			}
		});
		holder.msgImage.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Trimming makes a whitespace-only number count as missing, which shows a toast
				// instead of opening the composer.
				if (info.getMobile().trim().equals(""))
				{
					Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
				    Uri uri = Uri.parse("smsto:" + info.getMobile());
				    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				    sendIntent.putExtra("sms_body", "");
				    activity.startActivity(sendIntent);

				}
				
			}
		});
		holder.logisticsLayout.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				//查看订单详情
				Bundle b = new Bundle();
				// The whole order travels in the bundle, so Order_pf_baseInfo and every object it
				// holds must be serializable for the intent to be delivered.
				b.putSerializable("info", info);
				Intent intent = new Intent();
				intent.setClass(activity, Supply_Order_Detail_Activity.class);
				intent.putExtras(b);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class SupplyOrderItemHolder
	{
		public ImageView contentImage;
		public ImageView telImage;
		public ImageView msgImage;
		public TextView shopNameText;
		public TextView statusText;
		public TextView titleText;
		public TextView numText;
		public TextView timeText;
		public TextView priceText;
		public TextView totalPriceText;
		public TextView actionText;
		public RelativeLayout logisticsLayout;
		public RelativeLayout topLayout;
	}

}
