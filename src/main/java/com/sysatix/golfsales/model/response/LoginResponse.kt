/*
 * Pairs a Token with a LoginUser in a single login response body.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class LoginResponse(
    val tokens: Token,
    val user: LoginUser
) : Entity()
