/*
 * Shows up to eight goods images in a grid, plus a trailing add tile while fewer than eight exist.
 * Each image is a map with a "type" and a "url". Network entries are displayed through
 * ImageViewHelper, then rewritten in place to a path built by CacheFileUtil and passed to
 * AddGoodActivity.replaceImage. Local entries are decoded at reduced size on a background thread
 * and posted back through a Handler. addImage appends to the shared list and refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.AddGoodActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> images;
    private boolean isAdd = false;
    private AddGoodActivity activity;
    private Context context;

    public GoodsImageAdapter(Context context, ArrayList<HashMap<String,String>> goodsImage,boolean isadd,AddGoodActivity instance) {
        inflater = LayoutInflater.from(context);
        this.images = goodsImage;
        this.isAdd = isadd;
        this.activity = instance;
        this.context = context;
    }

    public int getCount() {
        int count;
        // With 5 images the grid has 6 cells, the last one being the add tile; at 8 images the add
        // tile disappears.
        if(images.size()<8){
            count=images.size()+1;
        }else{
            count=images.size();
        }
        Logger.log("size="+count);
        return count;
    }

    public Object getItem(int position) {
        // Valid only below images.size(); the add tile has no backing map.
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_image, null);
            holder = new ImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        Logger.log("getview");
        // The extra cell at index images.size() is the add tile, and both conditions mirror
        // getCount.
        if (position == images.size()&&images.size()<8)
        {
            holder.imageView.setImageResource(R.drawable.icon_add);
        }
        else
        {
            // The placeholder is set first, so a recycled cell does not show its previous image
            // while loading.
            holder.imageView.setImageResource(R.drawable.default_image);
            Logger.log("position="+position+",goodsimage size="+images.size());
            HashMap<String,String> hashMap = images.get(position);

            // Only the exact string "netword_url" takes the network path; any other type,
            // including the "local_url" set by loadNetworkImage, is decoded as a file. A missing
            // "type" key throws here.
            if(hashMap.get("type").equals("netword_url")){
                String img_url = hashMap.get("url");
                loadNetworkImage(img_url, holder.imageView,position);
            }else{
                String img_url = hashMap.get("url");
                loadLocalImage(img_url,holder.imageView);
            }

        }

        return convertView;
    }

    /**
     * 加载本地图片
     */
    private void loadLocalImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the width and height, so calculateInSampleSize can
                // choose a reduction toward a 100 by 100 target before the full decode.
                options.inJustDecodeBounds = true; // 设置仅解析边界，不解析对象
                BitmapFactory.decodeFile(url, options);
                options.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(options, 100, 100);
                Logger.log("option size:" + options.inSampleSize);
                options.inJustDecodeBounds = false; // 注意这里需要将标志位设置为false,否则得不到图片
                Bitmap bitmap1 = BitmapFactory.decodeFile(url, options);
                // 解析图片需要旋转的角度
                int degree = BitmapUtils.readPictureDegree(url);
                bitmap1 = BitmapUtils.rotateBitmap(degree, bitmap1);
                //回到主线程,进行数据设置
                android.os.Message message = new android.os.Message();
                LoadedImage itemObject = new LoadedImage(imageView, bitmap1);
                message.obj = itemObject;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Runs on the thread that created the adapter, because Handler(callback) binds to that
     * thread's Looper; the adapter must therefore be created on a thread that has one.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            LoadedImage itemObject = (LoadedImage) msg.obj;
            itemObject.getImageView().setImageBitmap(itemObject.getBitmap());
            return false;
        }
    };
    private Handler handler = new Handler(callback);


    class ImageHolder {
        ImageView imageView;
    }

    /**
     * Pairs a target view with its decoded bitmap so both fit in one message.
     */
    class LoadedImage{
        private ImageView imageView;
        private Bitmap bitmap;
        public LoadedImage(ImageView imageView,Bitmap bitmap){
            this.imageView=imageView;
            this.bitmap=bitmap;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Called from getView for each network entry. The map is switched to "local_url" right after
     * the display call returns, so later binds decode the cached file path instead.
     */
    public void loadNetworkImage(String url, ImageView imageView, int position){
        ImageViewHelper.displayImage(context, AppConfig.baseUrl + url, imageView);
        String iPath = CacheFileUtil.getDirPath(context, AppConfig.imagePrefix)+"/"+
                CacheFileUtil.getFileName(AppConfig.baseUrl + url);
        HashMap<String,String> hashMap = images.get(position);
        hashMap.put("type", "local_url");
        hashMap.put("url", iPath);
        activity.replaceImage(hashMap,position);
    }

    /**
     * Mutates the list shared with the caller and refreshes the grid; the eight-image limit is not
     * checked here.
     */
    public void addImage(HashMap<String, String> hashMap){
        Logger.log("hashmap path:" + hashMap.get("url"));
        images.add(hashMap);
        Logger.log("goodsimage size:" + images.size());
        notifyDataSetChanged();
    }

}
