/*
 * Activity accessors for a trade-record form: six ViewChoiceItems for client and trade fields, a
 * buyer TextView, an UploadCardView, a create Button, and five EditTexts for remark, prices and
 * seller details. Every getter passes the Activity and its R.id to Find.find on each read, so
 * nothing here holds a view.
 */
package kotlinx.android.synthetic.main.activity_trade_record_create

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.UploadCardView
import com.sysatix.golfsales.widget.ViewChoiceItem
import kotlinx.android.synthetic.Find

val Activity.vc_client_name: ViewChoiceItem get() = Find.find(this, R.id.vc_client_name)
val Activity.vc_client_tel: ViewChoiceItem get() = Find.find(this, R.id.vc_client_tel)
val Activity.vc_client_birthday: ViewChoiceItem get() = Find.find(this, R.id.vc_client_birthday)
val Activity.vc_trade_date: ViewChoiceItem get() = Find.find(this, R.id.vc_trade_date)
val Activity.vc_trade_product: ViewChoiceItem get() = Find.find(this, R.id.vc_trade_product)
val Activity.vc_trade_type: ViewChoiceItem get() = Find.find(this, R.id.vc_trade_type)
/**
 * The buyer name is a TextView while the seller name and phone are EditTexts, so only the seller
 * fields are editable input in this layout.
 */
val Activity.tv_buyer_name: TextView get() = Find.find(this, R.id.tv_buyer_name)
val Activity.view_client_cards: UploadCardView get() = Find.find(this, R.id.view_client_cards)
val Activity.btn_create: Button get() = Find.find(this, R.id.btn_create)
val Activity.et_remark: EditText get() = Find.find(this, R.id.et_remark)
val Activity.et_trade_price: EditText get() = Find.find(this, R.id.et_trade_price)
val Activity.et_seller_price: EditText get() = Find.find(this, R.id.et_seller_price)
val Activity.et_seller_name: EditText get() = Find.find(this, R.id.et_seller_name)
val Activity.et_seller_tel: EditText get() = Find.find(this, R.id.et_seller_tel)
