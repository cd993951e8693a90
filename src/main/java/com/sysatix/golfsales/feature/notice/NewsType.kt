/*
 * Lists the notice categories, each pairing a stored type code with a display title; the activity
 * passes entries by ordinal, so declaration order matters.
 */
package com.sysatix.golfsales.feature.notice

enum class NewsType(val value: String, val title: String) {
    NOTIFY("1", "通知"),
    ORDER("2", "订单消息"),
    REMARK("3", "备忘消息"),
    REPORT("4", "简报消息")
}
