/*
 * Builds a Bundle for sharing a local image, holding the image path, the app name, req_type 5 and
 * cflag 2.
 */
package unnamed;

import android.os.Bundle;

public class QqShareParams {

	public Bundle buildParams(String appname, String imageurl) {
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imageurl);
		params.putString("appName", appname);
		params.putInt("req_type", 5);
		params.putInt("cflag", 2);
		return params;
	}
}
