/*
 * Describes the voaLinkStatus mutation for the Apollo client. orderGuid is always sent, but
 * accountId only when the caller supplies it. The reply is read into Data, which holds a nullable
 * VoaOrderResult with success and message. Apollo asks variables() and composeRequestBody() for
 * the outgoing request, and parse() or responseFieldMapper() for the reply; both directions index
 * the same RESPONSE_FIELDS arrays. The document text, its id and its name sit in the companion and
 * are shared by all instances.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
 * Asks the server to check the link of an asset verification (VOA) order, optionally for one account;
 * sent as a mutation because the check refreshes the order's link state.
 */
data class VoaLinkStatusMutation(
  val orderGuid: String,
  val accountId: Input<String> = Input.absent()
) : Mutation<VoaLinkStatusMutation.Data, VoaLinkStatusMutation.Data, Operation.Variables> {
  /**
   * This sits outside the primary constructor, so equality and copy of the data class depend only
   * on orderGuid and accountId.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["orderGuid"] = this@VoaLinkStatusMutation.orderGuid
      // Input.absent() leaves the key out entirely, so the server sees no accountId argument.
      // Input.optional(null) would count as defined and send an explicit null.
      if (this@VoaLinkStatusMutation.accountId.defined) {
        this["accountId"] = this@VoaLinkStatusMutation.accountId.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("orderGuid", this@VoaLinkStatusMutation.orderGuid)
      // This is the same check as in valueMap, so the request body and the value map always agree
      // on whether accountId is present.
      if (this@VoaLinkStatusMutation.accountId.defined) {
        writer.writeString("accountId", this@VoaLinkStatusMutation.accountId.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The input is returned as is, because this operation's data type needs no wrapping.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Every reply is handed to Data's companion invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Bytes go through a fresh okio Buffer into the source-based parser; calls without adapters fall
   * back to ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * These overloads send the full document and do not use persisted queries; the three-argument
   * form lets the caller choose both.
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
    val voaLinkStatus: VoaOrderResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.voaLinkStatus?.marshaller())
    }

    companion object {
      /**
       * The field is not aliased, so the reply key and the server field are both voaLinkStatus.
       * Its arguments are bound to the two variables, and the field is nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("voaLinkStatus", "voaLinkStatus", mapOf<String, Any?>("orderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderGuid"), "accountId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "accountId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // This is null when the reply holds null for voaLinkStatus.
        val voaLinkStatus = readObject<VoaOrderResult>(RESPONSE_FIELDS[0]) { reader ->
          VoaOrderResult(reader)
        }
        Data(
          voaLinkStatus = voaLinkStatus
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
     * Field order 0, 1, 2 follows RESPONSE_FIELDS, which invoke reads in the same order.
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
        // __typename is required by its field definition, so a reply lacking it fails here on !!.
        // success and message are left null when missing.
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
    /**
     * This is used as the operation's id when composeRequestBody is called with autoPersistQueries
     * true.
     */
    const val OPERATION_ID: String = "31bb1263e05a5f5c3f2f305d6e50997b8fc68301c5b9053f407a01ae9371b961"

    /**
     * accountId is declared as a nullable String, matching the optional Input; ${'$'} is how the
     * raw string spells a dollar sign.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation VoaLinkStatus(${'$'}orderGuid: String!, ${'$'}accountId: String) {
        voaLinkStatus(orderGuid: ${'$'}orderGuid, accountId: ${'$'}accountId) {
          __typename
          success
          message
        }
      }
      """.trimIndent()
    )

    /**
     * This is kept equal to the name after mutation in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "VoaLinkStatus"
    }
  }
}
