/*
 * Lets the user pick a trade product. It hosts a ProductSearchFragment in rl_content and forwards
 * each non-empty keyword from the search box to that fragment. The options menu opens one of two
 * add-product screens, using request codes 201 and 202. When either screen returns RESULT_OK, its
 * result Intent is passed back unchanged as this activity's result and the activity finishes.
 * Callers open it through Launcher.start, which uses startActivityForResult, so they receive that
 * result.
 */
package com.sysatix.golfsales.feature.client

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.widget.AutoSearchEditTextView

import kotlinx.android.synthetic.main.activity_choose_trade_product.*

class ChooseTradeProductActivity : BaseKActivity() {
    // Assigned in initView before the search listener is registered, so every search call reaches
    // the fragment created there.
    private lateinit var mTradeProductFragment: ProductSearchFragment

    override fun getLayoutId() = R.layout.activity_choose_trade_product

    override fun getPageTitle() = getString(R.string.title_choose_trade_product)

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.bg).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun initView() {
        super.initView()

        mTradeProductFragment = ProductSearchFragment.newInstance()
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // replacement can then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.rl_content, mTradeProductFragment).commitAllowingStateLoss()

        et_keyword.setSearchListener(object : AutoSearchEditTextView.OnSearchListener {
            override fun onSearch(keyword: String) {
                // Empty keywords are dropped, so the fragment keeps its current results.
                if (!TextUtils.isEmpty(keyword)) {
                    mTradeProductFragment.search(keyword)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed add-product screen leaves this activity open for another choice.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // 201 and 202 match the request codes used in onOptionsItemSelected, and both are
                // handled the same way.
                201 -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                202 -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_product, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.estatePrivilege -> AddEstateProductActivity.start(this, 201)
            R.id.golfMembership -> AddMembershipProductActivity.start(this, 202)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        /**
         * The caller gets requestCode back in its own onActivityResult, together with the Intent
         * this activity passes to setResult.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent(activity, ChooseTradeProductActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
