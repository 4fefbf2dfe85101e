/*
 * Fetches goods and categories from the server and adds goods to or removes them from the shop.
 * Each call is a blocking GET through HttpUtils.httpGetWithParams, followed by org.json parsing of
 * a reply whose result object carries code and msg. fetchGoods turns data.list into goodInfo
 * objects, fetchCategories turns the data array into Category objects after a fixed first entry,
 * and addGood and deleteGood send only a gid and copy code and msg into a ResultInfo. All four
 * methods are static, so the singleton from getInstance holds no state they use.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsManager {
	/**
	 * Lazily created; the second null check inside the class lock keeps a thread that waited for
	 * the lock from creating another instance.
	 */
	private static GoodsManager instance;

	private GoodsManager() {

	}

	public static GoodsManager getInstance() {
		if (null == instance) {
			synchronized (GoodsManager.class) {
				if (null == instance) {
					synchronized (GoodsManager.class) {
						instance = new GoodsManager();
					}
				}
			}
		}
		return instance;
	}

	/** 获取商品列表 */
	public static ArrayList<goodInfo> fetchGoods(Context activity,
			List<BasicNameValuePair> params) {
		// Returns an empty list when data.count is "0" and a filled list otherwise; it returns
		// null when a required key is missing or the reply cannot be parsed.
		ArrayList<goodInfo> lt = new ArrayList<goodInfo>();

		String result = HttpUtils.httpGetWithParams(activity, params,
				ApiUrls.goodsProviderUrl, true);
		Log.e("provide", result);
		try {
			JSONObject obj = new JSONObject(result);
			
			JSONObject result_obj = obj.getJSONObject("result");
			int result_code = result_obj.getInt("code");
			String result_msg = result_obj.getString("msg");
			// count is read as a string, and only the exact value "0" skips reading data.list, in
			// which case the list key need not be present.
			String data_count = obj.getJSONObject("data").getString(
					"count");
			
			
			// add_count is read once from data and copied into every item.
			int add_count=obj.getJSONObject("data").getInt("add_count");
			if (!data_count.equals("0")) {
				JSONArray arraylist = obj.getJSONObject("data").getJSONArray(
						"list");

				int counter = 0;
				while (counter < arraylist.length()) {
					JSONObject objItem = arraylist.getJSONObject(counter);
					
					String id =objItem.getString("id");
					String upid =objItem.getString("upid");
					String name =objItem.getString("name");
					String price=objItem.getString("price");
					String stock=objItem.getString("stock");
					
					// sale_count and commission are optional and default to "0". Every other item
					// key is required, and a missing one aborts the whole parse, so the method
					// returns null rather than a partial list.
					String sale_count="0";
					
					if(objItem.has("sale_count"))
					{
						sale_count=objItem.getString("sale_count"); //销量
					}
					
					String desc =objItem.getString("desc");
					String thumb=objItem.getString("thumb");
					String img=objItem.getString("img");
					
					int status=objItem.getInt("status");
					String addtime=objItem.getString("addtime");
					
					String is_add=objItem.getString("is_add");
					
					String brokerage="0";
					if(objItem.has("commission"))
					{
						 brokerage = objItem.getString("commission");//销售佣金
					}
					

					goodInfo item = new goodInfo();

					// Every item also carries the reply-level code, msg and count.
					item.setCode(result_code);
					item.setMsg(result_msg);
					item.setCount(data_count);
					item.setId(id);
					item.setUpid(upid);
					item.setName(name);
					item.setPrice(price);
					item.setStock(stock);
					
					item.setSale_count(sale_count);
					item.setDesc(desc);
					item.setThumb(thumb);
					item.setImg(img);
					item.setStatus(status);
					item.setAddtime(addtime);
					
					item.setAddtime(addtime);
					item.setAdd_count(add_count);
					item.setIs_add(is_add);
					item.setBrokerage(brokerage);

					lt.add(item);
					counter++;
				}
				return lt;
			} else {

				return lt;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("prode+=", e.toString());
		}
		return null;
	}

	/** 获取商品目录 */

	public static ArrayList<com.zaltatia.payment.ui.info.Category> fetchCategories(Context activity, 
			List<BasicNameValuePair> params) {
		// The list always starts with an added entry named 全部商品, with code 10000 and empty fields.
		// On a parse failure the caller gets that entry plus any categories parsed before the
		// failure, never null.
		ArrayList<com.zaltatia.payment.ui.info.Category> categoryList = new ArrayList<com.zaltatia.payment.ui.info.Category>();
		Category item0 = new Category();

		item0.setId("");
		item0.setPid("");
		item0.setName("全部商品");
		item0.setAddtime("");
		item0.setCode(10000);
		item0.setDesc("");
		item0.setMsg("");
		item0.setStatus("");
		
		categoryList.add(item0);

		String result = HttpUtils.httpGetWithParams(activity, params,
				ApiUrls.goodsCategoryUrl, true);
		Log.e("Category", result);
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject result_obj = obj.getJSONObject("result");
			int result_code = result_obj.getInt("code");
			String result_msg = result_obj.getString("msg");

			// Here data is an array, unlike fetchGoods, where data is an object holding list.
			JSONArray arraylist = obj.getJSONArray("data");

			int counter = 0;
			while (counter < arraylist.length()) {
				JSONObject objItem = arraylist.getJSONObject(counter);

				String id = objItem.getString("id");
				String pid = objItem.getString("pid");
				String desc = objItem.getString("desc");
				String name = objItem.getString("name");
				String status = objItem.getString("status");
				String addtime = objItem.getString("addtime");

				com.zaltatia.payment.ui.info.Category item = new com.zaltatia.payment.ui.info.Category();

				item.setId(id);
				item.setPid(pid);
				item.setName(name);
				item.setAddtime(addtime);
				item.setCode(result_code);
				item.setDesc(desc);
				item.setMsg(result_msg);
				item.setStatus(status);

				categoryList.add(item);
				counter++;
			}
			return categoryList;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("prode+=", e.toString());

		}
		return categoryList;
	}

	/** 增加商品到本店 */

	public static ResultInfo addGood(String id,Context context) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// The good's id is sent as the gid parameter.
		params.add(new BasicNameValuePair("gid", id));

		String result = HttpUtils.httpGetWithParams(context, params,
				ApiUrls.goodsAddFromProviderUrl, true);

		Log.e("add", result);

		// If the reply cannot be parsed, the exception is only printed and the ResultInfo comes
		// back without code or msg set, so callers must check code rather than test for null.
		ResultInfo info = new ResultInfo();
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject result_obj = obj.getJSONObject("result");

			int result_code = result_obj.getInt("code");
			String result_msg = result_obj.getString("msg");

			info.setCode(result_code);
			info.setMsg(result_msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return info;
	}

	public static ResultInfo deleteGood(String id,Context context) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("gid", id));

		String result = HttpUtils.httpGetWithParams(context, params,
				ApiUrls.goodsRemoveUrl, true);
		
		Log.e("del",result);
		
		// Same request and parsing as addGood, against goodsRemoveUrl; on a parse failure code and
		// msg stay unset.
		ResultInfo info = new ResultInfo();
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject result_obj = obj.getJSONObject("result");
			
			int result_code = result_obj.getInt("code");
			String result_msg = result_obj.getString("msg");
			
			info.setCode(result_code);
			info.setMsg(result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return info;
	}
}
