/*
 * Subclasses turn an input into a launch Intent and parse the returned code and Intent into an
 * output; by default no synchronous result is offered.
 */
package app.activityresult

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SyncResult<O>? {
        return null
    }

    class SyncResult<T>(val value: T)
}
