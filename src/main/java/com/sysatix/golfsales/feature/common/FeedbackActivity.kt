/*
 * Shows a feedback screen whose right-hand title-bar text "完成" submits what the user typed in
 * et_feedback. submitFeedback stops empty input with a toast; otherwise it sends the text through
 * the data component's createFeedback call using requestWithCallback and a BasePresenter. When
 * that presenter reports a result, its message is toasted and the screen closes.
 */
package com.sysatix.golfsales.feature.common

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_feedback.*
import presenter.BasePresenter

class FeedbackActivity : BaseKActivity() {

    override fun getPageTitle(): String {
        return "反馈"
    }

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.bg_default).statusBarDarkFont(true)
                .fitsSystemWindows(true, R.color.background).init()
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "完成", 0) {
            submitFeedback()
        }
    }

    private fun submitFeedback(){
        val suggest = et_feedback.text.toString()
        // Only a zero-length string is stopped here; input such as "  " is not empty, so it is
        // still sent.
        if(TextUtils.isEmpty(suggest)){
            ToastUtils2.getInstance().show("说点什么吧!")
            return
        }
        requestWithCallback(GolfApplication.getDataComponent().createFeedback(suggest),
                object : BasePresenter<EmptyResBody>(this@FeedbackActivity) {
                    // finish runs straight after the toast, so the message outlives the screen and
                    // the typed text is discarded.
                    override fun onResult(body: EmptyResBody?, msg: String) {
                        ToastUtils2.getInstance().show(msg)
                        finish()
                    }
                })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
