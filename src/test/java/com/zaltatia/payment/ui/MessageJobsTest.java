package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MessageCenterActivity;
import com.zaltatia.payment.ui.activity.MessageCenterContentActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;

import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PushConstants;
import unnamed.UserDataStore;

/** Jobs N1–N4: pushed messages, an opened notification, the message center and its topics. */
public class MessageJobsTest extends AppTest {

    /** The push service hands the app's receiver a custom message with its id. */
    private static void push(String message, int msgId) {
        broadcast(RuntimeEnvironment.getApplication(), new Intent(PushConstants.ACTION_MESSAGE_RECEIVED)
                .putExtra(PushConstants.MESSAGE_KEY, message).putExtra(PushConstants.MSG_ID_KEY, msgId));
    }

    /** The user opens the notification of message msgId while the given activity is in front. */
    private static Intent openNotification(ComponentName top, int msgId) {
        Application app = RuntimeEnvironment.getApplication();
        inFront(app, top);
        broadcast(app, new Intent(PushConstants.ACTION_NOTIFICATION_OPENED).putExtra(PushConstants.MSG_ID_KEY, msgId));
        return shadowOf(app).getNextStartedActivity();
    }

    private static UserDataStore store(Context context) {
        return UserDataStore.getInstance(context.getApplicationContext());
    }

    private static ListView list(MessageCenterActivity center) {
        ListView list = (ListView) center.findViewById(R.id.xiaoxilist);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The text of the list's row. */
    private static String row(MessageCenterActivity center, int position) {
        return ((TextView) list(center).getChildAt(position).findViewById(R.id.item_tv)).getText().toString();
    }

    /** Taps the list's row and brings up the message it opens. */
    private static MessageCenterContentActivity open(MessageCenterActivity center, int position) throws Exception {
        list(center).performItemClick(null, position, position);
        return waitForNext(center, MessageCenterContentActivity.class);
    }

    @Test
    public void pushedMessagesAreStoredByType() throws Exception {
        MainActivity main = logIn();
        push("{\"type\":\"0\",\"title\":\"收入\",\"content\":\"到账100元\"}", 1);
        // Opening the message center clears the dot.
        click(main, R.id.left_tv);
        MessageCenterActivity center = waitForNext(main, MessageCenterActivity.class);

        // Type 1 is a bank account: saved as known, not listed, and nothing is announced.
        push("{\"type\":\"1\",\"title\":\"银行卡\",\"content\":\"6222020000000001\"}", 2);
        assertTrue(store(main).isBankAccountExist("6222020000000001"));
        assertEquals(View.GONE, main.findViewById(R.id.dot_iv).getVisibility());
        // Types 3 and 4 light the dot only; the open message center shows them at once.
        push("{\"type\":\"3\",\"title\":\"\",\"content\":\"店铺审核通过\"}", 3);
        push("{\"type\":\"4\",\"title\":\"公告\",\"content\":\"1\"}", 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot_iv).getVisibility());
        assertEquals(3, list(center).getAdapter().getCount());
        assertEquals("公告", row(center, 0));
        assertEquals("店铺审核通过", row(center, 1));

        // An empty message, one without a type and one that is no JSON store nothing.
        push("", 5);
        push(null, 6);
        push("{\"title\":\"无类型\",\"content\":\"x\"}", 7);
        push("到账100元", 8);
        assertEquals(3, store(main).loadMessages().size());
    }

    @Test
    public void anOpenedNotificationShowsItsMessageOrStartsTheApp() throws Exception {
        MainActivity main = logIn();
        push("{\"type\":\"0\",\"title\":\"收入\",\"content\":\"到账100元\"}", 11);
        push("{\"type\":\"2\",\"title\":\"订单\",\"content\":\"新订单\"}", 12);

        Intent intent = openNotification(new ComponentName(main, MainActivity.class), 11);
        assertEquals(View.GONE, main.findViewById(R.id.dot_iv).getVisibility());
        MessageCenterContentActivity content = Robolectric.buildActivity(MessageCenterContentActivity.class, intent).setup().get();
        assertEquals("收入", text(content, R.id.content_title));
        assertEquals("到账100元", text(content, R.id.content_tv));

        // The phone's home screen in front: the app is started from its launcher.
        intent = openNotification(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"), 12);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // The system tells of no task of the app (it is not running): started from its launcher too.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        broadcast(app, new Intent(PushConstants.ACTION_NOTIFICATION_OPENED).putExtra(PushConstants.MSG_ID_KEY, 12));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Started with no extras at all, the screen opens empty.
        content = Robolectric.buildActivity(MessageCenterContentActivity.class, new Intent(app, MessageCenterContentActivity.class)).setup().get();
        assertEquals("", text(content, R.id.content_tv));
    }

    @Test
    public void withNoMessagesOfMyOwnTheTopicsDoNotStayInMyList() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.left_tv);
        MessageCenterActivity center = waitForNext(main, MessageCenterActivity.class);
        click(center, R.id.subject_ll);
        waitFor(() -> list(center).getAdapter() != null && list(center).getAdapter().getCount() == 2);
        click(center, R.id.message_ll);
        assertEquals(0, list(center).getAdapter().getCount());
        assertEquals(View.VISIBLE, center.findViewById(R.id.rela_no_data).getVisibility());
    }

    @Test
    public void myMessagesAndTheTopicsOpenTheirContent() throws Exception {
        MainActivity main = logIn();
        push("{\"type\":\"0\",\"title\":\"收入\",\"content\":\"到账100元\"}", 21);
        push("{\"type\":\"4\",\"title\":\"公告\",\"content\":\"2\"}", 22);
        click(main, R.id.left_tv);
        MessageCenterActivity center = waitForNext(main, MessageCenterActivity.class);
        assertEquals(2, list(center).getAdapter().getCount());

        // A type 4 message holds the id of a system message, whose text comes from the backend.
        MessageCenterContentActivity content = open(center, 0);
        waitFor(() -> text(content, R.id.content_tv).length() > 0);
        assertEquals("费率调整公告", text(content, R.id.content_title));
        assertEquals("下月起一级商户费率下调至0.38%。", text(content, R.id.content_tv));

        click(center, R.id.subject_ll);
        waitFor(() -> list(center).getAdapter().getCount() == 2 && row(center, 0).equals("系统升级通知"));
        assertEquals("费率调整公告", row(center, 1));
        MessageCenterContentActivity topic = open(center, 0);
        assertEquals("本周六凌晨系统升级，暂停收款两小时。", text(topic, R.id.content_tv));
    }

    @Test
    public void selectedMessagesAreMarkedReadOrDeleted() throws Exception {
        MainActivity main = logIn();
        push("{\"type\":\"0\",\"title\":\"收入\",\"content\":\"到账100元\"}", 31);
        push("{\"type\":\"2\",\"title\":\"订单\",\"content\":\"新订单\"}", 32);
        push("{\"type\":\"3\",\"title\":\"\",\"content\":\"店铺审核通过\"}", 33);
        click(main, R.id.left_tv);
        MessageCenterActivity center = waitForNext(main, MessageCenterActivity.class);
        TextView tab = (TextView) center.findViewById(R.id.message_tv);
        assertNotNull(tab.getCompoundDrawables()[2]);

        click(center, R.id.right_tv);
        click(center, R.id.read_tv);
        assertEquals("请选择要标记的消息", toast());
        click(center, R.id.delete_tv);
        assertEquals("请选择要删除的消息", toast());

        for (int i = 0; i < 3; i++) {
            list(center).getChildAt(i).findViewById(R.id.select_iv).performClick();
        }
        click(center, R.id.read_tv);
        assertEquals("标记成功", toast());
        assertTrue(store(center).isAllRead());

        // Only the middle one stays selected and is deleted.
        list(center).getChildAt(0).findViewById(R.id.select_iv).performClick();
        list(center).getChildAt(2).findViewById(R.id.select_iv).performClick();
        click(center, R.id.delete_tv);
        assertEquals("删除成功", toast());
        assertEquals(2, list(center).getAdapter().getCount());
        assertEquals(2, store(center).loadMessages().size());
        assertEquals("店铺审核通过", row(center, 0));
        assertEquals("收入", row(center, 1));
        assertNull(tab.getCompoundDrawables()[2]);

        // Back on the home screen the dot is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, main.findViewById(R.id.dot_iv).getVisibility());
    }
}
