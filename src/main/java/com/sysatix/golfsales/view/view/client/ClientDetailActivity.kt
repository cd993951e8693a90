/*
 * A screen showing one client's details. readArguments takes the client id from the launch intent.
 * setupViews then gives both lists layout managers and calls loadDetail, which requests the detail
 * through the API service with a DetailCallback. bindDetail stores the result in the detail field,
 * fills every row, the card and intention lists, the level bar and the memo, and posts delayed
 * scroll tasks. onClick acts only after detail is stored. Launcher.start is the entry point that
 * supplies the id extra.
 */
package com.sysatix.golfsales.view.view.client

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.imageloader.ImageLoader
import com.sysatix.golfsales.kotlin.adapter.ClientCardAdapter
import com.sysatix.golfsales.kotlin.adapter.ClientIntentAdapter
import com.sysatix.golfsales.kotlin.bean.MyClientListMemoInfo
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.view.base.BaseLoadWebActivity
import com.sysatix.golfsales.view.module.CardBean
import com.sysatix.golfsales.view.module.IntentionBean
import com.sysatix.golfsales.view.module.response.ClientDetail
import com.sysatix.golfsales.view.view.company.membership.MembershipTradeRecordCreateActivity

import kotlinx.android.synthetic.main.activity_client_detail.*

class ClientDetailActivity : BaseActivity() {

    // Stays 0 until readArguments runs, and loadDetail sends whatever value it holds.
    private var clientId: Int = 0
    // Null until bindDetail runs, and onClick returns early while it is null.
    private var detail: ClientDetail? = null

    override fun getTitleRes(): Int {
        return R.string.title_client_detail
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_client_detail
    }

    override fun createStateListener(): ActivityConfig? {
        return DefaultStateListener(this)
    }

    override fun readArguments(intent: Intent) {
        super.readArguments(intent)
        // The !! throws if the intent has no extras, while a missing key yields 0.
        clientId = intent.extras!!.getInt("bundle_client_id")

    }

    override fun setupViews(mainContent: View) {
        super.setupViews(mainContent)
        // The managers are set before loadDetail, so adapters can be assigned when the data
        // arrives.
        rv_intentions.layoutManager = LinearLayoutManager(mContext)
        rv_card.layoutManager = LinearLayoutManager(mContext)

        loadDetail()
    }

    override fun setupMenu(tvBaseMenu: TextView) {
        super.setupMenu(tvBaseMenu)
        ViewUtils.setMenuText(tvBaseMenu, "编辑", 0, EditMenuListener(this))
    }

    /**
     * 显示卡
     */
    private fun showCards(list: List<CardBean>) {
        // An empty list hides the RecyclerView and assigns no adapter.
        if (ListUtils.isEmpty(list)) {
            rv_card.visibility = View.GONE
        } else {
            rv_card.visibility = View.VISIBLE
            // A fresh adapter is created on each call, replacing any earlier one.
            val adapter = ClientCardAdapter()
            adapter.addData(list)
            rv_card.adapter = adapter

            // The scroll is posted 500 ms later, giving the list time to lay out.
            view_scroll.postDelayed(ScrollToBottomTask(this), 500)
        }
    }

    private fun showIntentions(list: List<IntentionBean>) {
        if (ListUtils.isEmpty(list)) {
            rv_intentions.visibility = View.GONE
        } else {
            rv_intentions.visibility = View.VISIBLE
            val adapter = ClientIntentAdapter()
            adapter.addData(list)
            rv_intentions.adapter = adapter
        }
    }

    private fun loadDetail() {
        // Requires clientId to be set already, so readArguments must have run first.
        val call = GolfApplication.getApiService().getClientDetail(clientId)
        RequestHelper.request(this, call, DetailCallback(this))
    }

    // Both branches need the loaded detail; a tap before that is ignored.
    fun onClick(view: View) {
        val detail = this.detail ?: return
        when (view.id) {
            // Opens the trade record form prefilled with the client's name and phone.
            R.id.getTextView_right -> {
                detail.let {
                    MembershipTradeRecordCreateActivity.start(this,detail.name, detail.tel)
                }
            }
            R.id.tv_consume -> {
                // With no trade record URL, a toast is shown instead of opening the web page.
                if (TextUtils.isEmpty(detail.trade_record_url)) {
                    ToastUtils.getInstance().show("暂无成交记录")
                } else {
                    BaseLoadWebActivity.start(this,detail.trade_record_url, "消费记录")
                }
            }
        }
    }

    private fun bindDetail(detail: ClientDetail) {
        this.detail = detail
        // Empty country codes default to "86" on the detail object itself, before they are used to
        // build the phone rows: an empty country_code with tel "123" shows "+86 123".
        if (TextUtils.isEmpty(detail.alternate_country_code)) {
            detail.alternate_country_code = "86"
        }
        if (TextUtils.isEmpty(detail.country_code)) {
            detail.country_code = "86"
        }

        if (!TextUtils.isEmpty(detail.pic_url)) {
            ImageLoader.getInstance().loadImage(detail.pic_url, iv_avatar)
            iv_avatar.visibility = View.VISIBLE
        } else {
            iv_avatar.visibility = View.GONE
        }
        tv_name.text = detail.name

        // Gender 1 maps to male, and every other value, 0 included, maps to female.
        vc_gender.setItemSubName(if (1 == detail.gender) "男" else "女")
        vc_company.setItemSubName(detail.company)
        vc_industry.setItemSubName(detail.industry)
        vc_tel.setItemSubName("+" + detail.country_code + " " + detail.tel)
        vc_tel.setOnClickListener(CallClickListener(this))
        vc_create_at.setItemSubName(detail.create_at)
        // With no alternate number, the row keeps its layout defaults and gets no call listener.
        if (!TextUtils.isEmpty(detail.alternate_tel)) {
            vc_alternate_tel.setItemSubName("+" + detail.alternate_country_code + " " + detail.alternate_tel)
            vc_alternate_tel.setDrawableRight(R.mipmap.more_call)
            vc_alternate_tel.setOnClickListener(AlternateCallClickListener(this))
        }
        vc_position.setItemSubName(detail.position)
        vc_address.setItemSubName(detail.address)
        vc_remark.setItemSubName(detail.remark)

        vc_source.setItemSubName(detail.source_text) //来源、卡、到期时间
        // The card name and expiry rows are only made visible here, never hidden, so their layout
        // state holds when the value is empty.
        if (!TextUtils.isEmpty(detail.card_name)) {
            vc_card_name.setItemSubName(detail.card_name)
            vc_card_name.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(detail.expire_date)) {
            vc_expire_date.setItemSubName(detail.expire_date)
            vc_expire_date.visibility = View.VISIBLE
        }

        val cards = detail.cards

        showCards(cards)

        // Star count and rating both equal level, so level 3 shows three filled stars.
        rb_level.numStars = detail.level // 级别星级、生日、购买意向
        rb_level.rating = detail.level.toFloat()

        // A second delayed task, separate from the card-list scroll posted by showCards.
        view_scroll.postDelayed(ScrollRunnable(this), 500)

        vc_birthday.setItemSubName(detail.birthdayText)
        val intentions = detail.intentions
        showIntentions(intentions)

        bindMemo(detail.memo_data) // 备忘
    }

    @SuppressLint("SetTextI18n")
    private fun bindMemo(info: MyClientListMemoInfo?) {
        if (info == null) {
            tv_memo.visibility = View.GONE
        } else {
            tv_memo.visibility = View.VISIBLE
            // target_time is joined to content with no separator.
            tv_memo.text = "备忘提醒：" + info.target_time + info.content
            // The memo takes focus whenever a memo exists.
            tv_memo.requestFocus()
            tv_memo.setOnClickListener(MemoClickListener(this, info))
        }
    }

    companion object Launcher {
        /**
         * Puts the extra under the same key that readArguments reads.
         */
        fun start(fromActivity: Activity, clientId: Int) {
            val intent = Intent(fromActivity, ClientDetailActivity::class.java)
            intent.putExtra("bundle_client_id", clientId)
            fromActivity.startActivity(intent)
        }
    }
}
