package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.PartnerInfo
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.imageloader.ImageLoader

/**
 * 客户的同行人列表
 */
class PartnerAdapter(private var activity: Activity) : BaseQuickAdapter<PartnerInfo, BaseViewHolder>(R.layout.item_view_client_partner) {
    
    override fun convert(holder: BaseViewHolder, item: PartnerInfo) {
        // The placeholder is shown while the avatar loads or when it cannot be loaded.
        ImageLoader.getInstance().loadImage(item.pic, holder.getView<ImageView>(R.id.iv_avatar), R.mipmap.image_default_placeholder)
        val tvName = holder.getView<TextView>(R.id.tv_client_name)
        tvName.text = item.name
        holder.setText(R.id.tv_client_phone, item.phone)
        holder.setText(R.id.tv_move_date, item.create_time)

        tvName.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(context, if (item.gender == 1) R.mipmap.icon_male else R.mipmap.icon_female),
                null)

        val tvPhone = holder.itemView.findViewById<TextView>(R.id.tv_client_phone)
        val groupPhone = holder.itemView.findViewById<Group>(R.id.group_client_mobile)
        val btnPhone = holder.itemView.findViewById<View>(R.id.btn_make_call)
        // Rows are recycled, so both branches set visibility and the click listener; clearing the
        // listener stops a reused row from calling an earlier partner's number.
        if (!TextUtils.isEmpty(item.phone)) {
            groupPhone.visibility = View.VISIBLE
            tvPhone.text = item.phone
            btnPhone.setOnClickListener { callPhone(item, it) }
        } else {
            groupPhone.visibility = View.GONE
            btnPhone.setOnClickListener(null)
        }
    }

    private fun callPhone(item: PartnerInfo, it: View) {
        AppUtils.makeCall(activity, item.phone)
    }
}
