/*
 * Fragment accessors for a SmartRefreshLayout and a RecyclerView, each fetched by Find.find on
 * every read; lv_list is also declared in fragment_base_list.
 */
package kotlinx.android.synthetic.main.fragment_client_search

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.v_refresh: SmartRefreshLayout get() = Find.find(this, R.id.v_refresh)
val Fragment.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
