package services

import android.util.LruCache
import app.badges.CustomFormRequest

/**
 * Keeps the most recently loaded custom form requests in memory, by request guid, up to maxSize
 * requests.
 */
class Client(maxSize: Int) {
    private val requests = LruCache<String, CustomFormRequest>(maxSize)

    operator fun get(requestGuid: String): CustomFormRequest? = requests.get(requestGuid)

    fun store(requestGuid: String, request: CustomFormRequest) {
        requests.put(requestGuid, request)
    }

    fun clear() = requests.evictAll()
}
