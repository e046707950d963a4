/*
 * Polls one underwriting request by its guid and reads back a flat AusRequest object. The
 * requestGuid value is sent under the variable of the same name. The reply flows from the parse
 * overloads through responseFieldMapper into Data and then AusRequest. marshaller turns an
 * AusRequest back into JSON in RESPONSE_FIELDS order. Status arrives as a string and becomes a
 * JobStatus, and errors arrives as a list of strings.
 */
package unnamed

import app.loan3.JobStatus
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
 * The state of an automated underwriting (AUS) run by its request guid: running, finished or failed, with
 * the run's errors.
 */
data class AusRequestQuery(
  val requestGuid: String
) : Query<AusRequestQuery.Data, AusRequestQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["requestGuid"] = this@AusRequestQuery.requestGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("requestGuid", this@AusRequestQuery.requestGuid)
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
   * Each parse overload ends here, the ByteString ones by way of an okio Buffer and the short ones
   * with ScalarTypeAdapters.DEFAULT.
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
   * The short forms send the full query text with persisted queries off.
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
    val ausRequest: AusRequest?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.ausRequest?.marshaller())
    }

    companion object {
      /**
       * The field's argument is called guid, but its value comes from the operation variable
       * requestGuid, matching ausRequest(guid: $requestGuid) in QUERY_DOCUMENT. An absent or null
       * ausRequest leaves Data.ausRequest null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("ausRequest", "ausRequest", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "requestGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val ausRequest = readObject<AusRequest>(RESPONSE_FIELDS[0]) { reader ->
          AusRequest(reader)
        }
        Data(
          ausRequest = ausRequest
        )
      }
    }
  }

  data class AusRequest(
    val __typename: String = "AusRequest",
    val guid: String?,
    val status: JobStatus?,
    val errors: List<String>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusRequest.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AusRequest.guid)
      // status goes out as its rawValue string, mirroring how invoke reads it, and a null status
      // writes null.
      writer.writeString(RESPONSE_FIELDS[2], this@AusRequest.status?.rawValue)
      // The lambda tolerates a null values list by writing no items.
      writer.writeList(RESPONSE_FIELDS[3], this@AusRequest.errors) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeString(value) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forEnum("status", "status", null, true, null),
        ResponseField.forList("errors", "errors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AusRequest = reader.run {
        // __typename is non-optional, so the !! throws NullPointerException if the reply lacks it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        // safeValueOf runs only for a non-null string, so a null or missing status stays null.
        val status = readString(RESPONSE_FIELDS[2])?.let { JobStatus.safeValueOf(it) }
        // A null list stays null and an empty list stays empty, but a null element makes the !! in
        // map throw NullPointerException. For example, ["x", null] fails, while ["x"] yields
        // listOf("x").
        val errors = readList<String>(RESPONSE_FIELDS[3]) { reader ->
          reader.readString()
        }?.map { it!! }
        AusRequest(
          __typename = __typename,
          guid = guid,
          status = status,
          errors = errors
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "a4391484bd8a63d95e50dc0f1b27b354c6869b6f6d59e2959554950d49ccdc72"

    /**
     * trimIndent then minify compacts the text, and ${'$'} puts a literal dollar sign before
     * requestGuid.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AusRequest(${'$'}requestGuid: ID!) {
        ausRequest(guid: ${'$'}requestGuid) {
          __typename
          guid
          status
          errors
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AusRequest"
    }
  }
}
