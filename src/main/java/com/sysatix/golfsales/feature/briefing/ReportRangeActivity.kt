/*
 * Lets the user choose who receives a copy of a report, from a list grouped first by initial
 * letter, then by department, with each department's members shown in a grid of check boxes. The
 * caller passes earlier recipients and a kind value, and these set the check state once the
 * department tree has loaded. GroupAdapter shows the initials and builds a nested ChildAdapter for
 * each one's departments; each department row holds a PersonAdapter grid. All three adapters read
 * and write isChecked on the same model objects. On confirm, that state is read back into a
 * recipient body and returned with RESULT_OK.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.RangePerson
import com.sysatix.golfsales.model.ReportDepart
import com.sysatix.golfsales.model.ReportDepartItem
import com.sysatix.golfsales.model.ReportDepartItems
import com.sysatix.golfsales.model.response.GetReportsRecipientsResBody
import presenter.BasePresenter
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.EmptyLayout
import com.sysatix.golfsales.widget.MyExpandListView
import com.sysatix.golfsales.widget.MyGridView
import com.sysatix.golfsales.widget.WaveSideBar

/**
 * Title: 抄送范围
 *
 */
internal class ReportRangeActivity : BaseKActivity() {

    companion object {
        /**
         * The recipient body is added only when non-null, and the kind is always added; the result
         * arrives at the caller under request code 0x44C.
         */
        fun start(from: Activity, kind: Int, result: GetReportsRecipientsResBody?) {
            val it = Intent(from, ReportRangeActivity::class.java).apply {
                result?.let {
                    putExtra("request_report_data", it)
                }
                putExtra("request_report_kind", kind)
            }
            from.startActivityForResult(it, 0x44C)
        }
    }

    /**
     * Starts with empty lists so showDepartments and onConfirmClick can loop over them even when
     * no recipient body was passed in.
     */
    private var mReportRecipients = GetReportsRecipientsResBody(ArrayList(), ArrayList())

    /**
     * Set only from the intent's kind extra; onConfirmClick reads reportKind.value, so it must be
     * set before the user confirms.
     */
    lateinit var reportKind: ReportKind

    override fun handleIntent(data: Intent?) {
        super.handleIntent(data)
        data?.let {
            if (it.hasExtra("request_report_data")) {
                // If the caller passed no recipient body, mReportRecipients stays empty.
                this.mReportRecipients = it.getSerializableExtra("request_report_data") as GetReportsRecipientsResBody
            }
            if (it.hasExtra("request_report_kind")) {
                // The default 0 is never used here because hasExtra was checked first.
                this.reportKind = ReportKind.getReportKindByValue(it.getIntExtra("request_report_kind", 0))
            }

        }
    }

    override fun initRightText(tvRight: TextView) {
        super.initRightText(tvRight)
        ViewUtils.setRightText(tvRight, getString(R.string.range_confirm), R.color.white, -1) { onConfirmClick(it) }
    }

    override fun initView() {
        super.initView()
        // 初始化竖向列表
        val exRangeView = findViewById<ExpandableListView>(R.id.ex_list)
        // The adapter must exist before fetchReportRange, because showDepartments calls setData on
        // it.
        rangeExAdapter = GroupAdapter(this, exRangeView)
        // Returning true marks the click as handled, so tapping an initial header never collapses
        // it; setData and getGroupView keep groups expanded.
        exRangeView.setOnGroupClickListener { parent, v, groupPosition, id ->
            consumeGroupClick(parent, v, groupPosition, id)
        }
        exRangeView.setGroupIndicator(null)
        exRangeView.setAdapter(rangeExAdapter)
        fetchReportRange()
    }

    private fun consumeGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean = true

    // 获取抄送范围数据
    private fun fetchReportRange() {
        val apiCall = GolfApplication.getDataComponent().reportRange
        // A null body in onResult is passed on to showDepartments, which then shows the empty
        // message.
        requestWithCallback(apiCall, object : BasePresenter<ReportDepart>() {
            override fun onResult(anchor: ReportDepart?, msg: String) {
                showDepartments(anchor)
            }
        })
    }

    private lateinit var rangeExAdapter: GroupAdapter

    fun showDepartments(anchor: ReportDepart?) {
        // Writes isChecked onto the fetched model before it is shown. For example, if
        // recipient_departments holds department D1, then D1 and all its users are checked; for
        // another department with users U1 and U2 where only U2 is in recipient_uids, U1 is
        // unchecked and U2 is checked. A department not listed keeps the isChecked value the
        // response carried. A null anchor shows the empty message instead.
        anchor?.let { anchor ->
            // 初始化选中状态
            // recipient_departments选中的部门 recipient_uids 选中的人员
            val departIds = ArrayList<String?>()
            val personIds = ArrayList<String?>()
            for (rp in mReportRecipients.recipient_departments) {
                departIds.add(rp.id)
            }
            for (rp in mReportRecipients.recipient_uids) {
                personIds.add(rp.id)
            }
            for (item in anchor.items) {
                for (d in item.items) {
                    if (departIds.contains(d.department_id)) {
                        d.isChecked = true
                        // 选中部门级别后子成员全部选中的
                        for (p in d.user_info) {
                            p.isChecked = true
                        }
                        // Skips matching users one by one, because the whole department is already
                        // selected.
                        continue
                    }
                    // 只选择子人员
                    for (p in d.user_info) {
                        p.isChecked = personIds.contains(p.id)
                    }
                }
            }

            rangeExAdapter.setData(anchor.items)

            val waveSlideBar = findViewById<WaveSideBar>(R.id.view_slide_bar)
            // The side bar letters come from initial_list; choosing one scrolls to the first
            // initial group with that letter.
            waveSlideBar.setIndexItems(anchor.initial_list)
            waveSlideBar.setOnSelectIndexItemListener {
                scrollToInitial(anchor, it)
            }
            findViewById<EmptyLayout>(R.id.empty_view).hideLayout()
        } ?: findViewById<EmptyLayout>(R.id.empty_view).setEmpty("没有数据~")
    }

    /**
     * Linear scan that stops at the first match; a letter with no matching group leaves the list
     * where it is.
     */
    private fun scrollToInitial(anchor: ReportDepart, index: String) {
        for ((i, d) in anchor.items.withIndex()) {
            if (index == d.initial) {
                findViewById<ExpandableListView>(R.id.ex_list).setSelectedGroup(i)
                break
            }
        }
    }

    /**
     * Rebuilds both recipient lists from scratch out of the adapters' check state. A checked
     * department adds one RangePerson made from its id and name, and its members are not added one
     * by one. For an unchecked department, each checked member is added. For example, department A
     * checked with three members plus member X checked in unchecked department B gives one
     * department entry and one uid entry.
     */
    private fun onConfirmClick(view: View) {
        val intent = Intent()
        mReportRecipients.recipient_departments.clear()
        mReportRecipients.recipient_uids.clear()
        for (d in rangeExAdapter.items) {
            for (sd in d.items) {
                if (sd.isChecked) {
                    mReportRecipients.recipient_departments.add(
                        RangePerson(sd.department_id, true, sd.department_name, "")
                    )
                } else {
                    for (p in sd.user_info) {
                        if (p.isChecked) {
                            mReportRecipients.recipient_uids.add(p)
                        }
                    }
                }
            }
        }
        intent.putExtra("request_result", mReportRecipients)
        // The kind is returned so the caller can tell which recipient set this result belongs to.
        intent.putExtra("request_report_kind", reportKind.value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getPageTitle(): String = "抄送范围"

    override fun getLayoutId(): Int = R.layout.activity_report_range

    /**
     * Groups are the departments under one initial; each has exactly one child row, which holds
     * the grid of that department's members.
     */
    internal class ChildAdapter(
        val context: Context,
        private val exList: ExpandableListView,
        private val items: MutableList<ReportDepartItem> = ArrayList()
    ) : BaseExpandableListAdapter() {

        val mInflater by lazy { LayoutInflater.from(context) }

        override fun getChild(groupPosition: Int, childPosition: Int): RangePerson {
            return this.items[groupPosition].user_info[childPosition]
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val reuseView = convertView ?: mInflater.inflate(R.layout.item_report_range_child, parent, false)
            val group = getGroup(groupPosition)
            with(reuseView) {
                // Clears the grid's old adapter before a fresh PersonAdapter is attached for this
                // department on each bind.
                with(findViewById<MyGridView>(R.id.lv_grid)) {
                    this.adapter = null
                }
            }
            // After any member changes, the department's flag becomes true only when every member
            // is checked, and notifyDataSetChanged redraws its check box. With two members both
            // checked it is true; unchecking one makes it false.
            val adapter = PersonAdapter(context, group) {
                // 如果全部选择了，则选中分组
                group.isChecked = isAllChecked(group)
                notifyDataSetChanged()
            }
            reuseView.findViewById<MyGridView>(R.id.lv_grid).adapter = adapter
            return reuseView
        }

        /**
         * One child per department, because the whole member grid sits in a single row.
         */
        override fun getChildrenCount(groupPosition: Int): Int = 1

        override fun getGroup(groupPosition: Int): ReportDepartItem = this.items[groupPosition]

        override fun getGroupCount(): Int = this.items.size

        override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val reuseView = convertView ?: mInflater.inflate(R.layout.item_report_range_group, parent, false)
            val item = getGroup(groupPosition)
            with(reuseView) {
                // The listener is removed before isChecked is set, so binding does not fire
                // onGroupCheckChanged. Without this, redrawing after one member is unchecked would
                // clear every member of that department.
                findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener(null)
                findViewById<CheckBox>(R.id.v_check).isChecked = item.isChecked
                findViewById<TextView>(R.id.iv_group_indicator).text = item.department_name
                findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener { button, isChecked ->
                    onGroupCheckChanged(item, button, isChecked)
                }
                // Tapping anywhere on the row toggles the check box, which goes through
                // onGroupCheckChanged.
                setOnClickListener { toggleGroupCheck(reuseView, it) }
            }
            // Expands the group on every bind so the member grid stays visible.
            exList.expandGroup(groupPosition, false)
            return reuseView
        }

        /**
         * 判断分组所有成员是否全部选择了
         */
        private fun isAllChecked(item: ReportDepartItem): Boolean {
            // Returns true for a department with no users, since none finds nothing to reject.
            val result = item.user_info.none { it.isChecked.not() }
            return result
        }

        /**
         * Sets every member to the new state first, then the department flag, then redraws, so the
         * group box and the grid agree.
         */
        private fun onGroupCheckChanged(item: ReportDepartItem, button: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                checkAll(item)
            } else {
                uncheckAll(item)
            }
            item.isChecked = isChecked
            notifyDataSetChanged()
        }

        private fun checkAll(item: ReportDepartItem) {
            item.user_info.forEach { it.isChecked = true }
        }

        private fun uncheckAll(item: ReportDepartItem) {
            item.user_info.forEach { it.isChecked = false }
        }

        private fun toggleGroupCheck(parent: View, view: View) {
            parent.findViewById<CheckBox>(R.id.v_check).toggle()
        }

        /**
         * IDs are positions, so they stay stable only while the list is not reordered.
         */
        override fun hasStableIds(): Boolean = true

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

        /**
         * Copies references, not objects, so check changes made here reach the same
         * ReportDepartItem instances that GroupAdapter holds and onConfirmClick reads.
         */
        fun setData(list: List<ReportDepartItem>) {
            items.clear()
            items.addAll(list)
            super.notifyDataSetChanged()

            // notifyDataSetChanged后尝试重新展开分组
            for (groupPosition in 0 until groupCount) {
                exList.expandGroup(groupPosition, false)
            }
        }
    }

    /**
     * Top-level groups are initial letters; each has one child row holding a nested department
     * list.
     */
    internal class GroupAdapter(
        val context: Context,
        private val exList: ExpandableListView,
        val items: MutableList<ReportDepartItems> = ArrayList()
    ) : BaseExpandableListAdapter() {

        val mInflater by lazy { LayoutInflater.from(context) }

        override fun getChild(groupPosition: Int, childPosition: Int): ReportDepartItem {
            return items[groupPosition].items[childPosition]
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // Each bind creates a new ChildAdapter from the initial's departments, and the nested
            // list consumes group clicks so departments stay expanded.
            val reuseView = convertView ?: mInflater.inflate(R.layout.item_report_range_initial_child, parent, false)
            with(reuseView) {
                val exList = findViewById<MyExpandListView>(R.id.ex_initial_list)
                exList.setOnGroupClickListener { exList, view, groupPosition, id ->
                    onGroupClick(exList, view, groupPosition, id)
                }
                val adapter = ChildAdapter(this@GroupAdapter.context, exList)
                exList.setAdapter(adapter)
                adapter.setData(getGroup(groupPosition).items)
            }
            return reuseView
        }

        private fun onGroupClick(exList: ExpandableListView, view: View, groupPosition: Int, id: Long): Boolean = true

        override fun getChildrenCount(groupPosition: Int): Int = 1

        override fun getGroup(groupPosition: Int): ReportDepartItems = items[groupPosition]

        override fun getGroupCount(): Int = items.size

        override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val reuseView = convertView ?: mInflater.inflate(R.layout.item_report_range_initial_group, parent, false)
            val item = getGroup(groupPosition)
            // The initial group row only shows the letter; it has no check box.
            reuseView.findViewById<TextView>(R.id.tv_initial).text = item.initial
            return reuseView
        }

        override fun hasStableIds(): Boolean = true

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

        fun setData(list: List<ReportDepartItems>) {
            items.clear()
            items.addAll(list)
            super.notifyDataSetChanged()

            // notifyDataSetChanged后尝试重新展开分组
            for (groupPosition in 0 until groupCount) {
                exList.expandGroup(groupPosition, false)
            }
        }
    }

    /**
     * Grid of one department's members; check changes are written straight onto each RangePerson,
     * and fullListener lets ChildAdapter recompute the department flag.
     */
    internal class PersonAdapter(
        val mContext: Context,
        private val mCategorys: ReportDepartItem,
        private val fullListener: () -> Unit
    ) : BaseAdapter() {

        val mInflater by lazy { LayoutInflater.from(mContext) }

        override fun getItem(position: Int): RangePerson {
            return mCategorys.user_info[position]
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = mCategorys.user_info.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val reuseView = convertView ?: mInflater.inflate(R.layout.item_report_range_person, parent, false)
            val item = getItem(position)
            with(reuseView) {
                findViewById<CheckBox>(R.id.tv_category).text = item.name
                // The listener is cleared before isChecked is set, so a recycled cell being bound
                // does not write its old state onto a different person.
                findViewById<CheckBox>(R.id.tv_category).setOnCheckedChangeListener(null)
                findViewById<CheckBox>(R.id.tv_category).isChecked = item.isChecked
                findViewById<CheckBox>(R.id.tv_category).setOnCheckedChangeListener { button, isChecked ->
                    onPersonCheckChanged(item, button, isChecked)
                }
            }
            return reuseView
        }

        private fun onPersonCheckChanged(item: RangePerson, button: CompoundButton, isChecked: Boolean) {
            // The model is updated first, then fullListener refreshes the department, then the
            // grid is redrawn from the new state.
            item.isChecked = isChecked
            // 数据修改后尝试通知数据已修改
            fullListener()
            notifyDataSetChanged()
        }
    }
}
