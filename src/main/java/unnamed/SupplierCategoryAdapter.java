/*
 * Builds one card per goods category with its name, up to three goods images and a "more" link.
 * The constructor reads the screen width once. getView sizes a full-width top image at half that
 * height and two half-width images at a quarter, then chooses which are visible from how many
 * goods the category carries. bindGoodImage loads each image and wires it to open a goods detail
 * web view. The more link opens SupplierCategoryActivity for the whole category.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.activity.SupplierCategoryActivity;
import com.zaltatia.payment.ui.activity.SupplierMainActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsCatetory;

import java.util.ArrayList;

public class SupplierCategoryAdapter extends BaseAdapter {
    private ArrayList<GoodsCatetory> categories;
    private LayoutInflater inflater;
    private Context context;
    private int screenWidth;
    /**
     * The constructor casts the given Activity, so callers must pass a SupplierMainActivity or
     * construction throws ClassCastException.
     */
    private SupplierMainActivity activity;

    public SupplierCategoryAdapter(ArrayList<GoodsCatetory> cate, Context context, Activity activity) {
        this.inflater = LayoutInflater.from(context);
        this.categories = cate;
        this.context = context;
        this.activity = (SupplierMainActivity) activity;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixel width of the default display, read once; every image size in getView is derived
        // from it.
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return categories.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.supplier_product_item, null);
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_tv);
            viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.more_ll);
            viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.category_img_iv);
            viewHolder.goodOneImage = (ImageView) convertView.findViewById(R.id.good_one_iv);
            viewHolder.goodTwoImage = (ImageView) convertView.findViewById(R.id.good_two_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodsCatetory goodsCatetory = categories.get(position);
        viewHolder.categoryName.setText(goodsCatetory.getGcname());
        // On a 1080 px screen the small images are 540 by 270 px and the top image is 1080 by 540
        // px, the same sizes later passed to the loader.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 4);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);

        viewHolder.categoryImage.setLayoutParams(topLayoutParams);
        viewHolder.goodOneImage.setLayoutParams(layoutParams);
        viewHolder.goodTwoImage.setLayoutParams(layoutParams);

        ArrayList<GoodListInfo> goodListInfo = goodsCatetory.getGlist();
        if (goodListInfo != null) {
            // At most the first three goods are shown; a longer list binds the same three as a
            // list of exactly three.
            switch (goodListInfo.size()) {
                case 0:
                    viewHolder.categoryImage.setVisibility(View.GONE);
                    viewHolder.goodOneImage.setVisibility(View.GONE);
                    viewHolder.goodTwoImage.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.categoryImage.setVisibility(View.VISIBLE);
                    bindGoodImage(goodListInfo.get(0), viewHolder.categoryImage, screenWidth, screenWidth / 2);

                    viewHolder.goodOneImage.setVisibility(View.GONE);
                    viewHolder.goodTwoImage.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.categoryImage.setVisibility(View.VISIBLE);
                    viewHolder.goodOneImage.setVisibility(View.VISIBLE);
                    bindGoodImage(goodListInfo.get(0), viewHolder.categoryImage, screenWidth, screenWidth / 2);
                    bindGoodImage(goodListInfo.get(1), viewHolder.goodOneImage, screenWidth / 2, screenWidth / 4);

                    // INVISIBLE rather than GONE keeps the empty slot's space in the row beside
                    // the first small image.
                    viewHolder.goodTwoImage.setVisibility(View.INVISIBLE);
                    break;
                default:
                    viewHolder.categoryImage.setVisibility(View.VISIBLE);
                    viewHolder.goodOneImage.setVisibility(View.VISIBLE);
                    viewHolder.goodTwoImage.setVisibility(View.VISIBLE);
                    bindGoodImage(goodListInfo.get(0), viewHolder.categoryImage, screenWidth, screenWidth / 2);
                    bindGoodImage(goodListInfo.get(1), viewHolder.goodOneImage, screenWidth / 2, screenWidth / 4);
                    bindGoodImage(goodListInfo.get(2), viewHolder.goodTwoImage, screenWidth / 2, screenWidth / 4);
                    break;

            }
        } else {
            // A null goods list is treated like an empty one and hides all three images.
            viewHolder.categoryImage.setVisibility(View.GONE);
            viewHolder.goodOneImage.setVisibility(View.GONE);
            viewHolder.goodTwoImage.setVisibility(View.GONE);
        }
        // Reattached on each bind so a recycled card opens the category it now shows.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toSupplierCategoryActivity = new Intent(context, SupplierCategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("gcid", goodsCatetory.getGcid());
                bundle.putString("gc_name", goodsCatetory.getGcname());
                // The category screen is opened with gcid, gc_name, category_type 0 and
                // from_search false.
                bundle.putInt("category_type", 0);
                bundle.putBoolean("from_search", false);
                toSupplierCategoryActivity.putExtras(bundle);
                context.startActivity(toSupplierCategoryActivity);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView categoryName;
        ImageView categoryImage;
        LinearLayout moreLayout;
        ImageView goodOneImage;
        ImageView goodTwoImage;
    }

    /**
     * Loads the good's stick_img using the same tag check as the other adapters, so a view drops
     * its old picture only when the URL changes; width and height are the sizes the caller laid
     * the view out with.
     */
    private void bindGoodImage(final GoodListInfo goodListInfo, ImageView imageView, int width, int height) {
        String imageUrl = AppConfig.baseUrl + goodListInfo.getStick_img();
        if (!imageUrl.equals((String) imageView.getTag())) {
            imageView.setImageResource(R.drawable.default_image);
        }
        imageView.setTag(imageUrl);
        ImageViewLoader.getInstance().load(imageUrl, width, height, imageView, 2);
        // Captures this good, so each rebind replaces the listener with one for the current item.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toShopDirectSupplyGoodswebviewActivity = new Intent(context, ShopDirectSupplyGoodswebviewActivity.class);
                Bundle bundle = new Bundle();
                // The whole good is passed as a Serializable, together with its wap_new URL, its
                // upid and resource 3.
                bundle.putSerializable("goodobject", goodListInfo);
                bundle.putString("url", goodListInfo.getWap_new());
                bundle.putString("upid", goodListInfo.getUpid());
                bundle.putString("title", "商品详情");
                bundle.putInt("resource", 3);
                toShopDirectSupplyGoodswebviewActivity.putExtras(bundle);
                context.startActivity(toShopDirectSupplyGoodswebviewActivity);
            }
        });
    }


}
