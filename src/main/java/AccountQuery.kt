/*
 * Defines a GraphQL query with no variables that fetches one account detail three objects deep
 * (accountsPage, then page, then detail) and turns the JSON response into typed Kotlin objects.
 * Every parse overload ends in SimpleOperationResponseParser, which calls responseFieldMapper().
 * From there Data.invoke reads its field and hands a nested reader to AccountsPage, then Page,
 * then Detail, each reading its own keys by the names in its RESPONSE_FIELDS. Each marshaller()
 * walks the same tree the other way, writing the objects back as response fields. The request body
 * is built from QUERY_DOCUMENT, OPERATION_ID and the shared empty variables.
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
 * The detail of the user's current account (a loan): its address, name, number and whether it is the primary one.
 */
class AccountQuery : Query<AccountQuery.Data, AccountQuery.Data, Operation.Variables> {
  /**
   * The id is a fixed constant from the companion, so it is the same for every instance. The body
   * composer puts it into the request when persisted queries are asked for.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data and the wrapped type are the same class, so parsed data passes through unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query text declares no variables, so the shared empty set is returned and nothing is
   * written for variables.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This is the root mapper used by the parser. It receives a reader positioned on the response's
   * data object and builds the whole tree through Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads a JSON response from the stream. The adapters convert custom scalar types, though every
   * scalar field here is a built-in String or Boolean.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so that the ByteString path reuses the stream parser
   * above.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The overloads without adapters pass ScalarTypeAdapters.DEFAULT, so they behave like the
   * adapter overloads with no custom scalars registered.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The defaults are autoPersistQueries false and withQueryDocument true, so the full query text
   * is sent instead of relying on the operation id alone.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller pick the persisted-query mode and whether the query text is included. For
   * example, true and false gives a body that carries the id without the text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * This is the top of the response. accountsPage is null whenever the server returns null for it.
   */
  data class Data(
    val accountsPage: AccountsPage?
  ) : Operation.Data {
    // Writes accountsPage by delegating to that object's own marshaller, or writes null when it is
    // null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.accountsPage?.marshaller())
    }

    companion object {
      /**
       * The true argument marks the field as nullable. The name must match the selection in
       * QUERY_DOCUMENT, because the reader looks values up by response name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("accountsPage", "accountsPage", null, true, null)
      )

      /**
       * reader.run lets the read calls go straight to the reader. The lambda is given a reader for
       * the nested JSON object and runs only when the value is not null.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val accountsPage = readObject<AccountsPage>(RESPONSE_FIELDS[0]) { reader ->
          AccountsPage(reader)
        }
        Data(
          accountsPage = accountsPage
        )
      }
    }
  }

  /**
   * The __typename default only applies when the object is built by hand; invoke always passes the
   * value read from the response.
   */
  data class AccountsPage(
    val __typename: String = "AccountsPage",
    val page: Page?
  ) {
    /**
     * Writes each field with the same RESPONSE_FIELDS entry that invoke reads it with, so the two
     * stay symmetric.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AccountsPage.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AccountsPage.page?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("page", "page", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AccountsPage = reader.run {
        // __typename is declared non-null, so a response without it fails here with a
        // NullPointerException instead of producing a partial object.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val page = readObject<Page>(RESPONSE_FIELDS[1]) { reader ->
          Page(reader)
        }
        AccountsPage(
          __typename = __typename,
          page = page
        )
      }
    }
  }

  data class Page(
    val __typename: String = "AccountPage",
    val detail: Detail?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Page.detail?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("detail", "detail", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Page = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val detail = readObject<Detail>(RESPONSE_FIELDS[1]) { reader ->
          Detail(reader)
        }
        Page(
          __typename = __typename,
          detail = detail
        )
      }
    }
  }

  /**
   * Only __typename is required. Every other field may be null, so a detail with no name or phone
   * still parses.
   */
  data class Detail(
    val __typename: String = "AccountDetail",
    val address: String?,
    val name: String?,
    val isPrimary: Boolean?,
    val phone: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Detail.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Detail.address)
      writer.writeString(RESPONSE_FIELDS[2], this@Detail.name)
      // The write kind has to match the field kind: isPrimary is declared with forBoolean, so it
      // is written with writeBoolean. Changing a field's type means changing RESPONSE_FIELDS, this
      // writer and the reader together.
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Detail.isPrimary)
      writer.writeString(RESPONSE_FIELDS[4], this@Detail.phone)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("address", "address", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forBoolean("isPrimary", "isPrimary", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Detail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val address = readString(RESPONSE_FIELDS[1])
        val name = readString(RESPONSE_FIELDS[2])
        // A missing or null isPrimary stays null rather than defaulting to false, so callers have
        // to handle null as a third case.
        val isPrimary = readBoolean(RESPONSE_FIELDS[3])
        val phone = readString(RESPONSE_FIELDS[4])
        Detail(
          __typename = __typename,
          address = address,
          name = name,
          isPrimary = isPrimary,
          phone = phone
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "3ac7bbd774a74d8e4a631f3d440b463562bc5768613cf14fee8f49417d471749"

    /**
     * trimIndent removes the shared indentation of the raw string, and the minifier then shrinks
     * its whitespace. The selections here decide which keys the readers will find in the response.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Account {
        accountsPage {
          __typename
          page {
            __typename
            detail {
              __typename
              address
              name
              isPrimary
              phone
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * The name matches the operation name given after the query keyword in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Account"
    }
  }
}
