/*
 * Builds and reads one paged GraphQL query. The constructor arguments become the operation's
 * variables. OperationRequestBodyComposer pairs them with QUERY_DOCUMENT to make the request body.
 * Each parse overload hands the reply to SimpleOperationResponseParser, which calls
 * responseFieldMapper and so Data.invoke. Reading then walks down through Partner, Contacts, Edge
 * and Node, and the contact itself is handed to PartnerFragment.map. Every invoke reads by index
 * from its own RESPONSE_FIELDS, and every marshaller writes the same indexes back in the same
 * shape. The selection in QUERY_DOCUMENT and these arrays must therefore stay in step.
 */
import app.loan.PartnerFragment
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
 * A page of the referral partners (real estate agents and other partners) of the signed-in loan officer, or of
 * the partner given by guid, after a cursor, searched by name and sorted; each partner in full (PartnerFragment).
 */
data class RemoteContactRecord(
  val first: Int,
  val after: String,
  val guid: Input<String> = Input.absent(),
  val search: Input<String> = Input.absent(),
  val sort: Input<String> = Input.absent()
) : Query<RemoteContactRecord.Data, RemoteContactRecord.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // first and after are always put in the map. Each Input is added only when defined, so
    // Input.absent() leaves its key out entirely while Input.optional(null) puts an explicit null.
    // Example: RemoteContactRecord(20, "c1") gives {first=20, after=c1} with no guid, search or
    // sort keys.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["first"] = this@RemoteContactRecord.first
      this["after"] = this@RemoteContactRecord.after
      if (this@RemoteContactRecord.guid.defined) {
        this["guid"] = this@RemoteContactRecord.guid.value
      }
      if (this@RemoteContactRecord.search.defined) {
        this["search"] = this@RemoteContactRecord.search.value
      }
      if (this@RemoteContactRecord.sort.defined) {
        this["sort"] = this@RemoteContactRecord.sort.value
      }
    }

    // Writes the same keys as valueMap, in the same order and under the same defined checks.
    // Change the two together so the JSON that is sent and the map always agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("first", this@RemoteContactRecord.first)
      // after needs no defined check because it is a plain non-null String, matching the String!
      // it is declared as in QUERY_DOCUMENT.
      writer.writeString("after", this@RemoteContactRecord.after)
      if (this@RemoteContactRecord.guid.defined) {
        writer.writeString("guid", this@RemoteContactRecord.guid.value)
      }
      if (this@RemoteContactRecord.search.defined) {
        writer.writeString("search", this@RemoteContactRecord.search.value)
      }
      if (this@RemoteContactRecord.sort.defined) {
        writer.writeString("sort", this@RemoteContactRecord.sort.value)
      }
    }
  }

  /**
   * Identifier a request can carry in place of the document when automatic persisted queries are
   * used. It belongs with QUERY_DOCUMENT, so the two must not be edited apart.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped result type, so the parsed value passes through
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Root mapper the parser calls on the top-level data object; everything below it is built by the
   * nested invoke functions.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads the whole reply from source. GraphQL errors in the reply are carried in the returned
   * Response, while an IOException comes from reading the source itself.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so both input kinds share the BufferedSource path
   * above.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * ScalarTypeAdapters.DEFAULT is enough because every variable and field here is a built-in
   * scalar; guid, declared as ID, is written as a String.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the body carries the full
   * minified document rather than only the id.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller set both flags. With autoPersistQueries true and withQueryDocument false, only
   * the id identifies the operation, and the server must already know it.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Top of the reply. partner is nullable, so a reply whose partner field is null parses to
   * Data(null) rather than failing.
   */
  data class Data(
    val partner: Partner?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.partner?.marshaller())
    }

    companion object {
      /**
       * The argument map points guid at the operation variable of that name rather than at a fixed
       * value, so its value is taken from variables() whenever the field's arguments are resolved,
       * for example for a cache key. The trailing true marks the field nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("partner", "partner", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val partner = readObject<Partner>(RESPONSE_FIELDS[0]) { reader ->
          Partner(reader)
        }
        Data(
          partner = partner
        )
      }
    }
  }

  /**
   * The __typename default applies only when a Partner is built by hand; parsing always passes the
   * value read from the reply.
   */
  data class Partner(
    val __typename: String = "PartnerDirectory",
    val contacts: Contacts?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Partner.contacts?.marshaller())
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is contacts in both invoke and marshaller. contacts
       * refers to first, after, search and sort by variable name, while guid belongs to the parent
       * partner field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("contacts", "contacts", mapOf<String, Any?>("first" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after"), "search" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "search"), "sort" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sort")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        // __typename is declared non-optional; !! ensures a null can never reach the non-null
        // property and fails the parse instead.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val contacts = readObject<Contacts>(RESPONSE_FIELDS[1]) { reader ->
          Contacts(reader)
        }
        Partner(
          __typename = __typename,
          contacts = contacts
        )
      }
    }
  }

  /**
   * One page of the connection: totalCount may be null, pageInfo may not, and edges may be null or
   * contain null entries.
   */
  data class Contacts(
    val __typename: String = "PartnerContactConnection",
    val totalCount: Int?,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Contacts.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Contacts.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@Contacts.pageInfo.marshaller())
      // A null edges list is written as null, and each null entry inside it is written as a null
      // object, so list positions survive the round trip.
      writer.writeList(RESPONSE_FIELDS[3], this@Contacts.edges) { values, listItemWriter ->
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

      operator fun invoke(reader: ResponseReader): Contacts = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val totalCount = readInt(RESPONSE_FIELDS[1])
        // pageInfo is non-nullable in this class; !! turns a null pageInfo into an exception
        // rather than a Contacts without paging data.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Each list entry is read as its own object, and a null entry stays null. For example,
        // three edges whose second is null give [Edge, null, Edge].
        val edges = readList<Edge>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        Contacts(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  /**
   * endCursor is nullable, so code that feeds it into the non-null after variable must handle
   * null. hasNextPage is required and read with !!.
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
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(
          __typename = __typename,
          endCursor = endCursor,
          hasNextPage = hasNextPage
        )
      }
    }
  }

  data class Edge(
    val __typename: String = "PartnerContactEdge",
    val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }
        Edge(
          __typename = __typename,
          node = node
        )
      }
    }
  }

  /**
   * contact is built by PartnerFragment.map. Its fields therefore follow the PartnerFragment
   * selection at the end of QUERY_DOCUMENT, not anything declared in this class.
   */
  data class Node(
    val __typename: String = "PartnerContactNode",
    val contact: PartnerFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.contact?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("contact", "contact", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val contact = readObject<PartnerFragment>(RESPONSE_FIELDS[1]) { reader ->
          PartnerFragment.map(reader)
        }
        Node(
          __typename = __typename,
          contact = contact
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "15ed1a49bfd9568ec2b7934eb92172a6b4ef81523826975be498056154ad9f23"

    /**
     * ${'$'} puts a literal dollar sign in the raw string, so $first and the other variables are
     * not read as Kotlin templates. minify then compacts the text that is sent. The fragment
     * definition has to be included because the query spreads ...PartnerFragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query PartnerContacts(${'$'}first: Int!, ${'$'}after: String!, ${'$'}guid: ID, ${'$'}search: String, ${'$'}sort: String) {
        partner(guid: ${'$'}guid) {
          __typename
          contacts(first: ${'$'}first, after: ${'$'}after, search: ${'$'}search, sort: ${'$'}sort) {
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
                contact {
                  __typename
                  ...PartnerFragment
                }
              }
            }
          }
        }
      }
      fragment PartnerFragment on Partner {
        __typename
        id
        guid
        title
        name
        last_name
        phone
        unformatted_phone
        unformatted_office_phone
        servicer_activation_code {
          __typename
          short_url
          id
        }
        formatted_address
        email
        website
        bio
        license
        profile_file_name
        street1
        street2
        city
        state
        profile_img_url
        header_img_url
        zip
        primary_contact
        send_install_notifications
        email_milestone_progress
        push_milestone_progress
        push_document_upload_notification
        enrollment_status
        servicer_profile {
          __typename
          id
          guid
          effective_company_name
        }
      }
      """.trimIndent()
    )

    /**
     * Matches the operation name declared after query in QUERY_DOCUMENT, and is the name reported
     * for this operation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PartnerContacts"
    }
  }
}
