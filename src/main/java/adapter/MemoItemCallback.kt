package adapter

import com.sysatix.golfsales.model.TodoBean

/**
 * Row actions of the memo list (MemoAdapter).
 */
interface MemoItemCallback {
    fun onItemClick(data: TodoBean)

    fun onDeleteClick(data: TodoBean)
}
