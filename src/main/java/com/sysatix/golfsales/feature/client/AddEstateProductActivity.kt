/*
 * Collects a new property product from a form and hands it back to the screen that started it. The
 * property-type list is fetched from the server on the first tap of the type field and kept in
 * estateType, so later taps reuse it. Submitting checks the name, the city and the chosen type,
 * then calls createEstate. When a product comes back, its type is set to "2" and the activity
 * finishes with it as the "product" result extra.
 */
package com.sysatix.golfsales.feature.client

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.GetEstateTypeResBody
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.widget.ViewChoiceItem
import presenter.BasePresenter

class AddEstateProductActivity : BaseKActivity() {
    /**
     * Cached server response holding the type options; it stays null until the first tap on the
     * type field completes its request.
     */
    private var estateType: GetEstateTypeResBody? = null
    /**
     * Value of the chosen type, which is sent to createEstate; empty means no type has been chosen
     * yet, and submit rejects that.
     */
    private var estateTypeId: String = ""
    /**
     * Index passed to the picker as the current selection; it is -1 until the user makes a choice.
     */
    private var selectedTypeIndex: Int = -1

    companion object {
        /**
         * Opens the form for a result; the caller gets RESULT_OK and a "product" extra only after
         * the server returns a created product.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, AddEstateProductActivity::class.java),
                requestCode
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_estate_product

    override fun getPageTitle(): String = getString(R.string.title_add_estate)

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView() {
        super.initView()

        findViewById<ViewChoiceItem>(R.id.vc_estate_type).setOnClickListener {
            // The types are fetched only once, and the picker opens from the callback, so in this
            // branch it runs only after the response has arrived.
            if (estateType == null) {
                requestWithCallback(golfApi.estateType, object : BasePresenter<GetEstateTypeResBody>() {
                    override fun onResult(body: GetEstateTypeResBody?, msg: String) {
                        estateType = body
                        showTypePicker()
                    }
                })
            } else {
                showTypePicker()
            }
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener { submit() }
    }

    // Lets the user pick a property type; the choice fills the type field and its value
    fun showTypePicker() {
        DialogHelper.showBottomSheetList(
            this,
            estateType!!.type,
            selectedTypeIndex
        ) { _, _, which ->
            selectedTypeIndex = which
            findViewById<ViewChoiceItem>(R.id.vc_estate_type).itemSubName = estateType!!.type[which].label
            estateTypeId = estateType!!.type[which].value.toString()
        }
    }

    /**
     * Reads and trims the three fields, stops at the first failed check with a toast, and only
     * then posts the estate.
     */
    private fun submit() {
        val estateName = findViewById<EditText>(R.id.et_estate_name).text.toString().trim()
        val city = findViewById<EditText>(R.id.et_city).text.toString().trim()
        val remark = findViewById<EditText>(R.id.et_remark).text.toString().trim()

        if (TextUtils.isEmpty(estateName)) {
            ToastUtils2.getInstance().show("请输入楼盘名称")
            return
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtils2.getInstance().show("请输入所属城市")
            return
        }
        if (TextUtils.isEmpty(estateTypeId)) {
            ToastUtils2.getInstance().show("请选择物业类型")
            return
        }

        requestWithCallback(
            golfApi.createEstate(estateName, estateTypeId, city, remark),
            object : BasePresenter<ProductBean>(this) {
                override fun onResult(bean: ProductBean?, msg: String) {
                    // The server message is shown whether or not a product came back.
                    ToastUtils2.getInstance().show(msg)
                    bean?.let {
                        // Marks the product as a property product ("2") before returning it; the
                        // membership form uses "1".
                        it.type = "2"
                        val intent = Intent()
                        intent.putExtra("product", it)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })
    }
}
