/*
 * Shows team mall performance as tabs, with one MallTeamFragment for each entry of
 * R.array.MallStatistics, in the same view-pager layout as the personal screen. initView clears
 * the tabs, fills mTitle and fragments, and only then attaches TeamPagerAdapter, which reads both
 * lists. Activity results are passed on to the fragments whose statisticsKind matches the request
 * code.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.screen.MallPerformanceFragment2 as MallTeamFragment

import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity

import kotlinx.android.synthetic.main.act_base_view_pager.*

class MallTeamStatisticsActivity : BaseKActivity() {

    override fun getLayoutId(): Int {
        return R.layout.act_base_view_pager
    }

    override fun getPageTitle() = "商城-团队业绩"

    companion object {
        fun start(fromActivity: Activity) {
            val intent = Intent(fromActivity, MallTeamStatisticsActivity::class.java)
            fromActivity.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()

        // Removes any existing tabs so that setupWithViewPager rebuilds them only from the
        // adapter's page titles.
        view_tab_layout.removeAllTabs()
        mTitle = resources.getStringArray(R.array.MallStatistics)
        for (i in mTitle.indices) {
            fragments.add(MallTeamFragment.newInstance(i))
        }
        // Keeps every tab page in memory, because the limit equals the number of titles.
        view_pager.offscreenPageLimit = mTitle.size
        pagerAdapter = TeamPagerAdapter(supportFragmentManager)
        view_pager.adapter = pagerAdapter
        view_tab_layout.setupWithViewPager(view_pager)
    }

    // behavior 1: only the current fragment is resumed
    private inner class TeamPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
        override fun getItem(i: Int): MallTeamFragment {
            return fragments[i]
        }

        /**
         * The count comes from mTitle rather than fragments. This works because initView adds
         * exactly one fragment per title.
         */
        override fun getCount(): Int {
            return mTitle.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitle[position]
        }
    }

    private lateinit var mTitle: Array<String>
    private var pagerAdapter: TeamPagerAdapter? = null
    private val fragments: MutableList<MallTeamFragment> = mutableListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments.forEach {
            // A fragment receives the result only if its statisticsKind equals requestCode.
            if (requestCode == it.statisticsKind) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
