/*
 * Lists markets, one row per MyMarket, showing the logo, name, a go-to-shop link and previews of
 * up to two goods. A market with no goods hides all three goods layouts; one good shows the first
 * slot plus the normal layout; two goods show both slots. Clicks go through
 * MarketItemClickListener, which branches on the clicked view's id to open ShopActivity with the
 * market's usid, or GoodsDetailActivity for the left or right good. leftIndex and rightIndex fix
 * which goods index each slot binds and opens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.activity.ShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.MyMarket;

import java.util.ArrayList;

public class MarketListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<MyMarket> markets;
	
	/**
	 * Goods indexes for slot 1 and slot 2, shared by bindGoods and openGoodsDetail.
	 */
	private int leftIndex = 0;
	private int rightIndex = 1;
	Context context;
	
	public MarketListAdapter(Context context, ArrayList<MyMarket> markets) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.markets = markets;
	}
	
	@Override
	public int getCount() {
		return markets.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class MarketViewHolder{
		
		ImageView shopIcon;
		TextView shopName;
		TextView gotoShopText;
		View item1Layout;
		View item2Layout;
		View normalLayout;
		ImageView goodsImage1;
		TextView goodsName1;
		TextView price1;
		TextView commission1;
		
		ImageView goodsImage2;
		TextView goodsName2;
		TextView price2;
		TextView commission2;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MarketViewHolder holder;
		if(convertView == null){
			holder = new MarketViewHolder();
			convertView = inflater.inflate(R.layout.individual_market_item, null);
			holder.shopIcon = (ImageView)convertView.findViewById(R.id.imgv_shop_icon);
			holder.shopName = (TextView)convertView.findViewById(R.id.tv_shop_name);
			holder.gotoShopText = (TextView)convertView.findViewById(R.id.tv_goto_shop);
			
			//多于一件商品时
			holder.item1Layout = convertView.findViewById(R.id.rl_market_item1);
			holder.goodsImage1 = (ImageView) convertView.findViewById(R.id.goods_image_iv1);
			holder.item2Layout = convertView.findViewById(R.id.rl_market_item2);
			
			//只有一件商品时
			holder.normalLayout = convertView.findViewById(R.id.rl_market_normal);
			holder.goodsImage1 = (ImageView) convertView.findViewById(R.id.goods_image_iv1);
			holder.goodsName1 = (TextView)convertView.findViewById(R.id.tv_goods_name1);
			holder.price1 = (TextView)convertView.findViewById(R.id.tv_price1);
			holder.commission1 = (TextView)convertView.findViewById(R.id.tv_commission1);
			
			holder.goodsImage2 = (ImageView) convertView.findViewById(R.id.goods_image_iv2);
			holder.goodsName2 = (TextView)convertView.findViewById(R.id.tv_goods_name2);
			holder.price2 = (TextView)convertView.findViewById(R.id.tv_price2);
			holder.commission2 = (TextView)convertView.findViewById(R.id.tv_commission2);
			
			convertView.setTag(holder);
		}else{
			holder = (MarketViewHolder)convertView.getTag();
		}
		
		MyMarket market = markets.get(position);
		// Branches on the goods count; a count above two matches no branch, so visibility and
		// goods text stay as the recycled view last had them.
		if(market.getGoods().size() == 0){
			holder.item1Layout.setVisibility(View.GONE);
			holder.item2Layout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.GONE);
		}else if(market.getGoods().size() == 1){
			holder.item1Layout.setVisibility(View.VISIBLE);
			holder.item1Layout.setOnClickListener(new MarketItemClickListener(position));
			holder.item2Layout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.VISIBLE);
			bindGoods(holder, market, leftIndex);
		}else if(market.getGoods().size() == 2){
			holder.item1Layout.setVisibility(View.VISIBLE);
			holder.item2Layout.setVisibility(View.VISIBLE);
			holder.normalLayout.setVisibility(View.GONE);
			bindGoods(holder, market, leftIndex);
			bindGoods(holder, market, rightIndex);
			holder.item1Layout.setOnClickListener(new MarketItemClickListener(position));
			holder.item2Layout.setOnClickListener(new MarketItemClickListener(position));
		}
		
		// A new listener per bind keeps the captured position in step with the row the recycled
		// view now shows.
		holder.gotoShopText.setOnClickListener(new MarketItemClickListener(position));
		
		// Both item layouts get listeners here whatever the goods count, replacing any set in the
		// branches above.
		holder.item1Layout.setOnClickListener(new MarketItemClickListener(position));
		holder.item2Layout.setOnClickListener(new MarketItemClickListener(position));
		
		// A null logo concatenates as baseUrl followed by "null", which is why the check below
		// also tests getLogo for null directly.
		String newLogo = AppConfig.baseUrl+market.getLogo();
		
		// reset to the placeholder when the recycled view showed another logo
		if(market.getLogo() == null || !newLogo.equals(holder.shopIcon.getTag())){
			holder.shopIcon.setImageResource(R.drawable.wdsz_icon_tx);
		}
		holder.shopIcon.setTag(newLogo);
		
		// The tag is updated before the load starts, so the URL check above compares against the
		// latest request on the next bind.
		ImageDisplayHelper.displayImage(AppConfig.baseUrl+market.getLogo(), holder.shopIcon, ImageDisplayHelper.FLAG_DEFAULT);
		holder.shopName.setText(market.getName());
		
		return convertView;
	}
	
	/**
	 * Sizes the goods image as a square 40% of the screen width, so a 1080 px screen gives 432 by
	 * 432. The params object comes from goodsImage1 and is applied to whichever slot i selects; an
	 * i other than 0 or 1 changes nothing.
	 */
	private void bindGoods(MarketViewHolder holder, MyMarket market, int i){
		
		ViewGroup.LayoutParams params = holder.goodsImage1.getLayoutParams();
		params.width = (int)(ScreenUtil.getScreenWidth(context)*0.4); 		
		params.height = (int)(ScreenUtil.getScreenWidth(context)*0.4);
		
		StringChecker textUtil = StringChecker.getInstance();
		if(i == 0){
			holder.goodsImage1.setLayoutParams(params);
			ImageDisplayHelper.displayImage(AppConfig.baseUrl+market.getGoods().get(i).getThumb(), holder.goodsImage1, ImageDisplayHelper.FLAG_DEFAULT);
			holder.goodsName1.setText(""+market.getGoods().get(i).getName());
			holder.price1.setText("￥"+market.getGoods().get(i).getPrice());
			String commission = market.getGoods().get(i).getCommission();
			// An empty commission is shown as "0.00" after the prefix; the price is shown as
			// stored, without formatting.
			if(textUtil.isEmptyString(commission)) commission = "0.00";
			holder.commission1.setText("佣金"+commission);
		}
		else if(i == 1){
			holder.goodsImage2.setLayoutParams(params);
			ImageDisplayHelper.displayImage(AppConfig.baseUrl+market.getGoods().get(i).getThumb(), holder.goodsImage2, ImageDisplayHelper.FLAG_DEFAULT);
			holder.goodsName2.setText(""+market.getGoods().get(i).getName());
			holder.price2.setText("￥"+market.getGoods().get(i).getPrice());
			String commission = market.getGoods().get(i).getCommission();
			if(textUtil.isEmptyString(commission)) commission = "0.00";
			holder.commission2.setText("佣金"+commission);
		}
	}
	
	/**
	 * Holds the row position and reads markets at click time, so it opens whatever the list holds
	 * at that index when clicked.
	 */
	class MarketItemClickListener implements View.OnClickListener{

		private int position;
		
		public MarketItemClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent;
			// Only these three view ids act; a click on any other view does nothing.
			switch (view.getId()) {
			case R.id.tv_goto_shop://去店铺
				Log.e("myMarket.getGoods().size()", ""+markets.get(position).getGoods().size());
				intent = new Intent(context, ShopActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("usid", markets.get(position).getUsid());
				intent.putExtras(bd);
				context.startActivity(intent);
				break;

			case R.id.rl_market_item1://点击左边图片
				openGoodsDetail(leftIndex);
				break;
				
			case R.id.rl_market_item2://点击右边图片
				openGoodsDetail(rightIndex);
				break;
			}
			
		}
		
		/**
		 * The goods index must exist in the market's list: rightIndex needs at least two goods, or
		 * get throws IndexOutOfBoundsException. The extras carry the good's gid and n_status,
		 * isMarket set to true, and the market's usid.
		 */
		private void openGoodsDetail(int index){
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			Bundle bundleToGood = new Bundle();
			bundleToGood.putString("gid", markets.get(position).getGoods().get(index).getId());
			bundleToGood.putString("n_status", markets.get(position).getGoods().get(index).getN_status());
			bundleToGood.putBoolean("isMarket", true);
			bundleToGood.putInt("usid", markets.get(position).getUsid());
			intent.putExtras(bundleToGood);
			context.startActivity(intent);
		}
		
	}
	

}
