/*
 * Team performance screen that lists per-user join and recharge amounts for a month. The list can
 * be narrowed to one department or one user. Three fields hold the month, department id and user
 * id, and every loadData call sends them as they are. setupDefaults applies the current month,
 * which triggers the first load, and wires the date and team selectors. onActivityResult takes the
 * team selection, sets one id, clears the other and reloads.
 */
package com.sysatix.golfsales.kotlin.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.adapter.base.BaseListAdapter
import com.sysatix.golfsales.kotlin.bean.ClubSubPerformanceItem
import com.sysatix.golfsales.kotlin.ext.ItemViewHolder
import com.sysatix.golfsales.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_club_team_performance.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @className ClubTeamPerformanceActivity
 *
 * package com.sysatix.golfsales.kotlin.view.home
 *
 * @description 团队业绩
 */
class ClubTeamPerformanceActivity : BaseActivity() {
    /**
     * Created in initView before the first load, because loadData clears it.
     */
    private var adapter: SubPerformanceAdapter? = null
    /**
     * All three start empty and are passed unchanged; unlike the personal screen, empty values are
     * not turned into null.
     */
    private var dateFilter = ""
    private var departmentId = ""
    private var userId = ""

    /**
     * The label and the filter are updated together, so the shown month always matches the
     * requested one, and then the list reloads.
     */
    private fun applyDate(date: String) {
        tv_date.text=date
        dateFilter = date
        loadData()
    }

    private fun loadData() {
        // Old rows are removed before the request so they do not stay visible under a new filter.
        adapter?.setData(emptyList())
        RequestHelper.execute(this,
            GolfApplication.getApiService()
                .getTeamPerformance(dateFilter,
                    departmentId,
                    userId),
            TeamResultCallback(this)
        )
    }

    private fun setupDefaults() {
        val pattern = "yyyy-MM"
        val sdf = SimpleDateFormat(pattern, Locale.CHINESE)
        val time = Calendar.getInstance().time
        val now = sdf.format(time)

        // applyDate already starts the first load, so both selectors are wired only after that
        // request is made.
        applyDate(now)
        tv_date.text=now

        tv_date.setOnClickListener(DateSelectListener(this))
        fl_select_team.setOnClickListener(TeamSelectClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair resultCode 1111 and requestCode 201 is handled; any other result is
        // ignored.
        if (1111 == resultCode && 201 == requestCode) {
            if (data == null) throw NullPointerException()

            //判断搜索的是部门还是业务
            var searchText = data.getStringExtra("search_text")
            // The id may be null; each branch below turns null or empty into "".
            var searchId = data.getStringExtra("search_id")
            val searchType = data.getStringExtra("search_type")

            // Matching ignores case. Choosing a department clears userId, and choosing a user
            // clears departmentId. For example, type "SEARCH_USER_TYPE" with id "12" gives userId
            // "12" and departmentId "". An unknown type leaves both ids unchanged.
            if ("search_department_type".equals(searchType, true)) {
                userId = ""
                searchId = if (searchId.isNullOrEmpty()) "" else searchId
                departmentId = searchId
            } else if ("search_user_type".equals(searchType, true)) {
                userId = if (searchId.isNullOrEmpty()) "" else searchId
                departmentId = ""
            }
            // The label is updated and the list reloaded whichever branch ran, even if the type
            // matched neither.
            tv_team.text=searchText

            loadData()
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        adapter = SubPerformanceAdapter(this)
        // setupDefaults must run after the adapter exists because it loads data at once.
        lv_list.adapter = adapter
        setupDefaults()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_club_team_performance
    }

    override fun getThemeId(): Int {
        return R.style.TransparentAppTheme
    }

    /**
     * 团队业绩列表
     */
    class SubPerformanceAdapter(context: Context) :
        BaseListAdapter<ClubSubPerformanceItem>(context) {

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(mContext, R.layout.item_sub_performance, parent)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder?,
            item: ClubSubPerformanceItem?,
            position: Int
        ) {
            holder?.itemView?.apply {
                findViewById<TextView>(R.id.tv_name).text = item?.user_name
                // Amounts are turned into text with toString; a null item or amount leaves the
                // view empty.
                findViewById<TextView>(R.id.tv_join).text = item?.initiation_amount?.toString()
                findViewById<TextView>(R.id.tv_recharge).text = item?.continue_amount?.toString()
            }
        }
    }

    companion object {
        /**
         * Starts the screen without extras; it always begins with the current month and no team
         * filter.
         */
        fun start(act: Activity) {
            act.startActivity(Intent(act, ClubTeamPerformanceActivity::class.java))
        }
    }

}
