/*
 * Lets the user pick a team, or the default or partner option, and returns the choice to the
 * caller as a SelectTeamUserEntity under "extra_team_or_user". handleIntent reads the caller's
 * current selection and the needPartner flag, and initView reads both to colour the tabs and show
 * or hide the partner row. initData requests the grouped team list, and showTeams flattens it off
 * the main path through an Observable before onTeamsLoaded fills the adapter and the section
 * decoration. Every exit path sets RESULT_OK and finishes: a default tap gives select_type 0,
 * partner gives 1, a team row gives 2 with its id and name, and a result with request code 0x112
 * is forwarded unchanged.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.DepartmentTeamEntity
import com.sysatix.golfsales.model.DepartmentTeamInfo
import com.sysatix.golfsales.model.DepartmentTeamList
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.widget.round.RoundLinearLayout
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import app.helper.SuspensionDecorationFactory
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import presenter.BasePresenter

class SelectTeamOrUserActivity : BaseKActivity() {

    /**
     * Defaults to true and is overwritten in handleIntent. It controls whether the partner row is
     * visible and is passed on to the search screen.
     */
    private var needPartner: Boolean = true
    private var adapter: TeamAdapter? = null
    private var divider: SuspensionDecoration? = null
    /**
     * The caller's current choice. select_type 0 highlights the default tab, 1 highlights the
     * partner tab, and 2 highlights the team row whose id matches; null highlights nothing.
     */
    private var selectedEntity: SelectTeamUserEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_team_or_user
    }

    override fun getPageTitle(): String {
        return "选择团队"
    }

    override fun initView() {
        super.initView()
        updateTabColors()
        findViewById<RoundLinearLayout>(R.id.ll_search).setOnClickListener {
            onSearchClick(this)
        }
        // needPartner is read at this moment, so it reflects the intent only if handleIntent has
        // already run.
        findViewById<RelativeLayout>(R.id.v_team_partner).visibility = if (needPartner) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.v_team_default).setOnClickListener {
            onDefaultTeamClick(this)
        }
        findViewById<RelativeLayout>(R.id.v_team_partner).setOnClickListener {
            onPartnerTeamClick(this)
        }
        findViewById<RecyclerView>(R.id.lv_list).layoutManager = LinearLayoutManager(this)
        // Builds the select_type 2 result inline with the tapped team's id and name, then exits
        // the same way returnSelection does.
        adapter = TeamAdapter { item ->
            val user = SelectTeamUserEntity(2, item.id, item.name)
            val intent = Intent().also {
                it.putExtra("extra_team_or_user", user)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Section headers are 45dp high; the decoration has no data until onTeamsLoaded passes it
        // the flattened list.
        divider = SuspensionDecorationFactory.createSuspensionDecoration(
            this, headHeightDp = 45f, headBgColorId = R.color.color_section_bg
        )
        findViewById<RecyclerView>(R.id.lv_list).addItemDecoration(divider!!)
        findViewById<RecyclerView>(R.id.lv_list).adapter = adapter
    }

    override fun initData() {
        super.initData()
        // When data is null nothing is shown and the error string is ignored, so the list stays
        // hidden.
        requestWithCallback(golfApi.getDepartmentTeam("F"),
            object : BasePresenter<DepartmentTeamEntity>() {
                override fun onResult(data: DepartmentTeamEntity?, error: String) {
                    if (data != null) {
                        showTeams(data.items)
                    }
                }
            })
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing extra or a null intent gives null; an extra of another Serializable type would
        // make this cast throw.
        selectedEntity = intent?.getSerializableExtra("extra_team_state") as SelectTeamUserEntity?
        needPartner = intent?.getBooleanExtra("extra_team_need_partner", true) ?: true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding needs all three conditions. The extra is copied as it is, so it arrives as
        // null if the search screen did not set it.
        if (requestCode == 0x112) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val intent = Intent().also {
                        it.putExtra("extra_team_or_user", data.getSerializableExtra("extra_team_or_user"))
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun returnSelection(teamOrUser: SelectTeamUserEntity) {
        val intent = Intent().also {
            it.putExtra("extra_team_or_user", teamOrUser)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Colours the tabs from selectedEntity and shows the default-team row only when the current
     * user's is_manager passes CheckUtils.isTrue.
     */
    private fun updateTabColors() {
        val colorSelected = ContextCompat.getColor(this, R.color.colorPrimary)
        val colorUnselected = ContextCompat.getColor(this, R.color.color_text_normal)

        // Both tabs are reset first so at most one ends up highlighted; select_type 2 or null
        // leaves both unselected.
        findViewById<TextView>(R.id.tv_default_team).setTextColor(colorUnselected)
        findViewById<TextView>(R.id.tv_partner).setTextColor(colorUnselected)

        when (selectedEntity?.select_type) {
            0 -> findViewById<TextView>(R.id.tv_default_team).setTextColor(colorSelected)
            1 -> findViewById<TextView>(R.id.tv_partner).setTextColor(colorSelected)
        }

        findViewById<RelativeLayout>(R.id.v_team_default).visibility =
            if (CheckUtils.isTrue(UserManager.INSTANCE.user.is_manager)) View.VISIBLE else View.GONE
    }

    private fun showTeams(teams: List<DepartmentTeamList>) {
        // The list is hidden up front and becomes visible only in onTeamsLoaded with a non-empty
        // result. An empty input skips the work entirely, so the list stays hidden.
        findViewById<RecyclerView>(R.id.lv_list).visibility = View.GONE
        if (!ListUtils.isEmpty(teams)) {
            // The subscription is registered through addDisposable, and errors are only printed.
            addDisposable(
                Observable.create<List<DepartmentTeamInfo>> { emitter -> buildTeamList(teams, emitter) }
                    .compose(SchedulerUtils.schedulerTransformer())
                    .subscribe({ list -> onTeamsLoaded(this, list) }, { error -> logError(error) })
            )
        }
    }

    companion object {

        /**
         * Both extras are always written; currentEntity may be null, which leaves every tab and
         * row unhighlighted.
         */
        fun createIntent(
            context: Context,
            currentEntity: SelectTeamUserEntity? = null,
            needPartner: Boolean = true
        ): Intent {
            return Intent(context, SelectTeamOrUserActivity::class.java)
                .putExtra("extra_team_state", currentEntity)
                .putExtra("extra_team_need_partner", needPartner)
        }

        private fun onSearchClick(activity: SelectTeamOrUserActivity) {
            SearchWorkmateActivity.start(activity, activity.needPartner)
        }

        private fun onDefaultTeamClick(activity: SelectTeamOrUserActivity) {
            activity.returnSelection(SelectTeamUserEntity(0))
        }

        private fun onPartnerTeamClick(activity: SelectTeamOrUserActivity) {
            activity.returnSelection(SelectTeamUserEntity(1))
        }

        /**
         * Flattens the groups in order and emits one list, then completes. For example, group A
         * with two teams and group B with one team gives three items: A's two, then B's. Team
         * objects are mutated in place rather than copied.
         */
        private fun buildTeamList(
            teams: List<DepartmentTeamList>,
            emitter: ObservableEmitter<List<DepartmentTeamInfo>>
        ) {
            val list = ArrayList<DepartmentTeamInfo>()
            for (group in teams) {
                for (team in group.department_info) {
                    // Stamps each team with its group's initial and area, so every flat item
                    // carries the grouping data.
                    team.initial = group.initial
                    team.area = group.area
                }
                list.addAll(group.department_info)
            }
            emitter.onNext(list)
            emitter.onComplete()
        }

        private fun onTeamsLoaded(activity: SelectTeamOrUserActivity, teams: List<DepartmentTeamInfo>) {
            // The adapter is always replaced, even with an empty list. Visibility and decoration
            // data change only when the list is non-empty.
            activity.adapter?.setNewData(teams.toMutableList())
            if (!ListUtils.isEmpty(teams)) {
                activity.findViewById<RecyclerView>(R.id.lv_list).visibility = View.VISIBLE
                activity.divider?.setmDatas(teams)
            }
        }

        private fun logError(error: Throwable) {
            error.printStackTrace()
        }
    }

    inner class TeamAdapter(
        private val clickListener: (DepartmentTeamInfo) -> Unit
    ) : BaseQuickAdapter<DepartmentTeamInfo, BaseViewHolder>(R.layout.item_team_name) {

        override fun convert(helper: BaseViewHolder, item: DepartmentTeamInfo) {
            helper.setText(R.id.tv_team_name, item.name)
            helper.itemView.setOnClickListener { onItemClick(item, it) }

            // Read at bind time, so the highlight follows the activity's current selectedEntity.
            val selectedEntity = this@SelectTeamOrUserActivity.selectedEntity
            if (selectedEntity != null) {
                helper.setTextColor(
                    R.id.tv_team_name,
                    if (selectedEntity.select_type == 2 && selectedEntity.id == item.id)
                        ContextCompat.getColor(this@SelectTeamOrUserActivity, R.color.colorPrimary)
                    else
                        ContextCompat.getColor(this@SelectTeamOrUserActivity, R.color.color_text_normal)
                )
            }
        }

        private fun onItemClick(item: DepartmentTeamInfo, view: View) {
            this.clickListener.invoke(item)
        }
    }
}
