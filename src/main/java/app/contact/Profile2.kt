package app.contact

/**
 * A contact that has a full profile page: the loan officer's [Profile] and the servicer, partner and
 * team member contacts.
 */
interface Profile2 {
    val contactID: ContactKey
    val firstName: String
    val lastName: String
    val fullName: String
    val title: String
    val profileImgUrl: String

    /** The line under the title on the contact's card: the company, where the contact has one. */
    val description: String get() = ""
    val email: String
    val primaryPhone: String

    /** The mobile number (texting goes to it); may be blank. */
    val mobilePhone: String
    val formattedPhone: String
    val unformattedOfficePhone: String
    val formattedOfficePhone: String
    val website: String
    val license: String
    val fullAddress: String
    val headerImgUrl: String
    val bio: String
    val shortUrl: String
    val displayShareButton: Boolean
}
