/*
 * Shows the mall commission web page on top of BaseLoadWebActivity, with a yellow status bar and a
 * restyled toolbar. Managers get a button that opens the team commission page. When the stored
 * KEY_DAY_STAT_PERMISSION flag reads as true, a WebViewClient counts loaded resources whose URL
 * contains "favicon". On odd counts it puts a refresh icon on the title, and on even counts it
 * removes it. While the icon is shown, tapping the title runs the page's cutHtml script, and
 * start() opens the activity with the mall index page under EXTRA_URL.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.isTrueString
import kotlinx.android.synthetic.main.activity_base_load_web.*

class MallCommissionWebActivity : BaseLoadWebActivity() {
    // Holds whether the stored user is a manager; initMenuAction and onContentReady both set it.
    private var isManager = false

    // Counts favicon loads to toggle the title's refresh icon on every other page
    private var faviconLoadCount = 0

    override fun initImmersionBar() {
        // Yellow status bar with dark icons, with the window fitted below it on a white
        // background.
        ImmersionBar.with(this).statusBarColor(R.color.privilege_yellow).statusBarDarkFont(true).fitsSystemWindows(true, R.color.tm_golf_white).init()
    }

    override fun initMenuAction(rightText: TextView) {
        // The menu is set up before onContentReady, so the manager flag is read here first.
        isManager = UserManager.INSTANCE.user.is_manager.isTrueString()
        if (isManager) {
            ViewUtils.setRightText(rightText, "团队业绩", R.color.privilege_act_red, R.mipmap.bg_radius_2_yellow_stroke) { v: View ->
                MallTeamCommissionWebActivity.Companion.start(this)
            }
        }
    }

    override fun onContentReady(content: View?) {
        super.onContentReady(content)
        // The title, toolbar and back icon are recolored to match the yellow status bar.
        tv_base_title.setTextColor(ContextCompat.getColor(this, R.color.privilege_act_red))
        view_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.privilege_yellow))
        view_toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.mipmap.back_black))
        val user = UserManager.INSTANCE.user
        // isManager is read again here from the stored user.
        isManager = user.is_manager.isTrueString()
        val keyDayStatPermission = KeyValueStore.getString("KEY_DAY_STAT_PERMISSION")
        // The favicon watcher is installed only when the stored flag exists and reads as true;
        // otherwise this method sets no client.
        if (keyDayStatPermission != null && keyDayStatPermission.isTrueString()) {
            webView.setWebViewClient(object : WebViewClient() {
                override fun onLoadResource(webView: WebView?, url: String?) {
                    super.onLoadResource(webView, url)
                    if (url!!.contains("favicon")) {
                        faviconLoadCount++
                        if (faviconLoadCount % 2 == 1) {
                            setupRightIcon()
                        } else {
                            clearRightIcon()
                        }
                    }
                }

                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                }

                override fun onReceivedError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError)
                }

                override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError)
                }
            })
        }
    }

    private fun setupRightIcon() {
        // Puts the refresh drawable at the right end of the title and makes a tap on the title
        // call cutHtml in the page.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@MallCommissionWebActivity, R.mipmap.refresh_icon), null)
        titleView.setOnClickListener { webView.loadUrl("javascript:cutHtml()") }
    }

    private fun clearRightIcon() {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // An empty listener replaces the cutHtml one, so tapping the plain title does nothing.
        titleView.setOnClickListener { }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MallCommissionWebActivity::class.java)
            // The index page is passed under EXTRA_URL, the extra key taken from
            // BaseLoadWebActivity.
            intent.putExtra(EXTRA_URL, "https://sales.example/mall/index")
            context.startActivity(intent)
        }
    }
}
