/*
 * Search screen for panics by name, built on BaseSearchActivity's hooks: it supplies the hint, the
 * title, the stored history and a result fragment, and passes each query to that fragment. History
 * is kept in LitePal SearchHistoryDb rows tagged with type "panic_name_search", which keeps it
 * apart from other searches in the same table.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.screen.PanicBuySearchFragment
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.feature.client.SearchHistoryDb
import com.sysatix.golfsales.utils.AppUtils
import org.litepal.crud.DataSupport
import java.util.Date

class PanicSearchActivity : BaseSearchActivity() {

    private var fragment: PanicBuySearchFragment? = null

    override fun getSearchHint(): String = "请输入抢购名称"

    override fun getPageTitle(): String = "抢购列表"

    override fun getHistoryList(): List<String> {
        // Returns at most 10 keywords of this type, newest first by timestamp.
        return DataSupport.limit(10).where("type=?", "panic_name_search")
            .order("timestamp DESC")
            .find(SearchHistoryDb::class.java)
            .map { it.keyword }
            .toList()
    }

    override fun createResultFragment(): Fragment {
        // The fragment is cached so that loadResults and onAfterReset reach the same instance the
        // base class shows. Until it exists, both calls do nothing.
        if (fragment == null) {
            fragment = PanicBuySearchFragment()
        }
        return fragment!!
    }

    override fun onSearchSubmitted(searchContent: String) {
        val history = SearchHistoryDb(
            searchContent,
            AppUtils.getDateFormat().format(Date()),
            "panic_name_search"
        )
        // Matching on keyword updates the existing row's date instead of adding a duplicate entry.
        history.saveOrUpdate("keyword=?", searchContent)
    }

    override fun onBeforeReset() {
        DataSupport.deleteAll(SearchHistoryDb::class.java, "type=?", "panic_name_search")
    }

    override fun loadResults(key: String) {
        fragment?.search(key)
    }

    override fun onAfterReset() {
        fragment?.hideStatusView()
    }

    companion object {
        fun start(activity: FragmentActivity?) {
            activity?.startActivity(Intent(activity, PanicSearchActivity::class.java))
        }
    }
}
