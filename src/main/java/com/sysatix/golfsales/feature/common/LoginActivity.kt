/*
 * Runs the sign-in screen. The login button is enabled only while both fields hold non-blank text,
 * and the input is checked again on click. The request sends the trimmed account, the password
 * encrypted by PasswordHelper and the push registration ID. On a response, a separate thread wipes
 * ClientDatabase, the token fields are copied onto the user, and the user and a statistics
 * permission are saved before MainActivity starts with the task cleared. A successful password
 * reset also goes to MainActivity, and pressing back stops push and empties the activity stack.
 */
package com.sysatix.golfsales.feature.common

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent

import androidx.fragment.app.FragmentActivity

import cn.jiguang.api.JCoreInterface
import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dao.ClientDatabase
import com.sysatix.golfsales.model.response.LoginResponse
import com.sysatix.golfsales.utils.ActivityStack
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.PasswordHelper
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import presenter.BasePresenter
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import kotlinx.android.synthetic.main.login.*

import com.sysatix.golfsales.utils.ActivityStack as AppManager

class LoginActivity : BaseKActivity() {

    override fun getPageTitle(): String = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.login

    override fun initView() {
        super.initView()
        btn_login.setOnClickListener {
            performLogin()
        }

        // Registered once, outside the click listener, so every tap reuses the same launcher; the
        // Activity Result API rejects registrations made after the activity has started.
        val resetPasswordLauncher = registerForActivityResult(StartActivityForResult()) {
            // A result code of -1 (RESULT_OK) goes straight to MainActivity and closes this
            // screen; any other result leaves the login form showing.
            if (-1 == it.resultCode) {
                MainActivity.start(this)
                finish()
            }
        }
        tv_forget_password.setOnClickListener {
            resetPasswordLauncher.launch(Intent(this, ResetPasswordActivity::class.java))
        }

        // One watcher serves both fields and always re-reads both of them, whichever field
        // changed. For example, account "  " with password "x" keeps the button disabled, because
        // trimming leaves the account empty.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_login.isEnabled =
                    !TextUtils.isEmpty(et_account.text.toString().trim())
                            && !TextUtils.isEmpty(et_password.text.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }
        et_account.addTextChangedListener(textWatcher)
        et_password.addTextChangedListener(textWatcher)
    }

    private fun performLogin() {
        // A failed check shows a toast and sends no request.
        if (!validateInput()) return

        val registrationID = JCoreInterface.getRegistrationID(this)
        // The account is trimmed of every character up to and including a space, but the password
        // is encrypted exactly as typed, leading or trailing spaces included, even though
        // validation trims it.
        val call =
            GolfApplication.getDataComponent().login(et_account.text.toString().trim { it <= ' ' }, PasswordHelper.encrypt(et_password.text.toString()), registrationID)

        requestWithCallback(call, object : BasePresenter<LoginResponse>(this) {

            // Hides the keyboard as soon as the request starts showing its loading state.
            override fun showLoading() {
                super.showLoading()
                ViewUtils.hideSoftInput(et_password)
            }

            override fun onResult(data: LoginResponse?, msg: String) {
                // The wipe starts before the response is inspected, so it also runs when data or
                // user is null; nothing waits for it before MainActivity is started.
                Thread { clearDatabase() }.start()
                // Tokens are copied onto the user object before conversion so that the saved user
                // carries them; if tokens is null, the user is still saved, only without token
                // values.
                if (data != null && data.user != null && data.tokens != null) {
                    data.user.refresh_token = data.tokens.refresh_token
                    data.user.access_token = data.tokens.access_token
                    data.user.refresh_token_expire_at = data.tokens.refresh_token_expire_at
                    data.user.access_token_expire_at = data.tokens.access_token_expire_at
                }
                if (data != null && data.user != null) {
                    UserManager.INSTANCE.saveUser(UserManager.INSTANCE.convertLoginUser(data.user))
                    KeyValueStore.putString(
                        "KEY_DAY_STAT_PERMISSION",
                        data.user.day_statistics_permission
                    )
                    unregisterEvents(HomeFragment::class.java)
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * The account is checked first, so at most one toast appears per attempt, and an empty
     * password is reported only once the account is filled.
     */
    private fun validateInput(): Boolean {
        val account = et_account.text.toString().trim { it <= ' ' };
        if (TextUtils.isEmpty(account)) {
            ToastUtils2.getInstance().show("请输入账号")
            return false
        }

        val password = et_password.text.toString().trim { it <= ' ' };
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.getInstance().show("请输入密码")
            return false
        }

        return true
    }

    // Called on a background thread after each login response
    private fun clearDatabase() {
        ClientDatabase.getInstance(application.applicationContext).clearAllTables()
    }

    /**
     * The order is: drop this activity from the stack, stop push, clear the whole stack, and then
     * let the default handling finish the screen.
     */
    override fun onBackPressed() {
        AppManager.getInstance().removeActivity(this)
        JPushInterface.stopPush(this)
        ActivityStack.clear()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // If ViewUtils.interceptKeyDown returns true, the key is consumed and the default handling
        // is skipped.
        return ViewUtils.interceptKeyDown(keyCode) || super.onKeyDown(keyCode, event)
    }

    companion object {

        @JvmStatic
        fun start(fromActivity: FragmentActivity) {
            val intent = Intent(fromActivity, LoginActivity::class.java)
            fromActivity.startActivity(intent)
            fromActivity.finish()
        }
    }
}
