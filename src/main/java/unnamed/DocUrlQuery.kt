/*
 * Runs one GraphQL query that looks up a document by guid and reads back its type name, guid and a
 * nullable url. The guid constructor value becomes the only variable; it is declared ID! in
 * QUERY_DOCUMENT and written as a String by the variables marshaller. Requests come from
 * composeRequestBody. All parse overloads reach SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data and its nested Document from RESPONSE_FIELDS. Data.document is
 * null when the server returns no document, and Document.url can be null even when the document
 * exists.
 */
package unnamed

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
 * The download url of a loan document.
 */
data class DocUrlQuery(
  val guid: String
) : Query<DocUrlQuery.Data, DocUrlQuery.Data, Operation.Variables> {
  /**
   * Transient keeps this object out of Java serialization. As a body property, it plays no part in
   * equals or copy, which use only guid.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["guid"] = this@DocUrlQuery.guid
    }

    // The ID! variable is sent as a String, since GraphQL serializes ID values as strings.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", this@DocUrlQuery.guid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * No wrapping: the parsed Data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer and hands it to the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Default adapters suffice, because every field read here is a String.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Builds a body without automatic persisted queries and with the query text included.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val document: Document?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.document?.marshaller())
    }

    companion object {
      /**
       * Binds the document field's guid argument to the $guid variable. The true marks document as
       * optional, so an unknown guid can yield null instead of an error.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("document", "document", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // When document is null, the lambda is skipped and Data.document is null.
        val document = readObject<Document>(RESPONSE_FIELDS[0]) { reader ->
          Document(reader)
        }
        Data(
          document = document
        )
      }
    }
  }

  /**
   * The __typename default LoanDoc applies only when a Document is built by hand; invoke always
   * passes the value read from the response.
   */
  data class Document(
    val __typename: String = "LoanDoc",
    val guid: String,
    val url: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Document.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Document.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Document.url)
    }

    companion object {
      /**
       * Shared by marshaller and invoke by index: 0 __typename, 1 guid, 2 url. Only url is
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Document = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A missing guid throws a NullPointerException here, because the field is marked required.
        val guid = readString(RESPONSE_FIELDS[1])!!
        // url stays nullable, so callers have to handle a document without a download address.
        val url = readString(RESPONSE_FIELDS[2])
        Document(
          __typename = __typename,
          guid = guid,
          url = url
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "cb418c9df75976386d60a05b5de16b1c58236262f9eaf05fd4e3cafc033f7ed1"

    /**
     * Minified once at class initialization. ${'$'} writes a literal dollar sign for the $guid
     * variable in the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query DocUrl(${'$'}guid: ID!) {
        document(guid: ${'$'}guid) {
          __typename
          guid
          url
        }
      }
      """.trimIndent()
    )

    /**
     * Returns the same name the query declares in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DocUrl"
    }
  }
}
