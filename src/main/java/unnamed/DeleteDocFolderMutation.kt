/*
 * Runs one GraphQL mutation that deletes a folder by guid and reads back a result holding only a
 * type name and a nullable success flag. The docFolderGuid constructor value is the only variable;
 * valueMap exposes it as a map and the variables marshaller writes it as a String.
 * composeRequestBody builds the outgoing request. Every parse overload leads to
 * SimpleOperationResponseParser, which calls responseFieldMapper to build Data and its
 * DeleteDocFolderResult from RESPONSE_FIELDS. A null result object and a null success are both
 * kept as null, so a caller sees null rather than false in either case.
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
 * Deletes a document folder (a document request) by guid.
 */
data class DeleteDocFolderMutation(
  val docFolderGuid: String
) : Mutation<DeleteDocFolderMutation.Data, DeleteDocFolderMutation.Data, Operation.Variables> {
  /**
   * Transient excludes this derived object from Java serialization. It is outside the primary
   * constructor, so equality and copy use only docFolderGuid.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key docFolderGuid is the GraphQL variable name; QUERY_DOCUMENT passes its value to the
    // server argument guid.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["docFolderGuid"] = this@DeleteDocFolderMutation.docFolderGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("docFolderGuid", this@DeleteDocFolderMutation.docFolderGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both raw and wrapped type, so parsed data is returned unchanged.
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
   * Converts the ByteString into a new okio Buffer and reuses the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT, enough because the only fields are built-in String
   * and Boolean.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Defaults to no automatic persisted queries and sends the query text, with default scalar
   * adapters.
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
    val deleteDocFolder: DeleteDocFolderResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.deleteDocFolder?.marshaller())
    }

    companion object {
      /**
       * Binds the guid argument to the docFolderGuid variable. Marked optional, so the response
       * may hold null for deleteDocFolder.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("deleteDocFolder", "deleteDocFolder", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "docFolderGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The lambda runs only for a non-null object; otherwise deleteDocFolder is null.
        val deleteDocFolder = readObject<DeleteDocFolderResult>(RESPONSE_FIELDS[0]) { reader ->
          DeleteDocFolderResult(reader)
        }
        Data(
          deleteDocFolder = deleteDocFolder
        )
      }
    }
  }

  data class DeleteDocFolderResult(
    val __typename: String = "DeleteDocFolderResult",
    val success: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@DeleteDocFolderResult.__typename)
      // success is optional and is written as null when the server gave none.
      writer.writeBoolean(RESPONSE_FIELDS[1], this@DeleteDocFolderResult.success)
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is success, as used by both marshaller and invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): DeleteDocFolderResult = reader.run {
        // A missing __typename fails here with a NullPointerException, since RESPONSE_FIELDS marks
        // it as required.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])
        DeleteDocFolderResult(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "cec96e4526ac27a05db07008b50ff47b9d1df0e21a9cbebf7c0d0af2ec1433e9"

    /**
     * Minified once at class initialization. ${'$'} yields a literal dollar sign in the raw string
     * for the $docFolderGuid variable.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation DeleteDocFolder(${'$'}docFolderGuid: String!) {
        deleteDocFolder(guid: ${'$'}docFolderGuid) {
          __typename
          success
        }
      }
      """.trimIndent()
    )

    /**
     * Returns the same name as the mutation in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DeleteDocFolder"
    }
  }
}
