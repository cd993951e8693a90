/*
 * Holds the single text view that shows one reply's content in the nested reply list.
 */
package com.sysatix.golfsales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.sysatix.golfsales.R;

class CommentAdapter$RepliesViewHolder {
    @BindView(R.id.tv_replies_content)
    TextView tvRepliesContent;
}
