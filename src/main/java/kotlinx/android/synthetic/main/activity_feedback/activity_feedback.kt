/*
 * Single Activity accessor for a feedback EditText, read through Find.find by id on each access.
 */
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.EditText
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.et_feedback: EditText get() = Find.find(this, R.id.et_feedback)
