/*
 * Drives the login screen against a local SalesServer and checks where the app goes next and what
 * UserManager holds. One server serves the whole class and its store's clock is shared, so each
 * test resets it; one test moves it forward to make the issued session expire on the server's
 * side. Tests check starts by polling the application's started-activity queue, and each poll
 * consumes what it returns.
 */
package com.sysatix.golfsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysatix.golfsales.feature.SplashActivity;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import java.time.Clock;
import java.time.Duration;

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
 * Logging in against the server stand-in, staying logged in, and losing the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server take a free port, and its address reaches the app through the
        // golfsales.api property.
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void consent() {
        // Resets the clock that a previous test may have shifted, so tokens issued here are fresh.
        server.store().setClock(Clock.systemUTC());
        AppTestSupport.giveConsent();
    }

    private LoginActivity typeAndLogin(String account, String password) {
        return AppTestSupport.logIn(account, password);
    }

    @Test
    public void seededAccountOpensMainAndALaterStartGoesStraightThere() {
        typeAndLogin(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals(SalesStore.SEED_USER_ID, UserManager.INSTANCE.getUserId());

        // With the user saved, a new splash screen goes straight to the main screen without a
        // login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void expiredAccessTokenIsRenewedAtTheStart() {
        typeAndLogin(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        AppTestSupport.nextStartedActivity();
        User user = UserManager.INSTANCE.getUser();
        String oldToken = user.access_token;
        // Expiry is in epoch seconds, so the access token is marked as having expired a minute ago
        // while the user stays saved.
        user.access_token_expire_at = System.currentTimeMillis() / 1000 - 60;
        UserManager.INSTANCE.saveUser(user);

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        // A new token shows that the splash renewed it instead of sending the user back to login.
        assertFalse(oldToken.equals(UserManager.INSTANCE.getUser().access_token));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        typeAndLogin(SalesStore.SEED_ACCOUNT, "wrong");

        // The toast comes after the server's reply, so the test waits for it instead of checking
        // at once.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        typeAndLogin(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        Intent main = AppTestSupport.nextStartedActivity();
        // Moving the server's clock three hours ahead makes the session issued at login count as
        // expired there, while the device keeps its stored user.
        server.store().setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(3)));

        // Reuses the intent the login started, so the main screen opens as it would after login.
        Robolectric.buildActivity(MainActivity.class, main).setup();

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }
}
