/*
 * Shows a supplier's goods as tiles with an image, name, price and commission. The screen width is
 * read once in the constructor and sets the square image size for every tile, about half the
 * screen each. Rows follow the holder pattern: they are inflated once, their views are cached in
 * the tag, and recycled rows are rebound by position. The image URL is the configured base URL
 * plus the item's thumbnail path. A tag on the image remembers the last URL so a placeholder
 * replaces a stale picture before loading.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class SupplierGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GoodListInfo> goods;
    /**
     * Display width in pixels, captured once and reused on every bind.
     */
    private int screenWidth;

    public SupplierGoodsAdapter(Context context, ArrayList<GoodListInfo> data) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.goods=data;
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return goods==null? 0: goods.size();
    }

    public Object getItem(int position) {
        return goods.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SupplierGoodsViewHolder viewholder;
        // Only a new row is inflated and searched for its views; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            viewholder = new SupplierGoodsViewHolder();
            convertView = inflater.inflate(R.layout.supplier_category_listitem, null);
            viewholder.imageView = (ImageView) convertView.findViewById(R.id.good_img_iv);
            viewholder.nameView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            viewholder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            viewholder.commissionView = (TextView) convertView.findViewById(R.id.commission_tv);
            convertView.setTag(viewholder);
        }else {
            viewholder = (SupplierGoodsViewHolder) convertView.getTag();
        }

        final GoodListInfo goodListInfo=goods.get(position);
        final String url = AppConfig.baseUrl + goodListInfo.getThumb();
        // The placeholder is shown only when this recycled image last requested a different URL.
        // The tag is then updated so the next bind can compare.
        if (!url.equals((String) viewholder.imageView.getTag())) {
            viewholder.imageView.setImageResource(R.drawable.default_image);
        }
        viewholder.imageView.setTag(url);
        // The side is half the screen width minus 3, e.g. 1080 px gives 537 px, the same size
        // passed to the loader. The params are LinearLayout ones, so the image is expected to sit
        // in a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/2-3, screenWidth/2-3);
        viewholder.imageView.setLayoutParams(params);
        ImageViewLoader.getInstance().load(url, screenWidth/2-3, screenWidth/2-3, viewholder.imageView, 2);
        viewholder.nameView.setText(goodListInfo.getName());
        // Price and commission are shown as the raw strings from the item, with no label or
        // currency sign added.
        viewholder.priceView.setText(goodListInfo.getPrice());
        viewholder.commissionView.setText(goodListInfo.getCommission());
        return convertView;
    }
    class SupplierGoodsViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView commissionView;
    }
}
