/*
 * Loads the booking performance web page, restyles its toolbar, and offers a popup to open the
 * team performance page. start passes a fixed URL extra to BaseLoadWebActivity. The right toolbar
 * text opens a ReportKindPopup, and the option it reports decides the code passed to
 * BookingTeamCommissionWebActivity.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.ReportKindPopup
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_base_load_web.*

/** WebView 的订场业绩 */
class BookingCommissionWebActivity : BaseLoadWebActivity() {

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorMain)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true, R.color.colorThemeDark)
                .init()
    }

    // Labels the right toolbar text and makes each tap show the popup anchored to it.
    override fun initMenuAction(rightText: TextView) {
        ViewUtils.setRightText(rightText, "团队业绩", R.color.colorWhite, R.drawable.bg_stroke_white_8) {
            showPopupMenu(rightText)
        }
    }

    // Runs after the parent's handling and then sets a white title, the main-colour toolbar and a
    // white back icon, which fits the light status-bar font set in initImmersionBar.
    override fun onContentReady(webView: View?) {
        super.onContentReady(webView)
        tv_base_title.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        view_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorMain))
        view_toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_gs_back_white)
    }


    /** 显示弹窗 */
    private fun showPopupMenu(view: TextView) {
        val menus = ReportKindPopup(this@BookingCommissionWebActivity)
        // The popup hands back the chosen option's label as a String.
        menus.setListener { option ->
            onOptionSelected(option)
        }
        menus.show(view)
    }

    private lateinit var selectedTab: String

    private fun onOptionSelected(option: String) {
        // The first label opens the team page with code 1; any other label opens it with code 2.
        if ("销售业绩" == option) {
            selectedTab = "销售业绩"
            BookingTeamCommissionWebActivity.start(this, 1)
        } else {
            selectedTab = "预订业绩"
            BookingTeamCommissionWebActivity.start(this, 2)
        }
    }

    // Starts this page with the fixed URL under BaseLoadWebActivity.EXTRA_URL.
    companion object WebLauncher {
        fun start(context: Context) {
            val intent = Intent(context, BookingCommissionWebActivity::class.java)
            intent.putExtra(BaseLoadWebActivity.EXTRA_URL, "https://sales.example/performance/index")
            context.startActivity(intent)
        }
    }

}
