/*
 * Lets the user pick a department or user by showing a category grid fragment and swapping it for
 * a searchable list fragment while the keyword box has text. The department id from the launching
 * intent is handed to the grid fragment. The search list is added hidden during initView, so the
 * list fragment reference is set before any listener can run, and onSearchSubmitted depends on
 * that. Tabs decide whether a search asks loadUsers for departments or users, and changing tab
 * resets the list and clears the keyword.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import kotlinx.android.synthetic.main.activity_briefing_choose_department.*

class BriefingChooseDepartmentActivity : BaseKActivity() {
    // Set only by switchFragment; the call with false in initView adds it hidden, so later
    // non-null assertions on it hold.
    private var listFragment: SearchUserFragment? = null
    private var selectedDepartment: String? = null
    // Starts false, so a search made before any tab is selected passes false to loadUsers.
    private var departmentTab = false

    override fun getLayoutId(): Int = R.layout.activity_briefing_choose_department

    override fun getPageTitle(): String = "选择团队"

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_primary).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Throws if the intent is null; a missing extra leaves the field null, and the null is
        // forwarded to the grid fragment.
        selectedDepartment = intent!!.getStringExtra("selectedDepartment")
    }

    override fun initView() {
        super.initView()
        // setFragmentVisible later finds this fragment by the same container id to hide or show
        // its view.
        supportFragmentManager.beginTransaction().replace(R.id.tag_grid_list_category, ReportGridListCategoryFragment.newInstance(selectedDepartment)).commit()
        switchFragment(false)

        et_keyword.setSearchListener { onSearchSubmitted(it) }
        et_keyword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only toggles which fragment is shown; loading happens when the search is
                // submitted.
                setFragmentVisible(!TextUtils.isEmpty(s))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        tab_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every tab except the employee tab searches departments
                departmentTab = "员工" != tab?.text
                listFragment?.resetSearch()
                // Clearing the text fires onTextChanged with empty text, which hides the list and
                // brings the grid back.
                et_keyword.text?.clear()
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun onSearchSubmitted(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            setFragmentVisible(false)
        } else {
            setFragmentVisible(true)
            // Each submitted search passes 0 as the third argument to loadUsers.
            listFragment!!.loadUsers(departmentTab, keyword, 0)
        }
    }

    // Both branches add the fragment if it is absent, so the first call creates it, and with false
    // it is added and hidden in one transaction; commitAllowingStateLoss does not throw if the
    // activity state was already saved.
    private fun switchFragment(visible: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (visible) {
            if (listFragment == null) {
                listFragment = SearchUserFragment.newInstance()
                transaction.add(R.id.tag_user_list, listFragment!!)
            } else {
                transaction.show(listFragment!!)
            }
        } else {
            if (listFragment == null) {
                listFragment = SearchUserFragment.newInstance()
                transaction.add(R.id.tag_user_list, listFragment!!)
            }
            transaction.hide(listFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }

    // The grid is hidden through its root view's visibility, not a fragment transaction; the view
    // check skips this while the grid's view is not yet created.
    private fun setFragmentVisible(visible: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.tag_grid_list_category)
        if (visible) {
            if (fragment != null && fragment.view != null) {
                fragment.requireView().visibility = View.GONE
            }
            switchFragment(true)
        } else {
            if (fragment != null && fragment.view != null) {
                fragment.requireView().visibility = View.VISIBLE
            }
            switchFragment(false)
        }
    }

    companion object {
        /**
         * Builds the same intent as startForResult but leaves starting it to the caller.
         */
        fun createIntent(context: Context, selectedId: String?): Intent =
            Intent(context, BriefingChooseDepartmentActivity::class.java)
                .putExtra("selectedDepartment", selectedId)

        /**
         * BriefingReceiveActivity handles any OK result that has data by reading the search_text,
         * search_id and search_type extras.
         */
        fun startForResult(fromActivity: Activity, selectedId: String?) {
            val intent = Intent(fromActivity, BriefingChooseDepartmentActivity::class.java)
                .putExtra("selectedDepartment", selectedId)
            // The caller reads the chosen department in onActivityResult
            fromActivity.startActivityForResult(intent, 1111)
        }
    }
}
