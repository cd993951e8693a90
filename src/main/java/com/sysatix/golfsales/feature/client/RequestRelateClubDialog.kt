/*
 * Bottom popup that explains how to request a club-member link. It takes a
 * RelatedClubRequestBindExplain and, in onCreate, puts its operation, notes and careful contents
 * into three notice groups. The request button only dismisses it.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.RelatedClubRequestBindExplain
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.NoticeTextViewGroup

@SuppressLint("ViewConstructor")
class RequestRelateClubDialog(
    context: Context,
    var remarks: RelatedClubRequestBindExplain
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_client_related_dialog
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 346 dp, converted to pixels by ViewUtils.
        return ViewUtils.dp2px(346f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // remarks is read here, at creation, so any change to it after the popup is built does not
        // update these groups.
        findViewById<NoticeTextViewGroup>(R.id.rq_notes1).setNoticeGroup(remarks.operation)
        findViewById<NoticeTextViewGroup>(R.id.rq_notes2).setNoticeGroup(remarks.notes)
        findViewById<NoticeTextViewGroup>(R.id.rq_notes3).setNoticeGroup(remarks.careful)
        findViewById<View>(R.id.btn_request).setOnClickListener {
            dismiss()
        }
    }
}
