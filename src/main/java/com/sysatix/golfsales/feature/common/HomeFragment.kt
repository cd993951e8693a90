/*
 * Builds the sales home screen, which shows a hero image, four commission figures and one summary
 * row per notice type. initView wires click targets to feature screens and starts two independent
 * requests: loadHeroBoard fills the hero image and commission totals, and fetchNotices stores new
 * push messages locally. When the notice request finishes, buildNoticeList rebuilds the rows from
 * the local notice store rather than from the response, and it also refreshes the app badge count.
 * Pull-to-refresh and the local broadcast receiver both go through onReload, which repeats the two
 * requests.
 */
package com.sysatix.golfsales.feature.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ui.base.BaseFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.feature.briefing.BriefingReceiveActivity
import com.sysatix.golfsales.feature.briefing.MyBriefingActivity
import com.sysatix.golfsales.feature.client.GolfClientsActivity
import com.sysatix.golfsales.feature.commission.BookingCommissionWebActivity
import com.sysatix.golfsales.feature.commission.ClubCommissionWebActivity
import com.sysatix.golfsales.feature.commission.MallCommissionWebActivity
import com.sysatix.golfsales.feature.commission.PanicBuyListActivity
import com.sysatix.golfsales.feature.commission.TourWebActivity
import com.sysatix.golfsales.feature.memo.MemoListActivity
import com.sysatix.golfsales.feature.notice.NoticeActivity
import com.sysatix.golfsales.feature.notice.NewsType
import com.sysatix.golfsales.feature.notice.SingleLineNewsActivity
import com.sysatix.golfsales.model.HomeGallery
import com.sysatix.golfsales.model.HomeIndexData
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.model.NoticeResBody
import com.sysatix.golfsales.model.response.CommissionResBody
import com.sysatix.golfsales.push.PushActivity
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.widget.NoticeItemView
import event.EventBus
import app.helper.BadgeHelper
import app.helper.NoticeManager as NoticeHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import app.helper.setVisible
import com.sysatix.golfsales.imageloader.ImageLoader
import kotlinx.android.synthetic.main.incl_home_fragment.*
import presenter.BasePresenter
import java.math.BigDecimal

/**
 * The fragment holds no notice data of its own, so each rebuild reads the current state of the
 * local notice store through NoticeHelper.
 */
class HomeFragment : BaseFragment() {

    private lateinit var mLocalBroadcastManager: LocalBroadcastManager
    /**
     * Its onReceive triggers a full reload, so any local broadcast it is registered for re-runs
     * both home requests.
     */
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    private lateinit var homeAdapter: HomeAdapter

    /**
     * The adapter must be assigned before fetchNotices runs, because the finished request calls
     * buildNoticeList, which uses homeAdapter.
     */
    override fun initView(view: View) {
        super.initView(view)
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            refreshContent()
        }

        homeAdapter = HomeAdapter()
        lv_notify.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).drawable(R.drawable.item_divider_h5).sizeResId(R.dimen.divider_size).build())
        lv_notify.adapter = homeAdapter

        // Pull-to-refresh reloads everything, and the spinner is stopped in the notice request's
        // hideLoading.
        refresh_layout.setOnRefreshListener { onReload() }

        c_tv_report.setOnClickListener { openBriefing() }
        c_tv_today_deals.setOnClickListener { TodayDealsActivity.start(requireContext()) }
        c_tv_client.setOnClickListener { GolfClientsActivity.start(activity) }
        c_tv_memo.setOnClickListener { MemoListActivity.start(requireContext()) }
        ll_book_commission.setOnClickListener { BookingCommissionWebActivity.start(requireContext()) }
        ll_tour.setOnClickListener { TourWebActivity.start(requireContext()) }
        ll_panic_commission.setOnClickListener { PanicBuyListActivity.start(requireActivity()) }
        ll_club_commission.setOnClickListener { ClubCommissionWebActivity.start(requireContext()) }
        ll_mall_commission.setOnClickListener { MallCommissionWebActivity.start(requireContext()) }

        // onDestroyView unregisters this receiver, so it must be created here before the view can
        // be destroyed.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onReload()
            }
        }

        // The two requests are independent, so they can finish in either order.
        loadHeroBoard()
        fetchNotices()

    }

    override fun getLayoutId() = R.layout.incl_home_fragment

    /**
     * Runs on pull-to-refresh and on each broadcast the receiver gets.
     */
    override fun onReload() {
        fetchNotices()
        loadHeroBoard()
    }

    override fun onDestroyView() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver)
        super.onDestroyView()
    }

    private fun refreshContent() {

    }

    private fun bindGallery(gallery: List<HomeGallery>?) {

    }

    /**
     * A user whose is_manager flag is true opens the received-briefings screen, and every other
     * user opens their own briefings.
     */
    private fun openBriefing() {
        if (BoolUtils.isTrue(UserManager.INSTANCE.getUser().is_manager))
            BriefingReceiveActivity.start(requireContext())
        else MyBriefingActivity.start(requireContext())
    }

    /**
     * If the response data is null, nothing on screen changes.
     */
    private fun loadHeroBoard() {
        val req = golfApi.mainIndex()

        requestData(req, object : BasePresenter<HomeIndexData>() {
            override fun onResult(data: HomeIndexData?, msg: String) {
                if (data != null) {
                    val galleryList = data.gallery

                    bindGallery(galleryList)
                    bindCommission(data.salesCommission)

                    val heroBoard = data.heroBoard
                    // The hero image is hidden when the response has no hero board, so a hero
                    // board from an earlier load does not stay on screen.
                    setVisible(iv_hero_board, heroBoard != null)
                    if (heroBoard != null) {
                        ImageLoader.getInstance().load(heroBoard.pic, iv_hero_board)
                        // Type 1 opens extend.url in a web page, and type 2 opens extend.pic full
                        // screen. A click on any other type, or with a null target, does nothing.
                        iv_hero_board.setOnClickListener {
                            if (heroBoard.type == 1) {
                                val url = heroBoard.extend?.url
                                if (url != null)
                                    BaseLoadWebActivity.start(activity, url, "")
                            } else if (heroBoard.type == 2) {
                                val url = heroBoard.extend?.pic
                                if (url != null)
                                    PictureActivity.launcher.start(requireActivity(), url)
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Each badge view is only ever made visible here, never hidden again. Once an amount above
     * zero has shown it, a later reload with zero leaves it showing.
     */
    private fun bindCommission(body: CommissionResBody) {
        // CheckUtils.toDecimal turns the string amount into a BigDecimal so it can be compared
        // with zero.
        if (CheckUtils.toDecimal(body.reservation) > BigDecimal.ZERO) {
            tvdingchang.visibility = View.VISIBLE
        }
        if (CheckUtils.toDecimal(body.panicBuy) > BigDecimal.ZERO) {
            tvpanic_commission.visibility = View.VISIBLE
        }
        if (CheckUtils.toDecimal(body.club) > BigDecimal.ZERO) {
            tvcommission.visibility = View.VISIBLE
        }
        if (CheckUtils.toDecimal(body.mall) > BigDecimal.ZERO) {
            tvmacommission.visibility = View.VISIBLE
        }


        // Each amount is shown without its fraction, by keeping the text before the first dot, so
        // "123.45" becomes "123" and "80" stays "80".
        tv_book_commission.text =
            if (body.reservation.contains(".")) body.reservation.split(".")[0] else body.reservation
        tv_panic_commission.text =
            if (body.panicBuy.contains(".")) body.panicBuy.split(".")[0] else body.panicBuy
        tv_club_commission.text =
            if (body.club.contains(".")) body.club.split(".")[0] else body.club
        tv_mall_commission.text =
            if (body.mall.contains(".")) body.mall.split(".")[0] else body.mall
    }


    /**
     * NoticeHelper.getLatestCreatedAt is passed to the request as a parameter.
     */
    private fun fetchNotices() {
        val req = golfApi.getPush(NoticeHelper.getLatestCreatedAt())

        requestData(req, object : BasePresenter<NoticeResBody>() {
            override fun hideLoading() {
                super.hideLoading()
                // The pull-to-refresh indicator is finished whether the notice request succeeds
                // or fails.
                refresh_layout.finishRefresh()
                // The list is rebuilt after success and after failure, so stored notices still
                // show when the request fails.
                buildNoticeList()
            }

            // Messages are saved one by one. A noticeId that is already stored is skipped, so
            // repeated fetches do not duplicate rows.
            override fun onResult(body: NoticeResBody?, msg: String) {
                body?.messages?.forEach {
                    val noticeId = it.noticeId
                    if (!NoticeHelper.hasNotice(noticeId)) {
                        // The extras are saved before the message that owns them.
                        it.extras.save()
                        it.save()
                    }

                    // A message of type 7 posts the client update event every time it appears in a
                    // response, even when the message was already stored.
                    if (it.type == 7) {
                        EventBus.post("event_local_clients_update")
                    }
                }
            }
        })
    }

    /**
     * Builds one row per notice type, using the latest unread message of that type.
     */
    private fun buildNoticeList() {
        val noticeList: MutableList<MessageBean> = mutableListOf()
        val context = requireContext()
        // The app badge is set to the total unread count on every rebuild.
        BadgeHelper.setBadgeNumber(context, NoticeHelper.countUnread())

        val dummiesList: MutableList<MessageBean> = mutableListOf()
        // This order fixes the row order. Types 4, 1 and 2 get an empty placeholder row when they
        // have no unread message, and other types with nothing unread are left out.
        val localTypes: List<Int> = listOf(4, 1, 2, 6, 3, 5, 7)
        //需要展示空状态数据的type
        val needShowEmpty: List<Int> = listOf(1, 2, 4)
        for (messageType in localTypes) {
            var message = NoticeHelper.findLatestUnread(messageType.toString())
            if (message == null) {
                if (needShowEmpty.contains(messageType)) {
                    val dummy = MessageBean().apply { type = messageType }
                    dummiesList.add(dummy)
                }
            } else {
                // The row shows the unread count for its whole type, not just for this message.
                message.count = NoticeHelper.countUnreadByType(messageType.toString())
                noticeList.add(message)
            }
        }

        // Placeholders go after all real rows. If only type 6 has unread messages, the list is
        // [type 6, empty 4, empty 1, empty 2].
        noticeList.addAll(dummiesList)
        homeAdapter.setNewData(noticeList)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshContent()
    }

    override fun onPause() {
        super.onPause()

    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * It is an inner class, so its click handlers can reach the fragment's activity and
     * buildNoticeList.
     */
    private inner class HomeAdapter :
        BaseTypedAdapter<MessageBean>(R.layout.incl_fragment_home_list_item),
        NoticeItemView.OnNoticeClickListener {

        override fun convert(holder: BaseViewHolder, item: MessageBean) {
            val notice = holder.getView<NoticeItemView>(R.id.v_notice)
            notice.setUnreadNum(item.count)
            notice.bind(item, this)
            // Rows of types 5, 6 and 7 are bound with setAllowToMain(false), and all other types
            // with true.
            notice.setAllowToMain(item.type !in arrayOf(5, 6, 7))
        }

        override fun onNoticeClick(data: MessageBean) {
            PushActivity.start(activity!!, data)
            // The list is rebuilt right after the message screen starts, so rows reflect the
            // notice store as it is at that moment.
            buildNoticeList()
        }

        /**
         * Only types 1 to 4 open a list screen, and a tap on any other type does nothing.
         */
        override fun onTypeClick(type: Int) {
            when (type) {
                1 -> NoticeActivity.start(requireActivity())
                2 -> SingleLineNewsActivity.start(requireActivity(), NewsType.ORDER)
                3 -> SingleLineNewsActivity.start(requireActivity(), NewsType.REMARK)
                4 -> SingleLineNewsActivity.start(requireActivity(), NewsType.REPORT)
            }
        }
    }
}
