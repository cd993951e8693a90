/*
 * Wraps the default MMKV instance behind typed get and put calls for long, string and boolean
 * values. Each getter returns its default argument when the key holds no value.
 */
package com.sysatix.golfsales.utils

import com.tencent.mmkv.MMKV

object KeyValueStore {
    private val mmkv = MMKV.defaultMMKV()

    fun getLong(key: String, def: Long = 0): Long {
        return mmkv.decodeLong(key, def)
    }

    /**
     * The return type is nullable to match MMKV's decodeString.
     */
    fun getString(key: String, defaultValue: String = ""): String? {
        return mmkv.decodeString(key, defaultValue)
    }

    fun getBoolean(key: String, def: Boolean = false): Boolean {
        return mmkv.decodeBool(key, def)
    }

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun putString(key: String, value: String) {
        mmkv.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

}
