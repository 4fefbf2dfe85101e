/*
 * Drives the profile and about screens end to end under Robolectric against the test backend, then
 * checks both the views and what the backend stored. Each test logs in through the base-class
 * helpers and walks from settings into one screen. It triggers each validation toast in the order
 * the screen checks its fields, fixes the fields one at a time and then submits. Child screens for
 * bank binding, address and real-name upload hand their result back with returnResult. The
 * parent's status label is checked before the parent submits, and the stored profile is then read
 * back from the backend by mobile number.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qd.recorder.FFmpegPreviewActivity;
import com.qd.recorder.FFmpegRecorderActivity;
import com.zaltatia.payment.ui.activity.AboutMeActivity;
import com.zaltatia.payment.ui.activity.AdressActivity;
import com.zaltatia.payment.ui.activity.BindTheBankCardActivity;
import com.zaltatia.payment.ui.activity.ContractActivity;
import com.zaltatia.payment.ui.activity.ExampleActivity;
import com.zaltatia.payment.ui.activity.FeedbackActivity;
import com.zaltatia.payment.ui.activity.LockUpAgreementActivity;
import com.zaltatia.payment.ui.activity.MyGradeActivity;
import com.zaltatia.payment.ui.activity.MyWeiViewActivity;
import com.zaltatia.payment.ui.activity.PersonalInformationActivity;
import com.zaltatia.payment.ui.activity.RealNameActivity;
import com.zaltatia.payment.ui.activity.RegisterAgreementActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SharedState;

/** Jobs C2–C9: the profile, bank card, address, real-name check, level and rates, about pages and feedback. */
public class ProfileJobsTest extends AppTest {

    /** Home → settings → my profile. */
    private static PersonalInformationActivity openProfile(String mobile, String password) throws Exception {
        // Logs in with the given credentials; the profile screen is the activity started by
        // tapping the setting_rela_mylevel row in settings.
        SettingActivity setting = settings(mobile, password);
        click(setting, R.id.setting_rela_mylevel);
        return waitForNext(setting, PersonalInformationActivity.class);
    }

    /** In the region dialog, drags each wheel to its last row and confirms. */
    private static void pickLastRegion() {
        // Each wheel gets one drag from y=100000 up to y=0, a 100000-pixel upward move, so every
        // wheel ends on its last row; the tests later expect that pick to be area id 440305.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.province, R.id.city, R.id.area}) {
            View wheel = dialog.findViewById(id);
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100000, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // Only after this confirm do the tests expect the calling screen's region label and stored
        // ids to change.
        confirm();
    }

    /** Taps a photo slot, then 拍照; the camera writes a picture to the file it was given and returns. */
    private static void takePhoto(RealNameActivity realName, int slot) throws Exception {
        // The slot click opens a chooser dialog, and edit_shop_tv is the camera entry in it.
        click(realName, slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick();
        // answerCamera answers the pending request with a 64x40 blue picture and returns the
        // Intent the screen sent, so this also proves the slot asked for image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answerCamera(realName, 64, 40, Color.BLUE).getAction());
    }

    private static JsonObject profile(String mobile) {
        // Reads the stored profile straight from the backend each time, so every assert sees the
        // data as it is after the latest submit.
        return backend.user(mobile).getAsJsonObject("profile");
    }

    @Test
    public void basicProfileIsCheckedSubmittedAndShownAtNextLogin() throws Exception {
        // This account starts with its bank card already filled, so only the name and id number
        // stand between it and a successful submit.
        PersonalInformationActivity info = openProfile("13900000802", "802802");
        assertEquals("已填写", text(info, R.id.bank_card_tv));
        // The empty form fails on the name first; the id-number check only shows once a name is
        // typed, which fixes the order of these steps.
        click(info, R.id.right_tv);
        assertEquals("请填写您的姓名", toast());
        type(info, R.id.username_et, "周九");
        click(info, R.id.right_tv);
        assertEquals("请填写您的身份证号", toast());
        type(info, R.id.identify_et, "330102199001010802");
        click(info, R.id.right_tv);
        // The submit is asynchronous, so the test polls for the success toast instead of asserting
        // it at once.
        waitFor(() -> "提交成功".equals(toast()));
        // A successful submit hides the submit button and sets is_base_check to 1 on the backend.
        assertEquals(View.GONE, info.findViewById(R.id.right_tv).getVisibility());
        assertEquals("周九", profile("13900000802").get("name").getAsString());
        assertEquals(1, profile("13900000802").get("is_base_check").getAsInt());

        // A fresh login reloads the saved values into disabled fields, and the card label switches
        // to the completed wording.
        PersonalInformationActivity again = openProfile("13900000802", "802802");
        assertEquals("周九", text(again, R.id.username_et));
        assertEquals("330102199001010802", text(again, R.id.identify_et));
        assertFalse(again.findViewById(R.id.username_et).isEnabled());
        assertEquals("已完善", text(again, R.id.bank_card_tv));
    }

    @Test
    public void bankCardIsBoundThenSavedWithTheProfile() throws Exception {
        // Without a bound card the profile refuses to submit even when the name and id are filled.
        PersonalInformationActivity info = openProfile("13900000801", "801801");
        type(info, R.id.username_et, "钱八");
        type(info, R.id.identify_et, "330102199001010801");
        click(info, R.id.right_tv);
        assertEquals("请填写您的银行卡信息", toast());

        click(info, R.id.bank_card_rl);
        BindTheBankCardActivity bind = waitForNext(info, BindTheBankCardActivity.class);
        // The bank list comes from the backend and its first entry is shown by default, so the
        // test waits for it before opening the popup.
        waitFor(() -> "中国工商银行".equals(text(bind, R.id.bank_tv)));
        click(bind, R.id.bank_tv);
        ListView banks = popupList(R.id.popwindow_view);
        // Position 1 picks the second bank in the popup list.
        banks.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", text(bind, R.id.bank_tv));
        type(bind, R.id.bank_et, "6217001210000000801");
        // The confirmation number differs in its last two digits, which must raise the mismatch
        // toast before the branch or region are checked.
        type(bind, R.id.re_bank_et, "6217001210000000810");
        click(bind, R.id.right_tv);
        assertEquals("两次填写的银行卡号不一致", toast());
        type(bind, R.id.re_bank_et, "6217001210000000801");
        type(bind, R.id.son_et, "西湖支行");
        click(bind, R.id.right_tv);
        assertEquals("请选择省市区", toast());
        click(bind, R.id.province_ll);
        // Region is the last missing field; after the pick the area label shows the last area row.
        pickLastRegion();
        assertEquals("南山区", text(bind, R.id.area_tv));
        click(bind, R.id.right_tv);
        // The bind screen's result goes back to the profile, whose card label then reads as
        // filled.
        returnResult(info, bind);
        assertEquals("已填写", text(info, R.id.bank_card_tv));

        // The card fields are saved only when the profile itself submits; area_id 440305 comes
        // from the same last-row pick as in the address test.
        click(info, R.id.right_tv);
        waitFor(() -> "提交成功".equals(toast()));
        JsonObject saved = profile("13900000801");
        assertEquals("中国建设银行", saved.get("bank").getAsString());
        assertEquals("6217001210000000801", saved.get("bank_no").getAsString());
        assertEquals("西湖支行", saved.get("bank_name").getAsString());
        assertEquals("440305", saved.get("area_id").getAsString());
    }

    @Test
    public void addressRegionAndStreetArePickedAndSubmitted() throws Exception {
        PersonalInformationActivity info = openProfile("13900000803", "803803");
        click(info, R.id.address_rl);
        AdressActivity address = waitForNext(info, AdressActivity.class);
        // With nothing set, the screen reports the missing region before the missing street.
        click(address, R.id.right_tv);
        assertEquals("请选择所在地区", toast());
        click(address, R.id.area_rl);
        pickLastRegion();
        // The area label joins the province, city and area names of the three last rows.
        assertEquals("广东省深圳市南山区", text(address, R.id.area_tv));
        click(address, R.id.right_tv);
        assertEquals("请填写街道地址", toast());
        type(address, R.id.address_et, "科技园路1号");
        click(address, R.id.right_tv);
        returnResult(info, address);
        assertEquals("已填写", text(info, R.id.address_tv));

        // The region ids and the street go with the profile.
        click(info, R.id.right_tv);
        waitFor(() -> "提交成功".equals(toast()));
        JsonObject saved = profile("13900000803");
        // The ids nest by prefix, 440000 then 440300 then 440305, one for each wheel dragged in
        // pickLastRegion.
        assertEquals("440000", saved.get("province_id").getAsString());
        assertEquals("440300", saved.get("city_id").getAsString());
        assertEquals("440305", saved.get("area_id").getAsString());
        assertEquals("科技园路1号", saved.get("address").getAsString());
    }

    @Test
    public void realNamePhotosAndVideoAreUploadedAndSubmitted() throws Exception {
        PersonalInformationActivity info = openProfile("13900000801", "801801");
        click(info, R.id.identify_rl);
        // The real-name upload is reached through the sample screen, whose right button opens
        // RealNameActivity.
        ExampleActivity example = waitForNext(info, ExampleActivity.class);
        click(example, R.id.right_tv);
        RealNameActivity realName = waitForNext(example, RealNameActivity.class);
        // Front, in-hand and video are supplied while the back photo is left out, so the first
        // submit stops on the back-photo toast.
        takePhoto(realName, R.id.front_iv);
        takePhoto(realName, R.id.inhand_iv);
        click(realName, R.id.vedio_iv);
        // The video recorder is answered with returnResult; later the backend only needs to hold a
        // file under the video key.
        returnResult(realName, waitForNext(realName, FFmpegRecorderActivity.class));
        click(realName, R.id.right_tv);
        assertEquals("请先拍身份证背面和银行卡背面照片", toast());

        takePhoto(realName, R.id.back_iv);
        click(realName, R.id.right_tv);
        // The upload is awaited, then results pass back up the chain from real-name to sample to
        // profile, in that order.
        waitFor(() -> "认证资料上传成功，请等待审核结果！".equals(toast()));
        returnResult(example, realName);
        returnResult(info, example);
        assertEquals("已上传", text(info, R.id.identify_tv));

        JsonObject saved = profile("13900000801");
        // After the upload, is_file_check becomes 1 and status becomes "0".
        assertEquals(1, saved.get("is_file_check").getAsInt());
        assertEquals("0", saved.get("status").getAsString());
        // Each photo key in auth_file names an uploaded file with non-empty bytes, while the video
        // file is only checked to exist.
        for (String key : new String[] {"card_front", "card_back", "card_hand"}) {
            assertTrue(backend.files().get(saved.getAsJsonObject("auth_file").get(key).getAsString()).length > 0);
        }
        assertTrue(backend.files().containsKey(saved.getAsJsonObject("auth_file").get("video").getAsString()));

        // Under review now: the profile opens the uploaded files for viewing.
        PersonalInformationActivity again = openProfile("13900000801", "801801");
        click(again, R.id.identify_rl);
        // In this state the row opens RealNameActivity directly, skipping the sample screen. flag
        // defaults to true, so reading false proves it was passed as false, and frontPath carries
        // the stored file key.
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), view.getComponent().getClassName());
        assertFalse(view.getBooleanExtra("flag", true));
        assertEquals(saved.getAsJsonObject("auth_file").get("card_front").getAsString(), view.getStringExtra("frontPath"));
    }

    @Test
    public void sampleScreenPlaysTheSampleVideo() throws Exception {
        PersonalInformationActivity info = openProfile("13900000803", "803803");
        click(info, R.id.identify_rl);
        ExampleActivity example = waitForNext(info, ExampleActivity.class);
        // The sample screen shows its title and a visible right button, which leads on to the
        // upload screen.
        assertEquals("示 例", text(example, R.id.head_text_title));
        assertEquals(View.VISIBLE, example.findViewById(R.id.right_tv).getVisibility());
        click(example, R.id.example_text_voide);
        FFmpegPreviewActivity player = waitForNext(example, FFmpegPreviewActivity.class);
        // The extra defaults to false, so true shows the player was started in sample mode.
        assertTrue(player.getIntent().getBooleanExtra("isEXample", false));
    }

    @Test
    public void myLevelShowsTheRatesOfEachPayChannel() throws Exception {
        // The level page is reached through personal_data_Rl.
        SettingActivity setting = settings("13800000001", "123456");
        click(setting, R.id.personal_data_Rl);
        MyGradeActivity grade = waitForNext(setting, MyGradeActivity.class);
        assertEquals("分销商", text(grade, R.id.current_level_tv));
        ViewGroup cards = (ViewGroup) grade.findViewById(R.id.my_u_linear_add);
        // One card per pay channel of levelFee/rate (ptid 1, 2, 3, 5, 6); settlement rows (ptid < 0) are not shown.
        assertEquals(5, cards.getChildCount());
        View quick = cards.getChildAt(0);
        assertEquals("快捷支付", ((TextView) quick.findViewById(R.id.fee_rate_text_ptname)).getText().toString());
        ViewGroup rows = (ViewGroup) quick.findViewById(R.id.fee_fate_linear_add);
        // The quick-pay card lists two fee rows, 0.60% then 0.55%, and index 4 is the fifth and
        // last pay-channel card.
        assertEquals(2, rows.getChildCount());
        assertEquals("费率：0.60%", ((TextView) rows.getChildAt(0).findViewById(R.id.ct_text_ctfee)).getText().toString());
        assertEquals("费率：0.55%", ((TextView) rows.getChildAt(1).findViewById(R.id.ct_text_ctfee)).getText().toString());
        assertEquals("微信支付", ((TextView) cards.getChildAt(4).findViewById(R.id.fee_rate_text_ptname)).getText().toString());
    }

    @Test
    public void aboutPagesShowContactAgreementsAndGuide() throws Exception {
        SettingActivity setting = settings("13800000001", "123456");
        // The guide row opens the web page screen, with its title passed through the intent.
        click(setting, R.id.lock_up_operate_rl);
        MyWeiViewActivity guide = waitForNext(setting, MyWeiViewActivity.class);
        assertEquals("操作说明", guide.getIntent().getStringExtra("title"));
        click(setting, R.id.about_me_rl);
        AboutMeActivity about = waitForNext(setting, AboutMeActivity.class);
        click(about, R.id.contract_rl);
        ContractActivity contract = waitForNext(about, ContractActivity.class);
        // A positive layout height shows that the contact screen sized its code image.
        assertTrue(contract.findViewById(R.id.img_code).getLayoutParams().height > 0);
        click(about, R.id.lock_up_agreement_rl);
        // Each agreement row opens the web page screen with a URL taken from SharedState.
        assertEquals(SharedState.helpUrl1, waitForNext(about, MyWeiViewActivity.class).getIntent().getStringExtra("url"));
        click(about, R.id.register_agreement_rl);
        assertEquals(SharedState.helpUrl2, waitForNext(about, MyWeiViewActivity.class).getIntent().getStringExtra("url"));

        // The agreement screen that nothing starts, as the system could start it: the text of setting/getContent by skey.
        for (String skey : new String[] {"1", "2"}) {
            // Each skey builds a new activity with its own extras. The text is polled because it
            // comes from the backend's contents record for that skey.
            Bundle extras = new Bundle();
            extras.putString("skey", skey);
            LockUpAgreementActivity agreement = Robolectric.buildActivity(LockUpAgreementActivity.class,
                    new Intent(about, LockUpAgreementActivity.class).putExtras(extras)).setup().get();
            String expected = backend.records().getAsJsonObject("contents").get(skey).getAsString();
            waitFor(() -> expected.equals(text(agreement, R.id.text_jinshou)));
        }
        // Built without extras, the register agreement screen still sets its title from the string
        // resource.
        RegisterAgreementActivity register = Robolectric.buildActivity(RegisterAgreementActivity.class).setup().get();
        assertEquals(register.getString(R.string.register_agreement), text(register, R.id.head_text_title));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        SettingActivity setting = settings("13800000001", "123456");
        click(setting, R.id.about_me_rl);
        AboutMeActivity about = waitForNext(setting, AboutMeActivity.class);
        click(about, R.id.feedback_rl);
        FeedbackActivity feedback = waitForNext(about, FeedbackActivity.class);
        // Empty content is rejected with the content_notnull string before anything is sent.
        click(feedback, R.id.right_tv);
        assertEquals(feedback.getString(R.string.content_notnull), toast());

        // The backend stores this option row as type "3", and a three-digit phone is still
        // accepted.
        click(feedback, R.id.feeback_rela_two);
        type(feedback, R.id.content_et, "希望增加夜间模式");
        type(feedback, R.id.phone_et, "123");
        click(feedback, R.id.right_tv);
        // The screen finishes once the send completes, so finishing is the wait signal before the
        // toast is checked.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        JsonObject stored = null;
        // The loop leaves stored at the last opinions entry, which the asserts treat as the one
        // this test just sent.
        for (JsonElement e : backend.records().getAsJsonArray("opinions")) {
            stored = e.getAsJsonObject();
        }
        assertEquals("希望增加夜间模式", stored.get("content").getAsString());
        assertEquals("3", stored.get("type").getAsString());
        assertEquals("13800000001", stored.get("mobile").getAsString());
    }
}
