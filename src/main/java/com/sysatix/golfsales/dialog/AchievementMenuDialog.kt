package com.sysatix.golfsales.dialog

import com.lxj.xpopup.core.AttachPopupView
import com.sysatix.golfsales.R

/**
 * Attach popup built with no context through a protected constructor, so it is only created from a
 * subclass or reflection.
 */
class AchievementMenuDialog protected constructor() : AttachPopupView(null) {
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
