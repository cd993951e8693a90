/*
 * Hosts the home, memo and mine tabs as fragments in fl_container and switches between them in one
 * transaction that hides the current fragment and then adds or shows the target. frgMap caches the
 * fragments by tag. When the activity is recreated, the cache is refilled from the FragmentManager
 * before super.onCreate, so showTab reuses those fragments instead of adding a second one under
 * the same tag. Push extras are forwarded to PushActivity from both onCreate and onNewIntent. A
 * SplashRunnable is posted 3 seconds after creation, and leaving the app takes two back presses
 * within 2 seconds.
 */
package com.sysatix.golfsales.kotlin.view.home.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.KeyEvent
import com.gyf.barlibrary.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.view.base.BaseKActivity
import com.sysatix.golfsales.push.PushActivity
import com.sysatix.golfsales.utils.ToastUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.view.module.PushExtraBean
import com.sysatix.golfsales.view.view.company.LoginActivity
import com.sysatix.golfsales.kotlin.ext.BadgeUtils
import com.sysatix.golfsales.kotlin.view.home.main.HomeFragment
import com.sysatix.golfsales.kotlin.view.home.main.MemoFragment
import com.sysatix.golfsales.kotlin.view.home.main.MineFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseKActivity() {
    companion object Launcher {
        fun start(mActivity: Activity) = mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
    }

    // This is the fragment the next showTab hides; it is null before the first switch.
    private var currentFragment: Fragment? = null
    private val frgMap by lazy {
        HashMap<String, Fragment?>()
    }

    override fun getLayoutResId() = R.layout.activity_main

    override fun isLoginRequired() = false

    override fun initView() {
        super.initView()

        ImmersionBar.c(this).apply {
            h()
            b(true)
            a(false)
            f()
        }

        view_home.setOnClickListener(HomeTabClick(this))
        view_remark.setOnClickListener(MemoTabClick(this))
        view_mine.setOnClickListener(MineTabClick(this))
        // Checks the home tab so the tab bar matches the fragment that showTab is about to
        // display.
        view_home.isChecked = true
        showTab("tag_home")

        // Resets the app badge to 0 each time the view is set up.
        BadgeUtils.setBadgeCount(this, 0)
    }

    override fun getPageTag() = "adf"

    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            // A tag with no restored fragment maps to null, so showTab creates a new fragment for
            // it.
            frgMap["tag_home"] = supportFragmentManager.findFragmentByTag("tag_home")
            frgMap["tag_memo"] = supportFragmentManager.findFragmentByTag("tag_memo")
            frgMap["tag_mine"] = supportFragmentManager.findFragmentByTag("tag_mine")
        }
        super.onCreate(savedInstanceState)
        handlePushIntent(intent)
        showSplashDelayed()
    }

    private fun showSplashDelayed() {
        // Runs SplashRunnable with this activity after 3000 ms; nothing shown here cancels it.
        Handler().postDelayed(SplashRunnable(this), 3000L)
    }

    // Intentionally does not save state
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {

    }


    private var lastBackPressTime: Long = 0 //上次点击'再次关闭APP'按钮的时间

    // Example: a press at 10000 ms shows the toast and records the time; a press at 11500 ms is
    // 1500 ms later, which is not over 2000, so the app finishes and exits. Both branches consume
    // the key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.getInstance().show(getString(R.string.press_again_quit))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                this.finish()
                System.exit(0)
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushIntent(intent)
    }

    private fun handlePushIntent(intent: Intent?) {
        try {
            // If the extra is not a PushExtraBean, the cast throws; the exception is caught and
            // logged, and nothing opens.
            if (null != intent && intent.hasExtra("extra_push_action")) {
                PushActivity.start(this, intent.getSerializableExtra("extra_push_action") as PushExtraBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // An unknown tag only hides the current fragment before committing.
    private fun showTab(tag: String) {
        val fragment = frgMap[tag]
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.run {
            transaction.hide(this)
        }

        when (tag) {
            "tag_home" -> frgMap[tag] = if (fragment == null) {
                val homeFragment = HomeFragment()
                transaction.add(R.id.fl_container, homeFragment, tag)
                currentFragment = homeFragment
                homeFragment
            } else {
                transaction.show(fragment)
                currentFragment = fragment
                fragment
            }

            "tag_memo" -> frgMap[tag] = if (fragment == null) {
                val homeFragment = MemoFragment()
                transaction.add(R.id.fl_container, homeFragment, tag)
                currentFragment = homeFragment
                homeFragment
            } else {
                transaction.show(fragment)
                currentFragment = fragment
                fragment
            }

            "tag_mine" -> {
                // When logged out, the method returns before the commit, so the pending hide is
                // dropped, currentFragment does not change, and login opens instead.
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(this)
                    return
                }

                frgMap[tag] = if (fragment == null) {
                    val homeFragment = MineFragment()
                    transaction.add(R.id.fl_container, homeFragment, tag)
                    currentFragment = homeFragment
                    homeFragment
                } else {
                    transaction.show(fragment)
                    currentFragment = fragment
                    fragment
                }
            }
        }

        // Commits synchronously, and does not throw if state has already been saved.
        transaction.commitNowAllowingStateLoss()
    }
}
