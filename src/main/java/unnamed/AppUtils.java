/*
 * Small helpers that show a short toast, or start an activity by class with a bundle of extras
 * copied into the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class AppUtils {

	public static void showToast(Context mContext, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public static void startActivityWithExtras(Context context, Class<?> target,
			Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(context, target);
		context.startActivity(intent);
	}
}
