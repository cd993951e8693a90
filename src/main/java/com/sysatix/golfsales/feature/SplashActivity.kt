/*
 * The launch decision starts from a consent flag in preferences. Without it, a modal dialog asks
 * for consent. Agreeing stores the flag, initialises the SDKs and continues into openNext, while
 * declining closes the app. openNext picks the next screen from UserManager's state and tries a
 * token refresh only when no user is logged in but the refresh token is still valid. Every path
 * leaves through open, so the splash never stays in the back stack.
 */
package com.sysatix.golfsales.feature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.dialog.GolfUsePrivacyDialog
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.feature.common.LoginActivity
import com.sysatix.golfsales.feature.common.MainActivity
import com.sysatix.golfsales.utils.PreferenceHelper
import com.sysatix.golfsales.utils.UserManager
import api.SchedulerUtils

/**
 * The launcher. On the first run it asks for privacy consent; once consent is given it opens the
 * main screen when a user is logged in (renewing an expired access token with the refresh token
 * first), else the login screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default false means a fresh install always shows the dialog.
        if (PreferenceHelper.getInstance(this).getBoolean("show_privacy", false)) {
            openNext()
            return
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(GolfUsePrivacyDialog(this, object : GolfUsePrivacyDialog.PrivacyListener {
                override fun onAgree(v: View) {
                    // Stored before initSdks, so later launches skip the dialog. From this screen
                    // initSdks runs only on the consenting launch.
                    PreferenceHelper.getInstance(this@SplashActivity).putBoolean("show_privacy", true)
                    (application as GolfApplication).initSdks()
                    openNext()
                }

                override fun onCancel(v: View) {
                    // The flag stays false, so the next launch asks again.
                    finish()
                }

                override fun onAgreementClick(v: View) {
                    // The agreement and policy pages open on top without answering the dialog.
                    BaseLoadWebActivity.start(this@SplashActivity, "https://sales.salesapp.example/site/agreement", "服务协议")
                }

                override fun onPolicyClick(v: View) {
                    BaseLoadWebActivity.start(this@SplashActivity, "https://sales.salesapp.example/site/privacy", "隐私政策")
                }
            }))
            .show()
    }

    private fun openNext() {
        val user = UserManager.INSTANCE.user
        // Logged in goes to the main screen, not logged in with an invalid refresh token goes to
        // login, and only not logged in with a valid refresh token reaches the refresh below.
        if (UserManager.INSTANCE.isLoggedIn || !UserManager.INSTANCE.isRefreshTokenValid) {
            open(if (UserManager.INSTANCE.isLoggedIn) MainActivity::class.java else LoginActivity::class.java)
            return
        }
        // The request uses the saved user's refresh token and id, and runs on the schedulers set
        // by SchedulerUtils.
        GolfApplication.getDataComponent().refreshToken(user.refresh_token, user.user_id.toString())
            .compose(SchedulerUtils.schedulerTransformer())
            .subscribe({ response ->
                val data = response.data
                if (response.isSuccess() && data != null) {
                    // The new tokens are copied onto the returned user before it is converted and
                    // saved, so the stored user carries them.
                    data.user.refresh_token = data.tokens.refresh_token
                    data.user.access_token = data.tokens.access_token
                    data.user.refresh_token_expire_at = data.tokens.refresh_token_expire_at
                    data.user.access_token_expire_at = data.tokens.access_token_expire_at
                    UserManager.INSTANCE.saveUser(UserManager.INSTANCE.convertLoginUser(data.user))
                    open(MainActivity::class.java)
                } else {
                    // A response that is not a success, or one with no data, falls back to login
                    // like a network error.
                    open(LoginActivity::class.java)
                }
            }) { open(LoginActivity::class.java) }
    }

    private fun open(next: Class<*>) {
        startActivity(Intent(this, next))
        // Finishing means Back from the next screen does not return here.
        finish()
    }
}
