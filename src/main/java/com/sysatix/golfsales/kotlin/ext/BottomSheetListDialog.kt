/*
 * Shows a bottom popup with one tappable row per given string and a cancel button. On creation the
 * dialog builds a BottomSheetListAdapter over the list. It passes each row tap to the caller's
 * listener as that row's index in listString, while the cancel button only dismisses the popup.
 */
package com.sysatix.golfsales.kotlin.ext

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import app.helper.addDividerDecoration
import app.helper.dpToPxFloat
import app.helper.setLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.round.RoundButton

/**
 * 单列表弹窗
 */
@SuppressLint("ViewConstructor")
class BottomSheetListDialog(var ctx: Context, var listString: List<String>, var itemClientListener: (Int) -> Unit) : BottomPopupView(ctx) {

    /** 弹窗创建时初始化列表和取消按钮 */
    override fun onCreate() {
        super.onCreate()

        val rvList = findViewById<RecyclerView>(R.id.rv_container)
        val btnCancel = findViewById<TextView>(R.id.btn_cancel)

        rvList.setLinearLayout(ctx).addDividerDecoration(ctx)
        // The lambda forwards the tapped index unchanged. A row tap does not dismiss the popup
        // here, so that is left to the caller's listener.
        val bottomSheetListAdapter = BottomSheetListAdapter(ctx, listString, { itemClientListener(it) })
        rvList.adapter = bottomSheetListAdapter

        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_sheet_list
    }

    class BottomSheetListAdapter(private val ctx: Context, listString: List<String>, val itemClientListener: (Int) -> Unit) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_sheet_list, listString.toMutableList()) {

        override fun convert(helper: BaseViewHolder, item: String) {
            if (helper == null) return

            val btnItem = helper.itemView.findViewById<RoundButton>(R.id.btn_item)
            val roundBackground = GradientDrawable()
            roundBackground.setColor(ContextCompat.getColorStateList(context, R.color.colorWhite))
            val dp8Pixel = dpToPxFloat(8, ctx)
            val position = helper.adapterPosition
            // Only the first row rounds its top corners and only the last row its bottom corners.
            // With three rows, index 0 gets top corners, index 2 bottom corners and index 1 none.
            // A single row gets only top corners because the 0 branch matches first.
            when (position) {
                0 -> roundBackground.setCornerRadii(floatArrayOf(dp8Pixel, dp8Pixel, dp8Pixel, dp8Pixel, 0f, 0f, 0f, 0f))
                itemCount - 1 -> roundBackground.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, dp8Pixel, dp8Pixel, dp8Pixel, dp8Pixel))
                else -> roundBackground.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
            }
            btnItem.background = roundBackground
            btnItem.text = item
            // The listener receives the index captured when the row was bound.
            btnItem.setOnClickListener {
                itemClientListener(position)
            }
        }
    }
}
