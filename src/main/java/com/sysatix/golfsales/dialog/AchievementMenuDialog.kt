package com.sysatix.golfsales.dialog

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.sysatix.golfsales.R

/**
 * Attach popup built with the context it inflates its views in.
 */
class AchievementMenuDialog(context: Context) : AttachPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_menu_achievement

    interface AchievementMenuListener

    lateinit var listener: AchievementMenuListener

    /**
     * Adds nothing beyond the superclass setup yet.
     */
    override fun onCreate() {
        super.onCreate()
    }
}
