/*
 * Builds the settings screen: initView fills the version, area, name and avatar from the cached
 * user, then wires each row to its handler. Most rows open another activity or a fixed web page.
 * The share rows either fetch share data or build a fixed ShareBean for ShareDialog. Tapping the
 * avatar runs the image picker, whose permission interceptor hands results to
 * StoragePermissionCallback, then previews and uploads the cropped image. Logout is confirmed by
 * dialog and, on the server reply, clears badges, notifications, stored users and local tables
 * before opening the login screen.
 */
package com.sysatix.golfsales.feature.common

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ui.base.BaseFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dao.ClientDatabase
import com.sysatix.golfsales.dialog.ShareDialog
import com.sysatix.golfsales.feature.client.MyPartnerActivity
import com.sysatix.golfsales.feature.client.PartTimeSystemShareActivity
import com.sysatix.golfsales.model.ExtrasBean
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.model.ShareBean
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.push.PushReceiver
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.DialogHelper as PermissionHelper
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import crop.CropEngine
import app.helper.BadgeHelper
import app.helper.DialogHelper
import engine.GlideEngine
import com.sysatix.golfsales.imageloader.ImageLoader
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.litepal.crud.DataSupport
import presenter.BasePresenter

/**
 * The click lambda in initView names its parameter view, which shadows initView's own view
 * parameter; this suppression silences that warning.
 */
@Suppress("NAME_SHADOWING")
class SettingsFragment : BaseFragment() {
    /**
     * Stays null until setOnCheckVersionListener stores a lambda; runExitListener reads it at
     * click time.
     */
    private var exitListener: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.fragment_settings

    /**
     * Must run after the layout is inflated, because every lookup here and in bindClickListeners
     * goes through requireView, which throws when there is no view.
     */
    override fun initView(view: View) {
        super.initView(view)

        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version)
        // Fills the version_desc format string with the installed version name.
        tvVersion.text = getString(R.string.version_desc, AppUtils.getVersionName(context))

        val user = UserManager.INSTANCE.user
        requireView().findViewById<TextView>(R.id.tv_user_area).text = String.format("区域：%s", user.user_area)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = String.format("姓名：%s", user.user_name)

        // Shows the cached avatar; after a successful upload, AvatarUploadCallback saves the new
        // pic into the stored user, so a later initView shows it too.
        ImageLoader.getInstance().load(user.user_header, requireView().findViewById(R.id.iv_avatar))

        // 绑定所有点击事件
        bindClickListeners()

        // Does nothing until setOnCheckVersionListener has been called, because the listener starts as null.
        tvVersion.setOnClickListener { view -> runExitListener(view) }
    }

    /**
     * Asks the server for share data and opens PartTimeSystemShareActivity with it; a null result
     * opens nothing.
     */
    private fun loadShareInfo() {
        val api = golfApi.shareInfo
        requestData(api, object : BasePresenter<ShareBean>(this) {
            override fun onResult(data: ShareBean?, message: String) {
                data?.let {
                    PartTimeSystemShareActivity.start(activity!!, it)
                }
            }
        })
    }

    /**
     * 绑定所有视图的点击监听器
     */
    private fun bindClickListeners() {
        // Each handler takes the clicked view only to match the listener shape; none of them reads
        // it.
        requireView().findViewById<TextView>(R.id.tv_expense_report).setOnClickListener { view -> openExpenseReports(view) }
        requireView().findViewById<TextView>(R.id.tv_feedback).setOnClickListener { view -> openFeedback(view) }
        requireView().findViewById<TextView>(R.id.tv_rules).setOnClickListener { view -> openCompanyRules(view) }
        requireView().findViewById<TextView>(R.id.tv_del_acc).setOnClickListener { view -> openCancelAccount(view) }
        requireView().findViewById<TextView>(R.id.tv_personal_info).setOnClickListener { view -> openPersonalInfo(view) }
        requireView().findViewById<TextView>(R.id.tv_setting_password).setOnClickListener { view -> openResetPassword(view) }
        requireView().findViewById<TextView>(R.id.tv_logout).setOnClickListener { view -> confirmLogout(view) }
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener { view -> changeAvatar(view) }
        requireView().findViewById<TextView>(R.id.tv_my_partner).setOnClickListener { view -> openMyPartner(view) }
        requireView().findViewById<TextView>(R.id.tv_share_part_sys).setOnClickListener { view -> shareToPartTimeSystem(view) }
        requireView().findViewById<TextView>(R.id.tv_share_tiema).setOnClickListener { view -> shareAppDownload(view) }
        requireView().findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener { view -> openPrivacyPolicy(view) }
        requireView().findViewById<TextView>(R.id.tv_agreement).setOnClickListener { view -> openAgreement(view) }
    }

    /**
     * 打开报销单页面
     */
    private fun openExpenseReports(view: View) {
        ExpenseReportsActivity.start(requireContext())
    }

    /**
     * 分享到兼职代言系统
     */
    private fun shareToPartTimeSystem(view: View) {
        loadShareInfo()
    }

    /**
     * 分享APP下载
     */
    private fun shareAppDownload(view: View) {
        // The last argument has no name, so Kotlin passes it by position to the parameter after
        // qrcode; this is allowed only because every named argument before it is in its own
        // position.
        val shareBean = ShareBean(
            description = "专注高尔夫会籍·预订",
            imgUrl = "https://static.salesapp.example/appimages/logo.png",
            mini_id = "",
            path = "",
            title = "青松球会APP下载",
            webpage_url = "https://m.salesapp.example/download/index",
            qrcode = "",
            "https://static.salesapp.example/appimages/logo.png"
        )

        // The dialog is bound to the hosting activity, so it follows that activity's lifetime
        // rather than the fragment's.
        ShareDialog.create(requireActivity(), shareBean).show()
    }

    /**
     * 打开隐私政策
     */
    private fun openPrivacyPolicy(view: View) {
        // Each static page opens in BaseLoadWebActivity with a fixed address and a title; the
        // other web rows below work the same way.
        BaseLoadWebActivity.start(activity, "https://sales.salesapp.example/site/privacy", "隐私政策")
    }

    /**
     * 打开服务协议
     */
    private fun openAgreement(view: View) {
        BaseLoadWebActivity.start(activity, "https://sales.salesapp.example/site/agreement", "服务协议")
    }

    /**
     * 打开意见反馈页面
     */
    private fun openFeedback(view: View) {
        FeedbackActivity.start(requireContext())
    }

    /**
     * 打开公司制度页面
     */
    private fun openCompanyRules(view: View) {
        BaseLoadWebActivity.start(activity, "https://sales.salesapp.example/site/system", "公司制度")
    }

    /**
     * 打开注销账号页面
     */
    private fun openCancelAccount(view: View) {
        BaseLoadWebActivity.start(activity, "https://m.salesapp.example/staticPage/cancellation", "注销账号")
    }

    /**
     * 打开个人信息页面
     */
    private fun openPersonalInfo(view: View) {
        PersonalInfoActivity.start(requireContext())
    }

    /**
     * 打开重置密码页面
     */
    private fun openResetPassword(view: View) {
        ResetPasswordActivity.start(requireActivity())
    }

    /**
     * 确认退出登录
     */
    private fun confirmLogout(view: View) {
        // Only onConfirm does anything; cancelling just closes the dialog and the user stays
        // logged in.
        DialogHelper.showConfirmDialog(requireContext(), "确定退出登录吗?", "",
            callback = object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    logout()
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 变更头像
     */
    private fun changeAvatar(view: View) {
        // Opens the gallery for images only, allows one pick, hides the camera tile and sends the
        // pick through CropEngine before the result arrives.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setCropEngine(CropEngine())
            .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                override fun hasPermissions(
                    fragment: Fragment?,
                    permissionArray: Array<String>?
                ): Boolean {
                    return PermissionChecker.isCheckSelfPermission(
                        fragment!!.requireContext(),
                        permissionArray
                    )
                }

                override fun requestPermission(
                    fragment: Fragment?,
                    permissionArray: Array<String>?,
                    call: OnRequestPermissionListener?
                ) {
                    // If every requested permission is already held, the picker is told at once
                    // that access was granted and no system prompt or tip appears.
                    if (hasPermissions(fragment, permissionArray)) {
                        call!!.onCall(permissionArray, true)
                        return
                    }
                    // Scans for the camera permission. The storage tip dialog is shown only for
                    // requests without it, and only while the stored flag is still false.
                    var isRequestCamera = false
                    val size = permissionArray!!.size
                    var index = 0
                    while (index < size) {
                        val permission = permissionArray[index]
                        if (permission == Manifest.permission.CAMERA) {
                            isRequestCamera = true
                            break
                        }
                        ++index
                    }
                    var dialog: AlertDialog? = null
                    if (!isRequestCamera && !KeyValueStore.getBoolean("KEY_SHOW_REQUEST_STORAGE_TIP", false)) {
                        // StoragePermissionCallback sets the flag to true on grant and on denial,
                        // so once a request has finished this tip is not shown again.
                        dialog = PermissionHelper.createPermissionDialog(
                            fragment!!.requireContext(),
                            3
                        )
                        dialog?.show()
                    }
                    // The dialog, which may be null, goes to the callback so it can be closed once
                    // the user answers the system prompt.
                    PermissionChecker.getInstance().requestPermissions(fragment, permissionArray,
                        StoragePermissionCallback(dialog, call, permissionArray))
                }
            }).forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Guards the result[0] read below when the picker returns nothing.
                    if (result.isEmpty()) {
                        return
                    }
                    // cutPath is the cropped file's path, which is set because a crop engine was
                    // configured above.
                    val imagePath = result[0].cutPath
                    ImageLoader.getInstance()
                        .load(imagePath, requireView().findViewById(R.id.iv_avatar))
                    // The preview is set before the upload starts, so the new picture shows even
                    // if the upload later fails; the stored user changes only on a successful
                    // reply.
                    uploadAvatar(imagePath)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 打开我的合作伙伴页面
     */
    private fun openMyPartner(view: View) {
        MyPartnerActivity.start(requireActivity())
    }

    /**
     * 运行退出监听器
     */
    private fun runExitListener(view: View) {
        // Does nothing when no listener was set.
        exitListener?.invoke()
    }

    /**
     * 执行退出登录
     */
    private fun logout() {
        // Tells the server about the logout first; all local cleanup waits for the reply.
        val api = golfApi.loginExit()
        requestData(api, object : BasePresenter<EmptyResBody?>() {
            override fun onResult(data: EmptyResBody?, message: String) {
                ToastUtils2.getInstance().show(data?.msg)
                BadgeHelper.setBadgeNumber(requireContext(), 0)
                PushReceiver.cancelAllNotifications(requireContext())
                UserManager.INSTANCE.deleteAllUsers()
                LoginActivity.start(requireActivity())
                DataSupport.deleteAll(MessageBean::class.java)
                DataSupport.deleteAll(TodoBean::class.java)
                DataSupport.deleteAll(ExtrasBean::class.java)
                activity?.finish()
                
                // 清空数据库
                Thread {
                    // The ClientDatabase wipe runs on its own thread, so the reply handler returns
                    // without waiting for it.
                    val context = activity!!.applicationContext
                    ClientDatabase.getInstance(context).clearAllTables()
                }.start()
            }
        })
    }

    /**
     * 上传头像
     */
    private fun uploadAvatar(imagePath: String) {
        // Sends the cropped image as the multipart part "pic", with the file's name, together with
        // a text part. Both parts are labelled multipart/form-data.
        val file = File(imagePath)
        val requestBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val imageBody: MultipartBody.Part = MultipartBody.Part.createFormData("pic", file.name, requestBody)
        val keyBody: RequestBody = "修改用户头像".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val api = golfApi.uploadUserHeader(keyBody, imageBody)
        // AvatarUploadCallback handles the reply and updates the stored user's avatar.
        requestData(api, AvatarUploadCallback())
    }

    /**
     * 设置退出监听器
     */
    fun setOnCheckVersionListener(exitListener: () -> Unit) {
        // Replaces any earlier listener. The version label reads this field at click time, so
        // setting it after initView still takes effect.
        this.exitListener = exitListener
    }

}
