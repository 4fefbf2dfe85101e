/*
 * Binds a list of goods to a two-column grid showing name, price, commission and a thumbnail, and
 * lets the user toggle each item in or out of a selection. The selection lives in the shared
 * static maps of SharedState: removedIds holds server-added items (is_add "1") the user has
 * deselected, and addedIds holds is_add "0" items the user has selected. An item counts as
 * selected when it is server-added and not removed, or when it is in addedIds. After each toggle
 * the adapter recomputes the total and passes it to Supplier_Upid.updateSelectedCount.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.Supplier_Upid;
import com.zaltatia.payment.ui.info.goodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * GridView adapter
 * 
 */
public class ProvideGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<goodInfo> goods;
	private GridView gridView;
	private CallbackImageLoader imageLoader;
	private Display display;
	private int columns = 2;
	/**
	 * Side of each square cell in pixels, set once in the constructor from the display width split
	 * over the columns.
	 */
	private int itemSize;
	private Map<String, String> extras = new HashMap<String, String>();

	public ProvideGridAdapter(Activity activity, GridView gridView,
			ArrayList<goodInfo> goods) {
		display = activity.getWindowManager().getDefaultDisplay();
		// For example, a 1080 px wide display gives 540, and getView later sizes the image to 530
		// by 530.
		itemSize = display.getWidth() / columns;
		this.gridView = gridView;
		this.activity = activity;
		this.goods = goods;

		imageLoader = new CallbackImageLoader();
	}

	@Override
	public int getCount() {
		// A null goods list reads as an empty grid; getItem and getView still expect a non-null
		// list.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvideHolder holder = null;

		// A new row inflates the layout and caches its views in a ProvideHolder tag; a recycled
		// row reuses that holder.
		if (convertView == null) {
			holder = new ProvideHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.provide_grvid, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_provide);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.provide_textView_title);
			holder.titleText2 = (TextView) convertView
					.findViewById(R.id.provide_textView_title2);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.provide_img_select);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.provide_img_selected);
			holder.brokerageText = (TextView) convertView
					.findViewById(R.id.provide_textView_brokerage);
			convertView.setTag(holder);
		} else {
			holder = (ProvideHolder) convertView.getTag();
		}
		// Captured as final so the click listeners below act on the item this row shows now, not
		// on the one it showed before recycling.
		final goodInfo info = goods.get(position);
		holder.titleText.setText(info.getName());
		holder.titleText2.setText("售价:￥ " + info.getPrice());
		holder.brokerageText.setText("佣金:￥ " + info.getBrokerage());

		String imgArray[] = null;
		if (info.getImg().contains(","))
			imgArray = info.getImg().split(",");
		else
			imgArray = new String[] { info.getImg() };

		String img_url = AppConfig.baseUrl + info.getThumb();
		LinearLayout.LayoutParams par_ = (LinearLayout.LayoutParams) holder.image
				.getLayoutParams();

		// Leaves a 10 px margin inside the cell for the square thumbnail.
		par_.width = itemSize - 10;
		par_.height = itemSize - 10;
		holder.image.setLayoutParams(par_);
		// The URL tag lets the async callback find this image view later, and it changes when the
		// row is recycled for another item.
		holder.image.setTag(img_url);

		final String id = info.getId();

		// A non-null return is shown at once. Otherwise the default image stays until the callback
		// runs.
		Bitmap drawable = imageLoader.loadImageWithCallback(activity, img_url,
				new CallbackImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						// The view is looked up by URL tag, not held directly, so a row recycled
						// to another item in the meantime does not receive this bitmap.
						ImageView image_tag = (ImageView) gridView
								.findViewWithTag(imageUrl);
						if (image_tag != null && imageDrawable != null) {
							image_tag.setImageBitmap(imageDrawable);
						}
					}
				}, null);
		
		if (drawable != null) {
			holder.image.setImageBitmap(drawable);
		} else {
			holder.image.setImageResource(R.drawable.default_image);
		}
		// Final copy so the listeners can switch this row's icons.
		final ProvideHolder holderRef = holder;
		// 控制图标的隐藏或显示
		if ((info.getIs_add().equals("1") && SharedState.removedIds
				.containsKey(id) == false)
				|| SharedState.addedIds.containsKey(id)) {
			// Selected state: server-added and not removed, or added by the user.
			holder.selectIcon.setVisibility(View.GONE);
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectedIcon.setVisibility(View.GONE);
		}

		// Runs on the unselected icon. The same toggle body also serves selectedIcon; only the
		// guard before it differs.
		holder.selectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts every selected item across the whole list, because both maps are global.
				// For example, add_count 5 with one removed id and two added ids gives 5 - 1 + 2 =
				// 6.
				int count = info.getAdd_count() - SharedState.removedIds.size()
						+ SharedState.addedIds.size();
				// At or above maxItems no toggle happens and only a limit toast shows.
				if (count < SharedState.maxItems) {
					// Select branch: the item is neither server-added nor user-added, or it was
					// server-added and later removed.
					if ((SharedState.addedIds.containsKey(id) == false && info
							.getIs_add().equals("0"))
							|| SharedState.removedIds.containsKey(id)) {
						// Restoring a server-added item only drops it from removedIds; a new item
						// goes into addedIds with the id as both key and value.
						if (SharedState.removedIds.containsKey(id)) {
							SharedState.removedIds.remove(id);
						} else {
							SharedState.addedIds.put(id, id);
						}
						holderRef.selectIcon.setVisibility(View.GONE);
						holderRef.selectedIcon.setVisibility(View.VISIBLE);
					} else {
						// Deselect branch: drop the id from addedIds, and record server-added
						// items in removedIds so the server state is overridden.
						if (SharedState.addedIds.containsKey(id)) {
							SharedState.addedIds.remove(id);
						}
						if (info.getIs_add().equals("1"))
							SharedState.removedIds.put(id, id);
						holderRef.selectIcon.setVisibility(View.VISIBLE);
						holderRef.selectedIcon.setVisibility(View.GONE);
					}
					// Recomputed after the maps change, so the reported total includes this
					// toggle.
					int num = info.getAdd_count() - SharedState.removedIds.size()
							+ SharedState.addedIds.size();
					Supplier_Upid.updateSelectedCount(num);
				} else {
					AppUtils.showToast(activity, "以达到添加商品上限");
				}
			}
		});

		holder.selectedIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = info.getAdd_count() - SharedState.removedIds.size()
						+ SharedState.addedIds.size();
				// Unlike the selectIcon guard, this one also lets an already selected item through
				// at the cap, so the user can always deselect and bring the count back down.
				if (count < SharedState.maxItems
						|| SharedState.addedIds.containsKey(id)
						|| (info.getIs_add().equals("1") && !SharedState.removedIds
								.containsKey(id))) {
					if ((SharedState.addedIds.containsKey(id) == false && info
							.getIs_add().equals("0"))
							|| SharedState.removedIds.containsKey(id)) {
						if (SharedState.removedIds.containsKey(id)) {
							SharedState.removedIds.remove(id);
						} else {
							SharedState.addedIds.put(id, id);
						}
						holderRef.selectIcon.setVisibility(View.GONE);
						holderRef.selectedIcon.setVisibility(View.VISIBLE);
					} else {
						if (SharedState.addedIds.containsKey(id)) {
							SharedState.addedIds.remove(id);
						}
						if (info.getIs_add().equals("1"))
							SharedState.removedIds.put(id, id);
						holderRef.selectIcon.setVisibility(View.VISIBLE);
						holderRef.selectedIcon.setVisibility(View.GONE);
					}
					int num = info.getAdd_count() - SharedState.removedIds.size()
							+ SharedState.addedIds.size();
					Supplier_Upid.updateSelectedCount(num);
				} else {
					AppUtils.showToast(activity, "以达到添加商品上限");
				}
			}
		});
		return convertView;
	}

	/**
	 * View cache held in each row's tag so getView skips findViewById on recycled rows.
	 */
	class ProvideHolder {
		private ImageView image;
		private TextView titleText;
		private TextView titleText2;
		private TextView brokerageText;
		private ImageView selectIcon;
		private ImageView selectedIcon;
	}

}
