package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import backend.Backend;
import unnamed.ActivityStackManager;
import unnamed.AppConfig;
import unnamed.UserDataStore;

/** Runs the app as it is joined, against the backend stand-in, started once per sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test has a new application: the store must not keep the last one's preferences.
        java.lang.reflect.Field store = UserDataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        if (backend == null) {
            try {
                // On Android URLConnection.getContent() of an image is its InputStream, as BitmapLoader
                // expects; the JVM's image handlers give an ImageProducer. Set before any image is fetched.
                URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                    @Override
                    public Object getContent(URLConnection connection) throws IOException {
                        return connection.getInputStream();
                    }
                });
            } catch (Error alreadySet) {
                // once per JVM
            }
            backend = new Backend();
            // ApiUrls builds its URLs from baseUrl when it loads, so this comes first.
            AppConfig.baseUrl = backend.start();
        }
    }

    /**
     * The app's own threads, loopj's, Volley's and the image loaders' post to the main looper when they are done: let
     * them land in the test that started them, not in the next one. The SMS countdown timers of the screens tick for
     * minutes: they end with the test, as with the app's process.
     */
    @After
    public void letBackgroundThreadsFinish() throws Exception {
        java.lang.reflect.Field screens = ActivityStackManager.class.getDeclaredField("activityStack");
        screens.setAccessible(true);
        for (Activity screen : (List<Activity>) screens.get(ActivityStackManager.getInstance())) {
            for (java.lang.reflect.Field field : screen.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == Timer.class && field.get(screen) != null) {
                    ((Timer) field.get(screen)).cancel();
                }
            }
        }
        long end = System.currentTimeMillis() + 10000;
        // The threads first: what one posted before it went idle is in the queue when the looper is asked.
        while (System.currentTimeMillis() < end && (Thread.getAllStackTraces().entrySet().stream().anyMatch(e ->
                e.getKey() != Thread.currentThread() && busy(e.getKey(), e.getValue())) || !shadowOf(Looper.getMainLooper()).isIdle())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * A thread of the app's (they are in the test's thread group): running, blocked or sleeping in the app's code or its
     * libraries', just started, or taking its next task from a pool; not waiting for work.
     */
    private static boolean busy(Thread thread, StackTraceElement[] stack) {
        boolean running = thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED;
        return thread.getThreadGroup() == Thread.currentThread().getThreadGroup() && (running && stack.length == 0
                || (running || stack.length > 0 && stack[0].getMethodName().startsWith("sleep")) && Arrays.stream(stack)
                        .anyMatch(frame -> running && frame.getMethodName().equals("getTask") || frame.getClassName().matches(
                                "(com\\.zaltatia|unnamed|com\\.leon|com\\.loopj|com\\.nostra13|com\\.android\\.volley)\\..*")));
    }

    /** Idles the main looper until the condition holds (answers come back from loopj's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + toast());
            }
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started last, created and resumed, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity of the given type as the given one would start it, created and resumed. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(from, type)).setup().get();
    }

    /** Waits until the activity starts one of the given type, and brings that one up. */
    protected static <T extends Activity> T waitForNext(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The launcher, as a user opens the app: it hands over to the login screen. */
    protected static LoginActivity launch() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return waitForNext(welcome, LoginActivity.class);
    }

    /** Types the mobile and password into the login screen and taps the login button. */
    protected static void typeLogin(LoginActivity login, String mobile, String password) {
        type(login, R.id.loging_text_tel, mobile);
        type(login, R.id.loging_text_pwd, password);
        login.findViewById(R.id.login_btn_ok).performClick();
    }

    /** From the launcher through the login screen to the home screen, as the given user. */
    protected static MainActivity logIn(String mobile, String password) throws Exception {
        LoginActivity login = launch();
        typeLogin(login, mobile, password);
        return waitForNext(login, MainActivity.class);
    }

    protected static MainActivity logIn() throws Exception {
        return logIn("13800000001", "123456");
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Home → settings. */
    protected static SettingActivity settings(MainActivity main) throws Exception {
        click(main, R.id.right_tv);
        return waitForNext(main, SettingActivity.class);
    }

    /** Home → settings, as the given user. */
    protected static SettingActivity settings(String mobile, String password) throws Exception {
        return settings(logIn(mobile, password));
    }

    /** Taps the confirm button of the dialog that shows last. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that the finished screen set back to the screen that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list in the popup window that shows last. */
    protected static <T extends View> T popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The view of the list's row at this position, as its adapter binds it (with its click listeners). */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's row at this position. */
    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** The list's adapter; an adapter inside a wrapper (headers, footers) is unwrapped. */
    protected static Adapter adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list's rows as its own adapter draws them (adapters inside wrappers count). */
    protected static List<View> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    protected static List<View> rows(View root, int listId) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        Adapter adapter = adapter(list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The texts of view nameId in the rows of this list, in order (null for a row without it). */
    protected static List<String> column(Activity activity, int listId, int nameId) {
        return column(activity.getWindow().getDecorView(), listId, nameId);
    }

    protected static List<String> column(View root, int listId, int nameId) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(root, listId)) {
            TextView name = (TextView) row.findViewById(nameId);
            texts.add(name == null ? null : name.getText().toString());
        }
        return texts;
    }

    /** Waits until the list shows these texts in view nameId of its rows, in this order. */
    protected static void waitForColumn(Activity activity, int listId, int nameId, String... texts) throws Exception {
        waitForColumn(activity.getWindow().getDecorView(), listId, nameId, texts);
    }

    protected static void waitForColumn(View root, int listId, int nameId, String... texts) throws Exception {
        try {
            waitFor(() -> column(root, listId, nameId).equals(Arrays.asList(texts)));
        } catch (AssertionError e) {
            assertEquals(toast(), Arrays.asList(texts), column(root, listId, nameId));
        }
    }

    /** The URL that the screen's web view loaded last. */
    protected static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mywebview)).getLastLoadedUrl();
    }

    /** Reads the QR code that the image view shows. */
    protected static String decodeQr(Activity activity, int id) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Opens the share sheet with its trigger and taps the entry. */
    protected static void share(Activity screen, int trigger, int entry) {
        click(screen, trigger);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text on the clipboard. */
    protected static String clip(Activity screen) {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A picture of the given size and colour in the phone's storage, as the gallery holds it. */
    protected static String photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The gallery picker that the screen has just started answers with these pictures. */
    protected static void answerGallery(Activity screen, String... photos) {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<String>(Arrays.asList(photos));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
    }

    /** A width×height JPEG of the colour written to the file, as a camera or the gallery would have it. */
    protected static void writePhoto(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The camera that the screen has just started writes a picture to the file it was given and returns; its intent. */
    protected static Intent answerCamera(Activity screen, int width, int height, int color) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height, color);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return camera;
    }

    /** The push SDK hands the intent to the app's receivers. */
    protected static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity manager of the context tells that this activity is the one in front. */
    protected static void inFront(Context context, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The code the stand-in sent by SMS for the purpose (register, reset, pay) to the mobile, once it has sent it. */
    protected static String smsCode(String purpose, String mobile) throws Exception {
        JsonObject codes = backend.records().getAsJsonObject("sms").getAsJsonObject(purpose);
        waitFor(() -> {
            synchronized (backend.records()) {
                return codes.has(mobile);
            }
        });
        synchronized (backend.records()) {
            return codes.get(mobile).getAsString();
        }
    }

    /** Types the card's details into the payment screen. */
    protected static void card(Activity pay, String card, String name, String idCard, String phone) {
        type(pay, R.id.pay_edit_bank, card);
        type(pay, R.id.pay_edit_name, name);
        type(pay, R.id.pay_edit_idcart, idCard);
        type(pay, R.id.pay_edit_time, "1228");
        type(pay, R.id.pay_edit_cvv, "123");
        type(pay, R.id.pay_edit_tel, phone);
    }

    /** A copy of the stand-in's order sn in its list of orders (ftf, pf, upgrade), or null. */
    protected static JsonObject order(String list, String sn) {
        synchronized (backend.records()) {
            for (JsonElement e : backend.records().getAsJsonObject("orders").getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}
