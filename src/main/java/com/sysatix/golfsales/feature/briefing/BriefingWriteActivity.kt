/*
 * Hosts one BriefingWriteFragment as the screen for writing a work report, and the title-bar
 * submit button forwards to it. handleIntent reads the launch extras (kind, optional report
 * detail, optional default date), and onContentReady later passes them to the fragment it creates,
 * so the fields must be filled before onContentReady runs or the fragment gets the defaults. The
 * title is chosen from the kind. Activity results also go to the fragment, which is registered as
 * the SubmitListener.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.ReportDetailBean
import com.sysatix.golfsales.model.base.DateBean
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import kotlin.jvm.JvmStatic

class BriefingWriteActivity : BaseActivity() {

    /**
     * Stays 0 when the launch extra is missing, and is compared against ReportKind values to pick
     * the title.
     */
    private var workPlanKind = 0
    private var reportDetail: ReportDetailBean? = null
    private var defaultDate: DateBean? = null
    private lateinit var workPlanFragment: BriefingWriteFragment

    /**
     * Null until onContentReady registers the fragment, so a submit tap before then does nothing.
     */
    private var submitListener: SubmitListener? = null

    private fun setSubmitListener(listener: SubmitListener?) {
        this.submitListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_fragment
    }

    override fun getTitleResId(): Int {
        // Any kind other than month or week falls back to the general work title.
        return if (workPlanKind == ReportKind.MONTH.value) {
            R.string.str_month_work_title
        } else if (workPlanKind == ReportKind.WEEK.value) {
            R.string.str_week_work_title
        } else {
            R.string.str_work_title
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Relies on onContentReady having assigned the lateinit fragment, and reading it any
        // earlier throws.
        workPlanFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With ADJUST_NOTHING the window neither resizes nor pans when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        super.onCreate(savedInstanceState)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).statusBarDarkFont(true).fitsSystemWindows(true, R.color.mainColor).init()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Reads the activity's own intent, not the passed one
        this.intent.extras?.let {
            // Each key is checked on its own, so a missing extra leaves that field at its current
            // value.
            if (it.containsKey("work_plan_kind")) {
                workPlanKind = it.getInt("work_plan_kind")
            }
            if (it.containsKey("bundle_report_detail")) {
                // start always puts this key, even with a null detail, so the key can be present
                // while the value is null.
                reportDetail = it.getSerializable(
                    "bundle_report_detail"
                ) as ReportDetailBean?
            }
            if (it.containsKey("bundle_report_default_date")) {
                defaultDate = it.getSerializable("bundle_report_default_date") as DateBean?
            }
        }
    }

    override fun initMenuAction(tvBaseMenu: TextView) {
        super.initMenuAction(tvBaseMenu)
        // The "提交" text is the submit action, and its tap is handed to whatever listener is
        // registered at that moment.
        ViewUtils.setRightText(
            tvBaseMenu, "提交", R.color.white
        ) { submitListener?.onSubmit() }
    }

    override fun getContentLayoutId() = R.layout.fragment_container

    override fun onContentReady(mainContent: View) {
        super.onContentReady(mainContent)
        // After recreation the fragment manager has already restored the fragment into the
        // container, and reusing it avoids stacking a second copy.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.frag_container) as? BriefingWriteFragment
        workPlanFragment = restoredFragment
            ?: BriefingWriteFragment.getInstance(workPlanKind, reportDetail, defaultDate)
        setSubmitListener(workPlanFragment)
        // Only a newly built fragment is added. commitAllowingStateLoss does not throw if state
        // was already saved, but the add may then be lost.
        if (restoredFragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frag_container, workPlanFragment)
                .commitAllowingStateLoss()
        }
    }

    interface SubmitListener {
        fun onSubmit()
    }

    companion object {

        /**
         * 启动[BriefingWriteActivity]
         *
         * @param context        上下文
         * @param workPlanKind   [ReportKind]
         * @param reportDetail   报告详情
         * @param defaultDate    默认的日期
         */
        @JvmStatic
        fun start(
            context: Activity,
            workPlanKind: Int,
            reportDetail: ReportDetailBean?,
            defaultDate: DateBean?,
        ) {
            val intent = Intent(context, BriefingWriteActivity::class.java)
            val bundle = Bundle()
            // The detail is stored even when null, while the date is stored only when non-null, so
            // handleIntent reads back null for both when nothing is given.
            bundle.putSerializable("bundle_report_detail", reportDetail)
            if (defaultDate != null) {
                bundle.putSerializable("bundle_report_default_date", defaultDate)
            }
            bundle.putInt("work_plan_kind", workPlanKind)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
