/*
 * Describes one GraphQL mutation for the Apollo client. The three constructor values become the
 * operation's variables, and the request body pairs them with the minified document text. A reply
 * is read back through Data into a nullable Result. Apollo calls variables(), queryDocument() and
 * composeRequestBody() to send it, then parse() or responseFieldMapper() to turn the reply into
 * Data. The reading and writing sides index the same RESPONSE_FIELDS arrays, so field positions
 * must agree between them.
 */
package unnamed

import app.loan3.LoanSourceType
import app.loan3.VerificationOrderFormType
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
 * Submits the identity verification form (name, email, SSN, date of birth, address, phone) for a loan or a
 * loan application (by its source type and guid); result.value tells whether the server accepted it.
 */
data class VerificationMutation(
  val sourceType: LoanSourceType,
  val sourceGuid: String,
  val form: VerificationOrderFormType
) : Mutation<VerificationMutation.Data, VerificationMutation.Data, Operation.Variables> {
  /**
   * This is not a constructor parameter, so the generated equals, hashCode and copy ignore it;
   * kotlin.jvm.Transient also keeps it out of Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must equal the $-variable names in QUERY_DOCUMENT. The enum is stored here as the
    // object itself, while the marshaller below writes its rawValue.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["sourceType"] = this@VerificationMutation.sourceType
      this["sourceGuid"] = this@VerificationMutation.sourceGuid
      this["form"] = this@VerificationMutation.form
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("sourceType", this@VerificationMutation.sourceType.rawValue)
      writer.writeString("sourceGuid", this@VerificationMutation.sourceGuid)
      // The form writes its own nested fields through its marshaller, so its shape is set by
      // VerificationOrderFormType and not here.
      writer.writeObject("form", this@VerificationMutation.form.marshaller())
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data and the wrapped type are the same class here, so the parsed data passes through
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Each reply is read by Data's companion invoke, which in turn builds Result.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * A ByteString is copied into an okio Buffer and handed to the BufferedSource overload; the
   * overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The false and true mean no automatic persisted query, and the full document text is included
   * in the body.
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
    val result: Result?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.result?.marshaller())
    }

    companion object {
      /**
       * The reply's key is the alias result for the server field submitVerification. Each argument
       * names the variable it takes, and the true flag makes the field nullable, so Data.result
       * can be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("result", "submitVerification", mapOf<String, Any?>("source_type" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sourceType"), "source_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sourceGuid"), "form" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "form")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject hands a nested reader for the result object to Result's invoke; a null result
        // in the reply gives null here.
        val result = readObject<Result>(RESPONSE_FIELDS[0]) { reader ->
          Result(reader)
        }
        Data(
          result = result
        )
      }
    }
  }

  data class Result(
    val __typename: String = "VerificationResult",
    val value: Boolean?,
    val message: String?
  ) {
    /**
     * Fields are written in RESPONSE_FIELDS order, index 0 to 2, matching the reader in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Result.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Result.value)
      writer.writeString(RESPONSE_FIELDS[2], this@Result.message)
    }

    companion object {
      /**
       * __typename is declared non-null, while value and message may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("value", "value", null, true, null),
        ResponseField.forString("message", "message", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Result = reader.run {
        // A reply without __typename throws a NullPointerException here through !!, which fails
        // the parse.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val value = readBoolean(RESPONSE_FIELDS[1])
        val message = readString(RESPONSE_FIELDS[2])
        Result(
          __typename = __typename,
          value = value,
          message = message
        )
      }
    }
  }

  companion object {
    /**
     * This identifies the operation to the server when the body is composed with
     * autoPersistQueries set.
     */
    const val OPERATION_ID: String = "13df8a97ebd14eb14d9aa717c4d2a4dc999eb64f76c00903339625de206395fe"

    /**
     * ${'$'} puts a literal dollar sign into the raw string; minify strips the layout whitespace
     * once, when the companion is first loaded.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation Verification(${'$'}sourceType: LoanSourceType!, ${'$'}sourceGuid: ID!, ${'$'}form: VerificationOrderFormType!) {
        result: submitVerification(source_type: ${'$'}sourceType, source_guid: ${'$'}sourceGuid, form: ${'$'}form) {
          __typename
          value
          message
        }
      }
      """.trimIndent()
    )

    /**
     * This must match the operation name Verification in the document text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Verification"
    }
  }
}
