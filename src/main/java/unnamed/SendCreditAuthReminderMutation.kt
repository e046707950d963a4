/*
 * Describes the SendCreditAuthReminder GraphQL mutation, which takes a loanGuid and returns an
 * object with a success flag. The constructor's loanGuid is exposed through the variables object
 * under the key loanGuid. The request composer combines it with QUERY_DOCUMENT. A reply is decoded
 * by SimpleOperationResponseParser through responseFieldMapper into Data and then into
 * SendCreditAuthReminder. Each nested type reads and writes its fields through a private
 * RESPONSE_FIELDS array, by position.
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
 * Sends the borrowers of a loan a reminder to give their credit authorization.
 */
data class SendCreditAuthReminderMutation(
  val loanGuid: String
) : Mutation<SendCreditAuthReminderMutation.Data, SendCreditAuthReminderMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The returned map is new on each call; its one key, loanGuid, must equal both the $loanGuid
    // declaration in the document and the variableName bound in Data.RESPONSE_FIELDS.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@SendCreditAuthReminderMutation.loanGuid
    }

    // Writes loanGuid as a string under the same key.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@SendCreditAuthReminderMutation.loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Identity: the mutation's wrapped result type is its Data type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * IOException from the source reaches the caller; the other parse overloads add an okio Buffer
   * or ScalarTypeAdapters.DEFAULT and delegate here.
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
   * Passes autoPersistQueries false and withQueryDocument true, so the whole mutation text is
   * sent.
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
    val sendCreditAuthReminder: SendCreditAuthReminder?
  ) : Operation.Data {
    // A null sendCreditAuthReminder is written as a null object.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.sendCreditAuthReminder?.marshaller())
    }

    companion object {
      /**
       * The argument map ties the field's loanGuid argument to the operation variable loanGuid,
       * and optional true lets the result be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("sendCreditAuthReminder", "sendCreditAuthReminder", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject returns null for a JSON null and otherwise builds SendCreditAuthReminder from
        // the nested reader.
        val sendCreditAuthReminder = readObject<SendCreditAuthReminder>(RESPONSE_FIELDS[0]) { reader ->
          SendCreditAuthReminder(reader)
        }
        Data(
          sendCreditAuthReminder = sendCreditAuthReminder
        )
      }
    }
  }

  /**
   * success is nullable, so null means the server gave no result, which callers should not read as
   * false.
   */
  data class SendCreditAuthReminder(
    val __typename: String = "SendCreditAuthReminderResult",
    val success: Boolean?
  ) {
    /**
     * Index 0 is __typename and index 1 is success, matching invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SendCreditAuthReminder.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@SendCreditAuthReminder.success)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): SendCreditAuthReminder = reader.run {
        // __typename is required, so a missing value throws NullPointerException and the parse
        // fails. Example: {"__typename":"SendCreditAuthReminderResult","success":false} gives
        // success = false.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])
        SendCreditAuthReminder(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "02493b7a5242c6f821b66abb9a69c76b693d905987fae4d0955895d87d975511"

    /**
     * ${'$'} yields a literal dollar sign in the raw string; a bare $loanGuid would be a Kotlin
     * template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation SendCreditAuthReminder(${'$'}loanGuid: ID!) {
        sendCreditAuthReminder(loanGuid: ${'$'}loanGuid) {
          __typename
          success
        }
      }
      """.trimIndent()
    )

    /**
     * Must equal the name in the mutation text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SendCreditAuthReminder"
    }
  }
}
