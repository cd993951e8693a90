package com.sysatix.golfsales.feature.todo

import android.view.View
import android.widget.ImageView
import app.todo.TodoFragment
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.TodoBean

class TodoListActivity : BaseKActivity() {

    private val viewCache = mutableMapOf<Int, View?>()

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this).statusBarColor(R.color.text_black).statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true, R.color.colorPrimary).init()
    }

    override fun initView() {
        super.initView()

        (findViewCached(R.id.id_drag_view) as ImageView).setOnClickListener {
            AddTodoActivity.start(this@TodoListActivity, TodoBean())
        }
        // The fragment is added only when the container is empty, so a restored fragment is not
        // added twice after recreation.
        if (supportFragmentManager.findFragmentById(R.id.id_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.id_container, TodoFragment()).commitAllowingStateLoss()
        }
    }

    override fun getPageTitle(): String {
        return "待办事项"
    }

    /**
     * Only views that are found are cached; a missing id returns null and is looked up again next
     * call.
     */
    fun findViewCached(i: Int): View? {
        val viewCache = viewCache
        var viewById = viewCache[i]
        if (viewById == null) {
            viewById = findViewById(i)
            if (viewById != null) {
                viewCache[i] = viewById
            } else {
                viewById = null
            }
        }
        return viewById
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_todo_list
    }

    companion object
}
