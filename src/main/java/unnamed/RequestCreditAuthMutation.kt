/*
 * Builds one GraphQL mutation that sends a loan id, a list of borrower roles and a description to
 * requestCreditAuthorization, and reads back a type name and a success flag. The variables object
 * turns the constructor values into request variables: it writes them for the request body and
 * also lists them by name. composeRequestBody pairs those variables with QUERY_DOCUMENT. parse
 * hands the response to SimpleOperationResponseParser, which reads it through
 * responseFieldMapper() into Data and then RequestCreditAuthorization. Equality and hashing cover
 * all three inputs.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import app.loan3.BorrowerRole2
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class RequestCreditAuthMutation(
  val loanGuid: String,
  creditBorrowerType: List<BorrowerRole2>,
  val description: String
) : Mutation<RequestCreditAuthMutation.Data, RequestCreditAuthMutation.Data, Operation.Variables> {
  /**
   * Exposes the constructor's creditBorrowerType list under a plural name. The marshaller,
   * valueMap, toString, hashCode and equals all read this property, while the request variable
   * keeps the singular key.
   */
  val creditBorrowerTypes: List<BorrowerRole2> = creditBorrowerType

  // Built once per mutation and handed out by variables()
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes loanGuid, then the list, then description. loanGuid goes through the ID custom
    // scalar, so its encoding comes from the scalar adapters passed to the body composer.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid)
        // Each enum is written as its rawValue, so the list sent holds strings in the caller's
        // order. An empty list writes no items.
        writer.writeList("creditBorrowerType") { listItemWriter ->
          val item: Iterator<BorrowerRole2> = creditBorrowerTypes.iterator()
          while (item.hasNext()) {
            listItemWriter.writeString(item.next().rawValue)
          }
        }
        writer.writeString("description", description)
      }
    }

    // Keys must equal the $-names in QUERY_DOCUMENT, and LinkedHashMap keeps them in insertion
    // order. Unlike the marshaller, this map holds the BorrowerRole2 values themselves, not their
    // raw strings.
    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
      put("loanGuid", loanGuid)
      put("creditBorrowerType", creditBorrowerTypes)
      put("description", description)
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Passes both flags straight through. The shorter overloads below fix autoPersistQueries to
   * false and withQueryDocument to true.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
          this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
      )

  /**
   * Every parse overload ends here. A ByteString is first copied into an okio Buffer, and
   * overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns one fixed id for every instance, whatever the variables are.
   */
  override fun operationId(): String =
      "ce6a51a9541c62f6e21e69ef023ed5271b42bdc1f45cd11167179d343d1937af"

  override fun toString(): String =
      "RequestCreditAuthMutation(loanGuid=" + loanGuid + ", creditBorrowerType=" + creditBorrowerTypes + ", description=" + description + ")"

  /**
   * Folds the three hashes as (a*31 + b)*31 + c. For example, hashes 1, 2 and 3 give (31 + 2)*31 +
   * 3 = 1026. The list hash depends on element order, like the list comparison in equals.
   */
  override fun hashCode(): Int = loanGuid.hashCode().times(31).plus(creditBorrowerTypes.hashCode()).times(31)
      .plus(description.hashCode())

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is RequestCreditAuthMutation) {
      return false
    }
    if (loanGuid != other.loanGuid) {
      return false
    }
    if (creditBorrowerTypes != other.creditBorrowerTypes) {
      return false
    }
    if (description != other.description) {
      return false
    }
    return true
  }

  /**
   * Holds the top-level result. requestCreditAuthorization is null when the response gives null
   * for that field.
   */
  class Data(
    val requestCreditAuthorization: RequestCreditAuthorization?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(
            RESPONSE_FIELDS[0],
            requestCreditAuthorization?.marshaller()
        )
      }
    }

    override fun toString(): String = "Data(requestCreditAuthorization=" + requestCreditAuthorization + ")"

    /**
     * Kotlin's nullable hashCode yields 0 when there is no result.
     */
    override fun hashCode(): Int = requestCreditAuthorization.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      if (requestCreditAuthorization != other.requestCreditAuthorization) {
        return false
      }
      return true
    }

    companion object {
      /**
       * Maps the server argument borrowerTypes to the variable creditBorrowerType, and maps
       * loanGuid and description to variables of the same name. The true flag marks the field
       * optional, matching the nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "requestCreditAuthorization", "requestCreditAuthorization", mapOf(
              "loanGuid" to mapOf(
                  "kind" to
                      "Variable"
                  , "variableName" to "loanGuid"
              ), "borrowerTypes" to mapOf(
                  "kind" to "Variable", "variableName" to "creditBorrowerType"
              ), "description" to mapOf(
                  "kind" to
                      "Variable"
                  , "variableName" to "description"
              )
          ), true, null
          )
      )

      /**
       * The nested mapper runs only for a non-null object. A null field becomes Data(null).
       */
      fun map(reader: ResponseReader): Data {
        val read: RequestCreditAuthorization? = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          RequestCreditAuthorization.map(reader)
        }
        return Data(read)
      }
    }
  }

  class RequestCreditAuthorization(
    val __typename: String,
    val success: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], success)
      }
    }

    override fun toString(): String =
        "RequestCreditAuthorization(__typename=" + __typename + ", success=" + success + ")"

    /**
     * Takes the type-name hash times 31, plus 1 when success is true. For example, a hash of 10
     * gives 311 for success and 310 otherwise.
     */
    override fun hashCode(): Int = __typename.hashCode().times(31).plus(if (success) 1 else 0)

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is RequestCreditAuthorization) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (success != other.success) {
        return false
      }
      return true
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("success", "success", null, false, null)
      )

      /**
       * Values are read by RESPONSE_FIELDS index, so the array order decides which value is which.
       * Both fields are non-optional, so a null makes !! throw NullPointerException instead of
       * building a partial object.
       */
      fun map(reader: ResponseReader): RequestCreditAuthorization {
        val read: String = reader.readString(RESPONSE_FIELDS[0])!!
        val read2: Boolean = reader.readBoolean(RESPONSE_FIELDS[1])!!
        return RequestCreditAuthorization(read, read2)
      }
    }
  }

  /**
   * Holds no state and only forwards the reader to Data.map.
   */
  class ResponseMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  companion object {
    /**
     * ${'$'} puts a literal dollar sign into the raw string, trimMargin drops everything up to
     * each |, and the minifier squeezes the whitespace. The mutation name must match
     * OPERATION_NAME, and the variable names must match the marshaller keys.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation requestCreditAuth(${'$'}loanGuid: ID!, ${'$'}creditBorrowerType: [CreditBorrowerTypeEnum!]!, ${'$'}description: String!) {
        |  requestCreditAuthorization(loanGuid: ${'$'}loanGuid, borrowerTypes: ${'$'}creditBorrowerType, description: ${'$'}description) {
        |    __typename
        |    success
        |  }
        |}
        """.trimMargin()
    )

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "requestCreditAuth"
    }
  }
}
