package com.sysatix.golfsales.feature.memo

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import event.EventBus
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import app.helper.TodoReminder
import logging.Logger
import app.todo.TodoFragment

class MemoWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {}

    override fun doWork(): Result {
        val unite_num = inputData.getString("unite_num")
        // Throws if the work was queued without a "unite_num" input.
        val todo = TodoReminder.findTodoByUniteNum(unite_num!!)
        Logger.log("MemoWork:$unite_num$todo")
        if (todo == null) {
            // No local row means there is nothing to upload.
            return Result.failure()
        }
        val api = GolfApplication.getDataComponent()
        val call = when {
            CheckUtils.isTrue(todo.is_deleted) && !TextUtils.isEmpty(todo.todoId) -> {
                api.deleteMemo(todo.todoId)
            }
            else -> {
                val date = if (!TextUtils.isEmpty(todo.todo_date)) {
                    // Turns the stored "yyyy年M月d日" date into "yyyy-MM-dd" for the API; an empty
                    // stored date is sent as "".
                    DateUtils.format(DateUtils.parseDate(todo.todo_date, "yyyy年M月d日"), "yyyy-MM-dd")
                } else {
                    ""
                }
                if (TextUtils.isEmpty(todo.todoId)) {
                    api.createMemo(
                        todo.type,
                        todo.content,
                        date,
                        todo.todo_time,
                        todo.remind_time,
                        todo.grade,
                        todo.relation_client,
                        todo.remind_index,
                        todo.created_at,
                        todo.updated_at,
                        todo.unite_num
                    )
                } else {
                    api.updateMemo(
                        todo.todoId,
                        todo.type,
                        todo.content,
                        date,
                        todo.todo_time,
                        todo.remind_time,
                        todo.grade,
                        todo.relation_client,
                        todo.remind_index,
                        todo.state,
                        todo.updated_at,
                        todo.unite_num
                    )
                }
            }
        }
        // Runs synchronously on the worker's background thread.
        val response = call.execute()
        // The row as it is now: what was saved while the upload ran is kept, and stays pending.
        val latest = TodoReminder.findTodoByUniteNum(unite_num) ?: todo
        // A non-2xx response goes straight to the failure result at the end.
        if (response.isSuccessful) {
            // Throws if a successful response has no body.
            if (response.body()!!.isSuccess()) {
                response.body()?.data?.let { data ->
                    latest.needUpdate = latest != todo
                    if (!TextUtils.isEmpty(data.id)) {
                        latest.todoId = data.id
                    }
                    // Matching on unite_num updates the existing local row, or inserts one if it
                    // no longer exists.
                    if (latest.saveOrUpdate("unite_num = ?", todo.unite_num)) {
                        EventBus.post(TodoFragment::class.java)
                        Logger.log("memo update success")
                        return Result.success()
                    }
                }
            } else {
                // 接口返回失败时仍保存返回的 id，但不清除待同步标记
                response.body()?.data?.let { data ->
                    if (!TextUtils.isEmpty(data.id)) {
                        latest.todoId = data.id
                    }
                    if (latest.saveOrUpdate("unite_num = ?", todo.unite_num)) {
                        EventBus.post(TodoFragment::class.java)
                        Logger.log("memo update success")
                        return Result.success()
                    }
                }
            }
        }
        // Reached on an HTTP error, a missing data object, or a failed local save.
        return Result.failure(inputData)
    }
}
