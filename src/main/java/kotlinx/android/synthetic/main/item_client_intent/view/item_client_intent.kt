/*
 * Same three View names as item_add_intent, without iv_delete, so importing both packages into one
 * class makes these three ambiguous.
 */
package kotlinx.android.synthetic.main.item_client_intent.view

import android.view.View
import android.widget.TextView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.ViewChoiceItem
import kotlinx.android.synthetic.Find

val View.tv_intent_index: TextView get() = Find.find(this, R.id.tv_intent_index)
val View.vc_intent_type: ViewChoiceItem get() = Find.find(this, R.id.vc_intent_type)
val View.vc_intent_product: ViewChoiceItem get() = Find.find(this, R.id.vc_intent_product)
