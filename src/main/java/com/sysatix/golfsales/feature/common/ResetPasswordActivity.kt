/*
 * Resets a password using a phone number and a verification code. The code button requests a code
 * for that number, and on a result starts a 60-second countdown that keeps the button disabled.
 * The reset button validates the three fields, encrypts the new password with PasswordHelper, and
 * sends it together with the JCore registration ID. On a result, the returned user gets the
 * returned tokens, replaces all stored users, and the screen finishes with RESULT_OK.
 * countdownSeconds is shared by CountdownTask, beginCountdown and endCountdown, and one Runnable
 * is reposted on the button once per second.
 */
package com.sysatix.golfsales.feature.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import cn.jiguang.api.JCoreInterface

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.model.response.LoginResponse
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.PasswordHelper
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils

import java.text.MessageFormat

import presenter.BasePresenter

class ResetPasswordActivity : BaseKActivity() {

    /**
     * A single Runnable instance is reused for every tick, so removeCallbacks in endCountdown
     * cancels the exact pending post.
     */
    private val countdownTask = CountdownTask()
    /**
     * Seconds left; 0 means no countdown is running and the button is enabled.
     */
    private var countdownSeconds = 0

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true, R.color.color_background).init()
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_get_verification_code).setOnClickListener {
            getVerificationCode()
        }
        findViewById<Button>(R.id.btn_reset_password).setOnClickListener {
            resetPassword()
        }
        // Each branch moves the cursor back to the end after changing inputType, so typing
        // continues after the existing text.
        findViewById<CheckBox>(R.id.cb_password).setOnCheckedChangeListener { _, checked ->
            val etNewPassword = findViewById<EditText>(R.id.et_new_password)
            if (checked) {
                etNewPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                etNewPassword.setSelection(etNewPassword.text.length)
            } else {
                // The TEXT class plus the PASSWORD variation masks the characters again.
                etNewPassword.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                etNewPassword.setSelection(etNewPassword.text.length)
            }
        }
    }

    /**
     * Checks phone, then code, then password, and stops at the first empty one, so only one toast
     * appears. Trimming with it <= ' ' removes spaces and control characters at both ends, so a
     * field of only spaces counts as empty.
     */
    private fun validate(): Boolean {
        val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils2.getInstance().show("请输入手机号码")
            return false
        }
        val code = findViewById<EditText>(R.id.et_verification_code).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.getInstance().show("请输入验证码")
            return false
        }
        val password = findViewById<EditText>(R.id.et_new_password).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.getInstance().show("请输入新密码")
            return false
        }
        return true
    }

    private fun getVerificationCode() {
        val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString()
        val call = GolfApplication.getDataComponent().sendVerificationCode(phoneNum, "resetpassword")
        requestWithCallback(call, object : BasePresenter<EmptyResBody>(this) {
            @SuppressLint("CheckResult")
            override fun onResult(result: EmptyResBody?, message: String) {
                ToastUtils2.getInstance().show(message)
                // The countdown starts from onResult, so the button stays enabled until the server
                // answers.
                beginCountdown()
            }
        })
    }

    private fun resetPassword() {
        // Nothing is sent unless all three fields are non-empty.
        if (!validate()) return

        val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
        val code = findViewById<EditText>(R.id.et_verification_code).text.toString().trim { it <= ' ' }
        // The same trimming as validate is used, so the checked values are the values sent. Only
        // the password goes through PasswordHelper.encrypt.
        val password = PasswordHelper.encrypt(findViewById<EditText>(R.id.et_new_password).text.toString().trim { it <= ' ' })
        val registrationId = JCoreInterface.getRegistrationID(this)
        val call = GolfApplication.getDataComponent().resetPassword(phoneNum, code, password, registrationId)
        requestWithCallback(call, object : BasePresenter<LoginResponse?>(this) {
            override fun onError(errorCode: String, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                // Runs after the base onError handling, with this activity passed in.
                ViewUtils.handleError(this@ResetPasswordActivity)
            }

            override fun onResult(result: LoginResponse?, message: String) {
                ToastUtils2.getInstance().show("重置密码成功")
                result?.let { response ->
                    if (response.user != null && response.tokens != null) {
                        response.user.refresh_token = response.tokens.refresh_token
                        response.user.access_token = response.tokens.access_token
                        response.user.refresh_token_expire_at = response.tokens.refresh_token_expire_at
                        response.user.access_token_expire_at = response.tokens.access_token_expire_at
                    }
                }
                // Every stored user is cleared before saving, so at most one user remains
                // afterwards. If result or result.user is null, none remains.
                UserManager.INSTANCE.deleteAllUsers()
                result?.user?.let { user ->
                    val user_ = UserManager.INSTANCE.convertLoginUser(user)
                    UserManager.INSTANCE.saveUser(user_)
                    KeyValueStore.putString("KEY_DAY_STAT_PERMISSION", user.day_statistics_permission)
                }
                setResult(RESULT_OK)
                unregisterEvents(HomeFragment::class.java)
                finish()
            }
        })
    }

    /**
     * Each run decrements first. beginCountdown sets 60 and posts after 1 s, so the first tick
     * shows 59. On the 60th tick the count reaches 0 and endCountdown restores the button, about
     * 60 seconds after the request.
     */
    inner class CountdownTask : Runnable {
        override fun run() {
            countdownSeconds -= 1
            if (countdownSeconds <= 0) {
                endCountdown()
            } else {
                refreshCountdownText()
                // Posting on the button's handler keeps every tick on the main thread, where views
                // may be changed.
                findViewById<Button>(R.id.btn_get_verification_code).postDelayed(countdownTask, 1000)
            }
        }
    }

    private fun refreshCountdownText() {
        try {
            findViewById<Button>(R.id.btn_get_verification_code).text = MessageFormat.format("{0}秒后重试", countdownSeconds)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun beginCountdown() {
        countdownSeconds = 60
        refreshCountdownText()
        val btnReSend = findViewById<Button>(R.id.btn_get_verification_code)
        // Disabling the button stops a second request while a countdown runs, which would post the
        // same Runnable twice.
        btnReSend.isClickable = false
        btnReSend.isEnabled = false
        btnReSend.postDelayed(countdownTask, 1000)
        findViewById<EditText>(R.id.et_verification_code).requestFocus()
    }

    private fun endCountdown() {
        countdownSeconds = 0
        val btnReSend = findViewById<Button>(R.id.btn_get_verification_code)
        btnReSend.isEnabled = true
        btnReSend.isClickable = true
        // When called from run() nothing is pending, because run does not repost on that path.
        btnReSend.removeCallbacks(countdownTask)
        btnReSend.text = "获取验证码"
    }

    override fun getPageTitle(): String = "重置密码"

    override fun getLayoutId(): Int = R.layout.activity_reset_password

    companion object ResetPasswordLauncher {

        fun start(fromActivity: Activity) {
            val intent = Intent(fromActivity, ResetPasswordActivity::class.java)
            fromActivity.startActivity(intent)
        }
    }
}
