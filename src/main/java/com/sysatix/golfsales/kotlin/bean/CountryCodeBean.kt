/*
 * Data class holding a country's code, name and initial letter.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

/**
 * All fields are var, so mutating one changes equals and hashCode.
 */
data class CountryCodeBean (
        var code: String,
        var initial: String,
        var name: String
) : Entity() {}
