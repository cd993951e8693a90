/*
 * Personal performance screen that lists one month's commission entries. initView attaches the
 * adapter and wires the search view, then setupDateFilter writes the current month into tv_date
 * and makes the first request. Each loadData call shows the loading state, empties the list and
 * sends tv_date's text as the month together with dateFilter. The response goes to
 * PerformanceResultCallback. Managers also get a title entry that leads to team performance.
 */
package com.sysatix.golfsales.kotlin.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.adapter.base.BaseListAdapter
import com.sysatix.golfsales.kotlin.bean.ClubPerformanceItem
import com.sysatix.golfsales.kotlin.ext.ItemViewHolder
import com.sysatix.golfsales.kotlin.ext.setupList
import com.sysatix.golfsales.utils.BooleanChecks
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_performance.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @className ClubPerformanceViewActivity
 *
 * package com.sysatix.golfsales.kotlin.view.home
 *
 * @description 个人业绩
 */
class ClubPerformanceViewActivity : BaseActivity() {

    /**
     * Empty by default; loadData sends an empty value as null rather than as an empty string.
     */
    private var dateFilter: String = ""
    /**
     * Created in initView; the safe call in loadData means nothing is cleared if it has not been
     * created yet.
     */
    private var adapter: PerformanceAdapter? = null

    private fun loadData() {
        // The loading state is shown and old rows are dropped before the request, so the previous
        // month's rows are not visible while the new data is fetched.
        empty_view.showLoading()

        adapter?.setData(emptyList())

        val service = GolfApplication.getApiService()
        // The month comes from the label text, not from a field, so tv_date must hold a value
        // before this runs.
        RequestHelper.execute(this,
                service.getPerformance(tv_date.text.toString(),
                        if (TextUtils.isEmpty(dateFilter)) null else dateFilter), PerformanceResultCallback(this))
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        // The pattern gives a four-digit year, a dash and a two-digit month, so month three is
        // written as "03".
        val pattern = "yyyy-MM"
        val sdf = SimpleDateFormat(pattern, Locale.CHINESE)
        val time = Calendar.getInstance().time
        val now = sdf.format(time)

        // The label is set before loadData because loadData reads the month back from it.
        tv_date.text =now
        loadData()

        tv_date.setOnClickListener(DateClickListener(this))
    }

    override fun initTitleView(tv_title: TextView?) {
        super.initTitleView(tv_title)
        // The team entry is added only when the user's is_manager value passes BooleanChecks.
        if (BooleanChecks.check(UserManager.getUserInfo().is_manager)) {

            // Adds the "团队业绩" title entry in white; a tap is handled by TeamClickListener, which
            // is given this activity.
            ViewUtils.setTitleView(tv_title,"团队业绩",2131099762,14,Color.WHITE,TeamClickListener(this))

        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // The adapter is attached before setupDateFilter because that call starts the first load,
        // which clears the adapter.
        adapter = PerformanceAdapter(this)
        rv_list.adapter = adapter
        rv_list.setupList(this, R.color.space_background)
        v_search.setOnClickListener(SearchClickListener(this))
        setupDateFilter()
    }

    override fun getThemeId(): Int {
        return R.style.TranslucentAppTheme
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_performance
    }

    /**
     * 个人业绩列表
     */
    class PerformanceAdapter(context: Context) : BaseListAdapter<ClubPerformanceItem>(context) {

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(mContext, R.layout.item_performance, parent)
        }

        /**
         * Each row shows tid, type, sales_commission and pay_time; a null item sets those views'
         * text to null, which displays as empty.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: ClubPerformanceItem?, position: Int) {
            holder?.itemView?.apply {
                findViewById<TextView>(R.id.tv_name).text = item?.tid
                findViewById<TextView>(R.id.tv_type).text = item?.type
                findViewById<TextView>(R.id.tv_commission).text = item?.sales_commission
                findViewById<TextView>(R.id.tv_time).text = item?.pay_time
            }
        }
    }

    companion object {
        /**
         * Starts the screen without extras; the month is always taken from the current date.
         */
        fun start(act: FragmentActivity) {
            act.startActivity(Intent(act, ClubPerformanceViewActivity::class.java))
        }
    }
}
