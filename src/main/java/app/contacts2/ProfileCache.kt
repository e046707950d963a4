/*
 * Holds profiles in a three-entry in-memory LRU keyed by code and as JSON in preferences stamped
 * with the app's version code. The current code's profile is persisted under an empty key, any
 * other code under itself, and those codes are recorded in a key set.
 */
package app.contacts2

import android.util.LruCache
import app.contact.Profile
import app.json.JsonConverters
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.PrefKey
import com.ralmetia.core.data.StringPreference
import org.json.JSONObject

class ProfileCache(private val application: GlobalApplication, private val prefs: PrefsStore) {
    private val cache = ProfileLruCache()

    fun clear() {
        cache.evictAll()
        prefs.remove(PrefKey.CACHED_PROFILE)
    }

    fun getProfileByCode(code: String) = cache.get(code)

    fun loadProfile(code: String?): Profile? {
        val version = prefs.getString(StringPreference.PROFILE_VERSION)
        // A stored profile is ignored unless PROFILE_VERSION equals the current versionCode as
        // text.
        if (version != application.bootstrap.versionCode.toString()) return null
        val codeKey = if (code != null && code != prefs.currentCode) code else ""
        val jsonString = prefs.getCachedString(PrefKey.CACHED_PROFILE, codeKey)
        return if (jsonString.isNullOrBlank()) {
            null
        } else {
            Profile.deserializer().invoke(JSONObject(jsonString))
        }
    }

    fun putProfile(code: String, profile: Profile) {
        cache.put(code, profile)
    }

    fun storeProfile(code: String?, profile: Profile?) {
        val codeKey = if (code != null && code != prefs.currentCode) code else ""
        if (profile != null) {
            prefs.putString(StringPreference.PROFILE_VERSION, application.bootstrap.versionCode.toString())
            prefs.putCachedString(PrefKey.CACHED_PROFILE, codeKey, JsonConverters.toJsonString(profile.toJson()))
            if (codeKey.isNotBlank()) {
                prefs.addToSet(PrefKey.CACHED_PROFILE_KEYS, codeKey)
            }
        } else {
            // A null profile clears the stored JSON but leaves PROFILE_VERSION unchanged.
            prefs.putCachedString(PrefKey.CACHED_PROFILE, codeKey, jsonString = null)
            if (codeKey.isNotBlank()) {
                prefs.removeFromSet(PrefKey.CACHED_PROFILE_KEYS, codeKey)
            }
        }
    }

    /**
     * Every entry counts as 1, so at most three profiles stay in memory and the least recently
     * used one is evicted.
     */
    class ProfileLruCache: LruCache<String, Profile>(3) {
        override fun sizeOf(key: String, value: Profile) = 1
    }
}
