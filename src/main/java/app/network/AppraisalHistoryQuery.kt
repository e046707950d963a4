/*
 * Builds one page of an appraisal's history for the Apollo GraphQL client and decodes the
 * response. The query holds the appraisal's guid and a paging cursor as variables, and the client
 * reads them with the minified document through the Operation methods. The response is read
 * top-down by each nested class's invoke: Data, then Appraisal, then History with its PageInfo and
 * Edge list, then Node. Each class's marshaller writes the same fields back in the same order. So
 * in every class, RESPONSE_FIELDS, the reader and the marshaller must stay aligned index by index.
 */
package app.network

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
 * A page of the history events of an appraisal (after the cursor; empty for the first page): each event's
 * status text, time, image and whether the servicer has read it.
 */
data class AppraisalHistoryQuery(
  val appraisalGuid: String,
  val cursor: String?
) : Query<AppraisalHistoryQuery.Data, AppraisalHistoryQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization skips this anonymous object. Both variables are always
   * sent, so a null cursor goes out as an explicit null, which the document's nullable $cursor:
   * String accepts.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the $-names in QUERY_DOCUMENT; with a renamed key, that document variable
    // would get no value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["appraisalGuid"] = this@AppraisalHistoryQuery.appraisalGuid
      this["cursor"] = this@AppraisalHistoryQuery.cursor
    }

    // Writes the same two values into the request body, in the same way as valueMap, null cursor
    // included.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("appraisalGuid", this@AppraisalHistoryQuery.appraisalGuid)
      writer.writeString("cursor", this@AppraisalHistoryQuery.cursor)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is its own wrapped form, so the parsed data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Decoding starts here: the client hands over the root reader, and Data's invoke walks down the
   * nested fields.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Apollo's parser reads the whole response and uses responseFieldMapper for its data part.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so that the source-based overload does the parsing.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Default adapters are enough here, because every field and variable in this query is read or
   * written as a String or a Boolean.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full document with persisted queries off; only the three-argument overload lets a
   * caller choose otherwise.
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
    val appraisal: Appraisal?
  ) : Operation.Data {
    // Writes the appraisal under the same field the reader uses, or null when there is none.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.appraisal?.marshaller())
    }

    companion object {
      /**
       * The guid argument of appraisal is bound to the appraisalGuid variable. Because the field
       * is nullable, a null appraisal in the response is kept as null instead of failing the
       * parse.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("appraisal", "appraisal", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "appraisalGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val appraisal = readObject<Appraisal>(RESPONSE_FIELDS[0]) { reader ->
          Appraisal(reader)
        }
        Data(
          appraisal = appraisal
        )
      }
    }
  }

  /**
   * The default __typename only applies when code builds an instance directly; invoke always
   * passes the value read from the response.
   */
  data class Appraisal(
    val __typename: String = "Appraisal",
    val appraisalGuid: String,
    val history: History?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Appraisal.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Appraisal.appraisalGuid)
      writer.writeObject(RESPONSE_FIELDS[2], this@Appraisal.history?.marshaller())
    }

    companion object {
      /**
       * The after argument of history is bound to the cursor variable, so the cursor pages only
       * the history connection and not the appraisal itself.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("appraisalGuid", "appraisalGuid", null, false, null),
        ResponseField.forObject("history", "history", mapOf<String, Any?>("after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "cursor")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Appraisal = reader.run {
        // The !! turns a missing __typename or appraisalGuid into a NullPointerException, which
        // fails the whole parse.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val appraisalGuid = readString(RESPONSE_FIELDS[1])!!
        val history = readObject<History>(RESPONSE_FIELDS[2]) { reader ->
          History(reader)
        }
        Appraisal(
          __typename = __typename,
          appraisalGuid = appraisalGuid,
          history = history
        )
      }
    }
  }

  data class History(
    val __typename: String = "AppraisalHistoryConnection",
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@History.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@History.pageInfo.marshaller())
      // A null edges list, and null items inside it, are written as null, so item positions match
      // what was read.
      writer.writeList(RESPONSE_FIELDS[2], this@History.edges) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): History = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // pageInfo is required: a null pageInfo throws here, even though edges may be null.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }!!
        // Each list item is read as an object, and a null item stays in the list as null, so
        // callers must skip null edges and null nodes.
        val edges = readList<Edge>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        History(
          __typename = __typename,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  /**
   * To ask for the events after this page, pass endCursor as the cursor of a new query;
   * hasNextPage tells whether there is such a page. endCursor may be null.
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
        // hasNextPage must be present; a missing value throws at the !!.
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
    val __typename: String = "AppraisalHistoryEdge",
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
   * Only appraisalHistoryGuid is guaranteed. Every other field may be null, and eventTs stays the
   * server's string, unparsed.
   */
  data class Node(
    val __typename: String = "AppraisalHistory",
    val appraisalHistoryGuid: String,
    val statusDescription: String?,
    val servicerRead: Boolean?,
    val eventTs: String?,
    val imageUrl: String?,
    val viewable: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Node.appraisalHistoryGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@Node.statusDescription)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Node.servicerRead)
      writer.writeString(RESPONSE_FIELDS[4], this@Node.eventTs)
      writer.writeString(RESPONSE_FIELDS[5], this@Node.imageUrl)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@Node.viewable)
    }

    companion object {
      /**
       * Indexes here follow the order of the marshaller's writes and of the reads in invoke.
       * Indexes 3 and 6 are Booleans and the rest are Strings, so inserting a field means shifting
       * every later index in both places.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("appraisalHistoryGuid", "appraisalHistoryGuid", null, false, null),
        ResponseField.forString("statusDescription", "statusDescription", null, true, null),
        ResponseField.forBoolean("servicerRead", "servicerRead", null, true, null),
        ResponseField.forString("eventTs", "eventTs", null, true, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null),
        ResponseField.forBoolean("viewable", "viewable", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val appraisalHistoryGuid = readString(RESPONSE_FIELDS[1])!!
        val statusDescription = readString(RESPONSE_FIELDS[2])
        val servicerRead = readBoolean(RESPONSE_FIELDS[3])
        val eventTs = readString(RESPONSE_FIELDS[4])
        val imageUrl = readString(RESPONSE_FIELDS[5])
        val viewable = readBoolean(RESPONSE_FIELDS[6])
        Node(
          __typename = __typename,
          appraisalHistoryGuid = appraisalHistoryGuid,
          statusDescription = statusDescription,
          servicerRead = servicerRead,
          eventTs = eventTs,
          imageUrl = imageUrl,
          viewable = viewable
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "c6a2cb0dbf6cb61e012ba887c4d724c03f83e67dba6ff45bef2ae0200df4df6b"

    /**
     * Minified once, at class load. ${'$'} yields a literal dollar sign, because a bare $ in a
     * Kotlin raw string would start a template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AppraisalHistory(${'$'}appraisalGuid: ID!, ${'$'}cursor: String) {
        appraisal(guid: ${'$'}appraisalGuid) {
          __typename
          appraisalGuid
          history(after: ${'$'}cursor) {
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
      }
      """.trimIndent()
    )

    /**
     * Must match the operation name in QUERY_DOCUMENT, AppraisalHistory.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppraisalHistory"
    }
  }
}
