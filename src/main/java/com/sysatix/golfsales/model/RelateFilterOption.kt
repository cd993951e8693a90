/*
 * Carries the status and type label-value lists offered as filter choices.
 */
package com.sysatix.golfsales.model

data class RelateFilterOption(
    val status: List<LabelValue>,
    val type: List<LabelValue>
)
