/*
 * Shared base for single-layout BaseQuickAdapter lists: binds T rows through BaseViewHolder, mixes
 * in LoadMoreModule and starts from an empty list by default.
 */
package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

abstract class BaseTypedAdapter<T>(layoutResId: Int, data: MutableList<T> = arrayListOf()) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data), LoadMoreModule
