/*
 * Opens the club team performance page in a web view. It builds the page URL and hands it to
 * BaseLoadWebActivity through EXTRA_URL. It then restyles the status bar and toolbar with the
 * primary color and a white title and back arrow.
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

/**
 * 俱乐部 - 团队业绩 H5
 */
class ClubTeamCommissionWebActivity : BaseLoadWebActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, ClubTeamCommissionWebActivity::class.java)
            val baseUrl = "https://sales-vue.example/club/team"
            // The user's is_manager value is the only query parameter and is read when start runs,
            // so each launch sends the current flag.
            val url = "$baseUrl?is_manager=${UserManager.INSTANCE.user.is_manager}"
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    /**
     * Dark font is off to match the white toolbar title and icon; fitsSystemWindows pads the
     * content below the bar using colorContent.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true, R.color.colorContent)
            .init()
    }

    override fun onContentReady(view: View?) {
        super.onContentReady(view)

        // These settings run after super, so they are applied last.
        findViewById<TextView>(R.id.tv_base_title).setTextColor(
            ContextCompat.getColor(this, R.color.colorWhite)
        )
        findViewById<Toolbar>(R.id.view_toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        findViewById<Toolbar>(R.id.view_toolbar).navigationIcon =
            ContextCompat.getDrawable(this, R.mipmap.ic_arrow_back_white)
    }
}
