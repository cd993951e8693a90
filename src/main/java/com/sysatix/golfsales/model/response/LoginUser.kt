/*
 * Extends User with a day_statistics_permission value, kept as a String.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.User

data class LoginUser(
    val day_statistics_permission:String
) : User()
