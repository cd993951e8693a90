/*
 * Collects an estate's name, city and property type, checks each is filled in, and sends a
 * create-estate request. The activity is started for a result. The city comes back through
 * onActivityResult under request code 201. The property-type list is requested only while
 * estateType is null; once it is set, later taps open the picker straight away without another
 * request.
 */
package com.sysatix.golfsales.kotlin.client

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.bean.GetEstateTypeResBody
import com.sysatix.golfsales.kotlin.view.base.BaseKActivity
import com.sysatix.golfsales.utils.DatePickerUtils
import com.sysatix.golfsales.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_add_estate_product.*

class AddEstateProductActivity : BaseKActivity() {

    companion object Launcher {

        fun start(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddEstateProductActivity::class.java), requestCode)
        }
    }

    private var estateType: GetEstateTypeResBody? = null
    // Empty means no property type has been chosen, which blocks submitEstate.
    private var estateTypeId: String = ""

    private fun submitEstate() {
        val name = et_estate_name.text.toString().trim()
        val city = vc_estate_location.itemSubName
        val remark = et_remark.text.toString().trim()

        // Checks run in order and only the first missing field is reported; for example an empty
        // name with no city shows only the name toast.
        when {
            TextUtils.isEmpty(name) -> ToastUtils.getInstance().show("请输入楼盘名称")
            TextUtils.isEmpty(city) -> ToastUtils.getInstance().show("请选择所属城市")
            TextUtils.isEmpty(estateTypeId) -> ToastUtils.getInstance().show("请选择物业类型")
            else -> {
                val api = golfApi.createEstate(name, estateTypeId, city, remark)
                sendHttpRequest(api, CreateEstateCallback(this, this))
            }
        }
    }

    // Requests the type list only when none is cached; otherwise opens the picker directly.
    private fun loadEstateTypes() {
        if (estateType == null) {
            val api = golfApi.estateType
            sendHttpRequest(api, EstateTypeCallback(this))
        } else {
            showEstateTypePicker()
        }
    }

    // Requires estateType to be non-null, or the !! throws; loadEstateTypes checks this before
    // calling it.
    fun showEstateTypePicker() {
        DatePickerUtils.showOptionPicker(this, estateType!!.type, EstateTypePickCallback(this))
    }

    override fun getTitleText(): String = getString(R.string.title_add_estate)

    override fun getLayoutId(): Int = R.layout.activity_add_estate_product

    override fun initContent() {
        super.initContent()

        vc_estate_type.setOnClickListener(EstateTypeClickListener(this))
        vc_estate_location.setOnClickListener(EstateLocationClickListener(this))
        btn_confirm.setOnClickListener(EstateConfirmClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from request code 201 is handled, and data is assumed non-null then;
        // the returned cityName replaces the shown city, which submitEstate later reads back as
        // the city.
        if (Activity.RESULT_OK == resultCode && 201 == requestCode) { // 选择城市结果
            vc_estate_location.itemSubName = data!!.getStringExtra("cityName")
        }
    }
}
