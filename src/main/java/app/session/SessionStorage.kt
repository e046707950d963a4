/*
 * Keeps the signed-in session in preference storage with SessionFields as its schema. It exposes
 * the stored keys as strings and flags for PermissionChecker and other readers.
 */
package app.session

import app.contact.ContactKey
import app.ext.StringUtils
import storage.PreferenceStorage
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.SessionFields
import app.auth2.Session

class SessionStorage(app: GlobalApplication) : PreferenceStorage(app, SessionFields::class.java) {
    fun saveSession(session: Session) {
        this.putAll(session.toMap())
    }

    public override fun getInt(key: String): Int? {
        return super.getInt(key)
    }

    public override fun hasFlag(vararg keys: String): Boolean {
        return super.hasFlag(*keys)
    }

    /**
     * A missing guid or id becomes an empty string, so a ContactKey is always built.
     */
    fun readContact(): ContactKey {
        return ContactKey(
            StringUtils.parseContactType(getString("contact_type")),
            getString("contact_guid") ?: "",
            getString("contact_id") ?: ""
        )
    }

    fun getString(key: String) = super.read(key)

    /**
     * Any non-null token string, even an empty one, counts as signed in.
     */
    fun isAuthenticated() = getString("token") != null

    fun isFeatureEnabled(key: String) = hasFlag(key)

    /** Forgets the stored session (token, user and flags). */
    fun invalidate() = clearAll()

    fun putString(key: String, value: String) {
        super.put(key, value)
    }

    /** The loaded default profile's email (a borrower's is his loan officer's); the user's own stays under user_email. */
    fun saveEmail(email: String) {
        super.put("profile_email", email)
    }

    /**
     * Booleans go through putFlag, so hasFlag and isFeatureEnabled read them back.
     */
    override fun putBoolean(key: String, value: Boolean) {
        super.putFlag(key, value)
    }
}
