/*
 * Shows club members that can be linked, with name, avatar and phone, plus a link label whose
 * text, colour and clickability depend on is_bound_available as read by CheckUtils. A tap on a
 * bindable row's label goes to the fragment's click listener, together with the row position and
 * this adapter.
 */
package com.sysatix.golfsales.feature.client

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.RelatedClubMember
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.imageloader.ImageLoader

/**
 * 关联俱乐部会员列表的适配器
 */
class RelatedClubMemberAdapter(private var clickListener: (RelatedClubMember, Int, BaseQuickAdapter<RelatedClubMember, BaseViewHolder>) -> Unit)
    : BaseTypedAdapter<RelatedClubMember>(R.layout.item_related_club_id) {

    override fun convert(holder: BaseViewHolder, item: RelatedClubMember) {
        holder.setText(R.id.name, item.name)
        // The avatar, apply_related and phone views are read as nullable, and the label and phone
        // steps go through ?., so a layout without those views skips them.
        val headImage: ImageView? = holder.itemView.findViewById(R.id.avatar)
        ImageLoader.getInstance().load(item.pic, headImage, R.mipmap.ic_default_user)

        val tvApply: TextView? = holder.itemView.findViewById(R.id.apply_related)
        val tvTel: TextView? = holder.itemView.findViewById(R.id.phone)
        val canBound = CheckUtils.isTrue(item.is_bound_available)
        tvApply?.text = if(canBound) "申请关联" else "已关联"
        tvApply?.setTextColor(Color.parseColor(if(canBound) "#1890FF" else "#9E9E9E"))
        tvTel?.text = item.tel

        // Only bindable rows get a click listener; other rows have any earlier listener cleared.
        if (canBound) {
            tvApply?.run {
                setOnClickListener {
                    // bindingAdapterPosition is read when the tap happens, so the position matches
                    // the row's current place even after earlier rows change.
                    clickListener(item, holder.bindingAdapterPosition, this@RelatedClubMemberAdapter)
                }
            }
        } else {
            tvApply?.setOnClickListener(null)
        }
    }
}
