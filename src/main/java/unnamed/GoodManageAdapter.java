/*
 * Shows the shop's managed products as cards with image, name, price, commission and stock status,
 * and lets a tap on a card move that product to its next state on the server. The n_status string
 * on each GoodListInfo drives both the display and the action: a missing value or "0" means not
 * yet stocked, while "1" and "2" both read as stocked, with different icons. A tap goes through
 * handleStatusClick, which stocks the item, puts it on the shelf, or asks to confirm taking it
 * down. Each success updates n_status locally and calls notifyDataSetChanged, so getView redraws
 * the card from it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

public class GoodManageAdapter extends BaseAdapter{

	private LayoutInflater inflater;

	private Context context;
	private ArrayList<GoodListInfo> goods;

	/**
	 * Kept as a field so the dialog's own confirm and cancel callbacks can dismiss it; each
	 * showTakeDownDialog call replaces it.
	 */
	private LoadingDialog dialog;

	public GoodManageAdapter(Context context,ArrayList<GoodListInfo> data){
		this.context=context;
		inflater = LayoutInflater.from(context);
		goods=data;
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
	public View getView(final int p, View convertView, ViewGroup parent) {
		GoodManageViewHolder holder;
		if(convertView==null){
			holder=new GoodManageViewHolder();
			convertView = inflater.inflate(R.layout.shop_good_item, null);
			holder.nameText=(TextView) convertView.findViewById(R.id.good_name_tv);
			holder.goodImage=(ImageView) convertView.findViewById(R.id.good_img_iv);
			holder.priceText= (TextView) convertView.findViewById(R.id.good_price_tv);
			holder.commissionText=(TextView) convertView.findViewById(R.id.commission_tv);
			holder.statusText=(TextView) convertView.findViewById(R.id.status_tv);
			holder.statusImage=(ImageView) convertView.findViewById(R.id.status_iv);
			// The status text and icon of the freshly inflated layout are saved as defaults, so a
			// recycled card can be reset before the new item's status is applied.
			holder.defaultStatusText=holder.statusText.getText();
			holder.defaultStatusImage=holder.statusImage.getDrawable();
			holder.listLayout=(LinearLayout) convertView.findViewById(R.id.list_ll);
			holder.upLayout=(LinearLayout) convertView.findViewById(R.id.shop_good_item_linear_up);
			convertView.setTag(holder);
		}else{
			holder=(GoodManageViewHolder) convertView.getTag();
		}

		final GoodListInfo goodListInfo = goods.get(p);

		String tag = AppConfig.baseUrl + goodListInfo.getThumb();
		if(!tag.equals((String) holder.goodImage.getTag())){
			holder.goodImage.setBackgroundResource(R.drawable.default_image);
		}
		holder.goodImage.setTag(tag);
		ImageViewLoader.getInstance().load(AppConfig.baseUrl + goodListInfo.getThumb(), 400, 400, holder.goodImage,2);

		holder.nameText.setText(goodListInfo.getName());
		holder.priceText.setText("￥ "+goodListInfo.getPrice());
		holder.commissionText.setText("￥ "+goodListInfo.getCommission());

		// The reset comes first; otherwise a recycled card would keep the previous item's status
		// whenever this item's n_status is empty or neither 1 nor 2.
		holder.statusText.setText(holder.defaultStatusText);
		holder.statusImage.setImageDrawable(holder.defaultStatusImage);
		if(!StringChecker.getInstance().isEmptyString(goodListInfo.getN_status())){
			// parseInt throws NumberFormatException on a non-numeric status string.
			int n_status=Integer.parseInt(goodListInfo.getN_status());
			if(n_status==1){
				holder.statusText.setText("已入库");
				holder.statusImage.setImageResource(R.drawable.grjs_icon_xj);
			}else if(n_status==2){
				holder.statusText.setText("已入库");
				holder.statusImage.setImageResource(R.drawable.grjs_icon_sj);
			}

		}

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Even positions get a 10-pixel left margin and odd positions a 10-pixel right margin; for
		// example, position 3 gets the right margin.
		if(p%2==0){
			params.setMargins(10, 0, 0, 0);
		}else{
			params.setMargins(0, 0, 10, 0);
		}

		holder.listLayout.setLayoutParams(params);

		// The listener captures this holder's views and the position p, and looks goods[p] up
		// again only when tapped.
		final GoodManageViewHolder holderRef=holder;
		holder.upLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleStatusClick(p,holderRef.statusImage,holderRef.statusText);
			}
		});



		return convertView;
	}

	/**
	 * Chooses the action from the current n_status. A null or "0" stocks the item, "2" puts it
	 * back on the shelf with status "1", and any other value, including "1", asks for confirmation
	 * before taking it down with status "0".
	 */
	private void handleStatusClick(int p, final ImageView img,final TextView text) {
		if(goods.get(p).getN_status()==null||goods.get(p).getN_status().equals("0")){
			stockIn(p, img, text);
		}else if(goods.get(p).getN_status().equals("2")){
			updateShelfStatus("1", p, img, text);

		}else{
			showTakeDownDialog(p,img,text);

		}
	}

	/**
	 * Sends the new shelf status for goods[p] through RequestManager and shows a non-cancelable
	 * progress dialog until the reply arrives. On success, status "0" stores n_status "2" and any
	 * other status stores "1", then notifyDataSetChanged redraws the card. On failure only the
	 * message is shown and n_status is left as it was.
	 */
	private void updateShelfStatus(final String status,final int p,final ImageView img,final TextView text){
		final ProgressDialog pbDialog = new ProgressDialog(context);
		if(status.equals("0")){
			pbDialog.setMessage("下架中...");
		}else{
			pbDialog.setMessage("上架中...");
		}

		pbDialog.setCancelable(false);
		pbDialog.show();
		// A fresh GoodListInfo carries only the product id and the target status as the request
		// body.
		GoodListInfo goodListInfo=new GoodListInfo();
		goodListInfo.setStatus(status);
		goodListInfo.setId(goods.get(p).getId());
		RequestParam param=new RequestParam(ApiUrls.goodsUpDownUrl, goodListInfo, context, 70);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				pbDialog.dismiss();
				String msg;
				if(status.equals("0")){
					msg="下架成功";
					img.setBackgroundResource(R.drawable.grjs_icon_sj);
					goods.get(p).setN_status("2");
				}else{
					msg="上架成功";
					img.setBackgroundResource(R.drawable.grjs_icon_xj);
					goods.get(p).setN_status("1");
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				text.setText("已入库");
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});
	}
	/**
	 * Builds a warning dialog asking for confirmation. Confirming dismisses it and requests status
	 * "0"; cancelling only dismisses it.
	 */
	public void showTakeDownDialog(final int p,final ImageView img,final TextView text){
		dialog=new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {

			@Override
			public void onConfirm() {
				dialog.dismiss();
				updateShelfStatus("0", p, img, text);
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		TextView content=new TextView(context);
		content.setText("您确定要下架该商品吗？");

		dialog.addContent(content);
	}

	/**
	 * Posts the product id as "gid" and shows a progress dialog until the reply. A result code of
	 * 10000 counts as success and sets n_status to "1". Any other code shows the server's message
	 * and leaves the item unchanged, and a network error only shows a toast and closes the
	 * progress dialog.
	 */
	private void stockIn(final int p,final ImageView img,final TextView text) {
		final ProgressDialog pbDialog = new ProgressDialog(context);
		pbDialog.setMessage("入库中...");
		pbDialog.setCancelable(false);
		pbDialog.show();

		RequestParams params = new RequestParams();
		params.put("gid", goods.get(p).getId());
		JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
		client.post(ApiUrls.goodsAddFromMarketUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>(){

			@Override
			public void onSuccess(RcodeInfo result) {
				pbDialog.dismiss();
				if(result.getResult().getCode() == 10000){
					img.setImageResource(R.drawable.grjs_icon_xj);
					text.setText("已以库");
					goods.get(p).setN_status("1");
					notifyDataSetChanged();
					Toast.makeText(context, "商品入库成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onError(String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}

		});
	}

	class GoodManageViewHolder{
		//商品图片
		ImageView goodImage,statusImage;
		//商品名称
		TextView nameText;

		LinearLayout listLayout,upLayout;
		//商品价格
		TextView priceText,commissionText,statusText;

		CharSequence defaultStatusText;
		Drawable defaultStatusImage;

	}
}
