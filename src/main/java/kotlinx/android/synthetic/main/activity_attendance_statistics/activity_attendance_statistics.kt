/*
 * Tab and pager lookups where the pager is a ViewPager2. Importing this package instead of
 * act_base_view_pager gives view_pager that type.
 */
package kotlinx.android.synthetic.main.activity_attendance_statistics

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.view_tab_layout: TabLayout get() = Find.find(this, R.id.view_tab_layout)
val Activity.view_pager: ViewPager2 get() = Find.find(this, R.id.view_pager)
