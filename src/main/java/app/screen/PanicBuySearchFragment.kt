/*
 * Lists panic-buy items matching a keyword, which its host search screen supplies through search.
 * An empty keyword only hides the status view; otherwise a refresh loads all matches in one
 * request, flattening each result item's panic_buy list. Tapping an entry opens its commission
 * page and, when a keyword is set, reports that keyword to the host activity.
 */
package app.screen

import android.text.TextUtils
import com.sysatix.golfsales.adapter.PanicBuyAdapter
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.feature.commission.PanicCommissionActivity
import com.sysatix.golfsales.model.PanicBuyBean
import com.sysatix.golfsales.model.response.GetPanicBuyListResBody
import presenter.BasePresenter
import ui.base.BaseListFragment

class PanicBuySearchFragment : BaseListFragment<PanicBuyBean, PanicBuyAdapter>() {

    private var keyWord: String = ""

    /**
     * Pull-to-refresh is turned off; search triggers the loads.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun loadData(page: Int, showProgress: Boolean) {
        // The page argument is not used; every load queries with the current keyword alone.
        val data = golfApi.searchPanic(keyWord)

        requestData(data, object : BasePresenter<GetPanicBuyListResBody>() {
            override fun showLoading() {
                super.showLoading()
                // The base loading behavior always runs; this fragment's own indicator appears
                // only when showProgress is set.
                if (showProgress) {
                    this@PanicBuySearchFragment.showLoading()
                }
            }

            override fun onResult(
                result: GetPanicBuyListResBody?,
                msg: String
            ) {
                result?.let {
                    val list = ArrayList<PanicBuyBean>()
                    // Nested groups are merged into one flat list in response order.
                    for (item in it.items) {
                        list.addAll(item.panic_buy)
                    }
                    handleDataResult(list, true, false)
                }
            }
        })
    }

    override fun createAdapter(): PanicBuyAdapter {
        return PanicBuyAdapter { item ->
            PanicCommissionActivity.start(requireActivity(), item.id, item.url)
            // Only a non-empty keyword is reported; the cast throws if the host is not a
            // BaseSearchActivity.
            if (!TextUtils.isEmpty(keyWord)) {
                (activity as BaseSearchActivity).onSearchSubmitted(keyWord)
            }

        }
    }

    fun search(keyWord: String) {
        this.keyWord = keyWord
        if (TextUtils.isEmpty(keyWord)) {
            this.hideStatusView()
        } else {
            this.refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
