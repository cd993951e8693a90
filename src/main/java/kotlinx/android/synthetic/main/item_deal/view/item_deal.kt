/*
 * One View accessor for a TextView, found by Find.find on each read.
 */
package kotlinx.android.synthetic.main.item_deal.view

import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.tv_deal: TextView get() = Find.find(this, R.id.tv_deal)
