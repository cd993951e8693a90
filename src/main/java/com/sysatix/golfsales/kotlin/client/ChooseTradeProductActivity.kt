/*
 * Hosts a product-list fragment with a keyword search field and an options menu for creating an
 * estate or a membership. Each menu item launches its create screen with its own request code, 201
 * for an estate and 202 for a membership. A successful result from either is passed straight back
 * to this activity's caller, and this activity then finishes.
 */
package com.sysatix.golfsales.kotlin.client

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem

import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.view.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_choose_trade_product.*

class ChooseTradeProductActivity : BaseKActivity() {

    companion object Launcher {

        fun start(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ChooseTradeProductActivity::class.java), requestCode)
        }
    }

    // Set in initContent; reading it before then throws because it is lateinit.
    private lateinit var tradeProductFragment: TradeProductFragment

    override fun getTitleText(): String = getString(R.string.title_choose_trade_product)

    override fun getLayoutId() = R.layout.activity_choose_trade_product

    override fun initContent() {
        super.initContent()

        tradeProductFragment = TradeProductFragment.newInstance()
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // instead of throwing.
        supportFragmentManager.beginTransaction()
                .replace(R.id.ll_container, tradeProductFragment)
                .commitAllowingStateLoss()

        et_keyword.setSearchListener(TradeSearchListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored and the screen stays open; both codes forward data
        // unchanged as this activity's own result.
        if (Activity.RESULT_OK == resultCode) {
            if (201 == requestCode) { // 创建楼盘结果
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (202 == requestCode) { // 创建会籍结果
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_product, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is assumed non-null; ids other than the two create items fall through with no
        // action.
        when (item!!.itemId) {
            R.id.item_add_estate -> {
                AddEstateProductActivity.start(this, 201) // 创建楼盘
            }

            R.id.item_add_membership -> {
                AddMembershipProductActivity.start(this, 202) // 创建会籍
            }
        }
        // Always defers to super, whether or not an item matched.
        return super.onOptionsItemSelected(item)
    }
}
