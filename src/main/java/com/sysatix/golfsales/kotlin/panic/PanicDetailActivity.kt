package com.sysatix.golfsales.kotlin.panic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.BooleanChecks
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseLoadWebActivity

/**
 * 抢购详情
 */
class PanicDetailActivity : BaseLoadWebActivity() {

    // 抢购ID
    private lateinit var mPanicId: String

    companion object {

        /**
         * The detail page loads the given url through BaseLoadWebActivity, and panicId travels
         * alongside it under "panic_id".
         */
        fun start(activity: Activity, panicId: String, url: String) {
            val intent = Intent(activity, PanicDetailActivity::class.java)
            intent.putExtra(BaseLoadWebActivity.EXTRA_URL, url)
            intent.putExtra("panic_id", panicId)
            activity.startActivity(intent)
        }
    }

    override fun handleIntent(intent : Intent?) {
        super.handleIntent(intent)

        // The intent is assumed non-null, and start always supplies "panic_id"; a launch without
        // the extra leaves mPanicId unset.
        mPanicId = intent!!.getStringExtra("panic_id")
    }

    override fun setupRightView(ivRightIcon: TextView?) {
        super.setupRightView(ivRightIcon)

        // 管理员
        if (BooleanChecks.isTrue(UserManager.getUser().is_manager)) {
            ivRightIcon?.visibility = View.VISIBLE
            ViewUtils.setRightAction(ivRightIcon,"团队业绩",R.drawable.drawable_right_wu_wu,
                // 团队业绩
                TeamPerformanceClickListener(this)
            )
        } else {
            ivRightIcon?.visibility = View.GONE
        }
    }
}
