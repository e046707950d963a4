/*
 * Defines a GraphQL query that takes a required servicerGuid and optional result and cursor, and
 * maps its response into a page of events plus page info. The constructor values feed the
 * variables object, which both lists them by name and writes them into the request body. The
 * document, the field arguments in Data and these variable names must all use the same three keys.
 * Parsing runs from the parser through responseFieldMapper() into Data.invoke, and each nested
 * invoke reads its own level. The marshaller() methods write the tree back in the same shape.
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
 * The loan task events of a servicer profile, grouped by event, filtered by result (the loan types) and paged by cursor.
 */
data class AggregatedLoanTasksQuery(
  val servicerGuid: String,
  val result: String?,
  val cursor: String?
) : Query<AggregatedLoanTasksQuery.Data, AggregatedLoanTasksQuery.Data, Operation.Variables> {
  /**
   * This is not a constructor property, so it takes no part in the data class's equals, hashCode
   * or copy. It reads the constructor values directly, so a copy() gets its own variables object
   * that reflects the new values.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A null result or cursor is still put into the map, with a null value. For example, cursor =
    // null gives the key cursor mapped to null rather than leaving the key out.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerGuid"] = this@AggregatedLoanTasksQuery.servicerGuid
      this["result"] = this@AggregatedLoanTasksQuery.result
      this["cursor"] = this@AggregatedLoanTasksQuery.cursor
    }

    // Writes the same three keys as valueMap. These are plain nullable Strings, not Input values,
    // so a null result or cursor is written as an explicit null.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerGuid", this@AggregatedLoanTasksQuery.servicerGuid)
      writer.writeString("result", this@AggregatedLoanTasksQuery.result)
      writer.writeString("cursor", this@AggregatedLoanTasksQuery.cursor)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the single variables object built at construction, so repeated calls share it.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the data object; the whole event page is built from
   * there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here, so a change to how responses are read only needs to happen in
   * this method.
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
   * With these defaults the full query text is sent along with the three variables.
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
   * aggregatedLoanTasks is nullable, so a null page gives a Data holding null rather than an
   * error.
   */
  data class Data(
    val aggregatedLoanTasks: AggregatedLoanTaskPage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.aggregatedLoanTasks?.marshaller())
    }

    companion object {
      /**
       * The argument map points each argument at the variable of the same name, which ties the
       * field to the values in valueMap(). Renaming a variable means changing it here, in the
       * variables object and in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("aggregatedLoanTasks", "aggregatedLoanTasks", mapOf<String, Any?>("servicerGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerGuid"), "result" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "result"), "cursor" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "cursor")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val aggregatedLoanTasks = readObject<AggregatedLoanTaskPage>(RESPONSE_FIELDS[0]) { reader ->
          AggregatedLoanTaskPage(reader)
        }
        Data(
          aggregatedLoanTasks = aggregatedLoanTasks
        )
      }
    }
  }

  /**
   * events is a non-null list of non-null events, while pageInfo may be null.
   */
  data class AggregatedLoanTaskPage(
    val __typename: String = "AggregatedLoanTaskPage",
    val events: List<Event>,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AggregatedLoanTaskPage.__typename)
      // Writes each event through its own marshaller. The null check on values covers the lambda's
      // parameter type, even though events itself is never null.
      writer.writeList(RESPONSE_FIELDS[1], this@AggregatedLoanTaskPage.events) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@AggregatedLoanTaskPage.pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("events", "events", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AggregatedLoanTaskPage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The inner lambda reads each list item as an object. map { it!! } rejects a null item,
        // and the final !! rejects a missing list, so either case throws a NullPointerException.
        // An empty list passes and gives an empty events.
        val events = readList<Event>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Event> { reader ->
            Event(reader)
          }
        }?.map { it!! }!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        AggregatedLoanTaskPage(
          __typename = __typename,
          events = events,
          pageInfo = pageInfo
        )
      }
    }
  }

  /**
   * Only __typename and eventId are required. count is a nullable Int, completed a nullable
   * Boolean, and createdAt is kept as the raw string from the response.
   */
  data class Event(
    val __typename: String = "AggregatedLoanTaskEvent",
    val eventId: String,
    val title: String?,
    val subtitle: String?,
    val taskType: String?,
    val count: Int?,
    val completed: Boolean?,
    val createdAt: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Event.eventId)
      writer.writeString(RESPONSE_FIELDS[2], this@Event.title)
      writer.writeString(RESPONSE_FIELDS[3], this@Event.subtitle)
      writer.writeString(RESPONSE_FIELDS[4], this@Event.taskType)
      // writeInt takes the nullable count, so an event with no count writes null.
      writer.writeInt(RESPONSE_FIELDS[5], this@Event.count)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@Event.completed)
      writer.writeString(RESPONSE_FIELDS[7], this@Event.createdAt)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("eventId", "eventId", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("taskType", "taskType", null, true, null),
        ResponseField.forInt("count", "count", null, true, null),
        ResponseField.forBoolean("completed", "completed", null, true, null),
        ResponseField.forString("createdAt", "createdAt", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Event = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // eventId must be present. One event without it makes the whole page, and so the whole
        // response, fail to parse.
        val eventId = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val subtitle = readString(RESPONSE_FIELDS[3])
        val taskType = readString(RESPONSE_FIELDS[4])
        val count = readInt(RESPONSE_FIELDS[5])
        val completed = readBoolean(RESPONSE_FIELDS[6])
        val createdAt = readString(RESPONSE_FIELDS[7])
        Event(
          __typename = __typename,
          eventId = eventId,
          title = title,
          subtitle = subtitle,
          taskType = taskType,
          count = count,
          completed = completed,
          createdAt = createdAt
        )
      }
    }
  }

  /**
   * hasNextPage is required, while endCursor may be null.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val endCursor = readString(RESPONSE_FIELDS[1])
        // The !! turns a missing hasNextPage into a NullPointerException, so a parsed PageInfo
        // always holds a definite true or false.
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(
          __typename = __typename,
          endCursor = endCursor,
          hasNextPage = hasNextPage
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "64fe3c26dbf2225fbdb78bad235af76b780da8e22de84a367c0bbc8b2870d72f"

    /**
     * In the raw string, ${'$'} writes a literal dollar sign, because a bare $ would start a
     * Kotlin template; the text reads $servicerGuid, $result and $cursor. String! marks
     * servicerGuid as required, which matches the non-null constructor parameter.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AggregatedLoanTasks(${'$'}servicerGuid: String!, ${'$'}result: String, ${'$'}cursor: String) {
        aggregatedLoanTasks(servicerGuid: ${'$'}servicerGuid, result: ${'$'}result, cursor: ${'$'}cursor) {
          __typename
          events {
            __typename
            eventId
            title
            subtitle
            taskType
            count
            completed
            createdAt
          }
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
        }
      }
      """.trimIndent()
    )

    /**
     * The name matches the operation name in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AggregatedLoanTasks"
    }
  }
}
