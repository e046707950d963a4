package app.loan2

import app.loan.LoanBorrowerFragment
import app.contact.ContactKey
import app.contact.ContactType
import org.json.JSONObject

/**
 * A borrower or co-borrower of a loan, with the phones and email the loan screens show.
 */
data class Borrower(
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val cellPhone: String = "",
    val workPhone: String = "",
    val isPrimary: Boolean = false,
    /** The contact this borrower is already linked to, if any. */
    val contactId: String? = null,
    /** Where the borrower's e-consent stands: requested, pending, accepted, rejected, or empty. */
    val econsentStatus: String = "",
) {
    val fullName: String get() = "$firstName $lastName".trim()
    val name: String get() = fullName

    /** The borrower's contact: the linked contact when there is one, else the borrower itself. */
    val id: ContactKey get() = ContactKey(ContactType.BORROWER, contactId ?: guid)

    /** The first phone the borrower has: cell, then home, then work; digits only. */
    val unformattedPhone: String
        get() = listOf(cellPhone, phone, workPhone).firstOrNull { it.isNotBlank() }.orEmpty().filter { it.isDigit() }

    fun toMap(): Map<String, Any?> = mapOf(
        "guid" to guid,
        "first_name" to firstName,
        "last_name" to lastName,
        "email" to email,
        "phone" to phone,
        "cell_phone" to cellPhone,
        "work_phone" to workPhone,
        "is_primary" to isPrimary,
        "contact_id" to contactId,
        "econsent_status" to econsentStatus,
    )

    companion object {
        val jsonCreator: (JSONObject) -> Borrower = {
            Borrower(
                guid = it.optString("guid"),
                firstName = it.optString("first_name"),
                lastName = it.optString("last_name"),
                email = it.optString("email"),
                phone = it.optString("phone"),
                cellPhone = it.optString("cell_phone"),
                workPhone = it.optString("work_phone"),
                isPrimary = it.optBoolean("is_primary", false),
                contactId = it.optString("contact_id").takeIf { id -> id.isNotBlank() && !it.isNull("contact_id") },
                econsentStatus = it.optString("econsent_status"),
            )
        }

        /** A borrower as the loan GraphQL fragments return it. */
        val recordCreator: (LoanBorrowerFragment) -> Borrower = {
            Borrower(
                guid = it.guid,
                firstName = it.firstName.orEmpty(),
                lastName = it.lastName.orEmpty(),
                email = it.email.orEmpty(),
                phone = it.mainPhone ?: it.homePhone.orEmpty(),
                cellPhone = it.cellPhone.orEmpty(),
                workPhone = it.workPhone.orEmpty(),
                econsentStatus = it.econsentStatus.orEmpty(),
            )
        }
    }
}
