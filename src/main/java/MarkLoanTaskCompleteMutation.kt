/*
 * Builds the GraphQL request that sets the completion state of several loan tasks at once, and
 * parses the reply into typed events. The guids list and the completed flag go through the
 * variables object: valueMap holds them as they are, and marshaller writes the list element by
 * element followed by the boolean. composeRequestBody joins those variables with QUERY_DOCUMENT,
 * OPERATION_ID and OPERATION_NAME. On the way back, parse hands the reply to
 * SimpleOperationResponseParser, which builds Data, then MarkLoanTaskCompleteResult, then a list
 * of Event. Event carries the full task details, and every detail except __typename and eventId
 * may be null.
 */
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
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
 * Sets the completion state of the given loan tasks in one call; returns the tasks as aggregated events.
 */
data class MarkLoanTaskCompleteMutation(
  val guids: List<String>,
  val completed: Boolean
) : Mutation<MarkLoanTaskCompleteMutation.Data, MarkLoanTaskCompleteMutation.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization and out of equals and hashCode; only guids and completed decide
   * equality of two mutations.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The map holds the caller's list object itself, so changing that list after construction
      // changes what the map reports.
      this["guids"] = this@MarkLoanTaskCompleteMutation.guids
      // completed is a plain Boolean sent as given, so false is a valid value and is passed
      // through, not dropped.
      this["completed"] = this@MarkLoanTaskCompleteMutation.completed
    }

    // The list is written through a ListWriter that emits one string per guid in list order; an
    // empty list gives an empty JSON array, not an omitted field.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeList("guids", this@MarkLoanTaskCompleteMutation.guids.let { values -> InputFieldWriter.ListWriter { listItemWriter ->
        values.forEach { value -> listItemWriter.writeString(value) }
      } })
      // Written after guids; both are always present because neither is wrapped in Input.
      writer.writeBoolean("completed", this@MarkLoanTaskCompleteMutation.completed)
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

  /**
   * Sends the full query text without automatic persisted queries, that is autoPersistQueries
   * false and withQueryDocument true.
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
    val markLoanTaskComplete: MarkLoanTaskCompleteResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.markLoanTaskComplete?.marshaller())
    }

    companion object {
      /**
       * Binds both field arguments, guids and completed, to operation variables of the same names;
       * true marks the result field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("markLoanTaskComplete", "markLoanTaskComplete", mapOf<String, Any?>("guids" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guids"), "completed" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "completed")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null result object gives Data with markLoanTaskComplete set to null rather than
        // failing the parse.
        val markLoanTaskComplete = readObject<MarkLoanTaskCompleteResult>(RESPONSE_FIELDS[0]) { reader ->
          MarkLoanTaskCompleteResult(reader)
        }
        Data(
          markLoanTaskComplete = markLoanTaskComplete
        )
      }
    }
  }

  data class MarkLoanTaskCompleteResult(
    val __typename: String = "MarkLoanTaskCompleteResult",
    val events: List<Event>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MarkLoanTaskCompleteResult.__typename)
      // Each event is written through its own marshaller; when events is null, the item lambda
      // writes nothing.
      writer.writeList(RESPONSE_FIELDS[1], this@MarkLoanTaskCompleteResult.events) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("events", "events", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MarkLoanTaskCompleteResult = reader.run {
        // The !! throws NullPointerException when __typename comes back null, matching its
        // non-optional ResponseField.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null events list stays null, but any null element makes map { it!! } throw, so one
        // null entry among several fails the whole parse.
        val events = readList<Event>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Event> { reader ->
            Event(reader)
          }
        }?.map { it!! }
        MarkLoanTaskCompleteResult(
          __typename = __typename,
          events = events
        )
      }
    }
  }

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
    /**
     * Writes the eight fields in RESPONSE_FIELDS order; the index used for each value must match
     * the entry with the same name.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Event.eventId)
      writer.writeString(RESPONSE_FIELDS[2], this@Event.title)
      writer.writeString(RESPONSE_FIELDS[3], this@Event.subtitle)
      writer.writeString(RESPONSE_FIELDS[4], this@Event.taskType)
      // count uses writeInt and completed uses writeBoolean, so their entries must stay forInt and
      // forBoolean; a string field there would not match.
      writer.writeInt(RESPONSE_FIELDS[5], this@Event.count)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@Event.completed)
      writer.writeString(RESPONSE_FIELDS[7], this@Event.createdAt)
    }

    companion object {
      /**
       * Indices 0 to 7 are shared by marshaller and invoke, so inserting or reordering an entry
       * means updating every index in both.
       */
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
        // eventId is required, so a null value throws here; the six fields after it are optional
        // and simply come back null.
        val eventId = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val subtitle = readString(RESPONSE_FIELDS[3])
        val taskType = readString(RESPONSE_FIELDS[4])
        // readInt yields Int?, so a missing count is null rather than zero; callers must not treat
        // null as zero tasks.
        val count = readInt(RESPONSE_FIELDS[5])
        val completed = readBoolean(RESPONSE_FIELDS[6])
        // createdAt is read as a plain String with no date parsing.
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

  companion object {
    /**
     * Fixed identifier returned by operationId(); the request composer uses it when automatic
     * persisted queries are turned on.
     */
    const val OPERATION_ID: String = "726a00f95c1dc32fcd15f51343d5fa792f1fba066ffc3f754ff8d254bf80e216"

    /**
     * [String!]! requires a non-null list with non-null items, which matches the Kotlin type
     * List<String>; ${'$'} keeps the dollar sign literal in the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation MarkLoanTaskComplete(${'$'}guids: [String!]!, ${'$'}completed: Boolean!) {
        markLoanTaskComplete(guids: ${'$'}guids, completed: ${'$'}completed) {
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
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MarkLoanTaskComplete"
    }
  }
}
