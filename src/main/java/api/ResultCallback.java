package api;

/**
 * Receives decoded payload data from a successful call, together with the server message.
 */
public interface ResultCallback<T> {
    /**
     * 成功返回结果
     * @param result   返回组装结果
     * @param msg   返回信息
     */
    void onResult(T result, String msg);
}
