package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;

/**
 * Grid of local images, three to a row, square; selected cells are shown darkened.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imagePaths;
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	private int size;

	public ImageAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
		size = ScreenUtil.getScreenWidth(context) / 3;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * In multi mode the position is toggled; otherwise it becomes the only selection.
	 */
	public void toggleSelection(int position, boolean multi) {
		if (multi && selectedPositions.contains(position)) {
			selectedPositions.remove(Integer.valueOf(position));
		} else {
			if (!multi) {
				selectedPositions.clear();
			}
			selectedPositions.add(position);
		}
		notifyDataSetChanged();
	}

	public ArrayList<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		String path = imagePaths.get(position);
		// As in ImageFolderAdapter: the tag keeps a late result from landing in a reused cell.
		if (!path.equals(imageView.getTag())) {
			imageView.setImageResource(R.drawable.default_image);
		}
		imageView.setTag(path);
		imageView.setColorFilter(selectedPositions.contains(position) ? 0x80000000 : 0);
		ImageViewLoader.getInstance().load(path, size, size, imageView, 1);
		return imageView;
	}
}
