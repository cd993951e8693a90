/*
 * Lets the user search subordinates by name and returns the tapped person's name to the calling
 * screen as an activity result. The search box lives in the options menu: submitting text stores
 * the query and loads page 1 from the server, and later pages come from the adapter asking for
 * more. Every load passes through one guard, which skips requests while the query is empty or a
 * request is still running. Tapping a row in the adapter calls back into the activity, which sets
 * the result and finishes.
 */
package com.sysatix.golfsales.kotlin.panic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.api.RxSchedulers
import com.sysatix.golfsales.adapter.base.BaseListAdapter
import com.sysatix.golfsales.kotlin.bean.SubordinateSearchData
import com.sysatix.golfsales.kotlin.ext.ItemViewHolder
import com.sysatix.golfsales.kotlin.ext.addDivider
import com.sysatix.golfsales.kotlin.ext.loadImage
import com.sysatix.golfsales.kotlin.ext.setupRecyclerView
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.widget.EmptyLayout
import e.a.k_2
import java.util.concurrent.TimeUnit

class SelectTeamNameActivity : BaseActivity() {

    companion object {
        fun start(activity: BaseActivity) {
            // The caller receives the result in its own onActivityResult under this request code,
            // so it must check for the same value.
            activity.startActivityForResult(Intent(activity , SelectTeamNameActivity::class.java) , 17)
        }
    }

    private var query = ""
    private var loading = false
    private var searchView: SearchView? = null
    private lateinit var mAdapter: SubordinateAdapter

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        setupSearchView(menu.findItem(R.id.actionSearch))
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupSearchView(menuItem: MenuItem?) {
        // If the menu item is missing, the field keeps any SearchView found earlier, and the block
        // below is skipped while it stays null.
        if (menuItem != null) {
            this.searchView = menuItem.actionView as SearchView
        }

        searchView?.run {
            val textView = findViewById<View>(com.sysatix.rxbus.R.id.search_src_text) as EditText
            textView.setTextColor(this@SelectTeamNameActivity.resources.getColor(R.color.color_fff))
            textView.setHintTextColor(this@SelectTeamNameActivity.resources.getColor(R.color.color_AFB6D1))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this@SelectTeamNameActivity.resources.getDimensionPixelSize(R.dimen.font_16_sp).toFloat())
            textView.requestFocus()
            ViewUtils.showSoftInput(textView)

            queryHint = "搜索姓名~"
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(text: String?): Boolean {
                    this@SelectTeamNameActivity.query = text ?: ""
                    loadPage(1)
                    return true
                }

                // Returning false leaves typing to the SearchView's default handling, so a search
                // runs only on submit, not on every keystroke.
                override fun onQueryTextChange(text: String?): Boolean = false
            })
            // The activity title is hidden while the search field has focus so the expanded box
            // has room, and it comes back when focus leaves.
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                titleView.visibility = if (hasFocus) View.GONE else View.VISIBLE
            }
        }

        // Focus the search box again shortly after the menu has been built
        addSubscription(k_2.b(300, TimeUnit.MILLISECONDS)
                .a(RxSchedulers.ioToMain())
                .c { searchView?.requestFocus() })
    }

    override fun initView(view: View?) {
        super.initView(view)

        // The result Intent holds only the name under the "name" key, so the caller must read that
        // extra.
        mAdapter = SubordinateAdapter(this) { data ->
            setResult(Activity.RESULT_OK, Intent().putExtra("name", data.name))
            finish()
        }
        findViewById<RecyclerView>(R.id.lv_list).run {
            setupRecyclerView(this@SelectTeamNameActivity)
            addDivider(this@SelectTeamNameActivity)
            adapter = mAdapter
            // The adapter reports a page number when it needs more rows, and that request goes
            // through the same guard in loadPage as a new search.
            mAdapter.setItemSelectListener { page -> loadPage(page) }
        }

        findViewById<EmptyLayout>(R.id.view_empty).setEmpty("请输入姓名搜索~")
    }

    private fun loadPage(page: Int) {
        // An empty submit sets query to "", so no request is sent. A second call while one is in
        // flight is dropped, not queued, so a quick resubmit is ignored until the first request
        // finishes.
        if (query.isNotEmpty() && !loading) {
            loading = true
            // Each page asks for 10 rows; the adapter receives the page number so it can tell a
            // first page from one that appends. A failed request ends the loading too.
            RequestHelper.request(this, GolfApplication.getInstance().searchSubordinates(query, page, 10)
                    .doOnError { loading = false }) { result ->
                loading = false
                mAdapter.setData(result, page)
            }
        }
    }

    override fun getTitleRes(): Int = R.string.title_select_team_name

    override fun getLayoutRes(): Int = R.layout.activity_select_team_name

    /**
     * Rows hold SubordinateSearchData; the click callback passed in by the activity ends the
     * screen with the chosen name.
     */
    class SubordinateAdapter(private val context: Context,
                             val listener: (SubordinateSearchData) -> Unit) : BaseListAdapter<SubordinateSearchData>(context) {
        override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(context, R.layout.item_select_head, parent)
        }

        override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?, item: SubordinateSearchData?, position: Int) {
            item?.run {
                if (viewHolder is ItemViewHolder) {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = name
                    viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar).loadImage(pic)
                    // The listener receives the bound item itself, so the name returned is the one
                    // shown in this row.
                    viewHolder.itemView.setOnClickListener { listener(this) }
                }
            }
        }
    }
}
