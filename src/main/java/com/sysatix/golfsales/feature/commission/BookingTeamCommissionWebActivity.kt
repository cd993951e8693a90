/*
 * Opens a web page chosen by the launching screen and a mode flag, then gives the page a status
 * bar and toolbar in the primary color. The start function reads the current user once to build
 * the URL, and the base web activity receives it through EXTRA_URL.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.helper.isTrueString
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.UserManager

class BookingTeamCommissionWebActivity : BaseLoadWebActivity() {

    companion object {
        // 1=团队业绩  其他=订场业绩
        fun start(context: Context, mode: Int) {

            val intent = Intent(context, BookingTeamCommissionWebActivity::class.java)
            // The user is read at launch time, so department_id and is_manager reflect whoever is
            // logged in when the page opens.
            val user = UserManager.INSTANCE.user
            // The URL depends on the caller's type: BookingCommissionWebActivity with mode 1 gets
            // the team URL and any other mode gets the reservation URL, TourWebActivity gets the
            // travel team URL, and any other caller passes an empty URL. When isTrueString is
            // false for is_manager, the team and travel URLs also get from=part, isPart=T and a
            // department_name.
            val url = when (context) {
                is BookingCommissionWebActivity -> {
                    when (mode) {
                        //团队业绩
                        1 -> {
                            "https://sales-portal.example/performance/team?department=${user.department_id}" +
                                    "&is_manager=${user.is_manager}" + (if (!user.is_manager.isTrueString()) "&from=part&isPart=T" + "&department_name=我的兼职人员" else "")

                        }
                        else -> {
                            "https://sales-portal.example/performance/reservation?is_manager=${user.is_manager}"
                        }
                    }
                }
                is TourWebActivity -> {
                    "https://sales-portal.example/travel/team?department=${user.department_id}" +
                            "&is_manager=${user.is_manager}" + (if (!user.is_manager.isTrueString()) "&from=part&isPart=T" + "&department_name=我的兼职人员" else "")
                }
                else -> ""
            }
            // The base class picks the URL up from this extra.
            intent.putExtra(BaseLoadWebActivity.EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true, R.color.color_background)
            .init()
    }

    override fun onContentReady(view: View?) {
        // Runs after super.onContentReady so that these colours and the back icon are applied
        // last.
        super.onContentReady(view)
        findViewById<TextView>(R.id.tv_base_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        val toolbar = findViewById<Toolbar>(R.id.view_toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back)
    }
}
