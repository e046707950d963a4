package share

import app.contact.Contact
import app.contact.Profile2

/**
 * The sharer's profile (the servicer) resolved for a share request, with the partner the share is
 * co-branded with, if any. ShareActivity names it ProfileData, ChooseContactActivity CResource.
 */
data class ShareResult(
    val profile: Profile2,
    val partnerContact: Contact.PartnerContact? = null,
    val template: Template? = null
) {
    /** The message the share is sent with, when one was prepared for this profile. */
    data class Template(val text: String)

    val contact: Profile2 get() = profile
    val account: Contact.PartnerContact? get() = partnerContact
}

typealias ProfileData = ShareResult

typealias CResource = ShareResult
