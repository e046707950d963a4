/*
 * Runs one GraphQL query that lists the letters for a loan guid, each with text fields, timestamps
 * and an optional category. The loanGuid constructor value is the only variable, declared ID! in
 * QUERY_DOCUMENT and written as a String. Any parse overload leads to
 * SimpleOperationResponseParser. responseFieldMapper then builds Data, Data.invoke reads the list,
 * DynamicLetter.invoke builds each element, and each element reads its nested Category. The
 * marshallers follow the same nesting from Data's list down to each Category, in the same
 * RESPONSE_FIELDS order.
 */
package unnamed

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
 * The dynamic letters (pre-approval, pre-qualification and other letters) that can be made for a loan.
 */
data class DynamicLettersQuery(
  val loanGuid: String
) : Query<DynamicLettersQuery.Data, DynamicLettersQuery.Data, Operation.Variables> {
  /**
   * Transient keeps this derived object out of Java serialization. Equality and copy depend only
   * on loanGuid.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A new map on every call, keyed by the variable name used in QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@DynamicLettersQuery.loanGuid
    }

    // The ID! variable goes out as a String, which is how GraphQL serializes ID values.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@DynamicLettersQuery.loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is returned unchanged, because the raw and wrapped types are the same.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer and delegates to the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT; the fields here are built-in Strings and objects, with no
   * custom scalars.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Sends the full query text and turns automatic persisted queries off.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val dynamicLetters: List<DynamicLetter>?
  ) : Operation.Data {
    // A null list is written as null. Each element is written through its own marshaller, so the
    // nested Category is written too.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.dynamicLetters) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * Binds loanGuid to the variable of the same name. The true marks the list as optional, so a
       * null dynamicLetters is accepted.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("dynamicLetters", "dynamicLetters", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null list stays null, but the !! makes the read throw if any element is null, so a
        // non-null list never holds null entries. For example, a list of [letter, null] fails
        // instead of giving one letter.
        val dynamicLetters = readList<DynamicLetter>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<DynamicLetter> { reader ->
            DynamicLetter(reader)
          }
        }?.map { it!! }
        Data(
          dynamicLetters = dynamicLetters
        )
      }
    }
  }

  /**
   * createdAt and updatedAt are kept as the raw strings from the response; no date parsing happens
   * here. The __typename default applies only to hand-built instances.
   */
  data class DynamicLetter(
    val __typename: String = "DynamicLetter",
    val guid: String?,
    val name: String,
    val description: String?,
    val letterType: String?,
    val folder: String?,
    val createdAt: String,
    val updatedAt: String,
    val category: Category?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@DynamicLetter.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@DynamicLetter.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@DynamicLetter.name)
      writer.writeString(RESPONSE_FIELDS[3], this@DynamicLetter.description)
      writer.writeString(RESPONSE_FIELDS[4], this@DynamicLetter.letterType)
      writer.writeString(RESPONSE_FIELDS[5], this@DynamicLetter.folder)
      writer.writeString(RESPONSE_FIELDS[6], this@DynamicLetter.createdAt)
      writer.writeString(RESPONSE_FIELDS[7], this@DynamicLetter.updatedAt)
      // A null category writes a null object; otherwise Category's own marshaller writes its two
      // fields.
      writer.writeObject(RESPONSE_FIELDS[8], this@DynamicLetter.category?.marshaller())
    }

    companion object {
      /**
       * Nine entries, indexed 0 to 8 by both marshaller and invoke. __typename, name, createdAt
       * and updatedAt are required, the rest are optional, and category is the only nested object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("letterType", "letterType", null, true, null),
        ResponseField.forString("folder", "folder", null, true, null),
        ResponseField.forString("createdAt", "createdAt", null, false, null),
        ResponseField.forString("updatedAt", "updatedAt", null, false, null),
        ResponseField.forObject("category", "category", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): DynamicLetter = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        // name, createdAt and updatedAt use !!, so a null in any of them throws a
        // NullPointerException out of this invoke and out of the list read that called it.
        val name = readString(RESPONSE_FIELDS[2])!!
        val description = readString(RESPONSE_FIELDS[3])
        val letterType = readString(RESPONSE_FIELDS[4])
        val folder = readString(RESPONSE_FIELDS[5])
        val createdAt = readString(RESPONSE_FIELDS[6])!!
        val updatedAt = readString(RESPONSE_FIELDS[7])!!
        // category may be null; Category.invoke runs only when the object is present.
        val category = readObject<Category>(RESPONSE_FIELDS[8]) { reader ->
          Category(reader)
        }
        DynamicLetter(
          __typename = __typename,
          guid = guid,
          name = name,
          description = description,
          letterType = letterType,
          folder = folder,
          createdAt = createdAt,
          updatedAt = updatedAt,
          category = category
        )
      }
    }
  }

  /**
   * A category carries only a nullable label, so a letter can have a category with no label.
   */
  data class Category(
    val __typename: String = "DynamicLetterCategory",
    val label: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Category.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Category.label)
    }

    companion object {
      /**
       * Index 0 is __typename (required) and index 1 is label (optional), as used by marshaller
       * and invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("label", "label", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Category = reader.run {
        // Throws a NullPointerException if __typename is missing, following its required entry
        // above.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val label = readString(RESPONSE_FIELDS[1])
        Category(
          __typename = __typename,
          label = label
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "9a8545cc9c963712477ea5f9c9b73cc76e72db011272754307e3eb12f7bc41ac"

    /**
     * Minified once at class initialization. ${'$'} places a literal dollar sign before loanGuid
     * in the raw string, and the nested selection fetches category's __typename and label.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query DynamicLetters(${'$'}loanGuid: ID!) {
        dynamicLetters(loanGuid: ${'$'}loanGuid) {
          __typename
          guid
          name
          description
          letterType
          folder
          createdAt
          updatedAt
          category {
            __typename
            label
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Returns the same name as the query declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DynamicLetters"
    }
  }
}
