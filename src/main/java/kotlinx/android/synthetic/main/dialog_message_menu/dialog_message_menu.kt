/*
 * View accessors for two menu TextViews, read through Find.find on the given View each time.
 */
package kotlinx.android.synthetic.main.dialog_message_menu

import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.tv_bath_delete: TextView get() = Find.find(this, R.id.tv_bath_delete)
val View.tv_read_all: TextView get() = Find.find(this, R.id.tv_read_all)
