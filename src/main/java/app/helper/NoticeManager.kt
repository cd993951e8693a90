/*
 * Keeps the local LitePal table of MessageBean notices in step with the server. Read and delete
 * actions change rows locally and queue a NoticeWork job that runs once the network is connected.
 * Queries filter on type and on is_read, where "F" rows count as unread and marking read writes
 * "T". The mark-read paths post HomeFragment's class on EventBus.
 */
package app.helper

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import event.EventBus
import com.sysatix.golfsales.feature.common.HomeFragment
import com.sysatix.golfsales.model.MessageBean
import com.sysatix.golfsales.service.NoticeWork
import com.sysatix.golfsales.utils.ListUtils
import org.litepal.crud.DataSupport
import org.litepal.crud.callback.FindMultiCallback

class NoticeManager {

    companion object {

        /**
         * The batch request is queued first with type as notice_type. Each local row is then
         * removed with deleteAsync.
         */
        fun deleteNotices(context: Context, items: ArrayList<MessageBean>, type: String) {
            val noticeIds = ListUtils.join(items, ",")
            // Operation type 5 is sent for a batch delete, with the joined ids as one
            // comma-separated string.
            enqueueNoticeWork(context, noticeIds, 5, type)
            for (notice in items) {
                notice.deleteAsync()
            }
        }

        /**
         * Work is unique per noticeId with REPLACE, so a newer request for the same id cancels a
         * pending one; mark-all calls with the empty id are unique per operation and notice type.
         */
        fun enqueueNoticeWork(context: Context, noticeId: String, operateType: Int, noticeType: String = "") {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            // These three keys form the input data that the queued NoticeWork request carries.
            val inputData =
                Data.Builder()
                    .putInt("operate_type", operateType)
                    .putString("notice_id", noticeId)
                    .putString("notice_type", noticeType)
                    .build()
            val syncRequest = OneTimeWorkRequest.Builder(NoticeWork::class.java)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .build()
            // Example: marking every notice of type "2" read uses the unique name "3:2", while
            // marking notice "42" read uses "42".
            WorkManager.getInstance(context)
                    .beginUniqueWork(if (noticeId.isEmpty()) "$operateType:$noticeType" else noticeId, ExistingWorkPolicy.REPLACE, syncRequest)
                    .enqueue()
        }

        fun findLatestUnread(type: String): MessageBean? {
            // Passing true to findFirst loads associations eagerly, so extras is filled in.
            return DataSupport.where("type = ? and is_read = ?", type, "F")
                    .order("created_at desc")
                    .findFirst(MessageBean::class.java, true)
        }

        fun findByTypeAsync(type: String, callback: FindMultiCallback) {
            DataSupport.where("type = ? ", type)
                    .order("created_at desc")
                    .findAsync(MessageBean::class.java, true).listen(callback)
        }

        fun countUnread(): Int {
            return DataSupport.where("is_read = ?", "F").count(MessageBean::class.java)
        }

        fun countByType(type: String): Int {
            return DataSupport.where("type = ?", type).count(MessageBean::class.java)
        }

        /**
         * Returns 0 when the table is empty.
         */
        fun getLatestCreatedAt(): Long {
            val bean = DataSupport.order("created_at desc").findFirst(MessageBean::class.java)
            return bean?.created_at ?: 0
        }

        private fun findUnreadByType(type: String): List<MessageBean>? {
            return DataSupport.where("type = ? and is_read = ?", type, "F")
                .find(MessageBean::class.java, true)
        }

        fun countUnreadByType(type: String): Int {
            return DataSupport.where("type = ? and is_read = ?", type, "F")
                .count(MessageBean::class.java)
        }

        fun hasNotice(noticeId: String): Boolean {
            return DataSupport.isExist(MessageBean::class.java, "noticeId = ?", noticeId)
        }

        /**
         * The local update runs asynchronously. The work request goes out with an empty id, which
         * makes its unique name operation 3 plus the type.
         */
        fun markAllReadByType(context: Context, type: String) {
            val values = ContentValues()
            EventBus.post(HomeFragment::class.java)
            values.put("is_read", "T")
            DataSupport.updateAllAsync(MessageBean::class.java, values, "type = ? and is_read = ?", type, "F")
            enqueueNoticeWork(context, "", 3, type)
        }

        /**
         * Null or empty ids return here, which is what makes the !! below hold.
         */
        fun markNoticeRead(context: Context, noticeId: String?) {
            if (TextUtils.isEmpty(noticeId)) {
                return
            }
            EventBus.post(HomeFragment::class.java)
            enqueueNoticeWork(context, noticeId!!, 1)

            val find = DataSupport.where("noticeId = ?", noticeId)
                    .findFirst(MessageBean::class.java, true)
            if (find != null) {
                // The server work is queued even when find is null because the notice isn't stored
                // locally. When the row is present, extras is saved, then the notice is saved or
                // updated by noticeId with is_read "T".
                find.extras.save()
                find.is_read = "T"
                find.saveOrUpdate("noticeId = ?", noticeId)
            }
        }

        fun markReportNoticesRead(context: Context, reportId: String) {
            // Scans unread type "4" notices and marks read those whose extras dataId equals
            // reportId. Each match queues its own work request and posts its own EventBus event.
            findUnreadByType("4")?.forEach { notice ->
                val noticeId = notice.noticeId
                val reportNotice = notice.extras.dataId
                if (reportNotice == reportId) {
                    markNoticeRead(context, noticeId)
                }
            }
        }
    }
}
