/*
 * Defines a GraphQL read operation for the Apollo runtime that asks for a loan's details by up to
 * three ID arguments and turns the response into typed Kotlin objects. To send a request, the
 * runtime takes the variables object, the query text from QUERY_DOCUMENT and the operation name,
 * and OperationRequestBodyComposer builds the body from them. To read a response,
 * SimpleOperationResponseParser calls responseFieldMapper, which passes the reader down through
 * Data, LoanDetails and Fragments until LoanDetailsFragment.map reads the actual payload. The
 * marshaller methods write the same tree back out in the reverse direction. In each mapper,
 * reading and writing use the same companion `$responseFields` array, looked up by position.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import app.loan.LoanDetailsFragment
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * All three arguments default to Input.absent(), so a query built with no arguments sends no
 * variables at all. Because they are constructor properties of a data class, they are the only
 * values that take part in equals, hashCode and copy.
 */
public data class LoanDetailsQuery(
  public val appUserGuid: Input<String> = Input.absent(),
  public val loanGuid: Input<String> = Input.absent(),
  public val loanAppGuid: Input<String> = Input.absent()
) : Query<LoanDetailsQuery.Data, LoanDetailsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      // Each argument is written only when its Input is defined, and it is written as the ID
      // custom scalar so that the scalar adapters can encode it. A defined Input whose value is
      // null is still written, with a null value.
      override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
          if (appUserGuid.defined) {
              it.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid.value)
          }
          if (loanGuid.defined) {
              it.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
          }
          if (loanAppGuid.defined) {
              it.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
          }
      }

      // Uses the same defined checks as marshaller, so both views always hold the same keys. For
      // example, LoanDetailsQuery(loanGuid = Input.fromNullable("abc")) produces the map
      // {"loanGuid" to "abc"}, and the other two keys are left out.
      override fun valueMap(): Map<String, Any?> {
          val result = mutableMapOf<String, Any?>()
          if (appUserGuid.defined) {
              result["appUserGuid"] = appUserGuid.value
          }
          if (loanGuid.defined) {
              result["loanGuid"] = loanGuid.value
          }
          if (loanAppGuid.defined) {
              result["loanAppGuid"] = loanAppGuid.value
          }
          return result
      }
  }

  /**
   * Entry point for parsing: the parser hands in the reader for the top-level data object, and
   * Data's companion invoke operator reads it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
      Data(it)
  }

  override fun variables(): Operation.Variables = variables

  /**
   * The operation uses Data both as its raw data type and as its wrapped type, so the value is
   * returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Serialization is handed to OperationRequestBodyComposer; autoPersistQueries and withQueryDocument
   * choose whether the hash, the full text or both go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Returns the query text after minification; the same text is what is sent when the body
   * includes the document.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The overloads all lead here. A ByteString is first copied into an okio Buffer so that it can
   * be read as a BufferedSource, and the versions without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The default body turns off automatic query persistence and always includes the full query
   * document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Fixed identifier string that the runtime reads through operationId().
   */
  override fun operationId(): String =
      "be0f1677345d8906e07d69531cc2e9c4285c5c14ce00924cd40fbdcb567a14aa"

  /**
   * Root of the response: a single field, loanDetails, which may not be null.
   */
  public data class Data(
    public val loanDetails: LoanDetails
  ) : Operation.Data {
    /**
     * Writes loanDetails under the same ResponseField that invoke reads, so an object that is
     * written and then read again keeps its shape.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeObject(`$responseFields`[0],
                loanDetails.marshaller())
    }

    public companion object DataMapper {
        /**
         * Each argument is recorded as a reference to the operation variable of the same name, not
         * as a literal value. The field's arguments therefore come from whatever variables() holds
         * when the request is made.
         */
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.forObject(responseName = "loanDetails", fieldName =
                        "loanDetails",
                        arguments = mapOf(
                                "appUserGuid" to mapOf(
                                        "kind" to "Variable",
                                        "variableName" to "appUserGuid"),
                                "loanGuid" to mapOf(
                                        "kind" to "Variable",
                                        "variableName" to "loanGuid"),
                                "loanAppGuid" to mapOf(
                                        "kind" to "Variable",
                                        "variableName" to "loanAppGuid")),
                        optional = false, conditions = null)
        )

        /**
         * The !! turns a null loanDetails object from the reader into a NullPointerException, so a
         * response where this field is null fails to parse instead of producing a Data object.
         */
        public operator fun invoke(reader: ResponseReader): Data {
            val loanDetails = reader.readObject(
                            `$responseFields`[0]) {
                LoanDetails.LoanDetailsMapper(it)
            }!!
            return Data(loanDetails
            = loanDetails)
        }
    }
  }

  public data class LoanDetails(
    public val __typename: String,
    public val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then hands the same writer to the fragments marshaller. The
     * fragment's fields therefore land in the same JSON object, just as the ...LoanDetailsFragment
     * spread puts them in the query.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeString(`$responseFields`[0], __typename)
        fragments.marshaller().marshal(it)
    }

    public companion object LoanDetailsMapper {
        private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.forString(responseName = "__typename", fieldName = "__typename",
                            arguments = null, optional = false, conditions =
                            null),
                ResponseField.forString(responseName = "__typename", fieldName = "__typename",
                            arguments = null, optional = false, conditions =
                            null)
        )

        /**
         * Both __typename and the fragment are read from one reader, so the fragment sees the same
         * object whose type name was just read. A missing __typename throws here because of the
         * !!.
         */
        public operator fun invoke(reader: ResponseReader): LoanDetails {
            val __typename = reader.readString(`$responseFields`[0])!!
            val fragments = Fragments.FragmentsMapper(reader)
            return LoanDetails(__typename
            = __typename, fragments
            = fragments)
        }
    }

    /**
     * Holds the typed result of the spread fragment. Every other field of the loan details is
     * reached through loanDetailsFragment.
     */
    public data class Fragments(
      public val loanDetailsFragment: LoanDetailsFragment
    ) {
        public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            // Hands writing to the fragment's own marshaller.
            it.writeFragment(loanDetailsFragment.marshaller)
        }

        public companion object FragmentsMapper {
            /**
             * A fragment entry keyed on __typename with no conditions, which tells the reader to
             * resolve the spread against the current object.
             */
            private val `$responseFields`: Array<ResponseField> = arrayOf(
                ResponseField.forFragment(responseName = "__typename", fieldName =
                        "__typename", conditions = null)
            )

            /**
             * readFragment passes a reader to LoanDetailsFragment.map. If it returns null, the !!
             * throws, so a missing fragment result fails the whole parse.
             */
            public operator fun invoke(reader: ResponseReader): Fragments {
                val loanDetailsFragment = reader.readFragment(`$responseFields`[0]) { reader ->
                            LoanDetailsFragment.map(reader)
                        }!!
                return Fragments(loanDetailsFragment
                = loanDetailsFragment)
            }
        }
    }
  }

  public companion object {
    /**
     * The source uses ${"$"} to put literal dollar signs for GraphQL variables into the Kotlin
     * string. Each fragment is written out once, even when several selections use it. GraphQL does
     * not allow a fragment to spread itself, so the rows inside LoanDetailsGroupFragment list
     * every row fragment except LoanDetailsGroupFragment. Aliases such as grantOrRevokeLoanGuid,
     * headerLoanGuid and requestInfoLoanGuid give the loanGuid fields of different union members
     * separate response keys. Changing a selection here also calls for matching changes in the
     * fragment classes that parse it.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query loanDetails(${"$"}appUserGuid: ID, ${"$"}loanGuid: ID, ${"$"}loanAppGuid: ID) {\n  loanDetails(appUserGuid: ${"$"}appUserGuid, loanGuid: ${"$"}loanGuid, loanAppGuid: ${"$"}loanAppGuid) {\n    __typename\n    ...LoanDetailsFragment\n  }\n}\nfragment LoanDetailsFragment on LoanDetailsResult {\n  __typename\n  ...LoanDetailsContextFragment\n  ...LoanDetailsRowsFragment\n}\nfragment LoanDetailsContextFragment on LoanDetailsResult {\n  __typename\n  loanDetailsContext {\n    __typename\n    appUserGuid\n    loanGuid\n    loanAppGuid\n    loanDocFolderGuid\n    canUploadDocs\n  }\n}\nfragment LoanDetailsRowsFragment on LoanDetailsResult {\n  __typename\n  loanDetailsRows {\n    __typename\n    ...LoanDetailsBorrowerTasksFragment\n    ...LoanDetailsDividerFragment\n    ...LoanDetailsGrantOrRevokeAccessFragment\n    ...LoanDetailsGroupFragment\n    ...LoanDetailsHeaderFragment\n    ...LoanDetailsKeyValuesFragment\n    ...LoanDetailsLoanApplicationStatusFragment\n    ...LoanDetailsLoanProgressFragment\n    ...LoanDetailsLoanTaskFragment\n    ...LoanDetailsUploadButtonsFragment\n    ...LoanDetailsRequestInfoFragment\n    ...LoanDetailsButtonFragment\n  }\n}\nfragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsBorrowerTask {\n    task {\n      __typename\n      ...EvidenceOfInsuranceTaskFragment\n    }\n  }\n}\nfragment LoanDetailsDividerFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsDivider {\n    placeholder\n  }\n}\nfragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGrantOrRevokeAccess {\n    partnerHasAccess\n    title\n    actionText\n    grantOrRevokeLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsGroupFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGroup {\n    title\n    rows {\n      __typename\n      ...LoanDetailsBorrowerTasksFragment\n      ...LoanDetailsDividerFragment\n      ...LoanDetailsGrantOrRevokeAccessFragment\n      ...LoanDetailsHeaderFragment\n      ...LoanDetailsKeyValuesFragment\n      ...LoanDetailsLoanApplicationStatusFragment\n      ...LoanDetailsLoanProgressFragment\n      ...LoanDetailsLoanTaskFragment\n      ...LoanDetailsUploadButtonsFragment\n      ...LoanDetailsRequestInfoFragment\n      ...LoanDetailsButtonFragment\n    }\n  }\n}\nfragment LoanDetailsHeaderFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsHeader {\n    title\n    type\n    headerLoanGuid: loanGuid\n    loanAppGuid\n    badgeCount\n  }\n}\nfragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsKeyValues {\n    keyValues {\n      __typename\n      key\n      value\n      type\n    }\n  }\n}\nfragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanApplicationStatus {\n    title\n    description\n    buttonText\n    useEmbedded\n    allowChanges\n    loanAppGuid\n  }\n}\nfragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanProgress {\n    displaySmaller\n    displayAccessory\n    totalMilestoneCount\n    loanGuid\n    milestone {\n      __typename\n      status\n      completed\n      loan_id\n      isCurrentMilestone\n      loan_milestone_definition {\n        __typename\n        name\n        description\n        step\n      }\n    }\n  }\n}\nfragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanTask {\n    task {\n      __typename\n      ...LoanDetailsAddLoanTaskFragment\n      ...LoanDetailsCustomFormRequestFragment\n      ...LoanDetailsDisclosuresFragment\n      ...LoanDetailsContinueLoanAppFragment\n      ...LoanDetailsLoanDocFolderFragment\n      ...LoanDetailsLoanDocFragment\n    }\n  }\n}\nfragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsUploadButtons {\n    disabled\n    disabledMessage\n  }\n}\nfragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsRequestInfo {\n    title\n    buttonText\n    requestInfoLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsButtonFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsButton {\n    title\n    action\n    icon\n  }\n}\nfragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n  __typename\n  ... on EvidenceOfInsuranceTask {\n    guid\n    completed\n    activationRoute\n  }\n}\nfragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsAddLoanTask {\n    title\n    loanGuid\n    loanAppGuid\n    borrowerId\n  }\n}\nfragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on CustomFormRequest {\n    formRequestGuid: guid\n    formRequestName: name\n    formRequestIsAccepted: accepted\n    formRequestIsCompleted: completed\n    formRequestCompletedAt: completed_at\n    formRequestCompletedLoanDoc: completed_loan_doc {\n      __typename\n      id\n    }\n  }\n}\nfragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on DisclosureAssignment {\n    disclosuresGuid: guid\n    disclosuresName: name\n    disclosuresCompleted: completed\n    disclosuresActionType: action_type\n    disclosuresSublabel: sub_label\n    disclosuresDueAt: due_at\n    disclosuresCompletedAt: completed_at\n    disclosuresStartedAt: started_at\n    disclosureStatus: status\n    disclosuresPackage: disclosure_package {\n      __typename\n      disclosurePackageLoanGuid: loan_guid\n    }\n    disclosuresUserAssignments: user_assignments {\n      __typename\n      assignmentType: type\n      assignmentLabel: label\n      assignmentStyle: style\n    }\n    assignee {\n      __typename\n      assigneeContactType: contact_type\n      assigneefullName: full_name\n      assigneePhone: phone\n      assigneeEmail: email\n      assigneeGuid: guid\n    }\n  }\n}\nfragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsContinueLoanApp {\n    title\n    description: subtitle\n    guid: loanAppGuid\n  }\n}\nfragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDocFolder {\n    folderGuid: guid\n    folderName: name\n    folderStatus: status\n    status_message\n    owning_loan_guid\n    owning_user_loan_app_guid\n    owning_app_user_guid\n  }\n}\nfragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDoc {\n    loanDocId: id\n    loanDocGuid: guid\n    loanDocName: name\n    status\n    can_view\n    image_url\n    notes\n  }\n}")

    /**
     * Returns "loanDetails", the same name the query text gives the operation.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "loanDetails"
    }
  }
}
