/*
 * Builds the request for the UpdateUserRecentActivity GraphQL mutation from a contact id and a
 * contact type, and reads back whether it succeeded, through the Apollo runtime. Both variables
 * are required, so each request carries both. The reply flows from Data, which reads the
 * updateUserRecentActivity object, into Result, which holds the typename and a nullable success
 * flag. Each level's marshaller writes that same shape back by position in its RESPONSE_FIELDS
 * array.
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
 * Records that the signed-in user just opened a contact (an app user or a prospect), so it heads their
 * recent contacts (GetRecentContacts).
 */
data class UpdateUserRecentActivity(
  val contactId: String,
  val contactType: String
) : Mutation<UpdateUserRecentActivity.Data, UpdateUserRecentActivity.Data, Operation.Variables> {
  /**
   * Transient and declared outside the constructor, so it is neither serialized nor part of
   * equals. It reads contactId and contactType from the enclosing instance on each call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both keys are always present, matching the non-null ID! and String! declarations in the
    // query document.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["contactId"] = this@UpdateUserRecentActivity.contactId
      this["contactType"] = this@UpdateUserRecentActivity.contactType
    }

    // Mirrors valueMap. contactId is declared ID! in the document but is written as a plain JSON
    // string.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("contactId", this@UpdateUserRecentActivity.contactId)
      writer.writeString("contactType", this@UpdateUserRecentActivity.contactType)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The raw and wrapped types are the same, so the parsed Data, or null, is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other parse overloads end here, adding an okio Buffer for raw bytes and
   * ScalarTypeAdapters.DEFAULT when no adapters are passed.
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
   * Sends the full document with no persisted-query hash, as the no-argument overload also does.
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
    val updateUserRecentActivity: Result?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.updateUserRecentActivity?.marshaller())
    }

    companion object {
      /**
       * Keyed by the field name itself, since the query gives it no alias. Both arguments come
       * from the variables of the same names, and the result object may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("updateUserRecentActivity", "updateUserRecentActivity", mapOf<String, Any?>("contactId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contactId"), "contactType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contactType")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val updateUserRecentActivity = readObject<Result>(RESPONSE_FIELDS[0]) { reader ->
          Result(reader)
        }
        Data(
          updateUserRecentActivity = updateUserRecentActivity
        )
      }
    }
  }

  /**
   * A null success reaches callers as null, not as false, so they must decide what an unknown
   * outcome means.
   */
  data class Result(
    val __typename: String = "UpdateUserRecentActivityPayload",
    val success: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Result.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Result.success)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Result = reader.run {
        // A missing __typename throws NullPointerException, while a missing or null success just
        // yields null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val success = readBoolean(RESPONSE_FIELDS[1])
        Result(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  companion object {
    /**
     * Returned as-is by operationId(); treat it as an opaque value.
     */
    const val OPERATION_ID: String = "6f3fba1d62b994d116aba5e0dc792709fdb54258a708a0ed30d659824b068052"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation UpdateUserRecentActivity(${'$'}contactId: ID!, ${'$'}contactType: String!) {
        updateUserRecentActivity(contactId: ${'$'}contactId, contactType: ${'$'}contactType) {
          __typename
          success
        }
      }
      """.trimIndent()
    )

    /**
     * This is the name that name() reports, and it matches the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateUserRecentActivity"
    }
  }
}
