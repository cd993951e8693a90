/*
 * Pairs a display label with an integer value; equality compares both.
 */
package com.sysatix.golfsales.kotlin.bean

data class ClientOption(
    val label: String,
    val value: Int
)
