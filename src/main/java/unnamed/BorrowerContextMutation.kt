/*
 * Describes one GraphQL mutation for the Apollo client: it links an app user to a loan application
 * on the server and decodes the context record that comes back. To send it, composeRequestBody
 * reads variables(), queryDocument() and operationId(); on reply, parse runs the JSON through
 * responseFieldMapper, which builds Data and then BorrowerContext from their RESPONSE_FIELDS
 * tables. Both inputs are optional, and only the defined ones are sent. Each marshaller walks the
 * same field table back out to a writer, so reading and writing stay in step.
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
 * Sets the borrower context (the loan application the borrower works on) of an app user and returns it.
 */
data class BorrowerContextMutation(
  val appUserGuid: Input<String> = Input.absent(),
  val guid: Input<String> = Input.absent()
) : Mutation<BorrowerContextMutation.Data, BorrowerContextMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only inputs whose defined flag is set become keys. With both defaults (Input.absent()) the
    // map is empty, while Input.optional(null) for guid gives {guid=null}, which is an explicit
    // null.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@BorrowerContextMutation.appUserGuid.defined) {
        this["appUserGuid"] = this@BorrowerContextMutation.appUserGuid.value
      }
      if (this@BorrowerContextMutation.guid.defined) {
        this["guid"] = this@BorrowerContextMutation.guid.value
      }
    }

    // Mirrors valueMap key for key and writes each value as a JSON string, even though the
    // document declares both variables as ID.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@BorrowerContextMutation.appUserGuid.defined) {
        writer.writeString("appUserGuid", this@BorrowerContextMutation.appUserGuid.value)
      }
      if (this@BorrowerContextMutation.guid.defined) {
        writer.writeString("guid", this@BorrowerContextMutation.guid.value)
      }
    }
  }

  /**
   * Fixed identifier of QUERY_DOCUMENT, which the request body carries as the persisted-query hash
   * when autoPersistQueries is true.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped type, so the parsed value, null included, passes
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this with a reader over the top-level data object, and Data.invoke
   * does the field-by-field reading.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload ends up here. SimpleOperationResponseParser reads the JSON
   * envelope, passes data to responseFieldMapper, collects any errors into the Response, and
   * throws IOException on unreadable input.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer so that a ByteString takes the same streaming path as a
   * BufferedSource.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The default body sends the full document text and no persisted-query hash (autoPersistQueries
   * false, withQueryDocument true).
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing autoPersistQueries true and withQueryDocument false sends the hash without the
   * document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val updateBorrowerContext: BorrowerContext?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.updateBorrowerContext?.marshaller())
    }

    companion object {
      /**
       * The arguments map ties each server argument to an operation variable. appUserGuid comes
       * from $appUserGuid, but loanAppGuid comes from $guid, so the Kotlin property guid names the
       * loan application.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("updateBorrowerContext", "updateBorrowerContext", mapOf<String, Any?>("appUserGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "appUserGuid"), "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      /**
       * readObject gives null for a null field; otherwise it opens a nested reader on the object,
       * and BorrowerContext.invoke reads from that reader.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val updateBorrowerContext = readObject<BorrowerContext>(RESPONSE_FIELDS[0]) { reader ->
          BorrowerContext(reader)
        }
        Data(
          updateBorrowerContext = updateBorrowerContext
        )
      }
    }
  }

  data class BorrowerContext(
    val __typename: String = "BorrowerContext",
    val guid: String?,
    val type: String?,
    val title: String?,
    val subtitle: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BorrowerContext.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@BorrowerContext.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@BorrowerContext.type)
      writer.writeString(RESPONSE_FIELDS[3], this@BorrowerContext.title)
      writer.writeString(RESPONSE_FIELDS[4], this@BorrowerContext.subtitle)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BorrowerContext = reader.run {
        // __typename is the only non-optional field (false in its descriptor), so the !! throws
        // NullPointerException if the server omits it. The other four fields stay nullable.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        val type = readString(RESPONSE_FIELDS[2])
        val title = readString(RESPONSE_FIELDS[3])
        val subtitle = readString(RESPONSE_FIELDS[4])
        BorrowerContext(
          __typename = __typename,
          guid = guid,
          type = type,
          title = title,
          subtitle = subtitle
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "c0964a7607cb683df8137a1443630cdfe7e9efaa162f3086b5e84b89a2bcea5c"

    /**
     * Minified once, when the class loads. Its variable names must match the keys used in valueMap
     * and marshaller and the variableName entries of RESPONSE_FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation BorrowerContext(${'$'}appUserGuid: ID, ${'$'}guid: ID) {
        updateBorrowerContext(appUserGuid: ${'$'}appUserGuid, loanAppGuid: ${'$'}guid) {
          __typename
          guid
          type
          title
          subtitle
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BorrowerContext"
    }
  }
}
