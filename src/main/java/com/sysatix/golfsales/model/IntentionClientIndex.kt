/*
 * Holds one intention-client index record with ids, operate fields and type fields.
 */
package com.sysatix.golfsales.model

data class IntentionClientIndex(val id: Int, val operate: Int, val operate_text: String, val type: Int, val type_id: Int, val type_name: String)
