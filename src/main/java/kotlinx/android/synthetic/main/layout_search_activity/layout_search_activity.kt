/*
 * Activity accessors for a search EditText and a clear ImageView, fetched through Find.find by
 * R.id on each read.
 */
package kotlinx.android.synthetic.main.layout_search_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.et_search_text: EditText get() = Find.find(this, R.id.et_search_text)
val Activity.iv_clear_keyword: ImageView get() = Find.find(this, R.id.iv_clear_keyword)
