/*
 * Holds one user record from a GraphQL response and converts it both ways with the Apollo response
 * API. The map function on each companion object reads a typed object from a ResponseReader, and
 * marshaller writes the same fields back through a ResponseFieldMarshaller. Each nested class
 * repeats that pattern, and the top-level map and marshaller descend into those classes field by
 * field, through the lists of loan apps and loans and through single objects. Every class keeps a
 * static fields array whose index order is shared by its map, its marshaller and its constructor,
 * so all three must change together. LoanMilestone and LoanProperty keep their data in a Fragments
 * holder that reads and writes through the parent's own reader and writer.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * Properties line up with the fields array by index: typename is fields[0], id is fields[1], and
 * so on down to user at fields[14]. The three non-null properties are exactly the entries that
 * pass false as the fourth argument. map enforces them with !!, so a response without id or guid
 * throws NullPointerException instead of building an object.
 */
data class LoanAppUserFragment(
    val typename: String,
    val id: String,
    val guid: String,
    val firstName: String?,
    val lastName: String?,
    val unformattedPhone: String?,
    val allowLoanAppAccess: Boolean?,
    val lastActivityAt: Date?,
    val defaultLoanGuid: String?,
    val userLoanApps: List<UserLoanApp?>?,
    val servicerProfile: ServicerProfile?,
    val loans: List<Loan?>?,
    val loanBorrower: LoanBorrower?,
    val partner: Partner?,
    val user: User?
) {
    /**
     * Returns a lambda rather than writing immediately, so nothing is written until Apollo calls
     * it with a writer. Each write pairs a property with the fields entry at the same index, so
     * reordering either side writes values under the wrong response names.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
            it.writeString(LoanAppUserFragment.fields[0], typename)
            // The cast holds only because fields[1] is built with forCustomType. An entry built
            // with forString at this index would make the cast throw ClassCastException when
            // marshalling.
            it.writeCustom(LoanAppUserFragment.fields[1] as ResponseField.CustomTypeField, id)
            it.writeCustom(LoanAppUserFragment.fields[2] as ResponseField.CustomTypeField, guid)
            it.writeString(LoanAppUserFragment.fields[3], firstName)
            it.writeString(LoanAppUserFragment.fields[4], lastName)
            it.writeString(LoanAppUserFragment.fields[5], unformattedPhone)
            it.writeBoolean(LoanAppUserFragment.fields[6], allowLoanAppAccess)
            // The Date goes to writeCustom with the custom-type field at fields[7], which is
            // tagged ISO8601DATETIME. Its wire form is therefore decided by the client's handling
            // of that custom type, not here.
            it.writeCustom(LoanAppUserFragment.fields[7] as ResponseField.CustomTypeField, lastActivityAt)
            it.writeCustom(LoanAppUserFragment.fields[8] as ResponseField.CustomTypeField, defaultLoanGuid)
            // A null list is passed through, and value?.forEach does nothing for it. Inside a
            // non-null list, a null element becomes writeObject(null) because it?.marshaller()
            // yields null, so positions are kept: a list [app, null] writes two entries, the
            // second one null.
            it.writeList(LoanAppUserFragment.fields[9], userLoanApps) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
            // A null servicerProfile becomes writeObject with a null marshaller, which matches the
            // optional flag on fields[10].
            it.writeObject(LoanAppUserFragment.fields[10], servicerProfile?.marshaller())
            it.writeList(LoanAppUserFragment.fields[11], loans) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
            it.writeObject(LoanAppUserFragment.fields[12], loanBorrower?.marshaller())
            it.writeObject(LoanAppUserFragment.fields[13], partner?.marshaller())
            it.writeObject(LoanAppUserFragment.fields[14], user?.marshaller())
        }
    }

    /**
     * Replaces the data-class default so that output shows the wire names (snake_case and
     * __typename) instead of the property names. Nested objects and lists print through their own
     * toString overrides.
     */
    override fun toString(): String {
        return "LoanAppUserFragment(__typename=$typename, id=$id, guid=$guid, first_name=$firstName" +
            ", last_name=$lastName, unformatted_phone=$unformattedPhone, allow_loan_app_access=$allowLoanAppAccess" +
            ", last_activity_at=$lastActivityAt, default_loan_guid=$defaultLoanGuid, user_loan_apps=$userLoanApps" +
            ", servicer_profile=$servicerProfile, loans=$loans, loan_borrower=$loanBorrower, partner=$partner" +
            ", user=$user)"
    }

    /**
     * One entry of user_loan_apps. totalPhases and phasesComplete are non-null Int, so map throws
     * if either is absent, while createdAtIndex stays nullable.
     */
    data class UserLoanApp(
        val typename: String,
        val guid: String,
        val loanId: String?,
        val submitted: Boolean?,
        val submittedAt: Date?,
        val createdAt: Date?,
        val createdAtIndex: Int?,
        val updatedAt: Date?,
        val totalPhases: Int,
        val phasesComplete: Int
    ) {
        /**
         * Writes the ten fields in the order of the fields array. ID and date values go through
         * writeCustom with the cast entries, and plain values go through the typed writers.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.UserLoanApp.fields[0], typename)
                it.writeCustom(LoanAppUserFragment.UserLoanApp.fields[1] as ResponseField.CustomTypeField, guid)
                it.writeCustom(LoanAppUserFragment.UserLoanApp.fields[2] as ResponseField.CustomTypeField, loanId)
                it.writeBoolean(LoanAppUserFragment.UserLoanApp.fields[3], submitted)
                it.writeCustom(LoanAppUserFragment.UserLoanApp.fields[4] as ResponseField.CustomTypeField, submittedAt)
                it.writeCustom(LoanAppUserFragment.UserLoanApp.fields[5] as ResponseField.CustomTypeField, createdAt)
                // createdAtIndex may be null here, whereas the two writeInt calls below always
                // receive a value.
                it.writeInt(LoanAppUserFragment.UserLoanApp.fields[6], createdAtIndex)
                it.writeCustom(LoanAppUserFragment.UserLoanApp.fields[7] as ResponseField.CustomTypeField, updatedAt)
                it.writeInt(LoanAppUserFragment.UserLoanApp.fields[8], totalPhases)
                it.writeInt(LoanAppUserFragment.UserLoanApp.fields[9], phasesComplete)
            }
        }

        /**
         * Prints under the name User_loan_app with wire-style keys rather than the Kotlin class
         * and property names.
         */
        override fun toString(): String {
            return "User_loan_app(__typename=$typename, guid=$guid, loan_id=$loanId, submitted=$submitted" +
                ", submitted_at=$submittedAt, created_at=$createdAt, created_at_index=$createdAtIndex, updated_at=$updatedAt" +
                ", total_phases=$totalPhases, phases_complete=$phasesComplete)"
        }

        companion object {
            /**
             * builder simply names ResponseField so that the entries below read as builder.forX
             * calls. It holds no state of its own.
             */
            private val builder = ResponseField

            /**
             * Built once when the companion initialises and shared by every instance. The
             * arguments are response name, field name, arguments, optional flag and conditions;
             * forCustomType inserts the custom-type tag before the conditions. Index i here must
             * match index i in marshaller and map.
             */
            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                builder.forCustomType("loan_id", "loan_id", null, true, FieldDataType.ID, null),
                builder.forBoolean("submitted", "submitted", null, true, null),
                builder.forCustomType("submitted_at", "submitted_at", null, true, FieldDataType.ISO8601DATETIME, null),
                builder.forCustomType("created_at", "created_at", null, true, FieldDataType.ISO8601DATETIME, null),
                builder.forInt("created_at_index", "created_at_index", null, true, null),
                builder.forCustomType("updated_at", "updated_at", null, true, FieldDataType.ISO8601DATETIME, null),
                builder.forInt("total_phases", "total_phases", null, false, null),
                builder.forInt("phases_complete", "phases_complete", null, false, null)
            )

            /**
             * Reads each field at the same index that marshaller uses. The non-optional entries
             * (typename, guid, total_phases, phases_complete) are unwrapped with !!. A null for
             * any of them therefore aborts the whole parent map with NullPointerException instead
             * of yielding a partial UserLoanApp.
             */
            fun map(reader: ResponseReader) = LoanAppUserFragment.UserLoanApp(
                typename = reader.readString(LoanAppUserFragment.UserLoanApp.fields[0])!!,
                guid = reader.readCustomType<String>(LoanAppUserFragment.UserLoanApp.fields[1] as ResponseField.CustomTypeField)!!,
                loanId = reader.readCustomType<String>(LoanAppUserFragment.UserLoanApp.fields[2] as ResponseField.CustomTypeField),
                submitted = reader.readBoolean(LoanAppUserFragment.UserLoanApp.fields[3]),
                submittedAt = reader.readCustomType<Date>(LoanAppUserFragment.UserLoanApp.fields[4] as ResponseField.CustomTypeField),
                createdAt = reader.readCustomType<Date>(LoanAppUserFragment.UserLoanApp.fields[5] as ResponseField.CustomTypeField),
                createdAtIndex = reader.readInt(LoanAppUserFragment.UserLoanApp.fields[6]),
                updatedAt = reader.readCustomType<Date>(LoanAppUserFragment.UserLoanApp.fields[7] as ResponseField.CustomTypeField),
                totalPhases = reader.readInt(LoanAppUserFragment.UserLoanApp.fields[8])!!,
                phasesComplete = reader.readInt(LoanAppUserFragment.UserLoanApp.fields[9])!!
            )
        }
    }

    /**
     * A minimal nested object holding only typename and guid. Both are required, so map throws if
     * the reader returns null for either.
     */
    data class ServicerProfile(
        val typename: String,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.ServicerProfile.fields[0], typename)
                it.writeCustom(LoanAppUserFragment.ServicerProfile.fields[1] as ResponseField.CustomTypeField, guid)
            }
        }

        override fun toString(): String {
            return "Servicer_profile(__typename=$typename, guid=$guid)"
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )

            fun map(reader: ResponseReader) = LoanAppUserFragment.ServicerProfile(
                typename = reader.readString(LoanAppUserFragment.ServicerProfile.fields[0])!!,
                guid = reader.readCustomType<String>(LoanAppUserFragment.ServicerProfile.fields[1] as ResponseField.CustomTypeField)!!
            )
        }
    }
    /**
     * Apart from typename, all of a milestone's data sits in fragments, which is a required value.
     * There is no nullable path for a milestone that lacks its fragment.
     */
    data class LoanMilestone(
        val typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.LoanMilestone.fields[0], typename)
                // The fragment's marshaller is called directly on the current writer instead of
                // through writeObject. Its fields therefore land beside typename in this object
                // rather than under a nested key.
                fragments.marshaller().marshal(it)
            }
        }

        override fun toString(): String {
            return "Loan_milestone(__typename=$typename, fragments=$fragments)"
        }

        // The fragment is read from and written to the same response object as its parent.
        data class Fragments(
            val loanMilestoneFragment: LoanMilestoneFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    // writeFragment takes the fragment's own marshaller, and the Fragments fields
                    // array plays no part in writing.
                    it.writeFragment(loanMilestoneFragment.marshaller())
                }
            }

            override fun toString(): String {
                return "Fragments(loanMilestoneFragment=$loanMilestoneFragment)"
            }

            companion object {
                /**
                 * A single forFragment entry, used only as the key that map passes to
                 * readFragment.
                 */
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads with the parent's reader. The lambda builds LoanMilestoneFragment from the
                 * reader that readFragment hands it, and the !! makes map throw
                 * NullPointerException if readFragment returns null.
                 */
                fun map(reader: ResponseReader) = LoanAppUserFragment.LoanMilestone.Fragments(
                    loanMilestoneFragment = reader.readFragment<LoanMilestoneFragment>(LoanAppUserFragment.LoanMilestone.Fragments.fields[0]) { 
                        reader -> LoanMilestoneFragment(reader) 
                    }!!
                )
            }
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forString("__typename", "__typename", null, false, null)
            )

            /**
             * typename is read first. Fragments.map then receives this same reader rather than a
             * child reader, which is what keeps the milestone fields and the fragment fields in
             * one object.
             */
            fun map(reader: ResponseReader) = LoanAppUserFragment.LoanMilestone(
                typename = reader.readString(LoanAppUserFragment.LoanMilestone.fields[0])!!,
                fragments = LoanAppUserFragment.LoanMilestone.Fragments.map(reader)
            )
        }
    }
    /**
     * Same shape as LoanMilestone, except that the fragment type is AddressSource and it is built
     * through AddressSource.map instead of a constructor.
     */
    data class LoanProperty(
        val typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.LoanProperty.fields[0], typename)
                // As in LoanMilestone, the fragment writes into the writer that already holds
                // typename.
                fragments.marshaller().marshal(it)
            }
        }

        override fun toString(): String {
            return "Loan_property(__typename=$typename, fragments=$fragments)"
        }

        // The fragment is read from and written to the same response object as its parent.
        data class Fragments(
            val loanPropertyFragment: AddressSource
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    it.writeFragment(loanPropertyFragment.marshaller())
                }
            }

            override fun toString(): String {
                return "Fragments(loanPropertyFragment=$loanPropertyFragment)"
            }

            companion object {
                val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader) = LoanAppUserFragment.LoanProperty.Fragments(
                    loanPropertyFragment = reader.readFragment<AddressSource>(LoanAppUserFragment.LoanProperty.Fragments.fields[0]) { 
                        // The lambda parameter shadows the outer reader. AddressSource.map
                        // receives the reader that readFragment supplies.
                        reader -> AddressSource.map(reader) 
                    }!!
                )
            }
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader) = LoanAppUserFragment.LoanProperty(
                typename = reader.readString(LoanAppUserFragment.LoanProperty.fields[0])!!,
                fragments = LoanAppUserFragment.LoanProperty.Fragments.map(reader)
            )
        }
    }
    /**
     * One loan of the user. Unlike the outer loans list, loanMilestones is non-null here, although
     * its elements may be null. createdAt and updatedAt are required Dates.
     */
    data class Loan(
        val typename: String,
        val guid: String,
        val createdAt: Date,
        val updatedAt: Date,
        val loanMilestones: List<LoanMilestone?>,
        val loanProperty: LoanProperty?,
        val loanAmount: Double?,
        val active: Boolean?,
        val loanNumber: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.Loan.fields[0], typename)
                it.writeCustom(LoanAppUserFragment.Loan.fields[1] as ResponseField.CustomTypeField, guid)
                it.writeCustom(LoanAppUserFragment.Loan.fields[2] as ResponseField.CustomTypeField, createdAt)
                it.writeCustom(LoanAppUserFragment.Loan.fields[3] as ResponseField.CustomTypeField, updatedAt)
                // Each milestone is written through its own marshaller, which in turn writes its
                // fragment into the same element object.
                it.writeList(LoanAppUserFragment.Loan.fields[4], loanMilestones) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
                }
                it.writeObject(LoanAppUserFragment.Loan.fields[5], loanProperty?.marshaller())
                // loanAmount is a nullable Double, and fields[6] is built with forDouble, so the
                // writer call and the field kind agree.
                it.writeDouble(LoanAppUserFragment.Loan.fields[6], loanAmount)
                it.writeBoolean(LoanAppUserFragment.Loan.fields[7], active)
                it.writeString(LoanAppUserFragment.Loan.fields[8], loanNumber)
            }
        }

        override fun toString(): String {
            return "Loan(__typename=$typename, guid=$guid, created_at=$createdAt, updated_at=$updatedAt" +
                ", loan_milestones=$loanMilestones, loan_property=$loanProperty, loan_amount=$loanAmount, active=$active" +
                ", loan_number=$loanNumber)"
        }

        companion object {
            private val builder = ResponseField

            /**
             * Five required entries (typename, guid, created_at, updated_at, loan_milestones) come
             * first, followed by four optional ones. map applies !! to exactly the first five.
             */
            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                builder.forCustomType("created_at", "created_at", null, false, FieldDataType.ISO8601DATETIME, null),
                builder.forCustomType("updated_at", "updated_at", null, false, FieldDataType.ISO8601DATETIME, null),
                builder.forList("loan_milestones", "loan_milestones", null, false, null),
                builder.forObject("loan_property", "loan_property", null, true, null),
                builder.forDouble("loan_amount", "loan_amount", null, true, null),
                builder.forBoolean("active", "active", null, true, null),
                builder.forString("loan_number", "loan_number", null, true, null)
            )

            /**
             * Reads the nine Loan fields in index order. The list and object fields use callbacks
             * that receive a reader for each nested object.
             */
            fun map(reader: ResponseReader) = LoanAppUserFragment.Loan(
                typename = reader.readString(LoanAppUserFragment.Loan.fields[0])!!,
                guid = reader.readCustomType<String>(LoanAppUserFragment.Loan.fields[1] as ResponseField.CustomTypeField)!!,
                createdAt = reader.readCustomType<Date>(LoanAppUserFragment.Loan.fields[2] as ResponseField.CustomTypeField)!!,
                updatedAt = reader.readCustomType<Date>(LoanAppUserFragment.Loan.fields[3] as ResponseField.CustomTypeField)!!,
                loanMilestones = reader.readList(LoanAppUserFragment.Loan.fields[4]) { 
                    // Each element is read as a nested object and mapped to LoanMilestone. A null
                    // element stays null in the list, while the !! after readList throws if the
                    // whole list is absent.
                    listItemReader -> listItemReader.readObject { reader -> LoanAppUserFragment.LoanMilestone.map(reader) } 
                }!!,
                loanProperty = reader.readObject(LoanAppUserFragment.Loan.fields[5]) { 
                    // loanProperty stays null when the reader returns null for the optional
                    // loan_property field.
                    reader -> LoanAppUserFragment.LoanProperty.map(reader) 
                },
                loanAmount = reader.readDouble(LoanAppUserFragment.Loan.fields[6]),
                active = reader.readBoolean(LoanAppUserFragment.Loan.fields[7]),
                loanNumber = reader.readString(LoanAppUserFragment.Loan.fields[8])
            )
        }
    }

    /**
     * The phone numbers are plain nullable strings rather than custom types, and only typename is
     * required.
     */
    data class LoanBorrower(
        val typename: String,
        val homePhone: String?,
        val cellPhone: String?,
        val workPhone: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.LoanBorrower.fields[0], typename)
                it.writeString(LoanAppUserFragment.LoanBorrower.fields[1], homePhone)
                it.writeString(LoanAppUserFragment.LoanBorrower.fields[2], cellPhone)
                it.writeString(LoanAppUserFragment.LoanBorrower.fields[3], workPhone)
            }
        }

        override fun toString(): String {
            return "Loan_borrower(__typename=$typename, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone" +
                ")"
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forString("home_phone", "home_phone", null, true, null),
                builder.forString("cell_phone", "cell_phone", null, true, null),
                builder.forString("work_phone", "work_phone", null, true, null)
            )

            /**
             * Only typename is unwrapped with !!, so any phone that is missing simply becomes
             * null.
             */
            fun map(reader: ResponseReader) = LoanAppUserFragment.LoanBorrower(
                typename = reader.readString(LoanAppUserFragment.LoanBorrower.fields[0])!!,
                homePhone = reader.readString(LoanAppUserFragment.LoanBorrower.fields[1]),
                cellPhone = reader.readString(LoanAppUserFragment.LoanBorrower.fields[2]),
                workPhone = reader.readString(LoanAppUserFragment.LoanBorrower.fields[3])
            )
        }
    }

    /**
     * id and guid are both ID custom types, read as String and required. This is the same pair
     * that the outer object carries.
     */
    data class Partner(
        val typename: String,
        val id: String,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.Partner.fields[0], typename)
                it.writeCustom(LoanAppUserFragment.Partner.fields[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(LoanAppUserFragment.Partner.fields[2] as ResponseField.CustomTypeField, guid)
            }
        }

        override fun toString(): String {
            return "Partner(__typename=$typename, id=$id, guid=$guid)"
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                builder.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )

            fun map(reader: ResponseReader) = LoanAppUserFragment.Partner(
                typename = reader.readString(LoanAppUserFragment.Partner.fields[0])!!,
                id = reader.readCustomType<String>(LoanAppUserFragment.Partner.fields[1] as ResponseField.CustomTypeField)!!,
                guid = reader.readCustomType<String>(LoanAppUserFragment.Partner.fields[2] as ResponseField.CustomTypeField)!!
            )
        }
    }

    /**
     * Only typename is required. email is optional and read with readString, so a missing email
     * gives null rather than an error.
     */
    data class User(
        val typename: String,
        val email: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(LoanAppUserFragment.User.fields[0], typename)
                it.writeString(LoanAppUserFragment.User.fields[1], email)
            }
        }

        override fun toString(): String {
            return "User(__typename=$typename, email=$email)"
        }

        companion object {
            private val builder = ResponseField

            val fields: Array<ResponseField> = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forString("email", "email", null, true, null)
            )

            fun map(reader: ResponseReader) = LoanAppUserFragment.User(
                typename = reader.readString(LoanAppUserFragment.User.fields[0])!!,
                email = reader.readString(LoanAppUserFragment.User.fields[1])
            )
        }
    }

    companion object {
        private val builder = ResponseField

        /**
         * Fifteen entries, matched by index to the constructor. Only the first three are required.
         * The lists user_loan_apps and loans and the four single objects are all optional, so map
         * applies no !! to them.
         */
        val fields: Array<ResponseField> = arrayOf(
            builder.forString("__typename", "__typename", null, false, null),
            builder.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            builder.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            builder.forString("first_name", "first_name", null, true, null),
            builder.forString("last_name", "last_name", null, true, null),
            builder.forString("unformatted_phone", "unformatted_phone", null, true, null),
            builder.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
            builder.forCustomType("last_activity_at", "last_activity_at", null, true, FieldDataType.ISO8601DATETIME, null),
            builder.forCustomType("default_loan_guid", "default_loan_guid", null, true, FieldDataType.ID, null),
            builder.forList("user_loan_apps", "user_loan_apps", null, true, null),
            builder.forObject("servicer_profile", "servicer_profile", null, true, null),
            builder.forList("loans", "loans", null, true, null),
            builder.forObject("loan_borrower", "loan_borrower", null, true, null),
            builder.forObject("partner", "partner", null, true, null),
            builder.forObject("user", "user", null, true, null)
        )

        /**
         * Turns a ResponseReader on this object into a LoanAppUserFragment. Fields are read in
         * index order, and each nested object or list hands off to the matching nested map. A
         * missing required field anywhere below, such as a loan's created_at, therefore aborts
         * this call too.
         */
        fun map(reader: ResponseReader) = LoanAppUserFragment(
            typename = reader.readString(LoanAppUserFragment.fields[0])!!,
            id = reader.readCustomType<String>(LoanAppUserFragment.fields[1] as ResponseField.CustomTypeField)!!,
            guid = reader.readCustomType<String>(LoanAppUserFragment.fields[2] as ResponseField.CustomTypeField)!!,
            firstName = reader.readString(LoanAppUserFragment.fields[3]),
            lastName = reader.readString(LoanAppUserFragment.fields[4]),
            unformattedPhone = reader.readString(LoanAppUserFragment.fields[5]),
            allowLoanAppAccess = reader.readBoolean(LoanAppUserFragment.fields[6]),
            lastActivityAt = reader.readCustomType<Date>(LoanAppUserFragment.fields[7] as ResponseField.CustomTypeField),
            defaultLoanGuid = reader.readCustomType<String>(LoanAppUserFragment.fields[8] as ResponseField.CustomTypeField),
            userLoanApps = reader.readList(LoanAppUserFragment.fields[9]) { 
                // Each element is read as its own object and mapped by UserLoanApp.map. Null
                // elements stay null, and a null list yields userLoanApps = null because there is
                // no !! here.
                listItemReader -> listItemReader.readObject { reader -> LoanAppUserFragment.UserLoanApp.map(reader) } 
            },
            servicerProfile = reader.readObject(LoanAppUserFragment.fields[10]) { 
                reader -> LoanAppUserFragment.ServicerProfile.map(reader) 
            },
            loans = reader.readList(LoanAppUserFragment.fields[11]) { 
                // Loans are mapped one element at a time through Loan.map, which itself reads the
                // milestones and the property. This is the deepest path in the tree.
                listItemReader -> listItemReader.readObject { reader -> LoanAppUserFragment.Loan.map(reader) } 
            },
            loanBorrower = reader.readObject(LoanAppUserFragment.fields[12]) { 
                reader -> LoanAppUserFragment.LoanBorrower.map(reader) 
            },
            partner = reader.readObject(LoanAppUserFragment.fields[13]) { 
                reader -> LoanAppUserFragment.Partner.map(reader) 
            },
            user = reader.readObject(LoanAppUserFragment.fields[14]) { 
                // The last of the fifteen reads. Adding a field means appending it to fields, the
                // constructor, marshaller and this call, all at the same index.
                reader -> LoanAppUserFragment.User.map(reader) 
            }
        )
    }
}
