/*
 * Declares a JobIntentService subclass whose onHandleWork returns without using the intent.
 */
package com.sysatix.golfsales.service

import android.content.Intent
import androidx.core.app.JobIntentService

class InitLocalClientsService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
    }
}
