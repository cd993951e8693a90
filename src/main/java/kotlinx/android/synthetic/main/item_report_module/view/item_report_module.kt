/*
 * View accessors for a module name label and for both an EditText and a TextView for its input,
 * each resolved through Find.find on every read.
 */
package kotlinx.android.synthetic.main.item_report_module.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.tv_module_name: TextView get() = Find.find(this, R.id.tv_module_name)
val View.et_module_input: EditText get() = Find.find(this, R.id.et_module_input)
val View.tv_module_input: TextView get() = Find.find(this, R.id.tv_module_input)
