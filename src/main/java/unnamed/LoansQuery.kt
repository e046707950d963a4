/*
 * Builds the paged GraphQL loans query and converts between its JSON response and Kotlin objects.
 * Each of the seven optional inputs becomes a variable only when it is defined. Several Kotlin
 * names differ from the server arguments: filter feeds folder, type feeds filter, bestBy feeds
 * best_by and cursor feeds after. The response is read as Data → Loans (a connection with
 * totalCount, PageInfo and edges) → Edge → Node, where Node hands the aliased loan object to
 * PaginatedLoanSnapshotFragment's factory. To fetch the next page, a caller passes the previous
 * PageInfo.endCursor as cursor while hasNextPage is true.
 */
package unnamed

import app.loan.PaginatedLoanSnapshotFragment
import app.loan3.LoanFilterInput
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
 * A page of the user's loans for the paged loan list: loans matching the search text, the folder filter and
 * the filter set, in the given sort order, after the cursor; with the total count and the page info.
 */
data class LoansQuery(
  val filter: Input<String> = Input.absent(),
  val type: Input<LoanFilterInput> = Input.absent(),
  val sort: Input<String> = Input.absent(),
  val search: Input<String> = Input.absent(),
  val bestBy: Input<String> = Input.absent(),
  val cursor: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent()
) : Query<LoansQuery.Data, LoansQuery.Data, Operation.Variables> {
  /**
   * Transient keeps this object out of JVM serialization. Its methods read the enclosing query's
   * Input fields on every call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Adds only defined inputs. An Input.absent() value leaves its key out entirely, while an
    // input defined with a null value is sent as null. For example, first = Input.optional(20)
    // with every other input absent gives {first=20}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The key is the variable name filter, which QUERY_DOCUMENT passes to the server argument
      // folder.
      if (this@LoansQuery.filter.defined) {
        this["filter"] = this@LoansQuery.filter.value
      }
      // type carries the LoanFilterInput object itself, and the server receives it as the filter
      // argument.
      if (this@LoansQuery.type.defined) {
        this["type"] = this@LoansQuery.type.value
      }
      if (this@LoansQuery.sort.defined) {
        this["sort"] = this@LoansQuery.sort.value
      }
      if (this@LoansQuery.search.defined) {
        this["search"] = this@LoansQuery.search.value
      }
      // bestBy goes to the snake_case argument best_by.
      if (this@LoansQuery.bestBy.defined) {
        this["bestBy"] = this@LoansQuery.bestBy.value
      }
      // cursor goes to the after argument. Pass the endCursor of the previous page here to
      // continue paging.
      if (this@LoansQuery.cursor.defined) {
        this["cursor"] = this@LoansQuery.cursor.value
      }
      if (this@LoansQuery.first.defined) {
        this["first"] = this@LoansQuery.first.value
      }
    }

    // Mirrors valueMap with the same defined checks. Each value is written with its typed writer,
    // so the request JSON leaves out absent inputs.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@LoansQuery.filter.defined) {
        writer.writeString("filter", this@LoansQuery.filter.value)
      }
      if (this@LoansQuery.type.defined) {
        // The filter set is written through LoanFilterInput's own marshaller. A defined null value
        // writes a null object.
        writer.writeObject("type", this@LoansQuery.type.value?.marshaller())
      }
      if (this@LoansQuery.sort.defined) {
        writer.writeString("sort", this@LoansQuery.sort.value)
      }
      if (this@LoansQuery.search.defined) {
        writer.writeString("search", this@LoansQuery.search.value)
      }
      if (this@LoansQuery.bestBy.defined) {
        writer.writeString("bestBy", this@LoansQuery.bestBy.value)
      }
      if (this@LoansQuery.cursor.defined) {
        writer.writeString("cursor", this@LoansQuery.cursor.value)
      }
      if (this@LoansQuery.first.defined) {
        // first is the page size and the only integer variable.
        writer.writeInt("first", this@LoansQuery.first.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the single variables object built at construction.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Parsing starts here. Data.invoke reads loans, and Loans.invoke then reads pageInfo and the
   * edges down to each loan fragment.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer and reuses the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full document and no automatically persisted query. The three-argument overload lets
   * a caller choose both.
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
   * loans is null when the server returns null for the connection.
   */
  data class Data(
    val loans: Loans?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loans?.marshaller())
    }

    companion object {
      /**
       * Each argument entry names the operation variable it reads. For example, "folder" reads
       * filter and "after" reads cursor. The trailing true marks loans as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loans", "loans", mapOf<String, Any?>("folder" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "filter"), "filter" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "type"), "sort" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sort"), "search" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "search"), "best_by" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "bestBy"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "cursor"), "first" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "first")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loans = readObject<Loans>(RESPONSE_FIELDS[0]) { reader ->
          Loans(reader)
        }
        Data(
          loans = loans
        )
      }
    }
  }

  /**
   * pageInfo is non-null, while totalCount and edges may be null, matching the optional flags in
   * RESPONSE_FIELDS below.
   */
  data class Loans(
    val __typename: String = "LoanConnection",
    val totalCount: Int?,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    /**
     * Writes fields in the same index order that invoke reads them. Null edges become null objects
     * in their slots.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loans.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Loans.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@Loans.pageInfo.marshaller())
      writer.writeList(RESPONSE_FIELDS[3], this@Loans.edges) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loans = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // totalCount stays null if the server sends null for it.
        val totalCount = readInt(RESPONSE_FIELDS[1])
        // pageInfo is required, so !! throws if the response carries null for it.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Edge items stay nullable, so a null entry is kept in its position rather than dropped.
        val edges = readList<Edge>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        Loans(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  /**
   * endCursor is nullable, but hasNextPage is a required Boolean.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
      // hasNextPage is a non-null Boolean, so it is written directly without a null check.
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
        // !! turns the nullable read into the required Boolean and throws when the value is null.
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(
          __typename = __typename,
          endCursor = endCursor,
          hasNextPage = hasNextPage
        )
      }
    }
  }

  /**
   * Each edge wraps exactly one non-null node.
   */
  data class Edge(
    val __typename: String = "LoanEdge",
    val node: Node
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // node is required, so a null node throws here, even though the edge itself may be null in
        // the list.
        val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }!!
        Edge(
          __typename = __typename,
          node = node
        )
      }
    }
  }

  /**
   * fragment holds the loan parsed as PaginatedLoanSnapshotFragment.
   */
  data class Node(
    val __typename: String = "LoanNode",
    val fragment: PaginatedLoanSnapshotFragment
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The fragment writes itself under the response name fragment.
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.fragment.marshaller())
    }

    companion object {
      /**
       * The response name fragment and the field name loan reflect the alias fragment: loan in
       * QUERY_DOCUMENT. The reader therefore looks up the JSON key fragment.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("fragment", "loan", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Parsing of the loan object is handed to the fragment's FACTORY. A null loan throws via
        // !!.
        val fragment = readObject<PaginatedLoanSnapshotFragment>(RESPONSE_FIELDS[1]) { reader ->
          PaginatedLoanSnapshotFragment.FACTORY.parse(reader)
        }!!
        Node(
          __typename = __typename,
          fragment = fragment
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request body composer uses it when a body is built with
     * autoPersistQueries set.
     */
    const val OPERATION_ID: String = "49467c074b4f39c35d645fc11a7ead65ecdcaba7460e3d7144dd186688e89fb3"

    /**
     * Holds the operation followed by every fragment it spreads, directly or nested, so the server
     * receives one self-contained document. It is minified once when the companion loads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Loans(${'$'}filter: String, ${'$'}type: LoanFilterInput, ${'$'}sort: String, ${'$'}search: String, ${'$'}bestBy: String, ${'$'}cursor: String, ${'$'}first: Int) {
        loans(folder: ${'$'}filter, filter: ${'$'}type, sort: ${'$'}sort, search: ${'$'}search, best_by: ${'$'}bestBy, after: ${'$'}cursor, first: ${'$'}first) {
          __typename
          totalCount
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
          edges {
            __typename
            node {
              __typename
              fragment: loan {
                __typename
                ...PaginatedLoanSnapshotFragment
              }
            }
          }
        }
      }
      fragment PaginatedLoanSnapshotFragment on Loan {
        __typename
        id
        guid
        loan_amount
        created_at
        updated_at
        active
        is_last_completed_milestone_visible
        loan_milestones {
          __typename
          ...LoanMilestoneFragment
        }
        borrower_pairs {
          __typename
          ...BorrowerPairFragment
        }
        rate_locked
        rate_lock_enabled
        rate_lock_color
        ob_loan {
          __typename
          ...OBLoanFragment
        }
        appraisals {
          __typename
          appraisal_histories {
            __typename
            nodes {
              __typename
              servicer_read
            }
          }
        }
        disclosure_alert_count
        pending_voa_orders
        needing_report_approval_voa_orders
        partner_can_view_doc_status_section
        partner_can_view_milestones
        partner_loan_task_count {
          __typename
          complete
          total
        }
      }
      fragment LoanMilestoneFragment on LoanMilestone {
        __typename
        completed
        isCurrentMilestone
        notes
        status
        status_time
        loan_milestone_definition {
          __typename
          step
          name
          description
          client_msg
          partner_msg
          originator_msg
        }
      }
      fragment BorrowerPairFragment on BorrowerPair {
        __typename
        pair_index
        pair_id
        borrower {
          __typename
          ...LoanBorrowerFragment
        }
        co_borrower {
          __typename
          ...LoanBorrowerFragment
        }
      }
      fragment OBLoanFragment on ObLoan {
        __typename
        guid
        id
        rate
        rate_lock_apr
        rate_lock_expiration_date
        rate_lock_p_and_i_pmt
        rate_lock_period
        rate_lock_price
        rate_lock_request_date
        status
      }
      fragment LoanBorrowerFragment on LoanBorrower {
        __typename
        first_name
        last_name
        main_phone
        home_phone
        cell_phone
        work_phone
        email
        econsent_status
        app_user {
          __typename
          ...LoanAppUserFragment
        }
        guid
      }
      fragment LoanAppUserFragment on AppUser {
        __typename
        id
        guid
        first_name
        last_name
        unformatted_phone
        allow_loan_app_access
        last_activity_at
        default_loan_guid
        user_loan_apps {
          __typename
          guid
          loan_id
          submitted
          submitted_at
          created_at
          created_at_index
          updated_at
          total_phases
          phases_complete
        }
        servicer_profile {
          __typename
          guid
        }
        loans {
          __typename
          guid
          created_at
          updated_at
          loan_milestones {
            __typename
            ...LoanMilestoneFragment
          }
          loan_property {
            __typename
            ...LoanPropertyFragment
          }
          loan_amount
          active
          loan_number
        }
        loan_borrower {
          __typename
          home_phone
          cell_phone
          work_phone
        }
        partner {
          __typename
          id
          guid
        }
        user {
          __typename
          email
        }
      }
      fragment LoanPropertyFragment on LoanProperty {
        __typename
        street
        city
        state
        zip
      }
      """.trimIndent()
    )

    /**
     * This name matches the query name Loans in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Loans"
    }
  }
}
