/*
 * Delivers a nullable result with an error message; AuthListener receives auth error codes.
 */
package presenter

interface ResultCallback<T> {
    fun onResult(result: T?, errorMsg: String)

    interface AuthListener {
        fun onAuthError(errorCode: String)
    }
}
