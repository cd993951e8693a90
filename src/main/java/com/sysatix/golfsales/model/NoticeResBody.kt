/*
 * Wraps the list of messages sent back as a notice response.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class NoticeResBody(
    val messages: List<MessageBean>
) : Entity()
