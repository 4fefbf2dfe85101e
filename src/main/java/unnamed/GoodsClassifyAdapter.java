/*
 * Shows goods classes as a list of names. Text is white for entries whose isSelect flag is set and
 * uses the supplier_top colour otherwise. Selection state lives in the GoodsClassify objects, so
 * callers change the flags and call notifyDataSetChanged to restyle the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodsClassify;

import java.util.ArrayList;

public class GoodsClassifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<GoodsClassify> classifies;
    private Context context;

    public GoodsClassifyAdapter(Context context, ArrayList<GoodsClassify> classifies) {
        this.context = context;
        this.classifies = classifies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the real item at the position and uses the position itself as the id.
        return classifies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item, null);
            viewHolder.labelText = (TextView) view.findViewById(R.id.list_item_textview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GoodsClassify goodsClassify = classifies.get(i);
        viewHolder.labelText.setText(goodsClassify.getName());
        // Both branches set a colour, so a recycled view never keeps the previous row's colour.
        if (goodsClassify.isSelect()) {
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.supplier_top));
        }
        return view;
    }

    class ViewHolder {
        TextView labelText;
    }
}
