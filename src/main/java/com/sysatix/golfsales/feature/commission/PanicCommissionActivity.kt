/*
 * Shows a commission web page for one panic, with a toolbar menu that shares it and opens its team
 * commission page. handleIntent stores the panic id in panicId, and both menu actions read it, so
 * handleIntent must run before either is used. start() supplies the page URL under EXTRA_URL and
 * the id under "panic_id". Sharing asks the data component for share data and shows a ShareDialog
 * only when a non-null result comes back.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import api.BasePresenter
import api.DownloadHelper
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.ShareDialog
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.ShareBean

class PanicCommissionActivity : BaseLoadWebActivity() {

    private lateinit var panicId: String

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            menuInflater.inflate(R.menu.menu_panic_commission, menu)
            // A menu item with its own action view takes clicks on that view instead of going
            // through onOptionsItemSelected, so the team commission entry needs this listener.
            menu.findItem(R.id.menu_team_commission)?.actionView?.setOnClickListener {
                openTeamCommission(it)
            }
        } catch (_: Exception) {
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            showShareDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showShareDialog() {
        val dc = GolfApplication.getDataComponent()
        DownloadHelper.request(this, dc.getPanicShare(panicId), object : BasePresenter<ShareBean>(this) {
            override fun onResult(bean: ShareBean?, msg: String?) {
                // A null bean shows no dialog, and msg is ignored.
                bean?.let {
                    ShareDialog.create(this@PanicCommissionActivity, it).show()
                }
            }
        })
    }

    override fun initImmersionBar() {
        try {
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_mine_header_bg)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true, R.color.color_mine_header)
                .init()
        } catch (_: Exception) {
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Both !! assert that the extra is present: start() always supplies it, but an intent
        // launched another way without "panic_id" throws here.
        panicId = intent!!.getStringExtra("panic_id")!!
    }

    override fun onContentReady(view: View?) {
        try {
            super.onContentReady(view)
            findViewById<TextView>(R.id.tv_base_title).setTextColor(ContextCompat.getColor(this, R.color.content_text_color))
            findViewById<Toolbar>(R.id.view_toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.color_mine_header_bg))
            findViewById<Toolbar>(R.id.view_toolbar).navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)
            // The share and team menu shows in this toolbar (the theme has no action bar of its own).
            setSupportActionBar(findViewById(R.id.view_toolbar))
            // The visible title is tv_base_title, recoloured above, so the toolbar's own title is
            // turned off to keep it from showing twice.
            supportActionBar?.setDisplayShowTitleEnabled(false)
        } catch (_: Exception) {
        }
    }

    private fun openTeamCommission(view: View) {
        PanicTeamCommissionWebActivity.start(this, panicId)
    }

    companion object {
        fun start(activity: Activity, panicId: String, url: String) {
            val intent = Intent(activity, PanicCommissionActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra("panic_id", panicId)
            activity.startActivity(intent)
        }
    }
}
