package com.sysatix.golfsales.feature.commission

import adapters.PerformanceAdapter
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import presenter.BasePresenter
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.model.SubordinatePerformance
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.UserManager
import app.helper.addDivider
import kotlinx.android.synthetic.main.activity_see_team_commission.*

class PanicTeamCommissionActivity : BaseKActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_see_team_commission
    }

    private lateinit var panicId: String
    private val currentUser by lazy { UserManager.getUser() }
    private var departId = ""
    private var uid = ""
    private var personalMode = false

    private var selection = SelectTeamUserEntity()

    private lateinit var adapter: PerformanceAdapter

    override fun getPageTitle(): String {
        return "抢购-团队业绩"
    }

    override fun initView() {
        super.initView()
        panicId = intent!!.getStringExtra("panic_id")!!

        fl_select_team.setOnClickListener {
            PanicSelectTeamOrUserActivity.start(this, entity = selection)
        }

        adapter = PerformanceAdapter()
        val emptyView = layoutInflater.inflate(R.layout.view_empty, null)
        adapter.Q(emptyView)

        lv_list.addDivider(this)
        lv_list.adapter = adapter

        if (CheckUtils.isTrue(currentUser.is_manager)) {
            personalMode = false
            selection.select_type = 0
            tv_name.text = currentUser.department
        } else {
            personalMode = true
            selection.select_type = 1
            tv_name.setText(R.string.common_mine)
        }
        loadData2()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            data ?: return

            selection = data.getSerializableExtra("extra_team_or_user") as SelectTeamUserEntity

            when (selection.select_type) {
                0 -> {
                    tv_name.text = currentUser.department
                    uid = ""
                    departId = ""
                    personalMode = false
                }
                1 -> {
                    tv_name.setText(R.string.common_mine)
                    uid = ""
                    departId = ""
                    personalMode = true
                }
                2 -> {
                    tv_name.text = selection.name
                    uid = ""
                    departId = selection.id
                    personalMode = false
                }
                3 -> {
                    tv_name.text = selection.name
                    uid = selection.id
                    departId = ""
                    personalMode = false
                }
                4 -> {
                    tv_name.text = selection.name
                    uid = selection.id
                    departId = ""
                    personalMode = true
                }
            }

            loadData2()
        }
    }

    private fun loadData2() {
        if (personalMode) fetchPanicPerformance() else fetchSubordinatePerformance()
    }

    private fun fetchPanicPerformance() {
        val call = GolfApplication.getApiService().getPanicBuyPartTimersPerformance(panicId, if (TextUtils.isEmpty(uid)) null else uid)
        requestWithCallback(call, object : BasePresenter<SubordinatePerformance>(this) {
            override fun onResult(result: SubordinatePerformance?, resultMsg: String) {
                bindPerformance(result)
            }
        })
    }

    private fun fetchSubordinatePerformance() {
        val call = GolfApplication.getApiService().getSubordinatePerformance(
            panicId,
            if (TextUtils.isEmpty(uid)) null else uid,
            if (TextUtils.isEmpty(departId)) null else departId
        )
        requestWithCallback(call, object : BasePresenter<SubordinatePerformance>(this) {
            override fun onResult(result: SubordinatePerformance?, resultMsg: String) {
                bindPerformance(result)
            }
        })
    }

    private fun bindPerformance(result: SubordinatePerformance?) {
        result ?: return

        adapter.T(result.items)

        tv_sales_num.text = result.total.amount
        tv_direct_amount.text = result.total.direct_amount
        tv_indirect_amount.text = result.total.indirect_amount
    }
}
