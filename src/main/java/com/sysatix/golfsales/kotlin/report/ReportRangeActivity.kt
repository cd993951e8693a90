/*
 * Shows a picker of departments and their people, grouped under initial letters, where each person
 * or a whole department can be checked, and returns the checked data to the caller. The
 * ReportDepart comes either from the launching intent or from an API request, then flows into
 * DepartmentAdapter (one group per initial), whose single child nests an ItemAdapter (one group
 * per department), whose single child is a grid backed by PersonAdapter. Check state lives in the
 * isChecked flags of the bean objects, which all three adapters read and write. The same
 * reportDepart instance is sent back when the right title button is pressed. loadReport reuses
 * passed data only if setupIntent has filled reportDepart before setupView runs; otherwise it
 * fetches from the API.
 */
package com.sysatix.golfsales.kotlin.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.kotlin.bean.RangePerson
import com.sysatix.golfsales.kotlin.bean.ReportDepart
import com.sysatix.golfsales.kotlin.bean.ReportDepartItem
import com.sysatix.golfsales.kotlin.bean.ReportDepartItems
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.view.view.jobplan.ReportKind
import com.sysatix.golfsales.widget.MyExpandListView
import com.sysatix.golfsales.widget.MyGridView
import kotlinx.android.synthetic.main.kind_ly_rang.*

class ReportRangeActivity : BaseActivity() {

    // Null until set from the intent or by the API response; the instance returned on finish is
    // the one whose flags the adapters changed.
    private var reportDepart: ReportDepart? = null
    // When it stays empty the title from getTitleRes is kept.
    private var title = ""
    // Assigned only when the intent carries the kind extra; reading it before that throws.
    lateinit var reportKind: ReportKind
    private lateinit var rangeExAdapter: DepartmentAdapter

    companion object {
        /**
         * A null depart leaves the extra out, so the screen fetches its data from the API instead.
         */
        fun start(from: Activity, kind: Int, depart: ReportDepart?) {
            val it = Intent(from, ReportRangeActivity::class.java)
            if (depart != null) {
                it.putExtra("request_report_data", depart)
            }
            it.putExtra("request_report_kind", kind)
            // The caller receives the edited ReportDepart under the same extra key, with request
            // code 1100.
            from.startActivityForResult(it, 1100)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.kind_ly_rang
    }

    override fun getTitleRes(): Int {
        return R.string.title_activity_report_range
    }

    override fun setupView(rootView: View?) {
        super.setupView(rootView)
        // The adapter keeps a reference to ex_list so that setItems can expand every group after
        // loading.
        rangeExAdapter = DepartmentAdapter(this, ex_list)
        // Groups stay expanded: clicking a group header does not collapse it
        ex_list.setOnGroupClickListener { _, _, _, _ -> true }
        // No indicator is drawn, because groups can never be collapsed.
        ex_list.setGroupIndicator(null)
        ex_list.setAdapter(rangeExAdapter)
        loadReport()
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title)
        }
    }

    override fun setupTitleBar(tvRight: TextView?) {
        super.setupTitleBar(tvRight)
        ViewUtils.setupRightText(tvRight, getString(R.string.btn_already_finished), -1) {
            val data = Intent()
            // If no data was ever loaded, this puts a null extra.
            data.putExtra("request_report_data", reportDepart)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun loadReport() {
        val report = reportDepart
        if (report == null) {
            // The fetched result is stored in reportDepart so that finishing returns the same
            // objects the user checked.
            RequestHelper.request(this, GolfApplication.getApiService().reportDepart()) {
                reportDepart = it
                showReport(it)
            }
        } else {
            showReport(report)
        }
    }

    override fun setupIntent(it: Intent?) {
        super.setupIntent(it)
        it?.let {
            if (it.hasExtra("request_report_data")) {
                reportDepart = it.getSerializableExtra("request_report_data") as ReportDepart
            }
            if (it.hasExtra("request_report_kind")) {
                val kind = it.getIntExtra("request_report_kind", 0)
                // The 0 default is never used, because hasExtra is checked first.
                reportKind = ReportKind.getReportKind(kind)
            }
            if (it.hasExtra("title")) {
                // start never puts this extra, so the title stays empty when the screen is opened
                // through it.
                title = it.getStringExtra("title")
            }
        }
    }

    fun showReport(report: ReportDepart?) {
        if (report != null) {
            // A null report shows the empty view instead of clearing the list.
            rangeExAdapter.setItems(report.items)
            view_slide_bar.setIndexItems(report.initial_list)
            view_slide_bar.setOnSelectIndexItemListener { index ->
                val position = report.items.indexOfFirst { it.initial == index }
                if (position >= 0) {
                    ex_list.setSelectedGroup(position)
                }
            }
            empty_view.hideEmpty()
        } else {
            empty_view.setEmpty("没有数据~")
        }
    }

    // Outer list with one group per initial; each group has exactly one child view that holds
    // every department under that initial.
    class DepartmentAdapter(
        val context: Context,
        private val exList: ExpandableListView,
        val items: MutableList<ReportDepartItems> = mutableListOf()
    ) : BaseExpandableListAdapter() {

        val mInflater by lazy {
            LayoutInflater.from(context)
        }

        override fun getGroup(groupPosition: Int): ReportDepartItems {
            return items[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): ReportDepartItem {
            return getGroup(groupPosition).items[childPosition]
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            // Ids are plain positions, so they change whenever the item list changes.
            return childPosition.toLong()
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // convertView is reused when given; only the initial text is rebound.
            val view = convertView ?: mInflater.inflate(R.layout.item_initial, parent, false)
            val item = getGroup(groupPosition)

            view.findViewById<TextView>(R.id.tv_initial).text = item.initial

            return view
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // Always one child: the nested department list, not one row per department.
            return 1
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Replaces the contents of the adapter's own list and keeps the same element objects. It
         * then expands every group, because group clicks are swallowed and nothing else expands
         * them.
         */
        fun setItems(datas: MutableList<ReportDepartItems>) {
            items.clear()
            items.addAll(datas)
            notifyDataSetChanged()

            (0 until groupCount).forEach {
                exList.expandGroup(it, false)
            }
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_department, parent, false)
            val gpItem = getGroup(groupPosition)
            val ex_initial_list = view.findViewById<MyExpandListView>(R.id.ex_initial_list)
            // Department groups stay expanded as well
            ex_initial_list.setOnGroupClickListener { _, _, _, _ -> true }
            // A fresh ItemAdapter is built on every bind; checks survive rebinding only because
            // they are stored on the beans.
            val adapter = ItemAdapter(context, ex_initial_list)
            ex_initial_list.setAdapter(adapter)
            adapter.setItems(gpItem.items)
            return view
        }

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }

    // Nested list with one group per department, carrying a department check box; each group has a
    // single child, a grid of that department's people.
    class ItemAdapter(
        val context: Context,
        private val exList: ExpandableListView,
        private val items: MutableList<ReportDepartItem> = mutableListOf()
    ) : BaseExpandableListAdapter() {

        val mInflater by lazy {
            LayoutInflater.from(context)
        }

        override fun getGroup(groupPosition: Int): ReportDepartItem {
            return items[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): RangePerson {
            return getGroup(groupPosition).user_info[childPosition]
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_group_check, parent, false)
            val item = getGroup(groupPosition)
            // The listener is removed before setting isChecked, so that a recycled row's old
            // listener does not fire checkAll or uncheckAll on another department.
            view.findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener(null)
            view.findViewById<CheckBox>(R.id.v_check).isChecked = item.isChecked

            view.findViewById<TextView>(R.id.iv_group_indicator).text = item.department_name

            // Checking or unchecking a department sets every person in it to the same value, then
            // refreshes so the grid redraws with those values.
            view.findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    checkAll(item)
                } else {
                    uncheckAll(item)
                }

                item.isChecked = isChecked
                notifyDataSetChanged()
            }
            // A click on the whole row toggles the group's check box
            view.setOnClickListener {
                // performClick toggles the box and so runs the listener above.
                view.findViewById<CheckBox>(R.id.v_check).performClick()
            }

            // Expanding on every bind keeps each department's person grid visible, since the group
            // click listener blocks manual expansion.
            exList.expandGroup(groupPosition, false)
            return view
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_gridview, parent, false)
            val item = getGroup(groupPosition)
            // The old grid adapter is dropped before a new PersonAdapter is bound for this
            // department.
            view.findViewById<MyGridView>(R.id.lv_grid).adapter = null
            // After any person toggle, the department flag is recomputed. For example, with 3
            // people and 2 checked it is false; checking the third makes it true.
            val adapter = PersonAdapter(context, item) {
                val isAllChecked = isAllChecked(item)
                item.isChecked = isAllChecked

                notifyDataSetChanged()
            }
            view.findViewById<MyGridView>(R.id.lv_grid).adapter = adapter
            return view
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Same replace-and-expand behavior as DepartmentAdapter.setItems.
         */
        fun setItems(datas: MutableList<ReportDepartItem>) {
            items.clear()
            items.addAll(datas)
            notifyDataSetChanged()

            (0 until groupCount).forEach {
                exList.expandGroup(it, false)
            }
        }

        /**
         * Stops at the first unchecked person; a department with no people counts as all checked.
         */
        private fun isAllChecked(item: ReportDepartItem): Boolean {
            var isAllChecked = true
            for (checkedItem in item.user_info) {
                if (!checkedItem.isChecked) {
                    isAllChecked = false
                    break
                }
            }
            return isAllChecked
        }

        /**
         * Changes only the persons' flags; the caller sets the department flag and refreshes.
         */
        private fun checkAll(item: ReportDepartItem) {
            for (src in item.user_info) {
                src.isChecked = true
            }
        }

        private fun uncheckAll(item: ReportDepartItem) {
            for (src in item.user_info) {
                src.isChecked = false
            }
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }

    // Grid of person check boxes bound directly to RangePerson.isChecked; fullListener runs after
    // every change the user makes so that the owning department can update its own box.
    class PersonAdapter(
        val mContext: Context,
        private val mCategorys: ReportDepartItem,
        private val fullListener: () -> Unit
    ) : BaseAdapter() {

        override fun getItem(position: Int): RangePerson {
            return mCategorys.user_info[position]
        }

        val mInflater by lazy {
            LayoutInflater.from(mContext)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return mCategorys.user_info.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: mInflater.inflate(R.layout.item_mp_check, parent, false)
            val item = getItem(position)
            view.findViewById<CheckBox>(R.id.tv_category).text = item.name
            // Detached before isChecked is set, so that binding a recycled cell does not write one
            // person's state into another or trigger fullListener.
            view.findViewById<CheckBox>(R.id.tv_category).setOnCheckedChangeListener(null)
            view.findViewById<CheckBox>(R.id.tv_category).isChecked = item.isChecked
            view.findViewById<CheckBox>(R.id.tv_category)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    item.isChecked = isChecked
                    fullListener()
                }
            return view
        }
    }
}
