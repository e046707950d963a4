/*
 * Builds the GraphQL query that lists a loan's letters for one required loan GUID, and converts
 * between its JSON response and Kotlin objects. A caller builds LoanLettersQuery(loanGuid) and
 * hands it to an Apollo client, which takes the variables, the query document and the operation
 * name from it to compose the request body. The response is parsed through responseFieldMapper
 * into Data, which reads a list of Letter objects, each with an optional Creator. Each nested type
 * pairs a RESPONSE_FIELDS array with a reader-based invoke and a marshaller, and all three use the
 * same field index order.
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
 * The letters (pre-qualification, pre-approval and other letters) sent for a loan, with who made each.
 */
data class LoanLettersQuery(
  val loanGuid: String
) : Query<LoanLettersQuery.Data, LoanLettersQuery.Data, Operation.Variables> {
  /**
   * Marked transient so JVM serialization skips it. Both methods read loanGuid from the enclosing
   * query each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // This map always holds exactly one entry, because loanGuid is a non-null constructor
    // property. For example, loanGuid "abc" gives {loanGuid=abc}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@LoanLettersQuery.loanGuid
    }

    // Writes the same single variable into the variables object of the request body.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@LoanLettersQuery.loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The client calls this to turn the top-level reader into Data. Data.invoke then drives every
   * nested reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and delegates to the BufferedSource overload, so both paths
   * use one parser.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Composes a body that carries the full query document and does not request an automatically
   * persisted query.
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

  /**
   * letters is null when the server sends null for the list, which the optional flag in
   * RESPONSE_FIELDS allows.
   */
  data class Data(
    val letters: List<Letter>?
  ) : Operation.Data {
    // Writes each letter through its own marshaller into the list slot. The lambda writes nothing
    // when the list is null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.letters) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * The arguments map binds the field's loanGuid argument to the loanGuid variable by name
       * rather than to a fixed value. The trailing true marks the list as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("letters", "letters", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Reads each item as a Letter. The trailing map with !! turns List<Letter?> into
        // List<Letter>, so a single null item throws, while a null list passes through as null.
        val letters = readList<Letter>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Letter> { reader ->
            Letter(reader)
          }
        }?.map { it!! }
        Data(
          letters = letters
        )
      }
    }
  }

  data class Letter(
    val __typename: String = "Letter",
    val fileId: String?,
    val name: String,
    val subject: String?,
    val notes: String?,
    val status: String?,
    val createdAt: String,
    val updatedAt: String,
    val creator: Creator?
  ) {
    /**
     * Writes fields in the same index order as RESPONSE_FIELDS. creator is written as a null
     * object when it is absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Letter.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Letter.fileId)
      writer.writeString(RESPONSE_FIELDS[2], this@Letter.name)
      writer.writeString(RESPONSE_FIELDS[3], this@Letter.subject)
      writer.writeString(RESPONSE_FIELDS[4], this@Letter.notes)
      writer.writeString(RESPONSE_FIELDS[5], this@Letter.status)
      writer.writeString(RESPONSE_FIELDS[6], this@Letter.createdAt)
      writer.writeString(RESPONSE_FIELDS[7], this@Letter.updatedAt)
      writer.writeObject(RESPONSE_FIELDS[8], this@Letter.creator?.marshaller())
    }

    companion object {
      /**
       * The fourth argument marks a field optional. It is false for __typename, name, createdAt
       * and updatedAt, so invoke below asserts those four with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("fileId", "fileId", null, true, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("subject", "subject", null, true, null),
        ResponseField.forString("notes", "notes", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forString("createdAt", "createdAt", null, false, null),
        ResponseField.forString("updatedAt", "updatedAt", null, false, null),
        ResponseField.forObject("creator", "creator", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Letter = reader.run {
        // Throws if __typename comes back null, and the same applies to name, createdAt and
        // updatedAt below.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fileId = readString(RESPONSE_FIELDS[1])
        val name = readString(RESPONSE_FIELDS[2])!!
        val subject = readString(RESPONSE_FIELDS[3])
        val notes = readString(RESPONSE_FIELDS[4])
        val status = readString(RESPONSE_FIELDS[5])
        val createdAt = readString(RESPONSE_FIELDS[6])!!
        val updatedAt = readString(RESPONSE_FIELDS[7])!!
        // creator is nullable, and this yields null when the response carries null for it.
        val creator = readObject<Creator>(RESPONSE_FIELDS[8]) { reader ->
          Creator(reader)
        }
        Letter(
          __typename = __typename,
          fileId = fileId,
          name = name,
          subject = subject,
          notes = notes,
          status = status,
          createdAt = createdAt,
          updatedAt = updatedAt,
          creator = creator
        )
      }
    }
  }

  /**
   * Holds only the name of whoever made the letter. Both this name and the whole Creator may be
   * null.
   */
  data class Creator(
    val __typename: String = "LetterCreator",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Creator.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Creator.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * Follows the same pattern as Letter.invoke: __typename is required and name is not.
       */
      operator fun invoke(reader: ResponseReader): Creator = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        Creator(
          __typename = __typename,
          name = name
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request body composer uses it when a body is built with
     * autoPersistQueries set.
     */
    const val OPERATION_ID: String = "8808fc5cdbe9c8ad13391991a200141880b5d2461c8a643d0902a8d62e5175c9"

    /**
     * Minified once when the companion loads. ${'$'} is a Kotlin escape that keeps GraphQL's
     * literal $loanGuid inside the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanLetters(${'$'}loanGuid: ID!) {
        letters(loanGuid: ${'$'}loanGuid) {
          __typename
          fileId
          name
          subject
          notes
          status
          createdAt
          updatedAt
          creator {
            __typename
            name
          }
        }
      }
      """.trimIndent()
    )

    /**
     * This name matches the query name LoanLetters in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoanLetters"
    }
  }
}
