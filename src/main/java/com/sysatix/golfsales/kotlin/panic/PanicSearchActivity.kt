/*
 * Searches panic-buy items by name. The activity stores searched keywords in a LitePal table
 * tagged panic_name_search, offers the ten newest as history, and hands each search to a lazily
 * created PanicSearchFragment. The fragment pages results from searchPanic with its current
 * keyword, and its adapter shows one row per date with a nested list of items. A tap on a nested
 * item goes from ClientItemClickListener through InnerAdapterClickListener to
 * SearchFragmentListener, which opens the buy screen when the item has started and the prepare
 * screen otherwise.
 */
package com.sysatix.golfsales.kotlin.panic

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.imageloader.ImageLoader
import com.sysatix.golfsales.kotlin.view.base.BaseListFragment
import com.sysatix.golfsales.kotlin.view.base.BaseSearchActivity
import com.sysatix.golfsales.kotlin.view.client.SearchHistoryDb
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.view.module.response.GetPanicBuyListResBody
import com.sysatix.golfsales.view.module.response.GetPanicBuyListResBody.ItemsBean
import com.sysatix.golfsales.view.module.response.GetPanicBuyListResBody.PanicBuyBean
import org.litepal.crud.DataSupport
import java.util.Date

class PanicSearchActivity : BaseSearchActivity() {

    private var searchFragment : PanicSearchFragment? = null

    companion object {
        fun start(activity: FragmentActivity?) {
            activity?.startActivity(Intent(activity, PanicSearchActivity::class.java))
        }
    }


    /**提示文案*/
    override fun getSearchHint(): String {
        return "请输入抢购名称"
    }

    /**拿到db中的历史记录*/
    override fun getHistoryList(): List<String> {
        // Takes at most ten keywords, newest timestamp first, and the type filter leaves out rows
        // saved by other search types.
        return DataSupport.limit(10).where("type=?","panic_name_search").order("timestamp DESC").find(SearchHistoryDb::class.java).map { it.keyword }.toList()
    }


    /**获取搜索结果列表Fragment*/
    override fun getResultFragment(): Fragment {
        // The fragment is created once and reused. refreshResult and onSearch reach it only after
        // this has run, and before that their safe calls do nothing.
        if (searchFragment == null) {
            searchFragment = PanicSearchFragment()
        }
        return searchFragment!!
    }

    /**清空所有搜索历史*/
    override fun clearHistory() {
        // Removes only rows tagged panic_name_search and leaves other history types in place.
        DataSupport.deleteAll(SearchHistoryDb::class.java, "type=?", "panic_name_search")
    }
    /*更新列表*/
    override fun refreshResult() {
        searchFragment?.refreshList()
    }

    /**添加搜索记录到数据库*/
    override fun saveHistory(searchContent: String) {
        val searchHistoryDb = SearchHistoryDb(searchContent, AppUtils.getDateFormat().format(Date()), "panic_name_search")
        // The match is on the keyword alone, so an existing row with the same keyword is updated
        // with the new timestamp and type rather than saved a second time.
        searchHistoryDb.saveOrUpdate("keyword=?", searchContent)
    }

    /*搜索*/
    override fun onSearch(key: String) {
        searchFragment?.search(key)
    }

    class PanicSearchFragment : BaseListFragment<ItemsBean>() {

        /**
         * Starts empty and is replaced by each search call, and every page request uses the
         * current value.
         */
        private var keyWord = ""

        override fun loadPage(offset: Int, more: Boolean) {
            val fragmentPageListener = FragmentPageListener(this, offset, more)
            // The page size comes from getSearchRows, so offset and row count together pick the
            // page for the current keyword.
            val fragmentPageCall = golfApi.searchPanic(keyWord, offset, getSearchRows())
            request(fragmentPageCall, fragmentPageListener)
        }

        fun search(keyWord : String) {
            this.keyWord = keyWord
            // The keyword is set before reload so that the reloaded pages use the new term.
            reload()
        }

        override fun initRecyclerView(recyclerView: RecyclerView, listAdapter: BaseQuickAdapter<ItemsBean, BaseViewHolder>) {
            super.initRecyclerView(recyclerView, listAdapter)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }

        override fun getListAdapter(): ClientSearchAdapter {
            return ClientSearchAdapter(
                SearchFragmentListener(this)
            )
        }

        override fun autoLoad(): Boolean {
            return false
        }

        class SearchFragmentListener(val searchFragment : PanicSearchFragment): ((PanicBuyBean) -> Unit) {
            override fun invoke(panicBuyBean: PanicBuyBean) {
                // 抢购已开始
                if (GetPanicBuyListResBody.PANIC_BUY_STATUS_GO == panicBuyBean.panic_buy_status){
                    searchFragment.activity?.let {
                        PanicBuyActivity.start(it, panicBuyBean.panic_buy_activity_id, "panic_buy_active")
                    }
                } else {
                    searchFragment.activity?.let {
                        PanicPrepareActivity.start(it, panicBuyBean.panic_buy_activity_id, "panic_buy_status")
                    }
                }
            }
        }

        /**第一层适配器*/
        class ClientSearchAdapter(val itemClientListener : (PanicBuyBean) -> Unit): BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_list_panic_buy_search) {

            class InnerAdapterClickListener(val clientListListener: ((PanicBuyBean) -> Unit),val itemView: View,val adapter: ClientSearchAdapter,val itemData: ItemsBean) :  ((PanicBuyBean) -> Unit) {
                /**
                 * Forwards the tapped item unchanged to the listener given to the outer adapter.
                 */
                override fun invoke(panicBuyBean: PanicBuyBean) {
                    clientListListener.invoke(panicBuyBean)
                }
            }

            override fun convert(helper: BaseViewHolder?, item: ItemsBean?) {
                helper ?: return
                val itemView = helper.itemView ?: return
                item ?: return

                val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                tvDate.text = item.date

                val rvList = itemView.findViewById<RecyclerView>(R.id.rv_list)

                // A new inner adapter is built on every bind, so a recycled row always shows the
                // nested items of the date it is bound to now.
                val clientInnerSearchAdapter = ClientInnerSearchAdapter(
                    InnerAdapterClickListener(itemClientListener,itemView,this, item)
                )
                // The elements of panic_buy are copied into the inner adapter's own data list.
                clientInnerSearchAdapter.data.addAll(item.panic_buy)


                rvList.layoutManager = LinearLayoutManager(mContext)
                // The divider is added once per nested list, so a recycled row that is bound again
                // keeps a single divider.
                if (rvList.getTag(R.id.rv_list) == null) {
                    // The decoration object itself is stored as the tag, and that tag is what the
                    // null check above tests.
                    val dividerItemDecoration = com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.colorF5F5F5).build()
                    rvList.addItemDecoration(dividerItemDecoration)
                    rvList.setTag(R.id.rv_list, dividerItemDecoration)
                }
                rvList.adapter = clientInnerSearchAdapter
            }


        }

        /**第二层适配器*/
        class ClientInnerSearchAdapter(val itemClientListener : (PanicBuyBean) -> Unit): BaseQuickAdapter<PanicBuyBean, BaseViewHolder>(R.layout.item_list_panic_buy_search_inner) {

            override fun convert(helper: BaseViewHolder?, item: PanicBuyBean?) {
                helper ?: return
                val itemView = helper.itemView ?: return
                item ?: return

                // A fresh click listener on each bind ties the row to the item bound now, so a
                // recycled row never reports a stale item.
                itemView.setOnClickListener(ClientItemClickListener(item, itemView, this, itemClientListener))

                itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                itemView.findViewById<TextView>(R.id.tv_price).text = (item.price)
                // The status label shows only when the status text equals 抢购中, and every other
                // value, null included, hides it.
                itemView.findViewById<TextView>(R.id.tv_status).visibility = if ("抢购中" == item.panic_buy_status) View.VISIBLE else View.GONE
                ImageLoader.getInstance().loadImage(item.list_pic, helper.itemView.findViewById<ImageView>(R.id.iv_client_avatar), 4)
            }

            class ClientItemClickListener(private val item : PanicBuyBean, private val itemView : View, private val ctx : ClientInnerSearchAdapter, private val clientListListener: (PanicBuyBean) -> Unit) : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Hands the item to the listener received from the outer adapter, which starts
                    // the chain that ends in SearchFragmentListener.
                    clientListListener.invoke(item)
                }
            }
        }
    }

}
