/*
 * Defines a GraphQL query that fetches loan details limited to documents (onlyDocs is fixed to
 * true) for up to four optional ID arguments, and turns the response into typed objects. A caller
 * builds the query from Input values. The library then reads variables() and either
 * queryDocument() or operationId() to compose the request body, and uses responseFieldMapper() to
 * build Data from the response. Data holds a non-null LoanDetails, which reads its __typename and
 * then hands the same reader to Fragments, where LoanDetailsFragment parses the rest. Each
 * argument is sent only when its Input is defined, both in valueMap and in VariablesMarshaller, so
 * the two must list the same names.
 */
package unnamed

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
import app.loan.LoanDetailsFragment
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Each argument defaults to Input.absent(), which leaves it out of the request entirely. An Input
 * that is defined but holds null is still sent, with a null value. Equality, hashing and toString
 * all use these four fields and nothing else.
 */
class LoanDetailsLoanDocFolderQuery(
    val loanDocFolderGuid: Input<String> = Input.absent(),
    val appUserGuid: Input<String> = Input.absent(),
    val loanAppGuid: Input<String> = Input.absent(),
    val loanGuid: Input<String> = Input.absent()
) : Query<LoanDetailsLoanDocFolderQuery.Data, LoanDetailsLoanDocFolderQuery.Data, Operation.Variables> {
    /**
     * Returns the transient Variables object built below; it reads the four fields through the
     * enclosing query on every call, so it keeps no copy of them.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Returns a new stateless DataParser on each call; it only forwards to Data.parse.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

    /**
     * Every other parse overload ends here. ByteString inputs get there by being written into a
     * fresh okio Buffer, and the source-only forms by adding ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    /**
     * Goes through the ByteString overload with default adapters, which buffers the bytes and then
     * reaches the BufferedSource parser.
     */
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Sends the full query document and does not ask for automatic persisted queries
     * (autoPersistQueries false, withQueryDocument true); the three-argument overload below lets
     * callers choose both.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the document minified once in the companion object, not re-minified per call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Prints the Input wrappers themselves, not their unwrapped values.
     */
    override fun toString(): String =
        "LoanDetailsLoanDocFolderQuery(loanDocFolderGuid=$loanDocFolderGuid, appUserGuid=$appUserGuid, loanAppGuid=$loanAppGuid, loanGuid=$loanGuid)"

    /**
     * Combines the four Input hashes in declaration order with multiplier 31, so swapping the
     * values of two arguments usually gives a different hash. Int overflow wraps around, which
     * only changes the resulting number. It uses the same fields as equals.
     */
    override fun hashCode(): Int =
        ((((loanDocFolderGuid.hashCode() * 31 + appUserGuid.hashCode()) * 31 + loanAppGuid.hashCode()) * 31) + loanGuid.hashCode())

    /**
     * Checks identity first, then compares the four Inputs with == in the same order as hashCode.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is LoanDetailsLoanDocFolderQuery && this.loanDocFolderGuid == other.loanDocFolderGuid && this.appUserGuid == other.appUserGuid && this.loanAppGuid == other.loanAppGuid && this.loanGuid == other.loanGuid

    /**
     * Data is both the raw and the wrapped type here, so wrapping is the identity.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * With autoPersistQueries true and withQueryDocument false, the document text is left out and
     * the request relies on operationId instead.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * A fixed identifier paired with this exact document, so editing QUERY_DOCUMENT by hand leaves
     * the two out of step.
     */
    override fun operationId(): String = "bccbede090038569b90d8bc77c11fb694b453ebdacd7eab982d7b203c23168dd"

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            // The marshaller writes the same defined-only subset as valueMap, but typed as ID
            // custom scalars.
            return VariablesMarshaller(
                this@LoanDetailsLoanDocFolderQuery
            )
        }

        // Only variables that were explicitly defined are sent
        override fun valueMap(): Map<String, Any?> {
            // Worked example: with loanGuid = Input.fromNullable("L1") and the rest absent, the
            // map is {loanGuid=L1}. With loanGuid = Input.fromNullable(null), it is
            // {loanGuid=null}, an explicit null rather than a missing argument.
            val result = mutableMapOf<String, Any?>()

            // defined is false for Input.absent(); a defined Input may still carry a null value,
            // which is put into the map as is.
            if (this@LoanDetailsLoanDocFolderQuery.loanDocFolderGuid.defined) {
                result.put("loanDocFolderGuid", this@LoanDetailsLoanDocFolderQuery.loanDocFolderGuid.value)
            }

            if (this@LoanDetailsLoanDocFolderQuery.appUserGuid.defined) {
                result.put("appUserGuid", this@LoanDetailsLoanDocFolderQuery.appUserGuid.value)
            }

            if (this@LoanDetailsLoanDocFolderQuery.loanAppGuid.defined) {
                result.put("loanAppGuid", this@LoanDetailsLoanDocFolderQuery.loanAppGuid.value)
            }

            if (this@LoanDetailsLoanDocFolderQuery.loanGuid.defined) {
                result.put("loanGuid", this@LoanDetailsLoanDocFolderQuery.loanGuid.value)
            }

            // mutableMapOf keeps insertion order, so present arguments appear in declaration
            // order.
            return result
        }
    }

    /**
     * Root of the response. loanDetails is non-null, matching the non-optional field descriptor
     * and the !! in parse.
     */
    data class Data(
        val loanDetails: LoanDetails
    ) : Operation.Data {
        /**
         * Writes loanDetails under the same FIELDS[0] descriptor that parse reads, so the object
         * is written back in the shape it was read.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], this@Data.loanDetails.marshaller());
            Unit
        }

        /**
         * FIELDS is private to Data and shared by parse and marshaller, so both sides use one
         * descriptor.
         */
        companion object {
            /**
             * The argument map mirrors the document. Each GUID argument is a Variable reference
             * naming the matching $ variable, and onlyDocs is a fixed literal matching onlyDocs:
             * true in QUERY_DOCUMENT. The false marks the field as non-optional.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "loanDetails",
                    "loanDetails",
                    mapOf(
                        "loanDocFolderGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanDocFolderGuid"
                        ),
                        "appUserGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "appUserGuid"
                        ),
                        "loanAppGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanAppGuid"
                        ),
                        "loanGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanGuid"
                        ),
                        "onlyDocs" to "true"
                    ),
                    false,
                    null
                )
            )

            fun parse(reader: ResponseReader): Data {
                // readObject passes a reader scoped to the loanDetails object; the !! throws
                // NullPointerException when readObject returns null.
                val loanDetails: LoanDetails = reader.readObject<LoanDetails>(FIELDS[0]) { reader ->
                    LoanDetails.parse(reader)
                }!!
                return Data(
                    loanDetails
                )
            }
        }
    }

    /**
     * Holds the __typename and the fields parsed by LoanDetailsFragment, both read from the same
     * JSON object.
     */
    data class LoanDetails(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@LoanDetails.__typename);
            // Fragment fields go onto the same writer rather than into a nested object, so they
            // end up beside __typename.
            this@LoanDetails.fragments.marshaller().marshal(writer);
            Unit
        }

        companion object {
            /**
             * Only FIELDS[0] is read and written here; it describes the non-optional __typename
             * string.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            fun parse(reader: ResponseReader): LoanDetails {
                // The !! throws when the reader yields null for __typename, which the non-optional
                // descriptor does not expect.
                val __typename: String = reader.readString(FIELDS[0])!!
                // Fragments.parse gets the same reader, so the fragment reads its fields from this
                // level of the response, not from a child object.
                val fragments: Fragments = Fragments.parse(reader)
                return LoanDetails(__typename, fragments)
            }
        }

        /**
         * Wraps the single LoanDetailsFragment spread, which the document applies unconditionally
         * on loanDetails.
         */
        data class Fragments(
            val loanDetailsFragment: LoanDetailsFragment
        ) {
            /**
             * writeFragment lets LoanDetailsFragment write its own fields at the current object
             * level.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(this@Fragments.loanDetailsFragment.marshaller);
                Unit
            }

            companion object {
                /**
                 * With null conditions, the fragment is read whatever the __typename is.
                 */
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun parse(reader: ResponseReader): Fragments {
                    // Delegates to LoanDetailsFragment.map; the !! throws if readFragment yields
                    // null.
                    val loanDetailsFragment: LoanDetailsFragment = reader.readFragment<LoanDetailsFragment>(FIELDS[0]) { reader ->
                        LoanDetailsFragment.map(reader)
                    }!!
                    return Fragments(
                        loanDetailsFragment = loanDetailsFragment
                    )
                }
            }
        }
    }

    /**
     * Writes each defined argument under the same name as its $ variable in QUERY_DOCUMENT. An
     * absent Input writes nothing, and a defined one passes its value, null included, to
     * writeCustom. The four checks must stay in step with valueMap.
     */
    class VariablesMarshaller(private val query: LoanDetailsLoanDocFolderQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            if (query.loanDocFolderGuid.defined) {
                // FieldDataType.ID selects the custom scalar type, so the scalar adapters given to
                // composeRequestBody decide how each value is encoded.
                writer.writeCustom("loanDocFolderGuid", FieldDataType.ID, query.loanDocFolderGuid.value)
            }

            if (query.appUserGuid.defined) {
                writer.writeCustom("appUserGuid", FieldDataType.ID, query.appUserGuid.value)
            }

            if (query.loanAppGuid.defined) {
                writer.writeCustom("loanAppGuid", FieldDataType.ID, query.loanAppGuid.value)
            }

            if (query.loanGuid.defined) {
                writer.writeCustom("loanGuid", FieldDataType.ID, query.loanGuid.value)
            }
        }
    }

    /**
     * Adapter that lets the library call Data.parse through the ResponseFieldMapper interface.
     */
    class DataParser : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.parse(responseReader)
    }

    companion object {
        /**
         * Minified once when the companion object initializes. All four variables are declared as
         * nullable ID, matching the optional Inputs. The text carries LoanDetailsFragment plus
         * every fragment it depends on, since a document must contain each fragment it spreads.
         * LoanDetailsGroupFragment repeats the row fragments for its rows but not itself, as
         * GraphQL forbids fragment cycles, so a group nested in a group gets only __typename.
         * Aliases such as headerLoanGuid: loanGuid give same-named fields distinct response keys,
         * and parsing code must read the alias, not the schema name.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query loanDetailsLoanDocFolder(\$loanDocFolderGuid: ID, \$appUserGuid: ID, \$loanAppGuid: ID, \$loanGuid: ID) {\n" +
                    "  loanDetails(loanDocFolderGuid: \$loanDocFolderGuid, appUserGuid: \$appUserGuid, loanAppGuid: \$loanAppGuid, loanGuid: \$loanGuid, onlyDocs: true) {\n" +
                    "    __typename\n" +
                    "    ...LoanDetailsFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsFragment on LoanDetailsResult {\n" +
                    "  __typename\n" +
                    "  ...LoanDetailsContextFragment\n" +
                    "  ...LoanDetailsRowsFragment\n" +
                    "}\n" +
                    "fragment LoanDetailsContextFragment on LoanDetailsResult {\n" +
                    "  __typename\n" +
                    "  loanDetailsContext {\n" +
                    "    __typename\n" +
                    "    appUserGuid\n" +
                    "    loanGuid\n" +
                    "    loanAppGuid\n" +
                    "    loanDocFolderGuid\n" +
                    "    canUploadDocs\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsRowsFragment on LoanDetailsResult {\n" +
                    "  __typename\n" +
                    "  loanDetailsRows {\n" +
                    "    __typename\n" +
                    "    ...LoanDetailsBorrowerTasksFragment\n" +
                    "    ...LoanDetailsDividerFragment\n" +
                    "    ...LoanDetailsGrantOrRevokeAccessFragment\n" +
                    "    ...LoanDetailsGroupFragment\n" +
                    "    ...LoanDetailsHeaderFragment\n" +
                    "    ...LoanDetailsKeyValuesFragment\n" +
                    "    ...LoanDetailsLoanApplicationStatusFragment\n" +
                    "    ...LoanDetailsLoanProgressFragment\n" +
                    "    ...LoanDetailsLoanTaskFragment\n" +
                    "    ...LoanDetailsUploadButtonsFragment\n" +
                    "    ...LoanDetailsRequestInfoFragment\n" +
                    "    ...LoanDetailsButtonFragment\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsBorrowerTask {\n" +
                    "    task {\n" +
                    "      __typename\n" +
                    "      ...EvidenceOfInsuranceTaskFragment\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsDividerFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsDivider {\n" +
                    "    placeholder\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsGrantOrRevokeAccess {\n" +
                    "    partnerHasAccess\n" +
                    "    title\n" +
                    "    actionText\n" +
                    "    grantOrRevokeLoanGuid: loanGuid\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsGroupFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsGroup {\n" +
                    "    title\n" +
                    "    rows {\n" +
                    "      __typename\n" +
                    "      ...LoanDetailsBorrowerTasksFragment\n" +
                    "      ...LoanDetailsDividerFragment\n" +
                    "      ...LoanDetailsGrantOrRevokeAccessFragment\n" +
                    "      ...LoanDetailsHeaderFragment\n" +
                    "      ...LoanDetailsKeyValuesFragment\n" +
                    "      ...LoanDetailsLoanApplicationStatusFragment\n" +
                    "      ...LoanDetailsLoanProgressFragment\n" +
                    "      ...LoanDetailsLoanTaskFragment\n" +
                    "      ...LoanDetailsUploadButtonsFragment\n" +
                    "      ...LoanDetailsRequestInfoFragment\n" +
                    "      ...LoanDetailsButtonFragment\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsHeaderFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsHeader {\n" +
                    "    title\n" +
                    "    type\n" +
                    "    headerLoanGuid: loanGuid\n" +
                    "    loanAppGuid\n" +
                    "    badgeCount\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsKeyValues {\n" +
                    "    keyValues {\n" +
                    "      __typename\n" +
                    "      key\n" +
                    "      value\n" +
                    "      type\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsLoanApplicationStatus {\n" +
                    "    title\n" +
                    "    description\n" +
                    "    buttonText\n" +
                    "    useEmbedded\n" +
                    "    allowChanges\n" +
                    "    loanAppGuid\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsLoanProgress {\n" +
                    "    displaySmaller\n" +
                    "    displayAccessory\n" +
                    "    totalMilestoneCount\n" +
                    "    loanGuid\n" +
                    "    milestone {\n" +
                    "      __typename\n" +
                    "      status\n" +
                    "      completed\n" +
                    "      loan_id\n" +
                    "      isCurrentMilestone\n" +
                    "      loan_milestone_definition {\n" +
                    "        __typename\n" +
                    "        name\n" +
                    "        description\n" +
                    "        step\n" +
                    "      }\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsLoanTask {\n" +
                    "    task {\n" +
                    "      __typename\n" +
                    "      ...LoanDetailsAddLoanTaskFragment\n" +
                    "      ...LoanDetailsCustomFormRequestFragment\n" +
                    "      ...LoanDetailsDisclosuresFragment\n" +
                    "      ...LoanDetailsContinueLoanAppFragment\n" +
                    "      ...LoanDetailsLoanDocFolderFragment\n" +
                    "      ...LoanDetailsLoanDocFragment\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsUploadButtons {\n" +
                    "    disabled\n" +
                    "    disabledMessage\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsRequestInfo {\n" +
                    "    title\n" +
                    "    buttonText\n" +
                    "    requestInfoLoanGuid: loanGuid\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsButtonFragment on LoanDetailsUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsButton {\n" +
                    "    title\n" +
                    "    action\n" +
                    "    icon\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n" +
                    "  __typename\n" +
                    "  ... on EvidenceOfInsuranceTask {\n" +
                    "    guid\n" +
                    "    completed\n" +
                    "    activationRoute\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsAddLoanTask {\n" +
                    "    title\n" +
                    "    loanGuid\n" +
                    "    loanAppGuid\n" +
                    "    borrowerId\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on CustomFormRequest {\n" +
                    "    formRequestGuid: guid\n" +
                    "    formRequestName: name\n" +
                    "    formRequestIsAccepted: accepted\n" +
                    "    formRequestIsCompleted: completed\n" +
                    "    formRequestCompletedAt: completed_at\n" +
                    "    formRequestCompletedLoanDoc: completed_loan_doc {\n" +
                    "      __typename\n" +
                    "      id\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on DisclosureAssignment {\n" +
                    "    disclosuresGuid: guid\n" +
                    "    disclosuresName: name\n" +
                    "    disclosuresCompleted: completed\n" +
                    "    disclosuresActionType: action_type\n" +
                    "    disclosuresSublabel: sub_label\n" +
                    "    disclosuresDueAt: due_at\n" +
                    "    disclosuresCompletedAt: completed_at\n" +
                    "    disclosuresStartedAt: started_at\n" +
                    "    disclosureStatus: status\n" +
                    "    disclosuresPackage: disclosure_package {\n" +
                    "      __typename\n" +
                    "      disclosurePackageLoanGuid: loan_guid\n" +
                    "    }\n" +
                    "    disclosuresUserAssignments: user_assignments {\n" +
                    "      __typename\n" +
                    "      assignmentType: type\n" +
                    "      assignmentLabel: label\n" +
                    "      assignmentStyle: style\n" +
                    "    }\n" +
                    "    assignee {\n" +
                    "      __typename\n" +
                    "      assigneeContactType: contact_type\n" +
                    "      assigneefullName: full_name\n" +
                    "      assigneePhone: phone\n" +
                    "      assigneeEmail: email\n" +
                    "      assigneeGuid: guid\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDetailsContinueLoanApp {\n" +
                    "    title\n" +
                    "    description: subtitle\n" +
                    "    guid: loanAppGuid\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDocFolder {\n" +
                    "    folderGuid: guid\n" +
                    "    folderName: name\n" +
                    "    folderStatus: status\n" +
                    "    status_message\n" +
                    "    owning_loan_guid\n" +
                    "    owning_user_loan_app_guid\n" +
                    "    owning_app_user_guid\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {\n" +
                    "  __typename\n" +
                    "  ... on LoanDoc {\n" +
                    "    loanDocId: id\n" +
                    "    loanDocGuid: guid\n" +
                    "    loanDocName: name\n" +
                    "    status\n" +
                    "    can_view\n" +
                    "    image_url\n" +
                    "    notes\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Its name matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "loanDetailsLoanDocFolder"
        }
    }
}
