package com.sysatix.golfsales.feature.common

import android.annotation.SuppressLint
import android.view.View

import ui.base.BaseFragment

import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.todo.AddTodoActivity
import com.sysatix.golfsales.model.TodoBean

import kotlinx.android.synthetic.main.fragment_todo.*

import app.todo.TodoFragment as TodoListFragment

class TodoFragment : BaseFragment() {
    override fun getLayoutId(): Int
        = R.layout.fragment_todo

    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        super.initView(view)
        ImmersionBar.setStatusBarView(activity, view_bar_replace)
        id_drag_view.setOnClickListener {
            AddTodoActivity.start(requireContext(),TodoBean())
        }
        // After a state restore the child manager already holds the list fragment, so this check
        // avoids adding a second copy.
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_container, TodoListFragment()).commitAllowingStateLoss()
        }
    }
}
