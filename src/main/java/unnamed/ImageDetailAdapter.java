/*
 * Lists detail images from a path array whose first element is skipped, so row i shows paths[i +
 * 1]. Each path loses its first character and is appended to AppConfig.baseUrl, and the image
 * view's tag holds that URL. CallbackImageLoader either returns a bitmap at once or calls back
 * later, and the callback finds the row by tag in the ListView. Either way the image is set and
 * the view is sized to the screen width, with its height scaled by the bitmap's aspect ratio.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatia.payment.ui.R;

public class ImageDetailAdapter extends BaseAdapter {

    private String[] paths;
    private CallbackImageLoader imageLoader;
    public LayoutInflater inflater;
    public Context context;
    private ListView listView;
    private String groupId;

    public ImageDetailAdapter(Context context, String[] path, String gpid, ListView mlistview) {
        this.context = context;
        this.paths = path;
        this.inflater = LayoutInflater.from(context);
        imageLoader = new CallbackImageLoader();
        this.listView=mlistview;
        this.groupId=gpid;
    }

    @Override
    public int getCount() {
        // A null array gives 0 rows; with 3 paths there are 2 rows, for paths[1] and paths[2].
        return paths == null ? 0 : paths.length - 1;
    }

    @Override
    public Object getItem(int position) {
        // The one-element offset matches getCount and getView.
        return paths[position + 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DetailViewHolder holder;
        if (convertView == null) {
            holder = new DetailViewHolder();
            convertView = inflater.inflate(R.layout.detail_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_img);

            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        String img_url ="";
        // Both branches build the same URL, so groupId only has to be non-null here.
        if(groupId.equals("0")){
            if(paths[position + 1].length()>0){
                // substring(1) drops the first character, e.g. "/img/a.jpg" is appended as
                // "img/a.jpg". An empty path leaves img_url as "", which is still tagged and
                // passed to the loader.
                img_url = AppConfig.baseUrl + paths[position + 1].substring(1);
            }
        }else{
            if(paths[position + 1].length()>0){
                img_url = AppConfig.baseUrl +paths[position + 1].substring(1);
            }
        }

        // The tag lets the callback find this view; a recycled view gets the new URL, so a late
        // result for the old URL no longer matches it.
        holder.imageView.setTag(img_url);
        //加载图片,未缓存时由回调设置图片
        Bitmap bmp = imageLoader.loadImageWithCallback(context, img_url, new CallbackImageLoader.ImageCallback() {

                    @Override
                    public void onImageLoaded(Bitmap imageDrawable, String imageUrl) {
                        ImageView taggedImageView = (ImageView) listView
                                .findViewWithTag(imageUrl);
                        if (taggedImageView != null) {
                            if(imageDrawable==null){

                            }else{
                                taggedImageView
                                        .setImageBitmap(imageDrawable);

                                Drawable d2 = taggedImageView
                                        .getDrawable();
                                // The cast relies on setImageBitmap having left a BitmapDrawable
                                // on the view.
                                BitmapDrawable bd2 = (BitmapDrawable) d2;
                                Bitmap bm2 = bd2.getBitmap();
                                int bheight2 = bm2.getHeight();
                                int bwidth2 = bm2.getWidth();
                                // Height divided by width: a 600-wide, 800-tall bitmap gives
                                // 1.333, so a 1080-pixel screen width yields a height of 1440.
                                double picScale = (double) bheight2
                                        / (double) bwidth2;

                                WindowManager wm = (WindowManager) ImageDetailAdapter.this.context.getSystemService(context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay()
                                        .getWidth();
                                double height = (double) width
                                        * picScale;
                                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                                        width, (int) height);
                                taggedImageView.setLayoutParams(para);
                            }

                        }
                    }
                }, null);
        // A non-null result means the bitmap was available at once, so the same sizing is applied
        // here without waiting for the callback.
        if (bmp != null) {
            holder.imageView.setImageBitmap(bmp);

            Drawable d2 = holder.imageView.getDrawable();
            BitmapDrawable bd2 = (BitmapDrawable) d2;
            Bitmap bm2 = bd2.getBitmap();
            int bheight2 = bm2.getHeight();
            int bwidth2 = bm2.getWidth();
            double picScale = (double) bheight2 / (double) bwidth2;

            WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            double height = width * picScale;
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    width, (int) height);
            holder.imageView.setLayoutParams(para);
        } else {
            // The placeholder stays until the callback sets the loaded image.
            holder.imageView.setImageResource(R.drawable.default_image);
        }

        return convertView;
    }

    class DetailViewHolder {
        private ImageView imageView;
    }

}
