/*
 * Shows related club members with an avatar, a name and up to two identity badges. The first match
 * of keyword in the name is coloured, and each badge's text and colour come from its identity's
 * stateForFront.
 */
package com.sysatix.golfsales.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.RelatedClubMember
import com.sysatix.golfsales.model.RelatedClubMemberIdentity
import com.sysatix.golfsales.utils.ListUtils

import com.sysatix.golfsales.imageloader.ImageLoader

class RelatedClubMemberAdapter : BaseTypedAdapter<RelatedClubMember>(R.layout.item_related_club_member) {

    var keyword = ""

    @SuppressLint("SetTextI18n")
    private fun bindIdentityState(view: TextView, identity: RelatedClubMemberIdentity) {
        view.visibility = View.VISIBLE
        when (identity.stateForFront) {
            "active" -> {
                view.text = identity.name
                view.setTextColor(ContextCompat.getColor(view.context, R.color.ThemeColor))
            }
            "expired" -> {
                view.text = "${identity.name} | 已过期"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.AlertColor))
            }
            "nearExpire" -> {
                view.text = "${identity.name} | 将过期"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.WarnColor))
            }
            else -> view.visibility = View.GONE
        }
    }

    override fun convert(holder: BaseViewHolder, item: RelatedClubMember) {
        val nameTextView = holder.itemView.findViewById<TextView>(R.id.nameView)

        // contains is case-sensitive but indexOf ignores case, so the span starts at the first
        // case-insensitive occurrence. For example, name "ABab" with keyword "ab" passes the
        // check, and positions 0 to 2 are coloured.
        if (!TextUtils.isEmpty(keyword) && item.name.contains(keyword)) {
            val sp = SpannableStringBuilder(item.name)
            val color = ContextCompat.getColor(context, R.color.ThemeColor)
            val startPos = item.name.indexOf(keyword, 0, true)
            val endPos = startPos + keyword.length
            sp.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            nameTextView?.text = sp
        } else {
            nameTextView?.text = item.name
        }

        holder.itemView.run {
            ImageLoader.getInstance().load(item.pic, findViewById<ImageView>(R.id.clubAvatar), R.drawable.ic_member_avatar_default)

            val firstIdentityView = findViewById<TextView>(R.id.firstIdentityView)
            val secondIdentityView = findViewById<TextView>(R.id.secondIdentityView)
            // Both badges are reset to GONE before binding, so a recycled row never keeps badges
            // from the member it showed before.
            firstIdentityView.visibility = View.GONE
            secondIdentityView.visibility = View.GONE

            item.identitys?.takeIf { !ListUtils.isEmpty(it) }?.apply {
                // Only lists of size 1 or 2 are bound. A list of three or more matches no branch
                // and leaves both badges hidden.
                when (ListUtils.size(this)) {
                    1 -> bindIdentityState(firstIdentityView, this[0])
                    2 -> {
                        bindIdentityState(firstIdentityView, this[0])
                        bindIdentityState(secondIdentityView, this[1])
                    }
                }
            }
        }
    }
}
