/*
 * Lists club members from getClubClients with a count label, suspension headers, a slider index
 * and a filter popup. loadData requests the list with no filter. The filter dialog's callback
 * requests it again with type and status parameters. The response's amount fills the label, and
 * its member groups are flattened off the main thread. The flattened list goes to the adapter, the
 * slider and the decoration. Filter options are fetched on the first filter tap and cached, and
 * the popup is built once and then toggled.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerUtils
import app.helper.addDividerDecoration
import app.helper.setLinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.RelatedClubMemberAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.RelateFilterOption
import com.sysatix.golfsales.model.RelatedClubMember
import com.sysatix.golfsales.model.RelatedClubMemberData
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.widget.round.RoundLinearLayout
import com.ralvatia.slider.SliderIndexBar
import com.billy.android.loading.Gloading
import com.lxj.xpopup.XPopup
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import io.reactivex.Observable
import presenter.BasePresenter
import ui.base.LoadingStatusProvider

class RelateClubMemberActivity: BaseKActivity() {
    private lateinit var clubAdapter: RelatedClubMemberAdapter

    /**
     * Built on the first filter open once options exist, and toggled after that.
     */
    private var filterPopup: BasePopupView? = null
    private lateinit var suspensionDecoration: SuspensionDecoration
    /**
     * Stays null until a fetch returns data, so a null result leaves it unset and the next tap
     * tries again.
     */
    private var filterOption: RelateFilterOption? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_relate_club_member
    }

    override fun createStatusConfig(): Gloading.Adapter {
        return LoadingStatusProvider("暂无关联会员~")
    }

    override fun getPageTitle(): String {
        return "我的会员"
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true, R.color.color_background).init()
    }

    override fun initView() {
        super.initView()

        clubAdapter = RelatedClubMemberAdapter()

        clubAdapter.setOnItemClickListener { _, _, position ->
            val clubMember = clubAdapter.data[position]
            // The cast assumes every adapter entry is a RelatedClubMember, and only its id goes to
            // the detail page.
            RelateClubMemberDetailActivity.start(this, (clubMember as RelatedClubMember).id)
        }
        findViewById<RecyclerView>(R.id.lv_list).adapter = clubAdapter
        findViewById<RecyclerView>(R.id.lv_list).setLinearLayout(this).addDividerDecoration(this)

        // Starts with an empty list and gets real data in showMemberList. The dp values become
        // pixels for the screen density, so 30 dp is 60 px at density 2.0.
        suspensionDecoration = SuspensionDecoration(this, arrayListOf())
            .setmTitleHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt())
            .setColorTitleBg(Color.parseColor("#F4F9FF"))
            .setTitleFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt())

        // Added after the divider decoration from setLinearLayout.
        findViewById<RecyclerView>(R.id.lv_list).addItemDecoration(suspensionDecoration)

        findViewById<RoundLinearLayout>(R.id.ll_search).setOnClickListener {
            RelateClubMemberSearchActivity.start(this)
        }

        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            openFilter()
        }
    }

    override fun loadData() {
        super.loadData()
        // Null means no filter parameters, so every client is requested.
        loadClubMembers(null)
    }

    private fun loadClubMembers(option: ClubClientFilterDialog.ClientFilterFlags?) {
        val params = hashMapOf<String, String>()
        // A null option leaves the map empty.
        option?.let {
            // 999 stands for every type, so no type filter is sent
            if (option.mClientTypeFlag != 999) {
                // A type flag of 2 is sent as type=2.
                params["type"] = option.mClientTypeFlag.toString()
            }
            // The value all sends no status parameter; any other flag string is sent as status.
            if (option.mClientStateFlag != "all") {
                params["status"] = option.mClientStateFlag
            }
        }

        val observable = golfApi.getClubClients(params)
        requestWithCallback(observable, object : BasePresenter<RelatedClubMemberData>(null) {
            override fun showLoading() {
                super.showLoading()
                // Also puts the activity itself into its loading state while the request runs.
                this@RelateClubMemberActivity.showLoading()
            }

            override fun onResult(data: RelatedClubMemberData?, msg: String) {
                // A null response skips all updates, so the label and list keep their previous
                // contents.
                showClubAmount(data)
            }
        })
    }

    private fun showClubAmount(data: RelatedClubMemberData?) {
        data?.let {
            // The count comes from the response's amount field, not from the size of the flattened
            // list.
            val str = SpanUtils()
                .append("共 ")
                .append(data.amount.toString())
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setProportion(1.3F)
                .append(" 位客户")
                .create()
            findViewById<TextView>(R.id.tv_client_amount).text = str

            // Flatten the grouped members into a single list
            val obs = Observable.create<List<RelatedClubMember>> { emitter ->
                val list: MutableList<RelatedClubMember> = mutableListOf()
                // Members are kept in group order and then in member order within each group.
                data.items.forEach { it.members.forEach { m -> list.add(m) } }
                emitter.onNext(list)
            }.compose(SchedulerUtils.schedulerTransformer()).subscribe({ clubs ->
                showMemberList(clubs)
            }, { e ->
                e.printStackTrace()
            })

            addDisposable(obs)
        }
    }

    private fun showMemberList(clubs: List<RelatedClubMember>) = clubs.run {
        clubAdapter.setList(this.toMutableList())

        // The slider and the decoration get the same list as the adapter, so their positions
        // match.
        findViewById<SliderIndexBar>(R.id.v_slider).bindRecyclerView(findViewById<RecyclerView>(R.id.lv_list)).setData(this)
        suspensionDecoration.setmDatas(this)

        // An empty list shows the empty state, but the amount label is still filled in.
        if (ListUtils.isEmpty(this)) {
            showEmpty()
        } else {
            showContent()
        }
    }

    private fun openFilter() {
        // The first tap fetches options and calls openFilter again with the cached value, which
        // then takes the popup branch; a null result stops there.
        if (filterOption == null) {
            val observable = golfApi.relateFilterOption
            requestWithCallback(observable, object : BasePresenter<RelateFilterOption>(this) {
                override fun onResult(data: RelateFilterOption?, msg: String) {
                    data?.let {
                        filterOption = data
                        openFilter()
                    }
                }
            })
        } else {
            if (filterPopup == null) {
                // Anchored below the search bar; the dialog's callback reloads the list with the
                // chosen flags.
                filterPopup = XPopup.Builder(this)
                    .atView(findViewById<LinearLayout>(R.id.ll_client_search))
                    .asCustom(ClubClientFilterDialog(this, filterOption!!, { option ->
                        loadClubMembers(option)
                    }))
                    .show()
            } else {
                // Reuses the same dialog instance, showing or hiding it.
                filterPopup!!.toggle()
            }
        }
    }

    companion object RelateClubMemberLauncher {
        /**
         * Opens the page with no extras, and loadData fetches the unfiltered list.
         */
        fun start(from: Activity) {
            val intent = Intent(from, RelateClubMemberActivity::class.java)
            from.startActivity(intent)
        }
    }
}
