/*
 * A function object that builds a new LoadingDialog each time it is invoked.
 */
package com.sysatix.golfsales.feature.common

import com.sysatix.golfsales.dialog.LoadingDialog

internal object LoadingDialogProvider : () -> LoadingDialog {
    override fun invoke(): LoadingDialog {
        return LoadingDialog.newInstance()
    }
}
