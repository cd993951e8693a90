/*
 * Activity accessors for a new-client form: a RatingBar, an UploadCardView, three ViewChoiceItems,
 * a ClientIntentionView, two country-code TextViews and eight EditTexts. Each getter calls
 * Find.find with the Activity and the matching R.id on every read and stores nothing. Every name
 * here is also declared on Activity by package activity_edit_client, so a caller importing from
 * both must alias or pick one; that package adds only v_scroll.
 */
package kotlinx.android.synthetic.main.activity_new_client

import android.app.Activity
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.ClientIntentionView
import com.sysatix.golfsales.widget.UploadCardView
import com.sysatix.golfsales.widget.ViewChoiceItem
import kotlinx.android.synthetic.Find

val Activity.rb_level: RatingBar get() = Find.find(this, R.id.rb_level)
val Activity.view_client_cards: UploadCardView get() = Find.find(this, R.id.view_client_cards)
val Activity.vc_gender: ViewChoiceItem get() = Find.find(this, R.id.vc_gender)
/**
 * tv_country_code and tv_alternate_country_code are plain TextViews, not EditTexts, unlike the
 * phone fields that follow.
 */
val Activity.tv_country_code: TextView get() = Find.find(this, R.id.tv_country_code)
val Activity.tv_alternate_country_code: TextView get() = Find.find(this, R.id.tv_alternate_country_code)
val Activity.vc_birthday: ViewChoiceItem get() = Find.find(this, R.id.vc_birthday)
val Activity.intention_view: ClientIntentionView get() = Find.find(this, R.id.intention_view)
val Activity.vc_source: ViewChoiceItem get() = Find.find(this, R.id.vc_source)
val Activity.et_new_client_name: EditText get() = Find.find(this, R.id.et_new_client_name)
val Activity.et_new_client_tel: EditText get() = Find.find(this, R.id.et_new_client_tel)
val Activity.et_new_client_other_tel: EditText get() = Find.find(this, R.id.et_new_client_other_tel)
val Activity.et_new_client_job: EditText get() = Find.find(this, R.id.et_new_client_job)
val Activity.et_new_client_company: EditText get() = Find.find(this, R.id.et_new_client_company)
val Activity.et_new_client_address: EditText get() = Find.find(this, R.id.et_new_client_address)
val Activity.et_new_client_job_category: EditText get() = Find.find(this, R.id.et_new_client_job_category)
val Activity.et_new_client_remark: EditText get() = Find.find(this, R.id.et_new_client_remark)
