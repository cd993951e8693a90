/*
 * Provides one shared Continuation whose context is EmptyCoroutineContext and whose resumeWith
 * ignores every result, whether success or failure.
 */
package flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object EmptyContinuation : Continuation<Any> {

    private val emptyContext: CoroutineContext = EmptyCoroutineContext

    override val context: CoroutineContext
        get() = emptyContext

    override fun resumeWith(result: Result<Any>) {
        // nothing to do
    }
}
