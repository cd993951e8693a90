/*
 * Runs one notice operation in the background through WorkManager. The input data carries an
 * operation code, a notice id and a notice type. The code picks a handler from the application's
 * data component, the handler is executed synchronously, and the worker then reports success.
 */
package com.sysatix.golfsales.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sysatix.golfsales.GolfApplication

class NoticeWork(context: Context, workerParameters: WorkerParameters): Worker(context, workerParameters) {
    override fun doWork(): Result {
        inputData.run {
            val id = getString("notice_id")
            // The operation code defaults to 1 when it is absent. Code 1 and any value outside 2–6
            // mark the single notice read; for example, operate_type 4 clears every notice of
            // notice_type.
            val handler = when(getInt("operate_type", 1)){
                2-> GolfApplication.getDataComponent().confirmNotice(id)
                3-> GolfApplication.getDataComponent().markAllReadByType(getString("notice_type"))
                4-> GolfApplication.getDataComponent().clearByType(getString("notice_type"))
                5-> GolfApplication.getDataComponent().removeNotice(id, getString("notice_type"))
                6-> GolfApplication.getDataComponent().readNoticeOfType(id, getString("notice_type"))
                else -> {
                    GolfApplication.getDataComponent().readNotice(id)
                }
            }

            handler.execute()
            return Result.success()
        }
    }

    companion object
}
