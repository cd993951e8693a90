/*
 * Shows memos and forwards row actions to a MemoItemCallback, leaving deletion and navigation to
 * the callback's owner. Listeners are set again on every bind, so a recycled row always reports
 * the item it currently shows.
 */
package adapter

import android.widget.Button
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.DateUtils
import java.util.Date

/**
 * Memo rows (TodoBean of type "memo"): the content and its last change time; a tap opens the
 * memo, the swipe menu deletes it. Both actions go to the callback.
 */
class MemoAdapter(private val callback: MemoItemCallback) :
    BaseTypedAdapter<TodoBean>(R.layout.item_memo) {

    override fun convert(holder: BaseViewHolder, item: TodoBean) {
        holder.setText(R.id.tv_memo_content, item.content)
        // updated_at is stored in seconds.
        val time = if (item.updated_at > 0) item.updated_at else item.created_at
        // Multiplied by 1000 because Date takes milliseconds.
        holder.setText(
            R.id.tv_memo_time,
            if (time > 0) DateUtils.format(Date(time * 1000), "yyyy-MM-dd HH:mm") else ""
        )
        holder.itemView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
            callback.onItemClick(item)
        }
        // The swipe menu closes before the callback runs, so the row is not left open.
        holder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener {
            holder.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_layout).quickClose()
            callback.onDeleteClick(item)
        }
    }
}
