/*
 * Three Fragment accessors join package fragment_todo, so a wildcard import of that package brings
 * them in with view_bar_replace, id_drag_view and fl_container. refresh_layout also exists on
 * Fragment in incl_home_fragment, so a Fragment star-importing both packages gets an ambiguity
 * error when it uses that name.
 */
package kotlinx.android.synthetic.main.fragment_todo

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import kotlinx.android.synthetic.Find

// The ids app.todo.TodoFragment uses through this import (the views are in the layout it
// inflates, fragment_todo_list).
val Fragment.refresh_layout: SmartRefreshLayout get() = Find.find(this, R.id.refresh_layout)
val Fragment.rv_todo: RecyclerView get() = Find.find(this, R.id.rv_todo)
val Fragment.empty_view: EmptyLayout get() = Find.find(this, R.id.empty_view)
