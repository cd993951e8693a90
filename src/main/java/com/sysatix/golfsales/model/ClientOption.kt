/*
 * Holds a label string paired with an integer value; equality compares both.
 */
package com.sysatix.golfsales.model

data class ClientOption(val label: String, val value: Int)
