/*
 * Builds a GraphQL read for one loan, chosen by loanGuid, and turns the JSON reply into typed
 * Kotlin objects. OperationRequestBodyComposer builds the request body from the query object's
 * variables, document text, operation id and name. On the way back, SimpleOperationResponseParser
 * calls responseFieldMapper, which calls Data.map, and each map then calls the map of its child
 * types in the same tree shape as the query's selection. Every nested type pairs a RESPONSE_FIELDS
 * array with a map and a marshaller, and both work by index into that array. The array, the
 * constructor order and the query text must stay aligned, and a required field that comes back
 * null fails the parse with a NullPointerException from !!.
 */
package unnamed

import app.loan.CreditLoanBorrowerFragment
import app.loan3.AuthorizationStatus
import app.loan3.BorrowerRole2
import app.loan3.CreditPullType
import app.loan3.FieldDataType
import app.loan3.OrderStatus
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Only loanGuid is in the primary constructor, so equals, hashCode and copy depend on it alone;
 * variables is declared in the body and takes no part in them.
 */
data class GetCreditStatusQuery(
    val loanGuid: String
) : Query<GetCreditStatusQuery.Data, GetCreditStatusQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes loanGuid as the ID custom scalar, so the ScalarTypeAdapters passed to
        // composeRequestBody decide its JSON form. The name "loanGuid" must match $loanGuid in
        // QUERY_DOCUMENT and the variableName entries in Data.RESPONSE_FIELDS.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeCustom("loanGuid", FieldDataType.ID, this@GetCreditStatusQuery.loanGuid)
        }

        // Plain name-to-value map of the variables, with one entry keyed "loanGuid". The field
        // arguments of kind Variable in Data.RESPONSE_FIELDS refer to this key by name.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["loanGuid"] = this@GetCreditStatusQuery.loanGuid
        }
    }

    /**
     * Returns the fixed string in the companion object unchanged.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Returns the minified document built once in the companion object, not a new string per call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is used both as the raw and the wrapped type, so the parsed object is passed through as
     * it is.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Returns the same Variables object on every call, tied to this query's loanGuid.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Parsing starts here: the library passes in a reader over the response's data object, and
     * Data.map builds the whole tree from it.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data.map(responseReader)
    }

    /**
     * Hands all three switches and the adapters straight to OperationRequestBodyComposer, so this
     * query adds no body fields of its own.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Every other parse overload ends here, where the library parser reads the response and calls
     * responseFieldMapper for the data part.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in a new okio Buffer so the BufferedSource overload can read them.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * Overloads without adapters fall back to ScalarTypeAdapters.DEFAULT, which then has to handle
     * the ID scalar used for loanGuid and CreditReport.guid.
     */
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes autoPersistQueries false and withQueryDocument true, so this form always sends the
     * full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Returns the shared OPERATION_NAME object, whose name matches the query name in
     * QUERY_DOCUMENT.
     */
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Root of the response. Only loan may be null. creditTypes, creditState and creditReports are
     * required, and a missing one fails the parse in map.
     */
    data class Data(
        val loan: Loan?,
        val creditTypes: CreditTypes,
        val creditState: CreditState,
        val creditReports: List<CreditReport>
    ) : Operation.Data {
        /**
         * Writes the fields back in the order of RESPONSE_FIELDS. A null loan is written as a null
         * object rather than skipped.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], loan?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[1], creditTypes.marshaller())
            writer.writeObject(RESPONSE_FIELDS[2], creditState.marshaller())
            // The lambda gets the list as items and writes each report through its own marshaller.
            // The items?. guard means a null list writes no elements instead of throwing.
            writer.writeList(RESPONSE_FIELDS[3], creditReports) { items, listItemWriter -> items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } }
        }

        companion object {
            /**
             * Each top-level field takes loanGuid through a Variable argument, resolved against
             * valueMap. creditReports also carries a literal loanAppGuid argument, which must
             * match the literal in QUERY_DOCUMENT.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("loan", "loan", mapOf<String, Any>("guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid")), true, null),
                ResponseField.forObject("creditTypes", "creditTypes", mapOf<String, Any>("loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid")), false, null),
                ResponseField.forObject("creditState", "creditState", mapOf<String, Any>("loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid")), false, null),
                ResponseField.forList("creditReports", "creditReports", mapOf<String, Any>("loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to ""), false, null)
            )

            fun map(reader: ResponseReader): Data {
                // The reader calls the lambda only when loan is present; otherwise loan stays
                // null, which the nullable flag on RESPONSE_FIELDS[0] allows.
                val loan = reader.readObject(RESPONSE_FIELDS[0]) { objectReader -> Loan.map(objectReader) }
                // !! turns a missing creditTypes object into a NullPointerException, so the caller
                // gets a parse failure, never a partial Data.
                val creditTypes = reader.readObject(RESPONSE_FIELDS[1]) { objectReader -> CreditTypes.map(objectReader) }!!
                val creditState = reader.readObject(RESPONSE_FIELDS[2]) { objectReader -> CreditState.map(objectReader) }!!
                // readList gives a list whose items may be null. The final map { it!! } throws if
                // any item is null, so one null report fails the whole parse. An empty JSON array
                // gives an empty creditReports.
                val creditReports = reader.readList(RESPONSE_FIELDS[3]) { listItemReader -> listItemReader.readObject { objectReader -> CreditReport.map(objectReader) }}!!.map { it!! }
                return Data(loan, creditTypes, creditState, creditReports)
            }
        }
    }

    /**
     * Loan shape: the type name plus two optional people, each carrying the
     * CreditLoanBorrowerFragment fields.
     */
    data class Loan(
        val __typename: String,
        val borrower: Borrower?,
        val co_borrower: Co_borrower?
    ) {
        /**
         * The safe calls write null objects for an absent borrower or co_borrower, matching their
         * nullable flags.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], borrower?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[2], co_borrower?.marshaller())
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("borrower", "borrower", null, true, null),
                ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
            )

            /**
             * Reads in array order. A loan without a co-borrower gives co_borrower = null, while a
             * missing __typename throws.
             */
            fun map(reader: ResponseReader): Loan =
                Loan(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readObject(RESPONSE_FIELDS[1]) { objectReader -> Borrower.map(objectReader) },
                    reader.readObject(RESPONSE_FIELDS[2]) { objectReader -> Co_borrower.map(objectReader) }
                )
        }
    }

    /**
     * Both flags are required booleans, so the JSON must always hold true or false for each.
     */
    data class CreditTypes(
        val __typename: String,
        val softCreditCheck: Boolean,
        val hardCreditCheck: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], softCreditCheck)
            writer.writeBoolean(RESPONSE_FIELDS[2], hardCreditCheck)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("softCreditCheck", "softCreditCheck", null, false, null),
                ResponseField.forBoolean("hardCreditCheck", "hardCreditCheck", null, false, null)
            )

            /**
             * readBoolean returns Boolean?, and !! rejects a null for either flag.
             */
            fun map(reader: ResponseReader): CreditTypes =
                CreditTypes(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readBoolean(RESPONSE_FIELDS[1])!!,
                    reader.readBoolean(RESPONSE_FIELDS[2])!!
                )
        }
    }

    /**
     * Overall credit state: a required order status, a required borrower authorization block and
     * an optional co-borrower block.
     */
    data class CreditState(
        val __typename: String,
        val state: OrderStatus,
        val borrowerAuthorizationState: BorrowerAuthorizationState,
        val coBorrowerAuthorizationState: CoBorrowerAuthorizationState?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The enum travels as its rawValue string, and map reverses this with
            // OrderStatus.fromRawValue.
            writer.writeString(RESPONSE_FIELDS[1], state.rawValue)
            writer.writeObject(RESPONSE_FIELDS[2], borrowerAuthorizationState.marshaller())
            writer.writeObject(RESPONSE_FIELDS[3], coBorrowerAuthorizationState?.marshaller())
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("state", "state", null, false, null),
                ResponseField.forObject("borrowerAuthorizationState", "borrowerAuthorizationState", null, false, null),
                ResponseField.forObject("coBorrowerAuthorizationState", "coBorrowerAuthorizationState", null, true, null)
            )

            /**
             * state is read as a plain string and handed to OrderStatus.fromRawValue. A null state
             * throws before the conversion runs.
             */
            fun map(reader: ResponseReader): CreditState =
                CreditState(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    OrderStatus.fromRawValue(reader.readString(RESPONSE_FIELDS[1])!!),
                    reader.readObject(RESPONSE_FIELDS[2]) { objectReader -> BorrowerAuthorizationState.map(objectReader) }!!,
                    reader.readObject(RESPONSE_FIELDS[3]) { objectReader -> CoBorrowerAuthorizationState.map(objectReader) }
                )
        }
    }

    /**
     * One credit report: required id, pull type, date and details list, plus an optional score and
     * image link. updatedDate stays a raw String and is not parsed.
     */
    data class CreditReport(
        val __typename: String,
        val guid: String,
        val creditType: CreditPullType,
        val updatedDate: String,
        val qualifyingScore: Int?,
        val imageUrl: String?,
        val creditDetails: List<CreditDetail>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast holds only because RESPONSE_FIELDS[1] is built with forCustomType.
            // Switching that entry to another factory would make this line and map throw
            // ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
            writer.writeString(RESPONSE_FIELDS[2], creditType.rawValue)
            writer.writeString(RESPONSE_FIELDS[3], updatedDate)
            // A null qualifyingScore is written as null, which RESPONSE_FIELDS[4] allows.
            writer.writeInt(RESPONSE_FIELDS[4], qualifyingScore)
            writer.writeString(RESPONSE_FIELDS[5], imageUrl)
            // Each detail is written through its own marshaller, and a null list writes no
            // elements.
            writer.writeList(RESPONSE_FIELDS[6], creditDetails) { items, listItemWriter -> items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } }
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
                ResponseField.forEnum("creditType", "creditType", null, false, null),
                ResponseField.forString("updatedDate", "updatedDate", null, false, null),
                ResponseField.forInt("qualifyingScore", "qualifyingScore", null, true, null),
                ResponseField.forString("imageUrl", "imageUrl", null, true, null),
                ResponseField.forList("creditDetails", "creditDetails", null, false, null)
            )

            /**
             * guid goes through the ID scalar adapter as a String. An absent qualifyingScore or
             * imageUrl stays null, while any other missing field, or a null item in creditDetails,
             * throws.
             */
            fun map(reader: ResponseReader): CreditReport =
                CreditReport(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                    CreditPullType.fromRawValue(reader.readString(RESPONSE_FIELDS[2])!!),
                    reader.readString(RESPONSE_FIELDS[3])!!,
                    reader.readInt(RESPONSE_FIELDS[4]),
                    reader.readString(RESPONSE_FIELDS[5]),
                    reader.readList(RESPONSE_FIELDS[6]) { listItemReader -> listItemReader.readObject { objectReader -> CreditDetail.map(objectReader) }}!!.map { it!! }
                )
        }
    }

    /**
     * Borrower keeps its type name next to the fragment data. The fragment's fields sit at the
     * same JSON level as __typename, not in a nested object.
     */
    data class Borrower(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * The fragment marshaller writes into the same writer after __typename, so the borrower's
         * fields come out flat.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            /**
             * Only index 0 is read or written by map and marshaller.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.map gets the same reader the borrower object uses, so it reads the
             * fragment fields from the borrower's own JSON object.
             */
            fun map(reader: ResponseReader): Borrower =
                Borrower(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments.map(reader)
                )
        }

        /**
         * Holds the shared borrower fields (names, birth date, ssn, guid, credit_auth per the
         * fragment text) as one CreditLoanBorrowerFragment value.
         */
        data class Fragments(
            val creditLoanBorrowerFragment: CreditLoanBorrowerFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                // Passes the fragment's marshaller to writer.writeFragment, which writes its
                // fields into the current object.
                writer -> creditLoanBorrowerFragment.marshaller.let(writer::writeFragment)
            }

            companion object {
                /**
                 * The fragment is keyed on __typename and has no type conditions (null).
                 */
                val FRAGMENT_DEFINITIONS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                /**
                 * The !! requires readFragment to return a fragment, so a borrower without the
                 * fragment fields fails the parse.
                 */
                fun map(reader: ResponseReader): Fragments =
                    Fragments(
                        reader.readFragment(FRAGMENT_DEFINITIONS[0]) { fragmentReader -> CreditLoanBorrowerFragment.map(fragmentReader) }!!
                    )
            }
        }
    }

    /**
     * Same shape as Borrower but a separate type. A change to the borrower selection has to be
     * made in both classes and in both places in QUERY_DOCUMENT.
     */
    data class Co_borrower(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then the fragment fields flat into the same object, in the same
         * way as Borrower.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then the fragment from the same reader, so the co-borrower's
             * fields also come from one JSON object.
             */
            fun map(reader: ResponseReader): Co_borrower =
                Co_borrower(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments.map(reader)
                )
        }

        data class Fragments(
            val creditLoanBorrowerFragment: CreditLoanBorrowerFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                writer -> creditLoanBorrowerFragment.marshaller.let(writer::writeFragment)
            }

            companion object {
                val FRAGMENT_DEFINITIONS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                /**
                 * Like Borrower.Fragments.map, it throws if the fragment reader yields nothing.
                 */
                fun map(reader: ResponseReader): Fragments =
                    Fragments(
                        reader.readFragment(FRAGMENT_DEFINITIONS[0]) { fragmentReader -> CreditLoanBorrowerFragment.map(fragmentReader) }!!
                    )
            }
        }
    }

    /**
     * The block is required on CreditState, but its authorizationState may be null.
     */
    data class BorrowerAuthorizationState(
        val __typename: String,
        val authorizationState: AuthorizationStatus?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // A null status is written as null through the safe call. Otherwise the enum's
            // rawValue string is written.
            writer.writeString(RESPONSE_FIELDS[1], authorizationState?.rawValue)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("authorizationState", "authorizationState", null, true, null)
            )

            /**
             * A null string skips the ?.let, so authorizationState stays null. A present string is
             * converted by AuthorizationStatus.safeValueOf.
             */
            fun map(reader: ResponseReader): BorrowerAuthorizationState =
                BorrowerAuthorizationState(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])?.let{AuthorizationStatus.safeValueOf(it)}
                )
        }
    }

    /**
     * Same fields and reading rules as BorrowerAuthorizationState, kept as its own type for the
     * optional co-borrower block.
     */
    data class CoBorrowerAuthorizationState(
        val __typename: String,
        val authorizationState: AuthorizationStatus?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], authorizationState?.rawValue)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("authorizationState", "authorizationState", null, true, null)
            )

            /**
             * Reads in the same order and with the same null handling as
             * BorrowerAuthorizationState.map.
             */
            fun map(reader: ResponseReader): CoBorrowerAuthorizationState =
                CoBorrowerAuthorizationState(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])?.let{AuthorizationStatus.safeValueOf(it)}
                )
        }
    }

    /**
     * One entry per borrower role within a report, each with its list of bureau scores.
     */
    data class CreditDetail(
        val __typename: String,
        val borrowerType: BorrowerRole2,
        val creditScores: List<CreditScore>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // borrowerType is written as its rawValue string and read back through
            // BorrowerRole2.fromRawValue.
            writer.writeString(RESPONSE_FIELDS[1], borrowerType.rawValue)
            writer.writeList(RESPONSE_FIELDS[2], creditScores) { items, listItemWriter -> items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } }
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("borrowerType", "borrowerType", null, false, null),
                ResponseField.forList("creditScores", "creditScores", null, false, null)
            )

            /**
             * The role string must be present before fromRawValue runs. A null role, a null list
             * or a null score item throws.
             */
            fun map(reader: ResponseReader): CreditDetail =
                CreditDetail(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    BorrowerRole2.fromRawValue(reader.readString(RESPONSE_FIELDS[1])!!),
                    reader.readList(RESPONSE_FIELDS[2]) { listItemReader -> listItemReader.readObject { objectReader -> CreditScore.map(objectReader) }}!!.map { it!! }
                )
        }
    }

    /**
     * Leaf of the tree: a bureau name and a whole-number score, both required.
     */
    data class CreditScore(
        val __typename: String,
        val bureau: String,
        val score: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], bureau)
            writer.writeInt(RESPONSE_FIELDS[2], score)
        }

        companion object {
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("bureau", "bureau", null, false, null),
                ResponseField.forInt("score", "score", null, false, null)
            )

            /**
             * readInt returns Int?, and !! makes a null score fail the parse rather than default
             * to zero.
             */
            fun map(reader: ResponseReader): CreditScore =
                CreditScore(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1])!!,
                    reader.readInt(RESPONSE_FIELDS[2])!!
                )
        }
    }

    companion object {
        /**
         * Returned unchanged by operationId.
         */
        const val OPERATION_ID: String = "afd872a7f466085010ea46c38ba2fbbdd550c639f8d105d7217e55031838d86a"

        /**
         * The \$ escapes stop Kotlin from interpolating, so the text holds literal $loanGuid. The
         * fragment definition is part of the document because both borrower selections spread it.
         * minify runs once, when the companion object is initialized.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query getCreditStatus(\$loanGuid: ID!) {\n" +
                "  loan(guid: \$loanGuid) {\n" +
                "    __typename\n" +
                "    borrower {\n" +
                "      __typename\n" +
                "      ...CreditLoanBorrowerFragment\n" +
                "    }\n" +
                "    co_borrower {\n" +
                "      __typename\n" +
                "      ...CreditLoanBorrowerFragment\n" +
                "    }\n" +
                "  }\n" +
                "  creditTypes(loanGuid: \$loanGuid) {\n" +
                "    __typename\n" +
                "    softCreditCheck\n" +
                "    hardCreditCheck\n" +
                "  }\n" +
                "  creditState(loanGuid: \$loanGuid) {\n" +
                "    __typename\n" +
                "    state\n" +
                "    borrowerAuthorizationState {\n" +
                "      __typename\n" +
                "      authorizationState\n" +
                "    }\n" +
                "    coBorrowerAuthorizationState {\n" +
                "      __typename\n" +
                "      authorizationState\n" +
                "    }\n" +
                "  }\n" +
                "  creditReports(loanGuid: \$loanGuid, loanAppGuid: \"\") {\n" +
                "    __typename\n" +
                "    guid\n" +
                "    creditType\n" +
                "    updatedDate\n" +
                "    qualifyingScore\n" +
                "    imageUrl\n" +
                "    creditDetails {\n" +
                "      __typename\n" +
                "      borrowerType\n" +
                "      creditScores {\n" +
                "        __typename\n" +
                "        bureau\n" +
                "        score\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment CreditLoanBorrowerFragment on LoanBorrower {\n" +
                "  __typename\n" +
                "  first_name\n" +
                "  last_name\n" +
                "  dob\n" +
                "  ssn\n" +
                "  guid\n" +
                "  credit_auth\n" +
                "}"
        )

        /**
         * Single shared name object, returned by name() for every instance.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getCreditStatus"
        }
    }
}
