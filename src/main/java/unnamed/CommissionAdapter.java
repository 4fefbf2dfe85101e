/*
 * Binds CommissionList records to rows that show the name, the formatted add time, the commission
 * with a "+" prefix and a logo thumbnail. Rows reuse a holder kept in the view's tag. Thumbnails
 * are fetched through RequestManager from AppConfig.baseUrl plus the record's logo path. The image
 * view's tag stores the requested path, so a late result is applied only if the row still shows
 * that logo.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.CommissionList;

import java.util.ArrayList;

public class CommissionAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<CommissionList> commissions;//佣金数据列表
	
	public CommissionAdapter(Activity activity, ArrayList<CommissionList> mList){
		this.activity = activity;
		this.commissions = mList;
	} 
	
	@Override
	public int getCount() {
		return (commissions != null)?commissions.size():0;
	}

	@Override
	public Object getItem(int position) {
		return commissions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommissionViewHolder holder;
        
        if(convertView == null)
        {
        	holder = new CommissionViewHolder();
        	convertView = activity.getLayoutInflater().inflate(R.layout.commission_item, null);
        	holder.thumbnail = (ImageView)convertView.findViewById(R.id.commission_item_img_content);
        	holder.nameView = (TextView) convertView.findViewById(R.id.commission_item_text_name);
        	holder.timeView = (TextView) convertView.findViewById(R.id.commission_item_text_time);
        	holder.moneyView = (TextView)convertView.findViewById(R.id.commission_item_text_money);
        	convertView.setTag(holder);
        }
        else
        {
        	holder = (CommissionViewHolder)convertView.getTag();
        } 
			
		CommissionList info = commissions.get(position);
		holder.nameView.setText(info.getName());
		holder.timeView.setText(DateUtils.formatTimestamp(info.getAddtime()));
		holder.moneyView.setText("+"+info.getCommission_money());
		String thumb = info.getLogo();
		
		// When a recycled row gets a different logo, its old image is swapped for a placeholder;
		// the same logo keeps its current bitmap. thumb must be non-null here.
		if (!thumb.equals((String) holder.thumbnail.getTag())) {
			holder.thumbnail.setImageResource(R.drawable.default_image);
		}
		// The tag must be set before loading, so the callback has a value to compare against.
		holder.thumbnail.setTag(thumb);
		
		// A load starts on every bind, even when the logo is unchanged.
		loadThumbnail(thumb, holder.thumbnail);
		
		return convertView;
	}
	
	class CommissionViewHolder{
		public ImageView thumbnail;
		public TextView nameView;
		public TextView moneyView;
		public TextView timeView;
	}

	/**
	 * 加载缩略图
	 */
	private void loadThumbnail(final String url, final ImageView imageView) {
		Logger.log("thum:"+url);
		RequestManager.getInstance().loadImage(AppConfig.baseUrl + url, activity,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap = (Bitmap) result;
						// Drops the bitmap if the row was rebound while loading, e.g. a row
						// requested for "a.png" and then reused for "b.png".
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onFailure(String message) {
					}
				});
	}
	
}
