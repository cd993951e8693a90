/*
 * Keyword field and tab lookups. et_keyword is the app's AutoSearchEditTextView, so the layout
 * must use that class for the id.
 */
package kotlinx.android.synthetic.main.activity_briefing_choose_department

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.AutoSearchEditTextView
import kotlinx.android.synthetic.Find

val Activity.et_keyword: AutoSearchEditTextView get() = Find.find(this, R.id.et_keyword)
val Activity.tab_type: TabLayout get() = Find.find(this, R.id.tab_type)
