/*
 * Shows tracking entries as a vertical timeline, one row per ExpressListInfo with its text, its
 * time, a point marker and a connecting line. Only the first row gets the highlighted marker and
 * only the last row hides its line, so the timeline ends without a trailing segment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ExpressListInfo;

import java.util.ArrayList;

/*
 * 物流信息列表适配器
 */
public class LogisticsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ExpressListInfo> expressList;
	
	public LogisticsAdapter(Context context, ArrayList<ExpressListInfo> map){
		this.expressList = map;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not called for it.
		return (expressList==null)?0:expressList.size();	
	}

	@Override
	public Object getItem(int position) {
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the four child views of a row so recycled rows skip findViewById.
	 */
	class LogisticsViewHolder{
		private ImageView point;
		private TextView infoText;
		private TextView timeText;
		private TextView lineView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsViewHolder holder;
		
		if(convertView == null){
			holder = new LogisticsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, null);
			holder.point = (ImageView)convertView.findViewById(R.id.item_point);
			holder.infoText = (TextView)convertView.findViewById(R.id.item_text_info);
			holder.timeText = (TextView)convertView.findViewById(R.id.item_text_time);
			holder.lineView = (TextView)convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		}else{
			holder = (LogisticsViewHolder)convertView.getTag();
		}
		
		// Both branches set the marker because views are recycled, so a row that once sat at
		// position 0 must be reset to grey when reused elsewhere.
		if(position == 0){
			holder.point.setBackgroundResource(R.drawable.point_sel_red);
		}else{
			holder.point.setBackgroundResource(R.drawable.point_nor_grey);
		}
		
		// With three entries only position 2 hides its line; the else branch restores visibility
		// for a recycled former last row.
		if(position == expressList.size()-1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		ExpressListInfo expressInfo = expressList.get(position);
		holder.infoText.setText(expressInfo.getContext());
		holder.timeText.setText(expressInfo.getTime());
		
		return convertView;
	}

}
