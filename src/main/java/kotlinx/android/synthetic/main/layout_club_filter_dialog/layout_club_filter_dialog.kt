/*
 * View accessors for two GridViews and filter reset and commit Buttons, each resolved by Find.find
 * on the receiving View whenever it is read.
 */
package kotlinx.android.synthetic.main.layout_club_filter_dialog

import android.view.View
import android.widget.Button
import android.widget.GridView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.rg_client_type: GridView get() = Find.find(this, R.id.rg_client_type)
val View.rg_client_state: GridView get() = Find.find(this, R.id.rg_client_state)
val View.bt_filter_reset: Button get() = Find.find(this, R.id.bt_filter_reset)
val View.bt_filter_commit: Button get() = Find.find(this, R.id.bt_filter_commit)
