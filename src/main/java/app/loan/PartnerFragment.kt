/*
 * Converts one GraphQL response record, with two nested objects, between Apollo's reader/writer
 * interfaces and a plain Kotlin value. Reading enters through the companion map(reader), which
 * pulls each value by its index in RESPONSE_FIELDS and hands the two nested objects to
 * ServicerActivationCode.map and ServicerProfile.map. Writing goes the other way through
 * marshaller(), which emits the same indices in the same order and delegates nested objects to
 * their own marshaller(). Each class keeps a private RESPONSE_FIELDS list, so field-list order,
 * constructor parameter order and the indices used in map and marshaller must all stay in step.
 * equals and hashCode compare every property, nested objects included, by value.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan3.FieldDataType

/**
 * Only __typename, id and guid are non-null; they match the three entries marked non-optional
 * (fourth argument false) in RESPONSE_FIELDS, and every other property is nullable to match
 * entries marked optional.
 */
class PartnerFragment(
    val __typename: String,
    val id: String,
    val guid: String,
    val title: String?,
    val name: String?,
    val lastName: String?,
    val phone: String?,
    val unformattedPhone: String?,
    val unformattedOfficePhone: String?,
    val servicerActivationCode: ServicerActivationCode?,
    val formattedAddress: String?,
    val email: String?,
    val website: String?,
    val bio: String?,
    val license: String?,
    val profileFileName: String?,
    val street1: String?,
    val street2: String?,
    val city: String?,
    val state: String?,
    val profileImgUrl: String?,
    val headerImgUrl: String?,
    val zip: String?,
    val primaryContact: Boolean?,
    val sendInstallNotifications: Boolean?,
    val emailMilestoneProgress: Boolean?,
    val pushMilestoneProgress: Boolean?,
    val pushDocumentUploadNotification: Boolean?,
    val enrollmentStatus: String?,
    val servicerProfile: ServicerProfile?
) {
    /**
     * Returns a lambda rather than writing at once, so nothing is written until the caller invokes
     * it with a writer; each index i writes the property that map fills from RESPONSE_FIELDS[i].
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast is needed because the array's element type is plain ResponseField while
            // writeCustom takes a CustomTypeField; if the list were reordered so a non-custom
            // entry sat here, the cast would throw ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
            writer.writeString(RESPONSE_FIELDS[3], title)
            writer.writeString(RESPONSE_FIELDS[4], name)
            writer.writeString(RESPONSE_FIELDS[5], lastName)
            writer.writeString(RESPONSE_FIELDS[6], phone)
            writer.writeString(RESPONSE_FIELDS[7], unformattedPhone)
            writer.writeString(RESPONSE_FIELDS[8], unformattedOfficePhone)
            // The safe call yields a null marshaller when servicerActivationCode is null, so no
            // nested marshaller is built; otherwise the nested class writes with its own field
            // list, not this one.
            writer.writeObject(RESPONSE_FIELDS[9], servicerActivationCode?.marshaller())
            writer.writeString(RESPONSE_FIELDS[10], formattedAddress)
            writer.writeString(RESPONSE_FIELDS[11], email)
            writer.writeString(RESPONSE_FIELDS[12], website)
            writer.writeString(RESPONSE_FIELDS[13], bio)
            writer.writeString(RESPONSE_FIELDS[14], license)
            writer.writeString(RESPONSE_FIELDS[15], profileFileName)
            writer.writeString(RESPONSE_FIELDS[16], street1)
            writer.writeString(RESPONSE_FIELDS[17], street2)
            writer.writeString(RESPONSE_FIELDS[18], city)
            writer.writeString(RESPONSE_FIELDS[19], state)
            writer.writeString(RESPONSE_FIELDS[20], profileImgUrl)
            writer.writeString(RESPONSE_FIELDS[21], headerImgUrl)
            writer.writeString(RESPONSE_FIELDS[22], zip)
            // The nullable Boolean is passed through unchanged, so a null setting stays null and
            // is not turned into false.
            writer.writeBoolean(RESPONSE_FIELDS[23], primaryContact)
            writer.writeBoolean(RESPONSE_FIELDS[24], sendInstallNotifications)
            writer.writeBoolean(RESPONSE_FIELDS[25], emailMilestoneProgress)
            writer.writeBoolean(RESPONSE_FIELDS[26], pushMilestoneProgress)
            writer.writeBoolean(RESPONSE_FIELDS[27], pushDocumentUploadNotification)
            writer.writeString(RESPONSE_FIELDS[28], enrollmentStatus)
            // Same null handling as servicerActivationCode: the nested ServicerProfile writes
            // itself with its own RESPONSE_FIELDS.
            writer.writeObject(RESPONSE_FIELDS[29], servicerProfile?.marshaller())
        }
    }

    /**
     * Structural equality over every constructor property; the nested objects are compared through
     * their own equals overrides, so two separately mapped copies of the same response are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PartnerFragment) return false
        return __typename == other.__typename &&
            id == other.id &&
            guid == other.guid &&
            title == other.title &&
            name == other.name &&
            lastName == other.lastName &&
            phone == other.phone &&
            unformattedPhone == other.unformattedPhone &&
            unformattedOfficePhone == other.unformattedOfficePhone &&
            servicerActivationCode == other.servicerActivationCode &&
            formattedAddress == other.formattedAddress &&
            email == other.email &&
            website == other.website &&
            bio == other.bio &&
            license == other.license &&
            profileFileName == other.profileFileName &&
            street1 == other.street1 &&
            street2 == other.street2 &&
            city == other.city &&
            state == other.state &&
            profileImgUrl == other.profileImgUrl &&
            headerImgUrl == other.headerImgUrl &&
            zip == other.zip &&
            primaryContact == other.primaryContact &&
            sendInstallNotifications == other.sendInstallNotifications &&
            emailMilestoneProgress == other.emailMilestoneProgress &&
            pushMilestoneProgress == other.pushMilestoneProgress &&
            pushDocumentUploadNotification == other.pushDocumentUploadNotification &&
            enrollmentStatus == other.enrollmentStatus &&
            servicerProfile == other.servicerProfile
    }

    /**
     * Folds every property that equals compares into one Int with multiplier 31, so equal objects
     * give equal hashes; a null property adds 0, and Int arithmetic wraps on overflow without
     * error.
     */
    override fun hashCode(): Int {
        // Example start: if __typename were "A" the seed is 65, and the next step gives 31 * 65 +
        // id.hashCode() = 2015 + id.hashCode().
        var result = __typename.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (unformattedPhone?.hashCode() ?: 0)
        result = 31 * result + (unformattedOfficePhone?.hashCode() ?: 0)
        // Uses the nested class's hashCode override, which hashes its fields, so value-equal
        // nested objects contribute the same amount.
        result = 31 * result + (servicerActivationCode?.hashCode() ?: 0)
        result = 31 * result + (formattedAddress?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (bio?.hashCode() ?: 0)
        result = 31 * result + (license?.hashCode() ?: 0)
        result = 31 * result + (profileFileName?.hashCode() ?: 0)
        result = 31 * result + (street1?.hashCode() ?: 0)
        result = 31 * result + (street2?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (profileImgUrl?.hashCode() ?: 0)
        result = 31 * result + (headerImgUrl?.hashCode() ?: 0)
        result = 31 * result + (zip?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false, while null adds 0, so
        // null, false and true all hash differently.
        result = 31 * result + (primaryContact?.hashCode() ?: 0)
        result = 31 * result + (sendInstallNotifications?.hashCode() ?: 0)
        result = 31 * result + (emailMilestoneProgress?.hashCode() ?: 0)
        result = 31 * result + (pushMilestoneProgress?.hashCode() ?: 0)
        result = 31 * result + (pushDocumentUploadNotification?.hashCode() ?: 0)
        result = 31 * result + (enrollmentStatus?.hashCode() ?: 0)
        result = 31 * result + (servicerProfile?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels use the snake_case response names from RESPONSE_FIELDS rather than the Kotlin
     * property names; nested objects print through their own toString and null properties print as
     * "null".
     */
    override fun toString(): String {
        return "PartnerFragment(__typename=$__typename, id=$id, guid=$guid, title=$title, name=$name" +
            ", last_name=$lastName, phone=$phone, unformatted_phone=$unformattedPhone" +
            ", unformatted_office_phone=$unformattedOfficePhone" +
            ", servicer_activation_code=$servicerActivationCode, formatted_address=$formattedAddress" +
            ", email=$email, website=$website, bio=$bio, license=$license" +
            ", profile_file_name=$profileFileName, street1=$street1, street2=$street2, city=$city" +
            ", state=$state, profile_img_url=$profileImgUrl, header_img_url=$headerImgUrl, zip=$zip" +
            ", primary_contact=$primaryContact, send_install_notifications=$sendInstallNotifications" +
            ", email_milestone_progress=$emailMilestoneProgress" +
            ", push_milestone_progress=$pushMilestoneProgress" +
            ", push_document_upload_notification=$pushDocumentUploadNotification" +
            ", enrollment_status=$enrollmentStatus, servicer_profile=$servicerProfile)"
    }

    /**
     * Nested object read from index 9 of the outer field list; only shortUrl may be null.
     */
    class ServicerActivationCode(
        val __typename: String,
        val shortUrl: String?,
        val id: String
    ) {
        /**
         * Inside this nested class, RESPONSE_FIELDS resolves to its own three-entry companion
         * list, not the outer thirty-entry one, so indices 0 to 2 here mean __typename, short_url
         * and id.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], shortUrl)
                // The id is written as a custom type, FieldDataType.ID, and the cast follows the
                // same rule as in the outer marshaller.
                writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
            }
        }

        /**
         * Equal only when all three fields match, and a null shortUrl equals only another null
         * shortUrl.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServicerActivationCode) return false
            return __typename == other.__typename && shortUrl == other.shortUrl && id == other.id
        }

        /**
         * Uses the same three fields as equals, in declaration order; a null shortUrl adds 0.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (shortUrl?.hashCode() ?: 0)
            result = 31 * result + id.hashCode()
            return result
        }

        /**
         * Uses the response name, not the class name, as the label.
         */
        override fun toString(): String {
            return "Servicer_activation_code(__typename=$__typename, short_url=$shortUrl, id=$id)"
        }

        companion object {

            /**
             * Order here fixes what each index means in map and marshaller; __typename and id are
             * marked non-optional, which matches the !! reads below.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("short_url", "short_url", null, true, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null)
            )

            /**
             * The !! on __typename and id throws a NullPointerException if the reader returns null
             * for either, so a response without them fails here instead of creating a partly
             * filled object.
             */
            fun map(reader: ResponseReader): ServicerActivationCode {
                return ServicerActivationCode(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1]),
                    reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
                )
            }
        }
    }

    /**
     * Nested object read from index 29 of the outer field list; only effectiveCompanyName may be
     * null.
     */
    class ServicerProfile(
        val __typename: String,
        val id: String,
        val guid: String,
        val effectiveCompanyName: String?
    ) {
        /**
         * Resolves RESPONSE_FIELDS to this class's four-entry list; id and guid both go through
         * writeCustom as ID custom types.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
                writer.writeString(RESPONSE_FIELDS[3], effectiveCompanyName)
            }
        }

        /**
         * Compares all four fields; effectiveCompanyName is the only one where null can be equal
         * to null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServicerProfile) return false
            return __typename == other.__typename && id == other.id && guid == other.guid && effectiveCompanyName == other.effectiveCompanyName
        }

        /**
         * Hashes the same four fields that equals compares, in declaration order.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + guid.hashCode()
            result = 31 * result + (effectiveCompanyName?.hashCode() ?: 0)
            return result
        }

        /**
         * Labels follow the response names in this class's field list.
         */
        override fun toString(): String {
            return "Servicer_profile(__typename=$__typename, id=$id, guid=$guid, effective_company_name=$effectiveCompanyName)"
        }

        companion object {

            /**
             * Both id and guid are declared as ID custom types and non-optional, so map reads them
             * with readCustomType and asserts they are non-null.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forString("effective_company_name", "effective_company_name", null, true, null)
            )

            /**
             * Arguments are positional and must follow the constructor order; a null id, guid or
             * __typename throws at its !! before the object is built.
             */
            fun map(reader: ResponseReader): ServicerProfile {
                return ServicerProfile(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                    reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
                    reader.readString(RESPONSE_FIELDS[3])
                )
            }
        }
    }

    companion object {

        /**
         * Thirty entries, indices 0 to 29, each pairing a response name with its expected kind and
         * whether it may be null; marshaller and map both index into this list, so inserting or
         * moving an entry shifts every later index.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("last_name", "last_name", null, true, null),
            ResponseField.forString("phone", "phone", null, true, null),
            ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
            ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null, true, null),
            ResponseField.forObject(
                "servicer_activation_code",
                "servicer_activation_code",
                null,
                true,
                null
            ),
            ResponseField.forString("formatted_address", "formatted_address", null, true, null),
            ResponseField.forString("email", "email", null, true, null),
            ResponseField.forString("website", "website", null, true, null),
            ResponseField.forString("bio", "bio", null, true, null),
            ResponseField.forString("license", "license", null, true, null),
            ResponseField.forString("profile_file_name", "profile_file_name", null, true, null),
            ResponseField.forString("street1", "street1", null, true, null),
            ResponseField.forString("street2", "street2", null, true, null),
            ResponseField.forString("city", "city", null, true, null),
            ResponseField.forString("state", "state", null, true, null),
            ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
            ResponseField.forString("header_img_url", "header_img_url", null, true, null),
            ResponseField.forString("zip", "zip", null, true, null),
            ResponseField.forBoolean("primary_contact", "primary_contact", null, true, null),
            ResponseField.forBoolean(
                "send_install_notifications",
                "send_install_notifications",
                null,
                true,
                null
            ),
            ResponseField.forBoolean(
                "email_milestone_progress",
                "email_milestone_progress",
                null,
                true,
                null
            ),
            ResponseField.forBoolean(
                "push_milestone_progress",
                "push_milestone_progress",
                null,
                true,
                null
            ),
            ResponseField.forBoolean(
                "push_document_upload_notification",
                "push_document_upload_notification",
                null,
                true,
                null
            ),
            ResponseField.forString("enrollment_status", "enrollment_status", null, true, null),
            ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null)
        )

        /**
         * Builds the object positionally: argument k comes from RESPONSE_FIELDS[k], so a mismatch
         * between list order and constructor order would put values in the wrong properties, or
         * cause a ClassCastException on the custom-type casts, without a compile error.
         */
        fun map(reader: ResponseReader): PartnerFragment {
            return PartnerFragment(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[3]),
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readString(RESPONSE_FIELDS[5]),
                reader.readString(RESPONSE_FIELDS[6]),
                reader.readString(RESPONSE_FIELDS[7]),
                reader.readString(RESPONSE_FIELDS[8]),
                reader.readObject<ServicerActivationCode>(RESPONSE_FIELDS[9]) { ServicerActivationCode.map(it) },
                reader.readString(RESPONSE_FIELDS[10]),
                reader.readString(RESPONSE_FIELDS[11]),
                reader.readString(RESPONSE_FIELDS[12]),
                reader.readString(RESPONSE_FIELDS[13]),
                reader.readString(RESPONSE_FIELDS[14]),
                reader.readString(RESPONSE_FIELDS[15]),
                reader.readString(RESPONSE_FIELDS[16]),
                reader.readString(RESPONSE_FIELDS[17]),
                reader.readString(RESPONSE_FIELDS[18]),
                reader.readString(RESPONSE_FIELDS[19]),
                reader.readString(RESPONSE_FIELDS[20]),
                reader.readString(RESPONSE_FIELDS[21]),
                reader.readString(RESPONSE_FIELDS[22]),
                reader.readBoolean(RESPONSE_FIELDS[23]),
                reader.readBoolean(RESPONSE_FIELDS[24]),
                reader.readBoolean(RESPONSE_FIELDS[25]),
                reader.readBoolean(RESPONSE_FIELDS[26]),
                reader.readBoolean(RESPONSE_FIELDS[27]),
                reader.readString(RESPONSE_FIELDS[28]),
                reader.readObject<ServicerProfile>(RESPONSE_FIELDS[29]) { ServicerProfile.map(it) }
            )
        }
    }
}
