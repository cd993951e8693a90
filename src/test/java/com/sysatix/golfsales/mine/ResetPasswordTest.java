/*
 * Drives the forgot-password flow under Robolectric against a local SalesServer that each test
 * class starts once, with the app pointed at it through the golfsales.api system property. Each
 * test builds the login and reset screens, fills fields through type, and uses waitUntil for the
 * app's network replies before checking toasts, the activity result and the signed-in user. The
 * code to type is read back from the server's AccountData for the seed account's phone, so a code
 * must be requested first, which openResetAndRequestCode does.
 */
package com.sysatix.golfsales.mine;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.common.ResetPasswordActivity;
import com.sysatix.golfsales.server.AccountData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Resetting the password from the login screen with the code the server stand-in sent to the
 * account's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static SalesServer server;
    private static String phone;

    @BeforeClass
    public static void startServer() {
        // The base URL is taken from the started server rather than built from a fixed port.
        server = SalesServer.start(0);
        // Set before any activity in this class is created, so the screens the tests build see
        // this server's address.
        System.setProperty("golfsales.api", server.baseUrl());
        // The reset flow is keyed by phone, so the seed account's stored phone is looked up once
        // and typed in every test.
        phone = server.store().account(SalesStore.SEED_USER_ID).phone;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void consent() {
        // Runs before every test, since Robolectric gives each test a fresh application state.
        AppTestSupport.giveConsent();
    }

    /**
     * Set by openResetAndRequestCode and kept so the first test can feed the reset screen's result
     * back to the login screen that started it.
     */
    private LoginActivity login;

    /** From the login screen's "forgot password", asks a code for the phone and waits for it. */
    private ResetPasswordActivity openResetAndRequestCode() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The click only records the started intent; the reset activity is then built from that
        // intent, so it gets exactly the extras the login screen sent.
        Intent next = nextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.et_phone, phone);
        reset.findViewById(R.id.btn_get_verification_code).performClick();
        // The code button turning disabled is taken as the sign that the request went out; the
        // toast check after it confirms the reply.
        waitUntil(() -> !reset.findViewById(R.id.btn_get_verification_code).isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        return reset;
    }

    @Test
    public void codeFromThePhoneResetsThePasswordAndTheNewOneLogsIn() {
        ResetPasswordActivity reset = openResetAndRequestCode();
        // The code comes from the server's record for this phone and the resetpassword purpose,
        // the one the request above created.
        type(reset, R.id.et_verification_code, AccountData.of(server).code(phone, "resetpassword").code());
        type(reset, R.id.et_new_password, "fairway789");
        reset.findViewById(R.id.btn_reset_password).performClick();

        // Finishing is the reset screen's success signal, and its RESULT_OK is what the login
        // screen acts on below.
        waitUntil(reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // A successful reset also signs the user in, so UserManager already holds the seed user
        // before the login screen moves on.
        assertEquals(SalesStore.SEED_USER_ID, UserManager.INSTANCE.getUserId());
        // Delivers RESULT_OK for the request the login screen made, which makes it go on to
        // MainActivity.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Clearing local users makes the second login go to the server with the new password
        // instead of reusing the session.
        UserManager.INSTANCE.deleteAllUsers();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_account, SalesStore.SEED_ACCOUNT);
        type(again, R.id.et_password, "fairway789");
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        ResetPasswordActivity reset = openResetAndRequestCode();
        String issued = AccountData.of(server).code(phone, "resetpassword").code();
        // A guess whose last digit always differs from the issued code's, so it can never match:
        // an issued code ending in 0 gets 111111, one ending in 3 gets 000000.
        type(reset, R.id.et_verification_code, issued.endsWith("0") ? "111111" : "000000");
        type(reset, R.id.et_new_password, "fairway789");
        reset.findViewById(R.id.btn_reset_password).performClick();

        // Polled rather than asserted at once, because the server's reply and its toast arrive
        // asynchronously.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // A failed reset must not sign anyone in.
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // Built without the login screen's intent and without a code request, so the code field
        // stays empty.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.et_phone, phone);
        type(reset, R.id.et_new_password, "fairway789");
        reset.findViewById(R.id.btn_reset_password).performClick();

        // The empty code is caught before any request: the toast is checked without waiting, and
        // the code button is still enabled because nothing was sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.findViewById(R.id.btn_get_verification_code).isEnabled());
        assertFalse(reset.isFinishing());
    }

    /**
     * Sets the text straight on the EditText; text watchers still fire, but no key events are
     * simulated.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ------------------------------------------------------------------ helpers (as AppTestSupport)
}
