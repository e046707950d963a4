/*
 * Sends the UpdateNotificationSetting mutation with four scalar variables and reads back one
 * success flag. The constructor arguments flow into the Variables object, which both lists them in
 * valueMap() and writes them into the request body. The reply takes the same parse path into Data
 * and then UpdateNotificationSettingResult. The document requires slug and enabled, while phone
 * and accountGuid may be null.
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
 * Turns one notification setting on or off; the phone and account say where SMS and push go.
 */
data class UpdateNotificationSettingMutation(
  val slug: String,
  val enabled: Boolean,
  val phone: String?,
  val accountGuid: String?
) : Mutation<UpdateNotificationSettingMutation.Data, UpdateNotificationSettingMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Every key is set even when phone or accountGuid is null, so the map always has four entries.
    // The names must equal the $-variables in QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["slug"] = this@UpdateNotificationSettingMutation.slug
      this["enabled"] = this@UpdateNotificationSettingMutation.enabled
      this["phone"] = this@UpdateNotificationSettingMutation.phone
      this["accountGuid"] = this@UpdateNotificationSettingMutation.accountGuid
    }

    // Writes the four values under their variable names. Both phone and accountGuid are String?
    // and go to writeString as they are, null included, which the document allows because both are
    // declared nullable.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("slug", this@UpdateNotificationSettingMutation.slug)
      writer.writeBoolean("enabled", this@UpdateNotificationSettingMutation.enabled)
      writer.writeString("phone", this@UpdateNotificationSettingMutation.phone)
      writer.writeString("accountGuid", this@UpdateNotificationSettingMutation.accountGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All parse overloads end here and read the reply into Data via responseFieldMapper().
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
   * Sends the full document without a persisted-query hash; the three-argument overload changes
   * that.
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
    val updateNotificationSetting: UpdateNotificationSettingResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.updateNotificationSetting?.marshaller())
    }

    companion object {
      /**
       * All four arguments of updateNotificationSetting are bound to the variables of the same
       * names, so Apollo resolves every input value, nulls included, when it derives this field's
       * cache key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("updateNotificationSetting", "updateNotificationSetting", mapOf<String, Any?>("slug" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "slug"), "enabled" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "enabled"), "phone" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "phone"), "accountGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "accountGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null result object leaves updateNotificationSetting null without reading success.
        val updateNotificationSetting = readObject<UpdateNotificationSettingResult>(RESPONSE_FIELDS[0]) { reader ->
          UpdateNotificationSettingResult(reader)
        }
        Data(
          updateNotificationSetting = updateNotificationSetting
        )
      }
    }
  }

  /**
   * Both fields are non-optional, so success is a plain Boolean rather than a nullable one.
   */
  data class UpdateNotificationSettingResult(
    val __typename: String = "UpdateNotificationSettingResult",
    val success: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UpdateNotificationSettingResult.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@UpdateNotificationSettingResult.success)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): UpdateNotificationSettingResult = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null or absent success ends the whole parse with a NullPointerException rather than
        // defaulting to false. For example,
        // {"__typename":"UpdateNotificationSettingResult","success":true} gives success = true.
        val success = readBoolean(RESPONSE_FIELDS[1])!!
        UpdateNotificationSettingResult(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  companion object {
    /**
     * When autoPersistQueries is on, the composer sends this as the persisted-query hash, so it
     * has to stay tied to this exact document.
     */
    const val OPERATION_ID: String = "2bf2cfccb4d3a35e2df7c96949ebf34987daca20bf9b346c95fb374f33bc49c2"

    /**
     * ${'$'} puts a literal dollar sign into the raw string. $slug and $enabled are declared
     * non-null (!), and $phone and $accountGuid may be null, which matches the Kotlin types of the
     * constructor.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation UpdateNotificationSetting(${'$'}slug: String!, ${'$'}enabled: Boolean!, ${'$'}phone: String, ${'$'}accountGuid: String) {
        updateNotificationSetting(slug: ${'$'}slug, enabled: ${'$'}enabled, phone: ${'$'}phone, accountGuid: ${'$'}accountGuid) {
          __typename
          success
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateNotificationSetting"
    }
  }
}
