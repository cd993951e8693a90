/*
 * Shows a centered, screen-wide confirmation popup for an attendance punch, built from an
 * AttendanceIndex and an address string. onCreate fills in the title, the current time, the
 * address and the location status, and wires up both buttons. Confirming dismisses the popup and
 * hands the location flag, punch type, address id and typed remark to the OnAttendanceListener.
 * Closing dismisses the popup without any callback.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.AttendanceIndex
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.ItemInfoView
import com.sysatix.golfsales.widget.round.RoundTextView
import java.util.Date

class AttendanceBottomDialog(context: Context, mAttendanceIndex: AttendanceIndex, address: String, onAttendanceListener: OnAttendanceListener) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_attendance_bottom
    /**
     * Width is capped at the full screen width rather than at a fixed dp value.
     */
    override fun getMaxWidth() = ViewUtils.getScreenWidth(context)

    var mAttendanceIndex = mAttendanceIndex
    var address = address
    var onAttendanceListener: OnAttendanceListener = onAttendanceListener

    fun interface OnAttendanceListener {
        fun onAttendance(isAddressNormal: Boolean, type: Int, addressId: Int, remark: String)
    }


    override fun onCreate() {
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val etRemark = findViewById<EditText>(R.id.et_remark)
        val itemTime = findViewById<ItemInfoView>(R.id.item_time)
        val itemLocation = findViewById<ItemInfoView>(R.id.item_location)
        val itemStatus = findViewById<ItemInfoView>(R.id.item_status)
        val btnConfirm = findViewById<RoundTextView>(R.id.btn_confirm)

        btnConfirm.setOnClickListener { onConfirmClick(etRemark, it) }
        // Type 1 is a clock-in; every other type value shows the clock-out title.
        tvTitle.setText(if (mAttendanceIndex.type == 1) R.string.clock_in else R.string.clock_out)
        // The time shown is taken when the popup is created, not when confirm is pressed.
        itemTime.setInfo(ViewUtils.formatDate(Date(), " kk:mm"))
        itemLocation.setInfo(address)
        // The label reads "正常" when BoolUtils treats the address's is_location_normal flag as
        // true, and "地址有误" otherwise.
        itemStatus.setInfo(if (BoolUtils.isTrue(mAttendanceIndex.address.is_location_normal)) "正常" else "地址有误")
        ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    private fun onConfirmClick(etRemark: EditText, v:View?) {
        dismiss()
        // The callback fires after dismiss is requested, and the remark is an empty string if
        // nothing was typed.
        onAttendanceListener.onAttendance(BoolUtils.isTrue(mAttendanceIndex.address.is_location_normal), mAttendanceIndex.type, mAttendanceIndex.address.id, etRemark.text.toString())
    }

}
