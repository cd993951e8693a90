/*
 * Binds one GolfClient to an item_client row of a RecyclerView, or shows a placeholder layer when
 * it is given null. The views are looked up once, when the holder is created, and reused on each
 * bind call. A paged list with placeholders enabled, as ClientViewModel builds, passes null for
 * rows that have not loaded yet.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.GolfClient

class ClientViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_client, parent, false)) {

    private val nameText: TextView = itemView.findViewById(R.id.name)
    private val contentText: TextView = itemView.findViewById(R.id.last_follow)
    private val ratingBar: RatingBar = itemView.findViewById(R.id.rating_bar)
    private val birthdayNoticeText: TextView = itemView.findViewById(R.id.birthday_notice)
    private val memoNoticeText: TextView = itemView.findViewById(R.id.memo_notice)

    // 占位item
    private val placeholderView: View = itemView.findViewById(R.id.placeholder_layer)
    private val contentView: View = itemView.findViewById(R.id.content_layer)

    @SuppressLint("SetTextI18n")
    fun bind(client: GolfClient?, itemClientListener: (GolfClient) -> Unit) {
        // A null client shows only the placeholder layer, and the content layer is set to GONE so
        // it takes no space.
        if (client == null) {
            // 占位item
            placeholderView.visibility = View.VISIBLE
            contentView.visibility = View.GONE
        } else {
            placeholderView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            itemView.setOnClickListener { itemClientListener(client) }
            nameText.text = client.name
            contentText.text = client.content
            // The level sets both the star count and the fill: level 3 gives three full stars,
            // while a null level gives one empty star.
            ratingBar.numStars = client.level ?: 1
            ratingBar.rating = client.level?.toFloat() ?: 0f
            // Each notice view is shown only when its text is non-empty and hidden otherwise, so a
            // recycled row does not keep an earlier client's notice.
            if (!TextUtils.isEmpty(client.birthday_notice)) {
                birthdayNoticeText.visibility = View.VISIBLE
                birthdayNoticeText.text = client.birthday_notice
            } else {
                birthdayNoticeText.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(client.memo_notice)) {
                memoNoticeText.visibility = View.VISIBLE
                memoNoticeText.text = client.memo_notice
            } else {
                memoNoticeText.visibility = View.GONE
            }
        }
    }


}
