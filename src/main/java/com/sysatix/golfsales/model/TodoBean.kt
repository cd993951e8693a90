package com.sysatix.golfsales.model

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysatix.golfsales.model.base.Db
import com.sysatix.golfsales.utils.DateUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.litepal.annotation.Column
import java.util.Calendar

data class TodoBean(
    @SerializedName("id") var todoId: String = "",
    var content: String = "",
    var grade: String = "", // 1-普通 2-重要
    var state: String = "",
    var relation_client: String? = "",
    var todo_date: String = "",
    var todo_time: String = "", // 23:59
    var remind_time: String = "",
    var remind_index: Int = 0,
    var type: String = "",
    @Column(ignore = true)
    var showRedDot: Boolean = false, // 是否显示红点
    var updated_at: Long = 0L, // 更新时间
    var created_at: Long = 0L, // 添加时间
    var unite_num: String = "", // 本地标识
    var needUpdate: Boolean = false,
    var is_deleted: String = "F",
) : Db(), MultiItemEntity {

    override val itemType: Int
        get() = 1

    /**
     * Compares every constructor field, showRedDot and needUpdate included, but never calls
     * super.equals, so inherited Db state takes no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TodoBean) return false

        if (todoId != other.todoId) return false
        if (content != other.content) return false
        if (grade != other.grade) return false
        if (state != other.state) return false
        if (relation_client != other.relation_client) return false
        if (todo_date != other.todo_date) return false
        if (todo_time != other.todo_time) return false
        if (remind_time != other.remind_time) return false
        if (remind_index != other.remind_index) return false
        if (type != other.type) return false
        if (showRedDot != other.showRedDot) return false
        if (updated_at != other.updated_at) return false
        if (created_at != other.created_at) return false
        if (unite_num != other.unite_num) return false
        if (needUpdate != other.needUpdate) return false
        if (is_deleted != other.is_deleted) return false

        return true
    }

    /**
     * Folds the same fields in the same order with factor 31, using 1 or 0 for booleans and 0 for
     * a null relation_client, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = todoId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + grade.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (relation_client?.hashCode() ?: 0)
        result = 31 * result + todo_date.hashCode()
        result = 31 * result + todo_time.hashCode()
        result = 31 * result + remind_time.hashCode()
        result = 31 * result + remind_index
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (showRedDot) 1 else 0)
        result = 31 * result + updated_at.hashCode()
        result = 31 * result + created_at.hashCode()
        result = 31 * result + unite_num.hashCode()
        result = 31 * result + (if (needUpdate) 1 else 0)
        result = 31 * result + is_deleted.hashCode()
        return result
    }

    //是否是新增的数据
    fun isNewData(): Boolean {
        if (TextUtils.isEmpty(unite_num) && TextUtils.isEmpty(todoId)) {
            return true
        }
        return false
    }

    fun isImportant(): Boolean {
        // Exact string match, so " 2" is not important.
        return "2" == grade
    }

    fun getReminderMode(): Int {
        return if (!TextUtils.isEmpty(todo_time)) 1 else 0
    }

    fun getTodoCalendar(): Calendar? {
        return if (!TextUtils.isEmpty(todo_date)) {
            val calendar: Calendar? = DateUtils.parseCalendar(todo_date, "yyyy年M月d日")
            if (!TextUtils.isEmpty(todo_time)) {
                calendar!![Calendar.HOUR_OF_DAY] = todo_time.split(":").toTypedArray()[0].toInt()
                calendar[Calendar.MINUTE] = todo_time.split(":").toTypedArray()[1].toInt()
            }
            calendar
        } else null
    }

    val relationClient: ArrayList<RelationClient>
        get() {
            // Parsed anew on every read; a null or empty string, or a parse exception, leaves this
            // empty list as the result.
            var data: ArrayList<RelationClient> = ArrayList()
            if (!TextUtils.isEmpty(relation_client)) {
                try {
                    data = Gson().fromJson<Any>(
                        relation_client,
                        object : TypeToken<ArrayList<RelationClient>>() {}.type
                    ) as ArrayList<RelationClient>
                } catch (e: Exception) {
                }
            }
            return data
        }
}
