/*
 * Shows an array of strings as text rows, one per entry, recycling rows through a holder kept in
 * the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class StringArrayAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private String [] items;

	public StringArrayAdapter(Context context,String[] data){
		inflater=LayoutInflater.from(context);
		items=data;
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the row count, and each position indexes it
		// directly.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same string only while the array
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View converntView, ViewGroup parent) {
		SpinnerViewHolder holder;
		if(converntView==null){
			converntView=inflater.inflate(R.layout.spinner_item, null);
			holder=new SpinnerViewHolder();
			holder.text=(TextView) converntView.findViewById(R.id.spinner_tv);
			converntView.setTag(holder);
		}else{
			holder=(SpinnerViewHolder) converntView.getTag();
		}
		
		holder.text.setText(items[position]);
		
		return converntView;
	}

	class SpinnerViewHolder{
		TextView text;
	}
}
