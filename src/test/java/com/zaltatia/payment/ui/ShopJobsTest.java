/*
 * Drives the shop screens end to end under Robolectric, against the backend that AppTest provides,
 * from the home tile through creating a shop, its page, settings, delivery address, signboard, QR
 * code and sharing. The helpers pick and pickFromSheet push a photo through the gallery and crop
 * screens. The helper shows checks an image by the colour of its centre pixel. myShop,
 * shopSettings and save each wait for a loaded or finished state before the next step. Tests that
 * save changes log in with an account of their own instead of the default one, so their edits do
 * not reach the other tests. Where a screen is only asked for with startActivityForResult, the
 * test builds it from the captured intent and hands its result back with receiveResult.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltatia.payment.ui.activity.AddGoodActivity;
import com.zaltatia.payment.ui.activity.CreateShopActivity;
import com.zaltatia.payment.ui.activity.CreateShopSuccessActivity;
import com.zaltatia.payment.ui.activity.DeliveryAddressActivity;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.PhotoCutActivity;
import com.zaltatia.payment.ui.activity.QRImageActivity1;
import com.zaltatia.payment.ui.activity.ShopBackgroundActivity;
import com.zaltatia.payment.ui.activity.ShopQrActivity;
import com.zaltatia.payment.ui.activity.ShopSettingActivity;
import com.zaltatia.payment.ui.activity.WarrantActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ImageDiskCache;
import unnamed.MultiShareRequest;
import unnamed.SharedState;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeiboApi;
import unnamed.WxApi;

/** Jobs E1–E7: create the shop, see it, its settings, delivery address, signboard, QR code and sharing. */
public class ShopJobsTest extends AppTest {

    /** The colours of the seed shops' logo and signboard (stubs/backend/files/Uploads/shop). */
    private static final int LOGO = Color.rgb(200, 40, 40), BACKGROUND = Color.rgb(40, 80, 200);

    /**
     * The screen has just opened the gallery picker: the picker answers with the photo, the screen opens the
     * crop screen, which is cropped as it comes and hands its file back.
     */
    private static void pick(Activity screen, String photo) {
        // The next started activity is taken as the crop request, so the screen must go straight
        // from the gallery answer to the crop screen, with nothing started in between.
        answerGallery(screen, photo);
        Intent cut = shadowOf(screen).getNextStartedActivity();
        // Robolectric does not start activities by itself, so the crop screen is built from the
        // intent the screen asked for.
        PhotoCutActivity crop = Robolectric.buildActivity(PhotoCutActivity.class, cut).setup().get();
        click(crop, R.id.right_tv);
        // The crop result is fed back under the same intent, so the screen's onActivityResult sees
        // it as the answer to its own crop request.
        shadowOf(screen).receiveResult(cut, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** Taps the view that opens the picture sheet, then the sheet's album entry, and picks the photo. */
    private static void pickFromSheet(Activity screen, int view, String photo) {
        click(screen, view);
        // This relies on the picture sheet being the most recently shown dialog; any dialog shown
        // after it would be searched instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
        pick(screen, photo);
    }

    /** True when the image view shows a picture of about the given colour (JPEG shifts it a little). */
    private static boolean shows(Activity screen, int view, int color) {
        Drawable drawable = ((ImageView) screen.findViewById(view)).getDrawable();
        // Before the picture has loaded, the view may hold no drawable or a placeholder drawable
        // of another kind, and the method then answers false so that waitFor keeps polling.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is sampled, so the test photos must be a single solid colour.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The three channel differences are summed and must total less than 30. For example, a
        // pixel of (205, 38, 45) against LOGO (200, 40, 40) gives 5 + 2 + 5 = 12 and passes.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    @Test
    public void createShopThenTheHomeTileOpensIt() throws Exception {
        MainActivity main = logIn("13900001001", "100100");
        click(main, R.id.main_rela_shop);
        CreateShopActivity create = waitForNext(main, CreateShopActivity.class);
        // Saving with nothing filled in must complain about the logo first, which shows that the
        // logo is checked before the name.
        click(create, R.id.right_tv);
        assertEquals("请上传头像", toast());
        pickFromSheet(create, R.id.linear_gotoshop, photo("logo.png", 300, 300, Color.RED));
        // The background is picked through its own image view, which opens the same picture sheet
        // as the logo entry.
        pickFromSheet(create, R.id.background_iv, photo("background.png", 800, 400, Color.BLUE));
        click(create, R.id.right_tv);
        assertEquals("请填写店铺名称", toast());

        type(create, R.id.shop_name_et, "周七的店");
        type(create, R.id.weixin_et, "zhouqi7");
        click(create, R.id.right_tv);
        AddGoodActivity addGood = waitForNext(create, AddGoodActivity.class);
        assertEquals("创建成功", toast());
        // The goods-entry screen is told through the createshop extra that it follows a shop
        // creation. The default of false makes a missing extra fail the assertion.
        assertTrue(addGood.getIntent().getBooleanExtra("createshop", false));

        // The success screen (started by no screen) leads on to goods entry.
        CreateShopSuccessActivity success = Robolectric.buildActivity(CreateShopSuccessActivity.class).setup().get();
        click(success, R.id.back_main_tv);
        // The default of -1 tells a missing type extra apart from the expected 0.
        assertEquals(0, shadowOf(success).getNextStartedActivity().getIntExtra("type", -1));

        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        waitFor(() -> text(shop, R.id.shopname_tv).equals("周七的店"));
        // The logo was picked as pure red, so this confirms that the uploaded logo came back from
        // the backend.
        waitFor(() -> shows(shop, R.id.photo_iv, Color.RED));
    }

    /** The home tile opens my shop, which shows once its header has loaded. */
    private static MyShopActivity myShop(MainActivity main) throws Exception {
        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        // An empty shop URL means the header has not loaded yet, and callers read the header only
        // after it has.
        waitFor(() -> !text(shop, R.id.shopweb_tv).isEmpty());
        return shop;
    }

    /** My shop's settings, once the shop and its logo have loaded. */
    private static ShopSettingActivity shopSettings(MainActivity main) throws Exception {
        MyShopActivity shop = myShop(main);
        click(shop, R.id.shop_set_ll);
        ShopSettingActivity settings = waitForNext(shop, ShopSettingActivity.class);
        // The logo check compares against the seed LOGO colour, so this helper only suits users
        // whose shop still has the seed logo.
        waitFor(() -> !text(settings, R.id.close_tv).isEmpty() && shows(settings, R.id.logo_iv, LOGO));
        return settings;
    }

    /** Saves the settings; the screen closes once the backend has them. */
    private static void save(ShopSettingActivity settings) throws Exception {
        click(settings, R.id.right_tv);
        // The screen finishes only after the backend has accepted the save, and only then is the
        // success toast checked.
        waitFor(settings::isFinishing);
        assertEquals("保存成功", toast());
    }

    @Test
    public void myShopShowsItsHeaderGoodsAndPage() throws Exception {
        MyShopActivity shop = myShop(logIn());
        assertEquals("张三的小店", text(shop, R.id.shopname_tv));
        String wap = text(shop, R.id.shopweb_tv);
        // The page URL is the backend base URL followed by the wap path and the shop's user id.
        assertEquals(backend.baseUrl() + "wap.php/shop/index/usid/1", wap);
        waitFor(() -> shows(shop, R.id.photo_iv, LOGO));
        ListView list = (ListView) shop.findViewById(R.id.goodlist_lv);
        // The adapter holds three entries, and the goods are read at positions 1 and 2.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("五常大米", ((GoodListInfo) list.getAdapter().getItem(1)).getName());
        assertEquals("红富士苹果", ((GoodListInfo) list.getAdapter().getItem(2)).getName());

        click(shop, R.id.shop_rl);
        GoodsWeiViewActivity page = waitForNext(shop, GoodsWeiViewActivity.class);
        // The web screen must load exactly the URL shown in the header.
        assertEquals(wap, loaded(page));
    }

    @Test
    public void editTheSettingsKeepsTheCloseTime() throws Exception {
        MainActivity main = logIn("13900001002", "100200");
        ShopSettingActivity settings = shopSettings(main);
        assertEquals("2小时", text(settings, R.id.close_tv));
        // Clearing the name and saving must be refused with the missing-name toast while the
        // screen stays open.
        type(settings, R.id.shop_name_et, "");
        click(settings, R.id.right_tv);
        assertEquals("请填写店铺名称", toast());

        // The warrant screen is opened only to check its title and is then left behind. The typing
        // that follows still goes to the settings screen.
        click(settings, R.id.warrant_rl);
        assertEquals(settings.getString(R.string.warrant_title),
                text(waitForNext(settings, WarrantActivity.class), R.id.head_text_title));
        type(settings, R.id.shop_name_et, "吴八百货");
        type(settings, R.id.weixing_et, "wuba88");
        // The close time picker opens on the time set; confirming it keeps that time.
        click(settings, R.id.close_rl);
        confirm();
        assertEquals("2小时", text(settings, R.id.close_tv));
        save(settings);

        // A fresh my-shop screen shows the new name, which proves the save reached the backend and
        // not just this screen.
        assertEquals("吴八百货", text(myShop(main), R.id.shopname_tv));
        // Reopening the settings reads every field back from the backend, including the WeChat id
        // and the unchanged close time.
        ShopSettingActivity again = shopSettings(main);
        assertEquals("wuba88", text(again, R.id.weixing_et));
        assertEquals("2小时", text(again, R.id.close_tv));
    }

    @Test
    public void setTheDeliveryAddress() throws Exception {
        MainActivity main = logIn("13900001002", "100200");
        ShopSettingActivity settings = shopSettings(main);
        click(settings, R.id.address_rl);
        // The address screen is started for a result, so it is built from the captured intent
        // instead of with waitForNext.
        Intent asked = shadowOf(settings).getNextStartedActivity();
        DeliveryAddressActivity address = Robolectric.buildActivity(DeliveryAddressActivity.class, asked).setup().get();
        String[] typed = {"浙江省", "杭州市", "西湖区", "文三路100号"};
        int[] fields = {R.id.province_et, R.id.city_et, R.id.area_et, R.id.adress_et};
        // Only the first three of the four fields are filled, leaving the street empty so that
        // saving must report the address as incomplete.
        for (int i = 0; i < 3; i++) {
            type(address, fields[i], typed[i]);
        }
        click(address, R.id.right_tv);
        assertEquals("请填写完整收货地址", toast());
        type(address, R.id.adress_et, typed[3]);
        click(address, R.id.right_tv);
        assertEquals("保存成功", toast());
        // The address only reaches the settings screen through this result. Its hint then turns to
        // the filled-in label before anything is saved.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("已填写", text(settings, R.id.address_hint_tv));
        save(settings);

        ShopSettingActivity again = shopSettings(main);
        assertEquals("已填写", text(again, R.id.address_hint_tv));
        click(again, R.id.address_rl);
        DeliveryAddressActivity shown = Robolectric.buildActivity(DeliveryAddressActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // All four parts, including the street typed later, come back in the reopened address
        // screen.
        for (int i = 0; i < 4; i++) {
            assertEquals(typed[i], text(shown, fields[i]));
        }
    }

    @Test
    public void changeTheSignboard() throws Exception {
        MainActivity main = logIn("13900001002", "100200");
        ShopSettingActivity settings = shopSettings(main);
        click(settings, R.id.shop_background_rl);
        Intent asked = shadowOf(settings).getNextStartedActivity();
        ShopBackgroundActivity signboard = Robolectric.buildActivity(ShopBackgroundActivity.class, asked).setup().get();
        // The signboard screen first shows the seed background, loaded from the backend.
        waitFor(() -> shows(signboard, R.id.background_iv, BACKGROUND));
        click(signboard, R.id.right_tv);
        // Saving without a new picture is refused with a toast.
        assertEquals("您没有修改背景,请修改后在保存", toast());
        // The album entry opens the gallery picker that pick expects to answer.
        click(signboard, R.id.album_tv);
        pick(signboard, photo("signboard.png", 800, 400, Color.GREEN));
        click(signboard, R.id.right_tv);
        // The new signboard reaches the settings screen only through this result, and the
        // following save sends it to the backend.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(signboard).getResultIntent());
        save(settings);

        ShopSettingActivity again = shopSettings(main);
        click(again, R.id.shop_background_rl);
        ShopBackgroundActivity shown = Robolectric.buildActivity(ShopBackgroundActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // A green signboard after reopening shows that the upload was stored, not only kept on
        // screen.
        waitFor(() -> shows(shown, R.id.background_iv, Color.GREEN));
    }

    @Test
    public void theShopsQrCodeHoldsItsUrlAndIsSaved() throws Exception {
        MyShopActivity shop = myShop(logIn());
        String wap = text(shop, R.id.shopweb_tv);
        click(shop, R.id.qr_code_ll);
        ShopQrActivity qr = waitForNext(shop, ShopQrActivity.class);
        // The QR image is produced after the screen opens, so the test waits for the drawable
        // before decoding it.
        waitFor(() -> ((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable() != null);
        assertEquals("张三的微店", text(qr, R.id.username_tv));
        // The decoded QR text must equal the shop URL shown on my shop.
        assertEquals(wap, decodeQr(qr, R.id.qr_iv));
        click(qr, R.id.right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_qr_ll).performClick();
        assertEquals("保存成功请到相册中查看", toast());
        // The saved image is named after the user and written under SharedState.imageDir.
        assertTrue(new File(SharedState.imageDir, "张三微店.jpg").exists());

        // The plain QR screen (started by no screen) shows the code of the URL it is given and saves it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRImageActivity1.class)
                .putExtra("url", wap).putExtra("title", "微店二维码");
        // The intent carries only the url and title extras, which is all this screen is given
        // here.
        QRImageActivity1 plain = Robolectric.buildActivity(QRImageActivity1.class, intent).setup().get();
        assertEquals(wap, decodeQr(plain, R.id.qr_img));
        click(plain, R.id.right_tv);
        assertEquals("保存成功,请到相册中查看", toast());
        // This screen names the saved file after the title extra, with a .png ending.
        assertTrue(new File(SharedState.imageDir, "微店二维码.png").exists());
    }

    @Test
    public void shareTheShopEverywhere() throws Exception {
        // A phone with room for the image cache; a user of its own, whose logo no other test has cached.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        MyShopActivity shop = myShop(logIn("13900001003", "100300"));
        String wap = text(shop, R.id.shopweb_tv);
        // The logo path is read from the shop info stored after my shop loaded. It is joined to
        // the base URL to locate the cached file.
        String logo = UserDataStore.getInstance(shop).loadShopInfo().getLogo();
        // WeChat takes the logo as it was cached when my shop showed it.
        waitFor(() -> new File(ImageDiskCache.getInstance().buildCachePath(AppConfig.baseUrl + logo, 60, 60)).exists());

        share(shop, R.id.share_good, R.id.qq_share_ll);
        assertEquals(wap, TencentShareApi.lastShared.getString("targetUrl"));
        assertEquals("郑九小铺", TencentShareApi.lastShared.getString("title"));
        assertEquals("分享成功", toast());

        share(shop, R.id.share_good, R.id.weixin_share_ll);
        // The chat entry sends with scene 0 and the plain shop name.
        assertEquals(0, WxApi.lastSent.scene);
        assertEquals("郑九小铺", WxApi.lastSent.message.title);
        assertEquals(wap, ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl);
        share(shop, R.id.share_good, R.id.friend_share_ll);
        // The moments entry sends with scene 1, and its title adds a welcome phrase after the shop
        // name.
        assertEquals(1, WxApi.lastSent.scene);
        assertEquals("郑九小铺,欢迎您！", WxApi.lastSent.message.title);
        assertEquals(wap, ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl);

        // The first Weibo share logs in to Weibo; the next one shares.
        share(shop, R.id.share_good, R.id.sina_space_share_ll);
        share(shop, R.id.share_good, R.id.sina_space_share_ll);
        // The last request sent through WeiboApi is cast to MultiShareRequest to reach the web
        // page object of its message.
        WebpageObject weibo = ((MultiShareRequest) WeiboApi.lastSent).message.mediaObject;
        assertEquals("郑九小铺", weibo.d);
        assertEquals(wap, weibo.a);

        share(shop, R.id.share_good, R.id.phone_share_ll);
        // The SMS entry starts an activity instead of calling a share API, so its intent is read
        // from the started queue.
        Intent sms = shadowOf(shop).getNextStartedActivity();
        assertEquals("郑九小铺", sms.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is fixed: a space followed by the shop URL.
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + wap));

        share(shop, R.id.share_good, R.id.copy_line_ll);
        assertEquals("复制成功", toast());
        assertEquals(wap, clip(shop));

        // All my goods share the shop too.
        click(shop, R.id.manage_good_ll);
        ManageGoodsActivity goods = waitForNext(shop, ManageGoodsActivity.class);
        // The goods management screen shares the shop itself, with the same URL and name as my
        // shop.
        share(goods, R.id.share_shop_ll, R.id.qq_share_ll);
        assertEquals(wap, TencentShareApi.lastShared.getString("targetUrl"));
        assertEquals("郑九小铺", TencentShareApi.lastShared.getString("title"));
        share(goods, R.id.share_shop_ll, R.id.copy_line_ll);
        assertEquals(wap, clip(goods));
    }
}
