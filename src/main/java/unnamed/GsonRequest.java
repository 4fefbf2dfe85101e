/*
 * Volley request that turns a response body into an object of the given class with Gson and hands
 * it to a listener. Volley calls parseNetworkResponse away from the main thread and then
 * deliverResponse with the parsed value. Only a charset failure becomes a ParseError.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
	private Response.Listener<T> listener;
	private Gson gson = new Gson();
	private Class<T> responseClass;

	public GsonRequest(int method, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseClass = responseClass;
		this.listener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		Response<T> result = null;
		try {
			// The charset comes from the response headers through HttpHeaderParser, so the body
			// bytes are decoded the way the server declared them.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Logger.log("result:" + json);
			result = Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
