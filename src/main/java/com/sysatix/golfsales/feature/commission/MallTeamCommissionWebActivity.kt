/*
 * Opens BaseLoadWebActivity on the mall team page through EXTRA_URL. The current user's is_manager
 * value is put into the URL as a query parameter.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Context
import android.content.Intent

import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.utils.UserManager

class MallTeamCommissionWebActivity : BaseLoadWebActivity() {

    companion object {

        fun start(context: Context) {
            val i = Intent(context, MallTeamCommissionWebActivity::class.java)
            // is_manager is inserted as its string form, and no encoding is applied to it.
            i.putExtra(BaseLoadWebActivity.EXTRA_URL, "https://sales.example/mall/team?is_manager=${UserManager.INSTANCE.user.is_manager}")
            context.startActivity(i)
        }

    }

}
