/*
 * Holds the two views of one picture row in a RecyclerView, an image and an area label; the
 * constructor only hands the row to the base class, and the binding class fills the fields.
 */
package com.sysatix.golfsales.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sysatix.golfsales.R;

public class HomePicAdapter$HomePicViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_area)
    TextView tvArea;

    protected HomePicAdapter$HomePicViewHolder(View itemView) {
        super(itemView);
    }
}
