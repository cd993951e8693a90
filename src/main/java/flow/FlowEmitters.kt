/*
 * Exposes FlowCollector.emit as a stored suspend function reference, which Java callers reach
 * through the static getEmitter accessor.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector

object FlowEmitters {

    private val emitter: suspend FlowCollector<Any?>.(value: Any?) -> Unit = FlowCollector<Any?>::emit

    @JvmStatic
    fun getEmitter(): suspend FlowCollector<Any?>.(value: Any?) -> Unit {
        return emitter
    }
}
