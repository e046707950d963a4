/*
 * Defines a GraphQL query with no variables that reads one object, bills, which holds a list of
 * items with four optional text fields. Parsing runs from the parser through responseFieldMapper()
 * into Data.invoke, which hands nested readers to Bills and then to Item for each list entry. The
 * marshallers write the same tree back. Unlike the lists in the other queries, both the items list
 * and its entries may be null, and they are kept as they are.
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
 * The user's bills as share search results (headline, title, detail and value of each).
 */
class BillItemsQuery : Query<BillItemsQuery.Data, BillItemsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Nothing is declared in the document, so the shared empty variables are used.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Builds the whole result from the data object through Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and reuses the stream parser.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * With these defaults the request carries the full query text and no persisted-query hash.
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
   * bills may be null, and then nothing below it is read.
   */
  data class Data(
    val bills: Bills?
  ) : Operation.Data {
    // Delegates to the bills object's marshaller, or writes null when bills is null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.bills?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("bills", "bills", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val bills = readObject<Bills>(RESPONSE_FIELDS[0]) { reader ->
          Bills(reader)
        }
        Data(
          bills = bills
        )
      }
    }
  }

  /**
   * items is List<Item?>?, so the list may be absent and any entry may be null. For example,
   * [item, null] parses to a two-entry list whose second entry is null.
   */
  data class Bills(
    val __typename: String = "ShareItemList",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Bills.__typename)
      // value?.marshaller() writes a null entry back as null, which keeps the positions in the
      // list unchanged.
      writer.writeList(RESPONSE_FIELDS[1], this@Bills.items) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * The true on items marks the whole list as nullable, matching the List<Item?>? type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Bills = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // No !! appears here, unlike the other list readers, so nulls pass through at both levels.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        Bills(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  /**
   * Every field but __typename is nullable. value is a string, not a number, so any formatting
   * arrives as the server sends it.
   */
  data class Item(
    val __typename: String = "ShareListItem",
    val headline: String?,
    val title: String?,
    val detail: String?,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Item.headline)
      writer.writeString(RESPONSE_FIELDS[2], this@Item.title)
      writer.writeString(RESPONSE_FIELDS[3], this@Item.detail)
      writer.writeString(RESPONSE_FIELDS[4], this@Item.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("headline", "headline", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("detail", "detail", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * Each item is read from its own nested reader, handed down from the list reader in Bills.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val headline = readString(RESPONSE_FIELDS[1])
        val title = readString(RESPONSE_FIELDS[2])
        val detail = readString(RESPONSE_FIELDS[3])
        val value = readString(RESPONSE_FIELDS[4])
        Item(
          __typename = __typename,
          headline = headline,
          title = title,
          detail = detail,
          value = value
        )
      }
    }
  }

  companion object {
    /**
     * The id is a fixed constant returned by operationId() for every instance.
     */
    const val OPERATION_ID: String = "fdb2257704ef029b6082445e37d81d5e43d3ba7016616dc1053e84337f989260"

    /**
     * The selections here fix the keys that Bills and Item look up by name.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query BillItems {
        bills {
          __typename
          items {
            __typename
            headline
            title
            detail
            value
          }
        }
      }
      """.trimIndent()
    )

    /**
     * The name matches the query's operation name in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BillItems"
    }
  }
}
