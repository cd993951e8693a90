/*
 * Shows a sales breakdown per subordinate for one panic id, which Starter.launch puts into the
 * extra that readIntent reads. initViews wires the RecyclerView to a SubordinateAdapter and then
 * calls loadPerformance, whose callback hands the response to showPerformance to fill the list,
 * the two totals and the title. The title action opens SelectDepartmentActivity, and a returned
 * department or user id is stored in departmentId or userId before loadPerformance runs again with
 * that filter. userId and departmentId are shared state read by every request, and at most one of
 * them is non-empty after a selection.
 */
package com.sysatix.golfsales.kotlin.panic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestCallback
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.adapter.base.BaseListAdapter
import com.sysatix.golfsales.kotlin.bean.SubordinateItem
import com.sysatix.golfsales.kotlin.bean.SubordinatePerformance
import com.sysatix.golfsales.kotlin.ext.ItemViewHolder
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_panic_sub_detail.*

class PanicSubDetailActivity : BaseActivity() {

    // Set from the "panic_id" extra in readIntent and sent with every performance request.
    private lateinit var mPanicId: String
    // Filter ids sent with each request; both start empty, and onActivityResult sets one while
    // clearing the other.
    private var userId = ""
    private var departmentId = ""

    private lateinit var adapter: SubordinateAdapter

    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        mPanicId = intent!!.getStringExtra("panic_id")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_panic_sub_detail
    }

    override fun getTitleResId(): Int {
        return R.string.title_panic_sub_detail
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        // The adapter is created before the first request so that showPerformance can call
        // setItems on it.
        adapter = SubordinateAdapter(this)

        lv_list.adapter = this.adapter
        lv_list.layoutManager = LinearLayoutManager(this@PanicSubDetailActivity, LinearLayoutManager.VERTICAL, false)
        lv_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this@PanicSubDetailActivity)
                .colorResId(R.color.list_divider)
                .sizeResId(R.dimen.divider).build()
        )

        // The first load sends the panic id with an empty userId and an empty departmentId.
        loadPerformance()

    }

    override fun initTitle(title: TextView?) {
        super.initTitle(title)

        // Adds a right-hand title action that opens SelectDepartmentActivity with request code 17;
        // the choice comes back through onActivityResult.
        ViewUtils.setRightText(title, "选择部门", R.mipmap.title_right_icon) { view ->
            val intent = Intent(this@PanicSubDetailActivity, SelectDepartmentActivity::class.java)
            startActivityForResult(intent, 17)
        }

    }

    // Requests the subordinate performance for the current mPanicId, userId and departmentId and
    // passes the result to showPerformance, so each call refreshes the whole screen from the
    // current filter.
    private fun loadPerformance() {
        val apiService = GolfApplication.getApiService()
        RequestHelper.request(
            this@PanicSubDetailActivity,
            apiService.getSubordinatePerformance(mPanicId, userId, departmentId),
            object : RequestCallback<SubordinatePerformance?>() {
                override fun onSuccess(performance: SubordinatePerformance?) {
                    showPerformance(performance)
                }
            })
    }

    // A null response leaves the list, totals and title as they were. Otherwise the adapter gets
    // the new items, the two totals show amount and price, and the title shows the department name
    // with the down arrow passed as the top drawable.
    private fun showPerformance(performance: SubordinatePerformance?) {
        if (performance != null) {
            adapter.setItems(performance.items)
            tv_sales_num.text = performance.total.amount
            tv_sales_total.text = performance.total.price
            mBaseTitle.text = performance.department_name
            mBaseTitle.setCompoundDrawables(
                null, ContextCompat.getDrawable(
                    this@PanicSubDetailActivity,
                    R.drawable.arrow_down
                ), null, null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A selection is recognised by result code 1111 with non-null data; the request code is
        // not checked here.
        if (1111 == resultCode && data != null) {
            try {
                data.getStringExtra("search_text")
                val searchId = data.getStringExtra("search_id")
                val searchType = data.getStringExtra("search_type")
                // Department and user filters are exclusive, so choosing one clears the other. For
                // example, search_type "search_user_type" with search_id "42" gives userId "42"
                // and departmentId "". An empty or null id becomes "". Any other type changes
                // neither field but still reloads below.
                if ("search_department_type".equals(searchType, ignoreCase = true)) {
                    userId = ""
                    departmentId = if (TextUtils.isEmpty(searchId)) "" else searchId
                } else if ("search_user_type".equals(searchType, ignoreCase = true)) {
                    userId = if (TextUtils.isEmpty(searchId)) "" else searchId
                    departmentId = ""
                }
                loadPerformance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    // Binds SubordinateItem rows into layout_list_sub_item views created through ItemViewHolder.
    class SubordinateAdapter(private val context: Context) :
        BaseListAdapter<SubordinateItem?>(context) {
        override fun onCreateItemHolder(
            group: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ItemViewHolder(context, R.layout.layout_list_sub_item, group)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder?,
            item: SubordinateItem?,
            position: Int
        ) {
            // Holders of another type and null items are left unbound; the direct and indirect
            // amounts are shown in their string form.
            if (holder is ItemViewHolder && item != null) {
                val itemView: View = holder.itemView
                val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
                tv_name.text = item.user_name
                val tv_direct = itemView.findViewById<TextView>(
                    R.id.tv_direct
                )
                tv_direct.text = java.lang.String.valueOf(item.direct_amount)
                val tv_indirect = itemView.findViewById<TextView>(
                    R.id.tv_indirect
                )
                tv_indirect.text = java.lang.String.valueOf(item.indirect_amount)
            }
        }
    }

    companion object Starter {
        /**
         * Callers use this to supply the "panic_id" extra that readIntent reads.
         */
        fun launch(activity: Activity, panicId: String) {
            val launchIntent = Intent(activity, PanicSubDetailActivity::class.java)
            launchIntent.putExtra("panic_id", panicId)
            activity.startActivity(launchIntent)
        }
    }
}
