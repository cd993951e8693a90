package com.sysatix.golfsales.feature.client

import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.helper.bindTextAction
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.RelatedClubRequestBindExplain
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.ViewUtils
import presenter.BasePresenter
import popup.PopupFactory.PopupBuilder

/**
 * Page for requesting a link to a club member: a search field over a result-list fragment, plus an
 * explanation sheet.
 */
class RequestRelateClubMemberActivity : BaseKActivity() {

    private var searchFragment: RelatedClubMemberListFragment? = null

    /**
     * Stays null until the explanation has loaded once, and is reused after that so the request is
     * not sent again.
     */
    private var popup:BasePopupView? = null

    companion object Launcher {
        fun start(activity: FragmentActivity){
            activity.startActivity(Intent(activity, RequestRelateClubMemberActivity::class.java))
        }
    }

    private fun fetchExplain(){
        val call = golfApi.requestBindClubExplain()
        requestWithCallback(call, object : BasePresenter<RelatedClubRequestBindExplain>(){
            override fun showLoading() {
                super.showLoading()
                // Hides the keyboard once loading starts, so it does not cover the sheet that
                // follows.
                ViewUtils.hideKeyboard(findViewById(R.id.et_club_search))
            }

            override fun onResult(result: RelatedClubRequestBindExplain?, msg: String) {
                showExplainDialog(result)
            }
        })
    }

    private fun submitSearch(){
        val keyword = findViewById<EditText>(R.id.et_club_search).text.toString()
        // Blocks an empty search and shows a prompt instead of querying.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.getInstance().show("请输入客户的姓名或电话~")
            return
        }
        searchFragment?.run {
            // Skips the search if the fragment is not yet attached, because applySearch runs
            // against its views.
            if (!isAdded) return
            applySearch(keyword)
        }
    }

    private fun showExplainDialog(remark: RelatedClubRequestBindExplain?){
        // A null explanation shows nothing and leaves popup null, so the next tap fetches again.
        remark?.let {
           popup = PopupBuilder(this)
                .custom(RequestRelateClubDialog(this, it))
                .G()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.p0(this)
            .f0(R.color.background)
            .j0(true)
            .j(true, R.color.actionBarColor)
            .G()
    }

    override fun initRightText(rightText: TextView) {
        rightText.bindTextAction("关联说明", R.color.accent) {
            // The first tap fetches the explanation and builds the sheet; later taps show the
            // sheet already built.
            if (popup == null){
                fetchExplain()
            }else{
                popup!!.G()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Keeps a direct reference to the fragment so submitSearch can pass keywords to it.
        searchFragment = RelatedClubMemberListFragment()
        supportFragmentManager.l()
            .s(R.id.fragment_search_result, searchFragment!!)
            .l()
        findViewById<EditText>(R.id.et_club_search)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    submitSearch()
                    // Returning true consumes the search action. Other IME actions fall through
                    // with false.
                    return@setOnEditorActionListener true
                }
                false
            }
        findViewById<FrameLayout>(R.id.v_delete_content)
            .setOnClickListener {
                // Clears only the text and does not reset the results already shown.
                findViewById<EditText>(R.id.et_club_search).setText("")
            }
    }

    override fun getPageTitle(): String = "申请关联会员"

    override fun getLayoutId(): Int = R.layout.activity_search_related_client
}
