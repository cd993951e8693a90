package com.sysatix.golfsales.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.Notice
import com.sysatix.golfsales.utils.BoolUtils

import com.sysatix.golfsales.imageloader.ImageLoader

class NoticeAdapter : BaseTypedAdapter<Notice>(R.layout.item_notice) {

    /**
     * With an empty position this is just the name; otherwise the position comes first in
     * full-width brackets, e.g. "（经理）张三".
     */
    private fun getDisplayName(notice: Notice): String {
        return if (TextUtils.isEmpty(notice.user.position)) notice.user.name else "（${notice.user.position}）${notice.user.name}"
    }

    override fun convert(holder: BaseViewHolder, item: Notice) {
        // A notice with no user is a system notice: the avatar block is hidden and the read hint
        // is shown.
        if (item.user == null) {
            holder.setGone(R.id.headFrameLayout, true)
            holder.setGone(R.id.readHintView, false)
            holder.setText(R.id.noticeTitleView, item.title)
            holder.setText(R.id.noticeTimeView, item.create_time)
        } else {
            holder.setText(R.id.nameView, getDisplayName(item))
            holder.setText(R.id.positionView, item.title)
            holder.setText(R.id.createTimeView, item.create_time)
            ImageLoader.getInstance().load(item.user.pic, holder.getView<ImageView>(R.id.avatarImageView))
            // The unread marker is hidden only when is_read counts as true.
            holder.setGone(R.id.unreadLayout, BoolUtils.isTrue(item.is_read))
        }
    }
}
