/*
 * Renders one order per row for a shop's order list: buyer name, the first item's title,
 * thumbnail, size and price, item and total counts, income by order type, shipping fee, paid or
 * payable amount, and a status label with a matching action. Row views are cached in a holder
 * stored as the view's tag, and thumbnails load asynchronously through RequestManager, guarded by
 * the path kept in the image's tag. Tapping the action area opens order details, opens logistics
 * info, or asks to confirm a delete that is handed to the owning fragment or else the search
 * activity. Call and message icons reach the buyer's mobile.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.zaltatia.payment.ui.activity.Logistics_InfoActivity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.activity.Search_OrderShopActivity;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_goodsInfo;

import java.util.ArrayList;

public class OrderShopAdapter extends BaseAdapter {

	private ArrayList<Order_ShopbaseInfo> orders;
	private Activity activity;
	/**
	 * Holds the most recently built delete dialog so that dialog's own listener can dismiss it.
	 */
	private LoadingDialog confirmDialog;
	/**
	 * Delete requests go to this fragment when it is non-null; searchActivity is used only when it
	 * is null.
	 */
	private ShopOrderListFragment orderActionListener;
	private Search_OrderShopActivity searchActivity;

	/**
	 * The list is kept by reference and may be null, in which case getCount reports zero rows.
	 */
	public OrderShopAdapter(Activity activity,
			ShopOrderListFragment orderActionListener,
			Search_OrderShopActivity searchActivity,
			ArrayList<Order_ShopbaseInfo> mList, int id) {
		this.activity = activity;
		this.orders = mList;
		this.orderActionListener = orderActionListener;
		this.searchActivity = searchActivity;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final OrderViewHolder holder;
		String shop_url;
		int good_size;
		int i, num_total;
		float price;
		if (view == null) {
			holder = new OrderViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.order_item,
					null);
			holder.contentImage = (ImageView) view
					.findViewById(R.id.order_item_img_content);
			holder.telImage = (ImageView) view
					.findViewById(R.id.order_item_img_tel);
			holder.msgImage = (ImageView) view
					.findViewById(R.id.order_item_img_msg);

			holder.numText = (TextView) view.findViewById(R.id.order_item_text_num);
			holder.priceText = (TextView) view.findViewById(R.id.text_order_item_price);
			holder.titleText = (TextView) view
					.findViewById(R.id.order_item_text_title);
			holder.shopNameText = (TextView) view
					.findViewById(R.id.order_item_text_shopname);
			holder.statusText = (TextView) view
					.findViewById(R.id.order_item_text_status);

			holder.realTotalPriceText = (TextView) view
					.findViewById(R.id.order_item_text_really_total_price);
			holder.totalPriceText = (TextView) view
					.findViewById(R.id.order_item_text_total_price);

			holder.logisticsLayout = (RelativeLayout) view
					.findViewById(R.id.order_item_rela_logistics);

			holder.logisticsPriceText = (TextView) view
					.findViewById(R.id.order_item_text_logistics_price);

			holder.typeText = (TextView) view.findViewById(R.id.order_item_text_gon);

			holder.realPriceText = (TextView) view
					.findViewById(R.id.text_order_item_really_price);

			holder.bottomTotalNumText = (TextView) view
					.findViewById(R.id.order_item_text_bottom_total_num);

			holder.actionText = (TextView) view
					.findViewById(R.id.order_item_text_action);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		final Order_ShopbaseInfo info = orders.get(position);
		// Names longer than six characters are cut to their first five plus an ellipsis, so a
		// seven-character name shows five characters and "..."; the name must be non-null.
		String name = info.getName();
		if (name.length() > 6) {
			name = name.substring(0, 5) + "...";
		}
		holder.shopNameText.setText("买家：" + name);// 买家
		// Each order needs at least one item, since the title, size, unit price and thumbnail are
		// all read from the first one.
		holder.titleText.setText(info.getGoods().get(0).getName());
		info.getGoods().get(0).getNum();
			good_size = info.getGoods().size();
			num_total = 0;
			price = 0;
			// Sums quantities and price times quantity over all items, e.g. items at "12.50" x2
			// and "3.00" x1 give num_total 3 and price 28.0, shown below as "28.00"; a non-numeric
			// price or quantity throws.
			for (i = 0; i < good_size; i++) {
				num_total += Integer.parseInt(info.getGoods().get(i).getNum());
				float singlePrice = Float.parseFloat(info.getGoods().get(i)
						.getPrice());
				price += singlePrice
						* Integer.parseInt(info.getGoods().get(i).getNum());
			}
			String num = num_total + "";
			// Type 0 shows the first item's unit price and the computed total as income, while
			// types 1, 2 and 3 show the order's commission in both income fields; the total line
			// goes through Html.fromHtml to colour the amount.
			int type = Integer.parseInt(info.getType());
			switch (type) {
			case 0:
				// 自营商品
				holder.typeText.setText("自营商品");
				holder.typeText
						.setBackgroundResource(R.drawable.self_support);
				holder.realPriceText.setText("收入："
						+ "￥"
						+ info.getGoods().get(0).getPrice());
				holder.realTotalPriceText.setText(Html
						.fromHtml("收入："
								+ "<font color=#FF6766>"
								+ "￥" + String.format("%.2f", price) + "</font>"));
				break;
			case 1:
				// 品牌分销
				holder.typeText.setText("品牌分销");
				holder.typeText.setBackgroundResource(R.drawable.supplier);
				holder.realPriceText.setText("收入："
						+ "￥"
						+ info.getCommission());
				holder.realTotalPriceText.setText(Html
						.fromHtml("收入："
								+ "<font color=#FF6766>"
								+ "￥" + info.getCommission() + "</font>"));
				break;
			case 2:
				// 集市
				holder.typeText.setText("集市商品");
				holder.typeText.setBackgroundResource(R.drawable.market);
				holder.realPriceText.setText("收入："
						+ "￥"
						+ info.getCommission());
				holder.realTotalPriceText.setText(Html
						.fromHtml("收入："
								+ "<font color=#FF6766>"
								+ "￥" + info.getCommission() + "</font>"));
				break;
			case 3:
				// 微商直供
				holder.typeText.setText("微商直供");
				holder.typeText.setBackgroundResource(R.drawable.market);
				holder.realPriceText.setText("收入："
						+ "￥"
						+ info.getCommission());
				holder.realTotalPriceText.setText(Html
						.fromHtml("收入："
								+ "<font color=#FF6766>"
								+ "￥" + info.getCommission() + "</font>"));
				break;

			default:
				break;
			}

			// The size line pairs the first item's size name with the total quantity across all
			// items, not the first item's own quantity.
			holder.numText.setText("规格："
					+ info.getGoods().get(0).getSize().getName()
					+ "x" + num);

			holder.bottomTotalNumText.setText("共" + num_total + "件");
		final String status = info.getStatus();
		String is_send = info.getIs_send();
		// status and is_send must be numeric strings; status picks the label, the action text, and
		// whether the total reads as payable (0) or paid (1 to 5).
		final int sta_tus = Integer.parseInt(status);
		holder.priceText.setText("售价："
				+ "￥"
				+ info.getGoods().get(0).getPrice());
		holder.logisticsPriceText.setText("运费：" + "￥" + info.getLogistics_fee());
		switch (sta_tus) {
		case 0:
			holder.actionText.setText("删除订单");
			holder.statusText.setText("待付款");
			holder.totalPriceText.setText("应付：" + "￥" + info.getMoney());

			break;
		case 1:
			// For an order awaiting shipment, is_send 0 labels the action as order details and 1
			// as ship order; the click handler opens the same detail screen for both and passes
			// isSend true only when is_send is "1".
			switch (Integer.parseInt(is_send)) {
			case 0:
				holder.actionText.setText("订单详情");
				break;
			case 1:
				holder.actionText.setText("订单发货");
				break;
			default:
				break;
			}
			holder.statusText.setText("待发货");
			holder.totalPriceText.setText("实付：" + "￥" + info.getMoney());
			break;
		case 2:
			holder.statusText.setText("待收货");
			holder.actionText.setText("物流详情");
			holder.totalPriceText.setText("实付：" + "￥" + info.getMoney());
			break;
		case 3:
			holder.statusText.setText("已完成");
			holder.actionText.setText("物流详情");
			holder.totalPriceText.setText("实付：" + "￥" + info.getMoney());
			break;
		case 4:
			holder.statusText.setText("待退单");
			holder.actionText.setText("物流详情");
			holder.totalPriceText.setText("实付：" + "￥" + info.getMoney());
			break;
		case 5:
			holder.statusText.setText("已关闭");
			holder.actionText.setText("删除订单");
			holder.totalPriceText.setText("实付：" + "￥" + info.getMoney());
			break;
		default:
			break;
		}
		shop_url = info.getGoods().get(0).getThumb();
		// When the reused image last showed a different path it is reset to the default picture
		// first, so the old thumbnail does not linger while the new one loads.
		if (!shop_url.equals((String) holder.contentImage.getTag())) {
			holder.contentImage.setImageResource(R.drawable.default_image);
		}
		holder.contentImage.setTag(shop_url);
		loadThumb(shop_url, holder.contentImage);
		final String sn = info.getSn();
		// ACTION_CALL dials immediately and needs the CALL_PHONE permission.
		holder.telImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:" + info.getMobile()));
				activity.startActivity(intent);
			}
		});
		holder.msgImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = info.getMobile();
				// A blank number shows a toast saying no phone number was obtained instead of
				// opening the messenger; the number must be non-null for trim.
				if (mobile.trim().equals("")) {
					Toast.makeText(activity, "未获取手机号", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Uri uri = Uri.parse("smsto:" + info.getMobile());
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				sendIntent.putExtra("sms_body", "");
				activity.startActivity(sendIntent);
			}
		});
		final String thumb = shop_url;
		holder.logisticsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action follows the status captured at bind time: 1 opens
				// Order_DetailActivity, 0 and 5 ask to confirm deletion, and every other status
				// opens Logistics_InfoActivity with the order sn, thumbnail path and type.
				switch (sta_tus) {
				case 1:
					holder.statusText.setText("待发货");
					Bundle bundle = new Bundle();
					bundle.putString("sn", sn);
					bundle.putString("shop_url", info.getGoods().get(0).getThumb());
					bundle.putBoolean("isSend", info.getStatus().equals("1")
							&& info.getIs_send().equals("1"));
					bundle.putString("type", info.getType());
					Intent intent_send = new Intent();
					intent_send.setClass(activity, Order_DetailActivity.class);
					intent_send.putExtras(bundle);
					activity.startActivity(intent_send);
					break;
				case 0:
					holder.actionText.setText("删除订单");
					confirmDelete(sn, position);
					break;
				case 5:
					holder.statusText.setText("已关闭");
					confirmDelete(sn, position);
					break;
				default:
					Bundle bundle2 = new Bundle();
					bundle2.putString("sn", sn);
					bundle2.putString("shop_url", thumb);
					bundle2.putString("type", info.getType());
					Intent intent_send2 = new Intent();
					intent_send2.setClass(activity, Logistics_InfoActivity.class);
					intent_send2.putExtras(bundle2);
					activity.startActivity(intent_send2);
					break;
				}
			}
		});
		return view;
	}


	class OrderViewHolder {
		public ImageView contentImage;
		public ImageView telImage;
		public ImageView msgImage;
		public TextView shopNameText;
		public TextView statusText;
		public TextView typeText;
		public TextView titleText;
		public TextView numText;
		public TextView priceText;
		public TextView realTotalPriceText;
		public TextView totalPriceText;
		public TextView realPriceText;
		public TextView bottomTotalNumText;
		public TextView logisticsPriceText;
		public TextView actionText;
		public RelativeLayout logisticsLayout;
	}


	/**
	 * Loads the image from the base URL plus the relative path and sets it only if the view's tag
	 * still equals this path, since the view may have been recycled for another row before the
	 * bitmap arrives; a failure leaves the placeholder in place.
	 */
	private void loadThumb(final String thumb, final ImageView imageView) {
		Logger.log("thum:" + thumb);
		RequestManager.getInstance().loadImage(
				AppConfig.baseUrl + thumb, activity,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap = (Bitmap) result;
						if (thumb.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onFailure(String message) {

					}
				});
	}

	/**
	 * Builds a confirmation dialog for deleting the order; confirming dismisses it and passes the
	 * sn and the bind-time row position to the fragment if present, else to the search activity,
	 * and cancelling only dismisses it.
	 */
	private void confirmDelete(final String sn, final int position) {
		confirmDialog = new LoadingDialog(activity, "警告",
				2,
				new LoadingDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						confirmDialog.dismiss();
						if (orderActionListener != null) {
							orderActionListener.deleteOrder(sn, position);
						} else if (searchActivity != null) {
							searchActivity.deleteOrder(sn, position);
						}
					}

					@Override
					public void onCancel() {
						confirmDialog.dismiss();
					}
				});
		// The question text is supplied to the dialog as a plain TextView through addContent.
		TextView content = new TextView(activity);
		content.setText("您确定要删除该订单？");
		confirmDialog.addContent(content);
	}
}
