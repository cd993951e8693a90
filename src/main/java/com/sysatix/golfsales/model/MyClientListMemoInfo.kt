/*
 * Holds one memo on a client, with its reminder time and state; MyClientListInfo carries one as
 * memo_data.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class MyClientListMemoInfo(
    val client_id: Int,
    val client_ids: String,
    val content: String,
    val create_at: String,
    val id: Int,
    val state: Int,
    val remind_time: String,
    val uid: Int,
    val update_at: String
) : Entity()
