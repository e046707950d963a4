/*
 * Sends the updateActivityFeedSetting mutation with one input object and reads back the setting,
 * value and ownerId the server reports. The constructor's input is exposed through an anonymous
 * Variables object, serialized by its own marshaller, and referenced in QUERY_DOCUMENT as $input.
 * The reply passes from responseFieldMapper() into Data and then into UpdateActivityFeedSetting,
 * whose companion reads four fields in RESPONSE_FIELDS order. Each marshaller() writes those
 * objects back out with the same descriptors.
 */
import app.loan3.ActivityFeedSettingUpdateType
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
 * Changes one activity feed setting of a loan task owner (its scope and the new value).
 */
data class MutateLoanTaskSettingsMutation(
  val input: ActivityFeedSettingUpdateType
) : Mutation<MutateLoanTaskSettingsMutation.Data, MutateLoanTaskSettingsMutation.Data, Operation.Variables> {
  /**
   * Excluded when the mutation is serialized; it reads input each time it is asked instead of
   * keeping its own copy.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The map holds the input object itself, not its fields; only marshaller() below turns it into
    // JSON.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["input"] = this@MutateLoanTaskSettingsMutation.input
    }

    // The nested JSON comes from ActivityFeedSettingUpdateType's own marshaller, so that type sets
    // the field names inside input. input cannot be null because the constructor parameter is
    // non-null.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeObject("input", this@MutateLoanTaskSettingsMutation.input.marshaller())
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
   * Default body: the full document is included and no persisted query hash is sent. The
   * three-argument overload lets the caller choose both.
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
    val updateActivityFeedSetting: UpdateActivityFeedSetting?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.updateActivityFeedSetting?.marshaller())
    }

    companion object {
      /**
       * The input argument refers to the variable named input, so the field follows the object
       * this mutation was built with. A null result parses as a Data whose
       * updateActivityFeedSetting is null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("updateActivityFeedSetting", "updateActivityFeedSetting", mapOf<String, Any?>("input" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "input")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val updateActivityFeedSetting = readObject<UpdateActivityFeedSetting>(RESPONSE_FIELDS[0]) { reader ->
          UpdateActivityFeedSetting(reader)
        }
        Data(
          updateActivityFeedSetting = updateActivityFeedSetting
        )
      }
    }
  }

  data class UpdateActivityFeedSetting(
    val __typename: String = "ActivityFeedSettingResult",
    val setting: String?,
    val value: String?,
    val ownerId: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UpdateActivityFeedSetting.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@UpdateActivityFeedSetting.setting)
      writer.writeString(RESPONSE_FIELDS[2], this@UpdateActivityFeedSetting.value)
      writer.writeString(RESPONSE_FIELDS[3], this@UpdateActivityFeedSetting.ownerId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("setting", "setting", null, true, null),
        ResponseField.forString("value", "value", null, true, null),
        ResponseField.forString("ownerId", "ownerId", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): UpdateActivityFeedSetting = reader.run {
        // Only __typename is required, and a missing one throws here. setting, value and ownerId
        // become null when the reply omits them or sends null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val setting = readString(RESPONSE_FIELDS[1])
        val value = readString(RESPONSE_FIELDS[2])
        val ownerId = readString(RESPONSE_FIELDS[3])
        UpdateActivityFeedSetting(
          __typename = __typename,
          setting = setting,
          value = value,
          ownerId = ownerId
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); the composer sends it as the persisted query hash when
     * autoPersistQueries is true.
     */
    const val OPERATION_ID: String = "bfe22bf3a4098d51b02069904a7282976f3ea6a45e67a7b1e81e01e293c895b8"

    /**
     * $input is declared ActivityFeedSettingUpdateType!, a required argument, which matches the
     * non-null constructor parameter.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation MutateLoanTaskSettings(${'$'}input: ActivityFeedSettingUpdateType!) {
        updateActivityFeedSetting(input: ${'$'}input) {
          __typename
          setting
          value
          ownerId
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must stay equal to the operation name written in QUERY_DOCUMENT.
      override fun name(): String = "MutateLoanTaskSettings"
    }
  }
}
