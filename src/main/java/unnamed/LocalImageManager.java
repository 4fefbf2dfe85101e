package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the device's images from the media store.
 */
public class LocalImageManager {

	private static LocalImageManager instance;
	private Context context;

	private LocalImageManager(Context context) {
		this.context = context;
	}

	public static synchronized LocalImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalImageManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Absolute paths of all images, newest first. It queries a content provider, so call it off
	 * the main thread.
	 */
	public ArrayList<String> getImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}
}
