/*
 * Drives the account screens end to end: register, reset and change the password, log out, leave
 * with back, check the version and read the settings summary. Every step goes through the real
 * screens with AppTest's helpers, and answers come from the shared backend. Codes are read from
 * the backend's SMS records rather than fixed in the test. The backend lives in a static field and
 * outlasts each test. So the version test puts back the record it changes, and each test uses its
 * own mobiles.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.RegisterActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UserDataStore;

/** Jobs A3–A8 (register, reset and change the password, log out, leave, version) and C1 (account summary). */
public class AccountJobsTest extends AppTest {

    /** Types the register screen's fields and taps its button. */
    private static void submit(RegisterActivity screen, String mobile, String code, String password, String referrer) {
        type(screen, R.id.username_et, mobile);
        type(screen, R.id.confirmation_et, code);
        type(screen, R.id.password_et, password);
        type(screen, R.id.edit_share_tel, referrer);
        // Every field is overwritten before the tap, so no text from an earlier attempt is left,
        // and an empty string reaches the screen's empty-field checks.
        click(screen, R.id.next_bt);
    }

    /** Taps "get code" for the typed mobile and reads the code the stand-in kept for it. */
    private static String sendCode(RegisterActivity screen, String mobile, String purpose) throws Exception {
        // The mobile goes in first, because the code is asked for whatever the field holds when
        // the button is tapped.
        type(screen, R.id.username_et, mobile);
        click(screen, R.id.confirmation_code_tv);
        // This toast is checked without waitFor, right after click has idled the looper, so the
        // screen must show it before any answer arrives.
        assertEquals(screen.getString(R.string.send_hint), toast());
        // smsCode blocks until the backend has recorded a code for this purpose and mobile.
        return smsCode(purpose, mobile);
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.right_tv);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.confirmation_code_tv);
        // With the mobile field empty, the code button answers at once with a toast.
        assertEquals("请输入您要注册的手机号", toast());
        // Each call fills one more field than the one before, so the mobile, code and password
        // checks are reached in that order.
        submit(register, "", "", "", "");
        assertEquals(register.getString(R.string.please_input_phone), toast());
        submit(register, "13900000600", "", "abc123", "13900000602");
        assertEquals(register.getString(R.string.please_input_identifing_code), toast());
        submit(register, "13900000600", "000000", "", "13900000602");
        assertEquals(register.getString(R.string.password_not_empty), toast());

        String code = sendCode(register, "13900000600", "register");
        // This always submits a code that differs from the one sent. If the sent code is "000000",
        // "000001" goes in; otherwise "000000" does. So the wrong-code answer is certain.
        submit(register, "13900000600", code.equals("000000") ? "000001" : "000000", "abc123", "13900000602");
        waitFor(() -> "验证码错误".equals(toast()));
        submit(register, "13900000600", code, "abc123", "13900000602");
        waitFor(() -> "注册成功".equals(toast()));
        // The register screen closes itself after success, and the login screen below it is
        // reused.
        assertTrue(register.isFinishing());

        typeLogin(login, "13900000600", "abc123");
        MainActivity main = waitForNext(login, MainActivity.class);
        // The stored profile confirms that the new account is the one logged in.
        assertEquals("13900000600", UserDataStore.getInstance(main).loadUserInfo().getProfile().getMobile());
    }

    @Test
    public void resetForgottenPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.loging_text_forget);
        RegisterActivity reset = next(login, RegisterActivity.class);
        // This mobile is expected to be unknown to the backend. The unchanged button label
        // afterwards shows that no countdown started.
        type(reset, R.id.username_et, "13900000699");
        click(reset, R.id.confirmation_code_tv);
        waitFor(() -> "该手机号未注册".equals(toast()));
        assertEquals("获取验证码", text(reset, R.id.confirmation_code_tv));
        submit(reset, "13900000601", sendCode(reset, "13900000601", "reset"), "333333", "");
        waitFor(() -> "重置密码成功".equals(toast()));
        assertTrue(reset.isFinishing());

        // The account's earlier password must now be refused, and only the new one leads to the
        // home screen.
        typeLogin(login, "13900000601", "111111");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        typeLogin(login, "13900000601", "333333");
        waitForNext(login, MainActivity.class);
    }

    @Test
    public void changePasswordFromSettingsThenOnlyTheNewOneLogsIn() throws Exception {
        // Changing the password reuses the register screen and the "reset" purpose codes.
        SettingActivity settings = settings(logIn("13900000602", "222222"));
        click(settings, R.id.correctpassword_rl);
        RegisterActivity change = next(settings, RegisterActivity.class);
        submit(change, "13900000602", sendCode(change, "13900000602", "reset"), "444444", "");
        waitFor(() -> "修改密码成功".equals(toast()));
        assertTrue(change.isFinishing());

        // A new launch gives a fresh login screen for the check.
        LoginActivity login = launch();
        typeLogin(login, "13900000602", "222222");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        typeLogin(login, "13900000602", "444444");
        waitForNext(login, MainActivity.class);
    }

    @Test
    public void logOutClearsTheUserAndStaysAtLogin() throws Exception {
        MainActivity main = logIn();
        UserDataStore store = UserDataStore.getInstance(main);
        // Set before logging out, so that the login screen afterwards still holds the saved
        // password.
        store.setKeepPassword(true);
        SettingActivity settings = settings(main);
        click(settings, R.id.exict_ll);
        confirm();

        // Logging out must drop the stored user and finish both the home and settings screens.
        assertNull(store.loadUserInfo());
        assertTrue(main.isFinishing() && settings.isFinishing());
        LoginActivity login = next(settings, LoginActivity.class);
        // The password field keeps "123456" because keepPassword was true.
        assertEquals("123456", text(login, R.id.loging_text_pwd));
        // One more idle pass lets any posted start land. The next assertion then shows that the
        // login screen does not move on by itself.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backTwiceOnHomeLeavesTheApp() throws Exception {
        LoginActivity login = launch();
        typeLogin(login, "13800000001", "123456");
        MainActivity main = waitForNext(login, MainActivity.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast and keeps the home screen open.
        assertEquals(main.getString(R.string.exit_press_again), toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press finishes the home screen and the login screen under it.
        assertTrue(main.isFinishing() && login.isFinishing());
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheNewerOne() throws Exception {
        SettingActivity settings = settings(logIn());
        click(settings, R.id.version_update_rl);
        waitFor(() -> settings.getString(R.string.version_latest).equals(toast()));

        // With version code 1 the backend answers "latest"; raising it to 2 makes the screen offer
        // an update instead.
        JsonObject version = backend.records().getAsJsonObject("version");
        // The records are locked because the backend reads them on its own threads.
        synchronized (backend.records()) {
            version.addProperty("code", 2);
        }
        try {
            // The previous dialog is kept, so the wait can tell it apart from the new one.
            Dialog before = ShadowDialog.getLatestDialog();
            click(settings, R.id.version_update_rl);
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            confirm();
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.example.com/app/app.apk", view.getDataString());
        } finally {
            synchronized (backend.records()) {
                version.addProperty("code", 1);
            }
        }
    }

    @Test
    public void settingsShowTheUsersSummary() throws Exception {
        SettingActivity settings = settings(logIn());
        assertEquals("13800000001", text(settings, R.id.phone_tv));
        assertEquals("张三", text(settings, R.id.name_tv));
        assertEquals("分销商", text(settings, R.id.level_tv));
        String children;
        // The count is read from the backend's profile rather than fixed, so the test follows its
        // data. It shows with the 家 suffix.
        synchronized (backend.records()) {
            children = backend.profile(backend.user("13800000001")).get("child_count").getAsString();
        }
        assertEquals(children + "家", text(settings, R.id.branch_office_numbet_tv));
        assertEquals("V1.0", text(settings, R.id.version_tv));
    }
}
