/*
 * Holds the profile and converts it both ways between org.json objects and maps. fromJson reads
 * each field by its snake_case key, toJson writes the fields back under the same keys, and
 * deserializer and converter both hand out fromJson. Absent keys read through the opt methods as
 * empty strings, false, empty lists or null. The exceptions are display_share_button and
 * is_active, which default to true, and contact_type, which falls back to SERVICER. The Profile2
 * members are partly constructor fields and partly getters derived from them.
 */
package app.contact

import app.ext.formatPhoneNumber
import org.json.JSONArray
import org.json.JSONObject

/**
 * The loan officer's profile the app is branded with (loaded by SessionProfileRepository, cached by
 * ProfileCache as JSON): contact details, company branding, licenses and the compliance footer.
 */
data class Profile(
    override val contactID: ContactKey,
    override val firstName: String = "",
    override val lastName: String = "",
    override val title: String = "",
    override val email: String = "",
    override val mobilePhone: String = "",
    override val unformattedOfficePhone: String = "",
    val imageUrl: String = "",
    val company: String = "",
    val companyBannerUrl: String = "",
    override val website: String = "",
    override val license: String = "",
    override val fullAddress: String = "",
    override val headerImgUrl: String = "",
    override val bio: String = "",
    override val shortUrl: String = "",
    override val displayShareButton: Boolean = true,
    val showLicenses: Boolean = false,
    val licensesTitle: String = "",
    val licenses: List<License> = emptyList(),
    val companyLicenses: List<License> = emptyList(),
    val copyright: String = "",
    val privacyPolicyUrl: String = "",
    val consumerAccessUrl: String = "",
    var termsOfUseLink: String? = "",
    val complianceItems: List<ComplianceItem> = emptyList(),
    var teamMembers: List<Contact.TeamMemberContact> = emptyList(),
    val partner: Contact.PartnerContact? = null,
    val isPartnerFirst: Boolean = false,
    val needsShortcut: Boolean = false,
    val isActive: Boolean = true,
    val defaultLoState: String = "",
    val vendorName: String? = null,
    val quickActions: List<String> = emptyList()
) : Profile2 {

    /** A compliance logo shown in the footer (equal housing lender and the like). */
    data class ComplianceItem(val imageUrl: String)

    /**
     * Joins the two names with a space and trims the ends, so "Ann" and "" give "Ann", and two
     * blank names give an empty string.
     */
    override val fullName get() = "$firstName $lastName".trim()
    /**
     * Profile2's generic image and card line are taken from this profile's own image and company
     * fields, so description is empty whenever company is.
     */
    override val profileImgUrl get() = imageUrl
    override val description get() = company
    /**
     * Falls back to the office number only when the mobile number is blank; a mobile of "" or
     * spaces with office "5550100" gives "5550100", while any non-blank mobile wins.
     */
    override val primaryPhone get() = mobilePhone.ifBlank { unformattedOfficePhone }
    /**
     * Formats mobilePhone even when it is blank, without the office fallback that primaryPhone
     * uses.
     */
    override val formattedPhone get() = mobilePhone.formatPhoneNumber()
    override val formattedOfficePhone get() = unformattedOfficePhone.formatPhoneNumber()

    /**
     * Writes under the same keys fromJson reads. The contact key is split into contact_type and
     * guid, and licenses and compliance items become lists of maps. Nullable fields such as
     * termsOfUseLink, vendorName and partner are written as null rather than left out.
     */
    fun toJson(): Map<String, Any?> = mapOf(
        "contact_type" to contactID.contactType.key,
        "guid" to contactID.guid,
        "first_name" to firstName,
        "last_name" to lastName,
        "title" to title,
        "email" to email,
        "mobile_phone" to mobilePhone,
        "office_phone" to unformattedOfficePhone,
        "image_url" to imageUrl,
        "company" to company,
        "company_banner_url" to companyBannerUrl,
        "website" to website,
        "license" to license,
        "full_address" to fullAddress,
        "header_img_url" to headerImgUrl,
        "bio" to bio,
        "short_url" to shortUrl,
        "display_share_button" to displayShareButton,
        "show_licenses" to showLicenses,
        "licenses_title" to licensesTitle,
        "licenses" to licenses.map { it.toMap() },
        "company_licenses" to companyLicenses.map { it.toMap() },
        "copyright" to copyright,
        "privacy_policy_url" to privacyPolicyUrl,
        "consumer_access_url" to consumerAccessUrl,
        "terms_of_use_link" to termsOfUseLink,
        "compliance_items" to complianceItems.map { mapOf("image_url" to it.imageUrl) },
        "team_members" to teamMembers.map { it.toMap() },
        "partner" to partner?.toMap(),
        "is_partner_first" to isPartnerFirst,
        "needs_shortcut" to needsShortcut,
        "is_active" to isActive,
        "default_lo_state" to defaultLoState,
        "vendor_name" to vendorName,
        "quick_actions" to quickActions
    )

    companion object {
        // Turns a JSON array into a list by passing each element that is an object to mapper. A
        // null array gives an empty list, and elements that are not objects are skipped, so [{},
        // 5, {}] gives two items.
        private fun <T> JSONArray?.mapObjects(mapper: (JSONObject) -> T): List<T> =
            if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it)?.let(mapper) }

        // isNull is true both for a missing key and for a JSON null, so both give Kotlin null
        // here, where optString would give a string for them.
        private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

        // A contact_type matching no ContactType key, or missing, becomes SERVICER; for example
        // "xyz" with guid "g1" gives ContactKey(SERVICER, "g1"). quick_actions keeps every element
        // as text through optString, unlike the object lists, which drop elements that are not
        // objects.
        fun fromJson(json: JSONObject) = Profile(
            contactID = ContactKey(
                ContactType.values().firstOrNull { it.key == json.optString("contact_type") } ?: ContactType.SERVICER,
                json.optString("guid")
            ),
            firstName = json.optString("first_name"),
            lastName = json.optString("last_name"),
            title = json.optString("title"),
            email = json.optString("email"),
            mobilePhone = json.optString("mobile_phone"),
            unformattedOfficePhone = json.optString("office_phone"),
            imageUrl = json.optString("image_url"),
            company = json.optString("company"),
            companyBannerUrl = json.optString("company_banner_url"),
            website = json.optString("website"),
            license = json.optString("license"),
            fullAddress = json.optString("full_address"),
            headerImgUrl = json.optString("header_img_url"),
            bio = json.optString("bio"),
            shortUrl = json.optString("short_url"),
            displayShareButton = json.optBoolean("display_share_button", true),
            showLicenses = json.optBoolean("show_licenses"),
            licensesTitle = json.optString("licenses_title"),
            licenses = json.optJSONArray("licenses").mapObjects(License::fromJson),
            companyLicenses = json.optJSONArray("company_licenses").mapObjects(License::fromJson),
            copyright = json.optString("copyright"),
            privacyPolicyUrl = json.optString("privacy_policy_url"),
            consumerAccessUrl = json.optString("consumer_access_url"),
            termsOfUseLink = json.stringOrNull("terms_of_use_link"),
            complianceItems = json.optJSONArray("compliance_items").mapObjects { ComplianceItem(it.optString("image_url")) },
            teamMembers = json.optJSONArray("team_members").mapObjects { JsonContactMapper(it) },
            partner = json.optJSONObject("partner")?.let { PartnerJsonMapper(it) },
            isPartnerFirst = json.optBoolean("is_partner_first"),
            needsShortcut = json.optBoolean("needs_shortcut"),
            isActive = json.optBoolean("is_active", true),
            defaultLoState = json.optString("default_lo_state"),
            vendorName = json.stringOrNull("vendor_name"),
            quickActions = json.optJSONArray("quick_actions")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
        )

        /** The parser the JSON converter and the profile cache use. */
        fun deserializer(): (JSONObject) -> Profile = ::fromJson

        /** Reads the profile calls' bodies (JsonConverterFactory finds it). */
        val converter: retrofit2.Converter<okhttp3.ResponseBody, Profile> = app.json.toConverter(::fromJson)
    }
}
