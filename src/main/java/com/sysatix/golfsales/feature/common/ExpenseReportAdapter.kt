/*
 * Binds expense report rows and opens report spreadsheets that have already been downloaded. Each
 * row shows the serial number, type and amount, plus one action button. The button's state comes
 * from a boolean stored in KeyValueStore under the report's sn. True gives a green open button.
 * False gives a blue download button that hands the row to the ExpenseReportListener.
 * openReportFile finds the file by the same type_sn.xlsx name that the download uses. When the
 * file is gone, it clears the stored flag so the next bind shows the download button again.
 */
package com.sysatix.golfsales.feature.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.core.content.FileProvider

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.ExpenseReportBean
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.widget.ItemInfoView
import com.sysatix.golfsales.widget.round.RoundTextView

import api.DownloadHelper

import app.helper.getColor
import app.helper.logString

import java.io.File

import me.jessyan.autosize.utils.AutoSizeUtils

class ExpenseReportAdapter(val ctx: Context, private val listener: ExpenseReportListener) :
    BaseTypedAdapter<ExpenseReportBean>(R.layout.item_report) {

    override fun convert(holder: BaseViewHolder, item: ExpenseReportBean) {
        with(holder) {
            itemView.findViewById<ItemInfoView>(R.id.iiv_sn).setInfo(item.sn)
            itemView.findViewById<ItemInfoView>(R.id.iiv_type).setInfo(item.type)
            itemView.findViewById<ItemInfoView>(R.id.iiv_amount).setInfo("￥${item.total_amt}")

            val rtvDownload = itemView.findViewById<View>(R.id.rtv_download)
            // The flag only records that a download finished; openReportFile still checks that the
            // file itself exists.
            if (KeyValueStore.getBoolean(item.sn)) {
                bindActionButton(ctx, this, "打开", R.color.color_21B629, R.color.color_text_on_button)
                rtvDownload.setOnClickListener {
                    openReportFile(item)
                    // Rebinding after the tap lets the row pick up a flag that openReportFile may
                    // just have cleared, which turns the button back into a download button.
                    notifyItemChanged(adapterPosition)
                }
            } else {
                bindActionButton(
                    ctx,
                    this,
                    "下载",
                    R.color.color_4E83FD,
                    R.color.color_4280FC
                )
                // adapterPosition is read when the tap happens, not at bind time, so the listener
                // gets the row's current position.
                rtvDownload.setOnClickListener { listener.startDownload(adapterPosition, item) }
            }
        }
    }

    private fun bindActionButton(
        context: Context,
        holder: BaseViewHolder,
        text: String,
        backgroundColor: Int,
        textColor: Int
    ) {
        with(holder) {
            itemView.findViewById<RoundTextView>(R.id.rtv_download).text = text
            itemView.findViewById<RoundTextView>(R.id.rtv_download).applyRoundBackground(
                context,
                backgroundColor,
                corner = AutoSizeUtils.dp2px(context, 3f)
            )
            itemView.findViewById<RoundTextView>(R.id.rtv_download)
                .setTextColor(getColor(context, textColor))
        }
    }


    fun openReportFile(item: ExpenseReportBean) {
        // For example, type travel and sn R001 give travel_R001.xlsx inside the download
        // directory.
        val file = File("${DownloadHelper.getDownloadDirectory()}${File.separator}${item.type}_${item.sn}.xlsx")
        if (!file.exists()) {
            // Clearing the flag makes the row offer a download again on its next bind.
            KeyValueStore.putBoolean(item.sn, false)
            logString("报销单不存在，请重新下载")
            return
        }
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配
            // From Android N on, passing a file URI to another app raises FileUriExposedException
            // when the app targets N or later, so a content URI is built through the FileProvider
            // registered under this authority.
            FileProvider.getUriForFile(
                ctx.applicationContext,
                "com.sysatix.golfsales.fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }


        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(uri)
        // Without this flag the viewing app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no installed app can handle the file, the error is only logged.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logString("没有可以打开报销单的应用")
        }
    }

}
