/*
 * Builds and decodes one GraphQL mutation, LockRate, for an Apollo client. The constructor values
 * become the operation variables, which are exposed both as a map and through a marshaller; the
 * optional isUserInitInside is left out unless it is defined. Request bodies are composed from
 * this object together with the minified QUERY_DOCUMENT, OPERATION_ID and OPERATION_NAME held in
 * the companion. Responses flow the other way: each parse overload ends in Apollo's parser, which
 * builds Data, and Data builds Result, ErrorContent, ErrorCategory and LoanContact through each
 * class's invoke reader. Each nested class reads and writes its fields by index into its own
 * RESPONSE_FIELDS array.
 */
package graphql

import app.loan.LoanContact
import app.loan3.LockState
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
 * Locks the chosen rate of a pricing quote for a loan (rate, price and lock period); the result tells whether
 * the lock was taken, its state (locked or pending) and its expiration, or the error.
 */
data class LockRateMutation(
  val quoteId: String,
  val rateId: String,
  val loanId: String,
  val rate: Double,
  val price: Double,
  val lockPeriod: Int,
  val isUserInitInside: Input<Boolean> = Input.absent()
) : Mutation<LockRateMutation.Data, LockRateMutation.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization; as a body property it is also outside the data class equals,
   * hashCode and copy, which use only the constructor values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A fresh LinkedHashMap on each call, so keys come out in declaration order, for example
    // quoteId first and lockPeriod last.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["quoteId"] = this@LockRateMutation.quoteId
      this["rateId"] = this@LockRateMutation.rateId
      this["loanId"] = this@LockRateMutation.loanId
      this["rate"] = this@LockRateMutation.rate
      this["price"] = this@LockRateMutation.price
      this["lockPeriod"] = this@LockRateMutation.lockPeriod
      // An absent Input (the default) adds no key at all, so the server receives no
      // isUserInitInside; a defined Input passes its value, which may be null.
      if (this@LockRateMutation.isUserInitInside.defined) {
        this["isUserInitInside"] = this@LockRateMutation.isUserInitInside.value
      }
    }

    // Must stay in step with valueMap: the same names, the same order and the same rule for the
    // optional flag.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("quoteId", this@LockRateMutation.quoteId)
      writer.writeString("rateId", this@LockRateMutation.rateId)
      writer.writeString("loanId", this@LockRateMutation.loanId)
      writer.writeDouble("rate", this@LockRateMutation.rate)
      writer.writeDouble("price", this@LockRateMutation.price)
      writer.writeInt("lockPeriod", this@LockRateMutation.lockPeriod)
      // Mirrors the check in valueMap, so a caller that never sets the flag sends exactly six
      // variables.
      if (this@LockRateMutation.isUserInitInside.defined) {
        writer.writeBoolean("isUserInitInside", this@LockRateMutation.isUserInitInside.value)
      }
    }
  }

  /**
   * Returns the fixed OPERATION_ID constant from the companion, the same value for every instance.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Identity, because the mutation's data type and its wrapped type are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands out the single Variables object built with this instance, not a copy.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for reading a response: Apollo calls this with a reader positioned on the data
   * object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The overload every other parse overload reaches; it lets Apollo's parser drive reading through
   * this operation's response mapper.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer so they can be read as a BufferedSource.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the default scalar adapters, so no custom scalar mapping applies.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the full query text is
   * sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The only overload that lets the caller choose whether to request persisted queries or to omit
   * the document.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Root of the response; result is null when the response carries no lockRate value.
   */
  data class Data(
    val result: Result?
  ) : Operation.Data {
    fun result(): Result? = result

    // Writes the field back under RESPONSE_FIELDS[0], so the array order and the marshaller must
    // agree.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.result?.marshaller())
    }

    companion object {
      /**
       * Response name result aliases the lockRate field; every argument refers to the variable of
       * the same name, and the true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("result", "lockRate", mapOf<String, Any?>("quoteId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "quoteId"), "rateId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "rateId"), "loanId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "rate" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "rate"), "price" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "price"), "lockPeriod" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "lockPeriod"), "isUserInitInside" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "isUserInitInside")), true, null)
      )

      /**
       * Reads the aliased field and builds Result only when it is present.
       */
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
   * Fields keep the order of the selection set; success is required while status, expiration and
   * error are nullable.
   */
  data class Result(
    val __typename: String = "LockRateResult",
    val success: Boolean,
    val status: LockState?,
    val rateLockExpirationDate: Double?,
    val errorContent: ErrorContent?
  ) {
    fun success(): Boolean = success
    fun status(): LockState? = status
    fun rateLockExpirationDate(): Double? = rateLockExpirationDate
    fun errorContent(): ErrorContent? = errorContent

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Result.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Result.success)
      // Status is written as its raw string, the inverse of the fromRawValue call in invoke.
      writer.writeString(RESPONSE_FIELDS[2], this@Result.status?.rawValue)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Result.rateLockExpirationDate)
      writer.writeObject(RESPONSE_FIELDS[4], this@Result.errorContent?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, false, null),
        ResponseField.forEnum("status", "status", null, true, null),
        ResponseField.forDouble("rateLockExpirationDate", "rateLockExpirationDate", null, true, null),
        ResponseField.forObject("errorContent", "errorContent", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Result = reader.run {
        // A missing __typename or success throws a NullPointerException here instead of yielding a
        // partial Result.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])!!
        // The string is turned into a LockState only when present; a null stays null.
        val status = readString(RESPONSE_FIELDS[2])?.let { LockState.fromRawValue(it) }
        // Read as a plain Double with no conversion.
        val rateLockExpirationDate = readDouble(RESPONSE_FIELDS[3])
        val errorContent = readObject<ErrorContent>(RESPONSE_FIELDS[4]) { reader ->
          ErrorContent(reader)
        }
        Result(
          __typename = __typename,
          success = success,
          status = status,
          rateLockExpirationDate = rateLockExpirationDate,
          errorContent = errorContent
        )
      }
    }
  }

  /**
   * Present only in error results; errorCategory is required once ErrorContent exists.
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
        // A null errorCategory inside a present errorContent throws a NullPointerException.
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
   * Holds the error text as a LoanContact, which reads the type, label and message selection.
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
        // As with errorCategory, a missing errorMessage throws instead of building a partial
        // ErrorCategory.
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
    /**
     * Returned by operationId() for every instance.
     */
    const val OPERATION_ID: String = "9e3d42f7489b9a3de6838c82932d0b04089e01b051f25d25178c8c9fcd338069"

    /**
     * Minified once when the companion loads; the $ escapes keep Kotlin from reading variable
     * names as string templates, and the selection must match the fields each nested reader reads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation LockRate(${'$'}quoteId: String!, ${'$'}rateId: String!, ${'$'}loanId: String!, ${'$'}rate: Float!, ${'$'}price: Float!, ${'$'}lockPeriod: Int!, ${'$'}isUserInitInside: Boolean) {
        result: lockRate(quoteId: ${'$'}quoteId, rateId: ${'$'}rateId, loanId: ${'$'}loanId, rate: ${'$'}rate, price: ${'$'}price, lockPeriod: ${'$'}lockPeriod, isUserInitInside: ${'$'}isUserInitInside) {
          __typename
          success
          status
          rateLockExpirationDate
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
     * Shared by all instances; its name matches the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LockRate"
    }
  }
}
