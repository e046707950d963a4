/*
 * Describes the SendReminderEmailVOIE GraphQL mutation: one orderGuid goes in, and an object with
 * a sent flag comes back. The orderGuid given at construction flows through the variables object
 * into the request body next to QUERY_DOCUMENT. Reply bytes go through parse to
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data. Data.invoke then
 * builds SendReminderEmailVOIE. Readers and writers share each type's RESPONSE_FIELDS array and
 * use the same index for each field.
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
 * Sends the borrower of an income and employment verification (VOIE) order a reminder email.
 */
data class SendReminderEmailVOIEMutation(
  val orderGuid: String
) : Mutation<SendReminderEmailVOIEMutation.Data, SendReminderEmailVOIEMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Fresh map per call. The key orderGuid must line up with $orderGuid in QUERY_DOCUMENT and
    // with variableName in Data.RESPONSE_FIELDS.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["orderGuid"] = this@SendReminderEmailVOIEMutation.orderGuid
    }

    // Writes the same value under the same key, as a string, for the ID! variable.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("orderGuid", this@SendReminderEmailVOIEMutation.orderGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands out the single variables object built at construction.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends in this call, with ScalarTypeAdapters.DEFAULT when none is given.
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
   * The fixed arguments send the full document and leave persisted-query handling off.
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
    val sendReminderEmailVOIE: SendReminderEmailVOIE?
  ) : Operation.Data {
    // Writes null for the field when there is no result object.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.sendReminderEmailVOIE?.marshaller())
    }

    companion object {
      /**
       * optional true permits a null result, and the argument map makes orderGuid a variable
       * reference instead of a literal.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("sendReminderEmailVOIE", "sendReminderEmailVOIE", mapOf<String, Any?>("orderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Null JSON gives null; otherwise a nested reader builds the result object.
        val sendReminderEmailVOIE = readObject<SendReminderEmailVOIE>(RESPONSE_FIELDS[0]) { reader ->
          SendReminderEmailVOIE(reader)
        }
        Data(
          sendReminderEmailVOIE = sendReminderEmailVOIE
        )
      }
    }
  }

  /**
   * sent is nullable, so null means no value was returned, as distinct from false.
   */
  data class SendReminderEmailVOIE(
    val __typename: String = "SendReminderEmailVOIEResult",
    val sent: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SendReminderEmailVOIE.__typename)
      // Indexes 0 and 1 must match those read in invoke.
      writer.writeBoolean(RESPONSE_FIELDS[1], this@SendReminderEmailVOIE.sent)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("sent", "sent", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): SendReminderEmailVOIE = reader.run {
        // A missing __typename throws NullPointerException. Example:
        // {"__typename":"SendReminderEmailVOIEResult","sent":true} gives sent = true.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val sent = readBoolean(RESPONSE_FIELDS[1])
        SendReminderEmailVOIE(
          __typename = __typename,
          sent = sent
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "4d5dc88aef53448e22f1f99ec8e0c70f117f7398c5e55b6abc35c898ed79dd83"

    /**
     * Uses ${'$'} for the dollar sign, since a raw string would otherwise read $orderGuid as a
     * Kotlin template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation SendReminderEmailVOIE(${'$'}orderGuid: ID!) {
        sendReminderEmailVOIE(orderGuid: ${'$'}orderGuid) {
          __typename
          sent
        }
      }
      """.trimIndent()
    )

    /**
     * Must equal the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SendReminderEmailVOIE"
    }
  }
}
