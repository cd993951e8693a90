/*
 * Opens a web page for one panic-buy item, with the item's id carried alongside the URL, and adds
 * a team performance action to the title bar for managers only.
 */
package com.sysatix.golfsales.kotlin.panic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R
import app.helper.bindTextAction
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity

/**
 * 抢购详情
 */
class PanicDetailActivity : BaseLoadWebActivity() {

    // 抢购ID
    private lateinit var mPanicId: String

    companion object {

        /**
         * The URL goes under the base class's key, and the id goes under the panic_id key that
         * handleIntent reads back.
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

        // Throws if the intent is null, and mPanicId must not be read before this has run.
        mPanicId = intent!!.getStringExtra("panic_id")
    }

    override fun initMenuAction(ivRightIcon: TextView?) {
        super.initMenuAction(ivRightIcon)

        // 管理员
        if (BoolUtils.isTrue(UserManager.INSTANCE.getUser().is_manager)) {
            ivRightIcon?.visibility = View.VISIBLE
            ivRightIcon?.bindTextAction("团队业绩",R.color.white,R.drawable.drawable_right_wu_wu,
                // 团队业绩
                TeamPerformanceClickListener(this)
            )
        } else {
            ivRightIcon?.visibility = View.GONE
        }
    }
}
