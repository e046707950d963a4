/*
 * Defines a GraphQL query that fetches pricing products for two optional sets of search parameters
 * and maps the response into nested immutable data classes. The query turns its two Input values
 * into request variables, builds the request body from the minified query text and operation id,
 * and parses responses through SimpleOperationResponseParser. Parsing runs from Data.fromResponse
 * to Pricing.fromResponse to Products.fromResponse, and each step reads its own FIELDS array by
 * index. Each marshaller writes those same fields back in the same order. The product payload
 * stays an untyped JSON scalar, so callers must interpret productsJson themselves.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.FieldDataType
import app.loan3.PricingMortechProductSearchParams
import app.loan3.PricingSupremeProductSearchParams
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Both inputs default to absent, so a no-argument instance sends no variables at all.
 */
class ProductSearchQuery(
  private val mortechSearchParams: Input<PricingMortechProductSearchParams> = Input.absent(),
  private val supremeSearchParams: Input<PricingSupremeProductSearchParams> = Input.absent()
) : Query<ProductSearchQuery.Data, ProductSearchQuery.Data, Operation.Variables> {
  public fun mortechSearchParams(): Input<PricingMortechProductSearchParams> = mortechSearchParams

  public fun supremeSearchParams(): Input<PricingSupremeProductSearchParams> = supremeSearchParams

  /**
   * Built once per instance and excluded from Java serialization; it reads the constructor inputs
   * each time it is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only inputs that were explicitly set are sent as variables.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // A defined input whose value is null, such as Input.fromNullable(null), is still added here
      // with a null value, unlike an absent one.
      if (mortechSearchParams.defined) {
        result["mortechSearchParams"] = mortechSearchParams.value
      }
      if (supremeSearchParams.defined) {
        result["supremeSearchParams"] = supremeSearchParams.value
      }
      return result
    }

    // Must write the same keys under the same conditions as valueMap, so the JSON variables and
    // the map agree; a defined null value writes a null object.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (mortechSearchParams.defined) {
        writer.writeObject("mortechSearchParams", mortechSearchParams.value?.marshaller())
      }
      if (supremeSearchParams.defined) {
        writer.writeObject("supremeSearchParams", supremeSearchParams.value?.marshaller())
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Sent in place of, or alongside, the query text when the body is composed with autoPersist.
   */
  override fun operationId(): String = "570ba29cb541b7d41fdef082c63b67e8c629ca94913e3ad6ae29ac18f5da6bf3"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data.fromResponse(reader)
  }

  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)


  /**
   * All parse overloads funnel into this one; the ByteString form wraps bytes in a Buffer, and the
   * shorter forms use ScalarTypeAdapters.DEFAULT, which affects how productsJson is decoded.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Defaults to no auto-persist and always includes the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION

  /**
   * Data is already the caller-facing type, so no wrapping is applied.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductSearchQuery) return false

    // Inputs compare through Input's own equals, so an absent input and a defined one are treated
    // as different queries.
    if (mortechSearchParams != other.mortechSearchParams) return false
    if (supremeSearchParams != other.supremeSearchParams) return false

    return true
  }

  override fun hashCode(): Int {
    // Standard 31-multiplier combination; with input hashes 2 and 5 the result is 31 * 2 + 5 = 67.
    var result = mortechSearchParams.hashCode()
    result = 31 * result + supremeSearchParams.hashCode()
    return result
  }

  override fun toString(): String =
      "ProductSearchQuery(mortechSearchParams=$mortechSearchParams, supremeSearchParams=$supremeSearchParams)"

  companion object {
    /**
     * The ${'$'} sequences produce literal dollar signs for GraphQL variables, trimMargin strips
     * the leading bars, and the minifier collapses whitespace before sending.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query productSearch(${'$'}mortechSearchParams: PricingMortechProductSearchParams, ${'$'}supremeSearchParams: PricingSupremeProductSearchParams) {
        |  pricing {
        |    __typename
        |    products(mortechSearchParams: ${'$'}mortechSearchParams, supremeSearchParams: ${'$'}supremeSearchParams) {
        |      __typename
        |      productsJson
        |    }
        |  }
        |}
        """.trimMargin())

    /**
     * Must match the operation name inside QUERY_DOCUMENT.
     */
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "productSearch"
    }
  }

  data class Data(
    val pricing: Pricing?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], pricing?.marshaller())
    }

    companion object DataCompanion {
      /**
       * Pricing is declared optional, so a null or missing pricing object yields Data with pricing
       * = null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("pricing", "pricing", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        val pricing = reader.readObject<Pricing>(FIELDS[0]) { reader ->
          Pricing.fromResponse(reader)
        }

        return Data(
          pricing = pricing
        )

      }
    }
  }

  data class Pricing(
    val __typename: String,
    val products: Products
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // Products is non-null here, so its marshaller is always invoked.
      writer.writeObject(FIELDS[1], products.marshaller())
    }

    companion object PricingCompanion {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("products", "products", mapOf<String, Any?>(
          "mortechSearchParams" to mapOf<String, Any?>(
            "kind" to "Variable",
            "variableName" to "mortechSearchParams"
          ),
          "supremeSearchParams" to mapOf<String, Any?>(
            "kind" to "Variable",
            "variableName" to "supremeSearchParams"
          )
        ), false, null)
      )

      fun fromResponse(reader: ResponseReader): Pricing {
        // Both fields are required; a null __typename or products in the response throws
        // NullPointerException through the !! operators.
        val __typename = reader.readString(FIELDS[0])!!
        val products = reader.readObject<Products>(FIELDS[1]) { reader ->
          Products.fromResponse(reader)
        }!!

        return Pricing(
          __typename = __typename,
          products = products
        )

      }
    }
  }

  data class Products(
    val __typename: String,
    val productsJson: Any?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // The cast is needed because FIELDS is typed as plain ResponseField; index 1 is built with
      // forCustomType, so it holds.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, productsJson)
    }

    companion object ProductsCompanion {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("productsJson", "productsJson", null, true,
            FieldDataType.JSON, null)
      )

      fun fromResponse(reader: ResponseReader): Products {
        val __typename = reader.readString(FIELDS[0])!!
        // Optional field, so a null productsJson passes through unchanged without a !! check.
        val productsJson = reader.readCustomType<Any>(FIELDS[1] as ResponseField.CustomTypeField)

        return Products(
          __typename = __typename,
          productsJson = productsJson
        )

      }
    }
  }
}
