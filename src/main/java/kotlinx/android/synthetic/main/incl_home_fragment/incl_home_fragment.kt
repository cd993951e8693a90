/*
 * Fragment accessors for a home screen: a NestedScrollView, a SmartRefreshLayout, a RecyclerView,
 * an ImageView, four c_tv_ TextViews, five commission LinearLayouts with their tv_ TextViews, and
 * four more TextViews with run-together names. Each getter hands the Fragment and an R.id to
 * Find.find whenever it is read and keeps no reference.
 */
package kotlinx.android.synthetic.main.incl_home_fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.scrollView: NestedScrollView get() = Find.find(this, R.id.scrollView)
val Fragment.refresh_layout: SmartRefreshLayout get() = Find.find(this, R.id.refresh_layout)
val Fragment.lv_notify: RecyclerView get() = Find.find(this, R.id.lv_notify)
val Fragment.iv_hero_board: ImageView get() = Find.find(this, R.id.iv_hero_board)
val Fragment.c_tv_report: TextView get() = Find.find(this, R.id.c_tv_report)
val Fragment.c_tv_today_deals: TextView get() = Find.find(this, R.id.c_tv_today_deals)
val Fragment.c_tv_client: TextView get() = Find.find(this, R.id.c_tv_client)
val Fragment.c_tv_memo: TextView get() = Find.find(this, R.id.c_tv_memo)
/**
 * The ll_ rows pair with tv_ values by name: book, panic, club and mall each have a LinearLayout
 * and a TextView, while ll_tour has no matching TextView here.
 */
val Fragment.ll_book_commission: LinearLayout get() = Find.find(this, R.id.ll_book_commission)
val Fragment.ll_tour: LinearLayout get() = Find.find(this, R.id.ll_tour)
val Fragment.ll_panic_commission: LinearLayout get() = Find.find(this, R.id.ll_panic_commission)
val Fragment.ll_club_commission: LinearLayout get() = Find.find(this, R.id.ll_club_commission)
val Fragment.ll_mall_commission: LinearLayout get() = Find.find(this, R.id.ll_mall_commission)
val Fragment.tv_book_commission: TextView get() = Find.find(this, R.id.tv_book_commission)
val Fragment.tv_panic_commission: TextView get() = Find.find(this, R.id.tv_panic_commission)
val Fragment.tv_club_commission: TextView get() = Find.find(this, R.id.tv_club_commission)
val Fragment.tv_mall_commission: TextView get() = Find.find(this, R.id.tv_mall_commission)
/**
 * tvdingchang, tvpanic_commission, tvcommission and tvmacommission are ids distinct from the tv_
 * commission fields above, so each name reaches a different view.
 */
val Fragment.tvdingchang: TextView get() = Find.find(this, R.id.tvdingchang)
val Fragment.tvpanic_commission: TextView get() = Find.find(this, R.id.tvpanic_commission)
val Fragment.tvcommission: TextView get() = Find.find(this, R.id.tvcommission)
val Fragment.tvmacommission: TextView get() = Find.find(this, R.id.tvmacommission)
