package com.sysatix.golfsales.feature.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.VersionDialog
import com.sysatix.golfsales.feature.attendance.AttendanceFragment
import com.sysatix.golfsales.feature.memo.MemoListActivity
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.model.Version
import com.sysatix.golfsales.push.PushActivity
import com.sysatix.golfsales.utils.CheckUtils
import presenter.BasePresenter
import app.helper.logString
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.system.exitProcess

class MainActivity : BaseKActivity() {
    private val fragmentMap by lazy { hashMapOf<String, Fragment?>() }
    private var currentFragment: Fragment? = null

    override fun getPageTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        view_home.setOnClickListener {
            view_home.setChecked(true)
            view_mine.setChecked(false)
            view_attendance.setChecked(false)
            view_todo.setChecked(false)

            switchTab("tag_home")
        }
        view_mine.setOnClickListener {
            view_mine.setChecked(true)
            view_home.setChecked(false)
            view_attendance.setChecked(false)
            view_todo.setChecked(false)

            switchTab("tag_mine")
        }
        view_attendance.setOnClickListener {
            view_attendance.setChecked(true)
            view_mine.setChecked(false)
            view_home.setChecked(false)
            view_todo.setChecked(false)
            switchTab("tag_attendance")
        }
        view_todo.setOnClickListener {
            view_todo.setChecked(true)
            view_attendance.setChecked(false)
            view_mine.setChecked(false)
            view_home.setChecked(false)
            switchTab("tag_todo")
        }

        // The activity always opens on the home tab, whatever tab was last shown.
        view_home.setChecked(true)
        switchTab("tag_home")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Filled before super.onCreate so that switchTab, if reached during it, finds the
        // fragments FragmentManager restored under the same tags. Otherwise it would add second
        // instances.
        if (null != savedInstanceState) {
            fragmentMap["tag_home"] = supportFragmentManager.findFragmentByTag("tag_home")
            fragmentMap["tag_mine"] = supportFragmentManager.findFragmentByTag("tag_mine")
            fragmentMap["tag_attendance"] = supportFragmentManager.findFragmentByTag("tag_attendance")
            fragmentMap["tag_todo"] = supportFragmentManager.findFragmentByTag("tag_todo")
        }
        super.onCreate(savedInstanceState)
        handlePushIntent(intent)
        checkNewVersion(false)

        LiveEventBus.get("event_change_home_tab", String::class.java)
            .observe(this) { it: String? -> switchTab(it!!) }
    }

    private fun handlePushIntent(intent: Intent?) {
        try {
            if (intent != null && intent.hasExtra("extra_push_action")) {
                // A wrong type under this extra throws ClassCastException, which the catch below
                // logs.
                val messageBean = intent.getSerializableExtra("extra_push_action") as MessageBean
                PushActivity.start(this, messageBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushIntent(intent)
    }

    private fun checkNewVersion(manually: Boolean) {
        // manually is true only from MineFragment's listener. Only then is the "already latest"
        // text logged when there is no update.
        requestWithCallback(golfApi.checkNewVersion(), object : BasePresenter<Version?>() {
            override fun onResult(data: Version?, msg: String) {
                if (data != null) {
                    if (CheckUtils.isTrue(data.has_new)) {
                        val dialog: VersionDialog = VersionDialog.newInstance(data)
                        dialog.setUpdateListener { downloadApk(data.packageX.url) }
                        dialog.show(
                            supportFragmentManager, ""
                        )
                    } else if (manually) {
                        "已是最新版本".logString()
                    }
                }
            }
        })
    }

    private var lastBackPressTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit the process. For presses at t=0 and t=1500, the
            // first opens MemoListActivity and records the time, and the second exits. A third
            // press at t=2600 after the first would open MemoListActivity again.
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                finish()
                exitProcess(0)
            } else {
                MemoListActivity.start(this)
                lastBackPressTime = System.currentTimeMillis()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun downloadApk(apkUrl: String) {
        val downloadManager: DownloadManager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(apkUrl))
        request.setTitle("云杉管理")
        request.setDescription("新版本正在下载中...")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Saved in the app's external Downloads folder under a fixed name, golfSales.apk, for
        // every download.
        request.setDestinationInExternalFilesDir(
            this,
            Environment.DIRECTORY_DOWNLOADS,
            "golfSales.apk"
        )
        // The APK MIME type lets the completed download be opened as an installable package.
        request.setMimeType("application/vnd.android.package-archive")

        downloadManager.enqueue(request)
        "新版本已开始下载，请查看通知栏".logString()
    }

    override fun onDestroy() {
        super.onDestroy()
        JPushInterface.stopPush(this)
    }

    override fun onResume() {
        super.onResume()
        // Push is resumed on every resume and stopped in onDestroy.
        JPushInterface.resumePush(this)
    }

    /**
     * Nothing is read from the bundle here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * Nothing is written to outState, and super is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    private fun switchTab(tag: String) {
        val fragment = fragmentMap[tag]

        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (null != currentFragment) {
            fragmentTransaction.p(currentFragment!!)
        }

        // On the first visit to a tag, its fragment is created and recorded under that tag. Later
        // visits reuse the stored instance and make it currentFragment.
        when (tag) {
            "tag_home" -> {
                if (null == fragment) {
                    val homeFragment = HomeFragment()
                    fragmentTransaction.c(R.id.fragmentContainer, homeFragment, tag)
                    fragmentMap[tag] = homeFragment
                    currentFragment = homeFragment
                } else {
                    fragmentTransaction.w(fragment)
                    currentFragment = fragment
                }

                ImmersionBar.p0(this)
                    .m0()
                    .j0(false)
                    .G()
            }

            "tag_mine" -> {
                if (null == fragment) {
                    val mineFragment = MineFragment()
                    // The version-check listener is attached only when this instance is created
                    // here. A MineFragment taken from fragmentMap after restore does not get it.
                    mineFragment.setOnCheckVersionListener {
                        checkNewVersion(true)
                    }
                    fragmentTransaction.c(R.id.fragmentContainer, mineFragment, tag)
                    fragmentMap[tag] = mineFragment
                    currentFragment = mineFragment
                } else {
                    fragmentTransaction.w(fragment)
                    currentFragment = fragment
                }

                ImmersionBar.p0(this)
                    .m0()
                    .j0(false)
                    .G()
            }

            "tag_todo" -> {
                if (null == fragment) {
                    val todoFragment = TodoFragment()
                    fragmentTransaction.c(R.id.fragmentContainer, todoFragment, tag)
                    fragmentMap[tag] = todoFragment
                    currentFragment = todoFragment
                } else {
                    fragmentTransaction.w(fragment)
                    currentFragment = fragment
                }

                ImmersionBar.p0(this)
                    .m0()
                    .j0(true)
                    .G()
            }

            "tag_attendance" -> {
                if (null == fragment) {
                    val attendanceFragment = AttendanceFragment()
                    fragmentTransaction.c(R.id.fragmentContainer, attendanceFragment, tag)
                    fragmentMap[tag] = attendanceFragment
                    currentFragment = attendanceFragment
                } else {
                    fragmentTransaction.w(fragment)
                    currentFragment = fragment
                }

                ImmersionBar.p0(this)
                    .m0()
                    .j0(true)
                    .G()
            }
        }

        fragmentTransaction.l()
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
