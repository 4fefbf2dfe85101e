/*
 * Binds a list of strings to checkbox rows, reading each row's checked state from a position-keyed
 * map that the caller supplies. Rows are recycled through a holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaltatia.payment.ui.R;

import java.util.List;
import java.util.Map;

public class CheckBoxAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Shared with the caller by reference; key i holds the checked state of row i.
     */
    private Map<Integer,Boolean> checkedMap;

    public CheckBoxAdapter(Context context, List<String> mlist, Map<Integer,Boolean> isSelect){
        this.items=mlist;
        this.context=context;
        this.checkedMap=isSelect;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ListItemHolder holder;
        if(convertView==null)
        {
            holder = new ListItemHolder();
            // Inflated with no parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.selecttypeitem, null);
            holder.checkBox=(CheckBox) convertView.findViewById(R.id.select_box);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ListItemHolder) convertView.getTag();
        }

        // The map needs an entry for every position: a missing key yields null, and unboxing it
        // for setChecked throws NullPointerException.
        holder.checkBox.setChecked(checkedMap.get(position));
        holder.checkBox.setText(items.get(position));
        return convertView;
    }
}
