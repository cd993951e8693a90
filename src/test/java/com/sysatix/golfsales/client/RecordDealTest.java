/*
 * Checks the record-deal web page reached from a client's detail: the URL it loads, the tmapp
 * messages it can post back, and the image chooser behind its WebChromeClient. Both golfsales.api
 * and golfsales.web point at the local server, so the expected URL can be built from baseUrl. The
 * page is driven through the shadow web view. send looks up the object registered as tmapp and
 * calls sendMsg directly with the JSON the page would post. The file chooser callback is invoked
 * on the recorded chrome client. Each test logs in first and opens the page through
 * openRecordDeal.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.ClientDetailActivity;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.common.NativeWebViewActivity;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording a deal: a client's detail opens the H5 page (on this machine's host, "golfsales.web")
 * with the user's token; the page's tmapp bridge and its image chooser. The web view is
 * Robolectric's shadow: it records the URL and the bridge object, it runs no JS.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDealTest {

    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
        // The web base points at the same server, so the loaded URL can be predicted from baseUrl.
        System.setProperty("golfsales.web", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared afterwards so the web host does not carry over to other test classes running in
        // the same JVM.
        System.clearProperty("golfsales.web");
        server.stop();
    }

    @Before
    public void login() {
        ClientTestSupport.startLoggedIn();
    }

    /** The record-deal page, opened from 张伟's detail as the button does. */
    private NativeWebViewActivity openRecordDeal() {
        ClientData.Client zhang = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟");
        Intent intent = new Intent(ClientTestSupport.app(), ClientDetailActivity.class).putExtra("bundle_client_id", zhang.id);
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        // The deal button is clicked only after the detail has loaded the client.
        AppTestSupport.waitUntil(() -> "张伟".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        // The deal button starts NativeWebViewActivity. Its recorded intent is built into the page
        // below.
        detail.findViewById(R.id.tv_transform_into_deal_client).performClick();
        return Robolectric.buildActivity(NativeWebViewActivity.class,
                ClientTestSupport.nextStarted(NativeWebViewActivity.class)).setup().get();
    }

    private static WebView webView(NativeWebViewActivity page) {
        // Taken as rl_content's first child. Every test breaks if the layout places another view
        // before it.
        return (WebView) ((ViewGroup) page.findViewById(R.id.rl_content)).getChildAt(0);
    }

    /** What the page's tmapp.sendMsg(json) hands to the object the activity added to the web view. */
    private static void send(NativeWebViewActivity page, String json) {
        ((NativeWebViewActivity) shadowOf(webView(page)).getJavascriptInterface("tmapp")).sendMsg(json);
    }

    @Test
    public void clientDetailOpensTheDealPageWithTokenAndThePageClosesItself() {
        NativeWebViewActivity page = openRecordDeal();
        ClientData.Client zhang = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟");
        // Expected URL: the base, then client/record with id, name, tel, birthday and the
        // logged-in user's access token, in that order. The name appears unencoded, so the
        // comparison is on the string exactly as loaded.
        assertEquals(server.baseUrl() + "client/record?id=" + zhang.id + "&name=张伟&tel=13900000003&birthday="
                        + zhang.birthday + "&accessToken=" + UserManager.INSTANCE.getUser().access_token,
                shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("录成交单", ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());

        // A gobackPage message alone makes the activity finish itself.
        send(page, "{\"action\":\"gobackPage\"}");
        AppTestSupport.waitUntil(page::isFinishing);
    }

    @Test
    public void pickedImagesReachThePageAfterStorageIsAllowed() throws Exception {
        NativeWebViewActivity page = openRecordDeal();
        // Holds the URIs the chooser callback receives, so they can be asserted after the result
        // arrives.
        Uri[][] received = new Uri[1][];
        WebView web = webView(page);
        // Acts as the page's file input: the chrome client gets a callback that records the URIs.
        // The chooser params are null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> received[0] = uris, null);

        ShadowActivity shadow = shadowOf(page);
        // Reading storage is requested before any chooser is started. Nothing is started until the
        // prompt is allowed.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        AppTestSupport.allowPermissionPrompt(page);

        // Once storage is allowed, a chooser is started for a result, wrapping a GET_CONTENT
        // intent for images.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri a = Uri.parse("content://media/external/images/media/1");
        Uri b = Uri.parse("content://media/external/images/media/2");
        // The two images come back as ClipData items, as a multi-select picker returns them, not
        // as the intent's data URI.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The result is keyed by the chooser intent. Both URIs must reach the callback, in the
        // order they were picked.
        shadow.receiveResult(chooser.intent, android.app.Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[] {a, b}, received[0]);
    }

    @Test
    public void pageMarksAPushReadAndAnExpiredSessionLogsOut() {
        // MainActivity is set up first, and the wait below shows that it fills the local LitePal
        // store with messages, at least one with is_read "F".
        Robolectric.buildActivity(MainActivity.class).setup();
        MessageBean[] unread = new MessageBean[1];
        AppTestSupport.waitUntil(() -> (unread[0] = DataSupport.where("is_read = ?", "F").findFirst(MessageBean.class)) != null);
        NativeWebViewActivity page = openRecordDeal();

        // An is_read message carrying the notice's id flips that stored message's is_read to "T".
        send(page, "{\"action\":\"is_read\",\"push_id\":\"" + unread[0].noticeId + "\"}");
        AppTestSupport.waitUntil(() -> "T".equals(DataSupport.where("noticeId = ?", unread[0].noticeId).findFirst(MessageBean.class).is_read));

        // A userIdError message logs the user out, starts LoginActivity and shows the expiry
        // toast. The checks below do not wait, so all of this happens synchronously.
        send(page, "{\"action\":\"userIdError\"}");
        assertEquals(LoginActivity.class.getName(), ClientTestSupport.nextStarted().getComponent().getClassName());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertEquals("您的认证信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
