package app.todo

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.entity.MultiItemEntity
import androidx.activity.result.contract.ActivityResultContracts
import app.helper.TodoReminder
import app.helper.logString
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.TodoAdapter
import com.sysatix.golfsales.feature.todo.AddTodoActivity
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.model.TodoIndexResBody
import com.sysatix.golfsales.model.TodoSection
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import kotlinx.android.synthetic.main.fragment_todo.*
import org.litepal.crud.DataSupport
import presenter.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import ui.base.BaseFragment
import java.util.Calendar

class TodoFragment : BaseFragment() {

    /**
     * Holds the last server response; refreshList always reads the list back from the local store.
     */
    private var todoIndexBody: TodoIndexResBody? = null
    /**
     * Set in onAttach and passed to the calendar reminder and sync calls in the adapter callbacks.
     */
    private lateinit var mContext: Context
    private lateinit var mAdapter: TodoAdapter
    private var calendarGranted: Boolean = false
    /**
     * One header instance is kept for the fragment's lifetime, so its expand flag survives every
     * rebuild of the list.
     */
    private var todoSection = TodoSection()
    /**
     * Created lazily the first time it is needed and dismissed when the permission result arrives.
     */
    private var permissionDialog: AlertDialog? = null


    /**
     * 请求备忘列表数据
     */
    private fun fetchTodoIndex() {
        val since = TodoReminder.getLatestTodoSyncTime()

        val apiCall = golfApi.getTodoIndex(since, "todo")

        requestData(apiCall, object : BasePresenter<TodoIndexResBody?>() {
            override fun onResult(result: TodoIndexResBody?, msg: String) {

                todoIndexBody = result

                todoIndexBody?.let {
                    it.items?.forEach {
                        DataSupport.deleteAll(TodoBean::class.java, "todoId = ?", it.todoId)
                        it.save()
                    }
                }

                // Runs even when result is null, so the list is still rebuilt from what is stored
                // locally.
                refreshList()
            }

            override fun hideLoading() {
                super.hideLoading()
                // Stops the pull-to-refresh animation when loading ends.
                refresh_layout.finishRefresh()
            }
        })
    }


    /**
     * 刷新备忘查询列表
     */
    private fun refreshList() {

        val todoFinished = TodoReminder.findFinishedTodos()
        val todoTop = TodoReminder.findUnfinishedTodos()
        val todoFinishedIsEmpty = ListUtils.isEmpty(todoFinished)
        // With no finished and no unfinished items, the adapter is emptied and the empty
        // placeholder is shown.
        if (todoFinishedIsEmpty && ListUtils.isEmpty(todoTop)) {
            mAdapter.setList(mutableListOf())
            hideStatusView()
            refresh_layout.finishRefresh()
        } else {
            val recordItems = mutableListOf<MultiItemEntity>()

            if(!ListUtils.isEmpty(todoTop)) {
                // 未完成备忘列表不为空
                val withRemindsTimes = mutableListOf<TodoBean>()
                todoTop.forEach {
                    withRemindsTimes.run {
                        // Items without a remind_time are skipped, so they never get the red dot.
                        if(!TextUtils.isEmpty(it.remind_time)) {
                            add(it)
                        }
                    }
                }
                // 找到需要提醒的备忘
                val remindGreaterThanNow = mutableListOf<TodoBean>()
                withRemindsTimes.forEach {
                    remindGreaterThanNow.run {
                        // Only reminders still in the future count; a reminder in the past marks
                        // nothing.
                        if(DateUtils.parseCalendar(it.remind_time, "yyyy-MM-dd HH:mm")!! > Calendar.getInstance() ) {
                            add(it)
                        }
                    }
                }
                // 找到需要提醒的备忘中 最先提醒的
                if(ListUtils.size(remindGreaterThanNow) > 0) {
                    // Starts from the first future reminder, and comparing it with itself takes
                    // the equality branch, so it is added first. A strictly earlier time clears
                    // the list and becomes the new reference, and an equal time is appended.
                    // Example: reminders at 11:00, 12:00 and 11:00 leave both 11:00 items in the
                    // list.
                    var remindTodoBean = remindGreaterThanNow[0]
                    val earliestList = mutableListOf<TodoBean>()
                    remindGreaterThanNow.forEach {
                        earliestList.run {
                            if(DateUtils.parseCalendar(it.remind_time, "yyyy-MM-dd HH:mm")!!.timeInMillis < DateUtils.parseCalendar(remindTodoBean.remind_time, "yyyy-MM-dd HH:mm")!!.timeInMillis ) {
                                clear()
                                add(it)
                                remindTodoBean = it
                            }else if(DateUtils.parseCalendar(it.remind_time, "yyyy-MM-dd HH:mm")!!.timeInMillis == DateUtils.parseCalendar(remindTodoBean.remind_time, "yyyy-MM-dd HH:mm")!!.timeInMillis ) {
                                add(it)
                            }
                        }
                    }

                    if(!ListUtils.isEmpty(earliestList)) {
                        earliestList.forEach {eb->
                            val index = todoTop.indexOf(eb)
                            if(index != -1) {
                                val todoBean = todoTop[index]
                                todoBean.showRedDot = true
                            }
                        }
                    }
                }
            }

            // Unfinished items come first. The header is added only when finished items exist, and
            // those items follow it only while it is expanded.
            recordItems.addAll(todoTop)
            if (!todoFinishedIsEmpty) {
                recordItems.run {
                    add(todoSection)
                    if(todoSection.isExpand) {
                        addAll(todoFinished)
                    }
                }
            }
            mAdapter.setList(recordItems)
            showContent()
            refresh_layout.finishRefresh()
        }
    }

    /**
     * Flips the finished section between shown and hidden and rebuilds the list from the store.
     */
    private fun toggleSectionExpand() {
        todoSection.isExpand = !todoSection.isExpand
        refreshList()
    }

    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        super.initView(view)
        // Registered in initView and launched right away for both calendar permissions.
        val permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // An empty result map (a cancelled request) counts as refused; only the first
            // permission's result sets calendarGranted.
            permissions -> calendarGranted = permissions.values.firstOrNull() == true

            permissionDialog?.dismiss()
            // Recording this flag after any result stops the explanatory dialog from being shown
            // on later views.
            KeyValueStore.putBoolean("KEY_SHOW_REQUEST_CALENDER_TIP", true)
        }
        permissionRequestLauncher.launch(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))

        // Until a permission result has been recorded, the explanatory dialog is shown next to the
        // system request; the dialog is built once and then reused.
        if(!KeyValueStore.getBoolean("KEY_SHOW_REQUEST_CALENDER_TIP", false)) {
            if(permissionDialog == null) {
                permissionDialog = DialogHelper
                    .createPermissionDialog(requireContext(), 4)
            }
            permissionDialog?.show()
        }

        fetchTodoIndex()

        refresh_layout.setOnRefreshListener {
            onRefreshRequested(it)
        }

        mAdapter = TodoAdapter(mutableListOf())
        mAdapter.setListener(object : TodoAdapter.TodoActionListener {
            override fun onChangeState(todo: TodoBean) {
                // Toggles between "1" and "2", where "2" counts as finished below; any state other
                // than "1" becomes "1".
                val state = if("1" == todo.state) "2" else "1"
                // Applies the change to the stored row with this unite_num rather than to the
                // adapter's copy. updated_at is in seconds, and needUpdate marks the row for the
                // queued sync.
                TodoReminder.findTodoByUniteNum(todo.unite_num)!!.apply {
                    this.state = state
                    this.needUpdate = true
                    this.showRedDot = false
                    this.updated_at = System.currentTimeMillis()/1000
                    this.saveOrUpdate("unite_num = ?", this.unite_num)

                    val finished = "2" == this.state
                    // Finishing an item removes its calendar events; reopening it schedules the
                    // reminder again.
                    if(finished) {
                        // 完成
                        // 删除日历提醒
                        TodoReminder.deleteCalendarEvents(mContext, this.unite_num)
                    }else {
                        TodoReminder.scheduleTodoReminder(mContext, this)
                    }
                    TodoReminder.enqueueMemoSync(mContext, this.unite_num)
                    // 重新排列，添加小分隔条
                    refreshList()
                }
            }

            override fun onItemClick(todoBean: TodoBean) {
                AddTodoActivity.start(getContext()!!, todoBean)
            }

            override fun onDelete(i: Int, todoBean: TodoBean) {
                TodoReminder.deleteCalendarEvents(mContext, todoBean.unite_num)
                todoBean.is_deleted = "T"
                todoBean.needUpdate = true
                val delete = if (TextUtils.isEmpty(todoBean.todoId)) {
                    todoBean.delete()>0
                } else {
                    todoBean.saveOrUpdate("unite_num = ?", todoBean.unite_num)
                }
                if (delete) {
                    TodoReminder.enqueueMemoSync(mContext, todoBean.unite_num)
                    // Only on success is the sync queued and row i removed from the adapter.
                    mAdapter.removeAt(i)
                    logString("删除成功")
                } else {
                    logString("删除失败")
                }
            }

            override fun onSectionClick() {
                toggleSectionExpand()
            }
        })

        rv_todo.adapter = mAdapter
    }

    /**
     * Pull-to-refresh runs the same server fetch as the first load.
     */
    private fun onRefreshRequested(refresh: RefreshLayout) {
        fetchTodoIndex()
    }

    /**
     * Rebuilds the list from the local store without contacting the server.
     */
    override fun onReload() {
        super.onReload()
        refreshList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_todo_list
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the empty placeholder with its message and icon; refreshList calls this when there are
     * no items.
     */
    override fun hideStatusView() {
        empty_view.showEmpty(
            "暂无待办信息哦~", ContextCompat.getDrawable(
                requireContext(), R.mipmap.ic_empty_todo
            )
        )
    }

    /**
     * Hides the placeholder so the list is visible.
     */
    override fun showContent() {
        empty_view.hideLayout()
    }

    companion object
}
