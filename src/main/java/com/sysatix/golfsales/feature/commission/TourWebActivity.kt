/*
 * Shows a web page with a white title, a primary-coloured toolbar and a primary status bar on top
 * of BaseLoadWebActivity's loading. Users whose is_manager passes isTrueString get a right-hand
 * "团队业绩" action that opens BookingTeamCommissionWebActivity with 0. start launches the screen with
 * a fixed page address passed under BaseLoadWebActivity.EXTRA_URL.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.isTrueString

class TourWebActivity : BaseLoadWebActivity() {

    override fun onContentReady(view: View?) {
        // The base setup runs first; the title colour, toolbar background and back icon are then
        // overridden.
        super.onContentReady(view)
        findViewById<TextView>(R.id.tv_base_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<Toolbar>(R.id.view_toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        findViewById<Toolbar>(R.id.view_toolbar).run {
            navigationIcon = ContextCompat.getDrawable(this@TourWebActivity, R.mipmap.ic_toolbar_back)
        }
    }

    override fun initImmersionBar() {
        // Sets a primary status bar with light icons (dark font off) and fits system windows
        // against the background colour.
        ImmersionBar
            .with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true, R.color.color_background)
            .init()
    }

    override fun initMenuAction(rightText: TextView) {
        // Non-managers return early, so the right text view is left as the base class set it.
        if (!UserManager.INSTANCE.user.is_manager.isTrueString()) return
        ViewUtils.setRightText(
            rightText,
            "团队业绩",
            R.color.white,
            R.mipmap.ic_team_performance
        ) {
            BookingTeamCommissionWebActivity.start(this, 0)
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, TourWebActivity::class.java).also {
                it.putExtra(BaseLoadWebActivity.EXTRA_URL, "https://sales-web.example/travel/index")
            })
        }
    }
}
