/*
 * Wraps a response's msg, res and code strings with nullable data of type T.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

class Response<T> : Entity() {

    var msg: String = ""
    var res: String = ""
    var code: String = ""
    var data: T? = null

    fun isSuccess() : Boolean{
        // The match ignores case, and code is not checked.
        return "success".equals(res, true)
    }

    override fun toString(): String {
        return "Response(msg='$msg', res='$res', code='$code', data=$data)"
    }


}
