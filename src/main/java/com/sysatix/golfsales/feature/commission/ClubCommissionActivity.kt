/*
 * Shows club performance for one selected month: a date label, the total amount and commission,
 * and a list of items that can be filtered by a keyword. initView sets up the adapter, its empty
 * view and the search dialog, then calls bindDateView, which shows the month and makes the first
 * request. Each request reads both selectCalendar and keyWord, so changing the month or the
 * keyword reloads with the other value kept. Managers also get a right-hand button that opens
 * ClubTeamCommissionActivity.
 */
package com.sysatix.golfsales.feature.commission

import adapter.ClubPerformanceAdapter
import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import app.helper.addDivider
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.ClientNameInputDialog
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.ClubPerformanceBean
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.PriceFormatter
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_club_commission.*
import presenter.BasePresenter
import com.lxj.xpopup.XPopup
import java.util.Calendar

/**
 * 俱乐部业绩
 */
class ClubCommissionActivity : BaseKActivity() {

    companion object

    /**
     * Created in initView before bindDateView starts the first load, because the result callback
     * writes into it.
     */
    private lateinit var performanceAdapter: ClubPerformanceAdapter
    /**
     * Starts at the current date. Only its year and month go into the request, as "yyyy-MM".
     */
    private var selectCalendar = Calendar.getInstance()

    /**
     * Stays null until a search is made. An empty value is sent as no filter.
     */
    private var keyWord: String? = null

    private fun loadPerformance() {
        val month = DateUtils.format(selectCalendar, "yyyy-MM")

        // An empty keyword becomes null, so clearing the search field requests the unfiltered
        // list.
        val apiCall = golfApi.getClubPerformance(month, if (TextUtils.isEmpty(keyWord)) null else keyWord)
        requestWithCallback(apiCall, object : BasePresenter<ClubPerformanceBean>(this) {
            override fun onResult(bean: ClubPerformanceBean?, msg: String) {
                // A null result leaves the previous totals and list on screen.
                if (bean != null) {
                    tv_amount.text = bean.total.amount
                    // Commission is shown as a non-bold spannable price, while the amount is shown
                    // as returned.
                    tv_commission.text = PriceFormatter.formatSpannablePrice(bean.total.commission, isBold = false)
                    performanceAdapter.setList(bean.items)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindDateView() {
        tv_date.text = DateUtils.format(selectCalendar, "yyyy年M月")

        // Calling this function is what triggers the initial request for the page.
        loadPerformance()

        tv_date.setOnClickListener {
            // The dialog is seeded with the current selection. Its listener gives a 1-based month,
            // which month - 1 turns into Calendar's 0-based index (3 becomes 2, March).
            GolfSelectDateDialog
                    .newInstance(GolfSelectDateDialog.SelectType.YEAR_MONTH, DialogHelper.createDateBundle(selectCalendar))
                    .setDateListener { year, month, day ->
                        selectCalendar.set(year, month - 1, day)
                        tv_date.text = DateUtils.format(selectCalendar, "yyyy年M月")
                        loadPerformance()
                    }
                    .showDialog(supportFragmentManager)
        }
    }

    override fun getPageTitle(): String = "俱乐部业绩"

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        // Only managers get the team performance entry.
        if (CheckUtils.isTrue(UserManager.INSTANCE.user.is_manager)) {
            ViewUtils.setRightText(rightText, "团队业绩", R.color.white, R.drawable.bg_coners_18) {
                ClubTeamCommissionActivity.start(this)
            }
        }
    }

    override fun initView() {
        super.initView()
        performanceAdapter = ClubPerformanceAdapter()
        // Inflated without a parent, and shown by the adapter whenever the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.include_booking_list_empty, null)
        performanceAdapter.setEmptyView(emptyView)

        rv_list.adapter = performanceAdapter
        rv_list.addDivider(this)

        v_search.setOnClickListener {
            XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .asCustom(ClientNameInputDialog(this, tv_search.text.toString()) {
                        keyWord = it
                        tv_search.text = keyWord
                        loadPerformance()
                    })
                    .show()
        }
        // Runs last, so the adapter is attached before any results arrive.
        bindDateView()
    }

    override fun getLayoutId(): Int = R.layout.activity_club_commission
}
