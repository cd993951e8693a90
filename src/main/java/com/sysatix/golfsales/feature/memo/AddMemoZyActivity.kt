package com.sysatix.golfsales.feature.memo

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import app.helper.TodoReminder
import app.helper.logString
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.ViewUtils
import java.util.UUID

/**
 * 添加备忘录
 */
class AddMemoZyActivity : BaseKActivity() {

    companion object {
        /**
         * Passing null opens an empty editor, and saving non-empty text then creates a new memo.
         */
        fun start(
            context: Context,
            memo: TodoBean?,
        ) {
            context.startActivity(Intent(context, AddMemoZyActivity::class.java).apply {
                putExtra("memo", memo)
            })
        }
    }

    private var todo: TodoBean? = null
    /**
     * Set by onBackPressed so that the onPause caused by the following finish does not run
     * saveOrDeleteMemo a second time.
     */
    private var backPressed = false

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true, R.color.brandBlue)
            .init()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        todo = intent!!.getSerializableExtra("memo") as TodoBean?
    }

    override fun initRightText(rightText: TextView) {
        // Saving from the title bar passes true, so the result text is sent to logString.
        ViewUtils.setRightText(rightText, "保存", 0) {
            saveOrDeleteMemo(true)
        }
    }

    override fun initView() {
        super.initView()
        val content: String? = todo?.content
        if (todo != null) {
            val input: EditText = findViewById<EditText>(R.id.et_content)
            input.setText(content)
        }
        val input: EditText = findViewById<EditText>(R.id.et_content)
        // Puts the cursor after any existing text, for example at 12 for a 12-character memo or at
        // 0 for a new one.
        input.setSelection(input.getText().toString().length)
        ViewUtils.showKeyboard(findViewById<EditText>(R.id.et_content))
    }

    override fun onBackPressed() {
        // The flag is set before saving because a successful save calls finish, and the pause that
        // follows must skip its own save.
        backPressed = true
        saveOrDeleteMemo(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Log.i("AddMemoZyActivity", "onPause============$backPressed")
        if (!backPressed) {
            // Leaving by other means, such as another app coming to the front, saves without
            // messages, and a successful write still finishes this activity.
            saveOrDeleteMemo(false)
        }
    }

    /**
     * Empty text deletes an existing memo or simply closes for a new one, and non-empty text
     * creates or updates the memo. finish runs only after a successful write or a plain close, so
     * on failure the editor stays open.
     */
    private fun saveOrDeleteMemo(toast: Boolean) {
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        if (TextUtils.isEmpty(content)) {
            if (todo != null) {
                // 已有事项并且清除了内容
                todo?.let { t ->
                    t.is_deleted = "T"
                    t.needUpdate = true
                    if (TextUtils.isEmpty(t.todoId)) {
                        if (t.delete() > 0) {
                            if (toast) logString("删除成功")
                            TodoReminder.enqueueMemoSync(this, t.unite_num)
                            unregisterEvents(MemoListFragment::class.java)
                            finish()
                        } else {
                            if (toast) logString("删除失败")
                        }
                    } else if (t.saveOrUpdate("unite_num = ?", t.unite_num)) {
                        TodoReminder.enqueueMemoSync(this, t.unite_num)
                        if (toast) logString("删除成功")
                        unregisterEvents(MemoListFragment::class.java)
                        finish()
                    } else {
                        if (toast) logString("删除失败")
                    }
                }
            } else {
                finish()
            }
        } else {
            if (todo == null) {
                todo= TodoBean()
            }
            val t = todo?.apply {
                needUpdate = true
                this.content = content
                updated_at = System.currentTimeMillis() / 1000
                if (TextUtils.isEmpty(todoId) && TextUtils.isEmpty(unite_num)) {
                    unite_num = UUID.randomUUID().toString()
                    created_at = updated_at
                    type = "memo"
                }
            }
            // saveOrUpdate keyed on unite_num updates the row with that unite_num if it exists,
            // otherwise it inserts one.
            if (t!!.saveOrUpdate("unite_num = ?", t.unite_num)) {
                if (toast) logString("保存成功")
                TodoReminder.enqueueMemoSync(this, t.unite_num)
                unregisterEvents(MemoListFragment::class.java)
                finish()
            } else {
                if (toast) logString("保存失败")
            }
        }
    }

    override fun getPageTitle(): String {
        return "添加备忘录"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_memo_add_zy
    }
}
