/*
 * Builds an assignment contact from a JSON object. The single full_name field is split into its
 * first and last words, and the contact is keyed by its contact_type and contact_guid fields.
 */
package app.contact

import app.contact.Contact.AssignmentContact
import app.ext.firstWord
import app.ext.lastWord
import app.ext.readString
import org.json.JSONObject

object ContactJsonMapper : Function1<JSONObject, AssignmentContact> {
    override fun invoke(it: JSONObject)= with(it) {
        AssignmentContact(
            parseContactByTypeKey(it, "contact_type", "contact_guid"),
            it.readString("full_name").firstWord,
            it.readString("full_name").lastWord,
            it.readString("phone"),
            it.readString("email")
        )
    }
}
