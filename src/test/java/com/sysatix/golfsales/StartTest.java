/*
 * Checks the first screens without a server: consent on the splash screen, and when the login
 * button turns on. Each test gets a fresh application, so preferences start empty and the consent
 * dialog shows unless a test stores show_privacy first.
 */
package com.sysatix.golfsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.sysatix.golfsales.feature.SplashActivity;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: privacy consent on the first run, then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunAsksConsentThenLoginWaitsForBothFields() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agree button belongs to the consent dialog that the splash screen shows on a first
        // run.
        splash.findViewById(R.id.bt_agree).performClick();

        assertTrue(PreferenceHelper.getInstance(app).getBoolean("show_privacy", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        // The button starts disabled and turns on only once account and password both hold text.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_account)).setText("sales01");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText("golf123");
        assertTrue(button.isEnabled());
    }

    @Test
    public void startAfterConsentSkipsTheDialog() {
        // The stored consent is what makes the splash screen skip its dialog, so it is written
        // before the screen is built.
        PreferenceHelper.getInstance(app).putBoolean("show_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A null lookup shows that the dialog's button is absent, that is, no dialog was shown.
        assertNull(splash.findViewById(R.id.bt_agree));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
