/*
 * Turns contact JSON text into a Contact and back: deserialize reads contact_type, falling back to
 * APP_USER, builds a divider when is_divider is true (false when absent) and otherwise hands the
 * object to that type's converter; serialize defers to the contact's toJson.
 */
package app.contacts2

import app.contact.Contact
import app.contact.ContactType
import app.ext.StringUtils
import app.ext.getBoolean
import app.ext.getStringOrNull
import org.json.JSONObject

class ContactJsonMapper {
    companion object {
        @JvmStatic
        fun deserialize(data: String): Contact {
            val json = JSONObject(data)
            val contactType = StringUtils.fromStringOrDefault(json.getStringOrNull("contact_type"), ContactType.APP_USER)
            return if (json.getBoolean("is_divider", false)) {
                Contact.DividerContact(contactType)
            } else {
                Contact.getJsonConverter(contactType).invoke(json)
            }
        }

        @JvmStatic
        fun serialize(contact: Contact): String {
            return contact.toJson()
        }
    }
}
