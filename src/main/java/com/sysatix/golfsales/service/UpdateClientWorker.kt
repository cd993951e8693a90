package com.sysatix.golfsales.service

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.dao.ClientDatabase
import com.sysatix.golfsales.model.GolfClientRes
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.ListUtils
import okhttp3.CacheControl
import okhttp3.Request
import event.EventBus

class UpdateClientWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {
    private val database: ClientDatabase = ClientDatabase.getInstance(appContext)

    /**
     * Serialises doWork on this instance so two runs cannot page through the same rows at once.
     */
    @Synchronized
    override fun doWork(): Result {
        EventBus.post("event_local_clients_update_start")
        // Incremental sync: a null from latestUpdate (empty table) means fetch everything from
        // time 0.
        val last_check_time = database.clientDao().latestUpdate()
        return fetchClients(last_check_time ?: 0, 0)
    }

    private fun handleResponse(since: Long, json: String, offset: Int) {
        val gson = GsonBuilder().create()
        val response = gson.fromJson<com.sysatix.golfsales.model.Response<GolfClientRes>>(json, object : TypeToken<com.sysatix.golfsales.model.Response<GolfClientRes>>() {

        }.type)
        val res = response.data
        if (response.isSuccess() && res != null) {
            // An empty page ends paging even if moreData is set, since the recursion sits in the
            // else branch.
            if (ListUtils.isEmpty(res.items)) {
                Log.i("golf", "client dates null or empty...")
            } else {
                database.clientDao().insertAll(res.items)
                Log.i("golf", "insert ${ListUtils.size(res.items)} clients~")
                // Pages are 1000 rows, matching rows=1000 in the URL; e.g. offset 0, then 1000,
                // then 2000 while moreData is true.
                if (CheckUtils.isTrue(res.moreData)) {
                    // Recursive fetch; each page adds a stack frame, and the nested call's Result
                    // is discarded.
                    fetchClients(since, offset + 1000)
                    Log.i("golf", "repeat load client offset = ${offset + 1000}")
                }
            }
        } else {
            Log.i("golf", "http server fail, response is null!")
        }

    }

    private fun fetchClients(since: Long, offset: Int): Result {
        // The host is the "golfsales.api" setting when it is set, as for the API's base URL.
        val url = System.getProperty("golfsales.api", "https://api.backend.example").trimEnd('/') + "/v1/clients/list?since=$since&offset=$offset&rows=1000"
        try {
            // FORCE_NETWORK bypasses the HTTP cache so stale client lists are never reused.
            val request = Request.Builder().url(url).get().tag(this).cacheControl(CacheControl.FORCE_NETWORK).build()
            val response = GolfApplication.getNetworkComponent().newCall(request).execute()
            // A non-2xx response is only logged and still reaches the success path below.
            if (response.isSuccessful) {
                val body = response.body
                if (body != null) {
                    handleResponse(since, body.string(), offset)
                }
            } else {
                Log.i("golf", "http get content update address fail!!! >>>url = $url; response is null!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }

        // The finish event fires once per page, because every recursive fetchClients call reaches
        // here.
        EventBus.post("event_local_clients_update_finish")
        return Result.success()
    }

    companion object
}
