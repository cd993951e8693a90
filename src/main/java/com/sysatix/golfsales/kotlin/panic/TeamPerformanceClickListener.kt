/*
 * Implements a plain Kotlin function type, so the detail screen can pass this object wherever a ()
 * -> Unit action is expected. Each invoke starts a new team performance screen.
 */
package com.sysatix.golfsales.kotlin.panic

import android.content.Intent
import com.sysatix.golfsales.feature.commission.PanicTeamCommissionActivity

/**
 * PanicDetailActivity's "团队业绩" action: opens the team performance of the panic-buy shown, the
 * same "panic_id" the detail screen was started with.
 */
class TeamPerformanceClickListener(private val activity: PanicDetailActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, PanicTeamCommissionActivity::class.java)
        intent.putExtra("panic_id", activity.intent.getStringExtra("panic_id"))
        activity.startActivity(intent)
    }
}
