/*
 * Feeds a horizontal strip of a shop's products: one cell per product with thumbnail, shortened
 * name and price, then one extra cell showing a "see more" text with the shop's product total. The
 * extra cell uses the same layout and holder and only switches which inner layout is visible.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class ShopHlistAdapter extends BaseAdapter{

	private Context context;

	private ArrayList<GoodListInfo> goods;

	/**
	 * The product total shown in the trailing cell, displayed as given rather than counted from
	 * the list.
	 */
	private String goodsNum="";
	public ShopHlistAdapter (Context context,ArrayList<GoodListInfo> goodlist,String goodsnum){
		this.context=context;
		goods=goodlist;
		goodsNum=goodsnum;
	}

	@Override
	public int getCount() {
		// One more than the product count, to make room for the trailing cell; a null list yields
		// no cells at all.
		return  goods==null?0:goods.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the trailing cell's position.
		return position<goods.size()?goods.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HlistViewHolder holder;
		if(convertView==null){
			holder=new HlistViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.shop_direct_supply_hlist_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.shop_direct_supply_hlist_img);
			holder.titleText=(TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_title);
			holder.moneyText=(TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_money);
			holder.linear=(LinearLayout) convertView.findViewById(R.id.shop_direct_supply_hlist_linear);
			holder.linearMore=(LinearLayout) convertView.findViewById(R.id.shop_direct_supply_hlist_linear_more);
			holder.moreText=(TextView) convertView.findViewById(R.id.shop_direct_supply_hlist_text_more);
			convertView.setTag(holder);
		}else{
			holder = (HlistViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of both inner layouts, because a recycled view may come
		// from the other kind of cell.
		if(position<goods.size()){
			holder.linear.setVisibility(View.VISIBLE);
			holder.linearMore.setVisibility(View.GONE);
			GoodListInfo info=goods.get(position);

			ImageDisplayHelper.displayImage(
					AppConfig.baseUrl + info.getThumb(),
					holder.image, ImageDisplayHelper.FLAG_DEFAULT);

			int leg=info.getName().length();
			String name=info.getName();
			// Names longer than eight characters keep their first six plus "...". A ten-character
			// name becomes six characters and the ellipsis, while a name of seven or eight stays
			// whole.
			if(leg>8){
				name=name.substring(0, 6)+"...";
			}
			holder.titleText.setText(name);
			holder.moneyText.setText("￥"+info.getPrice());
		}else{
			holder.linear.setVisibility(View.GONE);
			holder.linearMore.setVisibility(View.VISIBLE);
			holder.moreText.setText("查看更多"+"\n"+"共"+goodsNum+"个商品");
		}
		return convertView;
	}

	class HlistViewHolder{
		ImageView image;
		TextView titleText,moneyText,moreText;
		LinearLayout linear,linearMore;
	}
}
