/*
 * Shows mall performance as a set of tabs, with one MallPerformanceFragment for each entry of the
 * R.array.BookStatistics string array. For managers it also adds a right-hand link that opens the
 * team statistics screen. initView fills stringArray and fragments before it sets the adapter,
 * because the inner adapter reads both lists directly. Activity results are passed on to the
 * fragments whose statisticsKind matches the request code.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.screen.MallPerformanceFragment

import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils

import kotlinx.android.synthetic.main.act_base_view_pager.*

class MallStatisticsActivity : BaseKActivity() {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.act_base_view_pager
    }
    
    override fun getPageTitle() = "商城业绩"

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        // The team link appears only when the current user's is_manager value passes
        // CheckUtils.isTrue.
        if (CheckUtils.isTrue(UserManager.INSTANCE.user.is_manager)) {
            ViewUtils.setRightText(rightText, "团队业绩", R.color.white, R.mipmap.icon_top_menu) {
                MallTeamStatisticsActivity.start(this)
            }
        }
    }

    private lateinit var stringArray: Array<String>
    private val fragments = mutableListOf<MallPerformanceFragment>()

    override fun initView() {
        super.initView()
        stringArray = resources.getStringArray(R.array.BookStatistics)
        for (i in stringArray.indices) {
            fragments.add(MallPerformanceFragment.newInstance(i))
        }
        view_pager.adapter = MallStatisticsPagerAdapter(supportFragmentManager)
        // The offscreen limit equals the tab count, so every page stays alive once it has been
        // created.
        view_pager.offscreenPageLimit = stringArray.size
        view_tab_layout.setupWithViewPager(view_pager)
    }

    // This is an inner class so it can read the activity's fragments and stringArray. A null
    // fragmentManager throws at the !! check.
    private inner class MallStatisticsPagerAdapter(
        fragmentManager: FragmentManager?
    ) : FragmentPagerAdapter(fragmentManager!!) {

        override fun getCount() = fragments.size

        override fun getPageTitle(position: Int): CharSequence = stringArray[position]

        override fun getItem(position: Int): Fragment = fragments[position]

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments.forEach {
            // Only fragments whose statisticsKind equals requestCode receive the result.
            if (requestCode == it.statisticsKind) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
