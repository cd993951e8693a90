/*
 * Handles the avatar upload reply. A non-null body shows a success toast and saves the returned
 * pic as the stored user's user_header. A null body is ignored.
 */
package com.sysatix.golfsales.feature.common

import com.sysatix.golfsales.model.response.UserUpdatePicResBody
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import presenter.BasePresenter

class AvatarUploadCallback : BasePresenter<UserUpdatePicResBody?>() {
    override fun onResult(body: UserUpdatePicResBody?, msg: String) {
        body?.let {
            ToastUtils2.getInstance().show("修改头像成功")
            val user = UserManager.INSTANCE.user
            user.user_header = it.pic
            UserManager.INSTANCE.saveUser(user)
        }
    }

}
