/*
 * Shows a grid of category tiles, each a square image above the category name. The constructor
 * reads the display width once. getView sizes every image to a third of that width less 120 pixels
 * and loads it through ImageViewLoader, using the view's tag to hold the URL it currently shows.
 * getItem and getItemId return null and 0 for every position, so callers read categories from
 * their own list by position.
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
import com.zaltatia.payment.ui.info.CategoryList;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; getCount reads its current size on every call, so
     * callers change the list and then notify the adapter.
     */
    private ArrayList<CategoryList> categories;
    private LayoutInflater inflater;
    /**
     * Pixel width of the default display, read once at construction and never updated afterwards
     * in this class.
     */
    private int screenWidth;

    public CategoryGridAdapter(Context context, ArrayList<CategoryList> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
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
            convertView = inflater.inflate(R.layout.supplier_searchmain_category_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_iv);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.cg_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CategoryList category = categories.get(position);
        // The square side comes from the width: a 1080 px screen gives (1080 - 120) / 3 = 320 px,
        // and the same value is passed to the loader as the target size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - 120) / 3, (screenWidth - 120) / 3);
        viewHolder.image.setLayoutParams(layoutParams);
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = AppConfig.baseUrl + category.getImg();
        // A recycled tile still shows the previous row's picture, so a changed URL resets it to
        // the default image until the new load arrives; the same URL keeps the current bitmap and
        // avoids a flicker.
        if (!imageUrl.equals((String) viewHolder.image.getTag())) {
            viewHolder.image.setImageResource(R.drawable.default_image);
        }
        // Records which URL this view is meant to show, which the check above compares on the next
        // bind.
        viewHolder.image.setTag(imageUrl);
        ImageViewLoader.getInstance().load(imageUrl, (screenWidth - 120) / 3, (screenWidth - 120) / 3, viewHolder.image, 2);
        viewHolder.nameText.setText(category.getGcname());
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView nameText;
    }
}
