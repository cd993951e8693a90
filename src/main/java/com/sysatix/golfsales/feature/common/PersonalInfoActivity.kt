/*
 * Shows the stored user's profile as read-only text, taken from UserManager in a single pass
 * inside initView. When the user record holds a workflow URL, an underlined link appears that
 * opens that URL in BaseLoadWebActivity. Otherwise the link view is hidden.
 */
package com.sysatix.golfsales.feature.common

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.User
import com.sysatix.golfsales.utils.UserManager

class PersonalInfoActivity : BaseKActivity() {

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true, R.color.color_background).init()
    }

    override fun initView() {
        super.initView()
        // Read once per initView call, so the screen shows whatever the stored user held at that
        // moment.
        val user: User = UserManager.INSTANCE.getUser()
        findViewById<TextView>(R.id.tv_area).text = user.user_area
        findViewById<TextView>(R.id.tv_job).text = user.position
        findViewById<TextView>(R.id.tv_name).text = user.user_name
        findViewById<TextView>(R.id.tv_department).text = user.department
        findViewById<TextView>(R.id.tv_phone).text = user.user_tel

        val url = user.workflow_url
        // TextUtils.isEmpty treats null and "" the same, so a missing or blank URL hides the link.
        if (!TextUtils.isEmpty(url)) {
            val tvWorkMain = findViewById<TextView>(R.id.tv_work_main)
            tvWorkMain.visibility = View.VISIBLE
            // OR-ing keeps the view's existing paint flags and only adds the underline.
            tvWorkMain.paintFlags = tvWorkMain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvWorkMain.setOnClickListener {
                // The url captured here is the non-empty value checked above.
                BaseLoadWebActivity.start(this, url, "工作流程")
            }
        } else {
            // GONE rather than INVISIBLE, so the row takes no layout space.
            findViewById<TextView>(R.id.tv_work_main).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_department_num).text = user.code
    }

    override fun getPageTitle(): String = "个人信息"

    override fun getLayoutId(): Int = R.layout.activity_personal_info

    companion object PersonalInfoLauncher {

        /**
         * No extras are passed because every displayed value comes from UserManager.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonalInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
