/*
 * Posts form parameters with the stored login's access token and user id attached, then parses the
 * JSON reply with Gson into the given class and reports through a callback. Login data is read
 * once in the constructor. Each in-flight handler is kept in RequestManager.unanswered until it
 * finishes.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.info.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonPostClient<T> {

    private Context context;
    private LoginData loginData;
    private Class<T> responseClass;
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    public JsonPostClient(Context context, Class<T> clazz) {
        httpClient.setTimeout(30000);
        this.responseClass = clazz;
        this.context = context;
        UserDataStore data = UserDataStore.getInstance(this.context);
        loginData = data.loadUserInfo();

    }


    public interface ResultCallback<T> {

        void onSuccess(T data);

        void onError(String error);

    }

    public void post(String url, RequestParams params, final ResultCallback<T> listener) {

        // These keys are written into the caller's params object, replacing any values already
        // stored under them.
        params.put("access_token", loginData.getAccess_token());
        params.put("usid", loginData.getProfile().getId());

        Logger.log("url_post=" + url);
        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            {
                // The instance initializer registers the handler as soon as it is created, and
                // onFinish removes it after success or failure.
                RequestManager.unanswered.add(this);
            }

            @Override
            public void onFinish() {
                RequestManager.unanswered.remove(this);
            }

            @Override
            public void onFailure(Throwable throwable, String error) {

                Logger.log("error:" + error + throwable.toString());

                Logger.log("throwable" + throwable.toString());

                listener.onError(error);

            }

            @Override
            public void onSuccess(String result) {

                Logger.log("result:" + result);

                // parse the result
                Gson gson = new Gson();

                try {
                    T data = null;
                    data = gson.fromJson(result, responseClass);

                    // callback to the result listener
                    listener.onSuccess(data);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Logger.log("ee+" + e);
                    // A reply that is not valid JSON for the class reaches the listener as an
                    // error with a fixed message, not as data.
                    listener.onError("请检查网络连接情况");
                }

            }
        });

    }
}
