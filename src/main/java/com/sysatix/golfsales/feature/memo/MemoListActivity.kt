/*
 * Hosts the memo list screen. The list itself is a MemoListFragment placed in fragment_content,
 * and a floating drag view opens AddMemoZyActivity with no memo to create a new one.
 */
package com.sysatix.golfsales.feature.memo

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity

/**
 * 备忘录列表
 */
class MemoListActivity : BaseKActivity() {

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.id_drag_view).setOnClickListener {
            // Passing null starts the editor in create mode.
            AddMemoZyActivity.start(this, null)
        }
        // The list lives in a fragment; a new one is added only when none was restored.
        if (supportFragmentManager.findFragmentById(R.id.fragment_content) == null) {
            val fragment = MemoListFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_content, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun getPageTitle(): String {
        return "备忘录"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_memo_list
    }

    companion object {
        /**
         * Needs no extras, as the fragment loads the memos itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MemoListActivity::class.java))
        }
    }

}
