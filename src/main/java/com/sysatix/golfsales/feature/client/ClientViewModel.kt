/*
 * Supplies client lists from the local ClientDatabase, either as a one-shot filtered list or as
 * paged LiveData for filtering and keyword search. Filter flags and search keywords become raw SQL
 * queries that share one sort order. The DAO turns each query into a data source factory, which
 * LivePagedListBuilder pages with one shared config. clientsLiveData holds the list being
 * observed, so observeSearch and observeFilter can detach the caller's observer from it before
 * attaching that observer to a new list.
 */
package com.sysatix.golfsales.feature.client

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery
import com.sysatix.golfsales.dao.ClientDatabase
import com.sysatix.golfsales.model.GolfClient
import app.client.dao.GolfClientDao

class ClientViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private const val TAG = "golf"
    }

    private val database: ClientDatabase = ClientDatabase.getInstance(app)
    private val clientDao: GolfClientDao = database.getDao()

    // 当前正在使用的不可变LiveData
    private var clientsLiveData: LiveData<PagedList<GolfClient>>? = null
    /**
     * Pages hold 15 rows and the first load asks for 30, which is two pages. With placeholders
     * enabled, rows not yet loaded appear as nulls, and ClientViewHolder draws those as
     * placeholder rows.
     */
    private val pagingConfig: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(15)
            .setInitialLoadSizeHint(30)
            .setEnablePlaceholders(true)
            .build()

    private fun buildFilterQuery(flags: ClientFilterDialog.ClientFilterFlags): SimpleSQLiteQuery {
        // With no flag set, the query has no WHERE clause and returns every client in the shared
        // order.
        val sql = if (flags.hasAnyFlag()) {
            val builder = StringBuilder("SELECT * FROM GolfClient ")
            // hasFilter records whether a condition is already in the builder, so the next one is
            // joined with AND instead of WHERE; for example, birth plus level 3 gives "WHERE
            // (birthday_notice ...) AND level = 3".
            var hasFilter = false

            //生日提醒
            if (flags.birthFlag != null) {
                appendWhereOrAnd(builder, false)
                builder.append(" (birthday_notice IS NOT NULL AND birthday_notice != \"\" )")
                hasFilter = true
            }
            //会员类型
            if (flags.typeFlag != null) {
                appendWhereOrAnd(builder, hasFilter)
                hasFilter = true
                builder.append(" type = " + flags.typeFlag)
            }
            //客户类型
            if (flags.idFlag != null) {
                appendWhereOrAnd(builder, hasFilter)
                hasFilter = true
                builder.append(" identity = " + flags.idFlag)
            }
            //星级
            if (flags.levelFlag != null) {
                appendWhereOrAnd(builder, hasFilter)
                hasFilter = true
                builder.append(" level = " + flags.levelFlag)
            }
            //备忘录
            if (flags.memoFlag != null) {
                appendWhereOrAnd(builder, hasFilter)
                builder.append(" (memo_notice IS NOT NULL AND memo_notice != \"\" )")
            }
            // Rows whose initial is '#' sort last; the rest sort by initial ignoring case, then by
            // newest updated_at first, so initials b, A, # come out as A, b, #.
            builder.append(" ORDER BY (CASE WHEN initial IS '#' THEN 1 ELSE 0 END),initial COLLATE NOCASE ASC,updated_at DESC")
                    .toString()
        } else {
            "SELECT * FROM GolfClient  ORDER BY (CASE WHEN initial IS '#' THEN 1 ELSE 0 END),initial COLLATE NOCASE ASC,updated_at DESC"
        }
        Log.i(TAG, "query clients sql = $sql")
        return SimpleSQLiteQuery(sql)
    }

    /**
     * Appends WHERE for the first condition and AND for later ones, each followed by a line break;
     * every condition starts with a space, so the tokens stay apart.
     */
    private fun appendWhereOrAnd(builder: StringBuilder, hasFilter: Boolean) {
        if (!hasFilter) {
            builder.append("WHERE")
            builder.appendLine()
        } else {
            builder.append(" AND")
            builder.appendLine()
        }
    }

    private fun buildSearchQuery(name: String): SimpleSQLiteQuery {
        // 关键字以绑定参数传入
        val pattern = "%$name%"
        val builder = StringBuilder("SELECT * FROM GolfClient WHERE ")
        builder.append("(name LIKE ? OR tel LIKE ? OR intention_str LIKE ? OR trade_record_str LIKE ?) ")
        builder.append(" ORDER BY (CASE WHEN initial IS '#' THEN 1 ELSE 0 END),initial COLLATE NOCASE ASC,updated_at DESC")
        // The same %keyword% pattern is bound to all four placeholders, so it matches anywhere in
        // name, tel, intention_str or trade_record_str; an empty keyword gives %%, which matches
        // any non-null value.
        return SimpleSQLiteQuery(builder.toString(), arrayOf(pattern, pattern, pattern, pattern))
    }


    /**
     * 筛选客户（同步调用，建议在IO线程调用）
     *
     * @param flags  filtering标签
     */
    fun filterClients(flags: ClientFilterDialog.ClientFilterFlags): List<GolfClient> {
        val query = buildFilterQuery(flags)
        // Runs on the calling thread and returns the complete matching list, not pages.
        return clientDao.queryClients(query)
    }


    /**
     * 搜索客户
     */
    fun searchClients(name: String): LiveData<PagedList<GolfClient>> {
        val query = buildSearchQuery(name)
        // Each call builds a new LiveData; observeSearch is the path that also detaches the
        // observer from the previous list.
        val liveData = LivePagedListBuilder(clientDao.searchFactory(query), pagingConfig).build()
        return liveData
    }

    /**
     * 搜索客户，只观察最新关键字的结果
     *
     * As observeFilter, the observer leaves the previous result first, so a late update of an
     * older keyword's list never replaces the current one.
     */
    fun observeSearch(owner: LifecycleOwner, name: String, observer: Observer<PagedList<GolfClient>>) {
        clientsLiveData?.removeObserver(observer)
        val liveData = searchClients(name)
        clientsLiveData = liveData
        liveData.observe(owner, observer)
    }


    /**
     * 筛选客户
     *
     * @param observer 客户列表的观察者
     * @param flags  filtering标签
     */
    fun observeFilter(owner: LifecycleOwner, flags: ClientFilterDialog.ClientFilterFlags, observer: Observer<PagedList<GolfClient>>) {
        //移除旧的观察者
        clientsLiveData?.removeObserver(observer)
        clientsLiveData = null
        // Follows the same steps as observeSearch, but with the filter query and the DAO's
        // filterFactory.
        val query = buildFilterQuery(flags)
        val factory = clientDao.filterFactory(query)
        val liveData = LivePagedListBuilder(factory, pagingConfig).build()
        clientsLiveData = liveData
        liveData.observe(owner, observer)
    }

}
