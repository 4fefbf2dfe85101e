/*
 * Lists suppliers by logo and shop name, loading each logo at 80 by 80 through ImageViewLoader
 * into a RoundImageView. getItem and getItemId return null and 0, so callers look up suppliers in
 * their own list by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.entity.SupplierListItem;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

public class SupplierListAdapter extends BaseAdapter {
    private ArrayList<SupplierListItem> suppliers;
    private LayoutInflater inflater;

    public SupplierListAdapter(Context context, ArrayList<SupplierListItem> suppliers) {
        inflater = LayoutInflater.from(context);
        this.suppliers = suppliers;
    }

    @Override
    public int getCount() {
        return suppliers.size();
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
            convertView = inflater.inflate(R.layout.supplier_search_shop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (RoundImageView) convertView.findViewById(R.id.supplier_photo_riv);
            viewHolder.shopNameText = (TextView) convertView.findViewById(R.id.shop_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SupplierListItem supplier = suppliers.get(position);
        String imageUrl = AppConfig.baseUrl + supplier.getShop_logo();
        // When a recycled view gets a different logo URL it shows the share_photo image until the
        // new logo loads; the same URL keeps the current image.
        if (!imageUrl.equals((String) viewHolder.photo.getTag())) {
            viewHolder.photo.setImageResource(R.drawable.share_photo);
        }
        // Stored so the next bind can tell whether the URL changed.
        viewHolder.photo.setTag(imageUrl);
        ImageViewLoader.getInstance().load(imageUrl, 80, 80, viewHolder.photo, 2);
        viewHolder.shopNameText.setText(supplier.getShop_name());
        return convertView;
    }

    class ViewHolder {
        RoundImageView photo;
        TextView shopNameText;
    }
}
