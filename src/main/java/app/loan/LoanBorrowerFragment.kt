/*
 * Holds a loan borrower as read from a GraphQL response: contact fields, an e-consent status, an
 * optional nested app user and a guid. The companion's FIELDS array describes each response field
 * once, and parse and marshal both address it by index, so that index order ties reading and
 * writing together. parse builds the object from a ResponseReader and descends into AppUser and
 * then into its Fragments, which hands the app-user data to LoanAppUserFragment.map. marshal
 * follows the same chain back out to a ResponseWriter, and equals, hashCode and toString work by
 * value over every property.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Instances are immutable; typename and guid are the only non-null properties, matching the two
 * fields marked non-optional in FIELDS.
 */
class LoanBorrowerFragment(
    val typename: String,
    val firstName: String?,
    val lastName: String?,
    val mainPhone: String?,
    val homePhone: String?,
    val cellPhone: String?,
    val workPhone: String?,
    val email: String?,
    val econsentStatus: String?,
    val appUser: AppUser?,
    val guid: String
) {


    /**
     * Returns a marshaller rather than writing at once; it reads this object's properties only
     * when its marshal runs, and writes them in FIELDS order. A new property needs an entry in
     * FIELDS, a line here and a line in parse, all at the same index.
     */
    fun marshal(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], typename)
                writer.writeString(FIELDS[1], firstName)
                writer.writeString(FIELDS[2], lastName)
                writer.writeString(FIELDS[3], mainPhone)
                writer.writeString(FIELDS[4], homePhone)
                writer.writeString(FIELDS[5], cellPhone)
                writer.writeString(FIELDS[6], workPhone)
                writer.writeString(FIELDS[7], email)
                writer.writeString(FIELDS[8], econsentStatus)
                // A null appUser writes a null object; otherwise the nested marshaller writes the
                // app user's own fields inside this field.
                writer.writeObject(FIELDS[9], appUser?.marshal())
                // The cast is needed because FIELDS is typed as plain ResponseField; if FIELDS
                // were reordered so that index 10 no longer held the custom-type field, this cast
                // would fail at runtime.
                writer.writeCustom(FIELDS[10] as ResponseField.CustomTypeField, guid)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanBorrowerFragment) return false
        return typename == other.typename &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                mainPhone == other.mainPhone &&
                homePhone == other.homePhone &&
                cellPhone == other.cellPhone &&
                workPhone == other.workPhone &&
                email == other.email &&
                econsentStatus == other.econsentStatus &&
                appUser == other.appUser &&
                guid == other.guid
    }

    /**
     * Folds each property in with a multiplier of 31, and a null counts as 0 so the result agrees
     * with equals; Int overflow wraps. Example: with typename hash t, guid hash g and every
     * nullable property null, the result is t·31^10 + g, taken modulo 2^32.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (mainPhone?.hashCode() ?: 0)
        result = 31 * result + (homePhone?.hashCode() ?: 0)
        result = 31 * result + (cellPhone?.hashCode() ?: 0)
        result = 31 * result + (workPhone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (econsentStatus?.hashCode() ?: 0)
        result = 31 * result + (appUser?.hashCode() ?: 0)
        result = 31 * result + guid.hashCode()
        return result
    }

    /**
     * The labels use the response field names from FIELDS, not the Kotlin property names.
     */
    override fun toString(): String {
        return "LoanBorrowerFragment(__typename=$typename, first_name=$firstName, last_name=$lastName, main_phone=$mainPhone, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone, email=$email, econsent_status=$econsentStatus, app_user=$appUser, guid=$guid)"
    }

    companion object {
        /**
         * Field descriptors in the fixed order that marshal and parse index; the fourth argument
         * marks whether the field is optional, that is, whether it may be null.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("first_name", "first_name", null, true, null),
            ResponseField.forString("last_name", "last_name", null, true, null),
            ResponseField.forString("main_phone", "main_phone", null, true, null),
            ResponseField.forString("home_phone", "home_phone", null, true, null),
            ResponseField.forString("cell_phone", "cell_phone", null, true, null),
            ResponseField.forString("work_phone", "work_phone", null, true, null),
            ResponseField.forString("email", "email", null, true, null),
            ResponseField.forString("econsent_status", "econsent_status", null, true, null),
            ResponseField.forObject("app_user", "app_user", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
        )

        /**
         * The !! on typename and guid throws a NullPointerException if the response has null
         * there, while the other fields keep a null as it is. app_user is read through a nested
         * object reader that is handed to AppUser.parse.
         */
        fun parse(reader: ResponseReader) = LoanBorrowerFragment(
            typename = reader.readString(FIELDS[0])!!,
            firstName = reader.readString(FIELDS[1]),
            lastName = reader.readString(FIELDS[2]),
            mainPhone = reader.readString(FIELDS[3]),
            homePhone = reader.readString(FIELDS[4]),
            cellPhone = reader.readString(FIELDS[5]),
            workPhone = reader.readString(FIELDS[6]),
            email = reader.readString(FIELDS[7]),
            econsentStatus = reader.readString(FIELDS[8]),
            appUser = reader.readObject<AppUser>(FIELDS[9]) { objectReader -> AppUser.parse(objectReader) },
            guid = reader.readCustomType<String>(FIELDS[10] as ResponseField.CustomTypeField)!!
        )

    }

    class AppUser(
        val typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename, then runs the fragment marshaller on the same writer, so the
         * fragment's fields go into this app_user object instead of a nested one.
         */
        fun marshal(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    fragments.marshal().marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppUser) return false
            return typename == other.typename &&
                    fragments == other.fragments
        }

        /**
         * Example: result = 31 · typename.hashCode() + fragments.hashCode(), covering the same two
         * properties that equals compares.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "App_user(__typename=$typename, fragments=$fragments)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * typename and the fragments are both read from the one reader for this object; a null
             * __typename throws through !!.
             */
            fun parse(reader: ResponseReader) = AppUser(
                typename = reader.readString(FIELDS[0])!!,
                fragments = Fragments.parse(reader)
            )

        }

        class Fragments(
            val loanAppUserFragment: LoanAppUserFragment
        ) {
            fun marshal(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(loanAppUserFragment.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                return loanAppUserFragment == other.loanAppUserFragment
            }

            override fun hashCode(): Int {
                return loanAppUserFragment.hashCode()
            }

            override fun toString(): String {
                return "Fragments(loanAppUserFragment=$loanAppUserFragment)"
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment passes a reader to LoanAppUserFragment.map; the !! throws if the
                 * result is null, so a parsed Fragments always holds a fragment.
                 */
                fun parse(reader: ResponseReader) = Fragments(
                    loanAppUserFragment = reader.readFragment(FIELDS[0]) { fragmentReader -> LoanAppUserFragment.map(fragmentReader) }!!
                )

            }

        }

    }

}
