/*
 * Holds the id and unite_num values of a memo update result as an Entity.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

data class MemoUpdateResult(val id : String, val unite_num : String) : Entity()
