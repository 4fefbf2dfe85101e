/*
 * Starts the system camera and returns the path where the photo will be written. The file lives
 * under AppConfig.cameraDir and is named by the current millisecond time plus .jpg. The directory
 * and an empty file are created first so the caller can read the photo once the activity result
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class CameraHelper {

	public static String takePhoto(Activity activity, int REQUEST_IMAGE_CAPTURE) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(AppConfig.cameraDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String time = System.currentTimeMillis() + "";
		File myimagefile = new File(dir, time + ".jpg");
		String path_photo = AppConfig.cameraDir + time + ".jpg";

		Logger.log("path_photo...=" + path_photo);

		// An existing file is left as is, and a failed create is only logged; in both cases the
		// camera is still started with the same Uri.
		if (myimagefile.exists()) {
			Logger.log("文件已存在！！");
		} else {
			try {
				myimagefile.createNewFile();
				FileOutputStream bos = new FileOutputStream(myimagefile);
				bos.flush();
				bos.close();

			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("" + e);
			}
		}

		Uri mUri = Uri.fromFile(myimagefile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
		Logger.log("path_photo=" + path_photo);
		return path_photo;
	}
}
