/*
 * Drives the logged-in main screen's "mine" tab under Robolectric against an in-process
 * SalesServer that is started once for the class and whose base URL goes into the golfsales.api
 * system property. Each test logs in with the seeded account, opens the tab through openMineTab,
 * clicks a row and then checks two things: the screen started next, and what the server's store
 * recorded. Gallery stands in for MediaStore, so the picture selector sees exactly one photo whose
 * bytes the test controls. offMainThread runs Room calls on a worker thread, and versionDialogs
 * counts version dialogs on the main screen kept in the main field.
 */
package com.sysatix.golfsales.mine;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static com.sysatix.golfsales.AppTestSupport.clickPictureSelector;
import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dao.ClientDatabase;
import com.sysatix.golfsales.dialog.VersionDialog;
import com.sysatix.golfsales.feature.SplashActivity;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.FeedbackActivity;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.common.PersonalInfoActivity;
import com.sysatix.golfsales.feature.common.ResetPasswordActivity;
import com.sysatix.golfsales.feature.common.SettingsFragment;
import com.sysatix.golfsales.model.ExtrasBean;
import com.sysatix.golfsales.model.GolfClient;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.server.AccountData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "mine" tab and the account jobs, from the login screen on, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        // The server is started with port 0 and its real address is read back through baseUrl(),
        // so the property always names the running server.
        server = SalesServer.start(0);
        // This is set in @BeforeClass so it is in place before any test builds an activity.
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // This runs once after all tests, so every test in the class shares the same server and
        // its store.
        server.stop();
    }

    @Before
    public void consent() {
        // Consent is given before each test, ahead of any login or activity start inside the test.
        AppTestSupport.giveConsent();
    }

    /**
     * openMineTab sets this field, and the logout test and versionDialogs read it; it holds the
     * main screen of the current test.
     */
    private MainActivity main;

    /** Logs in with the seeded account and opens the "mine" tab of the main screen. */
    private SettingsFragment openMineTab() {
        // Logging in leaves a started intent for the main screen, which nextStartedActivity
        // consumes to build MainActivity.
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        main.findViewById(R.id.view_mine).performClick();
        // Idling the main looper lets the fragment transaction that the tab click posted commit,
        // so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null if no fragment carries "tag_mine", and the caller would then fail on
        // its first view lookup.
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("tag_mine");
    }

    private static <T extends Activity> T startNext(Class<T> type) {
        Intent next = nextStartedActivity();
        // The intent's target is checked before building, so a wrong screen fails here with a
        // clear message instead of failing later on a cast or a view lookup.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void logoutEndsTheSessionClearsLocalDataAndALaterStartShowsLogin() {
        SettingsFragment mine = openMineTab();
        // The test waits until the tab has stored a MessageBean, so the later check that messages
        // are gone shows that logout cleared them, not that none ever arrived.
        waitUntil(() -> DataSupport.isExist(MessageBean.class));
        ClientDatabase db = ClientDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
        // One client row is put into Room on a worker thread, so logout has something to delete
        // from the client database.
        offMainThread(() -> {
            db.getDao().insertAll(List.of(new GolfClient(1)));
            return null;
        });

        // The token is read before logout because the user is cleared afterwards; it is later used
        // to ask the store whether the session still exists.
        String token = UserManager.INSTANCE.getUser().access_token;

        mine.requireView().findViewById(R.id.tv_logout).performClick();
        // The logout row only opens a confirmation dialog, and its commit button is what performs
        // the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        // A null from authenticate means the server ended the session, not just the local copy.
        assertNull(server.store().authenticate(token));
        assertFalse(DataSupport.isExist(MessageBean.class));
        assertFalse(DataSupport.isExist(ExtrasBean.class));
        // This is polled because the client table may be cleared off the main thread;
        // latestUpdate() returning null is taken as the table being empty.
        waitUntil(() -> offMainThread(() -> db.getDao().latestUpdate()) == null);
        // A fresh splash start must route to login, which shows that the logged-out state outlasts
        // the finished main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoShowsTheLoggedInUser() {
        openMineTab().requireView().findViewById(R.id.tv_personal_info).performClick();

        PersonalInfoActivity info = startNext(PersonalInfoActivity.class);
        // The expected values come from the store's own record for the seeded user, so the test
        // follows the seed data instead of fixed strings.
        SalesStore.Account account = server.store().account(SalesStore.SEED_USER_ID);
        assertEquals(account.name, text(info, R.id.tv_name));
        assertEquals(account.phone, text(info, R.id.tv_phone));
        assertEquals(account.area, text(info, R.id.tv_area));
        assertEquals(account.department, text(info, R.id.tv_department));
        assertEquals(account.position, text(info, R.id.tv_job));
        assertEquals(account.code, text(info, R.id.tv_department_num));
        info.findViewById(R.id.tv_work_main).performClick();
        // The workflow row opens a web page whose URL is the server base URL followed by the
        // account's relative workflowUrl.
        assertEquals(server.baseUrl() + account.workflowUrl,
                nextStartedActivity().getStringExtra(BaseLoadWebActivity.EXTRA_URL));
    }

    /** The phone's pictures as MediaStore lists them to the gallery: one photo, whose file is at _data. */
    public static class Gallery extends ContentProvider {
        /**
         * The avatar test sets this before the provider is registered; every row reports this
         * file, so it must exist and be written before any query.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The photo is on the first page only ("limit" or "limit offset 0"). */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancel) {
            // The paged query carries its page in the SQL limit argument; with no arguments or no
            // limit, the request counts as the first page.
            String limit = queryArgs == null ? null : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            // For example, "60" or "60 offset 0" counts as the first page and returns the photo,
            // while "60 offset 60" returns an empty cursor, so the grid holds exactly one item
            // instead of repeating it on every page.
            boolean firstPage = limit == null || !limit.contains("offset") || limit.endsWith(" offset 0");
            return firstPage ? query(uri, projection, null, null, null) : new MatrixCursor(projection);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // A single row is built with cells that follow the requested projection, so any column
            // set the selector asks for gets a value.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                String column = projection[i];
                // Columns are matched by name: _data gives the path, mime_type a JPEG type, any
                // name ending in display_name the file name, _size the length, and width and
                // height 512 to match the written bitmap. Duration and orientation give 0, and
                // every other column, including an id, gives 1, which matches the media/1 URI the
                // test serves bytes for.
                row[i] = column.equals("_data") ? photo.getAbsolutePath()
                        : column.equals("mime_type") ? "image/jpeg"
                        : column.endsWith("display_name") ? photo.getName()
                        : column.equals("_size") ? photo.length()
                        : column.equals("width") || column.equals("height") ? 512
                        : column.equals("duration") || column.equals("orientation") ? 0 : 1;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        // The temp file is a real JPEG, so the provider's _data path and the stream registered
        // below hold the same bytes.
        Gallery.photo = File.createTempFile("IMG_", ".jpg");
        Bitmap picture = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(Gallery.photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The exact bytes are kept for comparison with what the server receives, which shows the
        // upload sends the file unchanged.
        byte[] photo = Files.readAllBytes(Gallery.photo.toPath());
        // Registering under the media authority makes resolver queries on MediaStore URIs reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Opening the content URI for id 1 yields the photo's bytes, matching the id value 1 that
        // the provider reports for its row.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/1"), () -> new ByteArrayInputStream(photo));
        SettingsFragment mine = openMineTab();
        clickPictureSelector(mine.requireView().findViewById(R.id.iv_avatar));
        Activity gallery = startNext(PictureSelectorSupporterActivity.class);
        // The selector asks for media access before loading, and allowing it lets the grid query
        // the provider.
        AppTestSupport.allowPermissionPrompt(gallery);
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.recycler);
        // The grid fills asynchronously, so the test waits for a holder at position 0 before
        // counting items.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Checking the item and then pressing the complete button hands the picture back to the
        // app, which uploads it.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        gallery.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();

        waitUntil(() -> !AccountData.of(server).pictures().isEmpty());
        AccountData.Picture uploaded = AccountData.of(server).pictures().get(0);
        assertArrayEquals(photo, uploaded.bytes());
        String url = server.baseUrl() + uploaded.path();
        // The user's header becomes the base URL joined to the upload's server path only after the
        // upload completes, hence a second wait.
        waitUntil(() -> url.equals(UserManager.INSTANCE.getUser().user_header));
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        openMineTab().requireView().findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = startNext(FeedbackActivity.class);
        TextView done = (TextView) ((Toolbar) feedback.findViewById(R.id.tb_toolbar)).getMenu()
                .findItem(R.id.action_single).getActionView();

        // With the text empty, sending is refused with a toast and the screen stays open.
        done.performClick();
        assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("球车预约希望能看到空闲时段");
        done.performClick();
        // Sending is asynchronous; the screen finishes only after the send, and then the store's
        // first feedback entry must carry the text and the seeded user id.
        waitUntil(feedback::isFinishing);
        AccountData.Feedback sent = AccountData.of(server).feedback().get(0);
        assertEquals("球车预约希望能看到空闲时段", sent.content());
        assertEquals(SalesStore.SEED_USER_ID, sent.userId());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowRunsTheVersionCheck() {
        // A newer version in the store makes the version check find an update and show a
        // VersionDialog.
        server.store().setCurrentVersion(new SalesStore.AppVersion("9.0.0", "download/golfsales-9.0.0.apk", "20M", "新版本"));
        SettingsFragment mine = openMineTab();
        // Opening the tab already runs one check, so one dialog is expected before the row is
        // clicked and a second one after.
        waitUntil(() -> versionDialogs() == 1);

        mine.requireView().findViewById(R.id.tv_version).performClick();

        waitUntil(() -> versionDialogs() == 2);
    }

    @Test
    public void rowsOpenTheirScreens() {
        View mine = openMineTab().requireView();
        mine.findViewById(R.id.tv_setting_password).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.tv_privacy_policy).performClick();
        // The privacy row opens a fixed web address, not one built from the server base URL.
        assertEquals("https://sales.salesapp.example/site/privacy", nextStartedActivity().getStringExtra(BaseLoadWebActivity.EXTRA_URL));
    }

    private int versionDialogs() {
        int n = 0;
        // Only fragments held directly by the main activity's fragment manager are counted.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VersionDialog) n++;
        return n;
    }

    /** Room refuses the main thread. */
    private static <T> T offMainThread(Callable<T> work) {
        try {
            // The call blocks on get until the worker returns, so callers can use the result like
            // that of a direct call.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            // Any failure, including an exception thrown by the work itself, is wrapped, so the
            // test fails at once.
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ helpers (as AppTestSupport)
}
