/*
 * A selection screen returns either a fixed team choice, a choice picked through a search screen,
 * or one or more departments loaded from the server. A caller opens it for a result through start,
 * which passes the earlier selection and a partner flag. handleIntent reads these, initView builds
 * the options and the list, and initData fetches the departments. Each completed choice finishes
 * with RESULT_OK and a SelectTeamUserEntity under "extra_team_or_user", where select_type 0, 1 and
 * 2 mark the default team, the partner option and the department list. Department choices live in
 * the adapter's selectedItems, which row taps and the select-all checkbox both edit.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presenter.BasePresenter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.DepartmentTeamEntity
import com.sysatix.golfsales.model.DepartmentTeamInfo
import com.sysatix.golfsales.model.DepartmentTeamList
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.widget.round.RoundLinearLayout
import com.ralvatia.slider.SliderIndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import app.helper.SuspensionDecorationFactory
import app.helper.logString
import app.helper.setVisible
import io.reactivex.Observable
import api.SchedulerUtils

/**
 * 选择成员
 */
class PanicSelectTeamOrUserActivity : BaseKActivity() {

    /**
     * Earlier selection from the caller; its select_type picks which option is highlighted, and
     * for type 2 its id lists the departments that start checked.
     */
    private var selectedState: SelectTeamUserEntity? = null
    private lateinit var mAdapter: DepartmentTeamAdapter
    private var itemDecoration: SuspensionDecoration? = null
    /**
     * Hides the partner row when false and is passed on to the search screen.
     */
    private var needPartner: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_panic_select_team_or_user

    override fun getPageTitle(): String = "选择团队"

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The cast is to a nullable type, so a missing extra leaves null instead of throwing.
        selectedState = intent?.getSerializableExtra("extra_team_state") as SelectTeamUserEntity?
        needPartner = intent?.getBooleanExtra("extra_team_need_partner", true) ?: true
    }

    override fun initView() {
        super.initView()

        // Reads selectedState, so the earlier choice is highlighted only if handleIntent has
        // already stored it.
        refreshTeamOptions()

        findViewById<RoundLinearLayout>(R.id.ll_search).setOnClickListener {
            SearchWorkmateActivity.start(this, needPartner)
        }

        val partnerOption = findViewById<RelativeLayout>(R.id.v_team_partner)
        partnerOption.visibility = if (needPartner) View.VISIBLE else View.GONE

        findViewById<RelativeLayout>(R.id.v_team_default).setOnClickListener {
            finishWithEntity(SelectTeamUserEntity(select_type = 0))
        }

        partnerOption.setOnClickListener {
            finishWithEntity(SelectTeamUserEntity(select_type = 1))
        }

        // Only a department selection pre-checks rows; for example, an earlier select_type of 1
        // yields an empty string, so every row starts unchecked.
        val selectedDepartmentIds = selectedState
            ?.takeIf { it.select_type == 2 }
            ?.id
            .orEmpty()

        mAdapter = DepartmentTeamAdapter(selectedDepartmentIds)
        // Draws a floating 45dp section header over the list; it gets its data later, in
        // showDepartments.
        itemDecoration = SuspensionDecorationFactory.createSuspensionDecoration(
            context = this,
            headHeightDp = 45f,
            headBgColorId = R.color.color_section_bg
        )

        findViewById<RecyclerView>(R.id.lv_list).apply {
            layoutManager = LinearLayoutManager(this@PanicSelectTeamOrUserActivity)
            addItemDecoration(itemDecoration!!)
            adapter = mAdapter
        }

        // The checkbox is flipped by hand and its new state applied to every row; the default and
        // partner highlight is cleared because a department choice replaces it.
        findViewById<RelativeLayout>(R.id.rl_selected_all).setOnClickListener {
            resetTeamTextColors()
            val checkbox = findViewById<CheckBox>(R.id.cb_selected_all)
            checkbox.isChecked = !checkbox.isChecked
            mAdapter.setAllSelected(checkbox.isChecked)
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val selectedIds = mAdapter.getSelectedIdsString()
            // An empty string means no row is selected; the screen only logs and stays open.
            if (TextUtils.isEmpty(selectedIds)) {
                "请选择部门".logString()
                return@setOnClickListener
            }
            val result = SelectTeamUserEntity(
                select_type = 2,
                id = selectedIds,
                name = mAdapter.getSelectedNamesString()
            )
            val intent = Intent().apply {
                putExtra("extra_team_or_user", result)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        requestWithCallback(golfApi.getDepartmentTeam("F"), object : BasePresenter<DepartmentTeamEntity>() {
            override fun onResult(result: DepartmentTeamEntity?, msg: String) {
                result?.let { showDepartments(it.items) }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 274 with RESULT_OK forwards the returned extra unchanged as this screen's
        // own result; other codes, or a cancelled result, leave the screen open.
        if (requestCode == 274 && resultCode == Activity.RESULT_OK && data != null) {
            val result = Intent().apply {
                putExtra(
                    "extra_team_or_user",
                    data.getSerializableExtra("extra_team_or_user")
                )
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    private fun refreshTeamOptions() {
        val activeColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val normalColor = ContextCompat.getColor(this, R.color.color_text_normal)
        findViewById<TextView>(R.id.tv_default_team).setTextColor(normalColor)
        findViewById<TextView>(R.id.tv_partner).setTextColor(normalColor)

        // A null state or select_type 2 leaves both labels in the normal colour.
        when (selectedState?.select_type) {
            0 -> findViewById<TextView>(R.id.tv_default_team).setTextColor(activeColor)
            1 -> findViewById<TextView>(R.id.tv_partner).setTextColor(activeColor)
        }

        // The default-team row appears only when the current user is a manager.
        findViewById<RelativeLayout>(R.id.v_team_default).visibility =
            if (CheckUtils.isTrue(UserManager.INSTANCE.user.is_manager)) View.VISIBLE else View.GONE
    }

    private fun showDepartments(departments: List<DepartmentTeamList>) {
        // Everything is hidden first and shown again only once a non-empty flattened list arrives,
        // so an empty response leaves the section hidden.
        findViewById<LinearLayout>(R.id.ll_select_department).visibility = View.GONE
        findViewById<RecyclerView>(R.id.lv_list).visibility = View.GONE
        findViewById<SliderIndexBar>(R.id.v_slider).visibility = View.GONE

        if (!ListUtils.isEmpty(departments)) {
            // Flatten the grouped departments, copying each group's index letter and area onto its teams
            val disposable = Observable.create<MutableList<DepartmentTeamInfo>> { emitter ->
                val teams = ArrayList<DepartmentTeamInfo>()
                for (group in departments) {
                    for (info in group.department_info) {
                        info.initial = group.initial
                        info.area = group.area
                    }
                    teams.addAll(group.department_info)
                }
                emitter.onNext(teams)
                emitter.onComplete()
            }.compose(SchedulerUtils.schedulerTransformer())
                .subscribe({ teams ->
                    mAdapter.setList(teams)

                    if (!ListUtils.isEmpty(teams)) {
                        findViewById<LinearLayout>(R.id.ll_select_department).setVisible(true)
                        findViewById<RecyclerView>(R.id.lv_list).visibility = View.VISIBLE
                        findViewById<SliderIndexBar>(R.id.v_slider).visibility = View.VISIBLE

                        // The index bar and the header decoration each get their own copy of the
                        // list, and both group rows by the initial set above.
                        val indexBar = findViewById<SliderIndexBar>(R.id.v_slider)
                            .bindRecyclerView(findViewById(R.id.lv_list))
                        indexBar.setData(teams.toList())
                        itemDecoration?.setmDatas(teams.toList())
                    }
                }, { it.printStackTrace() })
            // Registered with addDisposable so the subscription is kept with the activity's other
            // disposables.
            addDisposable(disposable)
        }
    }

    private fun finishWithEntity(entity: SelectTeamUserEntity) {
        val result = Intent().apply {
            putExtra("extra_team_or_user", entity)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Only updates the checkbox display; selection itself lives in the adapter.
     */
    private fun setSelectAll(selected: Boolean) {
        findViewById<CheckBox>(R.id.cb_selected_all).isChecked = selected
    }

    private fun resetTeamTextColors() {
        findViewById<TextView>(R.id.tv_default_team)
            .setTextColor(ContextCompat.getColor(this, R.color.color_text_normal))
        findViewById<TextView>(R.id.tv_partner)
            .setTextColor(ContextCompat.getColor(this, R.color.color_text_normal))
    }

    companion object {
        /**
         * Default request code is 273; entity may be null when there is no earlier selection.
         */
        fun start(
            from: Activity,
            requestCode: Int = 273,
            entity: SelectTeamUserEntity? = null,
            needPartner: Boolean = true
        ) {
            from.startActivityForResult(
                Intent(
                    from,
                    PanicSelectTeamOrUserActivity::class.java
                ).apply {
                    putExtra("extra_team_state", entity)
                    putExtra("extra_team_need_partner", needPartner)
                },
                requestCode
            )
        }
    }

    /**
     * selectedIds is fixed at construction and is applied each time setList runs.
     */
    inner class DepartmentTeamAdapter(
        private val selectedIds: String
    ) : BaseTypedAdapter<DepartmentTeamInfo>(R.layout.item_department_team_check) {

        private val selectedItems = arrayListOf<DepartmentTeamInfo>()

        override fun setList(list: Collection<DepartmentTeamInfo>?) {
            super.setList(list)
            // Matching is by id membership; for example "3,7" checks the rows with id 3 and 7, and
            // select-all is ticked only if those are all the rows.
            if (!TextUtils.isEmpty(selectedIds)) {
                val ids = ListUtils.split(selectedIds, ",")
                for (item in data) {
                    if (ids.contains(item.id)) {
                        selectedItems.add(item)
                    }
                }
                setSelectAll(ListUtils.size(selectedItems) == ListUtils.size(data))
            }
        }

        override fun convert(holder: BaseViewHolder, item: DepartmentTeamInfo) {
            holder.setText(R.id.tv_content, item.name)
            // A tap toggles the item in selectedItems, and contains and remove depend on how
            // DepartmentTeamInfo defines equality.
            holder.itemView.setOnClickListener {
                resetTeamTextColors()
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                } else {
                    selectedItems.add(item)
                }
                // Keeps the select-all checkbox in step: ticked exactly when the selected count
                // equals the row count.
                setSelectAll(ListUtils.size(selectedItems) == ListUtils.size(data))
                // Rebinds only this row so its iv_selected icon shows the new state.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_selected)
                .isSelected = selectedItems.contains(item)
        }

        /**
         * Joins ids with commas in the order they were selected, not list order; tapping id 7 then
         * id 3 gives "7,3", and no selection gives an empty string.
         */
        fun getSelectedIdsString(): String {
            val builder = StringBuilder()
            val lastIndex = ListUtils.size(selectedItems) - 1
            selectedItems.forEachIndexed { index, item ->
                builder.append(item.id)
                if (index != lastIndex) {
                    builder.append(",")
                }
            }
            return builder.toString()
        }

        /**
         * Uses the same order as getSelectedIdsString, so names and ids line up by position in the
         * result.
         */
        fun getSelectedNamesString(): String {
            val builder = StringBuilder()
            val lastIndex = ListUtils.size(selectedItems) - 1
            selectedItems.forEachIndexed { index, item ->
                builder.append(item.name)
                if (index != lastIndex) {
                    builder.append(",")
                }
            }
            return builder.toString()
        }

        /**
         * Replaces the whole selection with either every row or none, then rebinds all rows to
         * refresh their icons.
         */
        fun setAllSelected(selected: Boolean) {
            selectedItems.clear()
            if (selected) {
                selectedItems.addAll(data)
            }
            notifyDataSetChanged()
        }
    }
}
