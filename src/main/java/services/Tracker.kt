package services

import android.util.LruCache
import share.SharingContent

/**
 * Keeps the most recently built sharing contents in memory, by contact guid, up to maxSize
 * contents.
 */
class Tracker(maxSize: Int) {
    private val contents = LruCache<String, SharingContent>(maxSize)

    operator fun get(contactGuid: String): SharingContent? = contents.get(contactGuid)

    fun put(contactGuid: String, content: SharingContent) {
        contents.put(contactGuid, content)
    }

    fun clear() = contents.evictAll()
}
