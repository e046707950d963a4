/*
 * Builds the GraphQL request that marks the tasks of one aggregated event complete, and parses the
 * reply into typed objects. The constructor's eventId feeds the variables object, and
 * composeRequestBody joins those variables with QUERY_DOCUMENT, OPERATION_ID and OPERATION_NAME. A
 * reply flows the other way: parse hands the source to SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data. Data, MarkAggregatedTasksCompletedResult and Event each read
 * their fields from a ResponseReader by index into their own RESPONSE_FIELDS. Their marshallers
 * write the same fields back in the same order.
 */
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
 * Marks every loan task of one aggregated event complete; returns the events changed.
 */
data class MarkAggregatedTasksCompletedMutation(
  val eventId: String
) : Mutation<MarkAggregatedTasksCompletedMutation.Data, MarkAggregatedTasksCompletedMutation.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization, and out of equals and hashCode because it is not a constructor
   * property; both closures below read eventId each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Map keys are GraphQL variable names, so this key must match $eventId in QUERY_DOCUMENT and
    // the argument map in Data.RESPONSE_FIELDS.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventId"] = this@MarkAggregatedTasksCompletedMutation.eventId
    }

    // Writes the same single variable as a JSON string field; any rename must change valueMap and
    // the query text too.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("eventId", this@MarkAggregatedTasksCompletedMutation.eventId)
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
   * Defaults to sending the full query text without automatic persisted queries, that is
   * autoPersistQueries false and withQueryDocument true.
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
    val markAggregatedTasksCompleted: MarkAggregatedTasksCompletedResult?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.markAggregatedTasksCompleted?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the field's eventId argument to the operation variable of that name
       * rather than to a literal, and the true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("markAggregatedTasksCompleted", "markAggregatedTasksCompleted", mapOf<String, Any?>("eventId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "eventId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null result object gives Data with markAggregatedTasksCompleted set to null rather
        // than failing the parse.
        val markAggregatedTasksCompleted = readObject<MarkAggregatedTasksCompletedResult>(RESPONSE_FIELDS[0]) { reader ->
          MarkAggregatedTasksCompletedResult(reader)
        }
        Data(
          markAggregatedTasksCompleted = markAggregatedTasksCompleted
        )
      }
    }
  }

  data class MarkAggregatedTasksCompletedResult(
    val __typename: String = "MarkAggregatedTasksCompletedResult",
    val events: List<Event>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MarkAggregatedTasksCompletedResult.__typename)
      // Each event is written through its own marshaller; when events is null, the item lambda
      // writes nothing.
      writer.writeList(RESPONSE_FIELDS[1], this@MarkAggregatedTasksCompletedResult.events) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("events", "events", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MarkAggregatedTasksCompletedResult = reader.run {
        // The !! throws NullPointerException when __typename comes back null, matching its
        // non-optional ResponseField.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null events list stays null, but a null element inside the list makes map { it!! }
        // throw, so a reply such as [event, null] fails the whole parse.
        val events = readList<Event>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Event> { reader ->
            Event(reader)
          }
        }?.map { it!! }
        MarkAggregatedTasksCompletedResult(
          __typename = __typename,
          events = events
        )
      }
    }
  }

  data class Event(
    val __typename: String = "AggregatedLoanTaskEvent",
    val eventId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Event.eventId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("eventId", "eventId", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // eventId is required, so a null value throws here and every parsed Event carries an id.
        val eventId = readString(RESPONSE_FIELDS[1])!!
        Event(
          __typename = __typename,
          eventId = eventId
        )
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId(); the request composer uses it when automatic
     * persisted queries are turned on.
     */
    const val OPERATION_ID: String = "b98a9fb07f8af36379f3fdd6c7733a52656919232a5827db7d433bd3d0ab46eb"

    /**
     * ${'$'} puts a literal dollar sign into the raw string, where a bare $ would start a Kotlin
     * template; minify then collapses the layout before the text is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation MarkAggregatedTasksCompleted(${'$'}eventId: String!) {
        markAggregatedTasksCompleted(eventId: ${'$'}eventId) {
          __typename
          events {
            __typename
            eventId
          }
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MarkAggregatedTasksCompleted"
    }
  }
}
