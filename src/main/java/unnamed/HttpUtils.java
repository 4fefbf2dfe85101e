/*
 * Sends a GET request built from a base url and form-encoded parameters, optionally adding the
 * stored user's id and access token. It returns the response body as a UTF-8 string, or null if
 * the request or the read throws.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.zaltatia.payment.ui.info.LoginData;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    public static String httpGetWithParams(Context context,
            List<BasicNameValuePair> params, String url, Boolean isUser) {
        // isUser must not be null, because it is unboxed here. When it is true the caller's params
        // list is modified, so reusing the list adds the user pairs again.
        if (isUser) {
            LoginData loginData = UserDataStore.getInstance(context)
                    .loadUserInfo();

            if (loginData != null) {
                String usid = loginData.getProfile().getId();

                params.add(new BasicNameValuePair("usid", usid));
                params.add(new BasicNameValuePair("access_token", loginData
                        .getAccess_token()));
            }
        }

        HttpResponse response;
        String okContent = null;
        // URLEncodedUtils joins the pairs as name=value separated by &, percent-encoded in UTF-8.
        // Because they follow an & rather than a ?, url must already carry a query string.
        String param = URLEncodedUtils.format(params, "UTF-8");
        // the parameters may carry the access token, so only the base url is logged
        Log.e("url", url);
        // 构造HttpGet对象
        HttpGet getMethod = new HttpGet(url + "&" + param);
        // 实例化Client对象
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // 发送Get请求，返回数据response
            response = httpclient.execute(getMethod);
            // The status is only logged; a non-200 response still returns its body.
            Log.i("resCode", "resCode = "
                    + response.getStatusLine().getStatusCode());
            // 获取response的实体数据
            okContent = EntityUtils.toString(response.getEntity(), "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return okContent;
    }

}
