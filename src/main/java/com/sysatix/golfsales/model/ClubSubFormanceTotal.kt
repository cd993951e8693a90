/*
 * Holds initiation, continue and vip amount totals, each stored as a string.
 */
package com.sysatix.golfsales.model

data class ClubSubFormanceTotal(val initiation_amount: String, val continue_amount: String, val vip_amount: String)
