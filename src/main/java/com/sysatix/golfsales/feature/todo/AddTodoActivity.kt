package com.sysatix.golfsales.feature.todo

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.helper.TodoReminder
import app.helper.logString
import app.todo.TodoFragment
import logging.Logger
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.MemoCalendarDialog
import com.sysatix.golfsales.feature.memo.MemoBindClientsActivity
import com.sysatix.golfsales.model.ClientInfo
import com.sysatix.golfsales.model.RelationClient
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.KeyValueStore
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ViewUtils
import java.util.Calendar
import java.util.UUID

class AddTodoActivity : BaseKActivity() {

    /**
     * Assigned in initView before any other method reads it.
     */
    private lateinit var mTodoBean: TodoBean

    /**
     * Set just before a programmatic setText or delete so that onTextChanged ignores the change
     * this causes; afterTextChanged clears it, so it covers only that one change.
     */
    private var mSkipTextWatch: Boolean = false
    /**
     * Starts false and becomes true only in the permission callback; it gates every calendar event
     * write and delete.
     */
    private var mHasCalendarPermission: Boolean = false
    private var mTipDialog: AlertDialog? = null
    /**
     * Once back is pressed, onPause no longer calls exitOrSave, so the page is not saved a second
     * time.
     */
    private var mBackPressed: Boolean = false

    private var mLaunchingClientPicker = false
    private var mRequestingCalendarPermission = false
    /**
     * Replaced in initView by the bean's own list, so edits change that list object, and saveTodo
     * stores it as JSON.
     */
    private var mRelationClient: ArrayList<RelationClient> = ArrayList()

    override fun getPageTitle(): String = "添加待办"

    override fun getLayoutId(): Int = R.layout.activity_add_todo

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.base_bg_color)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.status_bar_color)
            .init()
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(rightText, "保存", 0, View.OnClickListener { exitOrSave() })
    }

    /**
     * Every exit path, including a successful save or delete, closes through here and gets the
     * slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_bottom_out)
    }

    /**
     * super is not called, so the page closes only when exitOrSave reaches finish; a save that
     * returns false leaves it open.
     */
    override fun onBackPressed() {
        mBackPressed = true
        exitOrSave()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page any way other than back (home, another app) saves silently. Back
        // already saved in onBackPressed, and opening the picker or the calendar permission
        // prompt must not finish the page.
        if (!mBackPressed && !mLaunchingClientPicker && !mRequestingCalendarPermission) {
            exitOrSave(false)
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        super.initView()
        mTodoBean = intent.getSerializableExtra("todo") as TodoBean
        if (!TextUtils.isEmpty(mTodoBean.unite_num)) {
            findViewById<TextView>(R.id.tv_toolbar_title).text = "编辑待办"
            mTodoBean = TodoReminder.findTodoByUniteNum(mTodoBean.unite_num)!!
        }

        // Registered inside initView, before the page is started, as the Activity Result API
        // requires. Any result clears the picker flag, but clients are inserted only on RESULT_OK.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            mLaunchingClientPicker = false
            if (result.resultCode == RESULT_OK) {
                val data = result.data!!
                val selected: ArrayList<ClientInfo> =
                    data.getSerializableExtra("selected_Clients") as ArrayList<ClientInfo>
                insertClients(selected)
            }
        }

        mRelationClient = mTodoBean.relationClient
        updateDateDisplay()
        val cbImportant = findViewById<CheckBox>(R.id.cb_important)
        cbImportant.isChecked = mTodoBean.isImportant()

        findViewById<TextView>(R.id.tv_todo_date).setOnClickListener { showReminderDialog() }

        val etTodo = findViewById<EditText>(R.id.et_todo)
        // The text is set before the watcher is attached, so the initial fill does not run it.
        etTodo.setText(TodoReminder.highlightClientNames(this@AddTodoActivity, mTodoBean.content, mRelationClient))
        etTodo.setSelection(etTodo.length())
        etTodo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mSkipTextWatch = false
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val log: String =
                    String.format("onTextChanged:\ntext:%s\nstart:%d\nbefore:%d\ncount:%d", text, start, before, count)
                Logger.d(log)
                if (mSkipTextWatch) return
                // Only a single typed '@' opens the picker, with no preselected clients; a longer
                // paste that contains '@' does not.
                if (count == 1 && '@' == text!![start]) {
                    mLaunchingClientPicker = true
                    val intent = MemoBindClientsActivity.createIntent(this@AddTodoActivity, ArrayList())
                    launcher.launch(intent)
                }
                // 文本变化后同步调整关联人脉的位置
                if (!ListUtils.isEmpty(mRelationClient)) {
                    // Insertion or replacement. Links at or after the edit shift by count -
                    // before. Example: a link at 5..8 with two characters typed at 3 moves to
                    // 7..10. An edit strictly inside a link's span marks that link for removal.
                    if (count > 0) {
                        var updateIndex: Int = -1
                        var index: Int = 0
                        for (client in mRelationClient) {
                            if (start <= client.start) {
                                mRelationClient[index].start = mRelationClient[index].start + count - before
                                mRelationClient[index].end = mRelationClient[index].end + count - before
                            } else if (start > client.start && start <= client.end) {
                                updateIndex = index
                            }
                            index += 1
                        }
                        // The broken link is dropped and the text is highlighted again without it.
                        // Setting the text moves the cursor, so the caret position is saved first
                        // and restored afterwards.
                        if (updateIndex != -1) {
                            mRelationClient.removeAt(updateIndex)
                            val lastSelectPos = findViewById<EditText>(R.id.et_todo).selectionStart
                            // Old spans are cleared, and mSkipTextWatch is set so the setText
                            // below does not run this logic again.
                            findViewById<EditText>(R.id.et_todo).editableText.clearSpans()
                            mSkipTextWatch = true
                            findViewById<EditText>(R.id.et_todo).setText(
                                TodoReminder.highlightClientNames(this@AddTodoActivity, text.toString(), mRelationClient)
                            )
                            findViewById<EditText>(R.id.et_todo).setSelection(lastSelectPos)
                        }
                    } else if (before > 0) {
                        // A single-character delete that hits a link, with both ends inclusive,
                        // removes the whole link. Example: a link at 4..7 spans 4 characters, and
                        // any link starting after 7 moves left by 4.
                        if (before == 1) {
                            var deleteIndex: Int = -1
                            var i = 0
                            for (client in mRelationClient) {
                                if (start in client.start..client.end) {
                                    deleteIndex = i
                                }
                                i += 1
                            }
                            if (deleteIndex != -1) {
                                val removceItem = mRelationClient[deleteIndex]
                                // Spans run from the '@' to the last character of the name, so the
                                // count includes both ends.
                                val deleteCount = removceItem.end - removceItem.start + 1
                                val deleteStart = removceItem.start
                                mRelationClient.removeAt(deleteIndex)

                                var index = 0
                                for (client in mRelationClient) {
                                    if (client.start > removceItem.end) {
                                        mRelationClient[index].start = mRelationClient[index].start - deleteCount
                                        mRelationClient[index].end = mRelationClient[index].end - deleteCount
                                    }
                                    index += 1
                                }

                                mSkipTextWatch = true
                                // One character is already gone, so deleting deleteCount - 1
                                // characters from deleteStart removes the rest of the link.
                                // mSkipTextWatch keeps this delete from being handled again.
                                findViewById<EditText>(R.id.et_todo).editableText.delete(deleteStart, deleteStart + deleteCount - 1)
                            } else {
                                // The deleted character lies outside every link, so only the links
                                // after it shift left by one.
                                var index = 0
                                for (client in mRelationClient) {
                                    if (client.start > start) {
                                        mRelationClient[index].start = mRelationClient[index].start - before
                                        mRelationClient[index].end = mRelationClient[index].end - before
                                    }
                                    index += 1
                                }
                            }
                        } else { //多字符删除
                            // Any link whose span touches the range start..start + before is
                            // unlinked. Its text stays and only the highlight goes. Links after
                            // start shift left by before, and the text is highlighted again.
                            val willDeleteList = ArrayList<RelationClient>()
                            for (client in mRelationClient) {
                                if (client.end >= start && client.start <= start + before) {
                                    willDeleteList.add(client)
                                }
                            }
                            mRelationClient.removeAll(willDeleteList)
                            var index = 0
                            for (client in mRelationClient) {
                                if (client.start > start) {
                                    mRelationClient[index].start = mRelationClient[index].start - before
                                    mRelationClient[index].end = mRelationClient[index].end - before
                                }
                                index += 1
                            }
                            val lastSelectPos = findViewById<EditText>(R.id.et_todo).selectionStart
                            mSkipTextWatch = true
                            val et: EditText = findViewById(R.id.et_todo)
                            et.setText(
                                TodoReminder.highlightClientNames(
                                    this@AddTodoActivity,
                                    findViewById<EditText>(R.id.et_todo).text.toString(),
                                    mRelationClient
                                )
                            )
                            findViewById<EditText>(R.id.et_todo).setSelection(lastSelectPos)
                        }
                    }
                }
            }
        })
        focusTodoInput()

        // Permission is taken from the first entry of the result map only. Any result stores the
        // tip flag, so the explanation dialog appears at most until the first answer.
        val calendarRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            mRequestingCalendarPermission = false
            mHasCalendarPermission = permissions.values.firstOrNull() == true
            mTipDialog?.dismiss()
            KeyValueStore.putBoolean("KEY_SHOW_REQUEST_CALENDER_TIP", true)
        }
        // Set before launch so that the onPause caused by the system prompt does not save and
        // finish the page.
        mRequestingCalendarPermission = true
        // The request is made each time the page opens; the dialog below is shown alongside it
        // only while the tip flag is unset.
        calendarRequest.launch(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR))

        val isShowTip = KeyValueStore.getBoolean("KEY_SHOW_REQUEST_CALENDER_TIP", false)
        if (!isShowTip) {
            if (mTipDialog == null) {
                mTipDialog = DialogHelper.createPermissionDialog(this, 4)
            }
            mTipDialog?.show()
        }
    }

    /**
     * 插入人脉
     */
    private fun insertClients(clients: ArrayList<ClientInfo>) {
        // The picker opens right after '@' is typed, so the first link starts one before the
        // cursor, at that '@'. Later clients get their own '@'. Example: with the cursor at 6
        // after "Call @", "Li" gets 5..7 and "Wang" gets 6+3-1=8 to 12, giving "Call @Li@Wang".
        val etTodo = findViewById<EditText>(R.id.et_todo)
        val builder = StringBuffer()
        val relationClients = ArrayList<RelationClient>()
        for (i in clients.indices) {
            if (i != 0) {
                builder.append("@")
            }
            val start = etTodo.selectionStart + builder.length - 1
            val relation = RelationClient(
                clients[i].client_id,
                clients[i].name,
                start,
                start + clients[i].name.length
            )
            relationClients.add(relation)
            builder.append(clients[i].name)
        }
        // This insert runs before the new links are added and before mSkipTextWatch is set, so the
        // watcher shifts only the existing links at or after the cursor.
        etTodo.editableText.insert(etTodo.selectionStart, builder)
        val lastSelectPos = etTodo.selectionStart
        mRelationClient.addAll(relationClients)
        mSkipTextWatch = true
        mLaunchingClientPicker = false
        // The whole text is set again with all links highlighted, and mSkipTextWatch stops the
        // watcher from treating this as an edit.
        etTodo.setText(TodoReminder.highlightClientNames(this@AddTodoActivity, etTodo.text.toString(), mRelationClient))
        etTodo.setSelection(lastSelectPos)
    }

    private fun deleteTodo() {
        mTodoBean.is_deleted = "T"
        mTodoBean.needUpdate = true
        mTodoBean.updateAll("unite_num = ?", mTodoBean.unite_num)
        TodoReminder.enqueueMemoSync(this@AddTodoActivity, mTodoBean.unite_num)
        unregisterEvents(TodoFragment::class.java)
        if (mHasCalendarPermission) {
            TodoReminder.deleteCalendarEvents(this@AddTodoActivity, mTodoBean.unite_num)
        }
        finish()
    }


    private fun exitOrSave(showToast: Boolean = true) {
        val etTodo = findViewById<EditText>(R.id.et_todo)
        if (TextUtils.isEmpty(etTodo.text.toString().trim())) {
            if (mTodoBean.isNewData()) {
                finish()
            } else {
                deleteTodo()
            }
        } else {
            saveTodo(showToast)
        }
    }

    private fun showReminderDialog() {
        AppUtils.hideSoftInput(this@AddTodoActivity)
        val dialog = MemoCalendarDialog(this)
        // The date is stored in the same "yyyy年M月d日" pattern that updateDateDisplay and the dialog
        // prefill parse back.
        dialog.setCalendarCallback(object : MemoCalendarDialog.MemoCalendarListener {
            override fun onComplete(date: Calendar, time: String, remindIndex: Int) {
                mTodoBean.todo_date = DateUtils.format(date.time, "yyyy年M月d日")
                mTodoBean.todo_time = time
                mTodoBean.remind_index = remindIndex
                updateDateDisplay()
            }

            // Clearing also sets remind_index to 0, which saveTodo reads as "no reminder" before
            // it needs a date.
            override fun onClear() {
                mTodoBean.todo_date = ""
                mTodoBean.todo_time = ""
                mTodoBean.getReminderMode()
                mTodoBean.remind_index = 0
                updateDateDisplay()
            }
        })
        val date = DateUtils.parseCalendar(mTodoBean.todo_date, "yyyy年M月d日")
        val time = mTodoBean.todo_time
        val reminderMode = mTodoBean.getReminderMode()
        val remindIndex = mTodoBean.remind_index
        // The dialog is prefilled from the bean's current date, time, mode and index.
        dialog.fillData(date, time, reminderMode, remindIndex)
        dialog.show()
    }

    /**
     * 将焦点聚集到输入框
     */
    private fun focusTodoInput() {
        // Called once at the end of initView so the page opens with the keyboard up.
        val etTodo = findViewById<EditText>(R.id.et_todo)
        etTodo.isFocusable = true
        etTodo.requestFocus()
        AppUtils.showSoftInput(this@AddTodoActivity, etTodo)
    }

    @SuppressLint("CheckResult")
    private fun saveTodo(showToast: Boolean) {
        mTodoBean.content = findViewById<EditText>(R.id.et_todo).text.toString().trim()
        var remindTime: String
        // A remind_index of 0 means no reminder and an empty remind_time. Otherwise
        // getTodoCalendar()!! expects a date to be set.
        if (mTodoBean.remind_index == 0) {
            remindTime = ""
        } else {
            remindTime = TodoReminder.formatRemindTime(mTodoBean.getTodoCalendar()!!, mTodoBean.getReminderMode(), mTodoBean.remind_index)
        }
        mTodoBean.remind_time = remindTime
        // Stored as grade "2" when the box is checked and "1" otherwise.
        mTodoBean.grade = if (findViewById<CheckBox>(R.id.cb_important).isChecked) "2" else "1"
        mTodoBean.relation_client = Gson().toJson(mRelationClient)
        mTodoBean.needUpdate = true

        if (mTodoBean.isNewData()) {
            mTodoBean.type = "todo"
            mTodoBean.state = "1"
            mTodoBean.unite_num = UUID.randomUUID().toString()
            mTodoBean.created_at = System.currentTimeMillis() / 1000
            mTodoBean.updated_at = mTodoBean.created_at
            if (mTodoBean.save()) {
                TodoReminder.enqueueMemoSync(this@AddTodoActivity, mTodoBean.unite_num)
                unregisterEvents(TodoFragment::class.java)
                if (showToast) logString("保存成功")
                // A calendar event is added only when permission was granted, a date is set and a
                // reminder is chosen.
                if (mHasCalendarPermission && !TextUtils.isEmpty(mTodoBean.todo_date) && mTodoBean.remind_index > 0) {
                    TodoReminder.saveCalendarEvent(
                        this@AddTodoActivity,
                        mTodoBean.unite_num,
                        mTodoBean.content,
                        mTodoBean.getTodoCalendar()!!,
                        mTodoBean.getReminderMode(),
                        mTodoBean.remind_index
                    )
                }
                finish()
            }
        } else {
            mTodoBean.updated_at = System.currentTimeMillis() / 1000
            if (mTodoBean.saveOrUpdate("unite_num = ?", mTodoBean.unite_num)) {
                TodoReminder.enqueueMemoSync(this@AddTodoActivity, mTodoBean.unite_num)
                unregisterEvents(TodoFragment::class.java)
                if (mHasCalendarPermission) {
                    TodoReminder.deleteCalendarEvents(this@AddTodoActivity, mTodoBean.unite_num)
                    if (!TextUtils.isEmpty(mTodoBean.todo_date)) {
                        if (mTodoBean.remind_index > 0) {
                            TodoReminder.saveCalendarEvent(
                                this@AddTodoActivity,
                                mTodoBean.unite_num,
                                mTodoBean.content,
                                mTodoBean.getTodoCalendar()!!,
                                mTodoBean.getReminderMode(),
                                mTodoBean.remind_index
                            )
                        }
                    }
                }
                if (showToast) logString("保存成功")
                finish()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateDateDisplay() {
        // With no date, the date text is emptied and the reminder icon is hidden.
        if (TextUtils.isEmpty(mTodoBean.todo_date)) {
            findViewById<TextView>(R.id.tv_todo_date).text = ""
            findViewById<ImageView>(R.id.iv_reminder).visibility = View.GONE
        } else {
            // The stored pattern is reformatted with zero-padded month and day plus the weekday,
            // and the time is appended when present.
            var dateDisplay: String =
                DateUtils.format(DateUtils.parseDate(mTodoBean.todo_date, "yyyy年M月d日"), "yyyy年MM月dd日 EE")
            if (!TextUtils.isEmpty(mTodoBean.todo_time)) dateDisplay += ' ' + mTodoBean.todo_time
            findViewById<TextView>(R.id.tv_todo_date).text = dateDisplay
            // The reminder icon shows only when remind_index > 0. It is selected while the
            // computed reminder time is still in the future.
            findViewById<ImageView>(R.id.iv_reminder).visibility = if (mTodoBean.remind_index > 0) View.VISIBLE else View.GONE
            if (mTodoBean.remind_index > 0) {
                val remindCalendar: Calendar =
                    DateUtils.parseCalendar(
                        TodoReminder.formatRemindTime(
                            mTodoBean.getTodoCalendar()!!,
                            mTodoBean.getReminderMode(), mTodoBean.remind_index
                        ), "yyyy-MM-dd HH:mm"
                    )!!
                findViewById<ImageView>(R.id.iv_reminder).setSelected(remindCalendar > Calendar.getInstance())
            }
        }
    }

    companion object {
        /**
         * A bean with an empty unite_num opens the page in add mode, and a non-empty one opens it
         * in edit mode.
         */
        fun start(context: Context, todoBean: TodoBean) {
            val intent = Intent(context, AddTodoActivity::class.java)
            intent.putExtra("todo", todoBean)
            context.startActivity(intent)
        }
    }
}
