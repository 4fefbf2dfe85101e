/*
 * Sends the app's form-encoded POST requests and turns each JSON reply into a typed result for a
 * ResultListener; it also loads images and saves a video file. sendRequest checks connectivity,
 * has buildParams turn the request's integer flag and payload into form fields, posts through a
 * fresh AsyncHttpClient, and on a reply passes the body to handleResponse. handleResponse uses the
 * same flag to pick the Gson type and to choose between onSuccess and onFailure. loadImage tries a
 * memory cache on the caller's thread, then a file cache and a download on a five-thread pool, and
 * returns those results through a Handler as Messages carrying a map of listener and payload. The
 * flag numbering must agree between buildParams and handleResponse, and the first getInstance call
 * must come from a thread with a Looper, because the constructor creates the Handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ADInfo;
import com.zaltatia.payment.ui.info.Account_Info;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.AddChild;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.AddNewOrderInfo;
import com.zaltatia.payment.ui.info.AddOrderFTFInfo;
import com.zaltatia.payment.ui.info.AreaInfo;
import com.zaltatia.payment.ui.info.BankInfo;
import com.zaltatia.payment.ui.info.BankListInfo;
import com.zaltatia.payment.ui.info.BillInfo;
import com.zaltatia.payment.ui.info.CashInfo;
import com.zaltatia.payment.ui.info.CashListInfo;
import com.zaltatia.payment.ui.info.Cash_Detail;
import com.zaltatia.payment.ui.info.CommissionInfo;
import com.zaltatia.payment.ui.info.ContentData;
import com.zaltatia.payment.ui.info.ContentInfo;
import com.zaltatia.payment.ui.info.ExpressInfo;
import com.zaltatia.payment.ui.info.FeedBack;
import com.zaltatia.payment.ui.info.FileInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodSize;
import com.zaltatia.payment.ui.info.GoodsInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodParam;
import com.zaltatia.payment.ui.info.ImproveInformation;
import com.zaltatia.payment.ui.info.IncomeInfo;
import com.zaltatia.payment.ui.info.Level_free;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.Logistics_express;
import com.zaltatia.payment.ui.info.Logistics_noInfo;
import com.zaltatia.payment.ui.info.LowUser;
import com.zaltatia.payment.ui.info.LowUserInfo;
import com.zaltatia.payment.ui.info.LowerMerchantInfo;
import com.zaltatia.payment.ui.info.MyBranchOfficeInfo;
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.MyCustomerInfo;
import com.zaltatia.payment.ui.info.MyMarketInfo;
import com.zaltatia.payment.ui.info.MyPushMessage;
import com.zaltatia.payment.ui.info.OrderFtfInfo;
import com.zaltatia.payment.ui.info.OrderListInfo;
import com.zaltatia.payment.ui.info.OrderShopInfo;
import com.zaltatia.payment.ui.info.OrderShopListInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.PayInfo;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.PaySmsInfo;
import com.zaltatia.payment.ui.info.PhotoInfo;
import com.zaltatia.payment.ui.info.ProviderInfo;
import com.zaltatia.payment.ui.info.ProviderShopInfo;
import com.zaltatia.payment.ui.info.PushMessageInfo;
import com.zaltatia.payment.ui.info.RateInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RelationData;
import com.zaltatia.payment.ui.info.RelationInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.Shop;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.SplitInfo;
import com.zaltatia.payment.ui.info.UpdataAppInfo;
import com.zaltatia.payment.ui.info.UpdataAppParams;
import com.zaltatia.payment.ui.info.UpdateOrderInfo;
import com.zaltatia.payment.ui.info.UpgradeInfo;
import com.zaltatia.payment.ui.info.Upgrade_Ddeposit_info;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.sendInfo;
import com.zaltatia.payment.ui.info.spotStatusInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 1.封装费网络请求类，它会将JSON解析成JavaBean对象在回调里面返回
 * 2.RequestManager.getInstance().sendRequest(param, new ResultListener(){
 * 	public void onFailure(String error){
 * 	}
 *  public void onSuccess(Object data){
 * 	}
 * });
 * 
 */
public class RequestManager {

	/**
	 * Value of Message.what for a failed image load; the map's "message" entry then holds an error
	 * String.
	 */
	private final int MSG_FAILURE = 0;
	/**
	 * Value of Message.what for a loaded image; the map's "message" entry then holds the Bitmap.
	 */
	private final int MSG_SUCCESS = 1;
	/**
	 * Created in the constructor with no Looper argument, so it posts to the Looper of whichever
	 * thread first called getInstance. Every loadImage result that is not a memory-cache hit
	 * reaches its listener through this handler.
	 */
	private Handler handler;
	/**
	 * Unpacks the map built by loadImage and downloadImage: "object" holds the ResultListener, and
	 * "message" is cast to String or Bitmap according to what. A Message built any other way would
	 * fail these casts.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			ResultListener listener = (ResultListener) map.get("object");
			// A what value other than the two constants matches no case, so the listener is not
			// called at all.
			switch (msg.what) {
			case MSG_FAILURE:
				listener.onFailure((String) map.get("message"));
				break;
			case MSG_SUCCESS:
				listener.onSuccess((Bitmap) map.get("message"));
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which this class
			// does not override, so nothing further happens.
			return false;
		}
	};

	/**
	 * Five fixed worker threads; further loadImage tasks wait in the executor's queue until a
	 * thread is free, so many slow downloads delay later image loads.
	 */
	private ExecutorService threadPool;
	/**
	 * Lazily created shared instance; getInstance is the only place that assigns it.
	 */
	private static RequestManager instance;
	/**
	 * The response handlers whose last message is not handled yet. loopj holds a handler only weakly while its
	 * messages wait for the main thread, and drops the answer of one that has been collected meanwhile.
	 */
	static final Set<AsyncHttpResponseHandler> unanswered = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Private, so the only instance is the one getInstance creates, together with its Handler and
	 * pool.
	 */
	private RequestManager() {

		// Binds to the Looper of the constructing thread; on a thread without one this constructor
		// throws, and getInstance then fails.
		handler = new Handler(handlerCallback);
		// Only loadImage uses this pool. sendRequest hands its work to AsyncHttpClient instead.
		threadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns the single shared instance and creates it the first time. The null test is repeated
	 * inside the class lock so that a thread which waited for the lock does not build a second
	 * instance after another thread has just built one.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					synchronized (RequestManager.class) {
						instance = new RequestManager();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Posts one request described by param and reports its outcome to listener. The flag in param
	 * selects both the fields sent and how the reply is parsed. With no network, onFailure runs
	 * synchronously before this method returns; otherwise the result comes later through loopj's
	 * callbacks. A payload of the wrong class for its flag makes buildParams throw
	 * ClassCastException here, before anything is sent.
	 */
	public void sendRequest(final RequestParam param,
			final ResultListener listener) {
		// A new client for each call, so the timeout and any other setting apply only to this one
		// request.
		AsyncHttpClient client = new AsyncHttpClient();
		// 30 * 1000 milliseconds gives a 30-second timeout; loopj reports a request that runs past
		// it through onFailure.
		client.setTimeout(30 * 1000);
		// Kept final so the anonymous handler can still read string resources when the request
		// fails later.
		final Context context = param.getContext();
		// Connectivity is checked once, before posting; a connection lost afterwards shows up as
		// loopj's onFailure instead.
		if (NetworkUtil.isNetworkAvailable(param.getContext())) {
			// The context is passed to loopj so that the request is recorded under it, which
			// loopj's cancelRequests for a context relies on.
			client.post(param.getContext(), param.getUrl(), buildParams(param),
					new AsyncHttpResponseHandler() {
						{
							// Runs in the handler's instance initializer, before post can queue
							// any work, so the handler is strongly held from the moment it exists.
							unanswered.add(this);
						}

						@Override
						public void onFinish() {
							// loopj sends its finish message after the success or failure message,
							// so removing the handler here releases it only once its answer has
							// been delivered.
							unanswered.remove(this);
						}

						@Override
						public void onFailure(Throwable throwable, String error) {
							
							Logger.info("error:"+error+throwable.toString());
							Logger.info("throwable"+throwable.toString());
							
							listener.onFailure(context.getResources()
									.getString(R.string.connet_host_fail));
						}

						@Override
						public void onSuccess(String data) {
							Logger.info("result:" + data);
							handleResponse(param.getFlag(), listener, data);
						}
					});
		} else {
			// Offline case: the listener gets the same text as for a transport failure,
			// synchronously, and no response handler is created or registered in the set above.
			listener.onFailure(context.getResources().getString(
					R.string.connet_host_fail));
		}
	}

	/**
	 * Delivers the Bitmap for url to listener from the first of three sources that has it:
	 * BitmapCache in memory, ImageFileSaver on disk, then the network through downloadImage. Only
	 * a memory hit calls onSuccess synchronously on the caller's thread; every other outcome is
	 * posted to handler as a Message and handled in handleMessage.
	 */
	public void loadImage(final String url, final Context context,
			final ResultListener listener) {
		// Checked on the caller's thread because the lookup needs no I/O; a hit skips the pool
		// entirely.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
		Logger.debug("MemoryCache:" + bitmap);

		if (bitmap == null) {
			// The disk read and the download both block, so they run on a pool thread, never the
			// caller's.
			threadPool.submit(new Runnable() {

				@Override
				public void run() {
					// Each task gets its own Message and map; the pool thread only fills and sends
					// them, and handleMessage makes the listener call on the handler's thread.
					Message message = new Message();
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("object", listener);
					// A file-cache hit is not copied into BitmapCache here, so the next call for
					// the same url reads the file again.
					Bitmap bitmap = ImageFileSaver.getInstance().getBitmap(url);
					Logger.debug("FileCachec:" + bitmap);
					if (bitmap == null) {
						// Connectivity is tested only when both caches miss, so cached images
						// still load offline.
						if (NetworkUtil.isNetworkAvailable(context)) {
							// downloadImage builds and sends its own Message, so on this branch
							// the message and map created above are never sent.
							downloadImage(url, context, listener);
						} else {
							message.what = MSG_FAILURE;
							hashMap.put("message", context.getResources()
									.getString(R.string.connet_host_fail));
							message.obj = hashMap;
							handler.sendMessage(message);
						}
					} else {
						message.what = MSG_SUCCESS;
						hashMap.put("message", bitmap);
						message.obj = hashMap;
						handler.sendMessage(message);
					}
				}
			});
		} else {
			// Memory hit: the listener runs before loadImage returns, unlike every other path in
			// this method.
			listener.onSuccess(bitmap);
		}
	}

	/**
	 * Runs on a pool thread and sends exactly one Message, success or failure, on every path,
	 * including exceptions. It fetches with GET, accepts only status 200, decodes the image at a
	 * reduced size, and stores it in both BitmapCache and ImageDiskCache before reporting it.
	 */
	private void downloadImage(final String url, final Context context,
			final ResultListener listener) {

		URL requestURL;
		Message message = new Message();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("object", listener);
		// Any exception, from a malformed url to a failed read or decode, lands in the catch below
		// and becomes a failure message, so the listener is always answered.
		try {
			requestURL = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) requestURL
					.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect timeout is set, 6 * 1000 ms or 6 seconds; reading the body has no
			// timeout of its own here.
			conn.setConnectTimeout(6 * 1000);

			// Any status other than 200 is reported as a failure without the body being read.
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();

				// The whole body is buffered in memory so that it can be decoded twice: once for
				// bounds and once for pixels.
				byte[] data = readStream(inputStream);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// In this mode decodeByteArray only fills outWidth and outHeight in options, which
				// calculateInSampleSize reads next.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);// 不会返回新的bitmap,否则内存不够
				// The bounds read above go to calculateInSampleSize with a target of 480 by 800;
				// BitmapFactory divides each side by the resulting inSampleSize, so a value of 2
				// decodes a 1080 by 1920 image at 540 by 960.
				options.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(
						options, 480, 800);
				// Must be cleared, or the second decode would again return only bounds and bitmap
				// would be null.
				options.inJustDecodeBounds = false;

				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);

				// decodeByteArray returns null when the bytes are not an image it can decode,
				// which ends in the failure branch.
				if (bitmap != null) {
					// Stored under the url string, the same key loadImage looks up first, so the
					// next call for this url is a memory hit.
					BitmapCache.getInstance().putBitmap(url, bitmap);
					// Saved through ImageDiskCache, while loadImage reads the file cache through
					// ImageFileSaver.
					ImageDiskCache.getInstance().saveBitmap(bitmap, url);
					Logger.debug("获取图片成功");
					hashMap.put("message", bitmap);
					message.what = MSG_SUCCESS;
					message.obj = hashMap;
					handler.sendMessage(message);
				} else {
					// On the handler path the failure text is this fixed string rather than a
					// string resource.
					hashMap.put("message", "下载图片失败");
					message.what = MSG_FAILURE;
					message.obj = hashMap;
					handler.sendMessage(message);
				}
			} else {
				hashMap.put("message", "下载图片失败");
				message.what = MSG_FAILURE;
				message.obj = hashMap;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			// Same failure text as the non-200 branch; the exception itself goes only to the stack
			// trace.
			hashMap.put("message", "下载图片失败");
			message.what = MSG_FAILURE;
			message.obj = hashMap;
			handler.sendMessage(message);

			e.printStackTrace();
		}

	}

	/**
	 * Copies the stream into memory in 1 KB reads until read returns -1, then closes both streams.
	 * The returned array is as long as the whole body, with no upper limit.
	 */
	private byte[] readStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		// Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
		// returns everything written.
		baos.close();
		inputStream.close();
		return baos.toByteArray();
	}

	/**
	 * Downloads url into one fixed file under SharedState.videoDir and returns its path, or null
	 * if anything failed. It blocks the caller for the whole transfer and opens the connection on
	 * the calling thread, so it belongs off the main thread. Each call overwrites the same file.
	 */
	public String downloadVideo(String url) {

		InputStream is = null;
		OutputStream os = null;
		String filename = null;
		String backString = null;
		// mkdirs also creates missing parent directories; its result is not checked, so a failure
		// to create them surfaces as an exception from FileOutputStream below.
		File fileroot = new File(SharedState.videoDir);
		if (!fileroot.exists()) {
			fileroot.mkdirs();
		}
		File file = new File(fileroot, "vedio.mp4");
		// The returned path joins videoDir and the name with no separator, whereas the File above
		// inserts one; the two name the same file when videoDir ends with a separator.
		filename = SharedState.videoDir + "vedio.mp4";
		try {
			// Opening the output first truncates any earlier video, even if the download then
			// fails.
			os = new FileOutputStream(file);
			URL requestURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) requestURL
					.openConnection();
			conn.setDoInput(true);
			// No status check: for an error status, getInputStream throws and the method ends in
			// the catch with a null result.
			conn.connect();
			is = conn.getInputStream();
			// 4 KB chunks go straight to the file, so memory use does not grow with the size of
			// the video.
			byte data[] = new byte[4096];
			int count;
			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}
			// Set only after the loop ends normally, so any exception leaves the return value
			// null.
			backString = filename;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the file stream is closed here; the connection's input stream is left as it is.
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return backString;

	}

	// 按请求的flag组装请求参数
	private RequestParams buildParams(RequestParam param) {
		// Converts the request's payload to form fields according to its flag. Every flag with a
		// case, except 0, 1, 2, 26 and 41, first adds the stored access_token and usid through
		// addAuthParams. Each case casts getParams() to the class it expects, so a mismatched
		// payload throws ClassCastException and the request is never posted.
		RequestParams params = new RequestParams();
		switch (param.getFlag()) {

		// The payload itself must be a String, sent as mobile; flag 41 sends the same single
		// field.
		case 0:
			String tel = (String) param.getParams();
			params.put("mobile", tel);
			break;

		// 注册
		case 1:
			// Sends six registration fields from a RegisterInfo, with no credentials added.
			RegisterInfo info_ri = (RegisterInfo) param.getParams();
			params.put("mobile", info_ri.getMobile());
			params.put("password", info_ri.getPassword());
			params.put("code", info_ri.getCode());
			params.put("invite_mobile", info_ri.getInvite_mobile());
			params.put("lfid", info_ri.getLfid());
			params.put("type", info_ri.getType());
			break;

		// 登录
		case 2:
			// Login sends only mobile and password, also without credentials.
			RegisterInfo info_login = (RegisterInfo) param.getParams();
			params.put("mobile", info_login.getMobile());
			params.put("password", info_login.getPassword());
			break;

		// Flag 3 and flags 4, 20, 21, 24, 28, 29, 30, 33, 40, 44, 48, 49, 55 and 57 send only the
		// credentials, so their requests differ only in url.
		case 3:// 账户信息
			addAuthParams(param.getContext(), params);
			break;

		case 4:
			addAuthParams(param.getContext(), params);
			break;
		case 5:// 费率
			addAuthParams(param.getContext(), params);
			// Flags 5 and 6 send the same single lfid field from a RegisterInfo.
			RegisterInfo info_rate = (RegisterInfo) param.getParams();
			params.put("lfid", info_rate.getLfid());
			break;
		case 6:
			addAuthParams(param.getContext(), params);
			RegisterInfo info_level = (RegisterInfo) param.getParams();
			params.put("lfid", info_level.getLfid());
			break;
		case 7:
			addAuthParams(param.getContext(), params);
			// Flag 7 reads the URL getters for logo and background, while flag 35 reads getLogo
			// and getBackground on the same ShopInfo class.
			ShopInfo shopInfo = (ShopInfo) param.getParams();
			params.put("name", shopInfo.getName());
			params.put("weixin", shopInfo.getWeixin());
			params.put("logo", shopInfo.getLogoURL());
			params.put("background", shopInfo.getBackgroundURL());
			break;
		case 8:
			addAuthParams(param.getContext(), params);
			GoodListInfo goodListInfo = (GoodListInfo) param.getParams();
			// Size variants go as a single form field holding a JSON array; the TypeToken fixes
			// the element type, so a list of two GoodSize entries becomes a two-element JSON array
			// string.
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<GoodSize>>() {
			}.getType();
			String size = gson.toJson(goodListInfo.getSize(), type);
			params.put("name", goodListInfo.getName());
			params.put("desc", goodListInfo.getDesc());
			params.put("size", size);
			// Flag 8 sends the payload's getId as gcid; flag 32 sends getId as gid and getGcid as
			// gcid.
			params.put("gcid", goodListInfo.getId());
			params.put("status", goodListInfo.getStatus());
			params.put("thumb", goodListInfo.getThumb());
			params.put("img", goodListInfo.getImg());
			params.put("market_price", goodListInfo.getMarket_price());
			break;
		case 9:
			addAuthParams(param.getContext(), params);
			GoodListInfo goodListInfo1 = (GoodListInfo) param.getParams();
			params.put("status", goodListInfo1.getStatus());
			// p carries the page number here and in the other paged cases; flag 52 fills it from
			// getPage.
			params.put("p", goodListInfo1.getP());
			break;

		case 10:
			addAuthParams(param.getContext(), params);
			// The key spelling differs by flag: keywords here and in 13 and 71, keyword in 52, 66,
			// 67 and 72.
			Order_baseInfo order_baseInfo = (Order_baseInfo) param.getParams();
			params.put("status", order_baseInfo.getStatus());
			params.put("p", order_baseInfo.getP());
			params.put("type", order_baseInfo.getType());
			params.put("keywords", order_baseInfo.getKeywords());
			break;

		case 11:// 商家订单详情
			addAuthParams(param.getContext(), params);
			// Flags 11, 14, 65 and 69 send only sn from an Order_baseInfo besides the credentials.
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 12:
			addAuthParams(param.getContext(), params);
			Order_baseInfo order_baseInfo2 = (Order_baseInfo) param.getParams();
			params.put("money", order_baseInfo2.getMoney());
			params.put("message", order_baseInfo2.getMessage());
			params.put("ptid", order_baseInfo2.getPtid());
			params.put("name", order_baseInfo2.getName());
			break;
		case 13:
			addAuthParams(param.getContext(), params);
			Order_baseInfo order_baseInfo3 = (Order_baseInfo) param.getParams();
			params.put("status", order_baseInfo3.getStatus());
			params.put("keywords", order_baseInfo3.getKeywords());
			params.put("p", order_baseInfo3.getP());
			break;

		case 14:
			addAuthParams(param.getContext(), params);
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 15:
			addAuthParams(param.getContext(), params);
			// Flag 15 sends only type, read from an IncomeInfo payload.
			params.put("type", ((IncomeInfo) param.getParams()).getType());
			break;
		case 16:
			addAuthParams(param.getContext(), params);
			Account_cashInfo account_cashInfo = (Account_cashInfo) param
					.getParams();
			// Flag 16 sends paging and filter fields; flag 17 uses the same payload class but
			// sends money instead of status and p.
			params.put("ptid", account_cashInfo.getPtid());
			params.put("ctid", account_cashInfo.getCtid());
			params.put("status", account_cashInfo.getStatus());
			params.put("p", account_cashInfo.getP());
			break;

		case 17:
			addAuthParams(param.getContext(), params);
			Account_cashInfo account_cashInfo2 = (Account_cashInfo) param
					.getParams();
			params.put("ptid", account_cashInfo2.getPtid());
			params.put("ctid", account_cashInfo2.getCtid());
			params.put("money", account_cashInfo2.getMoney());
			break;
		case 18:
			addAuthParams(param.getContext(), params);
			PayParams payParams = (PayParams) param.getParams();
			params.put("mobile", payParams.getMobile());
			params.put("order_sn", payParams.getOrder_sn());
			// Appending "" turns the order type into a String for the form; flags 19 and 63 do the
			// same.
			params.put("order_type", payParams.getOrder_type() + "");
			break;
		case 19:
			addAuthParams(param.getContext(), params);
			// Flags 19 and 63 send the same nine card and order fields from a PayParams.
			PayParams payParams1 = (PayParams) param.getParams();
			params.put("mobile", payParams1.getMobile());
			params.put("order_sn", payParams1.getOrder_sn());
			params.put("order_type", payParams1.getOrder_type() + "");
			params.put("credit_no", payParams1.getCredit_no());
			// credit_time takes the value of getCredit_year, here and in flag 63.
			params.put("credit_time", payParams1.getCredit_year());
			params.put("credit_cvv", payParams1.getCredit_cvv());
			params.put("card_no", payParams1.getCard_no());
			params.put("name", payParams1.getCard_name());
			params.put("code", payParams1.getCode());
			break;
		case 20:
			addAuthParams(param.getContext(), params);
			break;

		case 21:
			addAuthParams(param.getContext(), params);
			break;

		case 22:// 版本更新
			addAuthParams(param.getContext(), params);
			params.put("version_code",
					((UpdataAppParams) param.getParams()).getVersion_code());
			// os comes from AppConfig.apiVersion, not from the payload.
			params.put("os", AppConfig.apiVersion);
			break;

		case 23:// 上传文件
			addAuthParams(param.getContext(), params);
			UploadFile uploadFile = (UploadFile) param.getParams();
			params.put("type", uploadFile.getType() + "");
			try {
				// RequestParams.put with a File throws FileNotFoundException when the file is
				// missing; the catch only logs, so the request still goes out with type but no
				// file.
				params.put("file", uploadFile.getFile());
			} catch (FileNotFoundException e) {
				Logger.info("上传的文件没有找到");
				e.printStackTrace();
			}
			break;

		case 24:
			addAuthParams(param.getContext(), params);
			break;

		case 25:
			addAuthParams(param.getContext(), params);
			RegisterInfo lower_merchant = (RegisterInfo) param.getParams();
			params.put("lfid", lower_merchant.getLfid());
			params.put("p", lower_merchant.getP());
			break;
		case 26:
			// Password reset sends mobile, code and password with no credentials.
			RegisterInfo reset_password = (RegisterInfo) param.getParams();
			params.put("mobile", reset_password.getMobile());
			params.put("code", reset_password.getCode());
			params.put("password", reset_password.getPassword());
			break;
		case 27:
			addAuthParams(param.getContext(), params);
			// Sends eleven identity and bank fields from an ImproveInformation; card_back is read
			// through getCard__back.
			ImproveInformation improveInformation = (ImproveInformation) param
					.getParams();
			params.put("name", improveInformation.getName());
			params.put("card_no", improveInformation.getCard_no());
			params.put("bank", improveInformation.getBank());
			params.put("bank_name", improveInformation.getBank_name());
			params.put("bank_no", improveInformation.getBank_no());
			params.put("bank_address", improveInformation.getBank_address());
			params.put("card_front", improveInformation.getCard_front());
			params.put("card_back", improveInformation.getCard__back());
			params.put("card_hand", improveInformation.getCard_hand());
			params.put("bank_hand", improveInformation.getBank_hand());
			params.put("video", improveInformation.getVideo());
			break;
		case 28:
			addAuthParams(param.getContext(), params);
			break;
		case 29:
			addAuthParams(param.getContext(), params);
			break;
		case 30:
			addAuthParams(param.getContext(), params);
			break;
		case 31:
			addAuthParams(param.getContext(), params);
			GoodListInfo goodet = (GoodListInfo) param.getParams();
			params.put("gid", goodet.getId());
			break;
		case 32:
			addAuthParams(param.getContext(), params);
			GoodListInfo editGood = (GoodListInfo) param.getParams();
			params.put("gid", editGood.getId());
			params.put("img", editGood.getImg());
			params.put("name", editGood.getName());
			Gson gson1 = new Gson();
			Type type1 = new TypeToken<ArrayList<GoodSize>>() {
			}.getType();
			String size1 = gson1.toJson(editGood.getSize(), type1);
			params.put("size", size1);
			params.put("desc", editGood.getDesc());
			// Unlike flag 8, this also sends price and gid.
			params.put("price", editGood.getPrice());
			params.put("gcid", editGood.getGcid());
			params.put("status", editGood.getStatus());
			params.put("thumb", editGood.getThumb());
			params.put("market_price", editGood.getMarket_price());
			break;
		case 33:
			addAuthParams(param.getContext(), params);
			break;
		case 34:
			addAuthParams(param.getContext(), params);
			// Flag 34 sends content, mobile and type from a FeedBack.
			FeedBack feedBack = (FeedBack) param.getParams();
			params.put("content", feedBack.getContent());
			params.put("mobile", feedBack.getMobile());
			params.put("type", feedBack.getType());
			break;

		case 35:
			addAuthParams(param.getContext(), params);
			ShopInfo edit_shop = (ShopInfo) param.getParams();
			params.put("name", edit_shop.getName());
			params.put("weixin", edit_shop.getWeixin());
			params.put("logo", edit_shop.getLogo());
			params.put("background", edit_shop.getBackground());
			params.put("province", edit_shop.getProvince());
			params.put("city", edit_shop.getCity());
			params.put("area", edit_shop.getArea());
			params.put("address", edit_shop.getAddress());
			params.put("order_close_time", edit_shop.getOrder_close_time());
			// commission_rate_total is sent only when market_status is 1; for 0 or any other value
			// the field is left out, while market_status itself is always sent as text, for
			// example "0".
			if (edit_shop.getMarket_status() == 1) {

				// All three rates are logged, but only the total is sent.
				Logger.debug("commission_rate_total="
						+ edit_shop.getCommission_rate_total());
				Logger.debug("commission_rate_zj="
						+ edit_shop.getCommission_rate_zj());
				Logger.debug("commission_rate_cj="
						+ edit_shop.getCommission_rate_cj());

				params.put("commission_rate_total",
						edit_shop.getCommission_rate_total() + "");
			}
			Logger.debug("market_status=" + edit_shop.getMarket_status());
			params.put("market_status", edit_shop.getMarket_status() + "");
			break;

		// 获取文章详情
		case 36:

			addAuthParams(param.getContext(), params);
			// Flag 36 sends a single skey from a ContentData.
			params.put("skey", ((ContentData) param.getParams()).getSkey());

			break;
		case 37:
			addAuthParams(param.getContext(), params);
			Account_cashInfo account_cashInfo3 = (Account_cashInfo) param
					.getParams();
			// Flags 37 and 38 send the same ctid and money fields from an Account_cashInfo.
			params.put("ctid", account_cashInfo3.getCtid());
			params.put("money", account_cashInfo3.getMoney());
			break;
		case 38:
			addAuthParams(param.getContext(), params);
			Account_cashInfo account_cashInfo4 = (Account_cashInfo) param
					.getParams();
			params.put("ctid", account_cashInfo4.getCtid());
			params.put("money", account_cashInfo4.getMoney());
			break;
		case 39:

			addAuthParams(param.getContext(), params);
			// Flag 39 adds a fixed class value of "1" to the credentials.
			params.put("class", "1");
		break;
		// 获取银行卡列表
		case 40:

			addAuthParams(param.getContext(), params);

			break;
		case 41:
			// Flag 41 sends only the phone number, with no credentials, like flag 0.
			String mobile = (String) param.getParams();
			params.put("mobile", mobile);

			break;
		case 44:
			addAuthParams(param.getContext(), params);
			break;
		case 45:
			addAuthParams(param.getContext(), params);
			// Flags 45, 46 and 47 each send the String payload as upid.
			String upid = (String) param.getParams();
			params.put("upid", upid);
			break;
		case 46:
			addAuthParams(param.getContext(), params);
			String upid1 = (String) param.getParams();
			params.put("upid", upid1);
			break;
		case 47:
			addAuthParams(param.getContext(), params);
			String upid2 = (String) param.getParams();
			params.put("upid", upid2);
			break;
		case 48:
			addAuthParams(param.getContext(), params);
			break;

		case 49:
			addAuthParams(param.getContext(), params);
			break;
		case 50:
			addAuthParams(param.getContext(), params);
			// Flag 50 sends the two logistics fields from a Logistics_noInfo.
			Logistics_noInfo onParam = (Logistics_noInfo) param.getParams();
			params.put("logistics", onParam.getLogistics());
			params.put("logistics_no", onParam.getLogistics_no());
			break;
		case 51:
			addAuthParams(param.getContext(), params);
			// Flag 51 sends sn in addition to the two logistics fields of flag 50.
			sendInfo sendinfo = (sendInfo) param.getParams();
			params.put("sn", sendinfo.getSn());
			params.put("logistics", sendinfo.getLogistics());
			params.put("logistics_no", sendinfo.getLogistics_no());
			break;
		case 52:
			addAuthParams(param.getContext(), params);
			// Flag 52 sends type, area_id, page and keyword from a LowUser.
			LowUser lowUser = (LowUser) param.getParams();
			params.put("type", lowUser.getType());
			params.put("area_id", lowUser.getArea_id());
			params.put("p", lowUser.getPage());
			params.put("keyword", lowUser.getKeyword());
			break;
		case 55:
			addAuthParams(param.getContext(), params);
			break;
		case 56:
			addAuthParams(param.getContext(), params);
			// Sends fourteen fields from an AddChild, including a password and bank details,
			// alongside the caller's own credentials.
			AddChild child = (AddChild) param.getParams();
			params.put("mobile", child.getMobile());
			params.put("password", child.getPassword());
			params.put("code", child.getCode());
			params.put("lfid", child.getLfid());
			params.put("name", child.getName());
			params.put("card_no", child.getCard());
			params.put("bank", child.getBank());
			params.put("bank_name", child.getBank_name());
			params.put("bank_no", child.getBank_no());
			params.put("bank_address", child.getBank_address());
			params.put("card_front", child.getCard_front());
			params.put("card_back", child.getCard_back());
			params.put("card_hand", child.getCard_hand());
			params.put("video", child.getVideo());
			break;
		case 57:
			addAuthParams(param.getContext(), params);
			break;
		case 58:
			addAuthParams(param.getContext(), params);
			// Flag 58 sends four fields from a PaySmsInfo; flag 64 uses the same class with more
			// fields.
			PaySmsInfo paySms = (PaySmsInfo) param.getParams();
			params.put("mobile", paySms.getMobile());
			params.put("order_sn", paySms.getOrder_sn());
			params.put("credit_no", paySms.getCredit_no());
			params.put("money", paySms.getMoney());
			break;
		case 59:
			addAuthParams(param.getContext(), params);
			// Flag 59 sends the String payload as headpic, and flag 60 sends it as id.
			params.put("headpic", (String) param.getParams());
			break;
		case 60:
			addAuthParams(param.getContext(), params);
			params.put("id", (String) param.getParams());
			break;
		case 61:
			addAuthParams(param.getContext(), params);
			// Flag 61 sends six order fields from an AddNewOrder.
			AddNewOrder addInfo = (AddNewOrder) param.getParams();
			params.put("money", addInfo.getMoney());
			params.put("c_order_sn", addInfo.getC_order_sn());
			params.put("ptid", addInfo.getPtid());
			params.put("payment", addInfo.getPayment());
			params.put("name", addInfo.getName());
			params.put("sms_mobile", addInfo.getSms_mobile());
			break;
		case 62:
			addAuthParams(param.getContext(), params);
			UpdateOrderInfo updateInfo = (UpdateOrderInfo)param.getParams();
			// order_sn comes from getSn, and mai_safe_trade comes from getMaia_safe_trade.
			params.put("order_sn", updateInfo.getSn());
			params.put("mai_name", updateInfo.getMai_name());
			params.put("mai_mobile", updateInfo.getMai_mobile());
			params.put("mai_address", updateInfo.getMai_address());
			params.put("mai_fetch_type", updateInfo.getMai_fetch_type());
			params.put("mai_safe_trade", updateInfo.getMaia_safe_trade());
			break;
		case 63:
			addAuthParams(param.getContext(), params);
			PayParams newpayParams = (PayParams) param.getParams();
			params.put("mobile", newpayParams.getMobile());
			params.put("order_sn", newpayParams.getOrder_sn());
			params.put("order_type", newpayParams.getOrder_type() + "");
			params.put("credit_no", newpayParams.getCredit_no());
			params.put("credit_time", newpayParams.getCredit_year());
			params.put("credit_cvv", newpayParams.getCredit_cvv());
			params.put("card_no", newpayParams.getCard_no());
			params.put("name", newpayParams.getCard_name());
			params.put("code", newpayParams.getCode());
			break;
		case 64:
			addAuthParams(param.getContext(), params);
			// Flag 64 reads credit_time from getCredit_tiem and sends order_type without the ""
			// conversion used in 18, 19 and 63.
			PaySmsInfo paysms = (PaySmsInfo) param.getParams();
			params.put("order_sn",paysms.getOrder_sn());
			params.put("order_type", paysms.getOrder_type());
			params.put("credit_no", paysms.getCredit_no());
			params.put("credit_time", paysms.getCredit_tiem());
			params.put("credit_cvv", paysms.getCredit_cvv());
			params.put("mobile", paysms.getMobile());
			params.put("card_no", paysms.getCard_no());
			params.put("name", paysms.getName());
			params.put("money", paysms.getMoney());
			break;
		case 65:
			addAuthParams(param.getContext(), params);
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 66:
			addAuthParams(param.getContext(), params);
			// Flags 66 and 67 send identical type, keyword and p fields from an Order_baseInfo.
			Order_baseInfo split_info = (Order_baseInfo) param.getParams();
			params.put("type", split_info.getType());
			params.put("keyword", split_info.getKeywords());
			params.put("p", split_info.getP());
			break;
		case 67:
			addAuthParams(param.getContext(), params);
			Order_baseInfo commssion_info = (Order_baseInfo) param.getParams();
			params.put("type", commssion_info.getType());
			params.put("keyword", commssion_info.getKeywords());
			params.put("p", commssion_info.getP());
			break;
		case 68:
			addAuthParams(param.getContext(), params);
			Order_baseInfo bill_info = (Order_baseInfo) param.getParams();
			// Flag 68 sends status and p only.
			params.put("status", bill_info.getStatus());
			params.put("p", bill_info.getP());
			break;
		case 69:
			addAuthParams(param.getContext(), params);
			params.put("sn", ((Order_baseInfo) param.getParams()).getSn());
			break;
		case 70:
			addAuthParams(param.getContext(), params);
			GoodListInfo goodListInfo2 = (GoodListInfo) param.getParams();
			// Flag 70 sends gid and status only.
			params.put("gid", goodListInfo2.getId());
			params.put("status", goodListInfo2.getStatus());
			break;
		case 71:
			addAuthParams(param.getContext(), params);
			MyBranchOfficeParam myBranchOfficeParam = (MyBranchOfficeParam) param.getParams();
			params.put("status", myBranchOfficeParam.getStatus());
			params.put("lfid", myBranchOfficeParam.getLfid());
			params.put("keywords",myBranchOfficeParam.getKeywords());
			// The page number is appended to "" so that it is sent as text; flags 72, 73 and 74 do
			// the same.
			params.put("p",myBranchOfficeParam.getP()+"");
			break;
		case 72:
			addAuthParams(param.getContext(), params);
			MyBranchOfficeParam myCustomerParam = (MyBranchOfficeParam) param.getParams();
			params.put("status", myCustomerParam.getStatus());
			params.put("p", myCustomerParam.getP()+"");
			params.put("keyword",myCustomerParam.getKeywords());
			break;
		case 73:
			addAuthParams(param.getContext(), params);
			// The payload must be an Integer; a null payload throws NullPointerException when it
			// is unboxed.
			int pageid = (Integer) param.getParams();
			params.put("p", pageid+"");
			break;
		case 74:
			addAuthParams(param.getContext(), params);
			HigherLevelGoodParam user_account = (HigherLevelGoodParam) param.getParams();
			// Both values are appended to "" so that they are sent as text.
			params.put("from_usid", user_account.getFrom_usid() + "");
			params.put("p", user_account.getP() + "");
			break;
		// A flag with no case returns an empty form, without credentials.
		default:
			break;
		}

		// Only the url is logged, never the field values.
		Logger.info("url=" + param.getUrl());

		return params;
	}

	// 按请求的flag把返回的JSON解析成对应的对象
	private void handleResponse(int flag, ResultListener listener, String result) {
		// Parses the reply body with the Gson type chosen by flag and calls the listener once for
		// each flag that has a case. Each envelope exposes getResult(), and only code 10000 means
		// success: the listener then gets the flag's payload (a data object, a list, one field,
		// the server's msg or fixed text); otherwise it gets the server's msg. Only
		// JsonSyntaxException is caught; other exceptions, such as a NullPointerException when a
		// body parses to null or lacks result or data, propagate out of this method.
		Gson gson = new Gson();
		switch (flag) {
		// Flags whose reply carries no data are parsed as RcodeInfo and pass on the server's msg
		// in both outcomes; code 10000 with msg "ok" gives onSuccess("ok"). Flags 1, 7 and 8 put
		// fixed text in its place on success.
		case 0:
			Type type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				// Any code other than 10000, whatever its value, is treated as a failure.
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				// A malformed body gets the same network-check text in every case's catch, not a
				// parse message.
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 1:// 注册
			Type type1 = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type1);
				ResultInfo resultInfo = info.getResult();
				if (resultInfo.getCode() == 10000) {
					listener.onSuccess("注册成功");
				} else {
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 2:// 登录

			// type is declared in case 0 and reassigned from here on, so each case's TypeToken
			// replaces the one before it within the switch.
			type = new TypeToken<LoginInfo>() {
			}.getType();
			try {
				LoginInfo infoLogin = gson.fromJson(result, type);
				ResultInfo resultInfo = infoLogin.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.debug("login_success:" + infoLogin.getData());
					// The parsed data object is passed on unchanged; flag 27 parses the same
					// LoginInfo shape and does the same.
					listener.onSuccess(infoLogin.getData());
				} else {
					Logger.debug("login_failure:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 3:// 账户信息

			type = new TypeToken<Account_Info>() {
			}.getType();
			try {
				Account_Info info_ui = gson.fromJson(result, type);
				ResultInfo resultInfo = info_ui.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("Account_Info:" + info_ui.getData());
					// Flags 3, 4, 5, 11, 12, 14, 21, 22, 23 and 28 pass the whole data object,
					// each of its own type.
					listener.onSuccess(info_ui.getData());
				} else {
					Logger.info("Account_Info:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 4:
			type = new TypeToken<RelationInfo>() {
			}.getType();
			try {
				RelationInfo info_ri = gson.fromJson(result, type);
				ResultInfo resultInfo = info_ri.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + info_ri.getData());
					listener.onSuccess(info_ri.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 5:// 费率
			type = new TypeToken<RateInfo>() {
			}.getType();
			try {
				RateInfo rateInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = rateInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + rateInfo.getData());
					listener.onSuccess(rateInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 6:

			type = new TypeToken<UpgradeInfo>() {
			}.getType();
			try {
				UpgradeInfo upgradeInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = upgradeInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + upgradeInfo.getData().getSn());
					// Flag 6 passes only the sn of its data rather than the whole object.
					listener.onSuccess(upgradeInfo.getData().getSn());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 7:// 添加店铺
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					Logger.debug("添加店铺成功" + info.getResult().getMsg());
					// The fixed success text replaces the server's msg, which is only logged.
					listener.onSuccess("创建成功");
				} else {
					listener.onFailure(info.getResult().getMsg());
					Logger.debug("添加店铺失败" + info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 8:// 添加商品
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess("添加成功");
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 9:// 请求商品列表
			type = new TypeToken<GoodsInfo>() {
			}.getType();
			try {
				GoodsInfo goodsInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = goodsInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + goodsInfo.getData());
					listener.onSuccess(goodsInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
				} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 10:// 请求订单列表
			type = new TypeToken<OrderShopListInfo>() {
			}.getType();
			try {
				OrderShopListInfo orderListInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = orderListInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + orderListInfo.getData().getList());
					// List flags such as 10, 13, 16, 20 and 24 unwrap data and pass only its list,
					// so the listener receives the list itself.
					listener.onSuccess(orderListInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 11:// 订单详情
			type = new TypeToken<OrderShopInfo>() {
			}.getType();
			try {
				OrderShopInfo orderShopInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = orderShopInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + orderShopInfo.getData());
					listener.onSuccess(orderShopInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 12:
			type = new TypeToken<AddOrderFTFInfo>() {
			}.getType();
			try {
				AddOrderFTFInfo addOrderFTFInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = addOrderFTFInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + addOrderFTFInfo.getData());
					listener.onSuccess(addOrderFTFInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 13:
			type = new TypeToken<OrderListInfo>() {
			}.getType();
			try {
				OrderListInfo orderListInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = orderListInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					listener.onSuccess(orderListInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 14:
			type = new TypeToken<OrderFtfInfo>() {
			}.getType();
			try {
				OrderFtfInfo orderFtfInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = orderFtfInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + orderFtfInfo.getData());
					listener.onSuccess(orderFtfInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 16://提现列表
			type = new TypeToken<CashListInfo>() {
			}.getType();
			try {
				CashListInfo cashListInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = cashListInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					// Flag 16 passes the list inside data, like flag 13.
					listener.onSuccess(cashListInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 17:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 18:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 19:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 20:
			type = new TypeToken<PayInfo>() {
			}.getType();
			try {
				PayInfo payInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = payInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + payInfo.getData());
					// Only data is logged, but only its list is passed on.
					listener.onSuccess(payInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 21:
			type = new TypeToken<CashInfo>() {
			}.getType();
			try {
				CashInfo cashInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = cashInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + cashInfo.getData());
					listener.onSuccess(cashInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 22://版本更新
			type = new TypeToken<UpdataAppInfo>() {
			}.getType();
			try {
				UpdataAppInfo updataAppInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = updataAppInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + updataAppInfo.getData());
					listener.onSuccess(updataAppInfo.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 23://上传文件
			type = new TypeToken<FileInfo>() {
			}.getType();
			try {
				FileInfo fileInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = fileInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.debug("上传文件成功:" + fileInfo.getData());
					// The data from the upload reply is passed on as it is.
					listener.onSuccess(fileInfo.getData());
				} else {
					Logger.info("上传文件失败:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 24:
			type = new TypeToken<RelationData>() {
			}.getType();
			try {
				RelationData relationData = gson.fromJson(result, type);
				ResultInfo resultInfo = relationData.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + relationData.getData().getList());
					listener.onSuccess(relationData.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 25:
			type = new TypeToken<LowerMerchantInfo>() {
			}.getType();
			try {
				LowerMerchantInfo lowerMerchantInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = lowerMerchantInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + lowerMerchantInfo.getData().getList());
					// Flag 25 passes the list inside data.
					listener.onSuccess(lowerMerchantInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 26:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 27:
			// Flag 27 parses the reply as LoginInfo, the same shape as login, and passes its data
			// on.
			type = new TypeToken<LoginInfo>() {
			}.getType();
			try {
				LoginInfo userinfo = gson.fromJson(result, type);
				ResultInfo resultInfo = userinfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.debug("login_success:" + userinfo.getData());
					listener.onSuccess(userinfo.getData());
				} else {
					Logger.debug("login_failure:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}

			break;
		case 28:
			type = new TypeToken<Shop>() {
			}.getType();
			try {
				Shop shop = gson.fromJson(result, type);
				ResultInfo resultInfo = shop.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + shop.getData());
					listener.onSuccess(shop.getData());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}

			break;

		case 30:
			type = new TypeToken<Level_free>() {
			}.getType();
			try {
				Level_free level_free = gson.fromJson(result, type);
				ResultInfo resultInfo = level_free.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + level_free.getData().getList());
					// Flag 30 passes the list inside data.
					listener.onSuccess(level_free.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}

			break;
		case 31:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 32:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			//消息列表
		case 33:
			type = new TypeToken<PushMessageInfo>() {
			}.getType();
			try {
				PushMessageInfo pushMessageInfo = gson.fromJson(result, type);
				ResultInfo resultInfo = pushMessageInfo.getResult();
				if (resultInfo.getCode() == 10000) {
					Logger.info("doRelation:" + pushMessageInfo.getData().getList());
					// Flag 33 passes the list inside data.
					listener.onSuccess(pushMessageInfo.getData().getList());
				} else {
					Logger.info("doRelation:" + resultInfo.getMsg());
					listener.onFailure(resultInfo.getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}

			break;
		case 34:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 35:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 36:
			type = new TypeToken<ContentInfo>() {
			}.getType();
			try {
				ContentInfo content_info = gson.fromJson(result, type);
				if (content_info.getResult().getCode() == 10000) {
					// Flag 36 passes its data object whole.
					listener.onSuccess(content_info.getData());
				} else {
					listener.onFailure(content_info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 37:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 38:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 39:
			// ADInfo

			type = new TypeToken<ADInfo>() {
			}.getType();
			try {
				ADInfo ad_info = gson.fromJson(result, type);
				if (ad_info.getResult().getCode() == 10000) {
					// Flags 39, 40, 44, 49, 50 and 57 also pass the list inside data.
					listener.onSuccess(ad_info.getData().getList());
				} else {
					listener.onFailure(ad_info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 40:

			type = new TypeToken<BankInfo>() {
			}.getType();
			try {
				BankInfo bank_info = gson.fromJson(result, type);
				if (bank_info.getResult().getCode() == 10000) {
					listener.onSuccess(bank_info.getData().getList());
				} else {
					listener.onFailure(bank_info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 41:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 44:
			type = new TypeToken<ProviderShopInfo>() {
			}.getType();
			try {
				ProviderShopInfo providerShopInfo = gson.fromJson(result, type);
				if (providerShopInfo.getResult().getCode() == 10000) {
					listener.onSuccess(providerShopInfo.getData().getList());
				} else {
					listener.onFailure(providerShopInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 45:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 46:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 47:
			type = new TypeToken<ProviderInfo>() {
			}.getType();
			try {
				ProviderInfo providerInfo = gson.fromJson(result, type);
				if (providerInfo.getResult().getCode() == 10000) {
					// Flags 47, 48, 52, 55, 60 and 61 pass the whole data object.
					listener.onSuccess(providerInfo.getData());
				} else {
					listener.onFailure(providerInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 48:
			type = new TypeToken<Upgrade_Ddeposit_info>() {
			}.getType();
			try {
				Upgrade_Ddeposit_info depositInfo = gson.fromJson(result, type);
				if (depositInfo.getResult().getCode() == 10000) {
					listener.onSuccess(depositInfo.getData());
				} else {
					listener.onFailure(depositInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 49:
			type = new TypeToken<Logistics_express>() {
			}.getType();
			try {
				Logistics_express ex_info = gson.fromJson(result, type);
				if (ex_info.getResult().getCode() == 10000) {
					listener.onSuccess(ex_info.getData().getList());
				} else {
					listener.onFailure(ex_info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

			case 50:
			type = new TypeToken<ExpressInfo>() {
			}.getType();
			try {
				ExpressInfo express = gson.fromJson(result, type);
				if (express.getResult().getCode() == 10000) {
					listener.onSuccess(express.getData().getList());
				} else {
					listener.onFailure(express.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 51:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 52:
			type = new TypeToken<LowUserInfo>() {
			}.getType();
			try {
				LowUserInfo lowUserInfo = gson.fromJson(result, type);
				if (lowUserInfo.getResult().getCode() == 10000) {
					listener.onSuccess(lowUserInfo.getData());
				} else {
					listener.onFailure(lowUserInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 55:
			type = new TypeToken<AreaInfo>() {
			}.getType();
			try {
				AreaInfo areaInfo = gson.fromJson(result, type);
				if (areaInfo.getResult().getCode() == 10000) {
					listener.onSuccess(areaInfo.getData());
				} else {
					listener.onFailure(areaInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 56:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 57:
			type = new TypeToken<BankListInfo>() {
			}.getType();
			try {
				BankListInfo bankinfo = gson.fromJson(result, type);
				if (bankinfo.getResult().getCode() == 10000) {
					listener.onSuccess(bankinfo.getData().getList());
				} else {
					listener.onFailure(bankinfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 58:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}	
			break;
			case 59:
			type = new TypeToken<PhotoInfo>() {
			}.getType();
			try {
				PhotoInfo photoInfo = gson.fromJson(result, type);
				if (photoInfo.getResult().getCode() == 10000) {
					// Flag 59 passes only the headpic value of its data.
					listener.onSuccess(photoInfo.getData().getHeadpic());
				} else {
					listener.onFailure(photoInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 60:
			type = new TypeToken<MyPushMessage>() {
			}.getType();
			try {
				MyPushMessage message = gson.fromJson(result, type);
				if (message.getResult().getCode() == 10000) {
					listener.onSuccess(message.getData());
				} else {
					listener.onFailure(message.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 61:
			type = new TypeToken<AddNewOrderInfo>() {
			}.getType();
			try {
				AddNewOrderInfo addnewinfo = gson.fromJson(result, type);
				if (addnewinfo.getResult().getCode() == 10000) {
					listener.onSuccess(addnewinfo.getData());
				} else {
					listener.onFailure(addnewinfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 62:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 63:
			type = new TypeToken<spotStatusInfo>() {
			}.getType();
			try {
				spotStatusInfo spotinfo = gson.fromJson(result, type);
				if (spotinfo.getResult().getCode() == 10000) {
					// Flag 63 passes only the status value of its data.
					listener.onSuccess(spotinfo.getData().getStatus());
				} else {
					listener.onFailure(spotinfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 64:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;

		case 65:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 66:
			type = new TypeToken<SplitInfo>() {
			}.getType();
			try {
				SplitInfo Splitinfo = gson.fromJson(result, type);
				if (Splitinfo.getResult().getCode() == 10000) {
					// Flags 66 to 69 and 71 to 74 pass the whole data object; flag 70 passes the
					// server's msg instead.
					listener.onSuccess(Splitinfo.getData());
				} else {
					listener.onFailure(Splitinfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 67:
			type = new TypeToken<CommissionInfo>() {
			}.getType();
			try {
				CommissionInfo commissionnfo = gson.fromJson(result, type);
				if (commissionnfo.getResult().getCode() == 10000) {
					listener.onSuccess(commissionnfo.getData());
				} else {
					listener.onFailure(commissionnfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 68:
			type = new TypeToken<BillInfo>() {
			}.getType();
			try {
				BillInfo billinfo = gson.fromJson(result, type);
				if (billinfo.getResult().getCode() == 10000) {
					listener.onSuccess(billinfo.getData());
				} else {
					listener.onFailure(billinfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 69:
			type = new TypeToken<Cash_Detail>() {
			}.getType();
			try {
				Cash_Detail cash_detailInfo = gson.fromJson(result, type);
				if (cash_detailInfo.getResult().getCode() == 10000) {
					listener.onSuccess(cash_detailInfo.getData());
				} else {
					listener.onFailure(cash_detailInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 70:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			try {
				RcodeInfo info = gson.fromJson(result, type);
				if (info.getResult().getCode() == 10000) {
					listener.onSuccess(info.getResult().getMsg());
				} else {
					listener.onFailure(info.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case 71:
			type = new TypeToken<MyBranchOfficeInfo>() {
			}.getType();
			try {
				MyBranchOfficeInfo myBranchOfficeInfo = gson.fromJson(result, type);
				if (myBranchOfficeInfo.getResult().getCode() == 10000) {
					listener.onSuccess(myBranchOfficeInfo.getData());
				} else {
					listener.onFailure(myBranchOfficeInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 72:
			type = new TypeToken<MyCustomerInfo>() {
			}.getType();
			try {
				MyCustomerInfo myCustomerInfo = gson.fromJson(result, type);
				if (myCustomerInfo.getResult().getCode() == 10000) {
					listener.onSuccess(myCustomerInfo.getData());
				} else {
					listener.onFailure(myCustomerInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 73:
			type = new TypeToken<MyMarketInfo>() {
			}.getType();
			try {
				MyMarketInfo myMarketInfo = gson.fromJson(result, type);
				if (myMarketInfo.getResult().getCode() == 10000) {
					listener.onSuccess(myMarketInfo.getData());
				} else {
					listener.onFailure(myMarketInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
			case 74:
			type = new TypeToken<HigherLevelGoodInfo>() {
			}.getType();
			try {
				HigherLevelGoodInfo higherLevelGoodInfo = gson.fromJson(result, type);
				if (higherLevelGoodInfo.getResult().getCode() == 10000) {
					listener.onSuccess(higherLevelGoodInfo.getData());
				} else {
					listener.onFailure(higherLevelGoodInfo.getResult().getMsg());
				}
			} catch (JsonSyntaxException e) {
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		// A flag with no case here ends without either listener method being called.
		default:
			break;
		}
	}

	/**
	 * Callback pair used by every request in this class. The argument of onSuccess depends on the
	 * flag, or is a Bitmap for loadImage, so callers cast it; onFailure receives a message ready
	 * to show.
	 */
	public interface ResultListener {
		void onSuccess(Object data);

		void onFailure(String error);
	}

	/**
	 * Adds access_token and the profile id as usid from the stored login; when nothing is stored,
	 * neither field is added and the request goes out without credentials.
	 */
	private void addAuthParams(Context context, RequestParams params) {
		LoginData loginData = UserDataStore.getInstance(context).loadUserInfo();
		if (loginData != null) {
			params.put("access_token", loginData.getAccess_token());
			params.put("usid", loginData.getProfile().getId());
		}
	}

}
