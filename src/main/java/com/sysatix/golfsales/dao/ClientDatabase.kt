/*
 * Provides one process-wide Room database named "golf_client". It is built lazily on the first
 * getInstance call and then reused, and its abstract getDao gives access to the client DAO.
 */
package com.sysatix.golfsales.dao

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.client.dao.GolfClientDao

abstract class ClientDatabase : RoomDatabase() {
    abstract fun getDao(): GolfClientDao

    companion object {
        private var instance: ClientDatabase? = null

        fun getInstance(context: Context): ClientDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(context, ClientDatabase::class.java, "golf_client").build()
            }
            return instance!!
        }
    }
}
