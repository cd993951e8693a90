/*
 * Collects a new membership product from a form and returns it to the screen that started it.
 * Membership types are requested as soon as the view is built. When that list is non-empty, the
 * first entry is shown and its id is stored in typeId, and only then does tapping the type field
 * open a picker that updates the shown name, typeId and selectedTypeIndex. Submitting checks the
 * name, the price and the course name, and requires the price to parse as an Int from 1 to
 * 99999999. It then calls createMembership and, on a returned product, sets its type to "1" and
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
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.model.response.MembershipTypeOptionResBody
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.widget.ViewChoiceItem
import presenter.BasePresenter

class AddMembershipProductActivity : BaseKActivity() {
    /**
     * Id of the chosen membership type; it stays empty if the server returns no types, and submit
     * sends it as it is.
     */
    private var typeId: String = ""
    /**
     * Starts at 0 to match the first type, which is preselected when the picker first opens.
     */
    private var selectedTypeIndex: Int = 0

    companion object {
        fun start(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, AddMembershipProductActivity::class.java),
                requestCode
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_membership_product

    override fun getPageTitle(): String = getString(R.string.title_add_membership)

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { submit() }
        loadMembershipTypes()
    }

    /**
     * Called once from initView; the picker closure holds this response's list, so every later
     * choice indexes the same res.type.
     */
    private fun loadMembershipTypes() {
        requestWithCallback(
            golfApi.membershipType,
            object : BasePresenter<MembershipTypeOptionResBody>() {
                override fun onResult(body: MembershipTypeOptionResBody?, msg: String) {
                    val res = body!!
                    // The first type is preselected; the picker only opens when types exist
                    if (!ListUtils.isEmpty(res.type)) {
                        findViewById<ViewChoiceItem>(R.id.vc_membership_type).itemSubName = res.type[0].name
                        typeId = res.type[0].id
                        findViewById<ViewChoiceItem>(R.id.vc_membership_type).setOnClickListener {
                            DialogHelper.showBottomSheetList(
                                this@AddMembershipProductActivity,
                                res.type,
                                selectedTypeIndex
                            ) { _, _, which ->
                                selectedTypeIndex = which
                                findViewById<ViewChoiceItem>(R.id.vc_membership_type).itemSubName = res.type[which].name
                                typeId = res.type[which].id
                            }
                        }
                    }
                }
            })
    }

    private fun submit() {
        val clubName = findViewById<EditText>(R.id.et_membership_name).text.toString().trim()
        val price = findViewById<EditText>(R.id.et_price).text.toString().trim()
        val remark = findViewById<EditText>(R.id.et_remark).text.toString().trim()
        val spaceName = findViewById<EditText>(R.id.et_space_name).text.toString().trim()

        if (TextUtils.isEmpty(clubName)) {
            ToastUtils2.getInstance().show("请输入会籍名称")
            return
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils2.getInstance().show("请输入价格")
            return
        }
        if (TextUtils.isEmpty(spaceName)) {
            ToastUtils2.getInstance().show("请输入球场")
            return
        }
        // toInt throws for text such as "12.5" or for digits beyond the Int range, so those cases
        // reach the catch and show the same range message; "0" parses but fails the first check.
        try {
            if (price.toInt() < 1) {
                ToastUtils2.getInstance().show("价格金额范围：1-99999999")
                return
            }
            if (price.toInt() > 99999999) {
                ToastUtils2.getInstance().show("价格金额范围：1-99999999")
                return
            }
        } catch (e: NumberFormatException) {
            ToastUtils2.getInstance().show("价格金额范围：1-99999999")
            return
        }

        requestWithCallback(
            golfApi.createMembership(clubName, typeId, price, remark, spaceName),
            object : BasePresenter<ProductBean>(this) {
                override fun onResult(bean: ProductBean?, msg: String) {
                    // Unlike the property form, no toast is shown here; a null product leaves the
                    // form open.
                    bean?.let {
                        // Marks the product as a membership product before it is returned in the
                        // "product" extra.
                        it.type = "1"
                        val intent = Intent()
                        intent.putExtra("product", it)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })
    }
}
