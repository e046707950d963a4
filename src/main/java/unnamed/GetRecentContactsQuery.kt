/*
 * Describes one GraphQL query that fetches recent contacts for an owner, and converts between its
 * JSON response and a tree of immutable Kotlin data classes. The three constructor values become
 * query variables, which the request body composer sends along with the minified query text. On
 * the way back, the response parser hands a ResponseReader to DataParser, which calls Data.map;
 * each nested type's map reads its own fields and calls the map of its children. Every nested
 * class keeps a private FIELDS array in its companion, and its map and marshaller both address
 * fields by index in that array, so constructor order, array order and the selections in the query
 * text must change together. The marshallers walk the same tree in the other direction, and all
 * custom scalar fields rely on the ScalarTypeAdapters passed in for conversion.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.FieldDataType
import java.util.Date
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The three properties are the only constructor values, so they alone decide equals, hashCode and
 * copy. The variables object declared further down reads them whenever it is asked for values, so
 * two queries with equal arguments produce equal variable maps.
 */
data class GetRecentContactsQuery(
    val ownerGuid: String,
    val ownerType: String,
    val contactType: String
) : Query<GetRecentContactsQuery.Data, GetRecentContactsQuery.Data, Operation.Variables> {
    /**
     * Returned unchanged on every call and not computed from QUERY_DOCUMENT, so editing the query
     * text does not update this identifier.
     */
    override fun operationId(): String = "969971f672acb5be32804ae24a72ab35124a353c60396dd0ee7b47010eaec93f"
    /**
     * Returns the text minified once in the companion, not a new string per call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT
    /**
     * Top-level result: one page of nodes plus paging info and a count. pageInfo and filteredTotal
     * are required, while the nodes list and each entry in it may both be null, so callers have
     * two levels of null to handle.
     */
    data class RecentContacts(
        val typename: String,
        val pageInfo: PageInfo,
        val filteredTotal: Int,
        val nodes: List<Node?>?
    ) {
        /**
         * Writes the four fields in FIELDS index order. pageInfo is non-null by type, so its
         * marshaller is called directly without a null check.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeObject(FIELDS[1], pageInfo.marshaller())
                it.writeInt(FIELDS[2], filteredTotal)
                // Entries are written in list order, and a null entry is written as a null object
                // rather than skipped, so positions survive; for example, [a, null, b] writes
                // three items, the middle one null.
                it.writeList(FIELDS[3], nodes) { value, listItemWriter ->
                    if (value != null)  {
                        for (item: unnamed.GetRecentContactsQuery.Node? in value)  {
                            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
                        }
                    }
                }
            }
        }

        // Reports the GraphQL field names rather than the property names
        override fun toString(): String =
            "Recent_contacts(__typename=$typename, pageInfo=$pageInfo, filteredTotal=$filteredTotal, nodes=$nodes)"

        /**
         * Holds the field descriptors shared by map and marshaller; FIELDS is private, so only
         * code inside RecentContacts indexes it.
         */
        companion object {
            /**
             * Index order is the contract: 0 __typename, 1 pageInfo, 2 filteredTotal, 3 nodes. The
             * fourth constructor argument marks a field optional, and only nodes is optional here.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )
            /**
             * Builds the object from the reader field by field. The !! on __typename, pageInfo and
             * filteredTotal throws NullPointerException when the reader yields null for them, so a
             * page missing any of these fails the whole parse instead of producing a partial
             * object.
             */
            fun map(reader: ResponseReader): RecentContacts {
                val `__typename`:String = reader.readString(FIELDS[0])!!
                // PageInfo.map runs only for a present object, and the trailing !! turns a null
                // pageInfo into an exception.
                val pageInfo: PageInfo = reader.readObject<PageInfo>(FIELDS[1]) { PageInfo.map(it) }!!
                val filteredTotal: Int = reader.readInt(FIELDS[2])!!
                // Each element is read as an object through Node.map. A null list stays null, and
                // a null element stays a null entry in the list.
                val nodes: List<Node?>? = reader.readList<Node>(
                    FIELDS[3]
                ) { it.readObject<Node> { r -> Node.map(r) } }
                return RecentContacts(`__typename`, pageInfo, filteredTotal, nodes)
            }
        }
    }

    /**
     * Data is both the parsed and the wrapped type in this Query's type parameters, so the parsed
     * value passes through unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Root of the response tree. recent_contacts is declared optional in FIELDS, so a null
     * recentContacts is a normal result, not a parse failure.
     */
    data class Data(
        val recentContacts: RecentContacts?
    ) : Operation.Data {
        /**
         * Writes the single root field. Through ?., a null recentContacts is passed as a null
         * marshaller and written as a null object.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeObject(FIELDS[0], recentContacts?.marshaller())
            }
        }

        /**
         * Uses the GraphQL field name recent_contacts rather than the Kotlin property name.
         */
        override fun toString(): String = "Data(recent_contacts=$recentContacts)"

        /**
         * Root descriptors; the argument map below is what ties the root field to this query's
         * variables.
         */
        companion object {
            /**
             * Each GraphQL argument of recent_contacts is bound to a query variable by name. The
             * variableName strings must equal the keys that valueMap produces, so owner_guid is
             * filled from the ownerGuid entry, owner_type from ownerType, and contact_type from
             * contactType.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject(
                    "recent_contacts", "recent_contacts",
                    mapOf(
                        "owner_guid" to mapOf("kind" to "Variable", "variableName" to "ownerGuid"),
                        "owner_type" to mapOf("kind" to "Variable", "variableName" to "ownerType"),
                        "contact_type" to mapOf("kind" to "Variable", "variableName" to "contactType")
                    ),
                    true,
                    null
                )
            )
            /**
             * Entry point of the read path, called by DataParser. It hands the nested object to
             * RecentContacts.map, which recurses into PageInfo and Node, and from Node into
             * Prospect and AppUser.
             */
            fun map(reader: ResponseReader): Data {
                val recentContacts = reader.readObject<RecentContacts>(FIELDS[0]) { r-> RecentContacts.map(r) }
                return Data(recentContacts)
            }
        }
    }

    /**
     * Returns the one variables object created with this instance, so repeated calls give the same
     * object.
     */
    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Cursor paging state. Both booleans are required, while the two cursors may be null and are
     * kept as plain strings.
     */
    data class PageInfo(
        val typename: String,
        val hasNextPage: Boolean,
        val startCursor: String?,
        val endCursor: String?,
        val hasPreviousPage: Boolean
    ) {
        /**
         * Writes the five fields in FIELDS order. Null cursors are written as null strings.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeBoolean(FIELDS[1], hasNextPage)
                it.writeString(FIELDS[2], startCursor)
                it.writeString(FIELDS[3], endCursor)
                it.writeBoolean(FIELDS[4], hasPreviousPage)
            }
        }

        /**
         * Reports the GraphQL field names, including __typename.
         */
        override fun toString(): String =
            "PageInfo(__typename=$typename, hasNextPage=$hasNextPage, startCursor=$startCursor, endCursor=$endCursor, hasPreviousPage=$hasPreviousPage)"

        companion object {
            /**
             * Index order: 0 __typename, 1 hasNextPage, 2 startCursor, 3 endCursor, 4
             * hasPreviousPage. Only the two cursors are optional.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
                ResponseField.forString("startCursor", "startCursor", null, true, null),
                ResponseField.forString("endCursor", "endCursor", null, true, null),
                ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
            )
            /**
             * hasNextPage and hasPreviousPage go through !!, so a null boolean from the response
             * throws instead of defaulting to false.
             */
            fun map(reader: ResponseReader): PageInfo {
                return PageInfo(
                    typename = reader.readString(FIELDS[0])!!,
                    hasNextPage = reader.readBoolean(FIELDS[1])!!,
                    startCursor = reader.readString(FIELDS[2]),
                    endCursor = reader.readString(FIELDS[3]),
                    hasPreviousPage = reader.readBoolean(FIELDS[4])!!
                )
            }
        }
    }

    /**
     * One recent-contact entry. It may carry a prospect, an app user, both or neither, since each
     * is a separate nullable object.
     */
    data class Node(
        val typename: String,
        val id: String,
        val guid: String,
        val recentActivity: Date?,
        val prospect: Prospect?,
        val appUser: AppUser?
    ) {
        /**
         * Writes the six fields in FIELDS order. The three custom-typed ones go through
         * writeCustom, so their values are converted by the scalar adapters.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                // FIELDS entries 1 to 3 are built with forCustomType, so this cast succeeds.
                // Rebuilding any of them with a plain constructor such as forString would make the
                // cast throw ClassCastException when writing.
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                // A null recentActivity is passed straight through. A non-null Date is converted
                // by the adapter for the ISO8601DATETIME custom type.
                it.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, recentActivity)
                // The ?. makes a missing prospect a null object in the output.
                it.writeObject(FIELDS[4], prospect?.marshaller())
                it.writeObject(FIELDS[5], appUser?.marshaller())
            }
        }

        override fun toString(): String =
            "Node(__typename=$typename, id=$id, guid=$guid, recent_activity=$recentActivity, prospect=$prospect, app_user=$appUser)"

        companion object {
            /**
             * Index order: 0 __typename, 1 id, 2 guid, 3 recent_activity, 4 prospect, 5 app_user.
             * id and guid use the ID custom type and are required. The date and both nested
             * objects are optional.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("recent_activity", "recent_activity", null, true, FieldDataType.ISO8601DATETIME, null),
                ResponseField.forObject("prospect", "prospect", null, true, null),
                ResponseField.forObject("app_user", "app_user", null, true, null)
            )
            /**
             * id and guid are read as String through the ID custom type and must be non-null.
             * recentActivity is read as Date, so the adapter supplied for ISO8601DATETIME has to
             * yield a Date.
             */
            fun map(reader: ResponseReader): Node {
                return Node(
                    typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    recentActivity = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField),
                    prospect = reader.readObject<Prospect>(FIELDS[4]) { r -> Prospect.map(r) },
                    appUser = reader.readObject<AppUser>(FIELDS[5]) { r -> AppUser.map(r) }
                )
            }
        }
    }

    /**
     * Contact details of a prospect. Only __typename, id and guid are required, so every name,
     * email and phone value may be null and has to be checked by callers.
     */
    data class Prospect(
        val typename: String,
        val id: String,
        val guid: String,
        val firstName: String?,
        val lastName: String?,
        val fullName: String?,
        val email: String?,
        val unformattedPhone: String?,
        val createdAt: Date?
    ) {
        /**
         * Writes the nine fields in FIELDS order. The plain strings and the custom-typed fields
         * are written the same way whether or not they are null.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                it.writeString(FIELDS[3], firstName)
                it.writeString(FIELDS[4], lastName)
                it.writeString(FIELDS[5], fullName)
                it.writeString(FIELDS[6], email)
                it.writeString(FIELDS[7], unformattedPhone)
                // createdAt is a nullable Date converted by the ISO8601DATETIME adapter.
                it.writeCustom(FIELDS[8] as ResponseField.CustomTypeField, createdAt)
            }
        }

        /**
         * Reports snake_case GraphQL names such as first_name rather than the Kotlin property
         * names.
         */
        override fun toString(): String =
            "Prospect(__typename=$typename, id=$id, guid=$guid, first_name=$firstName, last_name=$lastName, full_name=$fullName, email=$email, unformatted_phone=$unformattedPhone, created_at=$createdAt)"

        companion object {
            /**
             * Index order matches the constructor: 0 __typename, 1 id, 2 guid, 3 to 7 the optional
             * strings, 8 created_at. Entries 1, 2 and 8 are custom types, so the casts in map and
             * marshaller depend on them staying that way.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forString("first_name", "first_name", null, true, null),
                ResponseField.forString("last_name", "last_name", null, true, null),
                ResponseField.forString("full_name", "full_name", null, true, null),
                ResponseField.forString("email", "email", null, true, null),
                ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
                ResponseField.forCustomType("created_at", "created_at", null, true, FieldDataType.ISO8601DATETIME, null)
            )
            /**
             * Only the first three reads use !!. The other six stay nullable, so a missing email
             * or phone gives null, not an empty string.
             */
            fun map(reader: ResponseReader): Prospect {
                return Prospect(
                    typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    firstName = reader.readString(FIELDS[3]),
                    lastName = reader.readString(FIELDS[4]),
                    fullName = reader.readString(FIELDS[5]),
                    email = reader.readString(FIELDS[6]),
                    unformattedPhone = reader.readString(FIELDS[7]),
                    createdAt = reader.readCustomType<Date>(FIELDS[8] as ResponseField.CustomTypeField)
                )
            }
        }
    }

    /**
     * The registered user behind a contact: profile fields, a list of loan apps and four optional
     * related objects. Only __typename, id and guid are required.
     */
    data class AppUser(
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
        val loanBorrower: LoanBorrower?,
        val partner: Partner?,
        val user: User?
    ) {
        /**
         * Writes the fourteen fields in FIELDS order. The list and the four nested objects
         * delegate to their own marshallers.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                it.writeString(FIELDS[3], firstName)
                it.writeString(FIELDS[4], lastName)
                it.writeString(FIELDS[5], unformattedPhone)
                // allowLoanAppAccess is a nullable Boolean and is written as null when absent, not
                // as false.
                it.writeBoolean(FIELDS[6], allowLoanAppAccess)
                it.writeCustom(FIELDS[7] as ResponseField.CustomTypeField, lastActivityAt)
                // defaultLoanGuid is an optional ID custom value held as a String.
                it.writeCustom(FIELDS[8] as ResponseField.CustomTypeField, defaultLoanGuid)
                // Same list handling as nodes in RecentContacts: each loan app is written in
                // order, and a null entry is written as null so positions are kept.
                it.writeList(FIELDS[9], userLoanApps) { value, listItemWriter ->
                    if (value != null)  {
                        for (item in value)  {
                            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
                        }
                    }
                }
                // Each of the four related objects is written through ?., so an absent one becomes
                // a null object.
                it.writeObject(FIELDS[10], servicerProfile?.marshaller())
                it.writeObject(FIELDS[11], loanBorrower?.marshaller())
                it.writeObject(FIELDS[12], partner?.marshaller())
                it.writeObject(FIELDS[13], user?.marshaller())
            }
        }

        override fun toString(): String =
            "App_user(__typename=$typename, id=$id, guid=$guid, first_name=$firstName, last_name=$lastName, unformatted_phone=$unformattedPhone, allow_loan_app_access=$allowLoanAppAccess, last_activity_at=$lastActivityAt, default_loan_guid=$defaultLoanGuid, user_loan_apps=$userLoanApps, servicer_profile=$servicerProfile, loan_borrower=$loanBorrower, partner=$partner, user=$user)"

        companion object {
            /**
             * Index order: 0 __typename, 1 id, 2 guid, 3 to 5 strings, 6 allow_loan_app_access, 7
             * last_activity_at, 8 default_loan_guid, 9 user_loan_apps, 10 to 13 nested objects.
             * Entries 1, 2, 7 and 8 are custom types, and map and marshaller both rely on these
             * numbers.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forString("first_name", "first_name", null, true, null),
                ResponseField.forString("last_name", "last_name", null, true, null),
                ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
                ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
                ResponseField.forCustomType("last_activity_at", "last_activity_at", null, true, FieldDataType.ISO8601DATETIME, null),
                ResponseField.forCustomType("default_loan_guid", "default_loan_guid", null, true, FieldDataType.ID, null),
                ResponseField.forList("user_loan_apps", "user_loan_apps", null, true, null),
                ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null),
                ResponseField.forObject("loan_borrower", "loan_borrower", null, true, null),
                ResponseField.forObject("partner", "partner", null, true, null),
                ResponseField.forObject("user", "user", null, true, null)
            )
            /**
             * Only the first three reads use !!. Everything else, including the list and the
             * nested objects, is allowed to be null.
             */
            fun map(reader: ResponseReader): AppUser {
                return AppUser(
                    typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    firstName = reader.readString(FIELDS[3]),
                    lastName = reader.readString(FIELDS[4]),
                    unformattedPhone = reader.readString(FIELDS[5]),
                    allowLoanAppAccess = reader.readBoolean(FIELDS[6]),
                    lastActivityAt = reader.readCustomType<Date>(FIELDS[7] as ResponseField.CustomTypeField),
                    defaultLoanGuid = reader.readCustomType<String>(FIELDS[8] as ResponseField.CustomTypeField),
                    userLoanApps = reader.readList<UserLoanApp>(
                        FIELDS[9]
                    ) { it.readObject<UserLoanApp> { r -> UserLoanApp.map(
                        r
                    ) } },
                    servicerProfile = reader.readObject<ServicerProfile>(FIELDS[10]) { r ->
                        ServicerProfile.map(r)
                    },
                    loanBorrower = reader.readObject<LoanBorrower>(FIELDS[11]) { r -> LoanBorrower.map(
                        r
                    ) },
                    partner = reader.readObject<Partner>(FIELDS[12]) { r -> Partner.map(
                        r
                    ) },
                    user = reader.readObject<User>(FIELDS[13]) { r -> User.map(r) }
                )
            }
        }
    }

    /**
     * One loan application of an app user. totalPhases and phasesComplete are required ints, for
     * example phasesComplete 3 and totalPhases 5 for three of five phases done. No relation
     * between the two is checked here.
     */
    data class UserLoanApp(
        val typename: String,
        val guid: String,
        val submitted: Boolean?,
        val submittedAt: Date?,
        val createdAt: Date?,
        val createdAtIndex: Int?,
        val updatedAt: Date?,
        val totalPhases: Int,
        val phasesComplete: Int
    ) {
        /**
         * Writes the nine fields in FIELDS order. The three dates go through writeCustom with the
         * date custom type.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
                it.writeBoolean(FIELDS[2], submitted)
                it.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, submittedAt)
                it.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, createdAt)
                // createdAtIndex is a nullable Int and is written as null when absent.
                it.writeInt(FIELDS[5], createdAtIndex)
                it.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, updatedAt)
                it.writeInt(FIELDS[7], totalPhases)
                it.writeInt(FIELDS[8], phasesComplete)
            }
        }

        override fun toString(): String =
            "User_loan_app(__typename=$typename, guid=$guid, submitted=$submitted, submitted_at=$submittedAt, created_at=$createdAt, created_at_index=$createdAtIndex, updated_at=$updatedAt, total_phases=$totalPhases, phases_complete=$phasesComplete)"

        companion object {
            /**
             * Index order: 0 __typename, 1 guid, 2 submitted, 3 submitted_at, 4 created_at, 5
             * created_at_index, 6 updated_at, 7 total_phases, 8 phases_complete. Only indices 0,
             * 1, 7 and 8 are required.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forBoolean("submitted", "submitted", null, true, null),
                ResponseField.forCustomType("submitted_at", "submitted_at", null, true, FieldDataType.ISO8601DATETIME, null),
                ResponseField.forCustomType("created_at", "created_at", null, true, FieldDataType.ISO8601DATETIME, null),
                ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
                ResponseField.forCustomType("updated_at", "updated_at", null, true, FieldDataType.ISO8601DATETIME, null),
                ResponseField.forInt("total_phases", "total_phases", null, false, null),
                ResponseField.forInt("phases_complete", "phases_complete", null, false, null)
            )
            /**
             * A null total_phases or phases_complete throws at its !!. The submitted flag, the
             * three dates and created_at_index may all be null.
             */
            fun map(reader: ResponseReader): UserLoanApp {
                return UserLoanApp(
                    typename = reader.readString(FIELDS[0])!!,
                    guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    submitted = reader.readBoolean(FIELDS[2]),
                    submittedAt = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField),
                    createdAt = reader.readCustomType<Date>(FIELDS[4] as ResponseField.CustomTypeField),
                    createdAtIndex = reader.readInt(FIELDS[5]),
                    updatedAt = reader.readCustomType<Date>(FIELDS[6] as ResponseField.CustomTypeField),
                    totalPhases = reader.readInt(FIELDS[7])!!,
                    phasesComplete = reader.readInt(FIELDS[8])!!
                )
            }
        }
    }

    /**
     * Only the guid of the servicer profile is fetched, and both fields are required.
     */
    data class ServicerProfile(
        val typename: String,
        val guid: String
    ) {
        /**
         * Writes __typename, then guid through the ID custom type.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
            }
        }

        override fun toString(): String = "Servicer_profile(__typename=$typename, guid=$guid)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )
            /**
             * Both reads use !!, so a servicer profile without a guid fails the parse.
             */
            fun map(reader: ResponseReader): ServicerProfile {
                return ServicerProfile(
                    typename = reader.readString(FIELDS[0])!!,
                    guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                )
            }
        }
    }

    /**
     * Three phone numbers, each nullable and kept as raw strings with no formatting or validation.
     */
    data class LoanBorrower(
        val typename: String,
        val homePhone: String?,
        val cellPhone: String?,
        val workPhone: String?
    ) {
        /**
         * Writes the four fields in FIELDS order. A null phone is written as null.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeString(FIELDS[1], homePhone)
                it.writeString(FIELDS[2], cellPhone)
                it.writeString(FIELDS[3], workPhone)
            }
        }

        override fun toString(): String =
            "Loan_borrower(__typename=$typename, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("home_phone", "home_phone", null, true, null),
                ResponseField.forString("cell_phone", "cell_phone", null, true, null),
                ResponseField.forString("work_phone", "work_phone", null, true, null)
            )
            /**
             * Only __typename is required. A borrower with no phone numbers maps to three null
             * properties.
             */
            fun map(reader: ResponseReader): LoanBorrower {
                return LoanBorrower(
                    typename = reader.readString(FIELDS[0])!!,
                    homePhone = reader.readString(FIELDS[1]),
                    cellPhone = reader.readString(FIELDS[2]),
                    workPhone = reader.readString(FIELDS[3])
                )
            }
        }
    }

    /**
     * A partner reference holding only identifiers. id and guid both use the ID custom type.
     */
    data class Partner(
        val typename: String,
        val id: String,
        val guid: String
    ) {
        /**
         * Writes __typename, then id and guid through writeCustom, which depends on entries 1 and
         * 2 being custom-type fields.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
            }
        }

        override fun toString(): String = "Partner(__typename=$typename, id=$id, guid=$guid)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )
            /**
             * All three reads use !!, so a partner missing any identifier fails the parse.
             */
            fun map(reader: ResponseReader): Partner {
                return Partner(
                    typename = reader.readString(FIELDS[0])!!,
                    id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )
            }
        }
    }

    /**
     * The linked user account, of which only the email is fetched. The email is nullable.
     */
    data class User(
        val typename: String,
        val email: String?
    ) {
        /**
         * Writes __typename, then the email, which may be null.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(FIELDS[0], typename)
                it.writeString(FIELDS[1], email)
            }
        }

        override fun toString(): String = "User(__typename=$typename, email=$email)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("email", "email", null, true, null)
            )
            /**
             * Only __typename is required. A null email maps to null.
             */
            fun map(reader: ResponseReader): User {
                return User(
                    typename = reader.readString(FIELDS[0])!!,
                    email = reader.readString(FIELDS[1])
                )
            }
        }
    }

    /**
     * Adapts the library's ResponseFieldMapper interface to Data.map. It holds no state, so each
     * call to responseFieldMapper can return a new instance.
     */
    class DataParser : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    /**
     * Called by the response parser to get the root mapper, which starts the chain of map calls.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

    /**
     * Lets the caller choose whether to send automatic persisted-query data and whether to include
     * the query text. The variables are marshalled with the given adapters.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    /**
     * Main parse path: SimpleOperationResponseParser reads JSON from source and builds Data
     * through this query's responseFieldMapper. Every other parse overload ends here.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Copies the ByteString into a new Buffer so it can be read as a BufferedSource, then takes
     * the path above.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * Uses ScalarTypeAdapters.DEFAULT, so the ID and date custom fields are converted only by what
     * that default set supplies.
     */
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Sends no automatic persisted-query data and always includes the full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    /**
     * Same request body as above, using the default adapters.
     */
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Returns the shared constant, whose name matches the operation declared in QUERY_DOCUMENT.
     */
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a new map on each call, keyed by the variable names declared in QUERY_DOCUMENT.
        // For example, ownerGuid "a1", ownerType "x" and contactType "y" give {ownerGuid=a1,
        // ownerType=x, contactType=y}.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["ownerGuid"] = ownerGuid
            result["ownerType"] = ownerType
            result["contactType"] = contactType
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // ownerGuid is written as the ID custom type to match its ID! declaration, while
            // ownerType and contactType are plain strings matching String!. The keys must match
            // the names in valueMap and in the Data argument map.
            return InputFieldMarshaller.invoke { writer ->
                writer.writeCustom("ownerGuid", FieldDataType.ID, ownerGuid)
                writer.writeString("ownerType", ownerType)
                writer.writeString("contactType", contactType)
            }
        }
    }

    /**
     * Constants shared by every instance of the query.
     */
    companion object {
        /**
         * Minified once when the companion is initialised. The \$ escapes stop Kotlin from
         * treating the variable names as string templates, so a literal dollar sign reaches the
         * query text. The selections here and the FIELDS arrays above describe the same shape and
         * must be edited together.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getRecentContacts(\$ownerGuid: ID!, \$ownerType: String!, \$contactType: String!) {\n" +
                    "  recent_contacts(owner_guid: \$ownerGuid, owner_type: \$ownerType, contact_type: \$contactType) {\n" +
                    "    __typename\n" +
                    "    pageInfo {\n" +
                    "      __typename\n" +
                    "      hasNextPage\n" +
                    "      startCursor\n" +
                    "      endCursor\n" +
                    "      hasPreviousPage\n" +
                    "    }\n" +
                    "    filteredTotal\n" +
                    "    nodes {\n" +
                    "      __typename\n" +
                    "      id\n" +
                    "      guid\n" +
                    "      recent_activity\n" +
                    "      prospect {\n" +
                    "        __typename\n" +
                    "        id\n" +
                    "        guid\n" +
                    "        first_name\n" +
                    "        last_name\n" +
                    "        full_name\n" +
                    "        email\n" +
                    "        unformatted_phone\n" +
                    "        created_at\n" +
                    "      }\n" +
                    "      app_user {\n" +
                    "        __typename\n" +
                    "        id\n" +
                    "        guid\n" +
                    "        first_name\n" +
                    "        last_name\n" +
                    "        unformatted_phone\n" +
                    "        allow_loan_app_access\n" +
                    "        last_activity_at\n" +
                    "        default_loan_guid\n" +
                    "        user_loan_apps {\n" +
                    "          __typename\n" +
                    "          guid\n" +
                    "          submitted\n" +
                    "          submitted_at\n" +
                    "          created_at\n" +
                    "          created_at_index\n" +
                    "          updated_at\n" +
                    "          total_phases\n" +
                    "          phases_complete\n" +
                    "        }\n" +
                    "        servicer_profile {\n" +
                    "          __typename\n" +
                    "          guid\n" +
                    "        }\n" +
                    "        loan_borrower {\n" +
                    "          __typename\n" +
                    "          home_phone\n" +
                    "          cell_phone\n" +
                    "          work_phone\n" +
                    "        }\n" +
                    "        partner {\n" +
                    "          __typename\n" +
                    "          id\n" +
                    "          guid\n" +
                    "        }\n" +
                    "        user {\n" +
                    "          __typename\n" +
                    "          email\n" +
                    "        }\n" +
                    "      }\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * A single shared instance whose name() returns the operation name used in the query text.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "getRecentContacts"
            }
        }
    }
}
