/*
 * Android screen for adding an order to a visit record; it gives BaseKActivity only its layout
 * resource and an empty page title.
 */
package com.sysatix.golfsales.kotlin.view.client.record

import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity

/**
 * @className RecordOrderActivity
 *
 * @packageName com.sysatix.golfsales.kotlin.view.client.record
 *
 * @description 添加拜访记录订单页面
 */
class RecordOrderActivity : BaseKActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_record_order
    }

    override fun getPageTitle(): String {
        return ""
    }


}
