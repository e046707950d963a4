/*
 * Builds an Apollo GraphQL query that fetches a pricing form definition, using three optional ID
 * variables: orgGuid picks the pricing object, and loanGuid with loanAppGuid pick its form. The
 * variables object turns the constructor inputs into request variables, and
 * OperationRequestBodyComposer joins them with the minified query text and operation id. A
 * response is read top-down through Data.map, Pricing.map and Form.map. Each step reads by index
 * from its companion fields array, and the marshallers write the same tree back in the same order.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class GetPricingFormQuery(
  val orgGuid: Input<String> = Input.absent(),
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent()
) : Query<GetPricingFormQuery.Data, GetPricingFormQuery.Data, Operation.Variables> {
  /**
   * Kept transient so Java serialization skips it; it holds no state of its own and reads the
   * three constructor properties each time it is asked.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // An absent input is left out of the request rather than written as null, so the server
          // sees the variable as not supplied.
          if (orgGuid.defined) {
            writer.writeCustom("orgGuid", FieldDataType.ID, orgGuid.value)
          }
          if (loanGuid.defined) {
            writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
          }
          if (loanAppGuid.defined) {
            writer.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
          }
        }
      }
    }

    // Follows the same defined-only rule as the marshaller; for example, if only loanGuid is
    // given, the map holds the single key "loanGuid".
    override fun valueMap(): Map<String, Any?> {
      val map = mutableMapOf<String, Any?>()
      if (orgGuid.defined) {
        map["orgGuid"] = orgGuid.value
      }
      if (loanGuid.defined) {
        map["loanGuid"] = loanGuid.value
      }
      if (loanAppGuid.defined) {
        map["loanAppGuid"] = loanAppGuid.value
      }
      return map
    }
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.map(responseReader)
      }
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    // Both flags are passed straight through; the one-argument overload below fixes them to false
    // and true, so the full document is always sent.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  override fun variables(): Operation.Variables = variables

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in an okio Buffer so that every parse overload ends in the same
   * SimpleOperationResponseParser call.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * A fixed identifier for this operation that goes with the query text in QUERY_DOCUMENT; if the
   * text is changed, the two no longer match.
   */
  override fun operationId(): String = "621d7a0a02039cf046ce5e4e53509ca15fead9aecd1c9ff15eb0b01de9e1e8f9"

  /**
   * Data is both the raw and the wrapped type, so nothing is converted.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Equality depends only on the three inputs, so two instances built with the same inputs compare
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetPricingFormQuery) return false
    if (orgGuid != other.orgGuid) return false
    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    return true
  }

  /**
   * Combines the three hashes with the multiplier 31 in the same field order that equals uses,
   * which keeps it consistent with equals.
   */
  override fun hashCode(): Int = (31 * orgGuid.hashCode() + loanGuid.hashCode()) * 31 +
      loanAppGuid.hashCode()

  override fun toString(): String =
      "GetPricingFormQuery(orgGuid=$orgGuid, loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"

  data class Pricing(
    val __typename: String,
    val form: Form
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The indexes must follow the companion array order: 0 is __typename and 1 is form.
          writer.writeString(fields[0], __typename)
          writer.writeObject(fields[1], form.marshaller())
        }
      }
    }

    companion object {
      // "form" takes its arguments from the query variables of the same name
      private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename",
          null, false, null), ResponseField.forObject("form", "form", mapOf(Pair("loanGuid", mapOf(Pair("kind",
          "Variable"), Pair("variableName", "loanGuid"))), Pair("loanAppGuid", mapOf(Pair("kind",
          "Variable"), Pair("variableName", "loanAppGuid")))), false, null))

      fun map(reader: ResponseReader): Pricing {
        // Both fields are declared non-nullable, so a null in the response throws a
        // NullPointerException here instead of producing a partial Pricing.
        val __typename = reader.readString(fields[0])!!
        val form = reader.readObject(fields[1]) { reader ->
          Form.map(reader)
        }!!
        return Pricing(__typename, form)
      }
    }
  }

  data class Form(
    val __typename: String,
    val definition: Any
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], __typename)
          // The cast is needed because the array is typed as ResponseField, but writeCustom needs
          // the CustomTypeField that forCustomType created.
          writer.writeCustom(fields[1] as ResponseField.CustomTypeField, definition)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename",
          null, false, null), ResponseField.forCustomType("definition", "definition", null, false,
          FieldDataType.JSON, null))

      fun map(reader: ResponseReader): Form {
        val __typename = reader.readString(fields[0])!!
        // The JSON scalar is read as Any through whatever adapter is registered for
        // FieldDataType.JSON, so its shape is not checked here.
        val definition = reader.readCustomType<Any>(fields[1] as ResponseField.CustomTypeField)!!
        return Form(__typename, definition)
      }
    }
  }

  data class Data(
    val pricing: Pricing?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null pricing is written as a null object, as the nullable field allows.
          writer.writeObject(fields[0], pricing?.marshaller())
        }
      }
    }

    companion object {
      /**
       * pricing takes its orgGuid argument from the query variable of the same name.
       */
      private val fields: Array<ResponseField> = arrayOf(ResponseField.forObject("pricing", "pricing",
          mapOf(Pair("orgGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "orgGuid")))),
          true, null))

      fun map(reader: ResponseReader): Data {
        // Unlike the nested reads, there is no non-null assertion, so a missing pricing gives
        // Data(null) instead of throwing.
        val pricing = reader.readObject(fields[0]) { reader ->
          Pricing.map(reader)
        }
        return Data(pricing)
      }
    }
  }

  companion object {
    /**
     * Minified once when the class loads; the dollar signs are escaped so Kotlin does not treat
     * them as string templates.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getPricingForm(\$orgGuid: ID, \$loanGuid: ID, \$loanAppGuid: ID) {\n  pricing(orgGuid: \$orgGuid) {\n    __typename\n    form(loanGuid: \$loanGuid, loanAppGuid: \$loanAppGuid) {\n      __typename\n      definition\n    }\n  }\n}")

    /**
     * Returns the same name that the query declares in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "getPricingForm"
      }
    }
  }
}
