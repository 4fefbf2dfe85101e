/*
 * Shows a list of image paths as row backgrounds: each bind resets the placeholder, then asks
 * RequestManager for the bitmap at the base URL plus the path. The row's ImageView is tagged with
 * the path so a late response can tell whether the row has since been rebound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;

public class ImageUrlAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<String> urls;
	
	public ImageUrlAdapter(ArrayList<String> urls,Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.urls = urls;
	}
	
	@Override
	public int getCount() {
		return urls.size();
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.good_detail_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.detail_item_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.imageView.setBackgroundResource(R.drawable.default_image);
			loadImage(urls.get(position), viewHolder.imageView);
		return convertView;
	}
	
	
	private void loadImage(final String url, final ImageView imageView) {
		Logger.log("url:"+url);
		// The tag is set before the request so the callback can check it; the check uses ==, so it
		// matches only while the tag still holds this same String object, and any rebind replaces
		// it.
		imageView.setTag(url);
			RequestManager.getInstance().loadImage(AppConfig.baseUrl + url,context, new RequestManager.ResultListener() {

				@Override
				public void onSuccess(Object result) {
					Bitmap bitmap = (Bitmap) result;
					if (bitmap!=null && imageView.getTag() == url) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}

				@Override
				public void onFailure(String result) {
				}
			});
	}

	class ViewHolder{
		ImageView imageView;
	
	}
}
