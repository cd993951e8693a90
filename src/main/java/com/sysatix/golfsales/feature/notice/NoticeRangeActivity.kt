/*
 * Lets the user pick people grouped by department, with departments grouped under initials, and
 * returns the picked set to the caller as a ReportDepart. A tree passed in the intent is reused;
 * otherwise one is fetched, then shown through three nested adapters: InitialGroupAdapter for
 * initials, DepartmentGroupAdapter for departments, and PersonGridAdapter for people. Checked
 * state is stored on the model objects (RangePerson.isChecked, ReportDepartItem.isChecked), which
 * all three adapters share. Confirming sends back the same tree, carrying those flags. loadDepart
 * and the title check in onContentReady only see the intent extras if handleIntent has already
 * run.
 */
package com.sysatix.golfsales.feature.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.briefing.ReportKind
import com.sysatix.golfsales.model.RangePerson
import com.sysatix.golfsales.model.ReportDepart
import com.sysatix.golfsales.model.ReportDepartItem
import com.sysatix.golfsales.model.ReportDepartItems
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.widget.MyExpandListView
import com.sysatix.golfsales.widget.MyGridView
import api.DownloadHelper
import api.BasePresenter
import kotlinx.android.synthetic.main.alty_notice_range.*

class NoticeRangeActivity : BaseActivity() {

    // Set only in handleIntent when request_report_kind is present; the confirm action reads it,
    // so an intent without that extra makes confirming throw. start always puts it.
    lateinit var reportKind: ReportKind
    // Null means nothing was passed in, so loadDepart fetches. The same object is returned on
    // confirm, with its items replaced by the adapter's list.
    private var reportDepart: ReportDepart? = null
    private var title = ""

    private lateinit var rangeExAdapter: InitialGroupAdapter

    override fun onContentReady(content: View?) {
        super.onContentReady(content)
        rangeExAdapter = InitialGroupAdapter(this, ex_list)
        // Returning true consumes group clicks, so initial headers can never be collapsed.
        ex_list.setOnGroupClickListener { _, _, _, _ -> true }
        ex_list.setGroupIndicator(null)
        ex_list.setAdapter(rangeExAdapter)

        loadDepart()
        if (!title.isEmpty()) {
            showTitle(title)
        }
    }

    private fun loadDepart() {
        if (reportDepart == null) {
            // Fetched only when no tree came with the intent; reopening with a returned tree keeps
            // the earlier checks.
            DownloadHelper.request(this,
                GolfApplication.getDataComponent().getReportDepart(),
                object : BasePresenter<ReportDepart>() {
                    override fun onResult(result: ReportDepart?, err: String?) {
                        // err is not read; a null result is stored and falls into the empty branch
                        // of showDepart.
                        reportDepart = result
                        showDepart(result)
                    }
                })
        } else {
            showDepart(reportDepart)
        }
    }

    fun showDepart(depart: ReportDepart?) {

        if (depart != null) {
            rangeExAdapter.replaceGroups(depart.items)
            view_slide_bar.setIndexItems(depart.initial_list)
            // Scans groups in order and selects the first whose initial equals the tapped index,
            // e.g. initials A, B, D and a tap on D selects group 2. A tapped index with no
            // matching group does nothing.
            view_slide_bar.setOnSelectIndexItemListener { index ->
                depart.items.forEachIndexed { i, data ->
                    if (index == data.initial) {
                        ex_list.setSelectedGroup(i)
                        // Leaves the lambda so only the first matching group is selected.
                        return@setOnSelectIndexItemListener
                    }
                }
            }

            empty_view.hideLayout()
        } else {
            empty_view.setEmpty("没有数据~")
        }

    }

    override fun initMenuAction(tvHeaderRight: TextView?) {
        super.initMenuAction(tvHeaderRight)

        ViewUtils.setRightText(tvHeaderRight, getString(R.string.string_confirm), -1) {
            // Does nothing until a tree exists, so confirming before the fetch returns (or after
            // it fails) keeps the screen open.
            reportDepart?.apply {
                val data = Intent()
                // The adapter list holds the same ReportDepartItems references added from
                // depart.items, so the person flags toggled in the grids are already in the tree
                // sent back.
                items = rangeExAdapter.items
                data.putExtra("request_result", this)
                data.putExtra("request_report_kind", reportKind.value)
                // The caller gets the edited tree under request_result and the kind echoed back
                // under request_report_kind.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }


    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)

        intent?.apply {

            if (hasExtra("request_report_data")) {
                // The cast needs the extra to be a ReportDepart; its stored check flags are shown
                // as the starting selection.
                reportDepart = getSerializableExtra("request_report_data") as ReportDepart
            }

            if (hasExtra("request_report_kind")) {
                reportKind = ReportKind.getReportKindByValue(getIntExtra("request_report_kind", 0))
            }

            if (hasExtra("title")) {
                title = getStringExtra("title")!!
            }
        }
    }

    override fun getLayoutId() = R.layout.alty_notice_range

    override fun getTitleResId() = R.string.string_select_department_2

    override fun initImmersionBar() {

        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.colorPrimaryDark).init()

    }


    // Top level: one group per initial letter, each with exactly one child row that hosts a nested
    // expandable list of departments.
    class InitialGroupAdapter constructor(
        val context: Context,
        private val exList: ExpandableListView,
        val items: MutableList<ReportDepartItems> = mutableListOf()
    ) : BaseExpandableListAdapter() {

        private val mInflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }


        override fun getGroup(groupPosition: Int): ReportDepartItems {
            return items[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): ReportDepartItem {
            return items[groupPosition].items[childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // A new DepartmentGroupAdapter is built on every bind, even for recycled views, so
            // nested rows are always redrawn from the model flags.
            val view = convertView ?: mInflater.inflate(R.layout.item_initial_ex, parent, false)

            val childList = view.findViewById<MyExpandListView>(R.id.ex_initial_list)
            // Consumes clicks on department headers so they cannot collapse; the header's own
            // click listener toggles its checkbox instead.
            childList.setOnGroupClickListener { _, _, _, _ -> true }
            val adapter = DepartmentGroupAdapter(context, childList)
            childList.setAdapter(adapter)
            adapter.replaceDepartments(getGroup(groupPosition).items)

            return view
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // Fixed at one: the single child is the whole nested department list.
            return 1
        }

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_initial_string, parent, false)
            val group = getGroup(groupPosition)
            view.findViewById<TextView>(R.id.tv_initial).text = group.initial
            return view
        }

        // 添加数据并刷新列表、全部展开
        fun replaceGroups(datas: List<ReportDepartItems>) {
            items.clear()
            items.addAll(datas)

            // Notify first so groupCount reflects the new data before groups are expanded.
            super.notifyDataSetChanged()

            // Expands every initial without animation, since group clicks are blocked and the user
            // cannot open them.
            repeat(groupCount) {
                exList.expandGroup(it, false)
            }
        }
    }

    // Middle level: one group per department, showing a header checkbox, with one child row
    // holding the person grid.
    class DepartmentGroupAdapter constructor(
        val context: Context,
        private val exList: ExpandableListView,
        private val items: MutableList<ReportDepartItem> = mutableListOf()
    ) : BaseExpandableListAdapter() {

        private val mInflater: LayoutInflater by lazy {
            LayoutInflater.from(context)
        }

        /**
         * True only when no person is unchecked, so a department with no people counts as fully
         * checked. Three people with one unchecked gives false.
         */
        private fun isAllChecked(department: ReportDepartItem): Boolean {
            department.user_info.forEach {
                if (!it.isChecked) {
                    return false
                }
            }

            return true
        }

        private fun checkAll(department: ReportDepartItem) {
            department.user_info.forEach {
                it.isChecked = true
            }
        }

        private fun uncheckAll(department: ReportDepartItem) {
            department.user_info.forEach {
                it.isChecked = false
            }
        }


        override fun getGroup(groupPosition: Int): ReportDepartItem {
            return items[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): RangePerson {
            return items[groupPosition].user_info[childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_grid_report_range, parent, false)

            val department = getGroup(groupPosition)


            val personsGrid = view.findViewById<MyGridView>(R.id.lv_grid)
            // Detaches the grid's previous adapter, which a recycled view may still carry, before
            // a fresh one bound to this department is set.
            personsGrid.adapter = null
            // After any single person toggles, the department flag is recomputed: checking the
            // last of three unchecked people turns it true, and unchecking any turns it false.
            // Notifying then redraws the header checkbox.
            val adapter = PersonGridAdapter(context, department) {
                department.isChecked = isAllChecked(department)
                notifyDataSetChanged()
            }
            personsGrid.adapter = adapter


            return view
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        /**
         * Fixed at one: the single child is the grid of all people in the department.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_group_report_range, parent, false)
            val department = getGroup(groupPosition)

            val checkBox = view.findViewById<CheckBox>(R.id.v_check)
            // Clears the recycled listener so assigning the stored state below does not run
            // checkAll or uncheckAll for this or a previous department.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = department.isChecked
            view.findViewById<TextView>(R.id.iv_group_indicator).text = department.department_name
            // A header toggle sets every person to the same value, then notifies so the child
            // grids rebind with the new flags.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    checkAll(department)
                } else {
                    uncheckAll(department)
                }
                department.isChecked = isChecked
                notifyDataSetChanged()
            }

            // Tapping anywhere on the row toggles the checkbox, which fires the listener above.
            view.setOnClickListener { checkBox.toggle() }


            // Re-expands the group each time its header is drawn, keeping every department open.
            exList.expandGroup(groupPosition, false)

            return view
        }

        // 添加数据并刷新列表、全部展开
        fun replaceDepartments(datas: List<ReportDepartItem>) {
            items.clear()
            items.addAll(datas)

            super.notifyDataSetChanged()

            repeat(groupCount) {
                exList.expandGroup(it, false)
            }
        }
    }

    // Bottom level: one checkbox per person of one department. fullListener is called after each
    // toggle so the parent can update the department flag.
    class PersonGridAdapter constructor(
        val mContext: Context,
        private val mCategorys: ReportDepartItem,
        private val fullListener: () -> Unit
    ) : BaseAdapter() {

        private val mInflater: LayoutInflater by lazy {
            LayoutInflater.from(mContext)
        }


        override fun getCount(): Int {
            return mCategorys.user_info.size
        }


        override fun getItem(position: Int): RangePerson {
            return mCategorys.user_info[position]
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = convertView ?: mInflater.inflate(R.layout.item_person_report_range, parent, false)

            val person = getItem(position)
            item.findViewById<CheckBox>(R.id.tv_category).text = person.name

            item.findViewById<CheckBox>(R.id.tv_category)
                .setOnCheckedChangeListener(null) // 先移除监听，避免设置选中状态时触发回调
            // Shows the stored flag for this person.
            item.findViewById<CheckBox>(R.id.tv_category).isChecked = person.isChecked

            item.findViewById<CheckBox>(R.id.tv_category)
                .setOnCheckedChangeListener { _, isChecked ->
                    person.isChecked = isChecked
                    // Runs the parent's recompute and refresh before this grid refreshes itself.
                    fullListener.invoke()
                    notifyDataSetChanged()
                }

            return item
        }
    }

    companion object {
        /**
         * kind and title are always sent. departArg is only added when non-null; otherwise the
         * screen fetches the tree itself.
         */
        fun start(from: Activity, kind: Int, departArg: ReportDepart?, title: String) {
            val intent = Intent(from, NoticeRangeActivity::class.java)

            departArg?.apply {
                intent.putExtra("request_report_data", departArg)
            }

            intent.putExtra("request_report_kind", kind)
            intent.putExtra("title", title)
            // The caller's onActivityResult sees request code 1100 with RESULT_OK when the user
            // confirms.
            from.startActivityForResult(intent, 1100)
        }
    }

}
