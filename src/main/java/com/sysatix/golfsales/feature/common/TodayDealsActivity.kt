/*
 * Shows the list of today's deals and reloads it every time the screen resumes. The header action
 * opens a web page for recording a new deal, so returning from that page triggers a fresh load.
 * Each result builds a new TodayDealAdapter, toggles the placeholder and the list, and sends a
 * tapped row to the client detail screen when its client id is usable.
 */
package com.sysatix.golfsales.feature.common

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.TodayDealAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.feature.client.ClientDetailActivity
import com.sysatix.golfsales.model.response.TodayDealResBody
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import app.helper.setVisible
import com.sysatix.golfsales.widget.EmptyLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import presenter.BasePresenter
import app.helper.dpToPx

/**
 * 今日成交记录
 */
class TodayDealsActivity : BaseKActivity() {

    override fun getPageTitle(): String
        = "今日成交"
    override fun getLayoutId(): Int
        = R.layout.activity_today_deal


    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        ViewUtils.setRightText(rightText, "录成交单", R.color.white, -1) {
            NativeWebViewActivity.start(
                this,
                "https://sales-app.example/client/record",
                "录成交单"
            )
        }
    }

    override fun initView() {
        super.initView()

    }

    /**
     * The load runs in onResume rather than initView, so deals recorded on another screen show up
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        loadTodayDeals()
    }

    /**
     * 获取今日成交记录
     */
    private fun loadTodayDeals() {
        requestWithCallback(golfApi.todayDeals, object :
            BasePresenter<ArrayList<TodayDealResBody>>(this) {
            override fun onResult(data: ArrayList<TodayDealResBody>?, msg: String) {
                val view_empty = findViewById<EmptyLayout>(R.id.empty_view)
                val rv_list = findViewById<RecyclerView>(R.id.rv_list)
                // A null list is treated as empty. An empty list shows the placeholder and hides the
                // RecyclerView.
                val data = data ?: ArrayList()
                if (ListUtils.isEmpty(data)) {
                    view_empty.setEmpty("暂无数据~")
                    rv_list.setVisible(false)
                } else {
                    view_empty.setVisible(false)
                    rv_list.setVisible(true)
                }
                // A new adapter is built on each load and replaces the previous one, so no stale
                // rows remain after a refresh.
                val adapter = TodayDealAdapter()
                adapter.setList(data)
                adapter.setOnItemClickListener { _, _, position ->
                    if (data[position] != null && data[position].client_id.toInt() != 0) {
                        ClientDetailActivity.start(this@TodayDealsActivity, data[position].client_id.toInt())
                    } else {
                        ToastUtils2.getInstance().show("用户信息有误")
                    }
                }
                rv_list.adapter = adapter
                // Loads repeat on every resume, so the divider is added only while none is
                // attached. Otherwise each reload would stack another 5dp divider.
                if (rv_list.itemDecorationCount == 0) {
                    rv_list.addItemDecoration(
                        HorizontalDividerItemDecoration.Builder(
                            this@TodayDealsActivity
                        ).size(dpToPx(5))
                            .colorResId(R.color.color_line_light).build()
                    )
                }
                // Each reload moves the list back to the top, because the new adapter replaces the
                // earlier rows.
                rv_list.scrollToPosition(0)
            }
        })
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TodayDealsActivity::class.java))
        }
    }
}
