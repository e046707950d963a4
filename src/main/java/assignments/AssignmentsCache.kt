package assignments

import android.util.LruCache
import app.loan2.AssignmentsResponse

/**
 * Keeps the most recently loaded assignment lists in memory, by list name, up to maxSize lists.
 */
class AssignmentsCache(maxSize: Int) {
    private val responses = LruCache<String, AssignmentsResponse>(maxSize)

    operator fun get(key: String): AssignmentsResponse? = responses.get(key)

    fun store(key: String, response: AssignmentsResponse) {
        responses.put(key, response)
    }

    fun clear() = responses.evictAll()
}
