/*
 * Builds a BorrowerContact from a JSON object. The shared helper reads the key from "contact_guid"
 * with no sid, and Borrower.jsonCreator parses the nested "borrower" object.
 */
package app.contact

import app.ext.getBoolean
import app.ext.getObjectOrNull
import app.loan2.Borrower
import org.json.JSONObject

/**
 * (JSONObject)로부터 [Contact.BorrowerContact]를 생성하는 매퍼
 */
object BorrowerJsonMapper : (JSONObject) -> Contact.BorrowerContact {
    override operator fun invoke(it: JSONObject): Contact.BorrowerContact {
        // A missing "is_co_borrower" yields false. The borrower is read through getObjectOrNull,
        // so this field may be null.
        return Contact.BorrowerContact(
            contactID = ContactJsonHelper.parseContactWithoutSid(
                it,
                ContactType.BORROWER,
                "contact_guid"
            ),
            isCoBorrower = it.getBoolean("is_co_borrower", false),
            borrower = it.getObjectOrNull<Borrower>(
                "borrower",
                Borrower.jsonCreator
            )
        )
    }
}
