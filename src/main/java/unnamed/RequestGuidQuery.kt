/*
 * Describes the RequestGuid GraphQL query: given a loanGuid, it reads the loan's requestGuid. The
 * loanGuid passed to the constructor becomes the single request variable, exposed through
 * variables() to the request body composer. The JSON reply runs from parse through
 * SimpleOperationResponseParser and responseFieldMapper into Data.invoke, which reads the loan
 * object and hands it to Loan.invoke. The marshallers write the same fields back in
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
 * The guid of the latest automated underwriting (AUS) run request of a loan, to follow its state.
 */
data class RequestGuidQuery(
  val loanGuid: String
) : Query<RequestGuidQuery.Data, RequestGuidQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The map key is loanGuid, the variable name declared in QUERY_DOCUMENT, not guid, the field
    // argument name.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@RequestGuidQuery.loanGuid
    }

    // Serializes loanGuid under the same key valueMap uses, as a string matching the ID! type in
    // the document.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@RequestGuidQuery.loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Hands the parser a way to build Data from the root reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Single parse path; the ByteString and default-adapter overloads funnel into it.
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
   * false disables automatic persisted queries and true keeps the query text in the body.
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
    val loan: Loan?
  ) : Operation.Data {
    // Writes loan as a null object when it is null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    companion object {
      /**
       * The field argument is named guid but draws its value from the variable loanGuid; renaming
       * either side means changing both this map and QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan", "loan", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Returns null for a null loan, for example when the server finds none for the guid, so
        // Data(loan = null) results.
        val loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
          Loan(reader)
        }
        Data(
          loan = loan
        )
      }
    }
  }

  data class Loan(
    val __typename: String = "Loan",
    val requestGuid: String?
  ) {
    /**
     * Writes __typename at index 0 and requestGuid at index 1, matching invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan.requestGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("requestGuid", "requestGuid", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        // Non-optional __typename: a missing value throws here. requestGuid is optional and may
        // come back null, for example when no run request exists yet.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val requestGuid = readString(RESPONSE_FIELDS[1])
        Loan(
          __typename = __typename,
          requestGuid = requestGuid
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "b59f03fe40b7e17d82b4f6920b9fc7e42f7f15223652a6c163edc536912313d7"

    /**
     * The $ sign is produced through ${'$'} because a raw string would otherwise treat $loanGuid
     * as a Kotlin template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query RequestGuid(${'$'}loanGuid: ID!) {
        loan(guid: ${'$'}loanGuid) {
          __typename
          requestGuid
        }
      }
      """.trimIndent()
    )

    /**
     * Matches the operation name RequestGuid in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "RequestGuid"
    }
  }
}
