/*
 * Shows a paged list of notices of one type, passed in through the fragment arguments by
 * newInstance and read back in initView. Tapping a row marks an unread notice as read, both
 * locally and through NoticeManager, then opens its url in a web page. loadData fetches pages of
 * ten from the data component and passes each result to handleDataResult, along with whether this
 * is the first page and whether more data exists. Child views looked up by id are cached, and the
 * cache is emptied when the view is destroyed.
 */
package com.sysatix.golfsales.feature.notice

import android.os.Bundle
import android.view.View
import app.helper.NoticeManager
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.adapter.NoticeAdapter
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.Notice
import com.sysatix.golfsales.model.response.GetNoticeListResBody
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.CheckUtils
import presenter.BasePresenter
import ui.base.BaseListFragment

class NoticeListFragment : BaseListFragment<Notice, NoticeAdapter>() {
    private var noticeType: String? = null
    private val viewCache18 = mutableMapOf<Int, View?>()

    override fun initView(view: View) {
        super.initView(view)
        // This must run before refreshData(true) below, because loadData sends noticeType with
        // each request; requireArguments throws if the fragment was built without arguments, but
        // newInstance always sets them.
        noticeType = requireArguments().getString("notice_type")
        adapter.setOnItemClickListener { _, _, position ->
            val notice = adapter.getItem(position)
            // Only unread notices are changed, so tapping again does not send the read mark again;
            // the flag is set and the row redrawn so the list updates without a reload.
            if (!BoolUtils.isTrue(notice.is_read)) {
                notice.is_read = "T"
                adapter.notifyItemChanged(position)
                NoticeManager.markNoticeRead(requireContext(), notice.push_id)
            }
            BaseLoadWebActivity.start(activity, notice.url, "通知")
        }
        refreshData(true)
    }

    public override fun loadData(offset: Int, showLoading: Boolean) {
        // The page size is fixed at 10, and the presenter gets this fragment only when showLoading
        // is true, otherwise null.
        requestData(GolfApplication.getDataComponent().getNoticeList(noticeType, offset, 10), object : BasePresenter<GetNoticeListResBody>(if (showLoading) this else null) {
            override fun onResult(body: GetNoticeListResBody?, msg: String) {
                // Assumes a non-null body; a null one throws here. The second argument is true
                // only for the request at offset 0.
                handleDataResult(body!!.listData, offset == 0, CheckUtils.isTrue(body.moreData))
            }
        })
    }

    override fun createAdapter(): NoticeAdapter {
        return NoticeAdapter()
    }

    /**
     * Returns a child of the root view by id, or null when there is no view yet or no match; only
     * hits are cached, so a miss is looked up again next time.
     */
    fun `_$_findCachedViewById`(i: Int): View? {
        val viewCache18 = this.viewCache18
        var view1: View? = viewCache18[i]
        if (view1 == null) {
            val view2 = getView()
            if (view2 == null) {
                view1 = null
            } else {
                view1 = view2.findViewById(i)
                if (view1 == null) {
                    view1 = null
                } else {
                    viewCache18[i] = view1
                }
            }
        }
        return view1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from the destroyed layout being returned after the view is
        // recreated.
        `_$_clearFindViewByIdCache`()
    }

    fun `_$_clearFindViewByIdCache`() {
        viewCache18.clear()
    }

    companion object {
        /**
         * A null noticeType is stored as is and later sent unchanged in the request.
         */
        fun newInstance(noticeType: String?): NoticeListFragment {
            return NoticeListFragment().apply {
                arguments = Bundle().apply {
                    putString("notice_type", noticeType)
                }
            }
        }
    }
}
