/*
 * Lookups for a client detail screen: header views, a run of label and value rows, and several
 * lists inside a scroll view. Every property calls findViewById on the Activity's content each
 * time it is read, so none of them works before the layout is set.
 */
package kotlinx.android.synthetic.main.activity_client_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.ViewChoiceItem
import kotlinx.android.synthetic.Find

/**
 * Declared as the AndroidX NestedScrollView, so the layout must use that class rather than the
 * platform ScrollView.
 */
val Activity.view_scroll: NestedScrollView get() = Find.find(this, R.id.view_scroll)
val Activity.iv_avatar: ImageView get() = Find.find(this, R.id.iv_avatar)
val Activity.tv_name: TextView get() = Find.find(this, R.id.tv_name)
val Activity.rb_level: RatingBar get() = Find.find(this, R.id.rb_level)
val Activity.tv_memo: TextView get() = Find.find(this, R.id.tv_memo)
/**
 * The vc_ rows are ViewChoiceItem, so each exposes setItemName, setItemSubName and
 * setDrawableRight.
 */
val Activity.vc_gender: ViewChoiceItem get() = Find.find(this, R.id.vc_gender)
val Activity.vc_birthday: ViewChoiceItem get() = Find.find(this, R.id.vc_birthday)
val Activity.vc_tel: ViewChoiceItem get() = Find.find(this, R.id.vc_tel)
val Activity.vc_alternate_tel: ViewChoiceItem get() = Find.find(this, R.id.vc_alternate_tel)
val Activity.vc_company: ViewChoiceItem get() = Find.find(this, R.id.vc_company)
val Activity.vc_industry: ViewChoiceItem get() = Find.find(this, R.id.vc_industry)
val Activity.vc_position: ViewChoiceItem get() = Find.find(this, R.id.vc_position)
val Activity.vc_address: ViewChoiceItem get() = Find.find(this, R.id.vc_address)
val Activity.vc_source: ViewChoiceItem get() = Find.find(this, R.id.vc_source)
val Activity.vc_sales_name: ViewChoiceItem get() = Find.find(this, R.id.vc_sales_name)
val Activity.vc_create_at: ViewChoiceItem get() = Find.find(this, R.id.vc_create_at)
val Activity.vc_card_name: ViewChoiceItem get() = Find.find(this, R.id.vc_card_name)
val Activity.vc_expire_date: ViewChoiceItem get() = Find.find(this, R.id.vc_expire_date)
val Activity.vc_remark: ViewChoiceItem get() = Find.find(this, R.id.vc_remark)
/**
 * ll_identitys and rv_identitys are looked up separately across the whole content, whatever their
 * nesting.
 */
val Activity.ll_identitys: LinearLayout get() = Find.find(this, R.id.ll_identitys)
val Activity.rv_identitys: RecyclerView get() = Find.find(this, R.id.rv_identitys)
val Activity.tv_normal_identity: TextView get() = Find.find(this, R.id.tv_normal_identity)
/**
 * rv_intentions and rv_card are separate RecyclerViews, each needing its own adapter and layout
 * manager.
 */
val Activity.rv_intentions: RecyclerView get() = Find.find(this, R.id.rv_intentions)
val Activity.rv_card: RecyclerView get() = Find.find(this, R.id.rv_card)
val Activity.tv_consumption_record: TextView get() = Find.find(this, R.id.tv_consumption_record)
val Activity.tv_transform_into_deal_client: TextView get() = Find.find(this, R.id.tv_transform_into_deal_client)
