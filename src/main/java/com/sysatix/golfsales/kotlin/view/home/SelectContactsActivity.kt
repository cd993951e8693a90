/*
 * Shows the device's contacts as expandable groups with a checkbox on each contact, and is opened
 * for a result through start. initContent asks for the contacts permission and passes the outcome
 * to PermissionCallback. loadContacts runs ReadContacts, ContactsFilter and ContactsMapper and
 * hands the groups to LoadContactsCallback, and showContacts builds the adapter from them. The
 * selectedContacts list is shared state: checkbox rows read it to draw themselves,
 * refreshSelection and clearSelection rewrite it, and each change runs the listener that updates
 * the selected-count label. saveContacts and fetchContactsWithDialog run separate chains through
 * SortContacts and FetchContacts.
 */
package com.sysatix.golfsales.kotlin.view.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.LoadingDialog
import com.sysatix.golfsales.kotlin.bean.ContactInfoWrap
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.view.base.BaseActivity
import com.sysatix.golfsales.view.module.ContactInfo
import kotlinx.android.synthetic.main.activity_select_contacts.*

class SelectContactsActivity : BaseActivity() {

    // Stays null until showContacts runs, and is replaced by a new adapter each time showContacts
    // runs.
    private var adapter: ContactsAdapter? = null
    // Lazy, so the dialog is created on the first fetchContactsWithDialog call and that same
    // instance is reused after that.
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
    }
    // The adapter checks membership with contains, so equality of ContactInfo decides which rows
    // are drawn as checked.
    private val selectedContacts = ArrayList<ContactInfo>()
    private var selectAll = false

    companion object Launcher {

        /**
         * The picked result comes back to mActivity's onActivityResult under mRequestCode.
         */
        fun start(mActivity: Activity, mRequestCode: Int) {
            val intent = Intent(mActivity, SelectContactsActivity::class.java)
            mActivity.startActivityForResult(intent, mRequestCode)
        }
    }

    override fun getTitleResId() = R.string.select_contacts

    override fun getLayoutResId() = R.layout.activity_select_contacts

    override fun initTitleRightView(view: TextView?) {
        super.initTitleRightView(view)
        // Turns the right title view into a "select all" text button, with clicks going to
        // TopRightClick, which is given both the activity and the view.
        ViewUtils.setTextButton(view, getString(R.string.click_select_all), -1, TopRightClick(this, view))
    }

    @SuppressLint("CheckResult")
    override fun initContent(view: View?) {
        super.initContent(view)
        // The permission request runs on every initContent, and PermissionCallback decides what
        // happens next; the returned handle is not kept, which is why CheckResult is suppressed.
        RxPermissions(this).c(Manifest.permission.READ_CONTACTS).c(PermissionCallback(this))

        tv_commit.setOnClickListener(CommitClick(this))
    }

    private fun saveContacts(contactsWrap: List<ContactInfoWrap>) {
        // The original contactsWrap is passed to SaveCallback along with the chain, so the
        // callback has the unsorted input as well as the sorted result.
        e.a.k_2.a(contactsWrap).a(e.a.a.b.b_2.a()).b(e.a.i.b_2.b()).c(SortContacts).h().a(SaveCallback(this, contactsWrap))
    }

    private fun fetchContactsWithDialog() {
        // The dialog is shown before the subscription starts; unlike the chain in saveContacts,
        // this one is registered with addSubscription.
        loadingDialog.show(supportFragmentManager, "")
        addSubscription(e.a.k_2.a(FetchContacts(this)).a(e.a.a.b.b_2.a()).b(e.a.i.b_2.b()).c(FetchContactsMapper(this)))
    }

    // Returns the live list, not a copy, so a caller that changes it also changes which rows the
    // adapter draws as checked.
    fun getSelectedContacts(): ArrayList<ContactInfo> {
        return selectedContacts
    }

    private fun loadContacts(context: Context) {
        // The empty view keeps showing loading until showContacts either hides it or sets the
        // empty message.
        view_empty.showLoading()
        view_slide_bar.setIndexItems()

        // Steps run in order: read, then filter, then map to groups, and the result goes to
        // LoadContactsCallback.
        val subscription = e.a.k_2.a(ReadContacts(context))
            .c(ContactsFilter)
            .c(ContactsMapper)
            .a(e.a.a.b.b_2.a())
            .b(e.a.i.b_2.b())
            .c(LoadContactsCallback(this))
        addSubscription(subscription)
    }

    // An inner class, so it reads and writes the activity's selectedContacts directly; listener
    // runs after every bulk selection change.
    inner class ContactsAdapter(private val context: Context, var listener: () -> Unit) : BaseExpandableListAdapter() {
        private val groups = ArrayList<ContactInfoWrap>()

        /**
         * Selects every child of every group; for example, groups of 3 and 2 contacts leave 5
         * entries. Clearing first keeps a repeated call from adding duplicates.
         */
        fun refreshSelection() {
            selectedContacts.clear()
            groups.forEach {
                getSelectedContacts().addAll(it.group_item)
            }

            // The listener updates the label first, then notifyDataSetChanged redraws rows against
            // the new selection.
            listener.invoke()
            notifyDataSetChanged()
        }

        fun clearSelection() {
            selectedContacts.clear()
            listener.invoke()
            notifyDataSetChanged()
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_contact_child, parent, false)
            }

            val contactInfo = getChild(groupPosition, childPosition)
            convertView!!.run {
                (findViewById<TextView>(R.id.tv_name)).text = contactInfo.name
                (findViewById<TextView>(R.id.tv_tel)).text = contactInfo.tel
                (findViewById<CheckBox>(R.id.v_check)).setOnCheckedChangeListener(null)
                (findViewById<CheckBox>(R.id.v_check)).isChecked = selectedContacts.contains(contactInfo)
                (findViewById<CheckBox>(R.id.v_check)).setOnCheckedChangeListener(ChildCheckChanged(this@ContactsAdapter, contactInfo))
                (setOnClickListener(ChildClick))
            }
            return convertView
        }

        override fun getGroup(groupPosition: Int) = groups[groupPosition]

        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun hasStableIds() = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_contact_group, parent, false)
            }
            val groupInfo = getGroup(groupPosition)
            (convertView!!.findViewById<TextView>(R.id.tv_group)).text = groupInfo.group_name
            (convertView.findViewById<TextView>(R.id.tv_group)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            return convertView
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getChild(groupPosition: Int, childPosition: Int): ContactInfo {
            return groups[groupPosition].group_item[childPosition]
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return groups[groupPosition].group_item.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getGroupCount(): Int {
            return groups.size
        }

        /**
         * Replaces all groups and then expands each one. groupCount is read after the replace, so
         * an empty list expands nothing.
         */
        fun setGroups(exList: ExpandableListView, menu: List<ContactInfoWrap>) {
            groups.clear()
            groups.addAll(menu)
            notifyDataSetChanged()
            val count = groupCount
            for (position in 0 until count) {
                exList.expandGroup(position)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showContacts(list: List<ContactInfoWrap>) {
         // Sets the label before the adapter exists; after that, the adapter's listener keeps it
         // current.
         tv_select_already.text = "已选择" + selectedContacts.size + "人"
        // selectedContacts is not cleared here, so equal contacts chosen earlier still show as
        // checked in the new adapter.
        adapter = ContactsAdapter(this) {
            tv_select_already.text = "已选择" + selectedContacts.size + "人"
        }
        lv_list.setAdapter(adapter)
        adapter!!.setGroups(lv_list, list)
        lv_list.setOnGroupClickListener(GroupClickListener)

        // With an empty list the adapter is still attached but has no groups, and the empty view
        // shows a message instead of being hidden.
        if (list.isEmpty()) {
            view_empty.setEmpty("本地联系人数据为空~")
            return
        }

        view_empty.hide()
    }
}
