/*
 * Builds and shows the app's common dialogs: a permission explanation alert, a bottom-sheet picker
 * list and the GolfSelectDateDialog date picker. It also turns a date string or a Calendar into
 * the Bundle the picker is created with. The bundle keys bundle_default_year, bundle_default_month
 * and bundle_default_day hold a zero-based month, matching Calendar.MONTH. For that reason
 * parseDateBundle subtracts 1 from the text month, while createDateBundle copies the Calendar
 * fields unchanged.
 */
package com.sysatix.golfsales.utils

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.SelectableTextAdapter
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.feature.briefing.ReportKind
import com.sysatix.golfsales.widget.round.RoundTextView
import java.util.Calendar
import com.chad.library.adapter.base.listener.OnItemClickListener

object DialogHelper {
    /**
     * Returns the dialog without showing it, so the caller must call show(). For a type outside
     * 1–5, desc stays empty and titleId stays 0, and that 0 is passed to setText as a resource id.
     */
    fun createPermissionDialog(context: Context?, type: Int): AlertDialog? {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)
        val dialog = AlertDialog.Builder(context, R.style.Dialog_Permission)
                .setCancelable(true)
                .setView(view)
                .create()
        dialog.setCanceledOnTouchOutside(true)
        var desc: String = ""
        var titleId = 0
        // 1: contacts, 2: location, 3: storage, 4: calendar, 5: storage and camera
        when (type) {
            1 -> {
                titleId = R.string.permission_phone_title
                desc = "通讯录储权限使用说明"
            }
            2 -> {
                titleId = R.string.permission_location_title
                desc = "地理位置权限使用说明"
            }
            3 -> {
                titleId = R.string.permission_storage_title
                desc = "存储权限使用说明"
            }
            4 -> {
                titleId = R.string.permission_calendar_title
                desc = "日历权限使用说明"
            }
            5 -> {
                titleId = R.string.permission_storage_camera_title
                desc = "存储、相机权限使用说明"
            }
        }
        val tvDesc = view.findViewById<TextView>(R.id.tvPermissionDesc)
        val tvTitle = view.findViewById<TextView>(R.id.tvPermissionTitle)
        tvDesc.text = desc
        tvTitle.setText(titleId)

        // show near the top with a 15dp offset
        val params = dialog.window!!.attributes
        // With top gravity, y moves the window down from the top edge. The attributes object is
        // assigned back to the window so the change takes effect.
        params.y = ViewUtils.dp2px(15f).toInt()
        dialog.window!!.attributes = params
        dialog.window!!.setGravity(Gravity.TOP)
        return dialog
    }

    /**
     * Expects year, month and day in that order, joined by dividerString. For example, with
     * divider "-" the month part 3 is stored as 2 and the day part 5 as 5.
     */
    fun parseDateBundle(text: String, dividerString: String): Bundle {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(text) && text.contains(dividerString)) {
            try {
                // dividerString is compiled as a regular expression, so a divider with regex
                // meaning such as "." does not split literally.
                val values = text.split(dividerString.toRegex()).toTypedArray()
                bundle.putInt("bundle_default_year", values[0].toInt())
                bundle.putInt("bundle_default_month", values[1].toInt() - 1)
                bundle.putInt("bundle_default_day", values[2].toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bundle
    }

    fun createDateBundle(calendar: Calendar): Bundle {
        val b = Bundle()
        b.putInt("bundle_default_year", calendar.get(Calendar.YEAR))
        b.putInt("bundle_default_month", calendar.get(Calendar.MONTH))
        b.putInt("bundle_default_day", calendar.get(Calendar.DATE))
        return b
    }

    /**
     * Does nothing for an empty list. Tapping an item dismisses the sheet first and then forwards
     * the adapter, view and position to itemClickListener. The default selectedPos of -1 is handed
     * to the adapter unchanged.
     */
    fun <T> showBottomSheetList(context: Context?, data: List<T>, selectedPos: Int = -1, itemClickListener: OnItemClickListener) {
        if (ListUtils.isEmpty(data)) {
            return
        }
        val dialog = BottomSheetDialog(context!!)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_list, null)
        val tvCancel = contentView.findViewById<RoundTextView>(R.id.btn_cancel)
        val listBuild = contentView.findViewById<RecyclerView>(R.id.rv_container)
        val adapter = SelectableTextAdapter<T>(selectedPos)
        adapter.setList(data)
        adapter.setOnItemClickListener { adapter2, view, position ->
            dialog.dismiss()
            itemClickListener.onItemClick(adapter, view!!, position)
        }
        listBuild.adapter = adapter
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(contentView)
        // Makes the Material bottom sheet container transparent so only the inflated layout's own
        // background is drawn.
        val parent = dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        parent.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    fun showDatePickerByType(manager: FragmentManager?, type: Int, bundle: Bundle?, listener: GolfSelectDateDialog.DateSelectListener?) {
        var selectType = GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
        // Only the MONTH report kind narrows the picker to year and month; every other type gets
        // year, month and day.
        if (type == ReportKind.MONTH.value) {
            selectType = GolfSelectDateDialog.SelectType.YEAR_MONTH
        }
        val dialog = GolfSelectDateDialog.newInstance(selectType, bundle)
        dialog.setDateListener(listener)
        dialog.showDialog(manager)
    }

    /**
     * Works like showDatePickerByType, except that the caller passes the SelectType directly.
     */
    fun showDatePicker(manager: FragmentManager?, type: GolfSelectDateDialog.SelectType?, bundle: Bundle?, listener: GolfSelectDateDialog.DateSelectListener?) {
        val dialog = GolfSelectDateDialog.newInstance(type, bundle)
        dialog.setDateListener(listener)
        dialog.showDialog(manager)
    }
}
