/*
 * Shows a flat list of partners with a total-count label, suspension decorations and a slider
 * index bar. initView builds the adapter and decorations first, then initData requests the partner
 * groups. The groups are flattened on the scheduler from SchedulerUtils, and the result goes to
 * showPartnerList. That method gives the same list to the adapter, the decoration, the slider and
 * the count label. An empty result switches the page to the empty state and hides the count label.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerUtils
import app.helper.SuspensionDecorationFactory
import app.helper.addDecoration
import app.helper.addDividerDecoration
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.PartnerAllList
import com.sysatix.golfsales.model.PartnerAllListEntity
import com.sysatix.golfsales.model.PartnerInfo
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.SpanUtils
import com.ralvatia.slider.SliderIndexBar
import com.billy.android.loading.Gloading
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import io.reactivex.Observable
import presenter.BasePresenter
import ui.base.LoadingStatusProvider

class MyPartnerActivity: BaseKActivity() {
    /**
     * Created in initView; the safe calls in showPartnerList skip it while it is still null.
     */
    private var partnerAdapter: PartnerAdapter? = null
    /**
     * Gets the same flattened list as the adapter in showPartnerList, so its headers line up with
     * adapter positions.
     */
    private var suspensionDecoration: SuspensionDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_partner
    }

    override fun createStatusConfig(): Gloading.Adapter {
        // Supplies the text for the empty state shown by showEmpty.
        return LoadingStatusProvider("暂无数据~")
    }

    override fun getPageTitle(): String {
        return "兼职人员名单"
    }

    override fun initData() {
        super.initData()

        // The response holds groups, each with its own items list, which loadPartners flattens.
        val observable = golfApi.partnerList
        requestWithCallback(observable, object : BasePresenter<PartnerAllListEntity>() {
            override fun onResult(data: PartnerAllListEntity?, msg: String) {
                data?.let {
                    // A null response changes nothing, so the page keeps its current state.
                    loadPartners(data.items)
                }
            }
        })
    }

    override fun initView() {
        super.initView()

        // Fills the label with a zero count until the request returns.
        setTotalCount(0)

        suspensionDecoration = SuspensionDecorationFactory.createSuspensionDecoration(this)

        partnerAdapter = PartnerAdapter(this)
        findViewById<RecyclerView>(R.id.lv_list).addDividerDecoration(this, R.color.color_divider)
        // The divider is added before the suspension decoration, and the adapter is attached to
        // the same RecyclerView.
        findViewById<RecyclerView>(R.id.lv_list).addDecoration(suspensionDecoration!!).adapter = partnerAdapter
    }

    private fun setTotalCount(count: Int) {
        // The color and size calls follow the count append, so only the number is styled; a count
        // of 12 shows 12 in the primary color at 1.3 times size.
        val str = SpanUtils()
            .append("共 ")
            .append(count.toString())
            .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setProportion(1.3F)
            .append(" 位")
            .create()

        findViewById<TextView>(R.id.tv_total_partner).text = str
    }

    private fun showPartnerList(partners: List<PartnerInfo>) = partners.run {
        partnerAdapter?.setList(this.toMutableList())
        suspensionDecoration?.setmDatas(this)
        // The slider is bound to the list view and gets the same list, so its index positions
        // match adapter positions.
        findViewById<SliderIndexBar>(R.id.v_slider).bindRecyclerView(findViewById<RecyclerView>(R.id.lv_list)).setData(this)
        setTotalCount(this.size)
        (findViewById<RecyclerView>(R.id.lv_list).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

        // The flattened list can be empty even after loadPartners passed its check, for example
        // two groups that both have empty items lists, and that case also ends in the empty state.
        if (ListUtils.isEmpty(partnerAdapter?.data)) {
            showEmpty()
            findViewById<TextView>(R.id.tv_total_partner).visibility = View.GONE
        } else {
            showContent()
            findViewById<TextView>(R.id.tv_total_partner).visibility = View.VISIBLE
        }
    }

    private fun loadPartners(partners: List<PartnerAllList>?) {
        // A null or empty group list returns before any background work starts.
        if (ListUtils.isEmpty(partners)) {
            showEmpty()
            findViewById<TextView>(R.id.tv_total_partner).visibility = View.GONE
            return
        }

        // Flatten the grouped partners into a single list
        val obs = Observable.create<List<PartnerInfo>> { emitter ->
            val list: MutableList<PartnerInfo> = mutableListOf()
            // Keeps group order and then item order, so groups of 2 and 3 partners give 5 entries
            // in that sequence.
            partners!!.forEach { all -> all.items.forEach { list.add(it) } }
            emitter.onNext(list)
        }.compose(SchedulerUtils.schedulerTransformer()).subscribe({ list ->
            showPartnerList(list)
        }, { e ->
            e.printStackTrace()
        })

        // Registers the subscription with the base activity instead of keeping it in a field.
        addDisposable(obs)
    }

    companion object MyPartnerLauncher {
        /**
         * Opens the page with no extras, because everything is loaded from the API.
         */
        fun start(from: Activity) {
            val intent = Intent(from, MyPartnerActivity::class.java)
            from.startActivity(intent)
        }
    }
}
