/*
 * Renders one row per client identity with its name and an expiry line. Both the name's color and
 * whether the expiry line is shown depend on whether expireDate is present.
 */
package com.sysatix.golfsales.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.response.ClientDetail

class IdentityAdapter : BaseTypedAdapter<ClientDetail.IdentityBean>(R.layout.item_identity) {
    override fun convert(holder: BaseViewHolder, item: ClientDetail.IdentityBean) {
        with(holder) {
            setText(R.id.tv_identity_name, item.name)
            setText(R.id.tv_expires, "有限期至" + item.expireDate)
            // A null or empty expireDate gives the name the primary color and hides the expiry
            // line. Otherwise the name is dimmed and the expiry line is shown.
            if (TextUtils.isEmpty(item.expireDate)) {
                setTextColorRes(R.id.tv_identity_name, R.color.colorPrimary)
                setGone(R.id.tv_expires, true)
            } else {
                setTextColorRes(R.id.tv_identity_name, R.color.color_text_light)
                setGone(R.id.tv_expires, false)
            }
        }
    }
}
