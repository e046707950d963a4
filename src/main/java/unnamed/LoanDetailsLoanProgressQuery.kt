/*
 * Describes one GraphQL query that fetches a loan's details, with the server asked for milestones
 * only, and converts between that query and its wire form. The outer class gives the Apollo
 * runtime the query text, the operation name, a fixed operation id and two optional ID variables.
 * It builds request bodies and parses responses through the library's composer and parser. Parsing
 * runs top-down: the response field mapper calls Data.map, which reads the loanDetails object
 * through LoanDetails.map, which reads __typename and then hands the same reader to Fragments.map;
 * marshalling walks the same tree back to a ResponseWriter in the same order.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import app.loan.LoanDetailsFragment
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both arguments default to absent, so a query built with no arguments sends no variables at all.
 * An instance holds no mutable state, and the variables object below reads the two constructor
 * values each time it is asked.
 */
class LoanDetailsLoanProgressQuery(
  val appUserGuid: Input<String> = Input.Companion.absent(), val loanGuid: Input<String> =
      Input.Companion.absent()
) :
    Query<LoanDetailsLoanProgressQuery.Data, LoanDetailsLoanProgressQuery.Data,
        Operation.Variables> {

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A key is added only when its Input is defined, so absent inputs are left out rather than
    // sent as null. A defined Input holding null still adds its key, with a null value. For
    // example, with only loanGuid defined the map holds just the loanGuid entry.
    override fun valueMap(): Map<String, Any?> {
      val result: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
      if (appUserGuid.defined) {
        result["appUserGuid"] = appUserGuid.value
      }
      if (loanGuid.defined) {
        result["loanGuid"] = loanGuid.value
      }
      return result
    }

    // Writes the same keys as valueMap under the same defined checks, so the serialized variables
    // and the map stay in step. Both are written as custom scalars of FieldDataType.ID, matching
    // the ID type declared for both variables in the query text.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          if (appUserGuid.defined) {
            writer.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid.value)
          }
          if (loanGuid.defined) {
            writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
          }
        }
      }
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Every parse overload ends here. ByteString input is first written into a fresh okio Buffer,
   * and the overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the default body carries
   * the full query text instead of relying on the operation id alone.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * Returns the same fixed value on every call, independent of the variables, so every instance of
   * this query reports the same id.
   */
  override fun operationId(): String {
    return "0186a691657c196a8a54d3b29d9691dbbdb272ff6c5534718c94fbb9b4c52064"
  }

  /**
   * Uses the same composer as the shorter overloads but leaves both flags to the caller; for
   * example, (true, false, DEFAULT) asks for a body that omits the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  /**
   * The query declares Data as both its raw and its wrapped data type, so the parsed value passes
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  /**
   * A new mapper object is returned on each call; it adds no logic of its own and forwards the
   * reader to Data.map.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.map(responseReader)
      }
    }
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * Two queries are equal only when they have exactly the same runtime class and both inputs
   * compare equal, so a subclass instance never equals a base instance.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other == null || other::class != this::class) {
      return false
    }

    val that: LoanDetailsLoanProgressQuery = other as LoanDetailsLoanProgressQuery
    return (appUserGuid == that.appUserGuid) && (loanGuid == that.loanGuid)
  }

  /**
   * Combines the two input hashes with the multiplier 31 and uses the same two fields as equals,
   * so equal queries hash alike.
   */
  override fun hashCode(): Int {
    var result = appUserGuid.hashCode()
    result = (result * 31) + loanGuid.hashCode()
    return result
  }

  override fun toString(): String {
    return "LoanDetailsLoanProgressQuery(appUserGuid=" + appUserGuid + ", " + "loanGuid=" +
        loanGuid + ")"
  }

  /**
   * Root of the parsed response. loanDetails is non-null, so a response whose loanDetails is null
   * cannot become Data, and map fails on it.
   */
  data class Data(val loanDetails: LoanDetails) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes loanDetails under the same ResponseField used to read it, so the response key
          // and arguments match on both paths.
          writer.writeObject(RESPONSE_FIELDS[0], loanDetails.marshaller())
        }
      }
    }

    companion object {
      /**
       * The arguments refer to the query variables by name and fix onlyMilestones to true,
       * matching the loanDetails call in QUERY_DOCUMENT. The false argument marks the field as not
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("loanDetails",
          "loanDetails", mapOf("appUserGuid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"),
          "loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
          "onlyMilestones" to "true"), false, null))

      /**
       * The !! turns a null object read into a NullPointerException rather than a Data with a
       * missing field. The lambda's reader is the nested reader for the loanDetails object, which
       * is why it shadows the outer one.
       */
      fun map(reader: ResponseReader): Data {
        return Data(reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          LoanDetails.Companion.map(reader)
        }!!)
      }
    }
  }

  /**
   * Holds the concrete type name the server reports, together with the fragment data parsed from
   * the same object.
   */
  data class LoanDetails(val __typename: String, val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // __typename is written before the fragment fields, the same order in which map reads
          // them.
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads __typename first and then gives the same reader to Fragments.map. A missing
       * __typename throws through the !! before any fragment is read.
       */
      fun map(reader: ResponseReader): LoanDetails {
        return LoanDetails(reader.readString(RESPONSE_FIELDS[0])!!,
            Fragments.Companion.map(reader))
      }
    }

    /**
     * Wraps the single fragment spread on loanDetails. The fragment's own fields are read and
     * written by LoanDetailsFragment.
     */
    data class Fragments(
      val loanDetailsFragment: LoanDetailsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // Hands all fragment fields to the fragment's own marshaller, which writes them into
            // the same object as __typename rather than under a nested key.
            writer.writeFragment(loanDetailsFragment.marshaller)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        /**
         * readFragment is keyed on the __typename field. A null result from it throws through the
         * !!, so every LoanDetails must carry this fragment.
         */
        fun map(reader: ResponseReader): Fragments {
          return Fragments(reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            LoanDetailsFragment.Companion.map(reader)
          }!!)
        }
      }
    }
  }

  companion object {
    /**
     * Returns the same name that the query text declares after the query keyword.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "loanDetailsLoanProgress"
      }
    }

    /**
     * Minified once when the companion is first used, then returned by queryDocument() for every
     * instance. Besides the operation, it holds every fragment that the operation spreads,
     * directly or through other fragments, because GraphQL requires each spread fragment to be
     * defined in the same document. loanGuid is requested under different aliases in several union
     * members (grantOrRevokeLoanGuid, headerLoanGuid, requestInfoLoanGuid), which gives each
     * member its own response key in the merged row selection. ${'$'} writes a literal dollar sign
     * for the variable names inside the Kotlin string.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query loanDetailsLoanProgress(${'$'}appUserGuid: ID, ${'$'}loanGuid: ID) {\n" +
        "  loanDetails(appUserGuid: ${'$'}appUserGuid, loanGuid: ${'$'}loanGuid, onlyMilestones:" +
        " true) {\n" + "    __typename\n" + "    ...LoanDetailsFragment\n" + "  }\n" +
        "}\n" + "fragment LoanDetailsFragment on LoanDetailsResult {\n" + "  __typename\n" +
        "  ...LoanDetailsContextFragment\n" + "  ...LoanDetailsRowsFragment\n" + "}\n" +
        "fragment LoanDetailsContextFragment on LoanDetailsResult {\n" + "  __typename\n" +
        "  loanDetailsContext {\n" + "    __typename\n" + "    appUserGuid\n" +
        "    loanGuid\n" + "    loanAppGuid\n" + "    loanDocFolderGuid\n" +
        "    canUploadDocs\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsRowsFragment on LoanDetailsResult {\n" + "  __typename\n" +
        "  loanDetailsRows {\n" + "    __typename\n" + "    ...LoanDetailsBorrowerTasksFragment\n" +
        "    ...LoanDetailsDividerFragment\n" + "    ...LoanDetailsGrantOrRevokeAccessFragment\n" +
        "    ...LoanDetailsGroupFragment\n" + "    ...LoanDetailsHeaderFragment\n" +
        "    ...LoanDetailsKeyValuesFragment\n" +
        "    ...LoanDetailsLoanApplicationStatusFragment\n" +
        "    ...LoanDetailsLoanProgressFragment\n" + "    ...LoanDetailsLoanTaskFragment\n" +
        "    ...LoanDetailsUploadButtonsFragment\n" + "    ...LoanDetailsRequestInfoFragment\n" +
        "    ...LoanDetailsButtonFragment\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsBorrowerTask {\n" + "    task {\n" +
        "      __typename\n" + "      ...EvidenceOfInsuranceTaskFragment\n" +
        "    }\n" + "  }\n" + "}\n" + "fragment LoanDetailsDividerFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsDivider {\n" + "    placeholder\n" +
        "  }\n" + "}\n" + "fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsGrantOrRevokeAccess {\n" +
        "    partnerHasAccess\n" + "    title\n" + "    actionText\n" +
        "    grantOrRevokeLoanGuid: loanGuid\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsGroupFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsGroup {\n" + "    title\n" + "    rows {\n" +
        "      __typename\n" + "      ...LoanDetailsBorrowerTasksFragment\n" +
        "      ...LoanDetailsDividerFragment\n" + "      ...LoanDetailsGrantOrRevokeAccessFragment\n" +
        "      ...LoanDetailsHeaderFragment\n" + "      ...LoanDetailsKeyValuesFragment\n" +
        "      ...LoanDetailsLoanApplicationStatusFragment\n" +
        "      ...LoanDetailsLoanProgressFragment\n" + "      ...LoanDetailsLoanTaskFragment\n" +
        "      ...LoanDetailsUploadButtonsFragment\n" + "      ...LoanDetailsRequestInfoFragment\n" +
        "      ...LoanDetailsButtonFragment\n" + "    }\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsHeaderFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsHeader {\n" + "    title\n" +
        "    type\n" + "    headerLoanGuid: loanGuid\n" + "    loanAppGuid\n" +
        "    badgeCount\n" + "  }\n" + "}\n" + "fragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsKeyValues {\n" + "    keyValues {\n" +
        "      __typename\n" + "      key\n" + "      value\n" + "      type\n" +
        "    }\n" + "  }\n" + "}\n" + "fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsLoanApplicationStatus {\n" + "    title\n" +
        "    description\n" + "    buttonText\n" + "    useEmbedded\n" +
        "    allowChanges\n" + "    loanAppGuid\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsLoanProgress {\n" + "    displaySmaller\n" +
        "    displayAccessory\n" + "    totalMilestoneCount\n" + "    loanGuid\n" +
        "    milestone {\n" + "      __typename\n" + "      status\n" + "      completed\n" +
        "      loan_id\n" + "      isCurrentMilestone\n" +
        "      loan_milestone_definition {\n" + "        __typename\n" +
        "        name\n" + "        description\n" + "        step\n" + "      }\n" +
        "    }\n" + "  }\n" + "}\n" + "fragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsLoanTask {\n" + "    task {\n" +
        "      __typename\n" + "      ...LoanDetailsAddLoanTaskFragment\n" +
        "      ...LoanDetailsCustomFormRequestFragment\n" + "      ...LoanDetailsDisclosuresFragment\n" +
        "      ...LoanDetailsContinueLoanAppFragment\n" + "      ...LoanDetailsLoanDocFolderFragment\n" +
        "      ...LoanDetailsLoanDocFragment\n" + "    }\n" + "  }\n" +
        "}\n" + "fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsUploadButtons {\n" + "    disabled\n" +
        "    disabledMessage\n" + "  }\n" + "}\n" + "fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsRequestInfo {\n" + "    title\n" +
        "    buttonText\n" + "    requestInfoLoanGuid: loanGuid\n" + "  }\n" +
        "}\n" + "fragment LoanDetailsButtonFragment on LoanDetailsUnion {\n" + "  __typename\n" +
        "  ... on LoanDetailsButton {\n" + "    title\n" + "    action\n" + "    icon\n" +
        "  }\n" + "}\n" + "fragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n" +
        "  __typename\n" + "  ... on EvidenceOfInsuranceTask {\n" + "    guid\n" +
        "    completed\n" + "    activationRoute\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsAddLoanTask {\n" + "    title\n" +
        "    loanGuid\n" + "    loanAppGuid\n" + "    borrowerId\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on CustomFormRequest {\n" + "    formRequestGuid: guid\n" +
        "    formRequestName: name\n" + "    formRequestIsAccepted: accepted\n" +
        "    formRequestIsCompleted: completed\n" + "    formRequestCompletedAt: completed_at\n" +
        "    formRequestCompletedLoanDoc: completed_loan_doc {\n" +
        "      __typename\n" + "      id\n" + "    }\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on DisclosureAssignment {\n" + "    disclosuresGuid: guid\n" +
        "    disclosuresName: name\n" + "    disclosuresCompleted: completed\n" +
        "    disclosuresActionType: action_type\n" + "    disclosuresSublabel: sub_label\n" +
        "    disclosuresDueAt: due_at\n" + "    disclosuresCompletedAt: completed_at\n" +
        "    disclosuresStartedAt: started_at\n" + "    disclosureStatus: status\n" +
        "    disclosuresPackage: disclosure_package {\n" + "      __typename\n" +
        "      disclosurePackageLoanGuid: loan_guid\n" + "    }\n" +
        "    disclosuresUserAssignments: user_assignments {\n" +
        "      __typename\n" + "      assignmentType: type\n" +
        "      assignmentLabel: label\n" + "      assignmentStyle: style\n" +
        "    }\n" + "    assignee {\n" + "      __typename\n" +
        "      assigneeContactType: contact_type\n" + "      assigneefullName: full_name\n" +
        "      assigneePhone: phone\n" + "      assigneeEmail: email\n" +
        "      assigneeGuid: guid\n" + "    }\n" + "  }\n" + "}\n" +
        "fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on LoanDetailsContinueLoanApp {\n" + "    title\n" +
        "    description: subtitle\n" + "    guid: loanAppGuid\n" + "  }\n" +
        "}\n" + "fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on LoanDocFolder {\n" + "    folderGuid: guid\n" +
        "    folderName: name\n" + "    folderStatus: status\n" +
        "    status_message\n" + "    owning_loan_guid\n" +
        "    owning_user_loan_app_guid\n" + "    owning_app_user_guid\n" +
        "  }\n" + "}\n" + "fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {\n" +
        "  __typename\n" + "  ... on LoanDoc {\n" + "    loanDocId: id\n" +
        "    loanDocGuid: guid\n" + "    loanDocName: name\n" + "    status\n" +
        "    can_view\n" + "    image_url\n" + "    notes\n" + "  }\n" + "}",
        )
  }
}
