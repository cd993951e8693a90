/*
 * Shows one client's full profile. handleIntent reads the client id from the "bundle_client_id"
 * extra that Launcher.start puts in. loadData then requests the detail, and the callback hands it
 * to bindDetail, which stores it in clientDetail and fills the fields, cards, intentions, memo and
 * identity sections. The edit action, the consumption-record link and the deal-record page all
 * read clientDetail, so they do nothing until the request has returned. Tapping a phone row dials
 * the text already shown in that row.
 */
package com.sysatix.golfsales.feature.client

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.CardAdapter
import com.sysatix.golfsales.adapter.IdentityAdapter
import com.sysatix.golfsales.adapter.IntentionInfoAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.feature.common.NativeWebViewActivity
import com.sysatix.golfsales.model.CardBean
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.model.MyClientListMemoInfo
import com.sysatix.golfsales.model.response.ClientDetail
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import app.helper.dpToPxFloat
import com.sysatix.golfsales.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_client_detail.*
import presenter.BasePresenter

class ClientDetailActivity : BaseKActivity() {
    /**
     * Stays 0 until handleIntent runs, and that method force-unwraps both the intent and its
     * extras, so a launch without extras throws.
     */
    private var clientId = 0

    /**
     * Null until the first response is bound, and every click handler checks it before use.
     */
    private var clientDetail: ClientDetail? = null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        clientId = intent!!.extras!!.getInt("bundle_client_id")
    }

    override fun getPageTitle() = "客户详情"

    override fun getLayoutId() = R.layout.activity_client_detail

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        ViewUtils.setRightText(rightText, "编辑", R.color.bg, 0) {
            // The ?.apply means a tap on the edit text before loading finishes does nothing.
            clientDetail?.apply {
                EditClientActivity.start(this@ClientDetailActivity, this)
            }
        }
    }


    override fun initView() {
        super.initView()

        tv_consumption_record.setOnClickListener {
            // Taps before the detail request returns are ignored, since clientDetail is still null.
            if (clientDetail == null) return@setOnClickListener
            // A null or empty trade_record_url shows a toast instead of opening the web page.
            if (TextUtils.isEmpty(clientDetail!!.trade_record_url)) {
                ToastUtils2.getInstance().show("暂无成交记录")
            } else {
                BaseLoadWebActivity.start(this, clientDetail!!.trade_record_url, "消费记录")
            }
        }

        tv_transform_into_deal_client.setOnClickListener {
            if (clientDetail == null) return@setOnClickListener
            NativeWebViewActivity.start(this, "https://web.example/client/record?id=" + clientDetail!!.id + "&name=" + clientDetail!!.name + "&tel=" + clientDetail!!.tel + "&birthday=" + clientDetail!!.birthday, "录成交单")
        }

        // The divider is 1dp thick with 20dp margins, both converted to whole pixels for this
        // screen.
        rv_identitys.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_color).size(dpToPxFloat(1, this).toInt()).margin(dpToPxFloat(20, this).toInt()).build())
    }

    private fun loadClientDetail() {
        requestWithCallback(GolfApplication.getDataComponent().getClientDetail(clientId), object : BasePresenter<ClientDetail>(this@ClientDetailActivity) {
            override fun onResult(detail: ClientDetail?, msg: String) {
                // bindDetail needs a non-null detail, so a result delivered with a null body
                // throws here.
                bindDetail(detail!!)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        loadClientDetail()
    }

    private fun bindDetail(detail: ClientDetail) {
        // Stored before any view is filled, so the click handlers see this object even if a later
        // step fails.
        clientDetail = detail

        // Defaults the alternate code so an alternate number with an empty code, such as "123",
        // shows as "+86 123". The change is made on the stored detail itself, so the edit screen
        // also receives "86".
        if (TextUtils.isEmpty(detail.alternate_country_code)) {
            detail.alternate_country_code = "86"
        }

        ImageLoader.getInstance().load(detail.pic_url, (iv_avatar), R.mipmap.img_default_avatar)
        tv_name!!.text = detail.name
        vc_gender!!.setItemSubName(if (1 == detail.gender) "男" else "女")
        vc_company!!.setItemSubName(detail.company)

        vc_industry!!.setItemSubName(detail.industry)


        // With country_code "1" and tel "555" the row reads "+1 555"; with no code it shows the
        // bare number.
        if (TextUtils.isEmpty(detail.country_code)) {
            vc_tel!!.setItemSubName(detail.tel)
        } else {
            vc_tel!!.setItemSubName("+" + detail.country_code + " " + detail.tel)
        }

        vc_tel!!.setOnClickListener { onTelClick(it) }
        vc_create_at!!.setItemSubName(detail.created_at)

        // The alternate row gets its icon and its dial handler only when an alternate number
        // exists.
        if (!TextUtils.isEmpty(detail.alternate_tel)) {
            vc_alternate_tel!!.setItemSubName("+" + detail.alternate_country_code + " " + detail.alternate_tel)
            vc_alternate_tel!!.setDrawableRight(R.mipmap.icon_tel)
            vc_alternate_tel!!.setOnClickListener { onAlternateTelClick(it) }
        }

        vc_sales_name!!.setItemSubName(detail.sales_name)
        vc_position!!.setItemSubName(detail.position)
        vc_address!!.setItemSubName(detail.address)
        vc_remark!!.setItemSubName(detail.remark)
        vc_source!!.setItemSubName(detail.source_text)
        // The card-name and expiry rows are only ever made visible here, never hidden again.
        if (!TextUtils.isEmpty(detail.card_name)) {
            vc_card_name!!.setItemSubName(detail.card_name)
            vc_card_name!!.setVisibility(View.VISIBLE)
        }
        if (!TextUtils.isEmpty(detail.expire_date)) {
            vc_expire_date!!.setItemSubName(detail.expire_date)
            vc_expire_date!!.setVisibility(View.VISIBLE)
        }

        showCards(detail.cards)

        // The star count and the rating both follow level, so level 3 shows three filled stars out
        // of three.
        rb_level!!.numStars = detail.level
        rb_level!!.rating = detail.level.toFloat()

        // Posted with a 500 ms delay, so the scroll to the top runs after the sections below have
        // been filled.
        view_scroll.postDelayed({ scrollToTop() }, 500L)

        vc_birthday!!.setItemSubName(detail.birthdayText)

        showIntentions(detail.intentions)

        showMemo(detail.memo_data)

        showIdentities(detail.identity, detail.identitys)
    }

    private fun showIdentities(identity: String, identitys:kotlin.collections.ArrayList<ClientDetail.IdentityBean>) {
        // An identity of "1" hides the whole section. Any other value shows it, falling back to
        // tv_normal_identity when the list is empty.
        if ("1"==identity) {
            ll_identitys!!.visibility = View.GONE
        } else {
            ll_identitys!!.visibility = View.VISIBLE
            if (ListUtils.isEmpty(identitys)) {
                rv_identitys!!.visibility = View.GONE
                tv_normal_identity!!.visibility = View.VISIBLE
            } else {
                // A new adapter is created on each bind, so binding again replaces the rows
                // instead of adding to them.
                val adapter: BaseQuickAdapter<ClientDetail.IdentityBean, BaseViewHolder> = IdentityAdapter()
                adapter.setList(identitys)
                rv_identitys!!.setAdapter(adapter)
                rv_identitys!!.visibility = View.VISIBLE
                tv_normal_identity!!.visibility = View.GONE
            }
        }
    }

    private fun showIntentions(intentions: List<IntentionBean>) {
        if (ListUtils.isEmpty(intentions)) {
            rv_intentions!!.visibility = View.GONE
        } else {
            rv_intentions!!.visibility = View.VISIBLE
            val adapter: BaseQuickAdapter<IntentionBean, BaseViewHolder> = IntentionInfoAdapter()
            // A fresh adapter is used each time, so addData starts from an empty list.
            adapter.addData(intentions)
            rv_intentions!!.setAdapter(adapter)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showMemo(data: MyClientListMemoInfo?) {
        if (data == null) {
            tv_memo!!.visibility = View.GONE
        } else {
            tv_memo!!.visibility = View.VISIBLE
            // The label, remind time and content are joined with no separator between the time and
            // the content.
            tv_memo!!.text = "备忘提醒：" + data.remind_time + data.content
            tv_memo!!.requestFocus()
        }
    }

    private fun showCards(cards: List<CardBean>) {
        if (ListUtils.isEmpty(cards)) {
            rv_card!!.visibility = View.GONE
        } else {
            rv_card!!.visibility = View.VISIBLE
            val adapter: BaseQuickAdapter<CardBean, BaseViewHolder> = CardAdapter()
            adapter.addData(cards)
            rv_card!!.setAdapter(adapter)

            // When cards are present, this posts a second delayed scroll to the top, in addition
            // to the one made in bindDetail.
            view_scroll.postDelayed({ scrollToTop() }, 500L)
        }
    }

    private fun scrollToTop() {
        view_scroll!!.smoothScrollTo(0, 0)
    }

    private fun onTelClick(view: View) {
        // Dials the displayed text, which can include the "+code " prefix that bindDetail added.
        AppUtils.callPhone(this, vc_tel!!.itemSubName)
    }

    private fun onAlternateTelClick(view: View) {
        AppUtils.callPhone(this, vc_alternate_tel!!.itemSubName)
    }


    companion object Launcher {
        /**
         * The extra key here must match the one read in handleIntent, or the client id stays 0.
         */
        fun start(fromActivity: Activity, clientId: Int) {
            val intent = Intent(fromActivity, ClientDetailActivity::class.java)
            intent.putExtra("bundle_client_id", clientId)
            fromActivity.startActivity(intent)

        }
    }
}
