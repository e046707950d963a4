/*
 * Defines a GraphQL query operation for the Apollo client that fetches the current user's active
 * loans and unlinked loan applications in one request. The query object gives Apollo its document
 * text, name, id and variables, and Apollo uses them to compose the request body. On a response,
 * the parser gets a ResponseReader through responseFieldMapper, and reading goes down Data, User
 * and AppUser to each Loan and LoanApp. Each companion invoke reads its own FIELDS array, and each
 * Loan or LoanApp hands its selection to a shared fragment class through a nested Fragments
 * holder. Each marshaller writes the model back out along the same path, using the same FIELDS
 * entries.
 */
package unnamed

import fragment.LoanAppFragment
import app.loan.LoanFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Two queries with equal display Inputs are equal as data classes. The default, Input.absent(),
 * sends no display variable at all. An Input that is defined but holds null is still marked
 * defined, so it is written as an explicit null.
 */
data class LoansAndLoanAppsQuery(
        // loan display
        val display: Input<Boolean?> = Input.absent()
    ) : Query<LoansAndLoanAppsQuery.Data, LoansAndLoanAppsQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Used when the request body is composed, to write the variables section from the same
        // display Input that valueMap reads.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // The display variable is written only when its defined flag is set. Otherwise it is
                // left out, so the query's own default of null applies. The map built in valueMap()
                // follows the same rule, and the two must stay in step.
                if (display.defined) {
                    writer.writeBoolean("display", display.value)
                }
            }
        }

        // Example: with display = Input.absent() this returns an empty map. With a defined Input
        // holding true it returns {display=true}.
        override fun valueMap(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            if (display.defined) {
                valueMap["display"] = display.value
            }
            return valueMap
        }
    }

    /**
     * The id is a fixed constant and does not change with the display variable.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Every parse overload ends here. The ByteString overloads first wrap their bytes in a Buffer,
     * and the overloads without adapters pass ScalarTypeAdapters.DEFAULT. The parser maps the data
     * through responseFieldMapper on this same query.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes false and true as the two flags that the three-argument overload below names
     * withAutoPersist and optimized.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(withAutoPersist: Boolean, optimized: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, withAutoPersist, optimized, scalarTypeAdapters)

    /**
     * Returns the minified text built once in the companion, not the multi-line source.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Identity, because the query declares Data as both its data type and its wrapped type.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Entry point for response mapping. A new mapper object is returned on each call, and it only
     * delegates to Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data = Data.invoke(reader)
    }

    companion object {
        private const val OPERATION_ID: String = "8d4a2a278836f81d6706ef28d672444aa7846a73a54cf1fff7abcd31d39b9354"

        /**
         * Built once, when the companion is first used. The query spreads LoanFragment and
         * LoanAppFragment, so both fragment definitions must stay in this text. $display has a
         * default of null and feeds the loans filter next to a fixed active: true. loanApps is an
         * alias for unlinked_user_loan_apps, ordered by created_at ascending. The field names and
         * arguments here must match the FIELDS arrays below, or reading will not find the response
         * keys.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query loansAndLoanApps(\$display: Boolean = null) {\n" +
                "  user {\n" +
                "    __typename\n" +
                "    app_user {\n" +
                "      __typename\n" +
                "      loans(filters: {active: true, display: \$display}) {\n" +
                "        __typename\n" +
                "        ...LoanFragment\n" +
                "      }\n" +
                "      loanApps: unlinked_user_loan_apps(order: \"created_at ASC\") {\n" +
                "        __typename\n" +
                "        ...LoanAppFragment\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment LoanFragment on Loan {\n" +
                "  __typename\n" +
                "  id\n" +
                "  created_at\n" +
                "  loan_app_guid\n" +
                "  loan_guid\n" +
                "  loan_number\n" +
                "  loan_amount\n" +
                "  has_disclosure_packages\n" +
                "  disclosure_alert_count\n" +
                "  loan_property {\n" +
                "    __typename\n" +
                "    street\n" +
                "  }\n" +
                "}\n" +
                "fragment LoanAppFragment on UserLoanApp {\n" +
                "  __typename\n" +
                "  id\n" +
                "  guid\n" +
                "  created_at_index\n" +
                "  created_at\n" +
                "  embedded_url\n" +
                "  submitted\n" +
                "}")

        /**
         * Returned by name() and reports the operation name used in the document text.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "loansAndLoanApps"
        }
    }

    /**
     * Root of the response. user is declared optional in FIELDS, so a null user is allowed.
     */
    data class Data(val user: User?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // When user is null, a null marshaller is passed for the user field.
                writer.writeObject(FIELDS[0], user?.marshaller())
            }
        }

        companion object {
            /**
             * The lambda builds a User only from a present object, so a null user in the response
             * gives Data(user = null).
             */
            operator fun invoke(reader: ResponseReader): Data = Data(user = reader.readObject<User>(FIELDS[0]) { User.invoke(it) })

            private val FIELDS = arrayOf(
                    ResponseField.forObject("user", "user", null, true, null))
        }
    }

    /**
     * __typename is required and app_user is optional, matching the optional flags in FIELDS.
     */
    data class User(val __typename: String, val app_user: AppUser?) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeObject(FIELDS[1], app_user?.marshaller())
            }
        }

        companion object {
            /**
             * The __typename field is declared non-optional, and the !! throws
             * NullPointerException if readString returns null for it.
             */
            operator fun invoke(reader: ResponseReader): User {
                return User(
                    __typename = reader.readString(
                        FIELDS[0])!!,
                    app_user = reader.readObject(
                        FIELDS[1]) { r ->
                            AppUser.invoke(r)
                    })
            }

            private val FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename",
                            null, false, null),
                    ResponseField.forObject("app_user", "app_user", null, true, null))
        }
    }

    /**
     * Both lists and their items are nullable. loanApps is the response key (the alias), while
     * FIELDS keeps unlinked_user_loan_apps as the schema field name.
     */
    data class AppUser(
        val __typename: String,
        val loans: List<Loan?>?,
        val loanApps: List<LoanApp?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // A null list reaches the lambda as null and writes no items. A null item is
                // written through a null marshaller.
                writer.writeList(FIELDS[1], loans) { list, listItemWriter ->
                    list?.forEach { i -> listItemWriter.writeObject(i?.marshaller()) }
                }
                writer.writeList(FIELDS[2], loanApps) { list, listItemWriter ->
                    list?.forEach { i -> listItemWriter.writeObject(i?.marshaller()) }
                }
            }
        }

        // Printed under the GraphQL field's type name
        override fun toString(): String =
                "App_user(__typename=$__typename, loans=$loans, loanApps=$loanApps)"

        companion object {
            /**
             * Fields are read in FIELDS order. Each list item is read as an object and built by
             * Loan.invoke or LoanApp.invoke.
             */
            operator fun invoke(reader: ResponseReader): AppUser {
                return AppUser(
                    __typename = reader.readString(
                        FIELDS[0])!!,
                    loans = reader.readList(
                        FIELDS[1]) { listItemReader -> listItemReader.readObject { objectReader ->
                        Loan.invoke(objectReader)
                    } },
                    loanApps = reader.readList(
                        FIELDS[2]) { listItemReader -> listItemReader.readObject { objectReader ->
                        LoanApp.invoke(objectReader)
                    } })
            }

            /**
             * The argument maps mirror the document. active is stored as the string "true".
             * display is described as a Variable reference named display, so its value comes from
             * the operation's variables rather than from this array.
             */
            private val FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename",
                            null, false, null),
                    ResponseField.forList("loans", "loans",
                            mapOf(
                                    "filters" to mapOf(
                                            "active" to "true",
                                            "display" to mapOf(
                                                    "kind" to "Variable",
                                                    "variableName" to "display"))), true, null),
                    ResponseField.forList("loanApps", "unlinked_user_loan_apps",
                            mapOf(
                                    "order" to "created_at ASC"), true, null))
        }
    }

    /**
     * Keeps __typename next to a Fragments holder. The selected loan fields live in LoanFragment,
     * not in this class.
     */
    data class Loan(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // The fragment's fields are written into the same response object after
                // __typename, not as a nested object.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            /**
             * __typename is read first. Fragments then reads the fragment fields from this same
             * reader, because the fragment is spread inline on the loan object.
             */
            operator fun invoke(reader: ResponseReader): Loan {
                return Loan(
                    __typename = reader.readString(
                        FIELDS[0])!!,
                    fragments = Fragments(reader))
            }

            private val FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename",
                            null, false, null),
                    ResponseField.forString("__typename", "__typename",
                            null, false, null))
        }

        /**
         * Holds exactly one LoanFragment. There is no type condition, so every Loan must carry it.
         */
        data class Fragments(val loanFragment: LoanFragment) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(loanFragment.marshaller())
                }
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // The !! throws NullPointerException if readFragment returns null, so a loan
                    // that cannot be mapped by LoanFragment.map fails the whole parse.
                    return Fragments(
                            loanFragment = reader.readFragment<LoanFragment>(FIELDS[0]) { r -> LoanFragment.map(r)
                            }!!)
                }

                /**
                 * A fragment entry keyed on __typename with null conditions, which is passed to
                 * readFragment above.
                 */
                private val FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null))
            }
        }
    }

    /**
     * Mirrors Loan for unlinked loan applications, with its fields selected by LoanAppFragment.
     */
    data class LoanApp(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // Same write order as Loan: __typename first, then the fragment's fields merged
                // into the same object.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            /**
             * Reads __typename, which must be present, then builds Fragments from the same reader.
             */
            operator fun invoke(reader: ResponseReader): LoanApp {
                return LoanApp(
                    __typename = reader.readString(
                        FIELDS[0])!!,
                    fragments = Fragments(reader))
            }

            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename",
                    null, false, null),
                ResponseField.forString("__typename", "__typename",
                    null, false, null))
        }

        /**
         * Holds exactly one LoanAppFragment, read from the loanApps item object itself.
         */
        data class Fragments(val loanAppFragment: LoanAppFragment) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(loanAppFragment.marshaller())
                }
            }

            companion object {
                operator fun invoke(reader: ResponseReader): Fragments {
                    // LoanAppFragment.map builds the fragment from the reader. The !! turns a null
                    // result into a NullPointerException that stops parsing.
                    return Fragments(
                        loanAppFragment = reader.readFragment<LoanAppFragment>(FIELDS[0]) { r ->
                            LoanAppFragment.map(r)
                        }!!)
                }

                /**
                 * Same fragment entry as in Loan.Fragments: keyed on __typename, with null
                 * conditions.
                 */
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))
            }
        }
    }
}
