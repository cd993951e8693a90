package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The two-parameter adapter base some screens name: the same BRVAH adapter that [BaseTypedAdapter]
 * extends, so a BaseTypedAdapter can be assigned to it.
 */
typealias BaseAdapter2<T, VH> = BaseQuickAdapter<T, VH>
