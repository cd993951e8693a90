package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import t1.b_2
import y1.d_2

/**
 * This is the shared base for the single-layout adapters. The layout id is passed straight
 * through, and the data list starts out empty.
 */
abstract class BaseTypedAdapter<T>(layoutResId: Int, data: MutableList<T> = arrayListOf()) :
    b_2<T, BaseViewHolder>(layoutResId, data), d_2
