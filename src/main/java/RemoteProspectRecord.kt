/*
 * Builds and reads one page of a flat paged list. The four constructor arguments become the
 * variables, and the composer sends them with QUERY_DOCUMENT. The reply goes through
 * SimpleOperationResponseParser to responseFieldMapper and down through Data, Prospects, PageInfo
 * and Prospect. There is no edge layer: each Prospect is read straight from the nodes list. Every
 * invoke reads by index from its own RESPONSE_FIELDS and every marshaller writes the same indexes
 * back, so the array order, both functions and the selection in QUERY_DOCUMENT must be kept in
 * step.
 */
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
 * A page of the signed-in loan officer's prospects (people who asked about a loan and are not borrowers yet),
 * after a cursor, searched by name and sorted.
 */
data class RemoteProspectRecord(
  val first: Int,
  val after: String,
  val search: Input<String> = Input.absent(),
  val sort: Input<String> = Input.absent()
) : Query<RemoteProspectRecord.Data, RemoteProspectRecord.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // first and after are always present. search and sort appear only when defined, so
    // Input.absent() omits the key and Input.optional(null) sends an explicit null. Example:
    // RemoteProspectRecord(10, "p9", search = Input.optional("ann")) gives {first=10, after=p9,
    // search=ann}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["first"] = this@RemoteProspectRecord.first
      this["after"] = this@RemoteProspectRecord.after
      if (this@RemoteProspectRecord.search.defined) {
        this["search"] = this@RemoteProspectRecord.search.value
      }
      if (this@RemoteProspectRecord.sort.defined) {
        this["sort"] = this@RemoteProspectRecord.sort.value
      }
    }

    // Mirrors valueMap key for key and in the same order; a change to one belongs in the other.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("first", this@RemoteProspectRecord.first)
      writer.writeString("after", this@RemoteProspectRecord.after)
      if (this@RemoteProspectRecord.search.defined) {
        writer.writeString("search", this@RemoteProspectRecord.search.value)
      }
      if (this@RemoteProspectRecord.sort.defined) {
        writer.writeString("sort", this@RemoteProspectRecord.sort.value)
      }
    }
  }

  /**
   * Id that can stand in for the document under automatic persisted queries; it stays paired with
   * QUERY_DOCUMENT below.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The parsed Data is returned unchanged, null included, because it is also the wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this on the top-level data object; the nested invoke functions build the
   * rest.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads the reply from source. Errors listed in the reply land in the Response, and a failing
   * read raises IOException.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the ByteString into a new Buffer and reuses the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * DEFAULT adapters suffice here because the query uses only built-in scalars.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full document and no persisted-query id.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Both flags are left to the caller. Dropping the document only works when the server already
   * recognises the id.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * prospects is nullable, so a null connection in the reply gives Data(null) instead of an error.
   */
  data class Data(
    val prospects: Prospects?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.prospects?.marshaller())
    }

    companion object {
      /**
       * The argument map names operation variables rather than literal values, so first, after,
       * search and sort are resolved from variables() whenever the field's arguments are needed,
       * such as for a cache key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("prospects", "prospects", mapOf<String, Any?>("first" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after"), "search" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "search"), "sort" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sort")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val prospects = readObject<Prospects>(RESPONSE_FIELDS[0]) { reader ->
          Prospects(reader)
        }
        Data(
          prospects = prospects
        )
      }
    }
  }

  /**
   * nodes holds the prospects directly. The list itself and each entry may be null, while pageInfo
   * is required.
   */
  data class Prospects(
    val __typename: String = "ProspectConnection",
    val totalCount: Int?,
    val pageInfo: PageInfo,
    val nodes: List<Prospect?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Prospects.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Prospects.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@Prospects.pageInfo.marshaller())
      // Null entries are written as null objects so list positions are kept.
      writer.writeList(RESPONSE_FIELDS[3], this@Prospects.nodes) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Prospects = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val totalCount = readInt(RESPONSE_FIELDS[1])
        // !! makes a null pageInfo fail the parse rather than produce a page without paging data.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Each entry is its own object read; a reply list of [object, null] yields [Prospect,
        // null].
        val nodes = readList<Prospect>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Prospect> { reader ->
            Prospect(reader)
          }
        }
        Prospects(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          nodes = nodes
        )
      }
    }
  }

  /**
   * endCursor may be null even when a page is returned, so code passing it on as the next after
   * must check it. hasNextPage is required.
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

  /**
   * displayGuid and guid are required. The name, contact fields and createdAt are nullable
   * strings, and createdAt keeps the raw text from the reply.
   */
  data class Prospect(
    val __typename: String = "Prospect",
    val displayGuid: String,
    val guid: String,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val unformattedPhone: String?,
    val createdAt: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Prospect.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Prospect.displayGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@Prospect.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@Prospect.firstName)
      writer.writeString(RESPONSE_FIELDS[4], this@Prospect.lastName)
      writer.writeString(RESPONSE_FIELDS[5], this@Prospect.email)
      writer.writeString(RESPONSE_FIELDS[6], this@Prospect.unformattedPhone)
      writer.writeString(RESPONSE_FIELDS[7], this@Prospect.createdAt)
    }

    companion object {
      /**
       * displayGuid is the response name of the alias displayGuid: id, so the reader looks it up
       * under displayGuid while the server field queried is id. __typename, displayGuid and guid
       * are the non-optional entries.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("displayGuid", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("unformattedPhone", "unformattedPhone", null, true, null),
        ResponseField.forString("createdAt", "createdAt", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Prospect = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // !! on displayGuid and guid makes a missing identifier fail the parse instead of
        // producing a Prospect without one.
        val displayGuid = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        val firstName = readString(RESPONSE_FIELDS[3])
        val lastName = readString(RESPONSE_FIELDS[4])
        val email = readString(RESPONSE_FIELDS[5])
        val unformattedPhone = readString(RESPONSE_FIELDS[6])
        val createdAt = readString(RESPONSE_FIELDS[7])
        Prospect(
          __typename = __typename,
          displayGuid = displayGuid,
          guid = guid,
          firstName = firstName,
          lastName = lastName,
          email = email,
          unformattedPhone = unformattedPhone,
          createdAt = createdAt
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "f523c196b7f16e025c1bb49ce15c0e9006f91e6083d473b11304136ca307a7db"

    /**
     * ${'$'} yields a literal dollar sign inside the raw string. trimIndent and minify then reduce
     * the text to what is sent. The alias displayGuid: id here must match the second entry of
     * Prospect's RESPONSE_FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Prospects(${'$'}first: Int!, ${'$'}after: String!, ${'$'}search: String, ${'$'}sort: String) {
        prospects(first: ${'$'}first, after: ${'$'}after, search: ${'$'}search, sort: ${'$'}sort) {
          __typename
          totalCount
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
          nodes {
            __typename
            displayGuid: id
            guid
            firstName
            lastName
            email
            unformattedPhone
            createdAt
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Same name as the query declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Prospects"
    }
  }
}
