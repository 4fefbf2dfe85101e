/*
 * Lists the user's goods for management, one row per GoodListInfo, with thumbnail, type label,
 * name, price, commission, stock and a status toggle. Rows reuse a ManageGoodsViewHolder stored in
 * the view tag. The adapter reads the list reference passed in. Clicking the toggle either calls
 * setMarketStatus on the owning IndividualMarketManageActivity or starts CommissionSetActivity for
 * a result through that activity, passing the row position so the caller can update that row.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.CommissionSetActivity;
import com.zaltatia.payment.ui.activity.IndividualMarketManageActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ManageGoodsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<GoodListInfo> goodsList;
	private DecimalFormat priceFormat;
	private StringChecker textUtil;
	
	private Context context;
	private IndividualMarketManageActivity activity;
	
	public ManageGoodsAdapter(Context context, ArrayList<GoodListInfo> list, IndividualMarketManageActivity activity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		goodsList = list;
		// "#.##" keeps at most two decimals and drops trailing zeros: 12.5 shows as "12.5" and 7.0
		// as "7". Only an empty value falls back to the literal "0.00".
		priceFormat = new DecimalFormat("#.##");
		textUtil = StringChecker.getInstance();
		
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class ManageGoodsViewHolder{
		TextView goodType;
		ImageView goodImage;
		TextView goodName;
		TextView price;
		TextView commission;
		ImageView statusImage;
		TextView statusHint;
		LinearLayout upDownLayout;
		TextView stock;
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ManageGoodsViewHolder holder;
		if(convertView == null){
			holder = new ManageGoodsViewHolder();
			
			convertView = inflater.inflate(R.layout.individual_market_manage_item, null);
			holder.goodName = (TextView)convertView.findViewById(R.id.goodname_tv);
			holder.price = (TextView)convertView.findViewById(R.id.price_tv);
			holder.commission = (TextView)convertView.findViewById(R.id.commission_tv);
			holder.stock = (TextView)convertView.findViewById(R.id.stock_tv);
			holder.statusImage = (ImageView)convertView.findViewById(R.id.status_image_iv);
			holder.statusHint = (TextView)convertView.findViewById(R.id.status_hint_tv);
			holder.goodImage = (ImageView) convertView.findViewById(R.id.goodimage_iv);
			holder.goodType = (TextView) convertView.findViewById(R.id.good_type_tv);
			holder.upDownLayout = (LinearLayout) convertView.findViewById(R.id.up_down_process_ll);
			convertView.setTag(holder);
		}else{
			holder = (ManageGoodsViewHolder)convertView.getTag();
		}
		final GoodListInfo goodListInfo = goodsList.get(position);
		
		// The image view's tag holds the URL last requested for it. The placeholder is set only
		// when a recycled view now needs a different URL, so the previous good's picture is not
		// left showing while the load runs.
		String newImageUrl = AppConfig.baseUrl + goodListInfo.getThumb();
		if(!newImageUrl.equals((String)holder.goodImage.getTag())){
			holder.goodImage.setImageResource(R.drawable.default_image);
		}
		holder.goodImage.setTag(newImageUrl);
		ImageViewLoader.getInstance().load(newImageUrl, 100, 100, holder.goodImage, 2);
			
		// An empty type string counts as type 0; a value outside 0 to 3 matches no case and leaves
		// the label text as it was.
		int type = 0;
		if(!textUtil.isEmptyString(goodListInfo.getType())){
			type = Integer.parseInt(goodListInfo.getType());
		}
		switch (type) {
		case 0://自营商品
			holder.goodType.setText("自营商品");
			break;
		case 1://品牌分销
			holder.goodType.setText("品牌分销");
			break;
		case 2://集市商品
			holder.goodType.setText("集市商品");
			break;
		case 3://微商直供
			holder.goodType.setText("微商直供");
			break;
		}
		
		holder.goodName.setText(goodListInfo.getName());
		
		String priceFormatString = "0.00";
		String commissionFormatString = "0.00";
		// The price and commission each parse only when non-empty; a non-numeric string makes
		// parseDouble throw.
		if(!textUtil.isEmptyString(goodListInfo.getPrice())){
			double price_db = Double.parseDouble(goodListInfo.getPrice());
			priceFormatString = priceFormat.format(price_db);
		}
		holder.price.setText(priceFormatString);
		if(!textUtil.isEmptyString(goodListInfo.getCommission())){
			double commission_db = Double.parseDouble(goodListInfo.getCommission());
			commissionFormatString = priceFormat.format(commission_db);
		}
		holder.commission.setText(commissionFormatString);
		holder.stock.setText(goodListInfo.getStock());
		
		// Status 0 gets one icon and label, and any other value gets the other pair.
		if(goodListInfo.getMarket_status() == 0){
			holder.statusImage.setImageResource(R.drawable.glsp_icon_sj);
			holder.statusHint.setText("上架");
		}else{
			holder.statusImage.setImageResource(R.drawable.gysxq_icon_xj);
			holder.statusHint.setText("下架");
		}
		
		// These views are copied into finals so the click listener can hand them to
		// setMarketStatus to update this row in place.
		final ImageView imageView = holder.statusImage;
		final TextView textView = holder.statusHint;
		// A new listener is set on every bind, so it captures the current good and position rather
		// than those of the view's earlier row.
		holder.upDownLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				int status = goodListInfo.getMarket_status();
				Integer.parseInt(goodListInfo.getStock());
				// Status 1 calls the activity with "0", "0", the good's id, the views and the
				// position. Any other status opens CommissionSetActivity with request code 1, so
				// the result reaches the activity's onActivityResult.
				if(status == 1){
					activity.setMarketStatus("0", "0", goodListInfo.getId(), imageView, textView, position);
				}else{
					//设置新的佣金
					Intent intent = new Intent(context, CommissionSetActivity.class);
					Bundle bd = new Bundle();
					bd.putString("gid", goodListInfo.getId());
					//记录每一个需要改变的条目
					bd.putInt("position", position);
					intent.putExtras(bd);
					activity.startActivityForResult(intent, 1);
				}
				
			}
		});
		
		return convertView;
	}

}
