/*
 * Acts as a short-lived trampoline that turns a push MessageBean into the screen to open. start
 * and PushReceiver put the bean under extra_push_action, and both onCreate and onNewIntent hand
 * the intent to handleIntent. handleIntent marks the notice read, picks a target by message type,
 * then starts it after a 500 ms timer and finishes itself. Type 7 instead shows a confirm dialog
 * whose confirm button finishes this activity. The timer handle is kept so that onDestroy can
 * cancel a launch that is still pending.
 */
package com.sysatix.golfsales.push

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.sysatix.golfsales.feature.briefing.ReportDetailActivity
import com.sysatix.golfsales.feature.client.ClientDetailActivity
import com.sysatix.golfsales.feature.commission.PanicCommissionActivity
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.feature.memo.MemoListActivity
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.ActivityStack as AppManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.helper.DialogHelper
import app.helper.NoticeManager
import java.util.concurrent.TimeUnit

class PushActivity : AppCompatActivity() {

    /**
     * Handle of the pending 500 ms launch timer, disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    companion object {

        fun start(activity: FragmentActivity, pushExtraBean: MessageBean) {
            val intent = Intent(activity, PushActivity::class.java)
            intent.putExtra("extra_push_action", pushExtraBean)
            activity.startActivity(intent)
        }
    }

    /**
     * Without the extra_push_action key this returns at once, having done nothing.
     */
    private fun handleIntent(activity: AppCompatActivity, paramIntent: Intent?) {
        if (paramIntent == null || !paramIntent.hasExtra("extra_push_action")) {
            return
        }
        // The cast assumes the extra is a MessageBean, as written by start and by PushReceiver.
        val pushExtraBean: MessageBean = paramIntent.getSerializableExtra("extra_push_action") as MessageBean
        // The notice is marked read before routing, so the dialog type and unknown types also
        // count as read.
        NoticeManager.markNoticeRead(activity, pushExtraBean.noticeId)
        var nextIntent: Intent? = null
        // A top-level type of 0 falls back to extras.type; for example type 0 with extras.type 4
        // opens ReportDetailActivity.
        when (pushExtraBean.type.run { if (this == 0) pushExtraBean.extras.type else this }) {
            // H5 webview
            1,
            2 -> {
                nextIntent = Intent(activity, BaseLoadWebActivity::class.java)
                nextIntent.run {
                    putExtra(BaseLoadWebActivity.EXTRA_URL, pushExtraBean.extras.url)
                    putExtra(BaseLoadWebActivity.EXTRA_TITLE, "通知")
                }
            }
            // 备忘录推送
            3 -> {
                nextIntent = Intent(activity, MemoListActivity::class.java)
            }
            // 点击简报跳转
            4 -> {
                nextIntent = Intent(activity, ReportDetailActivity::class.java)
                nextIntent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("EXTRA_SHOW_TURN_PAGE_BUTTON", true)
                    putExtra("reportId", pushExtraBean.extras.dataId)
                }
            }
            // 点击指派客户跳转
            6 -> {
                nextIntent = Intent(activity, ClientDetailActivity::class.java)
                nextIntent.apply {
                    putExtra("bundle_client_id", CheckUtils.parseInt(pushExtraBean.extras.dataId))
                }
            }
            // 点击跳转到佣金审核
            5 -> {
                nextIntent = Intent(activity, PanicCommissionActivity::class.java)
                nextIntent.apply {
                    putExtra("panic_id", pushExtraBean.extras.dataId)
                    putExtra(BaseLoadWebActivity.EXTRA_URL, pushExtraBean.extras.url)
                }
            }
            7 -> {
                // 点击强制通知跳转
                val currentActivity = AppManager.getInstance().currentActivity()
                // The dialog is shown on the activity AppManager reports as current, and the early
                // return skips both the timer and finish.
                DialogHelper.showConfirmDialog(currentActivity, "", pushExtraBean.content, "", "确定", ActivityFinishCallback(activity))
                return
            }
            else -> {

            }
        }
        // If no branch set a target, this activity just finishes.
        nextIntent?.let {
            disposable = Observable
                    .timer(500, TimeUnit.MILLISECONDS)
                    .subscribe { delayedActivity(activity, nextIntent, it) }
        } ?: let {
            activity.finish()
        }
    }

    /**
     * The delayed parameter receives the timer's emitted value and is not read here.
     */
    private fun delayedActivity(activity: AppCompatActivity, nextIntent: Intent, delayed: Long) {
        activity.apply {
            startActivity(nextIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(this, intent)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * A second push reaching an existing instance is routed the same way as the first.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(this, intent)
    }

    /**
     * Confirm finishes the activity passed in, and cancel leaves it open.
     */
    class ActivityFinishCallback(private val activity: AppCompatActivity) : DialogHelper.DialogCallback {

        override fun onConfirm() {
            activity.finish()
        }

        override fun onCancel() {
        }
    }
}
