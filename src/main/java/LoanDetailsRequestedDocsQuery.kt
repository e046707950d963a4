/*
 * Builds the GraphQL request for one loan's details, limited to requested documents, and parses
 * the reply. The two optional ids become variables, composeRequestBody sends them with
 * QUERY_DOCUMENT, and parse turns the JSON reply into Data. Data holds a nullable loanDetails
 * object, whose context and rows all come from LoanDetailsFragment, read off the same reader. Each
 * nested class pairs a RESPONSE_FIELDS array with a reader-based invoke and with a marshaller that
 * writes the same fields back, so the indices used in them must stay aligned. The
 * onlyRequestedDocs filter is fixed in the query text, not passed as a variable.
 */
import app.loan.LoanDetailsFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The loan details rows of the documents requested from the borrower of a loan or a loan application (only
 * the document requests), with the context the rows belong to.
 */
data class LoanDetailsRequestedDocsQuery(
  val loanId: Input<String> = Input.absent(),
  val loanAppId: Input<String> = Input.absent()
) : Query<LoanDetailsRequestedDocsQuery.Data, LoanDetailsRequestedDocsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only ids whose Input is defined are added, so Input.absent() leaves the key out entirely,
    // while a defined Input holding null is added with a null value. Example: loanId =
    // Input.fromNullable("L1") with loanAppId left absent gives {loanId=L1}, with no loanAppId
    // key.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@LoanDetailsRequestedDocsQuery.loanId.defined) {
        this["loanId"] = this@LoanDetailsRequestedDocsQuery.loanId.value
      }
      if (this@LoanDetailsRequestedDocsQuery.loanAppId.defined) {
        this["loanAppId"] = this@LoanDetailsRequestedDocsQuery.loanAppId.value
      }
    }

    // Writes the same defined-only variables as valueMap, in the same order. The request body's
    // variables are written through this marshaller, so a variable added to valueMap must be added
    // here as well.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@LoanDetailsRequestedDocsQuery.loanId.defined) {
        writer.writeString("loanId", this@LoanDetailsRequestedDocsQuery.loanId.value)
      }
      if (this@LoanDetailsRequestedDocsQuery.loanAppId.defined) {
        writer.writeString("loanAppId", this@LoanDetailsRequestedDocsQuery.loanAppId.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the parsed type and the result type, so nothing is wrapped and a null Data stays
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this with the root reader, and Data.invoke reads the loanDetails
   * field from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here: the source, this query and the adapters go to
   * SimpleOperationResponseParser, which builds Data through responseFieldMapper and may throw
   * IOException.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload can read them.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The default bodies pass autoPersistQueries = false and withQueryDocument = true, so they carry
   * the full minified query text and no persisted-query hash.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * With autoPersistQueries true the body also names OPERATION_ID as a persisted-query hash. With
   * withQueryDocument false it leaves the query text out.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * The root of the reply; loanDetails is null when the server returns null for it, because the
   * field is declared nullable.
   */
  data class Data(
    val loanDetails: LoanDetails?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loanDetails?.marshaller())
    }

    companion object {
      /**
       * The single entry's argument map binds loanGuid and loanAppGuid to the loanId and loanAppId
       * variables and fixes onlyRequestedDocs to true, as the call in QUERY_DOCUMENT does. The
       * trailing true marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loanDetails", "loanDetails", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppId"), "onlyRequestedDocs" to true), true, null)
      )

      /**
       * The lambda runs only for a non-null object and builds a LoanDetails from the nested
       * reader.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loanDetails = readObject<LoanDetails>(RESPONSE_FIELDS[0]) { reader ->
          LoanDetails(reader)
        }
        Data(
          loanDetails = loanDetails
        )
      }
    }
  }

  /**
   * The __typename default applies only to objects built by hand; invoke always stores the value
   * sent by the server.
   */
  data class LoanDetails(
    val __typename: String = "LoanDetailsResult",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then lets the fragment write its own fields into the same
     * writer. The result is one flat object, just as the fragment spread flattens the selection in
     * the query.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDetails.__typename)
      this@LoanDetails.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanDetails = reader.run {
        // __typename is declared non-null, so a reply without it makes the !! throw
        // NullPointerException and the whole parse fails.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader as __typename, not from a nested object,
        // because a spread adds its fields to the enclosing selection.
        val fragments = Fragments(reader)
        LoanDetails(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanDetailsFragment: LoanDetailsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDetailsFragment.marshaller)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // readFragment returns a nullable value, so the !! turns a missing fragment into a
          // NullPointerException. The fragment is declared on LoanDetailsResult, the same type as
          // the loanDetails field, so no narrower type condition limits it.
          val loanDetailsFragment = readFragment<LoanDetailsFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDetailsFragment.map(reader)
          }!!
          Fragments(loanDetailsFragment = loanDetailsFragment)
        }
      }
    }
  }

  companion object {
    /**
     * This fixed operation id is returned by operationId(). It is sent as the persisted-query hash
     * only when composeRequestBody runs with autoPersistQueries true.
     */
    const val OPERATION_ID: String = "bb927b4aaf8ac0931ba711e4a134ab34361a171e6acfa379d51f4ae686bd4b1a"

    /**
     * Built once, when the companion loads: trimIndent strips the shared indent and the minifier
     * compacts the text. ${'$'} yields a literal dollar sign, since raw strings take no escapes
     * and a bare $ would start a template. The rows of a LoanDetailsGroup spread every row
     * fragment except LoanDetailsGroupFragment, so a group carries rows only one level deep.
     * Several fields are aliased, such as grantOrRevokeLoanGuid for loanGuid, so their values
     * arrive under the alias, not the field name.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanDetailsRequestedDocs(${'$'}loanId: ID, ${'$'}loanAppId: ID) {
        loanDetails(loanGuid: ${'$'}loanId, loanAppGuid: ${'$'}loanAppId, onlyRequestedDocs: true) {
          __typename
          ...LoanDetailsFragment
        }
      }
      fragment LoanDetailsFragment on LoanDetailsResult {
        __typename
        ...LoanDetailsContextFragment
        ...LoanDetailsRowsFragment
      }
      fragment LoanDetailsContextFragment on LoanDetailsResult {
        __typename
        loanDetailsContext {
          __typename
          appUserGuid
          loanGuid
          loanAppGuid
          loanDocFolderGuid
          canUploadDocs
        }
      }
      fragment LoanDetailsRowsFragment on LoanDetailsResult {
        __typename
        loanDetailsRows {
          __typename
          ...LoanDetailsBorrowerTasksFragment
          ...LoanDetailsDividerFragment
          ...LoanDetailsGrantOrRevokeAccessFragment
          ...LoanDetailsGroupFragment
          ...LoanDetailsHeaderFragment
          ...LoanDetailsKeyValuesFragment
          ...LoanDetailsLoanApplicationStatusFragment
          ...LoanDetailsLoanProgressFragment
          ...LoanDetailsLoanTaskFragment
          ...LoanDetailsUploadButtonsFragment
          ...LoanDetailsRequestInfoFragment
          ...LoanDetailsButtonFragment
        }
      }
      fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsBorrowerTask {
          task {
            __typename
            ...EvidenceOfInsuranceTaskFragment
          }
        }
      }
      fragment LoanDetailsDividerFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsDivider {
          placeholder
        }
      }
      fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsGrantOrRevokeAccess {
          partnerHasAccess
          title
          actionText
          grantOrRevokeLoanGuid: loanGuid
        }
      }
      fragment LoanDetailsGroupFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsGroup {
          title
          rows {
            __typename
            ...LoanDetailsBorrowerTasksFragment
            ...LoanDetailsDividerFragment
            ...LoanDetailsGrantOrRevokeAccessFragment
            ...LoanDetailsHeaderFragment
            ...LoanDetailsKeyValuesFragment
            ...LoanDetailsLoanApplicationStatusFragment
            ...LoanDetailsLoanProgressFragment
            ...LoanDetailsLoanTaskFragment
            ...LoanDetailsUploadButtonsFragment
            ...LoanDetailsRequestInfoFragment
            ...LoanDetailsButtonFragment
          }
        }
      }
      fragment LoanDetailsHeaderFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsHeader {
          title
          type
          headerLoanGuid: loanGuid
          loanAppGuid
          badgeCount
        }
      }
      fragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsKeyValues {
          keyValues {
            __typename
            key
            value
            type
          }
        }
      }
      fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsLoanApplicationStatus {
          title
          description
          buttonText
          useEmbedded
          allowChanges
          loanAppGuid
        }
      }
      fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsLoanProgress {
          displaySmaller
          displayAccessory
          totalMilestoneCount
          loanGuid
          milestone {
            __typename
            status
            completed
            loan_id
            isCurrentMilestone
            loan_milestone_definition {
              __typename
              name
              description
              step
            }
          }
        }
      }
      fragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsLoanTask {
          task {
            __typename
            ...LoanDetailsAddLoanTaskFragment
            ...LoanDetailsCustomFormRequestFragment
            ...LoanDetailsDisclosuresFragment
            ...LoanDetailsContinueLoanAppFragment
            ...LoanDetailsLoanDocFolderFragment
            ...LoanDetailsLoanDocFragment
          }
        }
      }
      fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsUploadButtons {
          disabled
          disabledMessage
        }
      }
      fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsRequestInfo {
          title
          buttonText
          requestInfoLoanGuid: loanGuid
        }
      }
      fragment LoanDetailsButtonFragment on LoanDetailsUnion {
        __typename
        ... on LoanDetailsButton {
          title
          action
          icon
        }
      }
      fragment EvidenceOfInsuranceTaskFragment on TaskInterface {
        __typename
        ... on EvidenceOfInsuranceTask {
          guid
          completed
          activationRoute
        }
      }
      fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on LoanDetailsAddLoanTask {
          title
          loanGuid
          loanAppGuid
          borrowerId
        }
      }
      fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on CustomFormRequest {
          formRequestGuid: guid
          formRequestName: name
          formRequestIsAccepted: accepted
          formRequestIsCompleted: completed
          formRequestCompletedAt: completed_at
          formRequestCompletedLoanDoc: completed_loan_doc {
            __typename
            id
          }
        }
      }
      fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on DisclosureAssignment {
          disclosuresGuid: guid
          disclosuresName: name
          disclosuresCompleted: completed
          disclosuresActionType: action_type
          disclosuresSublabel: sub_label
          disclosuresDueAt: due_at
          disclosuresCompletedAt: completed_at
          disclosuresStartedAt: started_at
          disclosureStatus: status
          disclosuresPackage: disclosure_package {
            __typename
            disclosurePackageLoanGuid: loan_guid
          }
          disclosuresUserAssignments: user_assignments {
            __typename
            assignmentType: type
            assignmentLabel: label
            assignmentStyle: style
          }
          assignee {
            __typename
            assigneeContactType: contact_type
            assigneefullName: full_name
            assigneePhone: phone
            assigneeEmail: email
            assigneeGuid: guid
          }
        }
      }
      fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on LoanDetailsContinueLoanApp {
          title
          description: subtitle
          guid: loanAppGuid
        }
      }
      fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on LoanDocFolder {
          folderGuid: guid
          folderName: name
          folderStatus: status
          status_message
          owning_loan_guid
          owning_user_loan_app_guid
          owning_app_user_guid
        }
      }
      fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on LoanDoc {
          loanDocId: id
          loanDocGuid: guid
          loanDocName: name
          status
          can_view
          image_url
          notes
        }
      }
      """.trimIndent()
    )

    /**
     * Name written into the request body; it matches the operation name declared in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoanDetailsRequestedDocs"
    }
  }
}
