/*
 * Room database exposing a single DAO, RssDao, for feed data.
 */
package com.ralmetia.rss.data

import androidx.room.RoomDatabase
import feed.RssDao

abstract class RssDatabase : RoomDatabase() {
    abstract fun getFeedDao(): RssDao
}
