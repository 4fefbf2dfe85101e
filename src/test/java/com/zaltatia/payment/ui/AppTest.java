package com.zaltatia.payment.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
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
     * The screens' paging threads sleep, then post to the main looper: let them land in the test that
     * started them, not in the next one.
     */
    @After
    public void letPagingThreadsFinish() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> stack.length > 1 && stack[0].getMethodName().equals("sleep")
                        && stack[1].getClassName().startsWith("com.zaltatia"))) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
                throw new AssertionError("timed out");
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
        ((TextView) login.findViewById(R.id.loging_text_tel)).setText(mobile);
        ((TextView) login.findViewById(R.id.loging_text_pwd)).setText(password);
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
}
