/*
 * Lifecycle callbacks that record every created activity in the activity stack. They give each
 * BaseKActivity a standard toolbar with back navigation and a custom title view, and forward
 * resume and pause to the stack.
 */
package ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.utils.ActivityStack as AppManager

/**
 * Activity 生命周期里的 Toolbar 统一初始化。
 */
class ToolbarLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    @SuppressLint("InflateParams")
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppManager.getInstance().addActivity(activity)
        if (activity !is BaseKActivity) {
            return
        }
        val toolbar = activity.findViewById<Toolbar>(R.id.tb_toolbar)
        if (toolbar == null) {
            // Without a toolbar in the layout, any support action bar is cleared.
            activity.setSupportActionBar(null)
            return
        }
        val toolbarTitle = activity.findViewById<TextView>(R.id.tv_toolbar_title)
        activity.setSupportActionBar(toolbar)
        val actionBar = activity.supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeAsUpIndicator(null)
            it.setHomeActionContentDescription(null)
            // The built-in title is hidden, so the page title shows only in the custom title view,
            // and only when non-empty.
            it.setDisplayShowTitleEnabled(false)
            // Navigation clicks act as back presses; this is wired only when a support action bar
            // exists.
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        }
        if (toolbarTitle != null && !TextUtils.isEmpty(activity.getPageTitle())) {
            toolbarTitle.text = activity.getPageTitle()
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // Resume is forwarded only for BaseActivity, while pause below is forwarded for every
        // activity.
        if (activity is BaseActivity) {
            AppManager.onResume(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        AppManager.onPause(activity)
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
