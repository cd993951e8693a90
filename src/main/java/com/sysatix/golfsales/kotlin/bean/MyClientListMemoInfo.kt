/*
 * Read-only record of one memo: ids, content, a target time, an integer state and string create
 * and update times.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

data class MyClientListMemoInfo(
        val client_id: Int,
        val client_ids: String,
        val content: String,
        val create_at: String,
        val id: Int,
        val state: Int,
        val target_time: String,
        val uid: Int,
        val update_at: String
) : Entity()
