package messages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import messaging2.MessageData

/**
 * The push inbox kept on the device: the messages of the last pages fetched and their read state.
 */
@Dao
interface MessagesDao {

    @Query("SELECT * FROM messages ORDER BY date DESC")
    fun loadMessages(): Single<List<MessageData>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messages: List<MessageData>)

    @Query("DELETE FROM messages")
    fun clear()

    /** The ids the server reports as read. */
    @Query("UPDATE messages SET isRead = 1 WHERE messageId IN (:messageIds)")
    fun insertMessageIds(messageIds: List<String>)

    /** The ids the server reports as unread again. */
    @Query("UPDATE messages SET isRead = 0 WHERE messageId IN (:messageIds)")
    fun insertUnseenIds(messageIds: List<String>)

    @Query("DELETE FROM messages")
    fun deleteAll()
}
