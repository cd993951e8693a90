/*
 * Shows booking team performance as tabs over a ViewPager. The titles come from the BookStatistics
 * string array, and one BookStatisticsFragment is created per title with its index. The pager
 * adapter serves those prebuilt fragments, and the tab layout takes its tabs from the pager.
 * TeamLauncher opens the screen from an Activity.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.screen.BookStatisticsFragment
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import kotlinx.android.synthetic.main.activity_commission_team.*

class BookingTeamCommissionActivity : BaseKActivity() {
    override fun getPageTitle() = "订场-团队业绩"
    override fun getLayoutId() = R.layout.activity_commission_team
    private lateinit var mTitle: Array<String>
    // Filled in title order, so each fragment's position matches its tab title.
    private val fragments: MutableList<BookStatisticsFragment> = mutableListOf()

    private var pagerAdapter: TabPagerAdapter? = null

    override fun initView() {
        super.initView()
        // Clears any tabs from the layout before setupWithViewPager rebuilds them from the pager
        // titles.
        view_tab_layout.removeAllTabs()
        mTitle = resources.getStringArray(R.array.BookStatistics)
        for (i in mTitle.indices) {
            fragments.add(BookStatisticsFragment.newInstance(i))
        }

        // The limit equals the page count, so every tab's fragment is kept alive once created
        // rather than being recreated on swipes.
        view_pager.setOffscreenPageLimit(mTitle.size)
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        view_pager.adapter = pagerAdapter
        view_tab_layout.setupWithViewPager(view_pager)
    }


    // Returns fragments from the prebuilt list; the non-null assertion throws if a null manager is
    // passed.
    private inner class TabPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): BookStatisticsFragment = fragments[position]
        override fun getCount() = mTitle.size
        override fun getPageTitle(position: Int): CharSequence = mTitle[position]
    }


    companion object TeamLauncher {
        fun start(fromActivity: Activity) {
            val intent = Intent(fromActivity, BookingTeamCommissionActivity::class.java)
            fromActivity.startActivity(intent)
        }
    }

}
