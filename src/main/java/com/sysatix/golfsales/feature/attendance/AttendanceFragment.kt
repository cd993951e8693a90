/*
 * Runs an attendance check-in screen: a main-looper handler ticks a clock, a location permission
 * request starts LocationUpdateService, and a broadcast receiver turns each fix into a geocoded
 * address and coordinates. Those coordinates go to the attendance index request, and its result
 * decides whether the check button is enabled and what state text shows. Tapping the button opens
 * AttendanceBottomDialog, which checks service, address and fix age before creating a record. A
 * successful record reloads today's sign-in and sign-out times and the index. The service and
 * receiver are created together and released together, so a non-null locationService stands for
 * both.
 */
package com.sysatix.golfsales.feature.attendance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.tencent.bugly.crashreport.CrashReport
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.AttendanceBottomDialog
import com.sysatix.golfsales.model.AttendanceIndex
import com.sysatix.golfsales.model.response.AttendanceDayResBody
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.service.LocationUpdateService
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.DialogHelper
import app.helper.dpToPx
import app.helper.getColor
import app.helper.isFastClick
import app.helper.logString
import app.helper.setVisibleByString
import kotlinx.android.synthetic.main.fragment_attendance.*
import com.lxj.xpopup.XPopup
import presenter.BasePresenter
import presenter.ResultCallback
import java.util.Date

/**
 * Implements Runnable so the fragment can post itself to mHandler as the clock tick.
 */
class AttendanceFragment : BaseFragment(), Runnable {

    /**
     * Last index result. It stays null until the first fetch succeeds, and showAttendanceDialog
     * does nothing while it is null.
     */
    private var attendance: AttendanceIndex? = null
    /**
     * One receiver instance, registered in startLocationService and unregistered in onDestroyView.
     */
    private val locationReceiver = LocationReceiver()
    /**
     * Non-null also means locationReceiver is registered. It is set only in startLocationService
     * and cleared in onDestroyView.
     */
    var locationService: LocationUpdateService? = null
        private set
    /**
     * Coordinates come from the KEY_LOCATION_BD extra, not from the location that is geocoded.
     * They stay 0 until the first broadcast arrives and are sent with createAttendance.
     */
    private var longitude = 0f
    private var latitude = 0f
    private val user by lazy {
        UserManager.INSTANCE.user
    }

    /**
     * Assigned only when geocoding returns an address. updateAddressText is reached only after
     * that assignment through the receiver path.
     */
    lateinit var mAddress: Address
    /**
     * Joined address parts. It stays null until the first geocoded address arrives.
     */
    private var locationText: String? = null
    private var requestLocationPermissionTipDialog: AlertDialog? = null
    private lateinit var mLocationPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Request code for the app-settings screen. No result handling for it exists here.
     */
    private val requestCode = 16061

    override fun getLayoutId(): Int {
        return R.layout.fragment_attendance
    }

    override fun initView(view: View) {
        super.initView(view)
        ImmersionBar.setStatusBarView(activity, view_bar_replace)
        // The launcher must be registered here, before requestLocationPermission launches it.
        mLocationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            onPermissionResult(granted)
        }
        // mHandler must be assigned before post(this) and before any run call.
        mHandler = Handler(Looper.getMainLooper()) {
            onTimeTick(it)
        }

        // The button stays disabled until an index result enables it.
        ll_attendance.isEnabled = false
        // Starts the clock loop: run sends a message, onTimeTick redraws the time, then reposts
        // this after 200 ms.
        mHandler.post(this)
        requestLocationPermission()
        ll_attendance.setOnClickListener {
            onAttendanceClick(it)
        }
        tv_attendance_statistics.setOnClickListener {
            onStatisticsClick(it)
        }
        cl_sign_in.setOnClickListener { onSignInClick(it) }
        cl_sign_out.setOnClickListener { onSignOutClick(it) }
    }

    /**
     * A null tv_current_time means the view is gone, so the tick is not rescheduled and the loop
     * ends. "kk" is the 1–24 hour, so 00:30:05 shows as 24:30:05. Returning true marks the message
     * handled.
     */
    private fun onTimeTick(it: Message?): Boolean {
        if (tv_current_time != null) {
            val timeStr = DateFormat.format("kk:mm:ss", System.currentTimeMillis())
            tv_current_time.text = timeStr
            mHandler.postDelayed(this, 200)
        }
        return true
    }

    private fun onAttendanceClick(it: View) {
        // isFastClick stops quick repeated taps from opening several bottom dialogs.
        if (!isFastClick(it)) {
            showAttendanceDialog()
        }
    }

    private fun onStatisticsClick(it: View?) {
        ViewUtils.startActivity(activity, AttendanceStatisticsActivity::class.java)
    }

    private fun onSignInClick(it: View?) {
        // Passes 1, the value that elsewhere selects sign_in; onSignOutClick passes 2 for
        // sign-out.
        AttendanceCalendarDataActivity.launch(requireContext(), user.user_id, user.user_name, 1, null)
    }

    private fun onSignOutClick(it: View?) {
        AttendanceCalendarDataActivity.launch(requireContext(), user.user_id, user.user_name, 2, null)
    }

    /**
     * Shown when location permission is denied. The positive button opens this app's system
     * details page.
     */
    private fun showSettingsDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.location_permission_explain))
            .setPositiveButton(R.string.Settings) { dialog, _ ->
                openAppSettings()
            }.setNegativeButton(R.string.text_cancel, null)
        builder.create().show()
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivityForResultCompat(this, intent)
    }

    /**
     * Only an Activity or a Fragment gets startActivityForResult; any other object is ignored.
     * Here it is called with this fragment.
     */
    private fun startActivityForResultCompat(`object`: Any?, intent: Intent) {
        if (`object` is Activity) {
            `object`.startActivityForResult(intent, requestCode)
        } else if (`object` is Fragment) {
            `object`.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Only the first value in the map is checked, and an empty map counts as denied. The tip flag
     * is saved as true so requestLocationPermission does not show the explanation again.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        requestLocationPermissionTipDialog?.dismiss()
        KeyValueStore.putBoolean("KEY_SHOW_REQUEST_LOCATION_TIP", true)
        if (result.values.firstOrNull() == true) {
            // The null check keeps a second service and a second receiver registration from being
            // created.
            if (locationService == null) startLocationService()
        } else {
            showSettingsDialog()
        }
    }

    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other action is ignored. Exceptions from the missing extras or geocoding go to
            // CrashReport and leave the earlier state unchanged.
            if ("KEY_LOCATION" != intent?.action) {
                return
            }
            try {
                val location = intent?.extras?.getParcelable<Location>("KEY_LOCATION")
                val baiduLocation = intent?.extras?.getParcelable<Location>("KEY_LOCATION_BD")
                if (location != null) {
                    val geocoder: Geocoder = Geocoder(requireContext())
                    // The timestamp is written before geocoding. isLocationFresh therefore counts
                    // from the fix itself, even when no address is found.
                    KeyValueStore.putLong("last_time_baidu_located", System.currentTimeMillis())
                    longitude = baiduLocation!!.longitude.toFloat()
                    latitude = baiduLocation!!.latitude.toFloat()
                    val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    // If no address is found, the index is not fetched and locationText keeps its
                    // previous value.
                    if (!ListUtils.isEmpty(addresses)) {
                        val address = addresses!![0]
                        mAddress = address
                        // Getters that return null are joined as the text "null".
                        locationText = address.adminArea + address.locality + address.subLocality + address.thoroughfare + address.subThoroughfare
                        Log.i("LocationService", locationText!!)
                        // Passing the location makes the index result update the address line.
                        fetchAttendanceIndex(longitude, latitude, location)
                    }
                } else {
                    ToastUtils2.getInstance().show("定位失败,暂不能进行打卡,请等待定位完成或重新打开APP重试 :)")
                    // No location in the extras, so the service is restarted to try again.
                    locationService?.start()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
    }

    private fun updateAddressText(checkAttendance: AttendanceIndex, location: Location) {
        // Example: distance 80 and normal_distance 100 shows the in-range text. Distance 120 shows
        // the full address and restarts the service for a new fix.
        if (checkAttendance.address.distance < checkAttendance.normal_distance) {
            tv_location_address.text = SpanUtils().appendImage(R.mipmap.icon_attendance_area_in, SpanUtils.ALIGN_CENTER).appendSpace(dpToPx(7))
                .append("已进入打卡范围：" + mAddress.thoroughfare + mAddress.subThoroughfare).create()
        } else {
            tv_location_address.text = "当前位置：$locationText"
            locationService?.start()
        }
    }

    /**
     * Callback arguments are the in-range flag, time, type and note. The checks run in order:
     * service exists, address known, fix fresh, then range; out of range asks for confirmation
     * before creating.
     */
    private fun showAttendanceDialog() {
        attendance?.apply {
            XPopup.Builder(requireContext()).asCustom(AttendanceBottomDialog(requireContext(), this, locationText!!) { distance, time, type, attendanceDes ->
                if (locationService == null) {
                    requestLocationPermission()
                    return@AttendanceBottomDialog
                }
                if (TextUtils.isEmpty(locationText)) {
                    ToastUtils2.getInstance().show("无打卡位置信息,正在重新为您定位...", 1)
                    locationService?.start()
                    showLoading()
                    return@AttendanceBottomDialog
                }
                if (!isLocationFresh()) {
                    ToastUtils2.getInstance().show("距离上次定位时间已经很久了,正在重新为您定位,之后您可以继续打卡", 1)
                    locationService?.start()
                    showLoading()
                    return@AttendanceBottomDialog
                }
                if (!distance) {
                    DialogHelper.showConfirmDialog(requireContext(),
                        getString(R.string.text_warn_not_in_normal_range),
                        "",
                        callback = object : DialogHelper.DialogCallback {
                            override fun onConfirm() {
                                createAttendance(time, type, attendanceDes)
                            }

                            override fun onCancel() {}
                        })
                } else {
                    createAttendance(time, type, attendanceDes)
                }
            }).show()
        }

    }

    private fun createAttendance(time: Int, type: Int, attendanceDes: String) {
        val car3 = golfApi.createAttendance(time, locationText, longitude, latitude, type, attendanceDes)
        requestData(car3, object : BasePresenter<EmptyResBody?>(this) {
            override fun onResult(result: EmptyResBody?, msg: String) {
                ToastUtils2.getInstance().show(msg)
                // Time 2 locks the button as done, and time 1 only changes the state text.
                if (time == 2) {
                    showAttendanceDone()
                }
                if (time == 1) {
                    tv_attendance_state.setText(R.string.already_attendance)
                }
                // Reloads today with the success popup for this time. The index is refetched
                // without a location, so the address line keeps its current text.
                loadAttendanceDay(true, time)
                fetchAttendanceIndex(longitude, latitude, null)
            }
        })
    }

    private fun showAttendanceDone() {
        // Disables the button. Only a later index result with a type other than 0 enables it
        // again.
        ll_attendance.setBackgroundResource(R.drawable.shape_attendance_done_bg)
        ll_attendance.isEnabled = false
        tv_attendance_state.setText(R.string.already_done)
        tv_attendance_state.setTextColor(getColor(requireContext(), R.color.colorTextAccent))
        tv_current_time.setTextColor(getColor(requireContext(), R.color.colorTextAccent))
        tv_location_address.text = SpanUtils().append("你已成功打卡，不可重复打卡!").setForegroundColor(getColor(requireContext(), R.color.colorTextDisabled))
            .setFontSize(ViewUtils.dp2px(17f).toInt()).create()
    }

    private fun fetchAttendanceIndex(longitude: Float, latitude: Float, location2: Location?) {
        val car2 = golfApi.getAttendance(longitude, latitude)
        // This presenter gets no constructor argument, unlike the others here.
        requestData(car2, object : BasePresenter<AttendanceIndex?>() {
            override fun hideLoading() {
                super.hideLoading()
                showContent()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                // Any error stops location updates until checkLocationPermission restarts them.
                if (locationService != null) {
                    locationService?.stop()
                }
            }

            override fun handleHttpError(errorMsg: Throwable) {
                if (locationService != null) {
                    locationService?.stop()
                }
                // A JSON array where an object is expected is taken to mean no usable check-in
                // address. It is only logged, and the base handler is skipped.
                if (errorMsg.message?.contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY") == true) {
                    // Handles an array returned where an object is expected
                    logString("无可用签到地址")
                } else {
                    super.handleHttpError(errorMsg)
                }

            }

            override fun onResult(result: AttendanceIndex?, msg: String) {
                if (result != null) {
                    attendance = result
                    if (location2 != null) {
                        updateAddressText(result, location2)
                    }
                    // Type 0 shows the done state. Type 1 and any other type enable the button and
                    // differ only in their state text.
                    when (result.type) {
                        0 -> showAttendanceDone()
                        1 -> {
                            tv_attendance_state.setText(R.string.attendance_done)
                            ll_attendance.isEnabled = true
                        }
                        else -> {
                            ll_attendance.isEnabled = true
                            tv_attendance_state.setText(R.string.already_attendance)
                        }
                    }
                }
            }

        })
    }

    override fun initData() {
        super.initData()
        // Default arguments, so no success popup appears on the first load.
        loadAttendanceDay()
    }

    private fun loadAttendanceDay(isAttendanceSuccess: Boolean = false, attendanceType: Int = 1) {
        // The date comes from the device clock, e.g. "2024-03-09" style yyyy-MM-dd.
        val date = DateUtils.format(Date(), "yyyy-MM-dd")
        val call = golfApi.attendanceDay(user.user_id, date)
        requestData(call, object : BasePresenter<AttendanceDayResBody?>(this) {
            // Error overrides only log, so a failed load leaves the time labels unchanged.
            override fun onError(errorCode: String, errorMsg: String) {
                Log.i("-------", errorMsg)
            }

            override fun handleAuthError(errorCode: String, errorMsg: String, authListener: ResultCallback.AuthListener) {
                Log.i("-------", errorMsg)
            }

            override fun handleHttpError(errorMsg: Throwable) {
                Log.i("-------", errorMsg.toString())
            }

            override fun onResult(result: AttendanceDayResBody?, msg: String) {
                if (result != null) {
                    result.sign_in?.apply {
                        tv_sign_in_time.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_attendance_done, 0, 0, 0)
                        tv_sign_in_time.text = "已打卡 $time"
                        setVisibleByString(tv_sign_in_late, is_late)
                    }

                    result.sign_out?.apply {
                        tv_sign_out_time.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_attendance_done, 0, 0, 0)
                        tv_sign_out_time.text = "已打卡 $time"
                        setVisibleByString(tv_sign_out_early, is_early)
                    }
                    if (isAttendanceSuccess) {
                        // Type 1 shows the sign_in record in the popup, and any other type shows
                        // sign_out.
                        val sign = if (attendanceType == 1) result.sign_in!! else result.sign_out!!
                        XPopup.Builder(requireContext()).asCustom(AttendanceSuccessDialog(requireContext(), sign)).show()
                    }

                }
            }
        })
    }

    private fun isLocationFresh(): Boolean {
        val lastLocatedTime = KeyValueStore.getLong("last_time_baidu_located")
        // 0 means no fix was ever stored, which counts as fresh.
        return if (lastLocatedTime == 0L) {
            true
        } else {
            // The limit is 300,000 ms. A fix 4 minutes old (240,000) is fresh, and 6 minutes old
            // (360,000) is stale; abs keeps a clock set backwards from passing as fresh.
            Math.abs(System.currentTimeMillis() - lastLocatedTime) < 1000 * 60 * 5
        }
    }

    private fun requestLocationPermission() {
        mLocationPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
        // Until onPermissionResult sets the flag, an explanation dialog is shown over the system
        // prompt. The dialog is built once and reused.
        if (!KeyValueStore.getBoolean("KEY_SHOW_REQUEST_LOCATION_TIP", false)) {
            if (requestLocationPermissionTipDialog == null) {
                requestLocationPermissionTipDialog = com.sysatix.golfsales.utils.DialogHelper.createPermissionDialog(
                    requireContext(),
                    2
                )
            }
            requestLocationPermissionTipDialog?.show()
        }
    }

    /**
     * Each call builds a new service and registers the receiver again, so checkLocationPermission
     * and onPermissionResult call it only while locationService is null.
     */
    fun startLocationService() {
        locationService = LocationUpdateService(requireContext())
        locationService?.start()
        val filter = IntentFilter()
        filter.addAction("KEY_LOCATION")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        requireContext().registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Rechecks permission when the fragment is shown again after being hidden.
        if (!hidden) {
            checkLocationPermission()
        }
    }

    fun checkLocationPermission() {
        // Nothing is requested here if either permission is missing. Only
        // requestLocationPermission asks for them.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            if (locationService == null) {
                startLocationService()
            }
            // On the first call, start runs twice, once inside startLocationService and once here.
            locationService!!.start()
        }
    }

    override fun onDestroyView() {
        locationService?.stop()
        mHandler.removeCallbacks(this)
        // The receiver is registered only together with the location service
        if (locationService != null) {
            // Unregistering together with nulling the service keeps the "non-null means
            // registered" rule for the next startLocationService.
            requireContext().unregisterReceiver(locationReceiver)
            locationService = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        checkLocationPermission()
    }

    override fun onPause() {
        super.onPause()
        // Updates pause while the fragment is paused. onResume restarts them through
        // checkLocationPermission.
        locationService?.stop()
    }

    override fun run() {
        // The message content is ignored; onTimeTick only redraws and reschedules.
        mHandler.sendEmptyMessage(1)
    }

    /**
     * Assigned in initView. run and onDestroyView need initView to have run first.
     */
    private lateinit var mHandler: Handler
}
