package com.sysatix.golfsales.feature.common

import android.content.Context
import android.content.Intent
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity

class ExpenseReportsActivity : BaseKActivity() {

    override fun getPageTitle(): String {
        return "报销单下载"
    }

    override fun getLayoutId() = R.layout.activity_common_container

    override fun initView() {
        super.initView()
        // initView runs on every onCreate, so after a recreation the fragment manager restores the
        // old fragment; a new one is added only when flContainer holds none.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, ExpenseReportFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExpenseReportsActivity::class.java))
        }
    }
}
