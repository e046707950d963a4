/*
 * Builds the submitComplianceQuestions mutation, which sends a loan's compliance answers, and
 * reads its reply into typed objects. The two required strings and the optional
 * complianceQuestionsId become the variables. These are written as a map and through a marshaller
 * beside the query document. Parsing runs the library parser, then responseFieldMapper, then Data,
 * Result, ErrorContent and ErrorCategory, each reading its fields by index into its own
 * RESPONSE_FIELDS. The marshallers write those indexes back in the same order, so arrays, readers,
 * writers and the query selection must stay in step.
 */
package graphql

import app.loan.LoanContact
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
 * Submits the borrower's answers (JSON) to the compliance questions of a loan's pricing; the result tells
 * whether they were accepted, or the error.
 */
data class SubmitComplianceQuestionsMutation(
  val complianceQuestionAnswers: String,
  val loanId: String,
  val complianceQuestionsId: Input<Int> = Input.absent()
) : Mutation<SubmitComplianceQuestionsMutation.Data, SubmitComplianceQuestionsMutation.Data, Operation.Variables> {
  /**
   * Excluded from Java serialization and, being a body property, from the data class's equals,
   * hashCode and copy; each copy gets variables built from its own arguments.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // complianceQuestionAnswers and loanId are always entered. complianceQuestionsId is entered
    // only when its Input is defined, and then even if its value is null, so absent and explicit
    // null stay distinct.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["complianceQuestionAnswers"] = this@SubmitComplianceQuestionsMutation.complianceQuestionAnswers
      this["loanId"] = this@SubmitComplianceQuestionsMutation.loanId
      if (this@SubmitComplianceQuestionsMutation.complianceQuestionsId.defined) {
        this["complianceQuestionsId"] = this@SubmitComplianceQuestionsMutation.complianceQuestionsId.value
      }
    }

    // Mirrors valueMap key for key. For example, answers "{...}", loan "L1" and an absent
    // complianceQuestionsId write just two fields.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("complianceQuestionAnswers", this@SubmitComplianceQuestionsMutation.complianceQuestionAnswers)
      writer.writeString("loanId", this@SubmitComplianceQuestionsMutation.loanId)
      if (this@SubmitComplianceQuestionsMutation.complianceQuestionsId.defined) {
        writer.writeInt("complianceQuestionsId", this@SubmitComplianceQuestionsMutation.complianceQuestionsId.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the value passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload reaches this one, which hands the source and this operation to the
   * library parser; a read failure surfaces as an IOException.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into a new okio Buffer before parsing.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Unlike the three-argument form, these always include the query document and never ask for
   * persisted queries.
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
   * A null submitComplianceQuestions field yields a Data whose result is null, since the field is
   * declared optional.
   */
  data class Data(
    val result: Result?
  ) : Operation.Data {
    fun result(): Result? = result

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.result?.marshaller())
    }

    companion object {
      /**
       * The reply key "result" is the document's alias for submitComplianceQuestions; each
       * argument is bound to its like-named variable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("result", "submitComplianceQuestions", mapOf<String, Any?>("complianceQuestionAnswers" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "complianceQuestionAnswers"), "loanId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "complianceQuestionsId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "complianceQuestionsId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val result = readObject<Result>(RESPONSE_FIELDS[0]) { reader ->
          Result(reader)
        }
        Data(
          result = result
        )
      }
    }
  }

  /**
   * success is nullable here, so a reply may carry neither true nor false; a caller must treat
   * null apart from false.
   */
  data class Result(
    val __typename: String = "SubmitComplianceQuestionsResult",
    val success: Boolean?,
    val errorContent: ErrorContent?
  ) {
    fun success(): Boolean? = success
    fun errorContent(): ErrorContent? = errorContent

    /**
     * Writes __typename, success and errorContent at indexes 0, 1 and 2, the same positions the
     * reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Result.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Result.success)
      writer.writeObject(RESPONSE_FIELDS[2], this@Result.errorContent?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null),
        ResponseField.forObject("errorContent", "errorContent", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Result = reader.run {
        // Only __typename is forced non-null with !!; a reply missing it raises a
        // NullPointerException, while missing success or errorContent simply give null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])
        val errorContent = readObject<ErrorContent>(RESPONSE_FIELDS[2]) { reader ->
          ErrorContent(reader)
        }
        Result(
          __typename = __typename,
          success = success,
          errorContent = errorContent
        )
      }
    }
  }

  /**
   * When errorContent is present its errorCategory is required: the reader's !! fails the parse on
   * a null category.
   */
  data class ErrorContent(
    val __typename: String = "ErrorContent",
    val errorCategory: ErrorCategory
  ) {
    fun errorCategory(): ErrorCategory = errorCategory

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ErrorContent.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@ErrorContent.errorCategory.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("errorCategory", "errorCategory", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ErrorContent = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val errorCategory = readObject<ErrorCategory>(RESPONSE_FIELDS[1]) { reader ->
          ErrorCategory(reader)
        }!!
        ErrorContent(
          __typename = __typename,
          errorCategory = errorCategory
        )
      }
    }
  }

  /**
   * errorMessage is read by LoanContact's own reader from the type, label and message selected in
   * QUERY_DOCUMENT, and must be present.
   */
  data class ErrorCategory(
    val __typename: String = "ErrorCategory",
    val errorMessage: LoanContact
  ) {
    fun errorMessage(): LoanContact = errorMessage

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ErrorCategory.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@ErrorCategory.errorMessage.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("errorMessage", "errorMessage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ErrorCategory = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val errorMessage = readObject<LoanContact>(RESPONSE_FIELDS[1]) { reader ->
          LoanContact(reader)
        }!!
        ErrorCategory(
          __typename = __typename,
          errorMessage = errorMessage
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "46c2abbf63108ff27a21a73267c8f62dc78bb264091ef03f60735b68e396c44f"

    /**
     * Minified once at companion initialisation; ${'$'} yields the literal dollar sign of each
     * GraphQL variable, and the non-null declarations match the two plain String constructor
     * arguments.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation SubmitComplianceQuestions(${'$'}complianceQuestionAnswers: String!, ${'$'}loanId: String!, ${'$'}complianceQuestionsId: Int) {
        result: submitComplianceQuestions(complianceQuestionAnswers: ${'$'}complianceQuestionAnswers, loanId: ${'$'}loanId, complianceQuestionsId: ${'$'}complianceQuestionsId) {
          __typename
          success
          errorContent {
            __typename
            errorCategory {
              __typename
              errorMessage {
                __typename
                type
                label
                message
              }
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Matches the operation name after mutation in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SubmitComplianceQuestions"
    }
  }
}
