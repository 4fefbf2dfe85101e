/*
 * Opens each activity that the package manager lists from the manifest, one after another, for a
 * logged-in user. extras() maps an activity's simple name to the bundle its callers would pass.
 * bundle() builds each bundle from alternating keys and values, choosing the put method by the
 * value's runtime type. Each activity runs through Robolectric setup, and the main looper is then
 * idled so that posted work also runs inside the check. The first failure stops the loop as an
 * AssertionError named after the activity. The static Supplier1.goodList that extras() fills is
 * cleared afterwards.
 */
package com.zaltatia.payment.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.zaltatia.payment.ui.activity.Supplier1;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.goodInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;

/** Every activity of the manifest opens for a logged-in user, with the extras its callers give it. */
public class AllScreensTest extends AppTest {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // Logging in first stores a user for the screens that read one when they open.
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        try {
            Map<String, Bundle> extras = extras();
            // GET_ACTIVITIES fills the activities array from the manifest's declarations.
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // This is outside the inner try, so an entry that is not an Activity fails the
                // test with ClassCastException and without the activity-named message.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = new Intent(app, type);
                // The lookup is by simple name. Activities without an entry start with a bare
                // intent.
                if (extras.containsKey(type.getSimpleName())) {
                    intent.putExtras(extras.get(type.getSimpleName()));
                }
                try {
                    // setup creates, starts and resumes the activity. The idle then runs whatever
                    // it posted, so crashes in those callbacks are also caught below.
                    Robolectric.buildActivity(type, intent).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (Throwable e) {
                    // The throwable is kept as the cause, and the message names the activity that
                    // failed.
                    throw new AssertionError(info.name + " does not open: " + e, e);
                }
            }
        } finally {
            // extras() gave Supplier1 a list for PDetailActivity: later tests start without it.
            Supplier1.goodList = null;
        }
    }

    /** What each screen's callers put in its intent (the screens that nobody starts get what they read). */
    private static Map<String, Bundle> extras() {
        // Gson parses these relaxed JSON literals, with unquoted keys and single quotes, straight
        // into the app's info classes.
        Gson gson = new Gson();
        // This one GoodListInfo is shared by every screen below that takes "goodobject" or
        // "goods".
        GoodListInfo good = gson.fromJson("{id:'1113',name:'有机大米',img:'Uploads/goods/goods1.png',thumb:'Uploads/goods/"
                + "goods1.png',price:'45.00',sale_price:'45.00',sale_rate:'0.10',stock:'200',pf_num:'50',size:[]}",
                GoodListInfo.class);
        // PDetailActivity shows an item of the list that Supplier1 loaded.
        Supplier1.goodList = new ArrayList<>(Collections.singletonList(gson.fromJson("{id:'1113',upid:'1101',"
                + "name:'有机大米',desc:'有机大米',img:'/Uploads/goods/goods1.png',price:'45.00',stock:'200'}", goodInfo.class)));
        // Keys must match the activities' simple names exactly, since the loop looks them up by
        // getSimpleName.
        Map<String, Bundle> m = new HashMap<>();
        // Built on AppConfig.baseUrl, which AppTest sets to the backend's address, so image and
        // page requests go to the backend.
        String url = AppConfig.baseUrl + "Uploads/goods/goods1.png";
        m.put("GifViewerActivity", bundle("imageURL", AppConfig.baseUrl + "Uploads/a.gif"));
        m.put("ImageViewerActivity", bundle("imageURL", url));
        m.put("FFmpegPreviewActivity", bundle("isEXample", true));
        m.put("Account_detailActivity", bundle("isShop", true, "sn", "SO00010001"));
        // The Java type of each value decides the put method. AddGoodActivity's "type" 0 is stored
        // with putInt, while GetMoneyActivity's "type" "1" is stored with putString, so each
        // screen finds the value only with the matching getter.
        m.put("AddGoodActivity", bundle("type", 0));
        m.put("AdressActivity", bundle("flag", false, "address", "中关村大街1号", "province", "1", "city", "1", "area", "1"));
        // An Integer next to a Serializable object: bundle handles the mixed types pair by pair.
        m.put("AgentPurchaseGoodsActivity", bundle("currentNumber", 50, "goodobject", good));
        m.put("BindTheBankCardActivity", bundle("bank_cardno", "6216610100000000001", "bank", "中国银行", "bankname",
                "北京海淀支行", "provinceId", "1", "cityId", "1", "areaId", "1", "flag", true));
        m.put("Cash_DetailActivity", bundle("sn", "CA00010001"));
        m.put("CommissionSetActivity", bundle("gid", "1001", "position", 0));
        m.put("Commission_Cash_Activity", bundle("name", "优品直供", "money", "30.00", "time", "1701010600", "url", url));
        m.put("CreateShopActivity", bundle("flag", 1));
        m.put("DeliveryAddressActivity", bundle("province", "1", "city", "1", "area", "1", "address", "中关村大街1号"));
        m.put("GetImageFromPhoneActivity", bundle("number", 1));
        m.put("GetMoneyActivity", bundle("type", "1", "usable", "100.00", "ptid", "1"));
        m.put("GoodDetailActivity", bundle("goods", good));
        m.put("GoodsDetailActivity", bundle("gid", "1001", "n_status", "1", "isMarket", true, "usid", 1));
        m.put("GoodsQrActivity", bundle("url", url, "name", "张三的店", "thumb", "Uploads/goods/goods1.png", "goodname", "红富士苹果"));
        m.put("GoodsWeiViewActivity", bundle("url", url, "title", "企业简介"));
        m.put("LevelActivity", bundle("title", "店铺升级", "isShow", true));
        m.put("LockUpAgreementActivity", bundle("skey", "1"));
        m.put("LoginActivity", bundle("flag", 200));
        m.put("Logistics_InfoActivity", bundle("sn", "SO00010001", "shop_url", "Uploads/goods/goods1.png", "type", "0"));
        m.put("MSGActivity", bundle("sn", "UO00010001", "money", "100.00", "order_type", "3"));
        m.put("ManageGoodsActivity", bundle("count", "2"));
        m.put("MerchantActivity", bundle("uid", "1", "level", "1", "flag", 54, "title", "我的代理", "type", "2"));
        m.put("Merchant_LevelActivity", bundle("title", "商户等级", "lfid", "1"));
        // PushMessage is not a String, Integer, Boolean or Float, so bundle stores it with
        // putSerializable.
        m.put("MessageCenterContentActivity", bundle("message", gson.fromJson("{id:'1',no_id:1,type:1,title:'通知',"
                + "content:'欢迎',addtime:'1701010600'}", PushMessage.class), "flag", 0));
        m.put("MyWeiViewActivity", bundle("url", url, "title", "境外购"));
        // The f suffix makes this a Float, which goes to putFloat. A plain 30.0 would be a Double
        // and fall through to putSerializable.
        m.put("OpenMarketActivity", bundle("commission_rate_total", 30.0f, "market_status", 0));
        m.put("OrderActivity", bundle("sn", "UO00010001", "money", "100.00", "type_name", "", "order_type", "3"));
        m.put("OrderO2O_DetailActivity", bundle("sn", "FO00010001", "shop_url", "", "type", "0"));
        // Besides the two strings, this screen gets a whole Account_cashInfo under "info".
        m.put("Order_CashDetailActivity", bundle("sn", "", "type", "4", "info", gson.fromJson("{sn:'CA00010001',"
                + "money:'100.00',fee_rate:'0.0055',fee_static:'2.00',pt_name:'快捷支付',ct_name:'T+0',status:'1',"
                + "addtime:'1701500000',dispostime:'1701503600'}", Account_cashInfo.class)));
        m.put("Order_DetailActivity", bundle("sn", "SO00010001", "isSend", true, "shop_url", "Uploads/goods/goods1.png"));
        m.put("Order_TftDetailActivity", bundle("sn", "FO00010001", "type", "2"));
        m.put("PayActivity", bundle("no", "FO00010001", "title", "面对面支付", "money", "100.00", "type_name", "T+0",
                "pay_type", "tftpay::ftf", "order_type", "2", "pay_url", AppConfig.baseUrl + "wap.php"));
        m.put("PhotoCutActivity", bundle("takephoto", "/sdcard/photo.png"));
        m.put("PurchaseNumberActivity", bundle("pf_num", "50"));
        m.put("PurchaseUpgradeOrderActivity", bundle("id", "1501", "price", "49.00", "stock", 100, "pf_num", 20));
        // This invite URL is also built on baseUrl, with the logged-in user's mobile at its end.
        m.put("QRImageActivity", bundle("url", AppConfig.baseUrl + "wap.php/reg/index/invite_mobile/13800000001",
                "title", "二维码邀请注册", "source", 1));
        // QRImageActivity1 is its own key, so it gets its own bundle and not QRImageActivity's.
        m.put("QRImageActivity1", bundle("url", url, "title", "二维码", "source", 1));
        m.put("RealNameActivity", bundle("flag", false, "frontPath", "", "backPath", "", "inhandPath", "", "vedioPath", ""));
        m.put("ReceiveInfo_Activity", bundle("sn", "FO00010001", "money", "100.00", "c_no", "1", "goodname", "苹果",
                "pay_api", "tftpay::spot"));
        m.put("RegisterActivity", bundle("register", 0));
        m.put("Search_Activity", bundle("isSplit", false));
        m.put("Search_OrderShopActivity", bundle("isShop", false));
        m.put("SelectPayMethodActivity", bundle("goodobject", good, "sendNumber", 0, "province", "北京市", "city", "北京市",
                "area", "海淀区", "address", "中关村大街1号", "total", "2250.00", "currentNumber", 50));
        m.put("ShopActivity", bundle("usid", 1));
        m.put("ShopBackgroundActivity", bundle("background", "Uploads/shop/background1.png", "ischange", false,
                "backgroundPath", ""));
        m.put("ShopDirectSupplyActivity", bundle("resource", 3, "upid", "1101"));
        m.put("ShopDirectSupplyGoodswebviewActivity", bundle("goodobject", good, "url", url, "title", "商品详情",
                "resource", 3));
        m.put("ShopDirectSupplyListActivity", bundle("resource", 4));
        m.put("ShopQrActivity", bundle("count", "2"));
        m.put("SpotPayActivity", bundle("sn", "FO00010001", "money", "100.00", "c_no", "1", "goodname", "苹果",
                "pay_api", "tftpay::spot", "buyername", "李四", "buyertel", "13800000002", "buyeraddress", "中关村大街1号",
                "safe_trade", 0, "fetch_type", 1, "username", "13800000001"));
        // The same upid as the goodInfo put into Supplier1.goodList above.
        m.put("Supplier1", bundle("upid", "1101"));
        m.put("SupplierCategoryActivity", bundle("gcid", "1", "gc_name", "食品", "category_type", 1, "from_search", true));
        m.put("SupplierShopActivity", bundle("upid", "1101"));
        m.put("Supplier_Upid", bundle("upid", "1101"));
        // "info" with an Order_pf_baseInfo is what SupplyOrderListFragment puts in the intent when
        // an order row is tapped.
        m.put("Supply_Order_Detail_Activity", bundle("info", gson.fromJson("{sn:'PO00120000',money:'2250.00',"
                + "addtime:'1700200000',status:'2',goods:[{name:'有机大米',num:'50',price:'45.00'}]}", Order_pf_baseInfo.class)));
        m.put("Tixian2Activity", bundle("money", "97.45", "getmoney", "100.0"));
        return m;
    }

    /**
     * Pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a key
     * that is not a String throws ClassCastException.
     */
    private static Bundle bundle(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // The checks run in order: String, Integer, Boolean, then Float.
            if (value instanceof String) {
                b.putString(key, (String) value);
            } else if (value instanceof Integer) {
                b.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                b.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                b.putFloat(key, (Float) value);
            } else {
                // Anything else must be Serializable or the cast throws. A null value passes the
                // cast and is stored as null.
                b.putSerializable(key, (Serializable) value);
            }
        }
        // Later pairs with the same key overwrite earlier ones.
        return b;
    }
}
