/*
 * Holds an amount and a commission, both stored as strings.
 */
package com.sysatix.golfsales.model

data class ClubPerformanceTotal(val amount: String, val commission: String)
