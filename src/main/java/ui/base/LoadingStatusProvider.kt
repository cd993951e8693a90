/*
 * Gives Gloading a single status view that it restyles for each status.
 */
package ui.base

import android.view.View
import com.sysatix.golfsales.core.GlobalLoadingStatusView
import com.billy.android.loading.Gloading

/**
 * 公共加载状态提供者。
 */
class LoadingStatusProvider(
    private val emptyText: String = "",
    private val statusIcon: Int = 0
) : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder?, oldView: View?, status: Int): View {
        // An existing status view is reused; otherwise one is built from the holder's context and
        // retry runnable, so the holder must be non-null then.
        val globalStatusView = oldView as? GlobalLoadingStatusView ?: GlobalLoadingStatusView(
            holder!!.getContext(),
            holder.getRetryRunnable(),
            emptyText,
            statusIcon
        )
        globalStatusView.setStatus(status)
        return globalStatusView
    }

    companion object
}
