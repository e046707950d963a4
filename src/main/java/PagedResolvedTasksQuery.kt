/*
 * Fetches one page of resolved tasks for a servicerGuid, optionally after a cursor, and parses the
 * tasks together with their paging data. The two constructor values become variables through an
 * anonymous Variables object and are bound to the arguments of the resolvedTasks field. The reply
 * goes through Data into ResolvedTaskPage, which reads a required list of Task objects and an
 * optional PageInfo. tasks, each task's guid and hasNextPage are required, and parsing throws when
 * the reply lacks any of them. Each level's marshaller() writes the parsed object back using the
 * RESPONSE_FIELDS array its reader uses.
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
 * The resolved (completed) loan tasks of a servicer profile, a page after the cursor.
 */
data class PagedResolvedTasksQuery(
  val servicerGuid: String,
  val cursor: String?
) : Query<PagedResolvedTasksQuery.Data, PagedResolvedTasksQuery.Data, Operation.Variables> {
  /**
   * Excluded when the query is serialized; it reads servicerGuid and cursor each time it is asked.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both variables are always in the map, and a null cursor is stored as an explicit null rather
    // than left out. Example: PagedResolvedTasksQuery("s1", null) yields {servicerGuid=s1,
    // cursor=null}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerGuid"] = this@PagedResolvedTasksQuery.servicerGuid
      this["cursor"] = this@PagedResolvedTasksQuery.cursor
    }

    // cursor is written even when null, so the request JSON carries a null cursor, which its
    // nullable GraphQL type String accepts.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerGuid", this@PagedResolvedTasksQuery.servicerGuid)
      writer.writeString("cursor", this@PagedResolvedTasksQuery.cursor)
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

  /**
   * Copies the bytes into an okio Buffer and reuses the BufferedSource parser; the one-argument
   * overloads add ScalarTypeAdapters.DEFAULT.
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

  /**
   * Default body: full document, no persisted query hash.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val resolvedTasks: ResolvedTaskPage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.resolvedTasks?.marshaller())
    }

    companion object {
      /**
       * Both resolvedTasks arguments refer to the variables of the same name, tying the field to
       * this instance's servicerGuid and cursor. A null resolvedTasks parses as a Data whose
       * resolvedTasks is null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("resolvedTasks", "resolvedTasks", mapOf<String, Any?>("servicerGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerGuid"), "cursor" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "cursor")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val resolvedTasks = readObject<ResolvedTaskPage>(RESPONSE_FIELDS[0]) { reader ->
          ResolvedTaskPage(reader)
        }
        Data(
          resolvedTasks = resolvedTasks
        )
      }
    }
  }

  /**
   * tasks is a non-null list of non-null Task values; the reader in the companion enforces this
   * while parsing.
   */
  data class ResolvedTaskPage(
    val __typename: String = "ResolvedTaskPage",
    val tasks: List<Task>,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ResolvedTaskPage.__typename)
      // values cannot be null here because tasks is non-null; the safe call only suits the
      // lambda's nullable parameter type.
      writer.writeList(RESPONSE_FIELDS[1], this@ResolvedTaskPage.tasks) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@ResolvedTaskPage.pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("tasks", "tasks", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ResolvedTaskPage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The list and every element are force-unwrapped. A reply with tasks missing or null
        // throws, and so does one with any null element: [task, null] fails on the second entry
        // instead of yielding one task.
        val tasks = readList<Task>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Task> { reader ->
            Task(reader)
          }
        }?.map { it!! }!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        ResolvedTaskPage(
          __typename = __typename,
          tasks = tasks,
          pageInfo = pageInfo
        )
      }
    }
  }

  /**
   * guid is the only required task field apart from __typename; title, subtitle, taskType and
   * completedAt are all optional strings.
   */
  data class Task(
    val __typename: String = "LoanTask",
    val guid: String,
    val title: String?,
    val subtitle: String?,
    val taskType: String?,
    val completedAt: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Task.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Task.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Task.title)
      writer.writeString(RESPONSE_FIELDS[3], this@Task.subtitle)
      writer.writeString(RESPONSE_FIELDS[4], this@Task.taskType)
      writer.writeString(RESPONSE_FIELDS[5], this@Task.completedAt)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("taskType", "taskType", null, true, null),
        ResponseField.forString("completedAt", "completedAt", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Task = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A task without guid throws here, and the whole page fails to parse along with it.
        val guid = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val subtitle = readString(RESPONSE_FIELDS[3])
        val taskType = readString(RESPONSE_FIELDS[4])
        val completedAt = readString(RESPONSE_FIELDS[5])
        Task(
          __typename = __typename,
          guid = guid,
          title = title,
          subtitle = subtitle,
          taskType = taskType,
          completedAt = completedAt
        )
      }
    }
  }

  /**
   * endCursor may be null, but hasNextPage is always a concrete Boolean once parsing succeeds.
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
        // A missing or null hasNextPage throws rather than defaulting to false.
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
    /**
     * Returned by operationId(); the composer sends it as the persisted query hash when
     * autoPersistQueries is true.
     */
    const val OPERATION_ID: String = "d6bd660c1215aba2f4d81ab4ace8f5e8dfdd74d10b40565bd82e2dce7f94f462"

    /**
     * $servicerGuid is declared String!, so it is required, and $cursor is nullable String,
     * matching the Kotlin types String and String?.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query PagedResolvedTasks(${'$'}servicerGuid: String!, ${'$'}cursor: String) {
        resolvedTasks(servicerGuid: ${'$'}servicerGuid, cursor: ${'$'}cursor) {
          __typename
          tasks {
            __typename
            guid
            title
            subtitle
            taskType
            completedAt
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

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must stay equal to the operation name written in QUERY_DOCUMENT.
      override fun name(): String = "PagedResolvedTasks"
    }
  }
}
