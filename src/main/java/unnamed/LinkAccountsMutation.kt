/*
 * Sends a GraphQL mutation that carries one order GUID and a list of account ids, and reads back
 * one nullable result with a success flag and a message. The constructor values reach the server
 * through the variables object, whose valueMap and marshaller write both variables under the names
 * the document declares. Every parse overload ends in SimpleOperationResponseParser, which calls
 * responseFieldMapper to build Data, and Data builds VoaOrderResult from the nested reader. The
 * two shorter composeRequestBody overloads fix the defaults: the full document is included and no
 * persisted-query flag is set.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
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
 * Links the chosen bank accounts to an asset verification (VOA) order.
 */
data class LinkAccountsMutation(
  val orderGuid: String,
  val accountIds: List<String>
) : Mutation<LinkAccountsMutation.Data, LinkAccountsMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["orderGuid"] = this@LinkAccountsMutation.orderGuid
      this["accountIds"] = this@LinkAccountsMutation.accountIds
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("orderGuid", this@LinkAccountsMutation.orderGuid)
      // accountIds is sent as a JSON array with one writeString per id, in list order, so an empty
      // list still sends an empty array, which the non-null [String!]! type accepts.
      writer.writeList("accountIds", this@LinkAccountsMutation.accountIds.let { values -> InputFieldWriter.ListWriter { listItemWriter ->
        values.forEach { value -> listItemWriter.writeString(value) }
      } })
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The three overloads below all delegate here, and the library parser calls responseFieldMapper
   * to build the data part of the response.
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
   * The arguments false, true mean no auto-persisted-query extension and the full query document
   * included, the same as the no-argument overload but with caller-supplied adapters.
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
    val linkAccounts: VoaOrderResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.linkAccounts?.marshaller())
    }

    companion object {
      /**
       * The argument map tells the library to take linkAccounts' orderGuid and accountIds from the
       * operation variables of those names, and true marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("linkAccounts", "linkAccounts", mapOf<String, Any?>("orderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderGuid"), "accountIds" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "accountIds")), true, null)
      )

      /**
       * readObject yields null when the server sends null for linkAccounts, so Data can hold a
       * null result even when the response has no errors.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val linkAccounts = readObject<VoaOrderResult>(RESPONSE_FIELDS[0]) { reader ->
          VoaOrderResult(reader)
        }
        Data(
          linkAccounts = linkAccounts
        )
      }
    }
  }

  data class VoaOrderResult(
    val __typename: String = "VoaOrderResult",
    val success: Boolean?,
    val message: String?
  ) {
    /**
     * The writes use RESPONSE_FIELDS indices 0 to 2 in order, so reordering that array means
     * changing these indices too.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaOrderResult.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@VoaOrderResult.success)
      writer.writeString(RESPONSE_FIELDS[2], this@VoaOrderResult.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null),
        ResponseField.forString("message", "message", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): VoaOrderResult = reader.run {
        // If __typename is missing or null, !! throws a NullPointerException out of the parse
        // instead of producing a half-filled result.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])
        val message = readString(RESPONSE_FIELDS[2])
        VoaOrderResult(
          __typename = __typename,
          success = success,
          message = message
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "9744ee07969180edfd266aa10b9e316c13dce2c584d66612ab59bc4e1714527f"

    /**
     * This is minified once when the companion initializes, and ${'$'} produces a literal dollar
     * sign so that Kotlin does not treat $orderGuid as string interpolation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation LinkAccounts(${'$'}orderGuid: String!, ${'$'}accountIds: [String!]!) {
        linkAccounts(orderGuid: ${'$'}orderGuid, accountIds: ${'$'}accountIds) {
          __typename
          success
          message
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LinkAccounts"
    }
  }
}
