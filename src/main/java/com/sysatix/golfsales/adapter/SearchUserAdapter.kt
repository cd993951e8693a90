/*
 * Shows search results as a plain list, binding each ListDataBean's name into userNameView with no
 * click handling of its own.
 */
package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.SearchUser

class SearchUserAdapter : BaseTypedAdapter<SearchUser.ListDataBean>(R.layout.search_user_item) {

    override fun convert(holder: BaseViewHolder, item: SearchUser.ListDataBean) {
        holder.setText(R.id.userNameView, item.name)
    }
}
