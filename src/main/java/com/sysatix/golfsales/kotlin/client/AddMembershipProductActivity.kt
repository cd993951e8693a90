/*
 * Collects a membership's name and price, validates both, and sends a create-membership request
 * whose callback receives this activity. The membership type list is requested as soon as
 * initContent runs. The confirm button's listener is attached there too.
 */
package com.sysatix.golfsales.kotlin.client

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.view.base.BaseKActivity
import com.sysatix.golfsales.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_add_membership_product.*

class AddMembershipProductActivity : BaseKActivity() {

    companion object Launcher {

        fun start(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddMembershipProductActivity::class.java), requestCode)
        }
    }

    private var membershipTypeId: String = ""

    private fun submitMembership() {
        val name = et_membership_name.text.toString().trim()
        val price = et_price.text.toString().trim()
        val remark = et_remark.text.toString().trim()

        // Name is checked before price, so only the first empty field is reported.
        when {
            TextUtils.isEmpty(name) -> ToastUtils.getInstance().show("请输入会籍名称")
            TextUtils.isEmpty(price) -> ToastUtils.getInstance().show("请输入价格")
            else -> {
                // Price must parse as an Int from 1 to 99999999. For example "0" and "100000000"
                // fail the range check, while "12.5" or a number beyond Int range throws
                // NumberFormatException. Both paths show the same toast and return before any
                // request is sent.
                try {
                    if (Integer.parseInt(price) < 1 || Integer.parseInt(price) > 99999999) {
                        ToastUtils.getInstance().show("价格金额范围：1-99999999")
                        return
                    }
                } catch (e: NumberFormatException) {
                    ToastUtils.getInstance().show("价格金额范围：1-99999999")
                    return
                }

                val api = golfApi.createMembership(name, membershipTypeId, price, remark)
                sendHttpRequest(api, CreateMembershipCallback(this, this))
            }
        }
    }

    // Runs on every initContent, unlike the estate screen, which reuses a cached type list.
    private fun loadMembershipType() {
        val api = golfApi.membershipType
        sendHttpRequest(api, MembershipTypeCallback(this))
    }

    override fun getTitleText(): String = getString(R.string.title_add_membership)

    override fun getLayoutId(): Int = R.layout.activity_add_membership_product

    override fun initContent() {
        super.initContent()
        btn_confirm.setOnClickListener(MembershipConfirmClickListener(this))
        loadMembershipType()
    }
}
