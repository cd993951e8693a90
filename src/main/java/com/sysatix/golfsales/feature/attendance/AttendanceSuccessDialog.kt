/*
 * Centered popup shown after a successful sign, giving its kind and time from the SignBean. The
 * close icon dismisses it, while the record link opens the attendance calendar for the logged-in
 * user on that sign type's tab and then dismisses.
 */
package com.sysatix.golfsales.feature.attendance

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.SignBean
import com.sysatix.golfsales.utils.UserManager
import kotlinx.android.synthetic.main.dialog_attendance_popwind.*

/**
 * 打卡成功弹窗
 */
class AttendanceSuccessDialog(context: Context, signBean: SignBean) : CenterPopupView(context) {

    private val signBean = signBean

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_attendance_popwind
    }

    override fun onCreate() {
        super.onCreate()
        iv_close.setOnClickListener { dismiss() }

        signBean.run {

            // Type 1 is reported as a clock-in; any other type as a clock-out.
            if (type == 1) {
                tv_attendance_tips.text = "上班打卡成功"
            } else {
                tv_attendance_tips.text = "下班打卡成功"
            }
            tv_attendance_time.text = "打卡时间：${time}"
        }


        tv_view_record.setOnClickListener {
            val user = UserManager.INSTANCE.user
            // The user's name becomes the page title, and a null date opens the current month.
            AttendanceCalendarDataActivity.launch(context, user.user_id, user.user_name, signBean.type, null)
            dismiss()
        }
    }
}
