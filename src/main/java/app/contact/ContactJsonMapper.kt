package app.contact

import app.contact.Contact.BasicContact
import app.ext.firstWord
import app.ext.lastWord
import app.ext.readString
import org.json.JSONObject

/**
 * The contact key's type comes from the "contact_type" field, not from a fixed type.
 */
object ContactJsonMapper : Function1<JSONObject, BasicContact> {
    override fun invoke(it: JSONObject)= with(it) {
        // The first and last words of "full_name" are taken as the first and last name.
        BasicContact(
            it.parseTypedContact("contact_type", it.readString("contact_guid")),
            firstWord(it.readString("full_name")),
            lastWord(it.readString("full_name")),
            it.readString("phone"),
            it.readString("email")
        )
    }
}
