/*
 * Holds the club card name, validity, rights and usage-count TextViews and a divider image for one
 * row.
 */
package com.sysatix.golfsales.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TMClubCardAdapter$ViewHolder {

    TextView mTvClubCardName;
    TextView mTvValidDate;
    TextView mTvRights;
    TextView mTvSpaceUsedTimes;
    ImageView ivDiviver;
}
