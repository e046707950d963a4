/*
 * Builds a PhoneContact from a JSON object.
 */
package app.contact

import android.net.Uri
import app.ext.getLong
import app.ext.getStringOrEmpty
import app.ext.getStringList
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.PhoneContact]를 생성하는 매퍼
 */
object PhoneContactJsonMapper : (JSONObject) -> Contact.PhoneContact {
    override operator fun invoke(it: JSONObject): Contact.PhoneContact {
        // A missing "phone_contact_id" gives -1, and the thumbnail URI is parsed from the string
        // read by getStringOrEmpty. The "emails" and "phones" lists are turned into sets, so
        // repeated entries collapse to one.
        return Contact.PhoneContact(
            phoneContactID = it.getLong("phone_contact_id", -1L),
            displayName = it.getStringOrEmpty("display_name"),
            thumbnail = Uri.parse(it.getStringOrEmpty("thumbnail_url")),
            emails = it.getStringList("emails")
                .toSet(),
            phoneNumbers = it.getStringList("phones")
                .toSet()
        )
    }
}
