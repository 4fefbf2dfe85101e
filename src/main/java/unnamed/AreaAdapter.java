/*
 * Binds AccountArea records to expandable rows: the header shows area name, total cash and total
 * split, and the content shows grandchild-user counts sorted into three views by lfid. Each row is
 * built once and its text views cached in an AreaHolder tag, and every getView call rewrites them,
 * so recycled rows must be fully reset.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AccountArea;
import com.zaltatia.payment.ui.info.GrandchildUsers;
import com.leon.commons.widget.ExpandableLayoutItem;

import java.util.ArrayList;

/**
 * 地区列表适配器
 */

public class AreaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AccountArea> areas;

	public AreaAdapter(Context context, ArrayList<AccountArea> areaList) {
		this.inflater = LayoutInflater.from(context);
		this.areas = areaList;
	}

	@Override
	public int getCount() {
		return areas.size();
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
		AreaHolder holder;
		// Only a new row inflates view_row and puts separate header and content layouts into its
		// ExpandableLayoutItem; a recycled row reads its holder back from the tag.
		if (convertView == null) {
			holder = new AreaHolder();
			convertView = inflater.inflate(R.layout.view_row, null);

			ExpandableLayoutItem row = (ExpandableLayoutItem) convertView
					.findViewById(R.id.row);

			View header = inflater.inflate(R.layout.areaitem, null);
			View content = inflater.inflate(R.layout.area_content, null);
			holder.nameView=(TextView) header.findViewById(R.id.name_tv);
			holder.turnoverView=(TextView) header.findViewById(R.id.turnover_tv);
			holder.fenView=(TextView) header.findViewById(R.id.fen_tv);
			
			holder.chuView=(TextView) content.findViewById(R.id.chu_tv);
			holder.zhuanView=(TextView) content.findViewById(R.id.zhuan_tv);
			holder.agentView=(TextView) content.findViewById(R.id.agent_tv);
			
			row.setHeaderView(header);
			row.setContentView(content);
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}

		AccountArea area=areas.get(position);
		holder.nameView.setText(area.getArea_name());
		holder.turnoverView.setText(area.getTotal_cash());
		holder.fenView.setText(area.getTotal_split());
		ArrayList<GrandchildUsers> arrayList=area.getGrandchild_users();
		// Cleared first because a recycled row still shows the previous area's counts, and an area
		// may have no entry for some lfid.
		holder.chuView.setText("");
		holder.zhuanView.setText("");
		holder.agentView.setText("");
		// Entries with a null lfid are skipped; "1" goes to chuView, "2" to zhuanView, any other
		// value to agentView, and a later entry with the same lfid overwrites an earlier one.
		// Example: [{lfid "2", count 3}] shows "3位" in zhuanView and leaves the other two empty.
		for(int i=0;i<arrayList.size();i++){
			GrandchildUsers u=arrayList.get(i);
			if(u.getLfid()!=null){
				if(u.getLfid().equals("1")){
					holder.chuView.setText(u.getCount()+"位");
				}else if(u.getLfid().equals("2")){
					holder.zhuanView.setText(u.getCount()+"位");
				}else{
					holder.agentView.setText(u.getCount()+"位");
				}
			}
		}
		return convertView;
	}

	class AreaHolder {
		TextView nameView;
		TextView turnoverView,fenView;
		TextView chuView;
		TextView zhuanView;
		TextView agentView;

	}

}
