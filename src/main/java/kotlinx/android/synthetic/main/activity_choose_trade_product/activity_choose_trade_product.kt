/*
 * Keyword field and content frame lookups. rl_content is declared as a FrameLayout, so the
 * layout's view for that id must be one.
 */
package kotlinx.android.synthetic.main.activity_choose_trade_product

import android.app.Activity
import android.widget.FrameLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.AutoSearchEditTextView
import kotlinx.android.synthetic.Find

val Activity.et_keyword: AutoSearchEditTextView get() = Find.find(this, R.id.et_keyword)
val Activity.rl_content: FrameLayout get() = Find.find(this, R.id.rl_content)
