/*
 * Binds a list of product comments to good_access_item rows, each showing an avatar loaded from a
 * URL, the comment text, a masked name and a formatted time. Row views are looked up once and kept
 * in a ViewHolder set as the row's tag, so recycled rows skip findViewById. The list is kept by
 * reference, so getCount follows later changes to it once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodComment;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

public class GoodCommentAdapter extends BaseAdapter {

	private ArrayList<GoodComment> goodComments;
	private LayoutInflater inflater;

	public GoodCommentAdapter(Context context, ArrayList<GoodComment> data) {
		inflater = LayoutInflater.from(context);
		goodComments = data;

	}

	@Override
	public int getCount() {
		return goodComments.size();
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
			convertView = inflater.inflate(R.layout.good_access_item, null);
			viewHolder.photoView = (RoundImageView) convertView.findViewById(R.id.photo_riv);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.access_content_tv);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodComment goodcomment = goodComments.get(position);
		
		String imageUrl = AppConfig.baseUrl + goodcomment.getLogo();
		// Resets to the placeholder only when the row last showed a different URL, so a rebind of
		// the same comment keeps its current picture instead of flashing.
		if(!imageUrl.equals(viewHolder.photoView.getTag())){
			viewHolder.photoView.setImageResource(R.drawable.share_photo);
		}
		viewHolder.photoView.setTag(imageUrl);
		ImageViewLoader.getInstance().load(imageUrl,80,80,viewHolder.photoView,2);
		
		viewHolder.contentView.setText(goodcomment.getContent());
		StringBuffer name = new StringBuffer(goodcomment.getName());
		// Replaces the second character with two asterisks: "Alice" becomes "A**ice" and a
		// one-character name "A" becomes "A**"; the name must not be empty.
		name.replace(1, 2, "**");
		Logger.log(new StringBuffer("干什么东西").replace(1, 2, "**").toString());
		viewHolder.nameView.setText(name);
		viewHolder.timeView.setText(DateUtils.formatTimestamp(goodcomment.getAddtime()));
		return convertView;
	}

	class ViewHolder {
		RoundImageView photoView;
		TextView timeView;
		TextView nameView;
		TextView contentView;

	}

}
