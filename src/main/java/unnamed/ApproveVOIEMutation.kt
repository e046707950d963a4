/*
 * Sends a GraphQL mutation with one orderGuid argument and turns the reply into nested immutable
 * values. The constructor value feeds the variables object, and the request composer puts that
 * object into the body with QUERY_DOCUMENT and OPERATION_NAME. On the way back, a parse overload
 * hands the bytes to SimpleOperationResponseParser, which calls responseFieldMapper to build Data,
 * and Data then reads the nested ApproveVOIE. Each level keeps a RESPONSE_FIELDS table, and its
 * reader and marshaller use that table's order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * Approves an income and employment verification (VOIE) order; approved tells whether the server took it.
 */
data class ApproveVOIEMutation(
  val orderGuid: String
) : Mutation<ApproveVOIEMutation.Data, ApproveVOIEMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["orderGuid"] = this@ApproveVOIEMutation.orderGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("orderGuid", this@ApproveVOIEMutation.orderGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so nothing is converted, and a null from the parser
   * passes through as null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. ByteString input is first written into an okio Buffer, and the
   * one-argument forms fill in ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The short forms send the full query text with no persisted-query hash (autoPersistQueries
   * false, withQueryDocument true), and only the three-argument form lets a caller change either.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val approveVOIE: ApproveVOIE?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.approveVOIE?.marshaller())
    }

    companion object {
      /**
       * The argument map names the operation variable orderGuid as the source of the field's
       * orderGuid argument. The true marks the object as nullable, so a null reply gives
       * Data(approveVOIE = null).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("approveVOIE", "approveVOIE", mapOf<String, Any?>("orderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val approveVOIE = readObject<ApproveVOIE>(RESPONSE_FIELDS[0]) { reader ->
          ApproveVOIE(reader)
        }
        Data(
          approveVOIE = approveVOIE
        )
      }
    }
  }

  data class ApproveVOIE(
    val __typename: String = "ApproveVOIEResult",
    val approved: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ApproveVOIE.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@ApproveVOIE.approved)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("approved", "approved", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ApproveVOIE = reader.run {
        // __typename is declared non-optional, so the !! throws NullPointerException when the
        // reply lacks it, while approved may stay null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val approved = readBoolean(RESPONSE_FIELDS[1])
        ApproveVOIE(
          __typename = __typename,
          approved = approved
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "79cf8664feb25442e4314099cade163535fee63dbd2cd8c0bc1f8b5640a16328"

    /**
     * trimIndent strips the shared indentation before minify compacts the whitespace. ${'$'} puts
     * a literal dollar sign into the raw string, so the server receives $orderGuid as a variable.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation ApproveVOIE(${'$'}orderGuid: ID!) {
        approveVOIE(orderGuid: ${'$'}orderGuid) {
          __typename
          approved
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ApproveVOIE"
    }
  }
}
