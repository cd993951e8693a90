/*
 * Opens the panic-buy team commission web page with a blue status bar and toolbar. start builds
 * the page URL from the event id and the current user's manager flag, then passes it through
 * BaseLoadWebActivity.EXTRA_URL.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.UserManager
import app.helper.isTrueString
import kotlinx.android.synthetic.main.layout_base_toolbar.*

class PanicTeamCommissionWebActivity : BaseLoadWebActivity() {

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_blue_2CAEEA)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true, R.color.color_blue)
            .init()
    }

    override fun onContentReady(contentView: View?) {
        super.onContentReady(contentView)

        // After the base class has prepared the content, the shared toolbar is recoloured to a
        // white title on blue, with a back icon.
        tv_base_title.setTextColor(ContextCompat.getColor(this, R.color.common_white))
        view_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_2CAEEA))
        view_toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)
    }

    companion object {
        fun start(context: Context, id: String) {
            val isManager = UserManager.INSTANCE.user.is_manager.isTrueString()
            // is_manager goes into the query as the raw stored value. The part-timer parameters
            // are appended only when isTrueString is false, so non-managers land on their
            // part-time staff.
            var url = "https://web.example/panicBuy/team?id=$id&is_manager=${UserManager.INSTANCE.user.is_manager}"

            if (!isManager) {
                url += "&from=part&isPart=T&department_name=我的兼职人员"
            }

            val intent = Intent(context, PanicTeamCommissionWebActivity::class.java)
            intent.putExtra(BaseLoadWebActivity.EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
