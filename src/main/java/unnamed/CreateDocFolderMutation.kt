/*
 * Sends one GraphQL mutation that creates a folder from a guid and a name, and reads back the
 * created folder's type name, guid and name. Both constructor values reach the server through the
 * variables object, which exposes them as a map and writes them as String inputs matching the
 * String! declarations in QUERY_DOCUMENT. composeRequestBody turns the operation into a request.
 * All parse overloads end in SimpleOperationResponseParser, which uses responseFieldMapper to
 * build Data and its nested LoanDocFolder from RESPONSE_FIELDS. The marshallers on Data and
 * LoanDocFolder write those same fields back out in the same order.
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
 * Creates a document folder (a document request) with the given guid and name.
 */
data class CreateDocFolderMutation(
  val docFolderGuid: String,
  val name: String
) : Mutation<CreateDocFolderMutation.Data, CreateDocFolderMutation.Data, Operation.Variables> {
  /**
   * Transient keeps this derived object out of Java serialization. Because it is not a constructor
   * property, equals, hashCode and copy depend only on docFolderGuid and name.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys are the variable names from QUERY_DOCUMENT, not the server's argument names:
    // docFolderGuid is passed to the argument called guid.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["docFolderGuid"] = this@CreateDocFolderMutation.docFolderGuid
      this["name"] = this@CreateDocFolderMutation.name
    }

    // Both values are written as plain Strings. Neither can be null, since the constructor
    // parameters are non-null.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("docFolderGuid", this@CreateDocFolderMutation.docFolderGuid)
      writer.writeString("name", this@CreateDocFolderMutation.name)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * No wrapping takes place: the parsed Data is returned as is, and a null stays null.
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
   * Wraps the bytes in a new okio Buffer and delegates to the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT, which is sufficient because every field here is a built-in
   * String.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Same result as the adapter overload with default adapters: no automatic persisted queries, and
   * the query text is included.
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
    val createDocFolder: LoanDocFolder?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.createDocFolder?.marshaller())
    }

    companion object {
      /**
       * Binds the guid argument to $docFolderGuid and the name argument to $name. The fourth
       * argument, true, lets createDocFolder be null in the response.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("createDocFolder", "createDocFolder", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "docFolderGuid"), "name" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "name")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null createDocFolder gives Data with a null field rather than an error, because the
        // field is optional.
        val createDocFolder = readObject<LoanDocFolder>(RESPONSE_FIELDS[0]) { reader ->
          LoanDocFolder(reader)
        }
        Data(
          createDocFolder = createDocFolder
        )
      }
    }
  }

  data class LoanDocFolder(
    val __typename: String = "LoanDocFolder",
    val guid: String,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolder.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanDocFolder.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanDocFolder.name)
    }

    companion object {
      /**
       * Indexes 0 to 2 are shared by marshaller and invoke, so reordering this array changes which
       * value goes to which field. __typename and guid are required; name is optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanDocFolder = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // guid is required, so a missing or null guid throws a NullPointerException here rather
        // than producing a folder without one.
        val guid = readString(RESPONSE_FIELDS[1])!!
        // name is optional and may come back null even though a non-null name was sent in the
        // mutation.
        val name = readString(RESPONSE_FIELDS[2])
        LoanDocFolder(
          __typename = __typename,
          guid = guid,
          name = name
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "f3b905539dc24a28272ee3fa3ca84b9411dee5109f466a94ef66f6ae9eeebd09"

    /**
     * Minified once at class initialization. ${'$'} inserts a literal dollar sign so
     * $docFolderGuid and $name appear as GraphQL variables in the text.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation CreateDocFolder(${'$'}docFolderGuid: String!, ${'$'}name: String!) {
        createDocFolder(guid: ${'$'}docFolderGuid, name: ${'$'}name) {
          __typename
          guid
          name
        }
      }
      """.trimIndent()
    )

    /**
     * Returns the same name as the mutation declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateDocFolder"
    }
  }
}
