/*
 * Fetches the stored underwriting summary of one loan for a chosen underwriter type through four
 * nested objects: Data holds Status (aliased from ausSummaryStatus), Status holds AusSummary,
 * AusSummary holds Loan, and Loan holds a DuSummaryResponse. The parse overloads lead through
 * responseFieldMapper to Data.invoke, and each invoke reads its own RESPONSE_FIELDS before calling
 * the next level's. marshaller walks the chain back into JSON. The DuSummaryResponse fragment at
 * the end of QUERY_DOCUMENT decides which fields the reply carries for that type to read.
 */
package unnamed

import app.loan.DuSummaryResponse
import app.loan3.UnderwriterType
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
 * The stored automated underwriting (AUS) findings summary of a loan; found tells whether newer findings
 * exist on the underwriting system that should be fetched instead.
 */
data class AusSummaryQuery(
  val loanGuid: String,
  val ausType: UnderwriterType
) : Query<AusSummaryQuery.Data, AusSummaryQuery.Data, Operation.Variables> {
  /**
   * This is not part of equals, hashCode or toString, and it is kept out of Java serialization.
   * The anonymous object reads loanGuid and ausType from the enclosing query on each call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@AusSummaryQuery.loanGuid
      // valueMap keeps the UnderwriterType value itself, while the marshaller below writes its
      // rawValue string into the JSON body.
      this["ausType"] = this@AusSummaryQuery.ausType
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@AusSummaryQuery.loanGuid)
      writer.writeString("ausType", this@AusSummaryQuery.ausType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Raw and wrapped types are both Data, so the result passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. ByteString input goes through an okio Buffer, and the short
   * forms use ScalarTypeAdapters.DEFAULT.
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
   * The short forms send the query text and leave persisted queries off.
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
    val status: Status?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.status?.marshaller())
    }

    companion object {
      /**
       * The reader looks this up under the alias status, not ausSummaryStatus, and each argument
       * entry names the operation variable that supplies it. An absent or null status yields
       * Data(status = null).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("status", "ausSummaryStatus", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "ausType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "ausType")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val status = readObject<Status>(RESPONSE_FIELDS[0]) { reader ->
          Status(reader)
        }
        Data(
          status = status
        )
      }
    }
  }

  /**
   * found and ausSummary are read separately, so either may be null while the other is set.
   */
  data class Status(
    val __typename: String = "AusSummaryStatus",
    val found: Boolean?,
    val ausSummary: AusSummary?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Status.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Status.found)
      writer.writeObject(RESPONSE_FIELDS[2], this@Status.ausSummary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("found", "found", null, true, null),
        ResponseField.forObject("ausSummary", "ausSummary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Status = reader.run {
        // __typename is non-optional, so the !! throws NullPointerException if the reply lacks it,
        // and the same check runs in AusSummary and Loan.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val found = readBoolean(RESPONSE_FIELDS[1])
        // AusSummary(reader) runs only for a non-null object. Otherwise ausSummary stays null and
        // nothing below it is read.
        val ausSummary = readObject<AusSummary>(RESPONSE_FIELDS[2]) { reader ->
          AusSummary(reader)
        }
        Status(
          __typename = __typename,
          found = found,
          ausSummary = ausSummary
        )
      }
    }
  }

  data class AusSummary(
    val __typename: String = "AusStoredSummary",
    val loan: Loan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusSummary.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AusSummary.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AusSummary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan = readObject<Loan>(RESPONSE_FIELDS[1]) { reader ->
          Loan(reader)
        }
        AusSummary(
          __typename = __typename,
          loan = loan
        )
      }
    }
  }

  /**
   * The default __typename, here and in the other nested classes, only serves hand-built
   * instances, because invoke always passes the name read from the reply.
   */
  data class Loan(
    val __typename: String = "AusSummaryReport",
    val loanSummary: DuSummaryResponse?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      // loanSummary writes itself through DuSummaryResponse.marshaller() under the loanSummary
      // key.
      writer.writeObject(RESPONSE_FIELDS[1], this@Loan.loanSummary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanSummary", "loanSummary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // DuSummaryResponse reads the object itself, using the fields the DuSummaryResponse
        // fragment in QUERY_DOCUMENT requests, so a field dropped from the fragment is absent from
        // the reply it reads.
        val loanSummary = readObject<DuSummaryResponse>(RESPONSE_FIELDS[1]) { reader ->
          DuSummaryResponse(reader)
        }
        Loan(
          __typename = __typename,
          loanSummary = loanSummary
        )
      }
    }
  }

  companion object {
    /**
     * operationId() returns this value, and the request composer uses it when autoPersistQueries
     * is true.
     */
    const val OPERATION_ID: String = "c13cf1b52c1f55c24e47d225e7704c5dc1c64fb176b775cdc8703bfbdb28ef28"

    /**
     * trimIndent runs before minify compacts the whitespace, and ${'$'} yields the literal dollar
     * signs of the variables. The fragment is defined in the same string after the operation, so
     * the server receives the definition of the spread it names.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AusSummary(${'$'}loanGuid: ID!, ${'$'}ausType: UnderwriterType!) {
        status: ausSummaryStatus(loanGuid: ${'$'}loanGuid, ausType: ${'$'}ausType) {
          __typename
          found
          ausSummary {
            __typename
            loan {
              __typename
              loanSummary {
                __typename
                ...DuSummaryResponse
              }
            }
          }
        }
      }
      fragment DuSummaryResponse on DuSummary {
        __typename
        ausId
        recommendation
        submissionDate
        loan {
          __typename
          loanType
          loanAmount
          noteRate
        }
        ratios {
          __typename
          ltv
          housingExpense
          dti
        }
      }
      """.trimIndent()
    )

    /**
     * Equals the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AusSummary"
    }
  }
}
