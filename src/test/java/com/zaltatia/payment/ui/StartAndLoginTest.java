/*
 * Covers starting the app, logging in and the first load of the home screen, using the launch,
 * logIn, typeLogin, toast and waitFor helpers of AppTest. Each test drives real screens and checks
 * what a user would see, along with what UserDataStore saved.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.leon.commons.widget.MyAdGallery;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserDataStore;

/** Jobs A1 (start), A2 (log in) and the home screen's first load (B1). */
public class StartAndLoginTest extends AppTest {

    @Test
    public void launcherOpensLoginAndKeptPasswordLogsInByItself() throws Exception {
        LoginActivity login = launch();
        // On a first start with nothing stored, the password field is empty.
        assertEquals("", text(login, R.id.loging_text_pwd));

        UserDataStore store = UserDataStore.getInstance(RuntimeEnvironment.getApplication());
        store.saveAccount("13800000001", "123456");
        // Once an account is saved with keep-password set, the next launch fills in the password
        // and logs in without any input.
        store.setKeepPassword(true);
        LoginActivity again = launch();
        assertEquals("123456", text(again, R.id.loging_text_pwd));
        assertNotNull(waitForNext(again, MainActivity.class));
    }

    @Test
    public void loginSavesTheUserAndRatesThenShowsHome() throws Exception {
        MainActivity main = logIn();
        UserDataStore store = UserDataStore.getInstance(main);
        // loadAccount returns a map, and the stored mobile is kept under the username key.
        assertEquals("13800000001", store.loadAccount().get("username"));
        assertEquals("张三", store.loadUserInfo().getProfile().getName());
        assertFalse(store.loadRate().getList().isEmpty());

        // B1: the ads of msg/adList reach the gallery, which replaces the default top image.
        MyAdGallery gallery = (MyAdGallery) main.findViewById(R.id.gallery_ad);
        waitFor(() -> gallery.getAdapter() != null);
        // The two ads fill the gallery and add two children to the indicator row, and the default
        // top image is then hidden.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.linear_ad)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.img_top_default).getVisibility());
    }

    @Test
    public void answersThatWaitForTheMainThreadWhileTheJvmCollectsStillArrive() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "13800000001", "123456");
        // The login's answer, then the rates', wait in the main looper's queue while garbage is collected.
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(login).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            System.gc();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity also takes the intent off the queue, unlike the peek used in the
        // loop.
        assertNotNull("the home screen is started", shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "13800000001", "000000");
        // The toast text is the message the server sent back, shown as is.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyMobileOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = launch();
        // The mobile is checked before the password.
        typeLogin(login, "", "123456");
        assertEquals(login.getString(R.string.account_null), toast());
        typeLogin(login, "13800000001", "");
        assertEquals(login.getString(R.string.password_null), toast());
        // After a second of main-looper time, the toast is still the local one, so no request ran
        // that could have shown a message of its own.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.password_null), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
