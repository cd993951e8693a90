/*
 * Opens a fixed club performance web page with a status bar and toolbar in the primary color. When
 * CheckUtils says the user is a manager, it adds a right-hand "团队业绩" button that opens
 * ClubTeamCommissionWebActivity.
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
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils

class ClubCommissionWebActivity : BaseLoadWebActivity() {

    companion object {
        fun start(context: Context) {
            // The URL is fixed and does not depend on the user, unlike the team pages, which build
            // URLs from user fields.
            context.startActivity(Intent(context, ClubCommissionWebActivity::class.java).apply {
                putExtra(
                    BaseLoadWebActivity.EXTRA_URL,
                    "https://sales-portal.example/club/index"
                )
            })
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true, R.color.color_background)
            .init()
    }

    override fun initMenuAction(rightText: TextView) {
        // The manager flag is read from the current user each time the menu is set up.
        if (CheckUtils.isTrue(UserManager.INSTANCE.user.is_manager)) {
            ViewUtils.setRightText(rightText, "团队业绩", R.color.white, R.drawable.bg_coners_18) {
                ClubTeamCommissionWebActivity.start(this)
            }
        }
    }

    override fun onContentReady(view: View?) {
        // These styles are applied after the base setup so they are the ones that stay.
        super.onContentReady(view)
        findViewById<TextView>(R.id.tv_base_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        val toolbar = findViewById<Toolbar>(R.id.view_toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back)
    }
}
