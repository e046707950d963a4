/*
 * Room database abstraction whose one accessor, chatDao, returns a LoanCacheDao.
 */
package com.ralmetia.chat.data

import androidx.room.RoomDatabase
import loans.cache.LoanCacheDao

abstract class ChatDatabase : RoomDatabase() {
    abstract fun chatDao(): LoanCacheDao
}
