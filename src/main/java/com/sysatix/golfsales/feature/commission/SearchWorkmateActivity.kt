/*
 * Searches colleagues by name and returns the chosen one to the calling activity. start opens it
 * for a result with request code 274 and a needPartner flag, which travels from the intent into
 * WorkmateListFragment's arguments. Each keyword goes to the fragment's search, which fetches the
 * whole department team list and filters it locally by name, ignoring case. Tapping a row builds a
 * SelectTeamUserEntity, sets it as the RESULT_OK data under extra_team_or_user and finishes the
 * activity.
 */
package com.sysatix.golfsales.feature.commission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import api.SchedulerUtils
import presenter.BasePresenter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.core.BaseSearchActivity
import com.sysatix.golfsales.model.DepartmentTeamEntity
import com.sysatix.golfsales.model.DepartmentWorkmateInfo
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.utils.CheckUtils
import ui.base.BaseListFragment
import io.reactivex.Observable

/**
 * 搜索同事界面
 *
 */
class SearchWorkmateActivity : BaseSearchActivity() {

    /**
     * Created once in createResultFragment and reused, so loadResults searches through the same
     * instance that was returned.
     */
    private var fragment: WorkmateListFragment? = null

    private var needPartner = true

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Defaults to true when the extra or the intent is missing; createResultFragment copies it
        // into the fragment.
        needPartner = intent?.getBooleanExtra("extra_team_need_partner", true) ?: true
    }

    override fun getPageTitle(): String = "选择团队"

    override fun getSearchHint(): String = "请输入姓名"

    override fun getHistoryList(): List<String> = emptyList()

    override fun createResultFragment(): Fragment {
        if (fragment == null) {
            fragment = WorkmateListFragment.newInstance(needPartner)
        }
        return fragment!!
    }

    override fun onSearchSubmitted(searchContent: String) {
        // do nothing
    }

    override fun loadResults(keyword: String) {
        fragment?.search(keyword)
    }

    override fun onBeforeReset() {
        // do nothing
    }

    override fun onAfterReset() {
        // do nothing
    }

    companion object {
        fun start(from: Activity, needPartner: Boolean) {
            val intent = Intent(from, SearchWorkmateActivity::class.java)
            intent.putExtra("extra_team_need_partner", needPartner)
            // The caller's onActivityResult must match request code 274 to receive the selection.
            from.startActivityForResult(Intent(intent), 274)
        }
    }

    class WorkmateListFragment: BaseListFragment<DepartmentWorkmateInfo, WorkmateListFragment.WorkmateAdapter>() {

        override fun isRefreshEnabled(): Boolean = false  // 不需要下拉刷新

        /**
         * Paging is unused; rows arrive only through search and filterWorkmates.
         */
        override fun loadData(pageNum: Int, firstLoad: Boolean) {
            // do nothing
        }

        private var needPartner = true

        override fun initData() {
            super.initData()
            // Uses the same key and default as the activity, so a missing argument behaves like
            // true.
            needPartner = arguments?.getBoolean("extra_team_need_partner", true) ?: true
        }

        override fun createAdapter(): WorkmateAdapter {
            return WorkmateAdapter {
                activity?.let { host ->
                    val select = SelectTeamUserEntity(if (it.type == 2) 4 else 3, it.id, it.name)

                    val intent = Intent()
                    intent.putExtra("extra_team_or_user", select)
                    host.setResult(Activity.RESULT_OK, intent)
                    host.finish()
                }
            }
        }

        fun search(keyword: String) {
            // An empty keyword hides the status view and sends no request, leaving the current
            // rows as they are.
            if (keyword.isEmpty()) {
                hideStatusView()
            } else {
                // Every non-empty keyword refetches the full team list; matching happens afterward
                // on the client.
                val apiCall = golfApi.getDepartmentTeam(CheckUtils.toBooleanString(needPartner))
                requestData(apiCall, object: BasePresenter<DepartmentTeamEntity>(this) {
                    override fun onResult(result: DepartmentTeamEntity?, resultMsg: String) {
                        result?.let {
                            filterWorkmates(it.user_list, keyword)
                        }
                    }
                })
            }
        }

        private fun filterWorkmates(list: List<DepartmentWorkmateInfo>, keyword: String) {
            // The keyword is stored first so rows bound from the filtered list can highlight it.
            adapter.setKeyword(keyword)
            // Matches are collected into one list under SchedulerUtils' transformer and handed to
            // handleDataResult, and errors are ignored. The disposable is registered through
            // addDisposable.
            val disposable = Observable
                .fromIterable(list)
                .filter { info -> info.name.contains(keyword, true) } // 忽略大小写
                .compose(SchedulerUtils.schedulerTransformer())
                .toList()
                .subscribe(
                    { handleDataResult(it, true, false) },
                    { }
                )
            addDisposable(disposable)
        }

        ////////////////////////////////////////////////////////////////////////

        companion object {

            fun newInstance(needPartner: Boolean): WorkmateListFragment {
                val fragment = WorkmateListFragment()
                val args = Bundle()
                args.putBoolean("extra_team_need_partner", needPartner)
                fragment.arguments = args
                return fragment
            }
        }

        ////////////////////////////////////////////////////////////////////////

        class WorkmateAdapter(
            private val clickListener: (DepartmentWorkmateInfo) -> Unit
        ) : BaseTypedAdapter<DepartmentWorkmateInfo>(R.layout.item_workmate) {

            private var keyword = ""

            fun setKeyword(keyword: String) {
                this.keyword = keyword
            }

            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder, item: DepartmentWorkmateInfo) {
                val tvName = helper.itemView.findViewById<TextView>(R.id.tv_workmate_name)
                // For keyword "li" and name "Alice", indexOf ignoring case gives begin 1 and end
                // 3, so "li" is coloured blue. Part-timers also get a suffix appended after the
                // coloured span.
                if (keyword.isNotEmpty() && item.name.contains(keyword)) {
                    val style = SpannableStringBuilder(item.name)
                    val begin = item.name.indexOf(keyword, 0, true)
                    val end = begin + keyword.length
                    style.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_blue_2CAEEA)),
                        begin, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    if (item.type == 2) {  // 兼职
                        tvName.text = style.append("（兼职人员）")
                    } else {
                        tvName.text = style
                    }
                } else {
                    if (item.type == 2) {
                        tvName.text = "${item.name}（兼职人员）"
                    } else {
                        tvName.text = item.name
                    }
                }
                // The listener is set again on every bind, so a recycled view reports the item it
                // currently shows.
                helper.itemView.setOnClickListener {
                    clickListener(item)
                }
            }
        }
    }
}
