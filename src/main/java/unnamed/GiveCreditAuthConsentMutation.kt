/*
 * Defines a GraphQL mutation for the Apollo client that sends a loan ID and a list of borrower
 * consent inputs, and reads back whether the consent was recorded. The private variables object
 * serializes the two constructor values for the request body, which composeRequestBody builds from
 * this operation. Responses go through the parse overloads into SimpleOperationResponseParser,
 * which calls responseFieldMapper, then Data.map, then CreditAuthorizationConsent.map. Each
 * RESPONSE_FIELDS array is read by index in both its marshaller and its map, so entries must keep
 * their positions.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.BorrowerConsentInputType as BorrowerConsentInput
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Data-class equality, hashing and copy use only loanGuid and the consent list, because variables
 * is declared in the body rather than the constructor.
 */
data class GiveCreditAuthConsentMutation(
    public val loanGuid: String,
    public val creditBorrowerConsentInputType: List<BorrowerConsentInput>
) : Mutation<GiveCreditAuthConsentMutation.Data, GiveCreditAuthConsentMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
      writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid)
      writer.writeList("creditBorrowerConsentInputType") {
        listItemWriter->
        creditBorrowerConsentInputType.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    // Unlike marshaller, this map holds the raw Kotlin values, including the unconverted input
    // objects.
    public override fun valueMap(): Map<String, Any> = mapOf(
      "loanGuid" to loanGuid,
      "creditBorrowerConsentInputType" to creditBorrowerConsentInputType
    )
  }

  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
      responseReader->
    Data.map(responseReader)
  }


  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  public override fun variables(): Operation.Variables = variables

  /**
   * The overloads funnel into this one: ByteStrings are wrapped in a Buffer, and the overloads
   * without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * This overload sets autoPersistQueries to false and withQueryDocument to true, so the full
   * query text is included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  public override fun name(): OperationName = OPERATION_NAME

  public override fun operationId(): String =
      "eaf656fbcf29433f1714f739f1accc9173021fff824eb5e4780a83e8e7be9c10"

  /**
   * Data is both the raw and the wrapped type, so no conversion is needed.
   */
  public override fun wrapData(data: Data?): Data? = data

  public class Data(
    public val creditAuthorizationConsent: CreditAuthorizationConsent?
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
      writer.writeObject(RESPONSE_FIELDS[0], creditAuthorizationConsent?.marshaller())
    }

    public override fun toString(): String =
        "Data(creditAuthorizationConsent=$creditAuthorizationConsent)"

    /**
     * A missing consent hashes to 0.
     */
    public override fun hashCode(): Int = (creditAuthorizationConsent?.hashCode() ?: 0)

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (creditAuthorizationConsent != other.creditAuthorizationConsent) return false
      return true
    }

    public companion object {
      /**
       * The argument map binds borrowersConsents to the variable creditBorrowerConsentInputType,
       * so the argument name and the variable name differ here just as they do in the query text.
       * The trailing true marks the field as nullable.
       */
      public val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("creditAuthorizationConsent",
            "creditAuthorizationConsent", mapOf<String, Any>(
            "loanGuid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanGuid"
              ),
            "borrowersConsents" to mapOf(
              "kind" to "Variable",
              "variableName" to "creditBorrowerConsentInputType"
              )
            ), true, null)
      )

      /**
       * readObject only calls the nested lambda when the field is present, and yields null
       * otherwise.
       */
      public fun map(responseReader: ResponseReader): Data = Data(
        creditAuthorizationConsent = responseReader.readObject<CreditAuthorizationConsent>(RESPONSE_FIELDS[0])
        {
          reader->
          CreditAuthorizationConsent.map(reader)
        })
    }
  }

  public class CreditAuthorizationConsent(
    public val __typename: String,
    public val success: Boolean
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], success)
    }

    public override fun toString(): String =
        "CreditAuthorizationConsent(__typename=$__typename, success=$success)"

    /**
     * For example, with success true the result is __typename.hashCode() * 31 + 1, and with
     * success false it is __typename.hashCode() * 31.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (if (success) 1 else 0)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CreditAuthorizationConsent) return false
      if (__typename != other.__typename) return false
      if (success != other.success) return false
      return true
    }

    public companion object {
      /**
       * Both fields are declared non-nullable (false), so their order must match the indexes used
       * in marshaller and map.
       */
      public val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forBoolean("success", "success", null,
          false, null))

      /**
       * The !! makes a missing __typename or success throw a NullPointerException instead of
       * producing a partial object.
       */
      public fun map(responseReader: ResponseReader): CreditAuthorizationConsent =
          CreditAuthorizationConsent(__typename =
          responseReader.readString(RESPONSE_FIELDS[0])!!,
          success = responseReader.readBoolean(RESPONSE_FIELDS[1])!!)
    }
  }

  public companion object {
    /**
     * ${'$'} puts a literal dollar sign into the text, trimMargin strips the leading pipes, and
     * the minifier compacts the result before it is stored.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation giveCreditAuthConsent(${'$'}loanGuid: ID!, ${'$'}creditBorrowerConsentInputType: [BorrowerConsentInputType!]!) {
        |  creditAuthorizationConsent(loanGuid: ${'$'}loanGuid, borrowersConsents: ${'$'}creditBorrowerConsentInputType) {
        |    __typename
        |    success
        |  }
        |}
        """.trimMargin())

    /**
     * The name returned here matches the operation name written in QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "giveCreditAuthConsent"
    }
  }
}
