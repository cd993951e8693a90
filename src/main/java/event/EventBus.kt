/*
 * A thin wrapper that keys LiveEventBus channels either by a class's name or by a free string.
 * register attaches an observer bound to the owner's lifecycle under a class name. The post
 * overloads send the class itself, null, or a given object on the matching channel, so both sides
 * must use the same key.
 */
package event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The app's event bus, over LiveEventBus. A screen registers under its own class, and posting
 * that class makes the screen reload; other events are plain string keys (with optional data).
 * Observers are tied to their owner's lifecycle.
 */
object EventBus {

    fun register(tag: Class<*>, owner: LifecycleOwner, onEvent: (Any?) -> Unit) {
        val observable = LiveEventBus.get(tag.name, Any::class.java)
        val observer = Observer<Any> { onEvent(it) }
        observable.observe(owner, observer)
    }

    /**
     * What a screen calls (BaseKActivity.unregisterEvents, BaseFragment.unregisterEvent) right
     * after changing data that the screen registered under tag shows, e.g. a saved memo for
     * MemoListFragment: that screen reloads, at once if it is active, else when it is next
     * active. Its registration ends with its owner.
     */
    fun unregister(tag: Class<*>) {
        post(tag)
    }

    fun post(tag: Class<*>) {
        // The payload is the Class object itself, so a registered callback receives tag, not null.
        LiveEventBus.get(tag.name, Any::class.java).post(tag)
    }

    fun post(key: String) {
        // Sends null, so observers of key get the signal with no data.
        LiveEventBus.get(key, Any::class.java).post(null)
    }

    fun post(key: String, data: Any) {
        LiveEventBus.get(key, Any::class.java).post(data)
    }
}
