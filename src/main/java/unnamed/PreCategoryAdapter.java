/*
 * Renders a list of category names in which the row at selectedPosition gets highlight text
 * colour, a white background and a visible left marker. Every other row gets the normal colours
 * with the marker removed. Callers move the highlight through setSelectedPosition, which refreshes
 * all rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.CategoryList;

import java.util.ArrayList;

public class PreCategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CategoryList> categories;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; a value outside
     * the list highlights no row.
     */
    private int selectedPosition = 0;

    public PreCategoryAdapter(ArrayList<CategoryList> categories, Context context) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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
            convertView = inflater.inflate(R.layout.supplier_searchmain_precategory_item, null);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_tv);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            viewHolder.leftMark = (TextView) convertView.findViewById(R.id.left_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets all three properties, so recycled rows never carry over the previous
        // row's highlight.
        if (position == selectedPosition) {
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.supplier_search_color));
            viewHolder.itemLayout.setBackgroundResource(R.color.white);
            viewHolder.leftMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.supplier_search_normal_color));
            viewHolder.itemLayout.setBackgroundResource(R.color.supplier_search_background_color);
            // GONE rather than INVISIBLE, so unselected rows give the marker's space back to the
            // layout.
            viewHolder.leftMark.setVisibility(View.GONE);
        }

        CategoryList category = categories.get(position);
        viewHolder.itemText.setText(category.getGcname());
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        RelativeLayout itemLayout;
        TextView leftMark;
    }

    /**
     * Calls notifyDataSetChanged so the old and new rows are redrawn together.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
