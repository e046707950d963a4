/*
 * Requests the activity feed settings of one servicer and parses them. The required servicerGuid
 * is the only variable, and it is sent with the full QUERY_DOCUMENT. The reply is read into Data
 * as a nullable list of Setting objects. Setting's RESPONSE_FIELDS, its invoke and its marshaller
 * all use the same four indices, so a field added to one must be added to all three at the same
 * position.
 */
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
 * The activity feed settings of a servicer profile: each setting's name, title and current value.
 */
data class LoanTaskSettingsQuery(
  val servicerGuid: String
) : Query<LoanTaskSettingsQuery.Data, LoanTaskSettingsQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization and, because it sits outside the constructor, out of equals and
   * hashCode. Only servicerGuid distinguishes two queries.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // servicerGuid is non-null, so unlike an optional input it is always present, both in this map
    // and in the marshalled variables.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerGuid"] = this@LoanTaskSettingsQuery.servicerGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerGuid", this@LoanTaskSettingsQuery.servicerGuid)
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
   * The default overloads send the full query text and no persisted-query hash.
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
   * loanTaskSettings is null when the server returns null for the list; an empty list stays empty.
   */
  data class Data(
    val loanTaskSettings: List<Setting>?
  ) : Operation.Data {
    // Each setting is written as a nested object through its own marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.loanTaskSettings) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("loanTaskSettings", "loanTaskSettings", mapOf<String, Any?>("servicerGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Each list item is read as an object. The map { it!! } throws NullPointerException if any
        // item is null, so a single null entry fails the whole parse, while a null list passes
        // through the ?. as null.
        val loanTaskSettings = readList<Setting>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Setting> { reader ->
            Setting(reader)
          }
        }?.map { it!! }
        Data(
          loanTaskSettings = loanTaskSettings
        )
      }
    }
  }

  /**
   * setting is required, while title and value may be null. value is read as a plain String, so
   * any conversion is left to the caller.
   */
  data class Setting(
    val __typename: String = "ActivityFeedSettingValue",
    val setting: String,
    val title: String?,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Setting.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Setting.setting)
      writer.writeString(RESPONSE_FIELDS[2], this@Setting.title)
      writer.writeString(RESPONSE_FIELDS[3], this@Setting.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("setting", "setting", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * The !! on __typename and setting throws when either is missing; a missing title or value
       * just yields null.
       */
      operator fun invoke(reader: ResponseReader): Setting = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val setting = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val value = readString(RESPONSE_FIELDS[3])
        Setting(
          __typename = __typename,
          setting = setting,
          title = title,
          value = value
        )
      }
    }
  }

  companion object {
    /**
     * This fixed operation id is sent as the persisted-query hash only when composeRequestBody
     * runs with autoPersistQueries true.
     */
    const val OPERATION_ID: String = "ed65728c9b71c57928db617c06f1dbde59c6a588a265ace748a8e1a159c15911"

    /**
     * $servicerGuid is declared String! in the query, matching the non-null constructor parameter.
     * ${'$'} puts a literal dollar sign into the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanTaskSettings(${'$'}servicerGuid: String!) {
        loanTaskSettings(servicerGuid: ${'$'}servicerGuid) {
          __typename
          setting
          title
          value
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoanTaskSettings"
    }
  }
}
