/*
 * Defines a GraphQL query that fetches the VOIE orders for a required borrower role, optionally
 * narrowed by a loan ID and a loan-application ID. The variables object supplies the same inputs
 * twice: once as a plain map and once through a marshaller that writes them into the request. A
 * response is parsed from the top-level list: each element keeps its __typename and passes the
 * remaining fields to VOIEOrderFragment. Every parse overload ends in
 * SimpleOperationResponseParser, and the overloads without adapters fill in
 * ScalarTypeAdapters.DEFAULT.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import fragment.VOIEOrderFragment
import okio.ByteString
import app.loan3.BorrowerRole
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The loanAppGuid variable is bound to the server argument userLoanAppGuid, so the Kotlin name and
 * the argument name differ.
 */
data class GetVOIEOrdersQuery(
  val loanGuid: Input<String>,
  val loanAppGuid: Input<String>,
  val borrowerType: BorrowerRole
) : Query<GetVOIEOrdersQuery.Data, GetVOIEOrdersQuery.Data, Operation.Variables> {
  // Only defined inputs are sent; borrowerType is always present
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A defined Input whose value is null is still stored, so the key is present with a null
    // value. An absent Input leaves the key out entirely.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (loanGuid.defined) {
        result["loanGuid"] = loanGuid.value
      }
      if (loanAppGuid.defined) {
        result["loanAppGuid"] = loanAppGuid.value
      }
      result["borrowerType"] = borrowerType
      return result
    }

    // The marshaller must write the same keys as valueMap. IDs go through writeCustom with
    // FieldDataType.ID so the ID scalar adapter can convert them. The enum is written as its
    // rawValue, while valueMap holds the enum object itself.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (loanGuid.defined) {
        writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
      }
      if (loanAppGuid.defined) {
        writer.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
      }
      writer.writeString("borrowerType", borrowerType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { responseReader -> Data.read(responseReader) }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * The ByteString overloads copy the bytes into a Buffer and delegate to the BufferedSource
   * overloads.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Defaults to no auto-persisting and always includes the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  data class Data(
    val voieOrders: List<VoieOrder>
  ) : Operation.Data {
    /**
     * Each order is written with its own marshaller, and the null check guards the list callback.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(FIELDS[0], voieOrders) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * Each argument is given as a Variable reference by name, so the server resolves it from the
       * variables sent with the request. The trailing false marks the list as non-optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
          "voieOrders", "voieOrders", mapOf<String, Any>(
            "loanGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "loanGuid"
            ),
            "userLoanAppGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "loanAppGuid"
            ),
            "borrowerType" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "borrowerType"
            )
          ), false, null
        )
      )

      /**
       * Both the list and every element are asserted non-null. A null list or a null order throws
       * instead of being skipped.
       */
      fun read(reader: ResponseReader): Data = Data(
        voieOrders = reader.readList(FIELDS[0]) { it.readObject { VoieOrder.read(it) }
        }!!.map { it!! }
      )
    }
  }

  data class VoieOrder(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this@VoieOrder.__typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first, then Fragments reads the fragment fields from the same object
       * reader.
       */
      fun read(reader: ResponseReader): VoieOrder = VoieOrder(
        __typename = reader.readString(FIELDS[0])!!,
        fragments = Fragments.read(reader)
      )
    }

    data class Fragments(
      val vOIEOrderFragment: VOIEOrderFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(vOIEOrderFragment.marshaller())
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is keyed on __typename. A null result from readFragment fails at the
         * assertion.
         */
        fun read(reader: ResponseReader): Fragments = Fragments(
          vOIEOrderFragment = reader.readFragment(FIELDS[0]) {
            VOIEOrderFragment.read(
              it
            )
          }!!
        )
      }
    }
  }

  companion object {
    /**
     * This constant is returned by operationId() and is available to the request body composer
     * together with the document.
     */
    const val OPERATION_ID: String = "a3400a69d49cefcdb856ff77f693a703786ee3fce05eac6142544b8a8a175afe"

    /**
     * The ${'$'} form puts a literal dollar sign into the raw string, and trimMargin strips the
     * leading pipes before minifying. The nested fragments (order, then report, then employer)
     * must all be in this one document because each fragment refers to the next.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
    |query getVOIEOrders(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}borrowerType: BorrowerTypeEnum!) {
    |  voieOrders(loanGuid: ${'$'}loanGuid, userLoanAppGuid: ${'$'}loanAppGuid, borrowerType: ${'$'}borrowerType) {
    |    __typename
    |    ...VOIEOrderFragment
    |  }
    |}
    |fragment VOIEOrderFragment on VOIEOrderType {
    |  __typename
    |  guid
    |  loanDocGuid
    |  isRefreshing
    |  orderType
    |  report {
    |    __typename
    |    ...VOIEReportFragment
    |  }
    |  reportApproved
    |  reportReady
    |  reportReadyAt
    |  reportRefreshedAt
    |  updatedAt
    |  errorMessage
    |}
    |fragment VOIEReportFragment on VOIEReportType {
    |  __typename
    |  reportId
    |  employers {
    |    __typename
    |    ...VOIEEmployerFragment
    |  }
    |}
    |fragment VOIEEmployerFragment on VOIEEmployerType {
    |  __typename
    |  confidence
    |  employerName
    |  grossMonthlyIncome
    |}
    """.trimMargin()
    )

    /**
     * This name matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getVOIEOrders"
    }
  }
}
