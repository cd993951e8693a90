package com.sysatix.golfsales.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.model.TodoSection
import com.sysatix.golfsales.utils.DateUtils
import app.helper.DialogHelper
import app.helper.TodoReminder
import java.util.Calendar

class TodoAdapter(list: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Callbacks to the host: a row tap, a state toggle, a confirmed delete with the position read
     * at confirm time, and a header tap, which carries no position.
     */
    interface TodoActionListener {
        fun onItemClick(todo: TodoBean)
        fun onChangeState(todo: TodoBean)
        fun onDelete(position: Int, todo: TodoBean)
        fun onSectionClick()
    }


    /**
     * Stays null until setListener is called, and until then every tap is ignored.
     */
    private var listener: TodoActionListener? = null

    init {
        addItemType(1, R.layout.item_todo)
        addItemType(2, R.layout.item_todo_section)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            2 -> {
                val sectionItem = item as TodoSection   // 强转为 TodoSection
                // The arrow points up while the section is expanded and down while it is
                // collapsed. The toggle itself is left to the host through onSectionClick.
                holder.setImageResource(
                    R.id.iv_arrow,
                    if (sectionItem.isExpand) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down
                )
                holder.itemView.findViewById<LinearLayout>(R.id.rl_section).setOnClickListener {
                    listener?.onSectionClick()
                }
            }
            1 -> {
                val bean = item as TodoBean
                val itemView = holder.itemView
                val ivImport = itemView.findViewById<ImageView>(R.id.iv_import)
                // Only grade "2" shows the importance icon. INVISIBLE rather than GONE keeps the
                // icon's space, so the row layout does not shift.
                val isHigh = "2" == bean.grade

                ivImport.visibility = if (isHigh) View.VISIBLE else View.INVISIBLE
                if (TextUtils.isEmpty(bean.todo_date)) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_todo_date).visibility =
                        View.GONE
                } else {
                    val date = DateUtils.parseCalendar(bean.todo_date, "yyyy年MM月dd日")
                    val stringShowDate = DateUtils.format(date, "yyyy年MM月dd日 EE")
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_todo_date).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_todo_date).text =
                        "$stringShowDate ${bean.todo_time ?: ""}"
                    val reminderImg = holder.itemView.findViewById<ImageView>(R.id.iv_reminder)
                    // The reminder icon is shown only when remind_index is positive.
                    reminderImg.visibility = if (bean.remind_index > 0) View.VISIBLE else View.GONE

                    if (!TextUtils.isEmpty(bean.remind_time)) {
                        // remind_time must match yyyy-MM-dd HH:mm, and the !! throws if
                        // parseCalendar returns null.
                        val remindCal = DateUtils.parseCalendar(bean.remind_time, "yyyy-MM-dd HH:mm")!!
                        val isReminderTime = remindCal > Calendar.getInstance() && bean.state == "1"
                        holder.itemView.findViewById<ImageView>(R.id.iv_reminder).isSelected =
                            isReminderTime
                        if (isReminderTime) holder.itemView.findViewById<TextView>(R.id.tv_todo_date)
                            .setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_accent_orange
                                )
                            ) else holder.itemView.findViewById<TextView>(R.id.tv_todo_date)
                            .setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_todo_done
                                )
                            )
                    }
                }
                if (bean.state == "2") {
                    ivImport.setImageResource(R.mipmap.ic_todo_important_done)
                    itemView.findViewById<TextView>(R.id.tv_todo).text = bean.content
                    holder.itemView.findViewById<TextView>(R.id.tv_todo).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_todo_done
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_todo_date).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_todo_done
                        )
                    )
                    holder.itemView.findViewById<Button>(R.id.bt_change_state).text = "待办"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_todo).text =
                        TodoReminder.highlightClientNames(context, bean.content, bean.relationClient)
                    holder.itemView.findViewById<TextView>(R.id.tv_todo).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_text_normal
                        )
                    )
                    holder.itemView.findViewById<Button>(R.id.bt_change_state).text = "已完成"
                    ivImport.setImageResource(R.mipmap.ic_todo_important)
                }
                holder.itemView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
                    listener?.onItemClick(bean)
                }
                // Deletion waits for the confirm dialog. On confirm, the swipe menu is closed
                // before the host is told.
                holder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener {
                    DialogHelper.showConfirmDialog(
                        context,
                        "确认删除该待办内容？",
                        "",
                        "取消",
                        "删除",
                        object : DialogHelper.DialogCallback {
                            override fun onConfirm() {
                                holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_layout)
                                    .quickClose()
                                // The position is read at confirm time rather than at bind time,
                                // so it reflects any moves since binding. It can be
                                // RecyclerView.NO_POSITION if the row was unbound in the meantime.
                                listener?.onDelete(holder.bindingAdapterPosition, bean)
                            }

                            override fun onCancel() {
                            }
                        })
                }

                // The swipe menu is closed before the host is notified, so the menu does not stay
                // open after the action.
                holder.itemView.findViewById<Button>(R.id.bt_change_state).setOnClickListener {
                    holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_layout).quickClose()
                    listener?.onChangeState(bean)
                }

                // INVISIBLE keeps the dot's space, so the row does not shift when showRedDot
                // changes.
                holder.itemView.findViewById<ImageView>(R.id.iv_red_dot).visibility =
                    if (bean.showRedDot) View.VISIBLE else View.INVISIBLE
            }

        }
    }

    /**
     * Replaces any previous listener. The host passed here is the one that applies deletes, state
     * changes and section toggles.
     */
    fun setListener(callback: TodoActionListener) {
        this.listener = callback
    }

    companion object TodoAdapterHelper
}
