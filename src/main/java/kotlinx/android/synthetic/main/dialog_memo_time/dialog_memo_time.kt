/*
 * View accessors for an hour and a minute NumberPickerView plus cancel and confirm TextViews,
 * fetched by Find.find from the receiving View on each access.
 */
package kotlinx.android.synthetic.main.dialog_memo_time

import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.np_hour: NumberPickerView get() = Find.find(this, R.id.np_hour)
val View.np_minutes: NumberPickerView get() = Find.find(this, R.id.np_minutes)
val View.tv_cancel: TextView get() = Find.find(this, R.id.tv_cancel)
val View.tv_yes: TextView get() = Find.find(this, R.id.tv_yes)
