/*
 * Abstract Room database that hands out the messages data access object.
 */
package com.ralmetia.messages.data

import androidx.room.RoomDatabase
import messages.MessagesDao

abstract class MessagesDatabase : RoomDatabase() {

    /** Data access object. */
    abstract fun messagesDao(): MessagesDao
}
