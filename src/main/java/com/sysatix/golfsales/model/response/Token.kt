/*
 * Carries an access token and a refresh token, each with its own Long expiry time.
 */
package com.sysatix.golfsales.model.response

import com.sysatix.golfsales.model.base.Entity

data class Token (
    val refresh_token: String, //刷新token
    val refresh_token_expire_at: Long, //刷新token过期时间
    val access_token: String, //访问token
    val access_token_expire_at: Long //访问token过期时间
): Entity()
