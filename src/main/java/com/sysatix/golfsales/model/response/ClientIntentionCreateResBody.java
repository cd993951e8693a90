/*
 * Result of creating a client intention: only the new record's id.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

/**
 * 客户意向 创建 收入ResBody
 */

public class ClientIntentionCreateResBody extends Entity {
    public int id;
}
