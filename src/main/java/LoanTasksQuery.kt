/*
 * Fetches one page of a servicer's loan tasks and parses it. servicerGuid and cursor go out as
 * variables with the full QUERY_DOCUMENT, and the reply becomes Data holding a LoanTaskPage of
 * LoanTask objects plus its PageInfo. Each LoanTask has optional links, each read by its own
 * class: AppUser, DisclosureAssignment with its Loan, one shared Record type for loanDoc,
 * userLoanApp, creditReport, voaOrder and loan, and an appraisal read by
 * AppraisalHistoryQuery.Appraisal. Each class keeps a RESPONSE_FIELDS array whose indices its
 * invoke and its marshaller both rely on, so their order must stay aligned.
 */
import app.network.AppraisalHistoryQuery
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
 * The loan tasks of a servicer profile for the activity feed, a page after the cursor (empty for the first).
 * A task may point at an app user to view or at a disclosure assignment of a loan to handle, and at the record it is about
 * (a document, loan app, credit report, VOA order, appraisal or loan) to open.
 */
data class LoanTasksQuery(
  val servicerGuid: String,
  val cursor: String?
) : Query<LoanTasksQuery.Data, LoanTasksQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization and out of the data class's equals and hashCode, which compare
   * only servicerGuid and cursor.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both keys are always written, so a null cursor is sent as an explicit null rather than left
    // out; the query declares $cursor as a nullable String, which accepts that. Example:
    // LoanTasksQuery("S1", null) gives {servicerGuid=S1, cursor=null}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerGuid"] = this@LoanTasksQuery.servicerGuid
      this["cursor"] = this@LoanTasksQuery.cursor
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerGuid", this@LoanTasksQuery.servicerGuid)
      // The nullable cursor is passed to writeString as it is, matching valueMap, so the JSON
      // variables hold cursor: null whenever cursor is null.
      writer.writeString("cursor", this@LoanTasksQuery.cursor)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with the root reader, and Data.invoke reads loanTasks from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here, with either the given adapters or ScalarTypeAdapters.DEFAULT.
   * An IOException from the source passes on to the caller.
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
   * Both default overloads send the query text and no persisted-query hash; the three-argument
   * overload lets the caller change either.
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
   * loanTasks is nullable, so a null page from the server gives a Data with loanTasks null rather
   * than a parse failure.
   */
  data class Data(
    val loanTasks: LoanTaskPage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loanTasks?.marshaller())
    }

    companion object {
      /**
       * The argument map ties the servicerGuid and cursor arguments of loanTasks to the variables
       * of the same names, as in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loanTasks", "loanTasks", mapOf<String, Any?>("servicerGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerGuid"), "cursor" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "cursor")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loanTasks = readObject<LoanTaskPage>(RESPONSE_FIELDS[0]) { reader ->
          LoanTaskPage(reader)
        }
        Data(
          loanTasks = loanTasks
        )
      }
    }
  }

  /**
   * tasks is required but may be empty; pageInfo may be null.
   */
  data class LoanTaskPage(
    val __typename: String = "LoanTaskPage",
    val tasks: List<LoanTask>,
    val pageInfo: PageInfo?
  ) {
    /**
     * Writes the three fields in RESPONSE_FIELDS order, each task through its own marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanTaskPage.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@LoanTaskPage.tasks) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@LoanTaskPage.pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("tasks", "tasks", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanTaskPage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null task list or any null task fails the parse. The inner map { it!! } catches null
        // items and the outer !! catches a null list, and each throws NullPointerException.
        val tasks = readList<LoanTask>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<LoanTask> { reader ->
            LoanTask(reader)
          }
        }?.map { it!! }!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        LoanTaskPage(
          __typename = __typename,
          tasks = tasks,
          pageInfo = pageInfo
        )
      }
    }
  }

  /**
   * Only __typename and guid are required. Every link to another record is optional and is null
   * when the server sends none.
   */
  data class LoanTask(
    val __typename: String = "LoanTask",
    val guid: String,
    val title: String?,
    val subtitle: String?,
    val taskType: String?,
    val completed: Boolean?,
    val createdAt: String?,
    val appUser: AppUser?,
    val disclosureAssignment: DisclosureAssignment?,
    val loanDoc: Record?,
    val userLoanApp: Record?,
    val creditReport: Record?,
    val voaOrder: Record?,
    val appraisal: AppraisalHistoryQuery.Appraisal?,
    val loan: Record?
  ) {
    /**
     * Writes all fifteen fields by index: indices 9 to 12 and 14 hold Record objects and index 13
     * holds the appraisal, matching RESPONSE_FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanTask.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanTask.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanTask.title)
      writer.writeString(RESPONSE_FIELDS[3], this@LoanTask.subtitle)
      writer.writeString(RESPONSE_FIELDS[4], this@LoanTask.taskType)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@LoanTask.completed)
      writer.writeString(RESPONSE_FIELDS[6], this@LoanTask.createdAt)
      writer.writeObject(RESPONSE_FIELDS[7], this@LoanTask.appUser?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[8], this@LoanTask.disclosureAssignment?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[9], this@LoanTask.loanDoc?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[10], this@LoanTask.userLoanApp?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[11], this@LoanTask.creditReport?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[12], this@LoanTask.voaOrder?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[13], this@LoanTask.appraisal?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[14], this@LoanTask.loan?.marshaller())
    }

    companion object {
      /**
       * Indices 9 to 12 must stay loanDoc, userLoanApp, creditReport and voaOrder in that order,
       * because invoke reads them as a range and places the results by position.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("taskType", "taskType", null, true, null),
        ResponseField.forBoolean("completed", "completed", null, true, null),
        ResponseField.forString("createdAt", "createdAt", null, true, null),
        ResponseField.forObject("appUser", "appUser", null, true, null),
        ResponseField.forObject("disclosureAssignment", "disclosureAssignment", null, true, null),
        ResponseField.forObject("loanDoc", "loanDoc", null, true, null),
        ResponseField.forObject("userLoanApp", "userLoanApp", null, true, null),
        ResponseField.forObject("creditReport", "creditReport", null, true, null),
        ResponseField.forObject("voaOrder", "voaOrder", null, true, null),
        ResponseField.forObject("appraisal", "appraisal", null, true, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanTask = reader.run {
        // The !! on __typename and guid makes a reply that lacks either one throw
        // NullPointerException.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        val subtitle = readString(RESPONSE_FIELDS[3])
        val taskType = readString(RESPONSE_FIELDS[4])
        val completed = readBoolean(RESPONSE_FIELDS[5])
        val createdAt = readString(RESPONSE_FIELDS[6])
        val appUser = readObject<AppUser>(RESPONSE_FIELDS[7]) { reader ->
          AppUser(reader)
        }
        val disclosureAssignment = readObject<DisclosureAssignment>(RESPONSE_FIELDS[8]) { reader ->
          DisclosureAssignment(reader)
        }
        // Reads fields 9 through 12 in one pass, so records[k] holds field 9 + k: records[0] is
        // loanDoc, records[1] userLoanApp, records[2] creditReport and records[3] voaOrder, each
        // null when absent. Inserting a field before index 13 would shift these positions.
        val records = (9..12).map { i -> readObject<Record>(RESPONSE_FIELDS[i]) { reader -> Record(reader) } }
        // The appraisal is read here and written later by AppraisalHistoryQuery.Appraisal, so its
        // shape follows that class rather than one declared in this file.
        val appraisal = readObject<AppraisalHistoryQuery.Appraisal>(RESPONSE_FIELDS[13]) { reader -> AppraisalHistoryQuery.Appraisal(reader) }
        // loan is read on its own, outside the range, because the appraisal sits between it and
        // the other records.
        val loan = readObject<Record>(RESPONSE_FIELDS[14]) { reader -> Record(reader) }
        LoanTask(
          __typename = __typename,
          guid = guid,
          title = title,
          subtitle = subtitle,
          taskType = taskType,
          completed = completed,
          createdAt = createdAt,
          appUser = appUser,
          disclosureAssignment = disclosureAssignment,
          loanDoc = records[0],
          userLoanApp = records[1],
          creditReport = records[2],
          voaOrder = records[3],
          appraisal = appraisal,
          loan = loan
        )
      }
    }
  }

  /**
   * guid is required, while name, email and phone may each be null.
   */
  data class AppUser(
    val __typename: String = "AppUser",
    val guid: String,
    val name: String?,
    val email: String?,
    val phone: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUser.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AppUser.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@AppUser.name)
      writer.writeString(RESPONSE_FIELDS[3], this@AppUser.email)
      writer.writeString(RESPONSE_FIELDS[4], this@AppUser.phone)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AppUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val name = readString(RESPONSE_FIELDS[2])
        val email = readString(RESPONSE_FIELDS[3])
        val phone = readString(RESPONSE_FIELDS[4])
        AppUser(
          __typename = __typename,
          guid = guid,
          name = name,
          email = email,
          phone = phone
        )
      }
    }
  }

  /**
   * Links a task to a disclosure assignment by id; loan may be null.
   */
  data class DisclosureAssignment(
    val __typename: String = "DisclosureAssignment",
    val id: String,
    val loan: Loan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@DisclosureAssignment.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@DisclosureAssignment.id)
      writer.writeObject(RESPONSE_FIELDS[2], this@DisclosureAssignment.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): DisclosureAssignment = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val loan = readObject<Loan>(RESPONSE_FIELDS[2]) { reader ->
          Loan(reader)
        }
        DisclosureAssignment(
          __typename = __typename,
          id = id,
          loan = loan
        )
      }
    }
  }

  /**
   * The type name arrives twice, once as __typename and once under the alias typename. The data
   * class default applies only to objects built by hand.
   */
  data class Loan(
    val __typename: String = "LoanEntity",
    val typename: String,
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan.typename)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan.id)
    }

    companion object {
      /**
       * Entry 1 has the response name typename and the field name __typename, which is how the
       * alias in QUERY_DOCUMENT is read. All three entries are non-null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val typename = readString(RESPONSE_FIELDS[1])!!
        val id = readString(RESPONSE_FIELDS[2])!!
        Loan(
          __typename = __typename,
          typename = typename,
          id = id
        )
      }
    }
  }

  /** A record that a task names: its type, guid and, where it has them, its id and name. */
  data class Record(
    val __typename: String,
    val guid: String,
    val id: String?,
    val name: String?
  ) {
    /**
     * Writes all four fields; id and name are written as null when the record has none.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Record.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Record.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Record.id)
      writer.writeString(RESPONSE_FIELDS[3], this@Record.name)
    }

    companion object {
      /**
       * The same four fields serve every kind of record. QUERY_DOCUMENT selects id and name only
       * for loanDoc and selects name only for userLoanApp. For creditReport, voaOrder and loan
       * both therefore read back as null, and so does userLoanApp's id.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * __typename has no default here because Record stands for several server types, so the
       * value read from the reply tells which kind of record it is.
       */
      operator fun invoke(reader: ResponseReader): Record = reader.run {
        Record(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          guid = readString(RESPONSE_FIELDS[1])!!,
          id = readString(RESPONSE_FIELDS[2]),
          name = readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * hasNextPage is required and endCursor is optional.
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
        // A missing hasNextPage makes the !! throw NullPointerException, because the field is
        // non-null.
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
     * This fixed operation id is sent only when composeRequestBody runs with autoPersistQueries
     * true.
     */
    const val OPERATION_ID: String = "3b6f781153d2f887e85c192fd8828412f8a9167e38bc8032c0852be9efa9e26d"

    /**
     * Built once from the raw string: trimIndent, then minify, with ${'$'} yielding the literal
     * dollar sign of each variable. The loanDoc, userLoanApp, creditReport, voaOrder and loan
     * selections differ in which of id and name they include. The appraisal selection nests its
     * own paged history of edges and nodes.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanTasks(${'$'}servicerGuid: String!, ${'$'}cursor: String) {
        loanTasks(servicerGuid: ${'$'}servicerGuid, cursor: ${'$'}cursor) {
          __typename
          tasks {
            __typename
            guid
            title
            subtitle
            taskType
            completed
            createdAt
            appUser {
              __typename
              guid
              name
              email
              phone
            }
            disclosureAssignment {
              __typename
              id
              loan {
                __typename
                typename: __typename
                id
              }
            }
            loanDoc {
              __typename
              guid
              id
              name
            }
            userLoanApp {
              __typename
              guid
              name
            }
            creditReport {
              __typename
              guid
            }
            voaOrder {
              __typename
              guid
            }
            appraisal {
              __typename
              appraisalGuid
              history {
                __typename
                pageInfo {
                  __typename
                  endCursor
                  hasNextPage
                }
                edges {
                  __typename
                  node {
                    __typename
                    appraisalHistoryGuid
                    statusDescription
                    servicerRead
                    eventTs
                    imageUrl
                    viewable
                  }
                }
              }
            }
            loan {
              __typename
              guid
            }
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
     * Name written into the request body; it matches the operation declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoanTasks"
    }
  }
}
