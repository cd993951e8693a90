/*
 * Binds each AttendanceStatisticsBean to one item_attendance_statistics_list row, filling four
 * text views in a fixed order.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.AttendanceStatisticsBean

/**
 * One row per user of the attendance statistics: name, absences, late or early signs (the
 * fragment's sign type decides which the server counts) and signs at an abnormal location.
 */
class AttendanceStatisticsAdapter : BaseTypedAdapter<AttendanceStatisticsBean>(R.layout.item_attendance_statistics_list) {

    /**
     * The safe calls pass null instead of throwing when the bean has no user or count.
     */
    override fun convert(holder: BaseViewHolder, item: AttendanceStatisticsBean) {
        holder.setText(R.id.tv_item1, item.user?.name)
        holder.setText(R.id.tv_item2, item.count?.absence)
        holder.setText(R.id.tv_item3, item.count?.time_abnormal)
        holder.setText(R.id.tv_item4, item.count?.location_abnormal)
    }
}
