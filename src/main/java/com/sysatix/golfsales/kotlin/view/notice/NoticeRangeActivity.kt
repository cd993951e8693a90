/*
 * Shows a picker for choosing who receives a notice, from a tree of first letters, departments and
 * people, and hands the chosen tree back through EventBus when Save is tapped. The tree comes from
 * the intent if the caller passes one, otherwise from the getReportDepart API request;
 * showReportDepart then fills the lists and the letter side bar. Three nested adapters each give
 * their groups a single child: InitialAdapter nests a DepartmentAdapter list per letter, and that
 * nests a PersonAdapter grid per department. All selection state lives in the isChecked flags of
 * the shared ReportDepart model objects, so every adapter reads and writes the same data.
 */
package com.sysatix.golfsales.kotlin.view.notice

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
import com.sysatix.golfsales.api.RequestCallback
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.kotlin.bean.RangePerson
import com.sysatix.golfsales.kotlin.bean.ReportDepart
import com.sysatix.golfsales.kotlin.bean.ReportDepartItem
import com.sysatix.golfsales.kotlin.bean.ReportDepartItems
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.view.view.jobplan.ReportKind
import com.sysatix.golfsales.widget.EmptyLayout
import com.sysatix.golfsales.widget.MyExpandListView
import com.sysatix.golfsales.widget.MyGridView
import com.sysatix.golfsales.widget.WaveSideBar
import kotlinx.android.synthetic.main.activity_rang.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择通知范围
 */
class NoticeRangeActivity : BaseActivity() {

    /**
     * Set only when the intent carries request_report_kind; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reportKind: ReportKind


    /**
     * Holds the whole tree; its nested isChecked flags are the selection itself. It stays null
     * until it is passed in or loaded.
     */
    private var reportDepart: ReportDepart? = null

    private var title = ""

    companion object {
        /**
         * A null depart makes the screen fetch the tree itself. The selection comes back through a
         * sticky EventBus post, not through the result of request 1100.
         */
        fun start(from: Activity, type: Int, depart: ReportDepart?, title: String) {
            val intent = Intent(from, NoticeRangeActivity::class.java)
            depart?.let { it1 -> intent.putExtra("request_report_data", it1) }
            intent.putExtra("request_report_kind", type)
            intent.putExtra("title", title)
            from.startActivityForResult(intent, 1100)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rang
    }

    override fun getTitleBarLayoutId(): Int {
        return R.string.titlebar_department
    }


    override fun initTitleBar(tvTitle: TextView?) {
        super.initTitleBar(tvTitle)
        ViewUtils.setTextButton(tvTitle, getString(R.string.save), -1, View.OnClickListener {
            // The selection is posted sticky so the receiver still gets it after this activity
            // finishes; if loading never succeeded nothing is posted.
            reportDepart?.let { EventBus.getDefault().postSticky(it) }
            this@NoticeRangeActivity.finish()
        })
    }

    private lateinit var rangeExAdapter: InitialAdapter

    override fun initView(view: View?) {
        super.initView(view)
        // 绑定数据
        rangeExAdapter = InitialAdapter(this, ex_list)
        // Returning true consumes the click, so the letter headers can never be collapsed and hide
        // their departments.
        ex_list.setOnGroupClickListener { _, _, _, _ ->
            true
        }
        ex_list.setGroupIndicator(null)
        ex_list.setAdapter(rangeExAdapter)
        // This depends on reportDepart and title having been set by readIntent already; otherwise
        // a passed-in tree is ignored and fetched again.
        loadReportDepart()
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title)
        }
    }

    private fun loadReportDepart() {
        // The request is sent only when no tree came with the intent, so a passed-in tree keeps
        // the check marks the caller set.
        if (reportDepart == null) {
            RequestHelper.request(this, GolfApplication.getApiService().getReportDepart(), object : RequestCallback<ReportDepart>() {

                override fun start() {
                }


                override fun onSuccess(response: RequestCallback.BaseResponse<ReportDepart>?) {
                    // A null response shows nothing and leaves the empty view as it is; a response
                    // with null data falls to the empty message in showReportDepart.
                    response?.let {
                        this@NoticeRangeActivity.reportDepart = it.data
                        this@NoticeRangeActivity.showReportDepart(reportDepart)
                    }

                }
            })
        } else {
            showReportDepart(reportDepart)
        }
    }


    override fun readIntent(intent: Intent?) {
        super.readIntent(intent)
        intent?.also {
            if (it.hasExtra("request_report_data"))
                // The extra is read with getSerializableExtra, so ReportDepart must be
                // Serializable.
                reportDepart = it.getSerializableExtra("request_report_data") as ReportDepart
            if (it.hasExtra("request_report_kind"))
                reportKind = ReportKind.getReportKind(it.getIntExtra("request_report_kind", 0))

            if (it.hasExtra("title"))
                title = it.getStringExtra("title")
        }
    }

    /**
     * Both the adapter and the side bar work from the same tree. The side bar's letters come from
     * initial_list, while scrolling searches items.
     */
    fun showReportDepart(reportDepart: ReportDepart?) {
        if (reportDepart != null) {
            rangeExAdapter.setItems(reportDepart.items)
            view_slide_bar.setIndexItems(reportDepart.initial_list)
            view_slide_bar.setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener {
                override fun onSelectIndexItem(index: String?) {
                    // 通过字母，在列表里面滚动到相应位置。
                    reportDepart.items.forEachIndexed { i, it ->
                        if (it.initial == index) {
                            // A linear scan picks the first group whose initial matches. With
                            // initials A, B, C and index "B", group 1 is selected; an unknown
                            // letter scrolls nothing.
                            ex_list.setSelectedGroup(i)
                            return
                        }
                    }
                }

            })
            empty_view.hide()
        } else {
            // Reached when the intent had no tree and the response data was null.
            empty_view.setEmpty("没有数据~")
        }
    }

    /**
     * Outer list with one group per first letter. Its only child hosts a nested expandable list of
     * every department under that letter.
     */
    class InitialAdapter(val context: Context,
                         private val exList: ExpandableListView,
                         val items: MutableList<ReportDepartItems> = mutableListOf())
        : BaseExpandableListAdapter() {

        val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun getChild(groupPosition: Int, childPosition: Int): ReportDepartItem {
            return items[groupPosition].items[childPosition]
        }

        override fun getGroup(groupPosition: Int): ReportDepartItems {
            return items[groupPosition]
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // One child per letter, because that child renders the entire department list for the
            // letter rather than one department.
            return 1
        }

        /**
         * Groups are expanded after notifyDataSetChanged so that groupCount already reflects the
         * new data. The false argument expands them without animation.
         */
        fun setItems(datas: List<ReportDepartItems>) {
            items.clear()
            items.addAll(datas)
            super.notifyDataSetChanged()

            (0 until groupCount).forEach {
                exList.expandGroup(it, false)
            }
        }


        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return true
        }


        override fun getGroupView(i: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null)
                view = mInflater.inflate(R.layout.item_initial_string, parent, false)
            val item = getGroup(i)
            view!!.findViewById<TextView>(R.id.tv_initial).text = item.initial
            return view
        }

        /**
         * A new DepartmentAdapter is built on every bind, even for a recycled view. Nothing is
         * lost, since check state is kept on the model rather than in the adapter.
         */
        override fun getChildView(i: Int, i1: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null)
                view = mInflater.inflate(R.layout.item_initial_ex, parent, false)
            val child = view!!.findViewById<MyExpandListView>(R.id.ex_initial_list)
            child.setOnGroupClickListener { _, _, _, _ ->
                true
            }
            val adapter = DepartmentAdapter(context, child)
            child.setAdapter(adapter)
            adapter.setItems(getGroup(i).items)
            return view
        }


        override fun getGroupCount(): Int {
            return items.size
        }

    }

    /**
     * One group per department with a select-all box. Its single child is a grid of that
     * department's people.
     */
    class DepartmentAdapter(val context: Context,
                            private val exList: ExpandableListView,
                            private val items: MutableList<ReportDepartItem> = mutableListOf())
        : BaseExpandableListAdapter() {

        val mInflater by lazy { LayoutInflater.from(context) }

        override fun getChild(groupPosition: Int, childPosition: Int): RangePerson {
            return items[groupPosition].user_info[childPosition]
        }

        override fun getGroup(groupPosition: Int): ReportDepartItem {
            return items[groupPosition]
        }

        fun setItems(datas: List<ReportDepartItem>) {
            items.clear()
            items.addAll(datas)
            super.notifyDataSetChanged()

            (0 until groupCount).forEach {
                exList.expandGroup(it, false)
            }
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // One child per department, because that child is the whole member grid.
            return 1
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        override fun hasStableIds(): Boolean {
            return true
        }


        // 部门标题，带全选框
        override fun getGroupView(i: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null)
                view = mInflater.inflate(R.layout.item_parent_report_range, parent, false)
            val item = getGroup(i)
            // The old listener is removed first. Otherwise setting isChecked on a recycled view
            // would fire the listener bound to another department and select or clear its members.
            view!!.findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener(null)
            view.findViewById<CheckBox>(R.id.v_check).isChecked = item.isChecked
            view.findViewById<TextView>(R.id.iv_group_indicator).text = item.department_name
            // Toggling the header overwrites every member's flag. notifyDataSetChanged then
            // rebuilds the grid so the person boxes show the change.
            view.findViewById<CheckBox>(R.id.v_check).setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                if (isChecked) {
                    this.selectAll(item)
                } else {
                    this.deselectAll(item)
                }
                this.notifyDataSetChanged()
            }
            // Tapping anywhere on the row toggles the box, which runs the listener above.
            view.setOnClickListener {
                it.findViewById<CheckBox>(R.id.v_check).toggle()
            }
            // 默认展开
            exList.expandGroup(i, false)
            return view
        }

        private fun selectAll(item: ReportDepartItem) {
            item.user_info.forEach {
                it.isChecked = true
            }
        }

        private fun deselectAll(item: ReportDepartItem) {
            item.user_info.forEach {
                it.isChecked = false
            }
        }

        /**
         * An empty user_info counts as all checked, so a department with no members shows its
         * header box as checked once rebound.
         */
        private fun isAllChecked(item: ReportDepartItem): Boolean {
            item.user_info.forEach {
                if (!it.isChecked) {
                    return false
                }
            }
            return true
        }


        // 部门成员网格
        override fun getChildView(i: Int, i1: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null)
                view = mInflater.inflate(R.layout.item_child_report_range, parent, false)
            val item = getGroup(i)
            val gridView = view!!.findViewById<MyGridView>(R.id.lv_grid)
            gridView.adapter = null
            // Recomputes the header after a person is toggled. With 3 members and 2 checked,
            // checking the third sets the department flag to true. Unchecking any member clears
            // it. The rebind in getGroupView sets the box with its listener removed, so this never
            // cascades into deselectAll.
            val adapter = PersonAdapter(context, item) {
                item.isChecked = this.isAllChecked(item)
                this.notifyDataSetChanged()
            }
            view.findViewById<MyGridView>(R.id.lv_grid).adapter = adapter
            return view
        }


    }

    /**
     * Grid of one checkbox per member of a single department. Each checkbox writes straight to
     * that person's isChecked flag.
     */
    class PersonAdapter(val mContext: Context,
                        private val mCategorys: ReportDepartItem,
                        private val fullListener: () -> Unit)
        : BaseAdapter() {

        val mInflater by lazy { LayoutInflater.from(mContext) }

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
            var view = convertView
            if (view == null)
                view = mInflater.inflate(R.layout.item_person_report_range, parent, false)
            val item = getItem(position)
            view!!.findViewById<CheckBox>(R.id.tv_category).text = item.name
            // This guards recycled cells in the same way as in getGroupView, so binding one person
            // never rewrites the previous person's flag.
            view.findViewById<CheckBox>(R.id.tv_category).setOnCheckedChangeListener(null)
            view.findViewById<CheckBox>(R.id.tv_category).isChecked = item.isChecked
            view.findViewById<CheckBox>(R.id.tv_category).setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                // Tells DepartmentAdapter to recompute the department's select-all state and
                // redraw.
                fullListener()
            }
            return view
        }

    }
}
