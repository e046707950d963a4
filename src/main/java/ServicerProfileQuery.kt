/*
 * Fetches one servicer profile by guid with a GraphQL query and turns the JSON reply into nested
 * Kotlin data classes. The caller supplies the guid, and the variables object hands it both to
 * valueMap and to the request writer; composeRequestBody then sends it with the minified
 * QUERY_DOCUMENT. On the way back, parse passes the body to SimpleOperationResponseParser, which
 * calls responseFieldMapper, so Data reads servicerProfile, ServicerProfile reads its scalars and
 * task list, and each task is built by LoanTasksQuery.LoanTask. The marshallers walk the same
 * RESPONSE_FIELDS arrays in the other direction, so each array's order must match the indices its
 * reader and writer use.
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
 * The servicer profile's home screen data: its name, the counts of open and unread loan tasks and the latest tasks.
 */
data class ServicerProfileQuery(
  val servicerGuid: String
) : Query<ServicerProfileQuery.Data, ServicerProfileQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must equal the variable name declared in QUERY_DOCUMENT ($servicerGuid). A different
    // key would leave the required String! variable unset.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerGuid"] = this@ServicerProfileQuery.servicerGuid
    }

    // Writes the same guid under the same key when the request body is built, so valueMap and this
    // writer must stay in step.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerGuid", this@ServicerProfileQuery.servicerGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader at the top-level data object. Data(it) resolves to the
   * companion invoke below.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other three parse overloads end here. ByteString input is first copied into an okio
   * Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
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
   * The flags are autoPersistQueries=false and withQueryDocument=true, matching the order of the
   * three-argument overload below, so by default the full query text goes into the body.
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
   * Root of the reply. servicerProfile is null when the server returns null for that field.
   */
  data class Data(
    val servicerProfile: ServicerProfile?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.servicerProfile?.marshaller())
    }

    companion object {
      /**
       * The argument map refers to the servicerGuid variable by name instead of holding a literal,
       * so it must name the same variable that valueMap fills.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicerProfile", "servicerProfile", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val servicerProfile = readObject<ServicerProfile>(RESPONSE_FIELDS[0]) { reader ->
          ServicerProfile(reader)
        }
        Data(
          servicerProfile = servicerProfile
        )
      }
    }
  }

  /**
   * The "ServicerProfile" default for __typename applies only to instances built by hand, because
   * the reader below always passes the value from the response.
   */
  data class ServicerProfile(
    val __typename: String = "ServicerProfile",
    val guid: String,
    val name: String?,
    val openTaskCount: Int?,
    val unreadCount: Int?,
    val loanTasks: List<LoanTasksQuery.LoanTask>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ServicerProfile.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@ServicerProfile.name)
      writer.writeInt(RESPONSE_FIELDS[3], this@ServicerProfile.openTaskCount)
      writer.writeInt(RESPONSE_FIELDS[4], this@ServicerProfile.unreadCount)
      // Each task is written with its own marshaller. The values? guard keeps the lambda from
      // failing when loanTasks is null.
      writer.writeList(RESPONSE_FIELDS[5], this@ServicerProfile.loanTasks) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forInt("openTaskCount", "openTaskCount", null, true, null),
        ResponseField.forInt("unreadCount", "unreadCount", null, true, null),
        ResponseField.forList("loanTasks", "loanTasks", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
        // __typename and guid are declared non-nullable (false in RESPONSE_FIELDS), so !! throws
        // NullPointerException if the response omits either or sends null. The following fields
        // may be null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val name = readString(RESPONSE_FIELDS[2])
        val openTaskCount = readInt(RESPONSE_FIELDS[3])
        val unreadCount = readInt(RESPONSE_FIELDS[4])
        // The list may be null, but map { it!! } forces every element to be non-null. For example,
        // a reply of [task, null] throws NullPointerException for the whole profile instead of
        // yielding one task.
        val loanTasks = readList<LoanTasksQuery.LoanTask>(RESPONSE_FIELDS[5]) { reader ->
          reader.readObject<LoanTasksQuery.LoanTask> { reader ->
            LoanTasksQuery.LoanTask(reader)
          }
        }?.map { it!! }
        ServicerProfile(
          __typename = __typename,
          guid = guid,
          name = name,
          openTaskCount = openTaskCount,
          unreadCount = unreadCount,
          loanTasks = loanTasks
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and given to OperationRequestBodyComposer together with this
     * query, so it has to stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String = "1304dbc98d30d56b65aa8537c151b89a7ed11fd89d6b49ec2a77a4813dfebf44"

    /**
     * Minified once, when the companion object is first loaded. The loanTasks selection must
     * request the fields that LoanTasksQuery.LoanTask's reader reads, since this query parses its
     * tasks with that class.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query ServicerProfile(${'$'}servicerGuid: String!) {
        servicerProfile(guid: ${'$'}servicerGuid) {
          __typename
          guid
          name
          openTaskCount
          unreadCount
          loanTasks {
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
        }
      }
      """.trimIndent()
    )

    /**
     * Must match the operation name declared in QUERY_DOCUMENT (query ServicerProfile).
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ServicerProfile"
    }
  }
}
