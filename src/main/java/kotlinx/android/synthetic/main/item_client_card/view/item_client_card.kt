/*
 * Single View accessor for a RatioImageView, fetched through Find.find from the receiving View.
 */
package kotlinx.android.synthetic.main.item_client_card.view

import android.view.View
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.RatioImageView
import kotlinx.android.synthetic.Find

val View.iv_client_card: RatioImageView get() = Find.find(this, R.id.iv_client_card)
