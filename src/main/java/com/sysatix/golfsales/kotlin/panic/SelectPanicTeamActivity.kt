/*
 * Lets the user pick a team option and returns it to the calling activity as an OK result.
 * initViews sets up a MenuExpandableAdapter and requests the menus, and TeamLoadCallback passes
 * them to setMenus, which fills the groups and expands each one. Every group shows one child, a
 * GridView driven by MenuOptionAdapter, and a tap on an option runs the listener given in
 * initViews, which returns the option name and finishes. The title action instead opens
 * SearchPeopleActivity, and its OK result is forwarded as this activity's result.
 */
package com.sysatix.golfsales.kotlin.panic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.api.RequestCallback
import com.sysatix.golfsales.api.RequestHelper
import com.sysatix.golfsales.kotlin.bean.MenuItem
import com.sysatix.golfsales.kotlin.bean.MenuOption
import com.sysatix.golfsales.kotlin.bean.TeamList
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_panic_team.*

class SelectPanicTeamActivity : BaseActivity() {

    // Assigned in initViews before the menu request starts, and read by TeamLoadCallback when the
    // response arrives.
    private lateinit var mAdapter: MenuExpandableAdapter

    override fun getContentLayoutId(): Int = R.layout.activity_select_panic_team
    override fun getTitleResId(): Int = R.string.title_select_panic_team

    override fun initTitle(title: TextView?) {
        super.initTitle(title)

        ViewUtils.setRightText(title, "搜索姓名", R.mipmap.title_right_icon) { view ->
            val intent = Intent(this@SelectPanicTeamActivity, SearchPeopleActivity::class.java)
            startActivityForResult(intent, 17)
        }
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        // Option taps end the screen: the chosen option name goes back under result_extra_text
        // with RESULT_OK, and no uid is set on this path.
        mAdapter = MenuExpandableAdapter(this) { option ->
            val intent = Intent()
            intent.putExtra("result_extra_text", option.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        ex_list.setAdapter(mAdapter)
        // group headers stay expanded; clicks on them are consumed
        val listener = ExpandableListView.OnGroupClickListener { _, _, _, _ -> true }
        ex_list.setOnGroupClickListener(listener)

        val apiService = GolfApplication.getApiService()
        // The response is handled by TeamLoadCallback, which feeds the menus into mAdapter.
        RequestHelper.request(
            this@SelectPanicTeamActivity,
            apiService.getMenus(),
            TeamLoadCallback(this@SelectPanicTeamActivity)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from the search screen (request code 17) that carries extras is
        // forwarded: result_extra_uid and result_extra_text are copied into a new intent and this
        // screen finishes. Any other result keeps the picker open.
        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    val uid = extras.getString("result_extra_uid")
                    val text = extras.getString("result_extra_text")
                    val intent = Intent()
                    intent.putExtra("result_extra_uid", uid)
                    intent.putExtra("result_extra_text", text)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    // Feeds one group's options into the GridView. The listener is a var, and each click listener
    // reads it at click time, so a newly assigned listener also applies to views that are already
    // bound.
    class MenuOptionAdapter(
        private val mContext: Context,
        private val menus: List<MenuOption>,
        var listener: ((MenuOption) -> Unit)
    ) : BaseAdapter() {

        override fun getCount(): Int = menus.size

        /**
         * Reuses convertView when the grid recycles a cell and inflates layout_team_option only
         * when there is none.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var temp = convertView
            if (temp == null) {
                temp = LayoutInflater.from(mContext).inflate(R.layout.layout_team_option, parent, false)
            }

            val option = getItem(position)

            val tv_category = temp!!.findViewById<TextView>(R.id.tv_category)
            tv_category.text = option.name

            // A fresh click listener is set on each bind, replacing the one left on a recycled
            // view, so a tap reports the option at this position.
            temp.findViewById<TextView>(R.id.tv_category).setOnClickListener(OptionClickListener(this, option))

            return temp
        }

        override fun getItem(position: Int): MenuOption = menus.get(position)

        override fun getItemId(position: Int): Long = position.toLong()

        private class OptionClickListener(
            private val adapter: MenuOptionAdapter,
            private val option: MenuOption
        ) : View.OnClickListener {

            override fun onClick(view: View?) {
                adapter.listener.invoke(option)
            }

        }
    }

    class MenuExpandableAdapter(
        private val context: Context,
        private var listener: ((MenuOption) -> Unit)
    ) : BaseExpandableListAdapter() {

        /**
         * Holds the groups shown; setMenus replaces it as a whole.
         */
        private val list = ArrayList<MenuItem>()

        override fun hasStableIds(): Boolean = true

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

        override fun getGroupCount(): Int = list.size

        // every group has a single child holding a grid of all its options
        override fun getChildrenCount(groupPosition: Int): Int = 1

        override fun getGroup(groupPosition: Int): MenuItem = list.get(groupPosition)

        /**
         * Indexes the group's options by child position; the view for the single child does not
         * use this and instead shows the group's whole options list through getChildView.
         */
        override fun getChild(groupPosition: Int, childPosition: Int): MenuOption = list.get(groupPosition).options.get(childPosition)

        /**
         * Group and child ids are simply their positions.
         */
        override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

        override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var temp = convertView
            if (temp == null) {
                temp =
                    LayoutInflater.from(context).inflate(R.layout.layout_team, parent, false)
            }

            val menu = getGroup(groupPosition)

            val tv_text = temp!!.findViewById<TextView>(R.id.tv_text)
            tv_text.text = menu.area

            return temp
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var temp = convertView
            if (temp == null) {
                temp =
                    LayoutInflater.from(context).inflate(R.layout.layout_team_container, parent, false)
            }

            // A new MenuOptionAdapter over all of the group's options is set on each bind, so a
            // recycled container shows the current group's grid.
            val menu = getGroup(groupPosition)

            val lv_grid = temp!!.findViewById<GridView>(R.id.lv_grid)
            lv_grid.adapter =
                MenuOptionAdapter(context, menu.options, listener)

            return temp
        }

        /**
         * Order matters here: the list is replaced and observers are notified before the loop,
         * because the loop runs over the new group count. With three menus, groups 0, 1 and 2 are
         * expanded, and the group click listener set in initViews keeps them open.
         */
        fun setMenus(ex_list: ExpandableListView, menu: List<MenuItem>) {
            list.clear()
            list.addAll(menu)

            notifyDataSetChanged()

            for (i in 0 until groupCount) {
                ex_list.expandGroup(i)
            }

        }

    }

    // Casts the activity back to SelectPanicTeamActivity to reach its private adapter and list; a
    // null TeamList leaves the list empty.
    private class TeamLoadCallback(private val activity: Activity) : RequestCallback<TeamList?>() {

        override fun onSuccess(team: TeamList?) {
            if (team != null) {
                val owner = activity as SelectPanicTeamActivity
                owner.mAdapter.setMenus(owner.ex_list, team.menu)
            }

        }

    }

    companion object Statics
}
