/*
 * Builds the GraphQL request that marks the user's push message records as read, optionally
 * limited by since and until, and parses the reply. Both bounds are Input wrappers, so the
 * variables object writes a bound only when it is defined and leaves absent ones out of the
 * request. composeRequestBody combines those variables with QUERY_DOCUMENT, OPERATION_ID and
 * OPERATION_NAME. parse passes the reply to SimpleOperationResponseParser, which builds Data. Data
 * then reads a nested chain: MarkAllAsRead holds the ids and a Page, the Page holds a Summary, and
 * the Summary holds a PushMessageRecordMetaData. Each level reads and writes its fields by index
 * into its own RESPONSE_FIELDS.
 */
import app.loan.PushMessageRecordMetaData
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
 * Marks all of the user's push message records (optionally only those sent after `since` and before `until`)
 * as read; returns the ids marked and the new counts.
 */
data class MarkAllPushMessageRecordsAsReadMutation(
  val since: Input<String> = Input.absent(),
  val until: Input<String> = Input.absent()
) : Mutation<MarkAllPushMessageRecordsAsReadMutation.Data, MarkAllPushMessageRecordsAsReadMutation.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization and out of equals and hashCode; the closures read since and
   * until at call time, so they follow the constructor values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Only defined inputs get a key. With both left at Input.absent(), the map is empty and the
      // server sees neither bound; a defined Input still passes its value, even null.
      if (this@MarkAllPushMessageRecordsAsReadMutation.since.defined) {
        this["since"] = this@MarkAllPushMessageRecordsAsReadMutation.since.value
      }
      // Checked separately from since, so either bound can be sent alone; for example, only until
      // gives a map with the single key until.
      if (this@MarkAllPushMessageRecordsAsReadMutation.until.defined) {
        this["until"] = this@MarkAllPushMessageRecordsAsReadMutation.until.value
      }
    }

    // Mirrors valueMap: each bound is written as a string field only when defined, so the JSON
    // body and the map always list the same keys.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@MarkAllPushMessageRecordsAsReadMutation.since.defined) {
        writer.writeString("since", this@MarkAllPushMessageRecordsAsReadMutation.since.value)
      }
      if (this@MarkAllPushMessageRecordsAsReadMutation.until.defined) {
        writer.writeString("until", this@MarkAllPushMessageRecordsAsReadMutation.until.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the server data unchanged, so the parsed type and the type callers receive are both
   * Data.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads a whole reply with the given scalar adapters; an IOException from the source reaches the
   * caller unchanged.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer and delegates to the BufferedSource overload above.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The other two overloads fix autoPersistQueries to false and withQueryDocument to true; this
   * one lets the caller choose both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val markAllAsRead: MarkAllAsRead?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.markAllAsRead?.marshaller())
    }

    companion object {
      /**
       * Binds the since and until arguments to the operation variables of the same names, so the
       * field's arguments follow whatever the variables object holds; true marks the field
       * nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("markAllAsRead", "markAllAsRead", mapOf<String, Any?>("since" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "since"), "until" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "until")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null markAllAsRead object yields Data with a null field rather than failing the parse.
        val markAllAsRead = readObject<MarkAllAsRead>(RESPONSE_FIELDS[0]) { reader ->
          MarkAllAsRead(reader)
        }
        Data(
          markAllAsRead = markAllAsRead
        )
      }
    }
  }

  data class MarkAllAsRead(
    val __typename: String = "MarkPushMessageRecordsResult",
    val ids: List<String?>?,
    val page: Page?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MarkAllAsRead.__typename)
      // The ids are written one string at a time, null entries included; when ids is null, the
      // item lambda writes nothing.
      writer.writeList(RESPONSE_FIELDS[1], this@MarkAllAsRead.ids) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeString(value) }
      }
      // A null page passes a null marshaller to writeObject, so the field is written without
      // contents.
      writer.writeObject(RESPONSE_FIELDS[2], this@MarkAllAsRead.page?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("ids", "ids", null, true, null),
        ResponseField.forObject("page", "page", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MarkAllAsRead = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Unlike the event lists in the other mutations, null entries are kept here, matching the
        // List<String?> type; only __typename is forced non-null.
        val ids = readList<String>(RESPONSE_FIELDS[1]) { reader ->
          reader.readString()
        }
        // page is read through Page's reader, which in turn reads summary; a null at any level
        // stops the chain, leaving deeper values unreachable.
        val page = readObject<Page>(RESPONSE_FIELDS[2]) { reader ->
          Page(reader)
        }
        MarkAllAsRead(
          __typename = __typename,
          ids = ids,
          page = page
        )
      }
    }
  }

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
        // summary may be null; callers reaching metaData must check both page and summary first.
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
      writer.writeObject(RESPONSE_FIELDS[1], this@Summary.metaData?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("metaData", "metaData", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Summary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // metaData is built by PushMessageRecordMetaData from the nested reader; the fields it
        // gets are those the query selects under metaData.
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
     * Fixed identifier returned by operationId(); the request composer uses it when automatic
     * persisted queries are turned on.
     */
    const val OPERATION_ID: String = "d68e1100da95170fa0c5ee6e8a11dbd7f35e83210ac27f13a153c9c9090f9cf6"

    /**
     * Both variables are nullable String in the query, which is why the Kotlin side can leave them
     * absent; the selection here must match what the reader classes read.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation MarkAllPushMessageRecordsAsRead(${'$'}since: String, ${'$'}until: String) {
        markAllAsRead(since: ${'$'}since, until: ${'$'}until) {
          __typename
          ids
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
     * Must equal the operation name in QUERY_DOCUMENT, MarkAllPushMessageRecordsAsRead.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MarkAllPushMessageRecordsAsRead"
    }
  }
}
