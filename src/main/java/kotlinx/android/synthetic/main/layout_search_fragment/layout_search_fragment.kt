/*
 * Fragment accessors for a history container and a clear TextView; v_history is typed only as
 * ViewGroup, so it exposes no narrower layout API.
 */
package kotlinx.android.synthetic.main.layout_search_fragment

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.v_history: ViewGroup get() = Find.find(this, R.id.v_history)
val Fragment.tv_clear_history: TextView get() = Find.find(this, R.id.tv_clear_history)
