/*
 * Wraps a typed reply with string result, code and message fields; data stays null until assigned.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

class Response<T> : Entity() {

    var res = ""
    var code = ""
    var msg = ""
    var data: T? = null

    /**
     * Matching ignores case, so any other res value, including the initial one, counts as failure.
     */
    val isSuccess: Boolean
        get() = "success".equals(res, ignoreCase = true)

    /**
     * A missing payload prints as "null" through Kotlin's nullable toString.
     */
    override fun toString(): String {
        return "Response{" +
                "res='" + res + '\''.toString() +
                ", code='" + code + '\''.toString() +
                ", msg='" + msg + '\''.toString() +
                ", data=" + data.toString() +
                '}'.toString()
    }

    /**
     * String constants to compare against code.
     */
    interface Code {
        companion object {
            val CODE_AUTHENTICATE_FAILED = "authenticate_failed"
            val CODE_AUTHORIZATION_ERROR = "authorization_error"
        }
    }

}
