/*
 * Lists profit-split records. Each row shows the level and source name, the source phone, the
 * contributed split amount, the order turnover, and a logo fetched asynchronously. getView binds
 * the text at once and hands the logo to loadThumb. The logo path is stored in the view's tag, and
 * loadThumb uses it to drop images that arrive after the row has been recycled for another record.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.SplitList;

import java.util.ArrayList;

public class SplitListAdapter extends BaseAdapter {
	private ArrayList<SplitList> splitList;
	private Activity activity;

	public SplitListAdapter(Activity activity, ArrayList<SplitList> mList) {
		this.activity = activity;
		this.splitList = mList;
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return splitList != null ? splitList.size() : 0;
	}

	public Object getItem(int position) {
		return splitList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SplitViewHolder holder = null;
		if (convertView == null) {
			holder = new SplitViewHolder();
			// Rows are inflated through the activity's inflater only when no recycled view is
			// given.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.cash_item, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.cash_item_img_content);
			holder.levelNameView = (TextView) convertView
					.findViewById(R.id.cash_item_text_levename);
			holder.telView = (TextView) convertView
					.findViewById(R.id.cash_item_text_tel);
			holder.cashView = (TextView) convertView
					.findViewById(R.id.cash_item_text_cash);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.cash_item_text_money);
			convertView.setTag(holder);
		} else {
			holder = (SplitViewHolder) convertView.getTag();
		}
		SplitList info = splitList.get(position);
		holder.levelNameView.setText(info.getLf_name() + "  "
				+ info.getFrom_name());
		holder.telView.setText(info.getFrom_mobile());
		// Html.fromHtml renders the font tag, so only the amount after the label is drawn in the
		// highlight color.
		holder.cashView.setText(Html
				.fromHtml("贡献分润：<font color=#FF6766>￥" + info.getSplit_money()
						+ "</font>"));
		holder.moneyView.setText(Html
				.fromHtml("营业额：<font color=#FF6766>￥"
						+ info.getSplit_order_money() + "</font>"));
		// The logo must be non-null because equals is called on it. The tag holds the relative
		// path, and the placeholder and tag are set only when this view last showed a different
		// logo.
		final String thumb = info.getLogo();
		if (!thumb.equals((String) holder.logoView.getTag())) {
			holder.logoView.setImageResource(R.drawable.default_image);
			holder.logoView.setTag(thumb);
		}
		loadThumb(thumb, holder.logoView);
		return convertView;
	}

	/**
	 * Requests the base URL plus the path. On success the bitmap is applied only if the view's tag
	 * still equals this path, so a row recycled for another record never shows an older result.
	 * Failures are ignored, which leaves the placeholder in place.
	 */
	private void loadThumb(final String thumb, final ImageView imageView) {
		Logger.log("thum:" + thumb);
		RequestManager.getInstance().loadImage(
				AppConfig.baseUrl + thumb, activity,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap=(Bitmap) result;
						if (thumb.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onFailure(String message) {

					}

				});
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById.
	 */
	class SplitViewHolder {
		public ImageView logoView;
		public TextView levelNameView;
		public TextView telView;
		public TextView moneyView;
		public TextView cashView;

	}
}
