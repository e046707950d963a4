/*
 * Builds and decodes one GraphQL query that takes a single required contactGuid string and returns
 * a five-level nested result ending in a document name and description. The query object gives
 * Apollo its variables, document text and name; composeRequestBody turns them into a request body,
 * and the parse overloads hand a response stream to SimpleOperationResponseParser, which calls
 * responseFieldMapper and so Data.invoke. Each nested class reads one selection set of
 * QUERY_DOCUMENT through its companion invoke, and its marshaller writes the same fields back in
 * the same order, using the same RESPONSE_FIELDS array. The names and order in each
 * RESPONSE_FIELDS array must stay in step with the query text.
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
 * The document definitions (name and description) that a loan officer's contact can be asked for (the task
 * options of a document request), as a paged list of pairs.
 */
data class PairsQuery(
  val contactGuid: String
) : Query<PairsQuery.Data, PairsQuery.Data, Operation.Variables> {
  /**
   * Marked transient, so the JVM field is skipped by Java serialization; it holds nothing of its
   * own and rebuilds every value from contactGuid when asked. As a body property it is also left
   * out of the data class's equals, hashCode and toString.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A fresh map is built on each call, so callers cannot change the query through it. The single
    // key is present in every map because contactGuid is non-null, matching the String!
    // declaration in the query.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["contactGuid"] = this@PairsQuery.contactGuid
    }

    // Writes the same single variable that valueMap reports, as a JSON string, when the request
    // body is built.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("contactGuid", this@PairsQuery.contactGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data and the wrapped type are the same class here, so the parsed value is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for decoding: the parser hands over a reader on the top-level data object, and
   * Data.invoke walks down from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The other three either copy the bytes into a Buffer or supply
   * ScalarTypeAdapters.DEFAULT before delegating.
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
   * Passes false for automatic persisted queries and true for including the document, so the body
   * carries the full minified QUERY_DOCUMENT plus the variables. Only the three-argument overload
   * lets a caller choose otherwise.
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
    val pairs: Pairs?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.pairs?.marshaller())
    }

    companion object {
      /**
       * The argument is stored as a reference to the variable named contactGuid, not as a literal
       * value, so it is resolved against this operation's variables when the field is read or
       * keyed. Nullable is true, so a null pairs becomes a null property rather than an error.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("pairs", "pairs", mapOf<String, Any?>("contactGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contactGuid")), true, null)
      )

      /**
       * readObject yields null when pairs is null in the response, and it runs the Pairs block
       * only for a present object.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val pairs = readObject<Pairs>(RESPONSE_FIELDS[0]) { reader ->
          Pairs(reader)
        }
        Data(
          pairs = pairs
        )
      }
    }
  }

  /**
   * The __typename default only matters when an instance is built by hand; parsing takes the value
   * from the response.
   */
  data class Pairs(
    val __typename: String = "PairPage",
    val items: Items?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Pairs.__typename)
      // A null items is written as a null object, matching how it was read.
      writer.writeObject(RESPONSE_FIELDS[1], this@Pairs.items?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Pairs = reader.run {
        // __typename is declared non-nullable, so the double bang throws a NullPointerException if
        // a response object lacks it. Items, Item, Node and Doc follow the same rule.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val items = readObject<Items>(RESPONSE_FIELDS[1]) { reader ->
          Items(reader)
        }
        Pairs(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  data class Items(
    val __typename: String = "PairConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Items.__typename)
      // A null list is written as null, and each null element is written as a null object, so
      // positions are kept. For example, [edge, null] stays two entries.
      writer.writeList(RESPONSE_FIELDS[1], this@Items.items) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Items = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object, and a null element stays null in the list, which
        // is why the element type is Item?.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        Items(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  data class Item(
    val __typename: String = "PairEdge",
    val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Item.node?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }
        Item(
          __typename = __typename,
          node = node
        )
      }
    }
  }

  data class Node(
    val __typename: String = "PairNode",
    val doc: Doc?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.doc?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("doc", "doc", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val doc = readObject<Doc>(RESPONSE_FIELDS[1]) { reader ->
          Doc(reader)
        }
        Node(
          __typename = __typename,
          doc = doc
        )
      }
    }
  }

  /**
   * Unlike the wrapper classes above, name and description are nullable and are read without an
   * assertion, so a missing or null value simply yields null.
   */
  data class Doc(
    val __typename: String = "DocDefinition",
    val name: String?,
    val description: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Doc.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Doc.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Doc.description)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("description", "description", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Doc = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        val description = readString(RESPONSE_FIELDS[2])
        Doc(
          __typename = __typename,
          name = name,
          description = description
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). Nothing derives it from QUERY_DOCUMENT at run time, so editing
     * the query text leaves it unchanged.
     */
    const val OPERATION_ID: String = "0b46a82d78d8491213b759ddef6a2aae1c34a34054d5f570b2cb5e0d1a8c595d"

    /**
     * A raw string cannot escape a dollar sign, so ${'$'} inserts a literal $ for each GraphQL
     * variable. The whitespace is minified once, when the companion is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Pairs(${'$'}contactGuid: String!) {
        pairs(contactGuid: ${'$'}contactGuid) {
          __typename
          items {
            __typename
            items {
              __typename
              node {
                __typename
                doc {
                  __typename
                  name
                  description
                }
              }
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Reported by name(); it matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Pairs"
    }
  }
}
