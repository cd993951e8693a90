/*
 * Generic reply envelope with the status word res, a code, a message and a typed payload in data.
 */
package com.sysatix.golfsales.model.base;

public class Response<T> extends Entity {
    // res : success
    public String res;
    public String code;
    public String msg;

    public T data;

    public boolean isSuccess() {
        // Calling equalsIgnoreCase on the literal means a null res gives false rather than
        // throwing, and any letter case of the word passes.
        return "success".equalsIgnoreCase(res);
    }

    @Override
    public String toString() {
        return "Response{" +
                "res='" + res + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
