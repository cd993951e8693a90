/*
 * Finishes a permission request started from the avatar picker. Grant and denial both close the
 * tip dialog if it is still showing and pass the original permission array to the picker's
 * listener. The only difference is the granted flag sent to onCall.
 */
package com.sysatix.golfsales.feature.common

import android.app.AlertDialog
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.sysatix.golfsales.utils.KeyValueStore

class StoragePermissionCallback(
    private val dialog: AlertDialog?,
    private val listener: OnRequestPermissionListener?,
    private val permissionArray: Array<String>?
) : PermissionResultCallback {

    override fun onDenied() {
        // Set on both outcomes, so the interceptor in SettingsFragment skips the storage tip on
        // later requests.
        KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        listener!!.onCall(permissionArray, false)
    }

    override fun onGranted() {
        KeyValueStore.putBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", true)
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // 直接通知PictureSelector授权完成
        listener!!.onCall(permissionArray, true)
    }

}
