/*
 * Binds each product of a supply-market list to a row with a square thumbnail, name, discount,
 * price, struck-through market price, commission and shipped count, plus a purchase button. Rows
 * are recycled through a view holder kept as the view's tag, so each bind rewrites every field it
 * uses. A purchase tap goes back to the hosting activity. That activity must be a
 * ShopDirectSupplyActivity, because the constructor casts the context to that type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * 进货市场中的商品列表适配器*/
public class DirectSupplyGoodListAdapter extends BaseAdapter{

	private LayoutInflater inflater;

	private Context context;
	private ShopDirectSupplyActivity activity;
	private ArrayList<GoodListInfo> goods;

	private int flag;

	public DirectSupplyGoodListAdapter(int flag,Context context,ArrayList<GoodListInfo> data){
		inflater = LayoutInflater.from(context);
		this.flag=flag;
		goods=data;
		this.context=context;
		// Throws ClassCastException for any other kind of context, so this adapter can only be
		// built from ShopDirectSupplyActivity.
		activity=(ShopDirectSupplyActivity) context;
	}

	@Override
	public int getCount() {
		return goods.size();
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
		GoodViewHolder holder;
		if(convertView==null){
			holder=new GoodViewHolder();
			convertView = inflater.inflate(R.layout.shop_direct_supply_addgoods_listitem, null);
			holder.snapText=(TextView) convertView.findViewById(R.id.snap_tv);
			holder.commissionText=(TextView) convertView.findViewById(R.id.tv_directsupply_commission);
			holder.shipmentText=(TextView) convertView.findViewById(R.id.shipment_number_tv);
			holder.immediatePurchaseText=(TextView) convertView.findViewById(R.id.immediate_purchase_tv);
			holder.photoLayout=(RelativeLayout) convertView.findViewById(R.id.rl_good_photo);
			holder.hintText=(TextView) convertView.findViewById(R.id.hint_tv);
			holder.priceText= (TextView) convertView.findViewById(R.id.price_tv);
			holder.marketPriceText=(TextView) convertView.findViewById(R.id.market_price_tv);
			holder.goodImage=(ImageView) convertView.findViewById(R.id.img_good_photo_iv);
			holder.goodName=(TextView) convertView.findViewById(R.id.good_name_tv);
			convertView.setTag(holder);
		}else{
			holder=(GoodViewHolder) convertView.getTag();
		}

		final GoodListInfo goodListInfo = goods.get(position);
		goodListInfo.getImg().split(",");
		// The full image URL also serves as the image view's tag, recording which picture the
		// recycled view last requested.
		String tag = AppConfig.baseUrl + goodListInfo.getThumb();
		

		// Only a view whose tag differs from this row's URL gets the placeholder, so rebinding the
		// same row does not flash the placeholder over an image already shown.
		if(!tag.equals((String) holder.goodImage.getTag())){
			holder.goodImage.setImageResource(R.drawable.default_image);
		}
		holder.goodImage.setTag(tag);

		//动态设置图片尺寸
		ViewGroup.LayoutParams params = holder.goodImage.getLayoutParams();
		// Width and height both take 40% of the screen width, giving a square; for example, a
		// 1080-pixel screen yields 432 by 432.
		params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.4);
		params.height = (int) (ScreenUtil.getScreenWidth(context) * 0.4);
		holder.goodImage.setLayoutParams(params);
		ImageDisplayHelper.displayImage(
				AppConfig.baseUrl + goodListInfo.getThumb(),
				holder.goodImage, ImageDisplayHelper.FLAG_DEFAULT);
		holder.goodName.setText(goodListInfo.getName());

		// "#.##" prints at most two decimals and drops trailing zeros, so 12.50 shows as "12.5"
		// and 12.0 as "12".
		DecimalFormat df = new DecimalFormat("#.##");
		StringChecker textUtil=StringChecker.getInstance();
		String sale_rate=goodListInfo.getSale_rate();
		if(StringChecker.getInstance().isEmptyString(sale_rate)){
			holder.snapText.setText("无货");
		}else{
			// The rate is multiplied by ten for display, so "0.85" shows as "进货 8.5 折"; a rate of
			// zero gets the same label as a missing one. A non-numeric string throws
			// NumberFormatException here, as do the price parses below.
			float sale_int=Float.parseFloat(sale_rate);
			if(sale_int==0){
				holder.snapText.setText("无货");
			}else{
				holder.snapText.setText("进货 "+df.format(sale_int*10)+" 折");
			}

		}


		if(textUtil.isEmptyString(goodListInfo.getPrice())){
			holder.priceText.setText("￥0.00");
		}else{
			Double price=Double.parseDouble(goodListInfo.getPrice());
			holder.priceText.setText("￥"+df.format(price));
		}

		if(textUtil.isEmptyString(goodListInfo.getMarket_price())){
			holder.marketPriceText.setText("市场价: ￥0.00");
		}else{
			Double marketPrice=Double.parseDouble(goodListInfo.getMarket_price());
			holder.marketPriceText.setText("市场价: ￥"+df.format(marketPrice));
		}

		if(StringChecker.getInstance().isEmptyString(goodListInfo.getCommission())){
			holder.commissionText.setText("佣金0");
		}else{
			Double salePrice=Double.parseDouble(goodListInfo.getCommission());
			holder.commissionText.setText("佣金"+df.format(salePrice));
		}
		holder.shipmentText.setText("累计出货: "+goodListInfo.getSale_count());

		holder.immediatePurchaseText.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the level id of the stored user profile when the button is tapped,
						// not when the row is bound. Only levels above 1 reach the purchase
						// dialog; lower levels get a toast.
						int level = Integer.parseInt(UserDataStore.getInstance(context).loadUserInfo().getProfile().getLevel().getId());
						if (level>1){
							activity.showPurchaseDialog(goodListInfo);
						}else {
							Toast.makeText(context, "您需要升级为钻级以上才可以进货", Toast.LENGTH_SHORT).show();
						}


					}
				}
		);

		// Set on every bind so that each row, recycled or new, shows the market price struck
		// through.
		holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	class GoodViewHolder{

		TextView marketPriceText,snapText,commissionText,goodName,hintText,shipmentText,priceText,immediatePurchaseText;
		ImageView goodImage;

		RelativeLayout photoLayout;


	}
}
