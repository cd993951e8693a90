/*
 * Activity accessors for a notice TabLayout and ViewPager, each fetched through Find.find by R.id
 * whenever read.
 */
package kotlinx.android.synthetic.main.activity_notice

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.tl_notice: TabLayout get() = Find.find(this, R.id.tl_notice)
val Activity.vp_notice: ViewPager get() = Find.find(this, R.id.vp_notice)
