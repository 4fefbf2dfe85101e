package com.zaltatia.payment.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.zaltatia.payment.ui.activity.AddGoodActivity;
import com.zaltatia.payment.ui.activity.GoodsQrActivity;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ImageDiskCache;
import unnamed.MultiShareRequest;
import unnamed.SharedState;
import unnamed.TencentShareApi;
import unnamed.WeiboApi;
import unnamed.WxApi;

/** Jobs F1–F8: add, edit, delete and shelve goods, list and filter them, share them, their QR code and page. */
// Legacy bitmaps: under NATIVE graphics BitmapFactory.decodeFile needs java.io opened to Robolectric (--add-opens).
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GoodsJobsTest extends AppTest {

    /** The goods records as the test found them; the tests change the goods of their own seed user 13900001101. */
    private JsonArray goods;

    @Before
    public void keepGoods() {
        synchronized (backend.records()) {
            goods = backend.records().getAsJsonArray("goods").deepCopy();
        }
        // A phone with its storage mounted and free space on it (the image cache needs 10 MB).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void restoreGoods() {
        synchronized (backend.records()) {
            backend.records().add("goods", goods);
        }
    }

    /** Logs in as the goods test user and opens my shop from the home tile, its goods on sale loaded. */
    private static MyShopActivity openShop() throws Exception {
        Activity main = logIn("13900001101", "110110");
        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        // The goods and the shop info (which the share buttons read) come back separately.
        waitFor(() -> list(shop).getAdapter().getCount() > 1 && text(shop, R.id.shopname_tv).length() > 0);
        return shop;
    }

    private static ListView list(MyShopActivity shop) {
        return (ListView) shop.findViewById(R.id.goodlist_lv);
    }

    /** The list position (after the header) of the goods of this name in my shop, or -1. */
    private static int position(MyShopActivity shop, String name) {
        for (int i = 1; i < list(shop).getAdapter().getCount(); i++) {
            if (((GoodListInfo) list(shop).getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static GoodListInfo item(MyShopActivity shop, String name) {
        return (GoodListInfo) list(shop).getAdapter().getItem(position(shop, name));
    }

    /** The row of my shop's goods list that shows the goods of this name, or null. */
    private static View shopRow(MyShopActivity shop, String name) {
        int at = position(shop, name);
        return at < 0 ? null : row(list(shop), at);
    }

    /** The names in the goods management list, in its order. */
    private static List<String> names(ManageGoodsActivity manage) {
        ListView list = (ListView) manage.findViewById(R.id.goods_lv);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((GoodListInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The goods management list's row of the goods of this name. */
    private static View manageRow(ManageGoodsActivity manage, String name) {
        ListView list = (ListView) manage.findViewById(R.id.goods_lv);
        return row(list, names(manage).indexOf(name));
    }

    /** Opens the management screen from my shop and waits for all my goods. */
    private static ManageGoodsActivity openManage(MyShopActivity shop) throws Exception {
        click(shop, R.id.manage_good_ll);
        ManageGoodsActivity manage = waitForNext(shop, ManageGoodsActivity.class);
        waitFor(() -> names(manage).size() == 9);
        return manage;
    }

    /** Picks the filter entry at this position (全部, 品牌分销, 自营, 集市, 微商直供, 已上架, 已下架) and waits for these names. */
    private static void filter(ManageGoodsActivity manage, int position, String... expected) throws Exception {
        click(manage, R.id.right_tv);
        tap(popupList(R.id.listview), position);
        waitFor(() -> names(manage).equals(Arrays.asList(expected)));
    }

    /** Ticks the rows of these goods in batch mode. */
    private static void select(ManageGoodsActivity manage, String... names) {
        for (String name : names) {
            manageRow(manage, name).findViewById(R.id.select_iv).performClick();
        }
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    @Test
    public void addGoodsWithTwoImagesAndTwoSpecs() throws Exception {
        MyShopActivity shop = openShop();
        click(shop, R.id.add_good_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.self_good_ll).performClick();
        AddGoodActivity add = waitForNext(shop, AddGoodActivity.class);

        click(add, R.id.right_tv);
        assertEquals(add.getString(R.string.please_select_image), toast());

        // The add tile opens the picture sheet; the gallery answers with two pictures.
        ViewGroup cells = (ViewGroup) ((ViewGroup) add.findViewById(R.id.viewgallery)).getChildAt(0);
        cells.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
        answerGallery(add, photo("red.png", 200, 200, Color.RED), photo("blue.png", 200, 200, Color.BLUE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, cells.getChildCount());

        click(add, R.id.right_tv);
        assertEquals(add.getString(R.string.good_name_notnull), toast());
        type(add.getWindow().getDecorView(), R.id.good_name_et, "桂花糕");
        type(add.getWindow().getDecorView(), R.id.good_describe_et, "<p>现做桂花糕</p>");
        type(add.getWindow().getDecorView(), R.id.market_price_et, "30");
        ViewGroup specs = (ViewGroup) add.findViewById(R.id.mode_ll);
        type(specs.getChildAt(0), R.id.good_mode_et, "小盒");
        type(specs.getChildAt(0), R.id.good_price_et, "12.5");
        type(specs.getChildAt(0), R.id.inventory_et, "10");
        click(add, R.id.addmodle_ll);
        type(specs.getChildAt(1), R.id.good_mode_et, "大盒");
        type(specs.getChildAt(1), R.id.good_price_et, "22");
        click(add, R.id.right_tv);
        assertEquals("商品规格参数不能为空", toast());

        type(specs.getChildAt(1), R.id.inventory_et, "5");
        click(add, R.id.right_tv);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        returnResult(shop, add);

        // Listed in my shop with its name, the first spec's price, the specs' stock and the first picture.
        waitFor(() -> shopRow(shop, "桂花糕") != null);
        View row = shopRow(shop, "桂花糕");
        assertEquals("售价 ￥12.5", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("15", ((TextView) row.findViewById(R.id.stock_tv)).getText().toString());
        GoodListInfo item = item(shop, "桂花糕");
        assertEquals(2, item.getImg().split(",").length);
        assertEquals(item.getImg().split(",")[0], item.getThumb());
        byte[] thumb = backend.files().get(item.getThumb());
        Bitmap first = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        int pixel = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
    }

    @Test
    public void editGoodsAndTheListShowsTheChange() throws Exception {
        MyShopActivity shop = openShop();
        shopRow(shop, "手工红糖").findViewById(R.id.edit_shop_ll).performClick();
        AddGoodActivity edit = waitForNext(shop, AddGoodActivity.class);
        assertEquals("手工红糖", text(edit, R.id.good_name_et));
        type(edit.getWindow().getDecorView(), R.id.good_name_et, "古法红糖");
        type(((ViewGroup) edit.findViewById(R.id.mode_ll)).getChildAt(0), R.id.good_price_et, "27.8");
        click(edit, R.id.right_tv);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        returnResult(shop, edit);

        waitFor(() -> shopRow(shop, "古法红糖") != null);
        assertEquals("售价 ￥27.8", ((TextView) shopRow(shop, "古法红糖").findViewById(R.id.price_tv)).getText().toString());
        assertEquals(null, shopRow(shop, "手工红糖"));
    }

    @Test
    public void deleteOneGoodsThenABatchOfTwo() throws Exception {
        MyShopActivity shop = openShop();
        shopRow(shop, "野生蜂蜜").findViewById(R.id.remove_good_ll).performClick();
        confirm();
        waitFor(() -> shopRow(shop, "野生蜂蜜") == null);
        assertEquals("删除成功", toast());

        click(shop, R.id.manage_good_ll);
        ManageGoodsActivity manage = waitForNext(shop, ManageGoodsActivity.class);
        waitFor(() -> names(manage).size() == 8);
        click(manage, R.id.batch_manage_ll);
        click(manage, R.id.delete_ll);
        assertEquals("请选择要操作的商品", toast());
        select(manage, "有机大米", "核桃仁");
        click(manage, R.id.delete_ll);
        confirm();
        waitFor(() -> names(manage).equals(Arrays.asList("山茶油", "五常大米", "红富士苹果", "橄榄油", "土鸡蛋", "手工红糖")));
    }

    @Test
    public void takeGoodsOffTheShelfAndPutThemBack() throws Exception {
        MyShopActivity shop = openShop();
        // One off the shelf from my shop: it leaves the goods on sale.
        shopRow(shop, "手工红糖").findViewById(R.id.undercarriage_ll).performClick();
        waitFor(() -> shopRow(shop, "手工红糖") == null);
        ManageGoodsActivity manage = openManage(shop);
        // One back on from its row; a row out of stock offers no shelving.
        manageRow(manage, "橄榄油").findViewById(R.id.up_down_process_ll).performClick();
        waitFor(() -> "上架成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
        assertEquals("库存不足", ((TextView) manageRow(manage, "土鸡蛋").findViewById(R.id.status_hint_tv)).getText().toString());
        // A batch off, then a batch back on; each filter shows them where they belong.
        click(manage, R.id.batch_manage_ll);
        select(manage, "有机大米", "山茶油");
        click(manage, R.id.undercarriage_ll);
        waitFor(() -> "下架成功".equals(toast()));
        filter(manage, 6, "核桃仁", "山茶油", "五常大米", "有机大米", "土鸡蛋", "手工红糖");
        select(manage, "有机大米", "手工红糖");
        click(manage, R.id.grounding_ll);
        waitFor(() -> names(manage).equals(Arrays.asList("核桃仁", "山茶油", "五常大米", "土鸡蛋")));
        filter(manage, 5, "红富士苹果", "橄榄油", "有机大米", "野生蜂蜜", "手工红糖");
    }

    @Test
    public void listMyGoodsBySourceAndShelfState() throws Exception {
        ManageGoodsActivity manage = openManage(openShop());
        filter(manage, 1, "橄榄油", "有机大米");
        assertEquals("品牌分销", ((TextView) manageRow(manage, "有机大米").findViewById(R.id.type_tv)).getText().toString());
        filter(manage, 2, "土鸡蛋", "野生蜂蜜", "手工红糖");
        filter(manage, 3, "五常大米", "红富士苹果");
        filter(manage, 4, "核桃仁", "山茶油");
        filter(manage, 5, "山茶油", "红富士苹果", "有机大米", "野生蜂蜜", "手工红糖");
        filter(manage, 6, "核桃仁", "五常大米", "橄榄油", "土鸡蛋");
        assertEquals("已下架商品", text(manage, R.id.head_text_title));
        filter(manage, 0, "核桃仁", "山茶油", "五常大米", "红富士苹果", "橄榄油", "有机大米", "土鸡蛋", "野生蜂蜜", "手工红糖");
    }

    /** Opens the share sheet of the goods row and taps the target. */
    private static void share(MyShopActivity shop, String name, int target) {
        shopRow(shop, name).findViewById(R.id.share_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareGoodsWithItsTitleUrlAndPicture() throws Exception {
        MyShopActivity shop = openShop();
        String wap = backend.baseUrl() + "wap.php/goods/index/id/1111";
        String picture = backend.baseUrl() + "Uploads/goods/goods2.png";
        // The row, once shown, loads its picture into the cache that WeChat and Weibo share from.
        shopRow(shop, "野生蜂蜜");
        File cached = new File(ImageDiskCache.getInstance().buildCachePath(picture, 400, 100));
        waitFor(cached::exists);

        share(shop, "野生蜂蜜", R.id.qq_share_ll);
        assertEquals("分享成功", toast());
        assertEquals(wap, TencentShareApi.lastShared.getString("targetUrl"));
        assertEquals("野生蜂蜜", TencentShareApi.lastShared.getString("title"));
        assertEquals(picture, TencentShareApi.lastShared.getString("imageUrl"));

        // WeChat chat gets the title and the description as text; Moments gets the text as its title.
        share(shop, "野生蜂蜜", R.id.weixin_share_ll);
        assertEquals(0, WxApi.lastSent.scene);
        assertEquals("野生蜂蜜", WxApi.lastSent.message.title);
        assertEquals("野生蜂蜜，品质保证", WxApi.lastSent.message.description);
        share(shop, "野生蜂蜜", R.id.friend_share_ll);
        assertEquals(1, WxApi.lastSent.scene);
        assertEquals("野生蜂蜜，品质保证", WxApi.lastSent.message.title);
        assertEquals(wap, ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl);
        assertTrue(WxApi.lastSent.message.thumbData.length > 0);

        share(shop, "野生蜂蜜", R.id.sina_space_share_ll);
        assertEquals("授权成功", toast());
        share(shop, "野生蜂蜜", R.id.sina_space_share_ll);
        MultiShareRequest weibo = (MultiShareRequest) WeiboApi.lastSent;
        assertEquals(wap, weibo.message.mediaObject.a);
        assertEquals("野生蜂蜜", weibo.message.mediaObject.d);
        assertTrue(weibo.message.mediaObject.thumbnail != null);

        share(shop, "野生蜂蜜", R.id.phone_share_ll);
        Intent sms = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("野生蜂蜜:" + wap, sms.getStringExtra(Intent.EXTRA_TEXT));

        share(shop, "野生蜂蜜", R.id.copy_line_ll);
        assertEquals("复制成功", toast());
        assertEquals(wap, clip(shop));
    }

    @Test
    public void goodsQrCodeEncodesItsUrlAndIsSaved() throws Exception {
        MyShopActivity shop = openShop();
        share(shop, "野生蜂蜜", R.id.save_qr_ll);
        GoodsQrActivity qr = waitForNext(shop, GoodsQrActivity.class);
        assertEquals("孙九好货微店", text(qr, R.id.shop_name_tv));
        assertEquals(backend.baseUrl() + "wap.php/goods/index/id/1111", decodeQr(qr, R.id.qr_iv));

        click(qr, R.id.right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_qr_ll).performClick();
        assertEquals("保存成功请到相册中查看", toast());
        assertTrue(new File(SharedState.imageDir, "野生蜂蜜.jpg").length() > 0);
    }

    @Test
    public void previewGoodsPage() throws Exception {
        MyShopActivity shop = openShop();
        tap(list(shop), position(shop, "野生蜂蜜"));
        GoodsWeiViewActivity page = waitForNext(shop, GoodsWeiViewActivity.class);
        assertEquals("商品详情", text(page, R.id.head_text_title));
        assertEquals(backend.baseUrl() + "wap.php/goods/index/id/1111", loaded(page));
    }
}
