/*
 * Builds the FindingsSummary GraphQL mutation for the Apollo client from a loan guid and an
 * UnderwriterType, and maps the single chain of objects it returns. The variables carry loanGuid
 * and ausType, and composeRequestBody packs them with the minified document from the companion. A
 * response goes from responseFieldMapper through Data, Loan, AusSummary and Summary, one nullable
 * object per level, ending in loanSummary, which DuSummaryResponse reads and writes. A null at any
 * level stops the chain there, and each level's invoke and marshaller share one RESPONSE_FIELDS
 * array by index.
 */
package unnamed

import app.loan.DuSummaryResponse
import app.loan3.UnderwriterType
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * Asks the automated underwriting system (AUS) for a new findings summary of a loan and returns it; sent as a
 * mutation because it runs a new summary request.
 */
data class FindingsSummaryMutation(
  val loanGuid: String,
  val ausType: UnderwriterType
) : Mutation<FindingsSummaryMutation.Data, FindingsSummaryMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@FindingsSummaryMutation.loanGuid
      // Keeps the UnderwriterType value; the marshaller below sends ausType.rawValue instead.
      this["ausType"] = this@FindingsSummaryMutation.ausType
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@FindingsSummaryMutation.loanGuid)
      // Sent as the rawValue string under the key ausType, which must match $ausType in
      // QUERY_DOCUMENT.
      writer.writeString("ausType", this@FindingsSummaryMutation.ausType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the data object, and Data.invoke continues down the
   * chain.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a Buffer for the BufferedSource overload; the one-argument overloads use
   * ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Sends the whole QUERY_DOCUMENT, fragment included, with autoPersistQueries off.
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
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    companion object {
      /**
       * The alias loan from QUERY_DOCUMENT is the response name and requestAusSummary the server
       * field, so the result is read from the JSON key loan. This entry and the document must
       * change together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan", "requestAusSummary", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "ausType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "ausType")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null result gives Data(loan = null) without building a Loan.
        val loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
          Loan(reader)
        }
        Data(
          loan = loan
        )
      }
    }
  }

  /**
   * Result object of requestAusSummary; its only data is the ausSummary object, which may be null.
   */
  data class Loan(
    val __typename: String = "AusSummaryResult",
    val ausSummary: AusSummary?
  ) {
    /**
     * Writes __typename and then the ausSummary object, or null, in RESPONSE_FIELDS order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Loan.ausSummary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("ausSummary", "ausSummary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        // A response without __typename throws a NullPointerException here, as it does on every
        // level below.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ausSummary = readObject<AusSummary>(RESPONSE_FIELDS[1]) { reader ->
          AusSummary(reader)
        }
        Loan(
          __typename = __typename,
          ausSummary = ausSummary
        )
      }
    }
  }

  /**
   * Middle level; a null summary leaves the chain without a report.
   */
  data class AusSummary(
    val __typename: String = "AusSummary",
    val summary: Summary?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusSummary.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AusSummary.summary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("summary", "summary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AusSummary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val summary = readObject<Summary>(RESPONSE_FIELDS[1]) { reader ->
          Summary(reader)
        }
        AusSummary(
          __typename = __typename,
          summary = summary
        )
      }
    }
  }

  /**
   * Innermost level built here; loanSummary carries the data selected by the DuSummaryResponse
   * fragment.
   */
  data class Summary(
    val __typename: String = "AusSummaryReport",
    val loanSummary: DuSummaryResponse?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Summary.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Summary.loanSummary?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanSummary", "loanSummary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Summary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // DuSummaryResponse reads from a reader positioned on the loanSummary object, and the
        // marshaller writes it back through its own marshaller.
        val loanSummary = readObject<DuSummaryResponse>(RESPONSE_FIELDS[1]) { reader ->
          DuSummaryResponse(reader)
        }
        Summary(
          __typename = __typename,
          loanSummary = loanSummary
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "aef6b1fc537de7f18ebc00b965b218be8de6be92457922ab1ca46849164e56d7"

    /**
     * GraphQL requires each spread fragment to be defined in the same document, so this one
     * defines the DuSummaryResponse fragment spread under loanSummary. The variable types ID! and
     * UnderwriterType! are non-null, like the constructor parameters.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation FindingsSummary(${'$'}loanGuid: ID!, ${'$'}ausType: UnderwriterType!) {
        loan: requestAusSummary(loanGuid: ${'$'}loanGuid, ausType: ${'$'}ausType) {
          __typename
          ausSummary {
            __typename
            summary {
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
     * Returns FindingsSummary, the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FindingsSummary"
    }
  }
}
