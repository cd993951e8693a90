package event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * The app's event bus, over LiveEventBus. A screen registers under its own class, and posting
 * that class makes the screen reload; other events are plain string keys (with optional data).
 * Observers are tied to their owner's lifecycle and can also be removed early with unregister.
 */
object EventBus {

    private val observers = HashMap<Class<*>, MutableList<Pair<Observable<Any>, Observer<Any>>>>()

    fun register(tag: Class<*>, owner: LifecycleOwner, onEvent: (Any?) -> Unit) {
        val observable = LiveEventBus.get(tag.name, Any::class.java)
        val observer = Observer<Any> { onEvent(it) }
        observable.observe(owner, observer)
        synchronized(observers) {
            observers.getOrPut(tag) { ArrayList() }.add(observable to observer)
        }
    }

    fun unregister(tag: Class<*>) {
        val registered = synchronized(observers) { observers.remove(tag) } ?: return
        for ((observable, observer) in registered) {
            observable.removeObserver(observer)
        }
    }

    fun post(tag: Class<*>) {
        LiveEventBus.get(tag.name, Any::class.java).post(tag)
    }

    fun post(key: String) {
        LiveEventBus.get(key, Any::class.java).post(null)
    }

    fun post(key: String, data: Any) {
        LiveEventBus.get(key, Any::class.java).post(data)
    }
}
