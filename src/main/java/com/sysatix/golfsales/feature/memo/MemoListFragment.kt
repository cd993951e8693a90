package com.sysatix.golfsales.feature.memo

import adapter.MemoAdapter
import adapter.MemoItemCallback
import ui.base.BaseListFragment
import ui.base.LoadingStatusProvider
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.model.TodoIndexResBody
import com.sysatix.golfsales.utils.ListUtils
import app.helper.DialogHelper
import app.helper.TodoReminder
import app.helper.logString
import org.litepal.crud.DataSupport
import presenter.BasePresenter
import com.billy.android.loading.Gloading

class MemoListFragment : BaseListFragment<TodoBean, MemoAdapter>(), MemoItemCallback {

    override fun getLayoutId(): Int {
        return R.layout.fragment_memo_list
    }

    override fun initData() {
        super.initData()

        refreshData()
    }

    override fun onItemClick(data: TodoBean) {
        AddMemoZyActivity.start(requireContext(), data)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Rebuilds the list from local rows only, without a network request.
     */
    override fun onReload() {
        refreshList()
    }

    override fun loadData(page: Int, refresh: Boolean) {
        // A loading view is passed only for a refresh load; later loads run without one.
        requestData(golfApi.getTodoIndex(TodoReminder.getLatestMemoSyncTime(), "memo"), object :
            BasePresenter<TodoIndexResBody>(loadingView = if (refresh) this@MemoListFragment else null) {
            override fun hideLoading() {
                // Runs after the response is handled, so rows saved in onResult show up in the
                // list.
                super.hideLoading()
                refreshList()
            }

            override fun onResult(data: TodoIndexResBody?, msg: String) {
                data?.items?.forEach { bean ->
                    DataSupport.deleteAll(TodoBean::class.java, "todoId = ?", bean.todoId)
                    bean.save()
                }
            }
        })
    }

    override fun onDeleteClick(data: TodoBean) {
        DialogHelper.showConfirmDialog(requireContext(), "确认删除该备忘内容？", "", "取消", "删除", object :
            DialogHelper.DialogCallback {
            override fun onConfirm() {
                if (TodoReminder.removeTodo(data)) {
                    // Throws if the fragment is no longer attached to a context.
                    TodoReminder.enqueueMemoSync(context!!, data.unite_num)
                    adapter.removeAt(adapter.data.indexOf(data))
                    // Once the last memo is gone, the status view is hidden.
                    if (ListUtils.isEmpty(adapter.data)) {
                        hideStatusView()
                    }
                    logString("删除成功")
                } else {
                    logString("删除失败")
                }
            }

            override fun onCancel() {

            }
        })
    }

    override fun createAdapter(): MemoAdapter {
        return MemoAdapter(this)
    }

    override fun createStatusViewProvider(): Gloading.Adapter {
        return LoadingStatusProvider("暂无备忘录信息哦~", R.mipmap.ic_empty_memo)
    }

    fun refreshList() {
        // The list content comes from the local memo store, not from any server response.
        handleDataResult(TodoReminder.findMemos(), true, false)
    }
}
