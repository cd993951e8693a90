/*
 * Feeds push messages into the app directly: customMessage builds the payload the push service
 * would deliver, and onMessage is called on a PushReceiver that Robolectric builds. Tests then
 * check the stored MessageBean rows, the posted notification and, by building PushActivity from an
 * intent holding a MessageBean under extra_push_action, which screen each message type opens and
 * with what extras. A local SalesServer supplies the pushes and records when the app marks one
 * read, which the tests poll.
 */
package com.sysatix.golfsales.notice;

import static com.sysatix.golfsales.notice.NoticeTestSupport.login;
import static com.sysatix.golfsales.notice.NoticeTestSupport.nextStarted;
import static com.sysatix.golfsales.notice.NoticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.briefing.ReportDetailActivity;
import com.sysatix.golfsales.feature.client.ClientDetailActivity;
import com.sysatix.golfsales.feature.commission.PanicCommissionActivity;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.memo.MemoListActivity;
import com.sysatix.golfsales.model.ExtrasBean;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.push.PushActivity;
import com.sysatix.golfsales.push.PushReceiver;
import com.sysatix.golfsales.server.NoticeData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.CustomMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages: the push service hands a message to PushReceiver, which stores it and shows a
 * notification; opening it (PushActivity, or MainActivity on a cold start) marks it read and
 * opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static SalesServer server;
    /**
     * Robolectric's application for the current test, read per instance because each test gets a
     * fresh one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The custom message the push service delivers for a server push (its JSON in "extra"). */
    private static CustomMessage customMessage(SalesStore.Push push, boolean production) {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put.
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("id", push.dataId);
        extras.put("type", push.type);
        // The stored push keeps a relative url; the payload carries it made absolute with this
        // server's base URL.
        extras.put("url", server.baseUrl() + push.url);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", String.valueOf(push.id));
        json.put("type", push.type);
        json.put("content", push.content);
        json.put("created_at", push.createdAt);
        json.put("extras", extras);
        // The receiver drops messages with env_production false, as the second test checks.
        json.put("env_production", production);
        CustomMessage message = new CustomMessage();
        // Only the message id and the extra JSON are filled; the receiver reads the push from
        // extra.
        message.messageId = "msg-" + push.id;
        message.extra = new Gson().toJson(json);
        return message;
    }

    /**
     * Builds the bean PushActivity receives directly, with type, content and extras, for routing
     * tests that need no stored push.
     */
    private static MessageBean message(int type, String dataId, String url, String content) {
        ExtrasBean extras = new ExtrasBean();
        extras.dataId = dataId;
        extras.url = url;
        MessageBean bean = new MessageBean();
        bean.noticeId = "";
        bean.type = type;
        bean.content = content;
        bean.setExtras(extras);
        return bean;
    }

    private static PushActivity openPush(MessageBean bean) {
        // extra_push_action is the key PushActivity reads its message from; MainActivity's cold
        // start uses the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("extra_push_action", bean);
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    @Test
    public void anArrivingNoticeIsStoredAndNotifiedAndOpeningItShowsItsPageAndReadsIt() {
        login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // Sending a company notice creates a push for the seed user, found by the notice id in its
        // dataId.
        NoticeData.Notice notice = NoticeData.of(server).send(NoticeData.SENDER_USER_ID, NoticeData.RANGE_COMPANY,
                "今晚灯光球场开放", "18:00-22:00", List.of(), List.of(), List.of());
        SalesStore.Push push = server.store().pushes(SalesStore.SEED_USER_ID).stream()
                .filter(p -> p.dataId.equals(String.valueOf(notice.id))).findFirst().orElseThrow();

        PushReceiver receiver = Robolectric.buildService(PushReceiver.class).create().get();
        // Delivered as a production message, so it is kept.
        receiver.onMessage(app, customMessage(push, true));

        String id = String.valueOf(push.id);
        // Stored with its server id as noticeId and still unread.
        waitUntil(() -> DataSupport.isExist(MessageBean.class, "noticeId = ? and is_read = ?", id, "F"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("今晚灯光球场开放", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's tap intent targets PushActivity; building the activity from it is the
        // same as tapping the notification.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(PushActivity.class, open).setup();
        Intent web = nextStarted();
        assertEquals(BaseLoadWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + notice.url(), web.getStringExtra(BaseLoadWebActivity.EXTRA_URL));
        // Opening the message marks the server push read.
        waitUntil(() -> push.read);
    }

    @Test
    public void aMessageNotFromProductionIsDropped() {
        // This push is used only for its id; its payload is sent as non-production.
        SalesStore.Push push = server.store().addPush(SalesStore.SEED_USER_ID, 3, "测试环境消息",
                server.store().now(), "", "", false);

        Robolectric.buildService(PushReceiver.class).create().get().onMessage(app, customMessage(push, false));

        // Neither stored nor notified.
        assertFalse(DataSupport.isExist(MessageBean.class, "noticeId = ?", String.valueOf(push.id)));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void openingAMessageRoutesByItsType() {
        // Each row pairs a message type with the screen its message must open; for types 4 to 6
        // the extras passed on are checked per type below.
        Object[][] routes = {
                {3, MemoListActivity.class},
                {4, ReportDetailActivity.class},
                {5, PanicCommissionActivity.class},
                {6, ClientDetailActivity.class},
        };
        for (Object[] route : routes) {
            openPush(message((Integer) route[0], "77", "https://h5.example/panic/77", "消息"));
            Intent next = nextStarted();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            switch ((Integer) route[0]) {
                // For type 4 the dataId 77 becomes reportId and the page-turn button is turned on.
                case 4 -> {
                    assertEquals("77", next.getStringExtra("reportId"));
                    assertTrue(next.getBooleanExtra("EXTRA_SHOW_TURN_PAGE_BUTTON", false));
                }
                // For type 5 both the dataId and the absolute url are passed on.
                case 5 -> {
                    assertEquals("77", next.getStringExtra("panic_id"));
                    assertEquals("https://h5.example/panic/77", next.getStringExtra(BaseLoadWebActivity.EXTRA_URL));
                }
                // Type 6 passes the dataId as an int, 77, not as a string.
                case 6 -> assertEquals(77, next.getIntExtra("bundle_client_id", 0));
                default -> {
                }
            }
        }
    }

    @Test
    public void aForcedNoticeShowsAConfirmDialogAndAnUnknownTypeOpensNothing() {
        // Type 7 shows a confirmation dialog with the message text; the activity stays until the
        // dialog is committed and finishes then.
        PushActivity forced = openPush(message(7, "", "", "系统将于今晚升级"));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("系统将于今晚升级", content.getText().toString());
        assertFalse(forced.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertTrue(forced.isFinishing());

        // Type 9 matches no route, so PushActivity finishes at once without starting a screen.
        PushActivity unknown = openPush(message(9, "", "", "未知"));
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void aColdStartWithThePushExtraHandsTheMessageToPushActivity() {
        login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // Signed in first, so MainActivity is built for a logged-in user.
        MessageBean bean = message(3, "", "", "备忘提醒");
        Intent cold = new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)
                .putExtra("extra_push_action", bean);

        // MainActivity started with extra_push_action must pass the message on to PushActivity.
        Robolectric.buildActivity(MainActivity.class, cold).setup();

        Intent next = nextStarted();
        while (!PushActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        // The same MessageBean arrives as a serializable extra with its content intact.
        MessageBean handed = (MessageBean) next.getSerializableExtra("extra_push_action");
        assertEquals("备忘提醒", handed.content);
    }
}
