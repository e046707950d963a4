/*
 * Stores paging metadata per ContactType as a JSON string in PrefsStore, under CONTACTS_META and
 * the type's key. getMeta parses it back and returns null when the entry is missing or
 * unparseable. clearMeta clears one type, or every type when given null.
 */
package app.contacts2

import app.contact.ContactType
import app.json.toJsonString
import app.paging.ResponseMeta as ContactMeta
import prefs.PrefsStore
import com.ralmetia.core.data.PrefKey
import org.json.JSONObject

class ContactsMetaStore(private val prefs: PrefsStore) {

    /**
     * A null meta stores null, which clears the entry.
     */
    fun putMeta(contactType: ContactType, contactMeta: ContactMeta?) {
        prefs[PrefKey.CONTACTS_META, contactType.key] =
            contactMeta?.toSerializedMap()?.toJsonString()
    }

    fun getMeta(contactType: ContactType): ContactMeta?{
        return prefs[PrefKey.CONTACTS_META, contactType.key]?.let {
            try {
                ContactMeta.parser(
                    JSONObject(it)
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    fun clearMeta(contactType: ContactType?) {
        if (contactType != null) {
            prefs[PrefKey.CONTACTS_META, contactType.key] = null
        } else {
            ContactType.values().forEach {
                prefs[PrefKey.CONTACTS_META, it.key] = null
            }
        }
    }

}
