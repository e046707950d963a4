/*
 * Runs a GraphQL query without variables for the list of share summaries and turns the JSON reply
 * into nested data classes: Data holds Summaries, Summaries holds a list of Item, and each Item
 * may hold one MetaData. Because the query takes no arguments, variables() returns
 * Operation.EMPTY_VARIABLES, and each instance composes the same request body for the same flags.
 * Parsing goes through SimpleOperationResponseParser, which calls responseFieldMapper to start the
 * reader chain at Data. The marshaller methods walk the same RESPONSE_FIELDS arrays to write
 * objects back out, so each array's order must match the indices that its reader and writer use.
 */
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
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
 * The items the user can share: guid, type, title, estimated date, status and a metadata value of each.
 */
class SummaryItemsQuery : Query<SummaryItemsQuery.Data, SummaryItemsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * With no variables, the class takes no constructor parameters and holds no state of its own.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader at the top-level data object. Data(it) resolves to the
   * companion invoke below.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other three parse overloads end here. ByteString input is copied into an okio Buffer
   * first, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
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
   * The flags are autoPersistQueries=false and withQueryDocument=true, in the order of the
   * three-argument overload below, so by default the full query text is sent.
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
   * Root of the reply. summaries is null when the server returns null for that field.
   */
  data class Data(
    val summaries: Summaries?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.summaries?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("summaries", "summaries", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val summaries = readObject<Summaries>(RESPONSE_FIELDS[0]) { reader ->
          Summaries(reader)
        }
        Data(
          summaries = summaries
        )
      }
    }
  }

  /**
   * Wraps the list so the reply can carry its own __typename. The default applies only to
   * instances built by hand.
   */
  data class Summaries(
    val __typename: String = "ShareSummaryList",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Summaries.__typename)
      // items may contain null entries, so each element is written with value?.marshaller(), which
      // passes a null entry through as a null element.
      writer.writeList(RESPONSE_FIELDS[1], this@Summaries.items) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Summaries = reader.run {
        // __typename is declared non-nullable, so !! throws NullPointerException if the response
        // omits it or sends null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Elements are kept as Item?, so a null entry stays null in the list instead of failing
        // the read. A missing or null items field gives a null list; for example, [a, null, b]
        // yields a three-element list.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        Summaries(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  /**
   * Only __typename is non-nullable. Callers must handle null for guid, type, title,
   * estimatedDate, status and metaData.
   */
  data class Item(
    val __typename: String = "ShareSummary",
    val guid: String?,
    val type: String?,
    val title: String?,
    val estimatedDate: String?,
    val status: String?,
    val metaData: MetaData?
  ) {
    /**
     * Writes the seven fields in RESPONSE_FIELDS order, using the same indices 0 to 6 that the
     * reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Item.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Item.type)
      writer.writeString(RESPONSE_FIELDS[3], this@Item.title)
      writer.writeString(RESPONSE_FIELDS[4], this@Item.estimatedDate)
      writer.writeString(RESPONSE_FIELDS[5], this@Item.status)
      // A null metaData writes a null object, because the safe call yields null instead of a
      // marshaller.
      writer.writeObject(RESPONSE_FIELDS[6], this@Item.metaData?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("estimatedDate", "estimatedDate", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forObject("metaData", "metaData", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        // Throws NullPointerException if __typename is absent or null. Every later read may return
        // null without failing.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        val type = readString(RESPONSE_FIELDS[2])
        val title = readString(RESPONSE_FIELDS[3])
        val estimatedDate = readString(RESPONSE_FIELDS[4])
        val status = readString(RESPONSE_FIELDS[5])
        // Builds the nested object from its own reader, and is null when metaData is absent or
        // null in the response.
        val metaData = readObject<MetaData>(RESPONSE_FIELDS[6]) { reader ->
          MetaData(reader)
        }
        Item(
          __typename = __typename,
          guid = guid,
          type = type,
          title = title,
          estimatedDate = estimatedDate,
          status = status,
          metaData = metaData
        )
      }
    }
  }

  /**
   * Holds one optional string value. The __typename default applies only to instances built by
   * hand.
   */
  data class MetaData(
    val __typename: String = "ShareMetaData",
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MetaData.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@MetaData.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MetaData = reader.run {
        // __typename is the one required field here, so !! fails on a null, while value may be
        // null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val value = readString(RESPONSE_FIELDS[1])
        MetaData(
          __typename = __typename,
          value = value
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and given to OperationRequestBodyComposer with this query, so it
     * has to stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String = "94ecf5d285ef474ae2493b3e5f2be902fdee1a10f7a920965e5f098e0012eae6"

    /**
     * Minified once, when the companion object is first loaded. Every field selected here has a
     * matching RESPONSE_FIELDS entry in the classes above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query SummaryItems {
        summaries {
          __typename
          items {
            __typename
            guid
            type
            title
            estimatedDate
            status
            metaData {
              __typename
              value
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Must match the operation name declared in QUERY_DOCUMENT (query SummaryItems).
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SummaryItems"
    }
  }
}
