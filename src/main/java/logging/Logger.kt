/*
 * Thin wrappers over android.util.Log: debug lines and errors go out under TAG, except error,
 * which takes the caller's tag, and logObject serialises its argument with Gson first.
 */
package logging

import android.util.Log
import com.google.gson.Gson

/**
 * The app's debug log, written to logcat under the tag "golf".
 */
object Logger {

    private const val TAG = "golf"

    @JvmStatic
    fun log(message: Any?) {
        // For a null message Kotlin's toString gives the text null rather than throwing.
        Log.d(TAG, message.toString())
    }

    /**
     * Logs the object as JSON.
     */
    @JvmStatic
    fun logObject(any: Any?) {
        Log.d(TAG, Gson().toJson(any))
    }

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun e(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
