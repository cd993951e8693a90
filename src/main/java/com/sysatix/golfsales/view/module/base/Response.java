/*
 * Generic envelope for a server reply: a status string res, a code, a message and a typed data
 * payload.
 */
package com.sysatix.golfsales.view.module.base;

public class Response<T> extends Entity {

    public String res;
    public String code;
    public String msg;
    public T data;

    /**
     * True only when res equals "success" ignoring case; a null res gives false, because the call
     * is made on the literal and never throws.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(res);
    }

    /**
     * String constants for known values of the code field.
     */
    public interface Code {
        String CODE_AUTHORIZATION_ERROR     = "authorization_error";
        String CODE_AUTHENTICATE_FAILED     = "authenticate_failed";
    }

    @Override
    public String  toString() {
        return "Response{" +
                "res='" + res + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
