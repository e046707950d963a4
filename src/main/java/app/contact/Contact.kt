/*
 * Models the different kinds of contact the app shows (app users, loan officers, partners, device
 * phone contacts, prospects, assignees, borrowers, external and Hermes users, team members and
 * list dividers) as subclasses of one sealed type with a shared set of name, phone, email and
 * image properties. Each subclass supplies toMap, which builds a key/value map with its own key
 * names; toJson turns that map into a JSON string through JsonConverters. The reverse direction
 * starts in getJsonConverter, which picks a type's JSON parser from its ContactType. hasPhone and
 * isDivider work on any subclass through the shared properties.
 */
package app.contact

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import com.ralmetia.loans.client.R
import app.json.JsonConverters
import kotlinx.parcelize.Parcelize
import app.loan2.Borrower
import app.loan2.DocRequest
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loan2.LoanInfo
import org.json.JSONObject
import app.ext.emptyIfNullString
import app.ext.firstWord
import app.ext.formatPhoneNumber
import app.ext.lastWord
import app.ext.toJSONArray

/**
 * A contact with the fields that are common to all contact types (app user, servicer, partner, etc...)
 */
sealed class Contact {
    /**
     * Every subclass must supply a ContactKey; toMap in each subclass reads its guid and contact
     * type from this key.
     */
    abstract val contactID: ContactKey
    abstract val lastActivity: String
    abstract val phones: Set<String>
    abstract val primaryPhone: String
    abstract val fullName: String
    abstract val email: String
    abstract val lastName: String
    abstract val title: String
    abstract val profileImgUrl: String
    abstract val firstName: String
    abstract val unformattedPhone: String

    /**
     * No subclass shown here overrides this, so it always returns title.
     */
    open val displayTitle: String get() = title

    /** The company the contact works for, where the type has one (partners). */
    open val companyName: String? get() = null

    /**
     * Built with one combined name plus a separate lastName, so firstName is derived rather than
     * stored. Its phone number is spread over four optional fields.
     */
    data class AppUserContact(
            override val contactID: ContactKey,
            override val profileImgUrl: String = "",
            private val name: String = "",
            override val lastName: String ="",
            override val unformattedPhone: String = "",
            override val email: String = "",
            override val title: String ="res:client",
            override val lastActivity: String = "",
            val phone: String = "",
            val cellPhone: String = "",
            val workPhone: String ="",
            val homePhone: String = "",
            val partnerID: ContactKey? = null,
            val servicerID: ContactKey? = null,
            val loanID: LoanId? = null,
            val loanAppID: LoanId? = null,
            val hasLoanAppAccess: Boolean = false,
            val loanDocs: List<DocRequest> = listOf(),
            val loans: List<LoanInfo> = listOf(),
            val loanApps: List<LoanApp> = listOf()
    ) : Contact() {
        /**
         * Converter objects are grouped here so callers reach them through the type, for example
         * AppUserContact.jsonConverter from Contact.getJsonConverter.
         */
        companion object {
            val jsonConverter = UserJsonMapper
            val responseConverter = JsonConverters.responseConverter(jsonConverter)
            val inboundConverter = UserRecordMapper
            val documentConverter = ProfileMapper
            val loanAppConverter = LoanUserMapper
            private var requestConverter = JsonConverters.requestConverter(UserToMap)
        }
        /**
         * setOf drops duplicate numbers, filter turns the set into a list, and toSet makes it a
         * set again with insertion order kept. For example, phone "555" and cellPhone "555" give
         * one entry, and blank fields are left out.
         */
        override val phones get() = setOf(phone, cellPhone, homePhone, workPhone).filter { it.emptyIfNullString().isNotBlank() }.toSet()
        /**
         * Fixed priority: phone, then cellPhone, then homePhone, then workPhone. The first field
         * that is not blank after emptyIfNullString wins, so phone "" and homePhone "777" give
         * "777".
         */
        override val primaryPhone get() = when {
            phone.emptyIfNullString().isNotBlank() -> phone
            cellPhone.emptyIfNullString().isNotBlank() -> cellPhone
            homePhone.emptyIfNullString().isNotBlank() -> homePhone
            workPhone.emptyIfNullString().isNotBlank() -> workPhone
            else -> ""
        }

        /**
         * Sends both the display guid under "id" and the raw guid under "guid". Nested loan docs,
         * loans and loan apps are flattened through their own toMap or buildSerializedMap, and
         * null partner, servicer, loan or loan app keys produce null values.
         */
        override fun toMap(): Map<String, Any?> = mapOf(
                "id" to contactID.displayGuid,
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "profile_img_url" to profileImgUrl,
                "name" to name,
                "last_name" to lastName,
                "unformatted_phone" to unformattedPhone,
                "email" to email,
                "title" to title,
                "phone" to phone,
                "last_activity_at" to lastActivity,
                "cell_phone" to cellPhone,
                "work_phone" to workPhone,
                "home_phone" to homePhone,
                "partner_guid" to partnerID?.guid,
                "servicer_guid" to servicerID?.guid,
                "loan_guid" to loanID?.guid,
                "loan_app_guid" to loanAppID?.guid,
                "allow_loan_app_access" to hasLoanAppAccess,
                "loan_docs" to loanDocs.map { it.toMap() },
                "loans" to loans.map { it.toMap() },
                "loan_apps" to loanApps.map { it.buildSerializedMap() }
        )

        /**
         * The stored name is returned whole, so it already includes the last name when the server
         * sent it that way.
         */
        override val fullName get() = name
        /**
         * With a lastName, it is cut off the end of name: "Ana Maria Lopez" with "Lopez" gives
         * "Ana Maria". If name does not end with lastName, removeSuffix leaves it whole. Without a
         * lastName, the first space-separated word is taken: "Ana Maria" gives "Ana".
         */
        override val firstName get() = if (lastName.isNotEmpty()) name.removeSuffix(lastName).trim() else name.split(" ").firstOrNull() ?: ""
    }

    @Parcelize
    data class LOContact(
            override val contactID: ContactKey,
            override val profileImgUrl: String = "",
            override val firstName: String = "",
            override val lastName: String = "",
            override val unformattedPhone: String = "",
            override val email: String = "",
            override val title: String = "",
            override val unformattedOfficePhone: String = "",
            override val website: String = "",
            override val license: String = "",
            override val fullAddress: String = "",
            override val headerImgUrl: String = "",
            override val bio: String = "",
            val enrollmentStatus: String = "",
            override val shortUrl: String = "",
            val isPrimaryContact: Boolean = false,
            override val displayShareButton: Boolean = true,
            val defaultCode: String = "",
            val effectiveCompanyName: String = ""
    ) : Contact(), Profile2, Parcelable {

        /**
         * The Profile2 description comes from effectiveCompanyName, while the inherited
         * companyName stays null for this type.
         */
        override val description: String get() = effectiveCompanyName

        companion object {
            val jsonConverter = ServicerJsonMapper
            val responseConverter = JsonConverters.responseConverter(jsonConverter)

            val inboundConverter = ServicerRecordMapper
        }

        /**
         * Loan officer records carry no activity time, so this is always empty.
         */
        override val lastActivity: String = ""

        /**
         * Holds the mobile and office numbers, with duplicates and blank values removed the same
         * way as the app user phones.
         */
        override val phones get() = setOf(
                unformattedPhone,
                unformattedOfficePhone).filter {
                it.emptyIfNullString().isNotBlank()}.toSet()

        override val primaryPhone get() = when {
            unformattedPhone.emptyIfNullString().isNotBlank() -> unformattedPhone
            unformattedOfficePhone.emptyIfNullString().isNotBlank() -> unformattedOfficePhone
            else -> ""
        }

        /**
         * The key names use the servicer naming ("sid", "servicerName", ...) instead of the
         * snake_case keys the app user map uses, so a parser for this map must expect these exact
         * names.
         */
        override fun toMap(): Map<String, Any?> = mapOf(
                "sid" to contactID.displayGuid,
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "imgUrl" to profileImgUrl,
                "servicerName" to firstName,
                "servicerLastName" to lastName,
                "servicerUnformattedPhone" to unformattedPhone,
                "servicerEmail" to email,
                "servicerTitle" to title,
                "servicerOfficeUnformattedPhone" to unformattedOfficePhone,
                "servicerWebsite" to website,
                "servicerLicense" to license,
                "servicerFormattedAddress" to fullAddress,
                "headerImgUrl" to headerImgUrl,
                "servicerMsg" to bio,
                "enrollmentStatus" to enrollmentStatus,
                "shortUrl" to shortUrl,
                "defaultCode" to defaultCode,
                "isPrimaryContact" to isPrimaryContact,
                "display_share_button" to displayShareButton,
                "effectiveCompanyName" to effectiveCompanyName
        )

        /**
         * Trimming removes the joining space when either part is empty: firstName "Ana" and
         * lastName "" give "Ana".
         */
        override val fullName get() = (firstName + " " + lastName).trim()
        override val formattedPhone get() = unformattedPhone.formatPhoneNumber()
        override val formattedOfficePhone get() = unformattedOfficePhone.formatPhoneNumber()
        override val mobilePhone get() = unformattedPhone

    }

    /**
     * Several fields are var, and as a data class the generated equals and hashCode read them. An
     * instance kept in a hash-based set or map should not have them changed while it is stored
     * there.
     */
    @Parcelize
    data class PartnerContact(
            override val contactID: ContactKey,
            override val title: String = "res:partner",
            override var firstName: String = "",
            override var lastName: String = "",
            val serverFormattedPhone: String = "",
            override var unformattedPhone: String = "",
            val serverFormattedOfficePhone: String = "",
            override val unformattedOfficePhone: String = "",
            override var email: String = "",
            override val website: String = "",
            override val bio: String = "",
            override val license: String = "",
            override val profileImgUrl: String = "",
            override val headerImgUrl: String = "",
            val street1: String = "",
            val street2: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            var isPrimaryContact: Boolean = false,
            override val displayShareButton: Boolean = true,
            override val shortUrl: String = "",
            val sacID: String = "",
            override val fullAddress: String = "",
            val enrollmentStatus: String = "",
            var sendInstallNotifications: Boolean = true,
            var emailMilestoneProgress: Boolean = true,
            var pushMilestoneProgress: Boolean = true,
            var pushDocumentUploadNotification: Boolean = true,
            val servicer: ContactKey? = null,
            override val companyName: String? = null
    ) : Contact(), Parcelable, Profile2 {

        // Uses an empty string when companyName is null, so description is never null.
        override val description: String get() = companyName.orEmpty()

        // Declared in the body, so @Parcelize does not include it and it is always empty.
        override val lastActivity: String = ""
        override val primaryPhone get() = when {
            unformattedPhone.emptyIfNullString().isNotBlank() -> unformattedPhone
            unformattedOfficePhone.emptyIfNullString().isNotBlank() -> unformattedOfficePhone
            else -> ""
        }

        override val phones: Set<String> get() = setOf(
            unformattedPhone,
            unformattedOfficePhone).filter {
            it.emptyIfNullString().isNotBlank()}.toSet()

        override val fullName get() = (firstName + " " + lastName).trim()
        override val formattedPhone get() = unformattedPhone.formatPhoneNumber()
        override val formattedOfficePhone get() = unformattedOfficePhone.formatPhoneNumber()
        override val mobilePhone get() = unformattedPhone

        // Some values go out under two keys: isPrimaryContact as both "primaryContact" and
        // "primary_contact", and unformattedPhone as both "unformatted_phone" and "phone". The
        // formatted phone keys send the server-supplied strings, not the locally formatted ones. A
        // null servicer gives null for both servicer keys.
        override fun toMap(): Map<String, Any?> = mapOf(
                "pid" to contactID.displayGuid,
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "title" to title,
                "name" to firstName,
                "last_name" to lastName,
                "formatted_phone" to serverFormattedPhone,
                "unformatted_phone" to unformattedPhone,
                "phone" to unformattedPhone,
                "formatted_office_phone" to serverFormattedOfficePhone,
                "unformatted_office_phone" to unformattedOfficePhone,
                "email" to email,
                "website" to website,
                "bio" to bio,
                "license" to license,
                "profile_img_url" to profileImgUrl,
                "header_img_url" to headerImgUrl,
                "street1" to street1,
                "street2" to street2,
                "city" to city,
                "state" to state,
                "zip" to zip,
                "primaryContact" to isPrimaryContact,
                "primary_contact" to isPrimaryContact,
                "display_share_button" to displayShareButton,
                "shortUrl" to shortUrl,
                "id" to sacID,
                "formattedAddress" to fullAddress,
                "enrollment_status" to enrollmentStatus,
                "send_install_notifications" to sendInstallNotifications,
                "email_milestone_progress" to emailMilestoneProgress,
                "push_milestone_progress" to pushMilestoneProgress,
                "push_document_upload_notification" to pushDocumentUploadNotification,
                "servicer_guid" to servicer?.guid,
                "servicer_id" to servicer?.displayGuid,
                "company_name" to companyName
        )

        companion object {
            val jsonConverter = PartnerJsonMapper
            val responseConverter = JsonConverters.responseConverter(jsonConverter)
            val requestConverter = JsonConverters.requestConverter(PartnerToMapMapper)
            val inboundConverter = PartnerRecordMapper
        }
    }

    /**
     * Every derived property is computed once from the constructor values, so a copy with new
     * values gets fresh derived fields.
     */
    data class PhoneContact(
            val phoneContactID: Long = 0L,
            val displayName: String = "",
            val thumbnail: Uri? = null,
            val emails: Set<String> = linkedSetOf(),
            val phoneNumbers: Set<String> = linkedSetOf() // A set, so we don't have duplicates
    ) : Contact(), Comparable<PhoneContact> {
        companion object {
            val jsonConverter = PhoneContactJsonMapper
            private val responseConverter = JsonConverters.responseConverter(jsonConverter)
            private var requestConverter = JsonConverters.requestConverter(PhoneContactToMapMapper)
        }
        /**
         * The key is made from the numeric id: phoneContactID 42 gives the guid
         * "PHONE_CONTACT_42". The default of 0 gives "PHONE_CONTACT_0".
         */
        override val contactID = ContactKey(ContactType.PHONE_CONTACT, "PHONE_CONTACT_$phoneContactID")
        /**
         * The first email in the set's iteration order is used, or "" when there are none.
         */
        override val email = emails.firstOrNull() ?: ""
        /**
         * firstWord and lastWord split the single display name. For a one-word name, both may come
         * from the same word.
         */
        override val firstName = displayName.firstWord
        override val lastName = displayName.lastWord
        override val fullName get() = displayName
        override val phones get() = phoneNumbers
        override val primaryPhone get() = unformattedPhone
        /**
         * Kotlin's toString on a null Uri gives the text "null", so a contact with no thumbnail
         * has that string here and under "thumbnail_url" in toMap.
         */
        override val profileImgUrl = thumbnail.toString()
        override val title = "res:phone_contact"
        /**
         * The first number in the set becomes the primary phone. primaryPhone returns this same
         * value.
         */
        override val unformattedPhone = phoneNumbers.firstOrNull() ?: ""
        override val lastActivity: String = ""

        override fun toMap(): Map<String, Any?> = mapOf(
                "phone_contact_id" to phoneContactID,
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "display_name" to displayName,
                "thumbnail_url" to thumbnail.toString(),
                "emails" to emails.toJSONArray(),
                "phones" to phoneNumbers.toJSONArray()
        )

        /**
         * Blank names sort first: a blank-named contact compares below any non-blank one. Two
         * blank names compare as equal.
         */
        override fun compareTo(other: PhoneContact) = when { other.displayName.isBlank() -> if (displayName.isBlank()) 0 else 1
            // Two non-blank names use plain String.compareTo, which is case-sensitive: "Zed" sorts
            // before "adam" because uppercase letters have lower character codes.
            displayName.isBlank() -> -1
            else -> displayName.compareTo(other.displayName)
        }
    }

    /**
     * Every constructor parameter is required, and createdAt exists only on this type.
     */
    data class ProspectContact(
            override val contactID: ContactKey,
            override val firstName: String,
            override val lastName: String,
            override val email: String,
            override val unformattedPhone: String,
            override val profileImgUrl: String,
            override val title: String,
            val createdAt: String
    ) : Contact()
    {
        companion object {
            val jsonConverter = ProspectJsonMapper
            private val responseConverter = JsonConverters.responseConverter(jsonConverter)
            val contactConverter = ProspectRecordMapper
            val documentConverter = ContactRecordMapper
        }
        override val lastActivity: String = ""

        /**
         * Holds the one phone number, or nothing if it is blank.
         */
        override val phones get() = setOf(unformattedPhone)
                .filter {
                    it.emptyIfNullString().isNotBlank()
                }.toSet()

        override val primaryPhone get() = when {
            unformattedPhone.emptyIfNullString().isNotBlank() -> unformattedPhone
            else -> ""
        }

        override val fullName get() = (firstName + " " + lastName).trim()
        /**
         * Uses the same servicer key names as LOContact.toMap, plus "createdAt".
         */
        override fun toMap(): Map<String, Any?> = mapOf("sid" to contactID.displayGuid,
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "imgUrl" to profileImgUrl,
                "servicerName" to firstName,
                "servicerLastName" to lastName,
                "servicerUnformattedPhone" to unformattedPhone,
                "servicerEmail" to email,
                "servicerTitle" to title,
                "createdAt" to createdAt
                )
    }

    /**
     * Implements Parcelable by hand. writeToParcel and the Parcel constructor below must read and
     * write the same fields in the same order.
     */
    data class AssignmentContact(
            override val contactID: ContactKey,
            override val firstName: String,
            override val lastName: String,
            override val unformattedPhone: String,
            override val email: String
    ) : Contact(), Parcelable {
        override val profileImgUrl: String = ""
        override val title: String = ""
        override val lastActivity: String = ""
        override val phones get() = setOf(unformattedPhone)
        override val primaryPhone get() = unformattedPhone
        override fun describeContents(): Int = 0
        override fun toMap(): Map<String, Any?> = mapOf(
                "contact_type" to contactID.contactType,
                "contact_guid" to contactID.guid,
                "full_name" to fullName,
                "phone" to unformattedPhone,
                "email" to email
        )

        /**
         * The order is contact key, then first name, last name, phone and email. The trailing Unit
         * makes the with block return Unit, as the interface expects.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeParcelable(contactID, flags)
            writeString(firstName)
            writeString(lastName)
            writeString(unformattedPhone)
            writeString(email)
            Unit
        }

        override val fullName get() = (firstName + " " + lastName).trim()

        /**
         * Reads the fields back in write order. A null string becomes "", and a missing ContactKey
         * throws through the !! operator.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<ContactKey>(ContactKey::class.java.classLoader)!!,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "")

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, which is why
         * the companion object has that name. It also carries the JSON parser, which jsonCreator
         * exposes with an explicit function type.
         */
        companion object CREATOR : Parcelable.Creator<AssignmentContact> {
            val jsonConverter = ContactJsonMapper
            val jsonCreator: (JSONObject) -> AssignmentContact = ContactJsonMapper
            override fun createFromParcel(parcel: Parcel) = AssignmentContact(parcel)
            override fun newArray(size: Int): Array<AssignmentContact?> = arrayOfNulls(size)
        }
    }

    /**
     * A plain class, not a data class, so two instances are equal only if they are the same
     * object. A null borrower leaves every derived field empty.
     */
    class BorrowerContact(override val contactID: ContactKey, private val isCoBorrower: Boolean, private val borrower: Borrower?) : Contact() {
        /**
         * Builds the contact from one pair in loan.borrowerPairs, picking the co-borrower when
         * isCoB is true. The key uses the loan guid, so the borrower and co-borrower of one loan
         * share the same guid.
         */
        constructor(loan: Loan, isCoB: Boolean, idx: Int) : this(ContactKey(ContactType.BORROWER, loan.id.guid),
                isCoBorrower = isCoB,
                borrower = loan.borrowerPairs[idx].run { if (isCoB) coBorrower else borrower })

        companion object { val jsonConverter = BorrowerJsonMapper }

        /**
         * Every borrower-derived value is copied once, at construction.
         */
        val isPrimary = borrower?.isPrimary ?: false
        override val firstName = borrower?.firstName ?: ""
        override val lastName = borrower?.lastName ?: ""
        override val unformattedPhone = borrower?.unformattedPhone ?: ""
        val phone = borrower?.phone ?: ""
        val cellPhone = borrower?.cellPhone ?: ""
        val workPhone = borrower?.workPhone ?: ""
        override val email = borrower?.email ?: ""
        override val title = "res:borrower"
        override val lastActivity: String = ""
        override val profileImgUrl: String = ""

        /**
         * Covers phone, workPhone and cellPhone but not unformattedPhone, so hasPhone compares
         * only against these three.
         */
        override val phones get() = setOf(phone, workPhone, cellPhone)
                .filter {
                    it.emptyIfNullString().isNotBlank()
                }.toSet()

        /**
         * Checks unformattedPhone first, then phone, workPhone and cellPhone, so the result can be
         * a number that phones does not contain.
         */
        override val primaryPhone get() = when {
            unformattedPhone.emptyIfNullString().isNotBlank() -> unformattedPhone
            phone.emptyIfNullString().isNotBlank() -> phone
            workPhone.emptyIfNullString().isNotBlank() -> workPhone
            cellPhone.emptyIfNullString().isNotBlank() -> cellPhone
            else -> ""
        }

        override val fullName get() = (firstName + " " + lastName).trim()
        override fun toMap(): Map<String, Any?> = mapOf(
                "contact_guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "borrower" to borrower?.toMap(),
                "is_co_borrower" to isCoBorrower
        )
    }

    /**
     * Every field is required. The given name is stored privately as name and exposed as
     * firstName.
     */
    data class ExternalContact(
            override val contactID: ContactKey,
            override val profileImgUrl: String,
            private val name: String,
            override val lastName: String,
            override val unformattedPhone: String,
            override val email: String,
            override val title: String,
            override val lastActivity: String,
            val phone: String,
            val cellPhone: String
            ) : Contact()
    {
        companion object {
            val jsonConverter = ExternalJsonMapper
            val dataConverter = ExternalRecordMapper
            val inboundConverter = ExternalEntityMapper
            private val responseConverter = JsonConverters.responseConverter(jsonConverter)
            private var requestConverter = JsonConverters.requestConverter(ExternalUserToMap)
        }

        override val firstName = name

        override val phones get() = setOf(phone, cellPhone).filter { it.emptyIfNullString().isNotBlank() }.toSet()
        override val primaryPhone get() = when {
            phone.emptyIfNullString().isNotBlank() -> phone
            cellPhone.emptyIfNullString().isNotBlank() -> cellPhone
            else -> ""
        }
        /**
         * Not trimmed: name "Ana" with lastName "" gives "Ana " with a trailing space.
         */
        override val fullName get() = "$name $lastName"
        override fun toMap(): Map<String, String> = mapOf(
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "profile_img_url" to profileImgUrl,
                "name" to name,
                "last_name" to lastName,
                "unformatted_phone" to unformattedPhone,
                "email" to email,
                "title" to title,
                "phone" to phone,
                "last_activity_at" to lastActivity,
                "cell_phone" to cellPhone
        )
    }

    /**
     * Same fields, phone rules and map keys as ExternalContact, but with its own converters.
     */
    data class HermesContact(
            override val contactID: ContactKey,
            override val profileImgUrl: String,
            private val name: String,
            override val lastName: String,
            override val unformattedPhone: String,
            override val email: String,
            override val title: String,
            override val lastActivity: String,
            val phone: String,
            val cellPhone: String
        ) : Contact()
    {
        companion object {
            val jsonConverter = ClientJsonMapper
            private val responseConverter = JsonConverters.responseConverter(jsonConverter)
            val inboundConverter = ClientRecordMapper
            private var requestConverter = JsonConverters.requestConverter(ClientToMapMapper)
        }
        override val firstName = name

        override val phones get() = setOf(phone, cellPhone)
                .filter {
                    it.emptyIfNullString().isNotBlank()
                }.toSet()

        override val primaryPhone get() = when {
            phone.emptyIfNullString().isNotBlank() -> phone
            cellPhone.emptyIfNullString().isNotBlank() -> cellPhone
            else -> ""
        }
        /**
         * Joined with one space and not trimmed, as in ExternalContact.
         */
        override val fullName get() = "$name $lastName"
        override fun toMap(): Map<String, String> = mapOf("guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "profile_img_url" to profileImgUrl,
                "name" to name,
                "last_name" to lastName,
                "unformatted_phone" to unformattedPhone,
                "email" to email,
                "title" to title,
                "phone" to phone,
                "last_activity_at" to lastActivity,
                "cell_phone" to cellPhone
                )
    }

    /**
     * Can hold both a combined name and separate first and last names. fullName prefers the
     * combined name.
     */
    data class TeamMemberContact(
            override val contactID: ContactKey,
            override val profileImgUrl: String = "",
            override val firstName: String = "",
            override val lastName: String = "",
            override val unformattedPhone: String = "",
            override val title: String = "",
            private val name: String = "",
            override val email: String = "",
            override val lastActivity: String = "",
            override val bio: String = "",
            override val website: String = "",
            override val fullAddress: String = "",
            override val unformattedOfficePhone: String = "",
            override val license: String = "",
            override val headerImgUrl: String = "",
            val isPrimaryContact: Boolean = false,
            val enrollmentStatus: String = "",
            override val displayShareButton: Boolean = false,
            override val shortUrl: String = ""
    ) : Contact(), Profile2 {

        companion object {
            val jsonConverter = JsonContactMapper
            val inboundConverter = TeamMemberMapper
            private val responseConverter = JsonConverters.responseConverter(jsonConverter)
            private val requestConverter = JsonConverters.requestConverter(ContactToMapConverter)
        }

        /**
         * Always one entry, even when unformattedPhone is blank, because no blank filter is
         * applied here.
         */
        override val phones: Set<String> get() = setOf(unformattedPhone)

        override val primaryPhone
            get() = unformattedPhone

        /**
         * A non-empty name wins. Otherwise the parts are joined untrimmed, so firstName "Ana" and
         * an empty lastName give "Ana ".
         */
        override val fullName get() = if (name.isEmpty()) "$firstName $lastName" else name
        override val formattedPhone get() = unformattedPhone.formatPhoneNumber()
        override val formattedOfficePhone get() = unformattedOfficePhone.formatPhoneNumber()
        override val mobilePhone get() = unformattedPhone

        /**
         * Every value is a non-null String, so the return type is narrower than the base
         * Map<String, Any?>.
         */
        override fun toMap(): Map<String, String> = mapOf(
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "profile_img_url" to profileImgUrl,
                "first_name" to firstName,
                "last_name" to lastName,
                "unformatted_phone" to unformattedPhone,
                "title" to title,
                "name" to name,
                "email" to email,
                "lastActivity" to lastActivity)
    }

    /**
     * Stands for a section header inside a contact list rather than a person. Every person field
     * is empty, and only the type-based key and title resource carry information.
     */
    class DividerContact(contactType: ContactType) : Contact() {
        override val lastActivity: String = ""
        override val phones get() = emptySet<String>()
        /**
         * unformattedPhone is always "", so this always returns "".
         */
        override val primaryPhone get() = when {
            unformattedPhone.emptyIfNullString().isNotBlank() -> unformattedPhone
            else -> ""
        }

        override val fullName get() = (firstName + " " + lastName).trim()
        override val email: String get() = ""
        override val title: String get() = ""
        override val unformattedPhone: String get() = ""
        override val firstName: String get() = ""
        override val lastName: String get() = ""
        override val profileImgUrl: String get() = ""

        override fun toMap(): Map<String, Any?> = mapOf(
                "guid" to contactID.guid,
                "contact_type" to contactID.contactType.apiName,
                "is_divider" to true
                )

        /**
         * The when has no else branch, so a new ContactType will not compile until it is given a
         * title here and a parser in getJsonConverter. EXTERNAL, HERMES and TEAM_MEMBER share one
         * generic title.
         */
        val titleResId = when (contactType) {
            ContactType.APP_USER ->      R.string.app_users
            ContactType.PARTNER ->       R.string.partners
            ContactType.SERVICER ->      R.string.servicers
            ContactType.BORROWER ->      R.string.borrowers
            ContactType.PHONE_CONTACT -> R.string.phone_contacts
            ContactType.PROSPECT ->         R.string.prospects
            ContactType.EXTERNAL,
            ContactType.HERMES,
            ContactType.TEAM_MEMBER ->   R.string.other}

        /**
         * Built from the type's key, so there is one divider key per ContactType, and it cannot
         * collide with a real guid unless one has the same text.
         */
        override val contactID = ContactKey(contactType, "divider_+${contactType.key}")
    }

    /**
     * Each subclass chooses its own key names and value shapes. toJson depends on this map alone.
     */
    abstract fun toMap(): Map<String, Any?>

    /**
     * PhoneNumberUtils.compare matches numbers while ignoring formatting such as spaces or dashes.
     * The result is false when phones is empty.
     */
    fun hasPhone(phoneNumber: String) = phones.find { PhoneNumberUtils.compare(it, phoneNumber) } != null

    /**
     * Lets list code treat headers differently without a type check at each call site.
     */
    val isDivider: Boolean get() = this is DividerContact

    /**
     * Turns the subclass's toMap result into JSON, so changing a key in toMap changes the JSON as
     * well.
     */
    fun toJson(): String = JsonConverters.toJsonString(toMap())

    companion object {
        // Maps each ContactType to the matching parser from that type's companion. DividerContact
        // and AssignmentContact are not reached through this lookup.
        fun getJsonConverter(contactType: ContactType): (JSONObject) -> Contact = when(contactType) {
            ContactType.APP_USER ->      AppUserContact.jsonConverter
            ContactType.SERVICER ->      LOContact.jsonConverter
            ContactType.PARTNER ->       PartnerContact.jsonConverter
            ContactType.PHONE_CONTACT -> PhoneContact.jsonConverter
            ContactType.BORROWER ->      BorrowerContact.jsonConverter
            ContactType.EXTERNAL ->      ExternalContact.jsonConverter
            ContactType.HERMES ->        HermesContact.jsonConverter
            ContactType.PROSPECT ->      ProspectContact.jsonConverter
            ContactType.TEAM_MEMBER ->   TeamMemberContact.jsonConverter
        }
    }
}
