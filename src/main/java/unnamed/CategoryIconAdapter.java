/*
 * Shows a row of category tiles, each with a round icon and the category name. The screen width is
 * read once in the constructor and sizes every icon. Each row view is inflated once; its child
 * views are cached in a holder kept as the view's tag, and recycled rows are rebound by position.
 * The icon URL is the configured base URL plus the category's image path, passed to the shared
 * image loader.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.CategoryList;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

public class CategoryIconAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CategoryList> categories;
    /**
     * Full display width in pixels, read once at construction and reused on every bind to size the
     * icons.
     */
    private int screenWidth;

    public CategoryIconAdapter(Context context,ArrayList<CategoryList> categories) {
        inflater=LayoutInflater.from(context);
        this.categories=categories;
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder vh;
        // Only a new row pays for inflation and findViewById; a recycled row gets its views back
        // from the holder stored in the tag.
        if (convertView==null){
            vh=new CategoryViewHolder();
            convertView=inflater.inflate(R.layout.supplier_category_headeritem,null);
            vh.iconView = (RoundImageView) convertView.findViewById(R.id.img_riv);
            vh.nameView = (TextView) convertView.findViewById(R.id.category_name_tv);
            convertView.setTag(vh);
        }else {
            vh = (CategoryViewHolder) convertView.getTag();
        }

        CategoryList category=categories.get(position);
        // The icon is a square one eighth of the screen width, e.g. 1080 px gives 135 px; the
        // loader gets the same size.
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
        params0.addRule(RelativeLayout.CENTER_IN_PARENT);
        params0.setMargins(0, 0, 0, 10);
        vh.iconView.setLayoutParams(params0);
        final String url = AppConfig.baseUrl+category.getImg();
        // The tag keeps the last URL requested for this view. The placeholder is shown only when a
        // recycled view last held a different URL, so the previous category's picture doesn't stay
        // visible while the new one loads.
        if (!url.equals((String) vh.iconView.getTag())) {
            vh.iconView.setImageResource(R.drawable.default_image);
        }
        vh.iconView.setTag(url);
        ImageViewLoader.getInstance().load(url, screenWidth / 8, screenWidth / 8 , vh.iconView, 2);
        vh.nameView.setText(category.getGcname());
        return convertView;
    }

    class CategoryViewHolder{
        RoundImageView iconView;
        TextView nameView;
    }

}
