/*
 * Activity accessors for a toolbar title TextView and an androidx Toolbar, fetched through
 * Find.find on each read.
 */
package kotlinx.android.synthetic.main.layout_base_toolbar

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.tv_base_title: TextView get() = Find.find(this, R.id.tv_base_title)
val Activity.view_toolbar: Toolbar get() = Find.find(this, R.id.view_toolbar)
