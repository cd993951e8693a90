/*
 * Fragment accessors for a placeholder View, an ImageView and a FrameLayout container, each
 * fetched by Find.find on every read.
 */
package kotlinx.android.synthetic.main.fragment_todo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.view_bar_replace: View get() = Find.find(this, R.id.view_bar_replace)
val Fragment.id_drag_view: ImageView get() = Find.find(this, R.id.id_drag_view)
val Fragment.fl_container: FrameLayout get() = Find.find(this, R.id.fl_container)
