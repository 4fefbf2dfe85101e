/*
 * Shows an array of image paths as pictures that fill the screen width less 20 px, each height
 * scaled to keep the bitmap's aspect ratio. Each row's ImageView is tagged with its full URL; a
 * bitmap the loader returns at once is applied on the spot, and one delivered later through the
 * callback is applied only to the view the ListView still holds with that tag. Screen metrics are
 * read once in the constructor and shared by both paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatia.payment.ui.R;

public class ImageGalleryAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private String []images;
	private CallbackImageLoader imageLoader;
	private ListView listView;
	/**
	 * Filled in the constructor; only widthPixels is used, to size each picture.
	 */
	private DisplayMetrics metrics;
	
	public ImageGalleryAdapter(Context context, String []images,ListView listview){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.images = images;
		this.listView = listview;
		imageLoader = new CallbackImageLoader();
		metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}
	
	@Override
	public int getCount() {
		return images.length;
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
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.image_detail_item, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String imageUrl = AppConfig.baseUrl + images[position];
			// Placeholder for a row that last showed another URL; the tag set next is what the
			// callback later searches the list for.
			if(!imageUrl.equals(viewHolder.imageView.getTag())){
				viewHolder.imageView.setImageResource(R.drawable.default_image);
			}
			viewHolder.imageView.setTag(imageUrl);
		    Bitmap cachedImage = imageLoader.loadImageWithCallback(context, imageUrl, new CallbackImageLoader.ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap imageDrawable, String imageUrl) {
					// findViewWithTag compares tags with equals and returns null when no row in
					// the list carries this URL any more, for example after the row was rebound to
					// another image; then nothing is set.
					ImageView image_tag = (ImageView)listView.findViewWithTag(imageUrl);
					if(image_tag!=null && imageDrawable!=null){
						image_tag.setImageBitmap(imageDrawable);
						Drawable drawable = image_tag.getDrawable();
						BitmapDrawable bd = (BitmapDrawable)drawable;
						Bitmap bm = bd.getBitmap();
						
						//获取图片展示时  的宽高
						int bheight = bm.getHeight();
						int bwidth = bm.getWidth();
						// Worked example: an 800x600 bitmap on a 1080 px wide screen gives scale
						// 600/800 = 0.75, width 1060 and height 795.
						double picScale = (double)bheight/bwidth;
						int width = metrics.widthPixels - 20;
						double height = width * picScale;
						
						// Replaces the layout params with LinearLayout ones, which assumes the
						// image sits directly in a LinearLayout.
						image_tag.setLayoutParams(new LinearLayout.LayoutParams(width, (int)height));
					}
				}
			}, null);
			if (cachedImage != null) {
				viewHolder.imageView.setImageBitmap(cachedImage);
				Drawable drawable = viewHolder.imageView.getDrawable();
				BitmapDrawable bd = (BitmapDrawable)drawable;
				Bitmap bm = bd.getBitmap();
				
				//获取图片展示时  的宽高
				int bheight = bm.getHeight();
				int bwidth = bm.getWidth();
				double picScale = (double)bheight/bwidth;
				int width = metrics.widthPixels - 20;
				double height = width * picScale;
				viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, (int)height));
				
			} else {
				// With no bitmap returned at once the row keeps the placeholder until the callback
				// finds it by its tag.
				viewHolder.imageView.setImageResource(R.drawable.default_image);
				
			}
		return convertView;
	}
	
	

	class ViewHolder{
		ImageView imageView;
	
	}
}
