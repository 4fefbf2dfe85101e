/*
 * Binds the shop's goods to goodlist_item rows and wires each row's share, edit, delete and
 * take-down actions. Share, edit and delete pass the row position back to the owning
 * MyShopActivity, which decides what happens next; take-down sends a status request itself and, on
 * success, removes the item from the held list and refreshes. Row views are looked up once and
 * cached in a ViewHolder tag. The list is held by reference, so it is the same list the caller
 * passed in or later set through setGoodsList.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.text.DecimalFormat;
import java.util.List;

public class GoodListAdapter extends BaseAdapter {
	
	private List<GoodListInfo> goodsList;
	private LayoutInflater inflater;
	private MyShopActivity activity;
	private ListView listView;
	private CallbackImageLoader imageCache;
	
	/**
	 * Screen width in pixels, read once when the adapter is built; each thumbnail side is derived
	 * from it.
	 */
	private int screenWidth;
	public GoodListAdapter(List<GoodListInfo> goodsList, MyShopActivity activity, ListView listview) {
		super();
		this.goodsList = goodsList;
		this.listView = listview;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		imageCache = new CallbackImageLoader();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goodlist_item, null);
			
			viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.goodimage_iv);//商品缩略图
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.goodname_tv);//商品名
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_tv);//商品售价
			viewHolder.salesCountView = (TextView) convertView.findViewById(R.id.sales_number_tv);//月销量
			viewHolder.stockView = (TextView) convertView.findViewById(R.id.stock_tv);//库存数量
			viewHolder.commissionView =  (TextView) convertView.findViewById(R.id.commission_tv);//商品店铺佣金
			viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);//分享
			viewHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_shop_ll);//编辑
			viewHolder.removeLayout = (LinearLayout) convertView.findViewById(R.id.remove_good_ll);//删除商品
			viewHolder.undercarriageLayout = (LinearLayout) convertView.findViewById(R.id.undercarriage_ll);//商品下架
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.good_type_tv);//商品类别
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		final GoodListInfo goodListInfo = goodsList.get(position);
		String imageUrl = AppConfig.baseUrl + goodListInfo.getThumb();
		// Shows the default image only when the recycled row held another URL, so the previous
		// good's picture is not left visible while the loader below fetches the new one.
		if(!imageUrl.equals(viewHolder.thumbView.getTag())){
			viewHolder.thumbView.setImageResource(R.drawable.default_image);
		}
		viewHolder.thumbView.setTag(imageUrl);
		
		// Keeps at most two decimals and drops trailing zeros: 12.0 prints as "12", 12.5 as "12.5"
		// and 3.456 as "3.46".
		DecimalFormat df = new DecimalFormat("#.##");
		StringChecker textUtil = StringChecker.getInstance();
		viewHolder.nameView.setText(goodListInfo.getName());
		Double price;
		// An empty price shows 0 without parsing; a non-empty price must be numeric text, or
		// parseDouble throws NumberFormatException.
		if(textUtil.isEmptyString(goodListInfo.getPrice())){
			viewHolder.priceView.setText("售价 ￥0");
		}else{
			price = Double.parseDouble(goodListInfo.getPrice());
			viewHolder.priceView.setText("售价 ￥" + df.format(price));
		}
		Double commission;
		if(textUtil.isEmptyString(goodListInfo.getCommission())){
			viewHolder.commissionView.setText("佣金 ￥0");
		}else{
			commission = Double.parseDouble(goodListInfo.getCommission());
			
			viewHolder.commissionView.setText("佣金 ￥" + df.format(commission));
		}
		viewHolder.stockView.setText(goodListInfo.getStock());
		// If the count is an int, appending "" turns it into text, so setText shows the number
		// rather than treating it as a resource id.
		viewHolder.salesCountView.setText(goodListInfo.getSale_count()+"");
		

		
		// The type must parse as an integer; codes 0 to 3 set the badge background and label, and
		// any other code leaves whatever badge a recycled row last showed.
		switch (Integer.parseInt(goodListInfo.getType())) {
			case 0:
				viewHolder.typeView.setBackgroundResource(R.drawable.self_support_shape);
				viewHolder.typeView.setText("自营商品");
				break;
			case 1:
				viewHolder.typeView.setBackgroundResource(R.drawable.supplier);
				viewHolder.typeView.setText("品牌分销");
				break;
			case 2:
				viewHolder.typeView.setBackgroundResource(R.drawable.market_shape);
				viewHolder.typeView.setText("集市商品");
				break;
			case 3:
				viewHolder.typeView.setBackgroundResource(R.drawable.supplier);
				viewHolder.typeView.setText("微商直供");
				break;
		}
		
		Logger.log("imageurl:"+AppConfig.baseUrl + goodListInfo.getThumb());
		ImageViewLoader.getInstance().load(AppConfig.baseUrl + goodListInfo.getThumb(), 400, 100, viewHolder.thumbView, 2);
		// The cast requires the thumbnail's parent to be a RelativeLayout. Each side is a third of
		// the screen less 20 px: on a 1080 px wide screen that is 1080/3 - 20 = 340 px, a square.
		RelativeLayout.LayoutParams par_ = (RelativeLayout.LayoutParams) viewHolder.thumbView.getLayoutParams();
		par_.width = screenWidth/3-20;
		par_.height = screenWidth/3-20;
		viewHolder.thumbView.setLayoutParams(par_);

		// Listeners are set anew on every bind, so a recycled row's buttons act on its current
		// position rather than the one it was first built for.
		viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showShareDialog(1, position);
			}
		});
		
		viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.editGood(position);
			}
		});
		
		viewHolder.undercarriageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the captured item as taken down before the request; the change stays on
				// the object even if the request fails.
				goodListInfo.setStatus("0");
				RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl, goodListInfo, activity,70);
				RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						// Removes the item captured at bind time, wherever it now sits. This also changes
						// the caller's list, because the adapter holds that list, not a copy.
						goodsList.remove(goodListInfo);
						notifyDataSetChanged();
					}
					@Override
					public void onFailure(String result) {
						// On failure the message from the request is shown as a short toast and
						// the list is left as is.
						Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		viewHolder.removeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.confirmDeleteGood(position);
			}
		});
		
		return convertView;
	}
	

	/**
	 * Replaces the backing list by reference and refreshes, so the view at once reflects the new
	 * list's contents and size.
	 */
	public void setGoodsList(List<GoodListInfo> goodsList) {
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView thumbView;
		TextView nameView;
		TextView priceView;
		TextView salesCountView;
		TextView stockView;
		TextView commissionView;
		LinearLayout shareLayout;
		LinearLayout editLayout;
		LinearLayout removeLayout;
		LinearLayout undercarriageLayout;
		TextView typeView;
	}

}
