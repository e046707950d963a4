/*
 * Describes the RefreshVOIE GraphQL mutation, which takes one orderGuid and returns an object
 * holding refreshed. The constructor argument feeds the variables object, whose valueMap and
 * marshaller both write it under the key orderGuid. composeRequestBody sends those variables
 * together with QUERY_DOCUMENT. A reply goes through the parse overloads into
 * SimpleOperationResponseParser, then through responseFieldMapper to Data.invoke and
 * RefreshVOIE.invoke. Each marshaller writes fields by the same RESPONSE_FIELDS index its matching
 * invoke reads.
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
 * Asks the server to refresh an income and employment verification (VOIE) order; refreshed tells whether
 * a refresh was started.
 */
data class RefreshVOIEMutation(
  val orderGuid: String
) : Mutation<RefreshVOIEMutation.Data, RefreshVOIEMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call. The key must match the $orderGuid variable in QUERY_DOCUMENT
    // and the variableName in Data.RESPONSE_FIELDS.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["orderGuid"] = this@RefreshVOIEMutation.orderGuid
    }

    // Writes orderGuid as a string; the document declares it as ID!.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("orderGuid", this@RefreshVOIEMutation.orderGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same object on each call, so its values always reflect the orderGuid given at
   * construction.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The ByteString and default-adapter overloads below all delegate to this one.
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
   * Sends the full document without the persisted-query flag; use the three-argument overload to
   * change either choice.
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
    val refreshVOIE: RefreshVOIE?
  ) : Operation.Data {
    // A null refreshVOIE passes null to writeObject, so the field is written as null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.refreshVOIE?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the field's orderGuid argument to the operation variable of the
       * same name instead of a literal value. optional true allows the server to return null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("refreshVOIE", "refreshVOIE", mapOf<String, Any?>("orderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject yields null when the JSON value is null; otherwise it hands a nested reader
        // to RefreshVOIE.invoke.
        val refreshVOIE = readObject<RefreshVOIE>(RESPONSE_FIELDS[0]) { reader ->
          RefreshVOIE(reader)
        }
        Data(
          refreshVOIE = refreshVOIE
        )
      }
    }
  }

  /**
   * refreshed is nullable, so null means no answer was given, which differs from false.
   */
  data class RefreshVOIE(
    val __typename: String = "RefreshVOIEResult",
    val refreshed: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RefreshVOIE.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@RefreshVOIE.refreshed)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("refreshed", "refreshed", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): RefreshVOIE = reader.run {
        // A missing __typename throws NullPointerException and fails the parse. Example:
        // {"__typename":"RefreshVOIEResult","refreshed":true} gives RefreshVOIE(refreshed = true).
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val refreshed = readBoolean(RESPONSE_FIELDS[1])
        RefreshVOIE(
          __typename = __typename,
          refreshed = refreshed
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "9714d43c6602db3b4dd13a99e0988af761037dc9faeef063f088ae3f9895ba2e"

    /**
     * ${'$'} puts a literal dollar sign into the raw string. Raw strings take no backslash
     * escapes, and a bare $orderGuid would be read as a Kotlin string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation RefreshVOIE(${'$'}orderGuid: ID!) {
        refreshVOIE(orderGuid: ${'$'}orderGuid) {
          __typename
          refreshed
        }
      }
      """.trimIndent()
    )

    /**
     * Must equal the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "RefreshVOIE"
    }
  }
}
