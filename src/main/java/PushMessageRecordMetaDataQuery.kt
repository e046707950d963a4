/*
 * Builds and decodes a GraphQL query with two optional string variables, since and until, whose
 * result narrows down to one metadata object holding counts and a subtitle. The query object gives
 * Apollo its variables, document text and name; composeRequestBody turns them into a request body,
 * and the parse overloads hand a response to SimpleOperationResponseParser, which enters
 * Data.invoke through responseFieldMapper. PushMessageRecords, Page and Summary each read one
 * level of the selection set in the order of their RESPONSE_FIELDS and write it back through
 * marshaller in that same order. The innermost object is handed to PushMessageRecordMetaData
 * together with the reader.
 */
import app.loan.PushMessageRecordMetaData
import com.apollographql.apollo.api.Input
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
 * Only the unread and total counts (and subtitle) of the user's push message records, optionally only of
 * those sent after `since` and before `until`.
 */
data class PushMessageRecordMetaDataQuery(
  val since: Input<String> = Input.absent(),
  val until: Input<String> = Input.absent()
) : Query<PushMessageRecordMetaDataQuery.Data, PushMessageRecordMetaDataQuery.Data, Operation.Variables> {
  /**
   * Transient and outside the constructor, so it is skipped by Java serialization and by the data
   * class's equals and hashCode. Its content is read from since and until on each call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only defined inputs become keys. Input.absent() leaves the key out entirely, while a defined
    // Input holding null puts an explicit null in the map. With both defaults, the variables map
    // is empty.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@PushMessageRecordMetaDataQuery.since.defined) {
        this["since"] = this@PushMessageRecordMetaDataQuery.since.value
      }
      if (this@PushMessageRecordMetaDataQuery.until.defined) {
        this["until"] = this@PushMessageRecordMetaDataQuery.until.value
      }
    }

    // Applies the same defined checks as valueMap, so the serialised variables and the map agree.
    // For example, since set to a string with until absent writes only since.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@PushMessageRecordMetaDataQuery.since.defined) {
        writer.writeString("since", this@PushMessageRecordMetaDataQuery.since.value)
      }
      if (this@PushMessageRecordMetaDataQuery.until.defined) {
        writer.writeString("until", this@PushMessageRecordMetaDataQuery.until.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * No wrapping is needed because the data and wrapped types are the same class.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this with a reader on the top-level data object; decoding then
   * descends through the nested invoke functions.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. The byte-string forms copy into a Buffer first, and the
   * single-argument forms pass ScalarTypeAdapters.DEFAULT.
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
   * Sends the full query text and no persisted-query hash; only the three-argument overload lets
   * those flags be chosen.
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
    val pushMessageRecords: PushMessageRecords?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.pushMessageRecords?.marshaller())
    }

    companion object {
      /**
       * since and until are stored as references to the query's variables, not as literal values,
       * so they are resolved against this operation's variables when the field is read or keyed.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("pushMessageRecords", "pushMessageRecords", mapOf<String, Any?>("since" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "since"), "until" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "until")), true, null)
      )

      /**
       * A null pushMessageRecords in the response yields Data with a null property; the nested
       * block runs only for a present object.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val pushMessageRecords = readObject<PushMessageRecords>(RESPONSE_FIELDS[0]) { reader ->
          PushMessageRecords(reader)
        }
        Data(
          pushMessageRecords = pushMessageRecords
        )
      }
    }
  }

  /**
   * The __typename default is used only for hand-built instances; parsing takes the value from the
   * response.
   */
  data class PushMessageRecords(
    val __typename: String = "PushMessageRecords",
    val page: Page?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PushMessageRecords.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@PushMessageRecords.page?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("page", "page", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PushMessageRecords = reader.run {
        // The non-null assertion throws if the response object carries no __typename, here and
        // likewise in Page and Summary.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val page = readObject<Page>(RESPONSE_FIELDS[1]) { reader ->
          Page(reader)
        }
        PushMessageRecords(
          __typename = __typename,
          page = page
        )
      }
    }
  }

  /**
   * Holds only the summary; this query selects no page contents beyond it.
   */
  data class Page(
    val __typename: String = "PushMessageRecordPage",
    val summary: Summary?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Page.summary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("summary", "summary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Page = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val summary = readObject<Summary>(RESPONSE_FIELDS[1]) { reader ->
          Summary(reader)
        }
        Page(
          __typename = __typename,
          summary = summary
        )
      }
    }
  }

  data class Summary(
    val __typename: String = "PushMessageRecordSummary",
    val metaData: PushMessageRecordMetaData?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Summary.__typename)
      // A null metaData is written as a null object. Otherwise, writing is delegated to the
      // marshaller of PushMessageRecordMetaData.
      writer.writeObject(RESPONSE_FIELDS[1], this@Summary.metaData?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("metaData", "metaData", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Summary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Decoding of the innermost object, which has the unread_count, total_count and subtitle
        // fields, is left to PushMessageRecordMetaData.
        val metaData = readObject<PushMessageRecordMetaData>(RESPONSE_FIELDS[1]) { reader ->
          PushMessageRecordMetaData(reader)
        }
        Summary(
          __typename = __typename,
          metaData = metaData
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). Nothing recomputes it from QUERY_DOCUMENT, so editing the query
     * text leaves it unchanged.
     */
    const val OPERATION_ID: String = "cc6c7950bf5940cb570707d3d394aec39eedd58ecf8708b156e77b07f01362ae"

    /**
     * ${'$'} puts a literal dollar sign into the raw string for each variable. Both variables are
     * optional String, matching the Input-typed properties. Minification runs once, when the
     * companion is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query PushMessageRecordMetaData(${'$'}since: String, ${'$'}until: String) {
        pushMessageRecords(since: ${'$'}since, until: ${'$'}until) {
          __typename
          page {
            __typename
            summary {
              __typename
              metaData {
                __typename
                unread_count
                total_count
                subtitle
              }
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Reported by name(); it matches the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PushMessageRecordMetaData"
    }
  }
}
