/*
 * Defines a GraphQL query with no variables that asks for the pricing object's __typename and
 * vendor. Apollo builds the request from operationId, QUERY_DOCUMENT and the empty variables
 * through OperationRequestBodyComposer. Every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper, then Data.map, then Pricing.map.
 * Data and Pricing hold the result with value equality and can write themselves back through
 * marshallers. Those marshallers use the same RESPONSE_FIELDS indexes as the readers, so reads and
 * writes must stay in step.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.PricingProvider
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class GetPricingVendorQuery : Query<GetPricingVendorQuery.Data, GetPricingVendorQuery.Data, Operation.Variables> {
  /**
   * Identifier that the request body composer can send when persisted queries are used; keep it in
   * step with QUERY_DOCUMENT.
   */
  override fun operationId(): String = "37470945994522cc4d066e947ef005f9ad8a07d968e3410eac142de1fd835957"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The data type and the wrapped type are the same, so parsed data passes through unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query takes no variables, so the request carries an empty variables map.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  /**
   * Every parse overload funnels here: ByteString forms are copied into an okio Buffer first, and
   * forms without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Without flags, the body carries the full query document and does not ask for an automatic
   * persisted query.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  class Data(
    val pricing: Pricing?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null pricing writes the field as null; otherwise Pricing's marshaller writes its
        // nested fields.
        writer.writeObject(RESPONSE_FIELDS[0], pricing?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (pricing != other.pricing) return false
      return true
    }

    override fun hashCode(): Int {
      // pricing is nullable; Kotlin's nullable hashCode gives 0 for null, matching equals, which
      // treats two null pricings as equal.
      return pricing.hashCode()
    }

    override fun toString(): String {
      return "Data(pricing=$pricing)"
    }

    companion object {
      /**
       * Index 0 is shared by map and marshaller; the field is marked optional, so a null pricing
       * in the response becomes a null Data.pricing.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("pricing", "pricing", null, true, null)
      )

      fun map(reader: ResponseReader): Data {
        // readObject yields null for a null field without running the lambda; otherwise the lambda
        // reads the nested object.
        val pricing = reader.readObject<Pricing>(RESPONSE_FIELDS[0]) { reader ->
          Pricing.map(reader)
        }
        return Data(pricing)
      }
    }
  }

  class Pricing(
    val typename: String,
    val vendor: PricingProvider?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], typename)
        // The enum goes back out as its raw string, and a null vendor is written as null.
        writer.writeString(RESPONSE_FIELDS[1], vendor?.rawValue)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Pricing) return false
      if (typename != other.typename) return false
      if (vendor != other.vendor) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      // Combines the two fields with the usual 31 multiplier; a null vendor contributes 0.
      result = 31 * result + (vendor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Pricing(__typename=$typename, vendor=$vendor)"
    }

    companion object {
      /**
       * __typename is required, while vendor is an optional enum that travels on the wire as a
       * string.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("vendor", "vendor", null, true, null)
      )

      fun map(reader: ResponseReader): Pricing {
        // The !! throws if the response lacks __typename, in line with the non-optional field
        // definition.
        var typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The raw string is only converted when it is present; a null vendor stays null.
        val vendor = reader.readString(RESPONSE_FIELDS[1])?.let { PricingProvider.fromRawValue(it) }
        return Pricing(typename, vendor)
      }
    }
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getPricingVendor"
    }

    /**
     * trimMargin strips the leading bars, then the text is minified once when the companion object
     * is initialized.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query getPricingVendor {
        |  pricing {
        |    __typename
        |    vendor
        |  }
        |}
        """.trimMargin())
  }
}
