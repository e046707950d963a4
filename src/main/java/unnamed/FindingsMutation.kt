/*
 * Builds the Findings GraphQL mutation for the Apollo client from a loan guid and an
 * UnderwriterType, and maps its nested response. The two values become the loanGuid and ausType
 * variables, and the companion supplies the document, name and id that composeRequestBody packs
 * into the request. Parsing starts at responseFieldMapper and goes to Data, then Loan, which holds
 * both a findings list and an ausFindings object. From there it goes to AusFindings and Findings,
 * whose loanFindings is read by DuFindingResponse. Every level indexes its own RESPONSE_FIELDS
 * array in both invoke and marshaller, so adding or moving a field means editing all three places
 * in step.
 */
package unnamed

import app.loan.DuFindingResponse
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
 * Asks the automated underwriting system (AUS) for new findings of a loan and returns them, with the
 * findings' error texts; sent as a mutation because it runs a new findings request.
 */
data class FindingsMutation(
  val loanGuid: String,
  val ausType: UnderwriterType
) : Mutation<FindingsMutation.Data, FindingsMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@FindingsMutation.loanGuid
      // Stores the UnderwriterType value itself; the marshaller sends ausType.rawValue, the string
      // form of the enum.
      this["ausType"] = this@FindingsMutation.ausType
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@FindingsMutation.loanGuid)
      writer.writeString("ausType", this@FindingsMutation.ausType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the data object; from there Data.invoke reads the
   * aliased loan field and every nested level.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new Buffer and defers to the BufferedSource overload; the one-argument
   * overloads use ScalarTypeAdapters.DEFAULT.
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
   * Sends the whole QUERY_DOCUMENT, fragments included, with autoPersistQueries off.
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
    // Writes the result back under the loan alias, or null when there is none.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    companion object {
      /**
       * responseName loan is the alias from QUERY_DOCUMENT and requestAusFindings is the server
       * field, so the reader takes the result from the JSON key loan. The alias here and in the
       * document have to change together. Both arguments point at variables of the same names.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan", "requestAusFindings", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "ausType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "ausType")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null result object gives Data(loan = null) and skips the Loan reader.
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
   * Result object of requestAusFindings. findings and ausFindings are read separately, so either
   * can be null while the other holds data.
   */
  data class Loan(
    val __typename: String = "AusFindingsResult",
    val findings: List<Finding>?,
    val ausFindings: AusFindings?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      // A null findings list is written as null; otherwise each Finding is written as one list
      // item through its own marshaller.
      writer.writeList(RESPONSE_FIELDS[1], this@Loan.findings) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Loan.ausFindings?.marshaller())
    }

    companion object {
      /**
       * Index 1 is a list field and index 2 an object field, both optional; only __typename at 0
       * is required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("findings", "findings", null, true, null),
        ResponseField.forObject("ausFindings", "ausFindings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readList calls the item lambda once per array element, and readObject turns each element
        // into a Finding; the trailing map then forces each item non-null. A null findings array
        // gives null and an empty one gives an empty list. An array such as [{text: "a"}, null]
        // throws a NullPointerException on the second item.
        val findings = readList<Finding>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Finding> { reader ->
            Finding(reader)
          }
        }?.map { it!! }
        val ausFindings = readObject<AusFindings>(RESPONSE_FIELDS[2]) { reader ->
          AusFindings(reader)
        }
        Loan(
          __typename = __typename,
          findings = findings,
          ausFindings = ausFindings
        )
      }
    }
  }

  /**
   * One entry of the findings list; text is nullable, so an entry may carry only its __typename.
   */
  data class Finding(
    val __typename: String = "AusError",
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Finding.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Finding.text)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Finding = reader.run {
        // Required, as on every level: a missing __typename throws here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val text = readString(RESPONSE_FIELDS[1])
        Finding(
          __typename = __typename,
          text = text
        )
      }
    }
  }

  /**
   * Middle level between the result and the report; a null findings object leaves no report to
   * read.
   */
  data class AusFindings(
    val __typename: String = "AusFindings",
    val findings: Findings?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusFindings.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AusFindings.findings?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("findings", "findings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AusFindings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val findings = readObject<Findings>(RESPONSE_FIELDS[1]) { reader ->
          Findings(reader)
        }
        AusFindings(
          __typename = __typename,
          findings = findings
        )
      }
    }
  }

  /**
   * Innermost level built here; loanFindings holds the fragment data and is both read and written
   * by DuFindingResponse.
   */
  data class Findings(
    val __typename: String = "AusFindingsReport",
    val loanFindings: DuFindingResponse?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Findings.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Findings.loanFindings?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanFindings", "loanFindings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Findings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The reader handed to DuFindingResponse sits on the loanFindings object, whose fields
        // come from the DuFindingResponse fragment in QUERY_DOCUMENT.
        val loanFindings = readObject<DuFindingResponse>(RESPONSE_FIELDS[1]) { reader ->
          DuFindingResponse(reader)
        }
        Findings(
          __typename = __typename,
          loanFindings = loanFindings
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "4d8dd32bbe156d60ae089b2afb6126d6850edfe5f4b4fc9afaf95efe777feb8f"

    /**
     * A GraphQL document must define every fragment it spreads, so both DuFindingResponse and
     * DuMessageData are part of this string. DuMessageData is spread four times, once under each
     * message group's payload, so a change to it affects all four.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation Findings(${'$'}loanGuid: ID!, ${'$'}ausType: UnderwriterType!) {
        loan: requestAusFindings(loanGuid: ${'$'}loanGuid, ausType: ${'$'}ausType) {
          __typename
          findings {
            __typename
            text
          }
          ausFindings {
            __typename
            findings {
              __typename
              loanFindings {
                __typename
                ...DuFindingResponse
              }
            }
          }
        }
      }
      fragment DuFindingResponse on DuFindings {
        __typename
        ausId
        recommendation
        borrowers {
          __typename
          id
          name
        }
        lenderLoanNumber
        submissionNumber
        submissionDate
        resultsDate
        submittedBy
        mortgage {
          __typename
          loanType
          loanPurpose
          amortizationType
          loanAmount
          noteRate
          ltv
          cltv
          hcltv
        }
        loanTerms {
          __typename
          term
          amortizationTerm
          monthlyPayment
        }
        property {
          __typename
          address
          city
          state
          zip
          propertyType
          occupancy
          units
          appraisedValue
          salesPrice
        }
        messages {
          __typename
          riskAndEligibility {
            __typename
            payload {
              __typename
              message {
                __typename
                ...DuMessageData
              }
            }
          }
          loanStrengths {
            __typename
            payload {
              __typename
              message {
                __typename
                ...DuMessageData
              }
            }
          }
          verification {
            __typename
            payload {
              __typename
              message {
                __typename
                ...DuMessageData
              }
            }
          }
          observations {
            __typename
            payload {
              __typename
              message {
                __typename
                ...DuMessageData
              }
            }
          }
        }
      }
      fragment DuMessageData on DuMessage {
        __typename
        id
        key
        type
        categoryCode
        header {
          __typename
          text
        }
        rows {
          __typename
          cells {
            __typename
            value
          }
        }
        reasons {
          __typename
          text
        }
      }
      """.trimIndent()
    )

    /**
     * Returns Findings, the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Findings"
    }
  }
}
