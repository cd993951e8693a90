/*
 * Shows one related club member's details. start puts the member id in the intent, handleIntent
 * reads it into memberId, and initData requests the record by that id. A non-null result goes to
 * bindData, which fills the layout. bindData picks either a plain-client label or a club card
 * section from memberType, and shows a link to the client detail page only for a positive
 * client_id. The request sends whatever memberId holds when initData runs, so the extra must be
 * read before then.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.helper.setVisible
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.RelatedClubMemberDetailData
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.widget.ViewChoiceItem
import com.sysatix.golfsales.imageloader.ImageLoader
import presenter.BasePresenter

class RelateClubMemberDetailActivity : BaseKActivity() {

    /**
     * Empty until handleIntent reads the extra, and stays empty when the extra is missing.
     */
    private var memberId: String = ""

    companion object Launcher {
        fun start(from: Activity, id: String) {
            val intent = Intent(from, RelateClubMemberDetailActivity::class.java)
            // This key must match the one read back in handleIntent.
            intent.putExtra("extra_member_id", id)
            from.startActivity(intent)
        }
    }

    private fun bindData(data: RelatedClubMemberDetailData) {
        findViewById<TextView>(R.id.tv_name).text = data.name
        ImageLoader.getInstance().load(data.pic, findViewById(R.id.iv_avatar), R.drawable.icon_man)
        findViewById<ViewChoiceItem>(R.id.vc_gender).setItemSubName(data.gender)
        findViewById<ViewChoiceItem>(R.id.vc_tel).run {
            setItemSubName(data.tel)
            // The dial action is attached only when a number exists; an empty or null tel leaves
            // the row without a click listener.
            if (!TextUtils.isEmpty(data.tel)) {
                setOnClickListener {
                    AppUtils.callPhone(this@RelateClubMemberDetailActivity, data.tel)
                }
            }
        }

        // Any memberType other than exactly "2", null included, shows the plain-client label and
        // hides the club card. Only "2" fills the card, its logs and its rights.
        if ("2" != data.memberType) {
            findViewById<TextView>(R.id.tv_normal_client).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_club_detail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_normal_client).visibility = View.GONE
            findViewById<CardView>(R.id.cv_club_detail).visibility = View.VISIBLE
            // A new adapter is set on every bind, so the logs list always reflects the latest
            // cardLogs.
            findViewById<RecyclerView>(R.id.rv_card_logs).adapter = CardLogAdapter(data.cardLogs)
            // A type-"2" member may arrive without identityInfo, so these lines use safe calls.
            findViewById<TextView>(R.id.tv_card_name).text = data.identityInfo?.name
            findViewById<TextView>(R.id.tv_valid_date).text = "有效期至${data.identityInfo?.expireDate}"
            findViewById<TextView>(R.id.tv_member_rights).text = data.identityInfo?.rights

            // The comparison ignores case, so "EXPIRED" also shows the badge. A null state or a
            // missing identityInfo hides it.
            findViewById<ImageView>(R.id.iv_member_expired).setVisible(
                "expired".equals(data.identityInfo?.stateForFront, true)
            )
        }

        // Only a positive client_id shows the row and wires it to ClientDetailActivity; zero or
        // negative hides it.
        if (data.client_id <= 0L) {
            findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_more_info).setOnClickListener {
                ClientDetailActivity.start(this, data.client_id)
            }
        }
    }

    override fun initData() {
        super.initData()
        requestWithCallback(
            golfApi.getRelateClubMemberById(memberId),
            object : BasePresenter<RelatedClubMemberDetailData>(this) {
                override fun onResult(data: RelatedClubMemberDetailData?, msg: String) {
                    // A null payload is ignored, so the views keep their layout defaults.
                    data?.let {
                        bindData(it)
                    }
                }
            }
        )
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing intent or extra falls back to an empty id, which is still sent by initData.
        memberId = intent?.getStringExtra("extra_member_id") ?: ""
    }

    override fun getPageTitle(): String = "会员详情"

    override fun getLayoutId(): Int = R.layout.activity_relate_client_member_detail
}
