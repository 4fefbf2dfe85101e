/*
 * Backs a list of image folders, one row per ImageFloder entry. Each row shows a cover thumbnail,
 * the folder name and an image count, plus a marker on the folder that matches the current image
 * directory. getView recycles row views through a holder kept in each view's tag. The cover is
 * then requested from the ImageViewLoader singleton at 80 by 80, and the image view's tag holds
 * the path it was last bound to.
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
import com.zaltatia.payment.ui.info.ImageFloder;

import java.io.File;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ImageFloder> folders;
	private File imageDir;

	/**
	 * The folder list is held by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public ImageFolderAdapter(List<ImageFloder> mImageFloders, Context context, File mImgDir)
	{
		inflater = LayoutInflater.from(context);
		folders = mImageFloders;
		imageDir = mImgDir;
	}

	@Override
	public int getCount()
	{
		return folders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return folders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageFolderHolder holder;
		if (convertView == null)
		{
			holder = new ImageFolderHolder();
			convertView = inflater.inflate(R.layout.selectfile_item, null);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.firstimage_iv);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.select_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.filename_tv);
			holder.numberText = (TextView) convertView.findViewById(R.id.number_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageFolderHolder) convertView.getTag();
		}
		ImageFloder imageFloder = folders.get(position);
		// The placeholder is set only when this view last showed a different path, so a row
		// rebound to the same folder keeps its loaded cover. A fresh view has a null tag, so
		// equals fails and the placeholder always shows first.
		if(!imageFloder.getFirstImagePath().equals((String)holder.firstImage.getTag()))
		{
			holder.firstImage.setImageResource(R.drawable.default_image);
		}
		holder.firstImage.setTag(imageFloder.getFirstImagePath());
		Logger.log("path=" + imageFloder.getFirstImagePath());
		holder.nameText.setText(imageFloder.getName());
		holder.numberText.setText("" + imageFloder.getCount());

		// The marker matches by folder name only, so folders with the same name under different
		// parents would all be marked.
		if (imageFloder.getName().equals(imageDir.getName()))
		{
			holder.selectImage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectImage.setVisibility(View.GONE);
		}
		ImageViewLoader.getInstance().load(imageFloder.getFirstImagePath(), 80, 80, holder.firstImage, 1);
		return convertView;
	}

	class ImageFolderHolder
	{
		ImageView firstImage;
		ImageView selectImage;
		TextView nameText;
		TextView numberText;

	}

}
