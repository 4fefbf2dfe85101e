/*
 * Lists direct-supply shops, each row holding a banner scaled to the screen width, the shop name,
 * and a nested horizontal product strip fed by ShopHlistAdapter. Tapping a product opens the goods
 * web view activity with that product, its URL and the shop id. Tapping the strip's trailing cell
 * opens ShopDirectSupplyActivity for the shop. The outer ListView passed in is kept so that a drag
 * inside a strip can stop that list from taking over the touch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import com.leon.commons.widget.HorizontalListView;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter{

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<ShopDirectSupply> shops;
	
	/**
	 * The outer list that holds these rows; it is used only to allow or forbid it from
	 * intercepting touches.
	 */
	private ListView listView;

	/**
	 * Passed through as the "resource" extra when a product is opened.
	 */
	private int flag;

	public ShopListAdapter(Context context,int flag,ArrayList<ShopDirectSupply> data,
			ListView direct_supply_list_lv){
		inflater = LayoutInflater.from(context);
		this.flag=flag;
		shops=data;
		this.context=context;
		listView=direct_supply_list_lv;
	}

	@Override
	public int getCount() {
		return shops==null?0:shops.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if(convertView==null){
			holder=new ShopViewHolder();
			convertView = inflater.inflate(R.layout.shop_direct_supply_listitem1, null);
			holder.bgImage=(ImageView) convertView.findViewById(R.id.shop_direct_supply_img_bg);
			holder.goodsList=(HorizontalListView) convertView.findViewById(R.id.shop_direct_supply_hlist);
			holder.shopName=(TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.gotoShopText=(TextView) convertView.findViewById(R.id.tv_goto_shop);
			convertView.setTag(holder);
		}else{
			holder=(ShopViewHolder) convertView.getTag();
		}

		ShopDirectSupply shopDirectSupply = shops.get(position);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// The full banner URL, also used as the image view's tag to tell whether the recycled view
		// already shows this banner.
		String tag_big = AppConfig.baseUrl+shops.get(position).getShop_big_logo();


		if(!tag_big.equals((String)holder.bgImage.getTag())){
			holder.bgImage.setImageResource(R.drawable.default_image);
		}

		holder.shopName.setText(shopDirectSupply.getShop_name());
		holder.bgImage.setTag(tag_big);
		RelativeLayout.LayoutParams par_ = (RelativeLayout.LayoutParams)holder.bgImage.getLayoutParams();
		int w = wm.getDefaultDisplay().getWidth();
		par_.width = w;
		// Keeps a 640:256 aspect ratio using integer arithmetic; for example, a 1080-pixel-wide
		// screen gives a banner height of 432.
		par_.height = w*256/640;
		holder.bgImage.setLayoutParams(par_);
		ImageDisplayHelper.displayImage(tag_big, holder.bgImage, ImageDisplayHelper.FLAG_DEFAULT);

		// A new strip adapter is built on every bind, so a recycled row shows this shop's products
		// and count rather than the previous shop's.
		holder.goodsList.setAdapter(
				new ShopHlistAdapter(context, shops.get(position).getGoods(),shops.get(position).getGoods_num()));
		holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,long id) {

				// Positions below the product count are product cells; the position equal to the
				// count is the trailing "more" cell that ShopHlistAdapter adds.
				if(p < shops.get(position).getGoods().size()){//点击商品
					Intent toShopDirectSupplyGoodswebviewActivity		
					=new Intent(context, ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodobject", shops.get(position).getGoods().get(p));
					bundle.putString("url",shops.get(position).getGoods().get(p).getWap_new());
					bundle.putString("upid", shops.get(position).getId());
					bundle.putString("title", "商品详情");
					bundle.putInt("resource", flag);
					toShopDirectSupplyGoodswebviewActivity.putExtras(bundle);
					context.startActivity(toShopDirectSupplyGoodswebviewActivity);
					
				}else{//点击查看更多
					Intent toShopDirectSupplyActivityIntent = new Intent(context, ShopDirectSupplyActivity.class);
					Bundle bundle = new Bundle();
					ShopDirectSupply shopDirectSupply = shops.get(position);
					// Opens the shop page with resource 4 instead of this adapter's flag, together
					// with the shop's wap URL and id.
					bundle.putInt("resource", 4);
					bundle.putString("wap", shopDirectSupply.getWap());
					bundle.putString("upid", shopDirectSupply.getId());
					toShopDirectSupplyActivityIntent.putExtras(bundle);
					context.startActivity(toShopDirectSupplyActivityIntent);
					
				}
			}
		});
		holder.goodsList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger moves inside the strip, the outer list may not intercept, so
				// vertical list scrolling does not take over the horizontal drag; lifting the
				// finger restores interception. Returning false leaves the event to the strip's
				// own handling.
				if(v.getId()==R.id.shop_direct_supply_hlist){
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:			
						//不允许父控件拦截事件
						listView.requestDisallowInterceptTouchEvent(true);	
						break;
					case MotionEvent.ACTION_UP:
						//允许父控件拦截事件
						listView.requestDisallowInterceptTouchEvent(false);			
						break;
					}			
				}
				return false;
			}
		});
		return convertView;
	}

	class ShopViewHolder{

		TextView gotoShopText,shopName;
		ImageView bgImage;
		HorizontalListView goodsList;
	}
}
