/*
 * Hosts attendance statistics as tabbed pages: a ViewPager2 holds one AttendanceStatisticsFragment
 * per entry of the AttendanceStatistics string array. TabLayoutMediator labels each tab from that
 * same array by position, so the array's order sets both tab titles and page indices. Swiping is
 * disabled, so pages change only when a tab is tapped.
 */
package com.sysatix.golfsales.feature.attendance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import kotlinx.android.synthetic.main.activity_attendance_statistics.*

/**
 * 考勤统计
 */
class AttendanceStatisticsActivity : BaseKActivity() {

    // Must be loaded before the adapter is attached, since getItemCount reads its size.
    private lateinit var tabTitles: Array<String>

    override fun getPageTitle(): String {
        return "考勤统计"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attendance_statistics
    }

    override fun initView() {
        super.initView()
        tabTitles = resources.getStringArray(R.array.AttendanceStatistics)
        view_pager.adapter = TabPagerAdapter(this)
        // Keeps one page on each side of the current one alive off screen.
        view_pager.offscreenPageLimit = 1
        view_pager.isUserInputEnabled = false

        TabLayoutMediator(view_tab_layout, view_pager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    private inner class TabPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        override fun createFragment(position: Int): Fragment {
            // Builds a new fragment for each position, one per tab title, in the same order as the
            // string array; its index tells the page which statistic it shows.
            return AttendanceStatisticsFragment.newInstance(position)
        }

        override fun getItemCount(): Int {
            return tabTitles.size
        }
    }
}
