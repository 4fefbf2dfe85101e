/*
 * Backs the goods-management list, one row per product with type badge, name, price, commission,
 * stock, sales, thumbnail and an on-shelf/off-shelf control. Selection is kept in the parallel
 * selected list, one Boolean per entry of goods by index. The constructor and setGoods rebuild it
 * as all false, and selectAll, deselectAll, hasSelected and the row's select icon read or change
 * it. Edit mode swaps the status icon for the select icon. Tapping the shelf area calls
 * changeStatus, which sends the request and on success updates the row and the matching
 * GoodListInfo. Thumbnails come from CallbackImageLoader and are matched back to rows by the URL
 * kept in each image view's tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Public, but must stay the same size as selected; setGoods keeps both in step.
	 */
	public  List<GoodListInfo> goods; 
	private boolean editMode=false;//是否是编辑模式
	/**
	 * Index i holds whether goods entry i is ticked in edit mode.
	 */
	public List<Boolean> selected;//标记是否被选中
	/**
	 * Used for loading and toast calls, for resetSelectAll and as the image loader's context.
	 */
	private ManageGoodsActivity activity;
	private CallbackImageLoader imageLoader;
	/**
	 * Used to make each thumbnail a third of the screen wide.
	 */
	private int screenWidth;//屏幕宽度
	/**
	 * Searched by tag in the image callback to find the row still showing a given URL.
	 */
	private ListView listView;
	
	
	/**
	 * The activity argument must be a ManageGoodsActivity, or the cast below throws
	 * ClassCastException.
	 */
	public GoodsAdapter(Context context, List<GoodListInfo> goods,Activity activity,ListView listview) {
		inflater = LayoutInflater.from(context);
		this.goods = goods;
		selected = new ArrayList<Boolean>();
		for(int i=0;i<goods.size();i++){
			selected.add(false);
		}
		
		//保存activity
		this.activity=(ManageGoodsActivity) activity;
		this.listView=listview;
		
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// The width is read once here and reused for every row.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		imageLoader = new CallbackImageLoader();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(null==convertView){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.manage_goods_item, null);
			holder.typeTv=(TextView) convertView.findViewById(R.id.type_tv);
			holder.nameTv=(TextView) convertView.findViewById(R.id.goodname_tv);
			holder.priceTv=(TextView) convertView.findViewById(R.id.price_tv);
			holder.commissionTv=(TextView) convertView.findViewById(R.id.commission_tv);
			holder.stockTv=(TextView) convertView.findViewById(R.id.stock_tv);
			holder.volumeTv=(TextView) convertView.findViewById(R.id.volume_tv);
			holder.goodImageIv=(ImageView) convertView.findViewById(R.id.goodimage_iv);
			holder.statusImageIv=(ImageView) convertView.findViewById(R.id.status_image_iv);
			holder.statusHintTv=(TextView) convertView.findViewById(R.id.status_hint_tv);
			holder.selectIv=(ImageView) convertView.findViewById(R.id.select_iv);
			holder.upDownLl=(LinearLayout) convertView.findViewById(R.id.up_down_process_ll);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		final GoodListInfo goodListInfo = goods.get(position);
		holder.nameTv.setText(goodListInfo.getName());
		StringChecker textUtil = StringChecker.getInstance();
        // "#.##" keeps at most two decimals and drops trailing zeros. For example, "12.50" shows
        // as 12.5, "8.00" shows as 8 and "3.456" shows as 3.46.
        DecimalFormat df=new DecimalFormat("#.##");

		// An empty price shows ￥0. Otherwise the string must parse as a double, or
		// NumberFormatException is thrown.
		if (textUtil.isEmptyString(goodListInfo.getPrice())) {
			holder.priceTv.setText("售价：￥0");
		} else {
			Double price=Double.parseDouble(goodListInfo.getPrice());
			holder.priceTv.setText("售价：￥" + df.format(price));
		}
		holder.stockTv.setText("库存：" + goodListInfo.getStock());
		holder.volumeTv.setText("销量：" + goodListInfo.getSale_count());
		if(textUtil.isEmptyString(goodListInfo.getCommission())){
			holder.commissionTv.setText("佣金：￥0");
		}else{
			Double commission=Double.parseDouble(goodListInfo.getCommission());
			holder.commissionTv.setText("佣金：￥"+df.format(commission));
		}
		
		//设置类型背景
		Logger.log("type:"+goodListInfo.getType());
		// The type must be a numeric string. Values 0 to 3 set the badge text and background; any
		// other value leaves the badge the recycled view already had.
		switch (Integer.parseInt(goodListInfo.getType())) {
		case 0:
			holder.typeTv.setBackgroundResource(R.drawable.self_support_shape);
			holder.typeTv.setText("自营商品");
			break;
		case 1:
			holder.typeTv.setBackgroundResource(R.drawable.supplier);
			holder.typeTv.setText("品牌分销");
			break;
		case 2:
			holder.typeTv.setBackgroundResource(R.drawable.market_shape);
			holder.typeTv.setText("集市商品");
			break;
		case 3:
			holder.typeTv.setBackgroundResource(R.drawable.supplier);
			holder.typeTv.setText("微商直供");
			break;
		default:
			break;
		}
		
		//判断是否为编辑模式
		if(editMode){
			holder.statusImageIv.setVisibility(View.GONE);
			holder.selectIv.setVisibility(View.VISIBLE);
			
			//设置上下架的文本信息
			if(Integer.parseInt(goodListInfo.getStatus())==0){
				//下架
				holder.statusHintTv.setText("已下架");
			}else{
				//上架
				holder.statusHintTv.setText("已上架");
			}
		}else{
			holder.selectIv.setVisibility(View.GONE);
			holder.statusImageIv.setVisibility(View.VISIBLE);
			
			//设置上下架的状态
			if(Integer.parseInt(goodListInfo.getStatus())==0){
				//下架
				holder.statusImageIv.setImageResource(R.drawable.glsp_icon_sj);
				holder.statusHintTv.setText("上架");
			}else{
				//上架
				holder.statusImageIv.setImageResource(R.drawable.gysxq_icon_xj);
				holder.statusHintTv.setText("下架");
			}
		}
		
		//处理库存不足时的显隐
		Logger.log("stock="+goodListInfo.getStock());
		// This is an exact string match, so only "0" counts as out of stock. It runs after both
		// branches, so it overrides the hint and hides the status icon in either mode.
		if(goodListInfo.getStock().equals("0")){
			//库存不足
			Logger.log("执行库存不足");
			holder.statusImageIv.setVisibility(View.GONE);
			holder.statusHintTv.setText("库存不足");
		}
		
		
		//设置编辑模式是否选中
		if(selected.get(position)){
			Logger.log("isselect=true position="+position);
			holder.selectIv.setImageResource(R.drawable.glsp_icon_dg);
		}else{
			Logger.log("isselect=false position="+position);
			holder.selectIv.setImageResource(R.drawable.glsp_icon_wdg);
		}
		
		
		//现成加载图片
		String thumb = goodListInfo.getThumb();
		// The tag records which URL this view should show. The placeholder is set only when that
		// URL changes from the last bind.
		if (!(AppConfig.baseUrl+thumb).equals((String) holder.goodImageIv.getTag())) {
			// 如果需要加载新图片，则需要先显示为默认图片
			holder.goodImageIv.setImageResource(R.drawable.default_image);
		}
		holder.goodImageIv.setTag(AppConfig.baseUrl+thumb);
		// 从url加载图片
		Bitmap cachedImage = imageLoader.loadImageWithCallback(activity,
				AppConfig.baseUrl+goodListInfo.getThumb(), new CallbackImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						// The loaded bitmap goes to whichever view now carries this URL as its
						// tag. If the original view was recycled to another product, nothing
						// matches and the bitmap is dropped.
						ImageView image_tag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (image_tag != null && imageDrawable != null) {
							image_tag.setImageBitmap(imageDrawable);
						}
					}
				}, null);

		// A bitmap returned straight away is shown now; otherwise the default image stays until
		// the callback supplies one.
		if (cachedImage != null) {
			holder.goodImageIv.setImageBitmap(cachedImage);
		} else {
			holder.goodImageIv.setImageResource(R.drawable.default_image);
		}
		
		//选中按钮点击事件
		holder.selectIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selected.get(position)) {
					// 已选择，改为未选中
					selected.set(position, false);
					// 刷新最底部的全选按钮图片
					activity.resetSelectAll();
				} else {
					// 未选中，改为已选择
					selected.set(position, true);
				}
				// 刷新列表
				notifyDataSetChanged();	
			}
		});
		// Final copies so the shelf listener can pass this row's views to changeStatus.
		final ImageView imageView=holder.statusImageIv;
		final TextView textView=holder.statusHintTv;
		holder.upDownLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status and stock are parsed when the tap happens. A stock of 0 makes the tap do
				// nothing, and a non-numeric stock throws NumberFormatException.
				final int status= Integer.parseInt(goodListInfo.getStatus());
				final int stock= Integer.parseInt(goodListInfo.getStock());
				if(stock!=0){
					changeStatus(goodListInfo.getId(),status,imageView,textView,position);
				}		
			}
		});
		
		//设置此条目的宽高
		 RelativeLayout.LayoutParams par_ = (RelativeLayout.LayoutParams) holder.goodImageIv.getLayoutParams();
		 // The thumbnail is square, a third of the screen width minus 20 px; on a 1080 px wide
		 // screen that is 340 px. Its layout params must be RelativeLayout params for the cast to
		 // work.
		 par_.width= (screenWidth/3)-20;
		 par_.height=(screenWidth/3)-20;
		 holder.goodImageIv.setLayoutParams(par_);
		return convertView;
	}
	
	class ViewHolder{
		TextView typeTv;
		TextView nameTv;
		TextView priceTv;
		TextView commissionTv;
		TextView stockTv;
		TextView volumeTv;
		ImageView goodImageIv;
		ImageView statusImageIv;
		TextView statusHintTv;
		ImageView selectIv;
		LinearLayout upDownLl;	

		private ViewHolder() {}
	}
	
	/**
	 * Redraws all rows so each one switches between the select icon and the status icon.
	 */
	public void setEditMode(boolean isedit){
		editMode=isedit;
		//刷新适配器
		notifyDataSetChanged();	
	}
	
	/**
	 * 返回是否为编辑模式
	 * @return
	 */
	public boolean isEditMode(){
		return editMode;
	}
	
	
	/**
	 * Sends the opposite status for id: status 0 requests "1", and any other status requests "0".
	 * A loading view is shown before sending, and both callbacks hide it. On success the views
	 * passed in and goods at postion are updated; jsonObject must be a String, since it is cast
	 * and shown as the toast text.
	 */
	private void changeStatus(final String id,final int status,final ImageView imageView,final TextView textView,final int postion){
		GoodListInfo goodListInfo=new GoodListInfo();
		if(status==0){
			goodListInfo.setStatus("1");
		}else{
			goodListInfo.setStatus("0");
		}
		
		goodListInfo.setId(id);
        RequestParam requestParam = new RequestParam(ApiUrls.goodsUpDownUrl, goodListInfo, activity,
        		70);
        
		//进入加载页面
		activity.showLoading();
        RequestManager.getInstance().sendRequest(requestParam,
                new RequestManager.ResultListener() {
                    @Override
                    public void onSuccess(Object jsonObject) {
                    	activity.hideLoading();
                    	//操作成功，更新显示
						Logger.log("status="+status);
                    	if(status==0){//如果是下架
                    		imageView.setImageResource(R.drawable.glsp_icon_xj);
                    		textView.setText("下架");
                    		goods.get(postion).setStatus("1");
                    	}else if(status==1){//如果是上架
                    		imageView.setImageResource(R.drawable.glsp_icon_sj);
                    		textView.setText("上架");
                    		goods.get(postion).setStatus("0");
                    	}
                    	
                    	//完成之后弹框显示msgkey
                    	String msgkey= (String) jsonObject;
                        Toast.makeText(activity, msgkey, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onFailure(String errMsg) {
                		activity.hideLoading();
                    	Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Sets every flag and redraws; works on selected only, so it relies on selected matching
		// goods in size.
		for(int i=0;i<selected.size();i++){
			selected.set(i, true);
		}
		//更新列表
		notifyDataSetChanged();	
	}

	/**
	 * 全不选
	 */
	public void deselectAll() {
		for(int i=0;i<selected.size();i++){
			selected.set(i, false);
		}
		//更新列表
		notifyDataSetChanged();	
	}

	/**
	 * 判断是否存在有被选中的项
	 */
	public boolean hasSelected() {
		// Returns on the first ticked entry; an empty list returns false.
		for(int i=0;i<selected.size();i++){
			if(selected.get(i)){
				return true;//存在被选中的项
			}
		}
		return false;//检测完之后为被选中 返回false
	}
	
	/**
	 * Replaces the data and rebuilds selected to the new size, all false, so any earlier selection
	 * is dropped.
	 */
	public void setGoods(List<GoodListInfo> goods){
		this.goods=goods;
		selected.clear();
		for(int i=0;i<goods.size();i++){
			selected.add(false);
		}
		notifyDataSetChanged();	
	}
	
	
}
