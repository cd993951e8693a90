/*
 * Handles confirmation of the import-result dialog: it returns RESULT_OK with the message under
 * "extra_msg", posts the local-clients update event and then finishes the activity.
 */
package com.sysatix.golfsales.feature.common

import android.app.Activity
import android.content.Intent

import app.helper.DialogHelper
import event.EventBus

class ImportConfirmCallback(
    private val msg: String,
    private val activity: SelectContactsActivity
) : DialogHelper.DialogCallback {
    override fun onConfirm() {
        val intent = Intent().apply { putExtra("extra_msg", msg) }
        activity.setResult(Activity.RESULT_OK, intent)
        EventBus.post("event_local_clients_update")
        activity.finish()
    }

    override fun onCancel() {}
}
