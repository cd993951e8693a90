/*
 * Notice screen with one tab per notice category, each backed by a NoticeListFragment created for
 * that category's type. titles and types are parallel arrays indexed by tab position. initView
 * fills fragments before attaching NoticePagerAdapter, which reads fragments and titles by the
 * same position. Users with can_send_notification get all three tabs plus a compose button; other
 * users lose the last tab and the button.
 */
package com.sysatix.golfsales.feature.notice

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity : BaseKActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(android.content.Intent(activity, NoticeActivity::class.java))
        }
    }

    // Same order as types: the title at index i labels the tab whose fragment was built from
    // types[i].
    private val titles = arrayOf("公司通知", "部门通知", "历史通知")
    private val types = arrayOf("all", "part", "history")
    private val fragments = ArrayList<NoticeListFragment>()
    private var adapter: NoticePagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun getPageTitle(): String {
        return "通知"
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.black_234)
            .init()
    }

    override fun initRightText(tv: TextView) {
        super.initRightText(tv)

        // The compose action is added only for users allowed to send notifications.
        if (BoolUtils.isTrue(UserManager.INSTANCE.getUser().can_send_notification)) {
            ViewUtils.setRightText(tv, "撰写通知", R.color.brown_197, R.mipmap.ic_notice_add) {
                AddNoticeActivity.start(this)
            }
        }
    }

    override fun initView() {
        super.initView()

        tl_notice.setupWithViewPager(vp_notice)

        // 没有发送通知权限时不显示最后一个分类
        val count = if (BoolUtils.isTrue(UserManager.INSTANCE.getUser().can_send_notification)) titles.size else titles.size - 1
        (0 until count).mapTo(fragments) { NoticeListFragment.newInstance(types[it]) }

        adapter = NoticePagerAdapter(supportFragmentManager)
        vp_notice.adapter = adapter
        // Keeps one page on each side of the current tab alive.
        vp_notice.offscreenPageLimit = 1
    }

    // Throws if the fragment manager passed in is null.
    inner class NoticePagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // position never exceeds fragments.size, which is at most titles.size.
            return titles[position]
        }
    }
}
