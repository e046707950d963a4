/*
 * Fetches the stored underwriting findings of one loan for a chosen underwriter type, four objects
 * deep: Data holds Status (the aliased ausFindingsStatus field), Status holds Loan, Loan holds
 * AusFindings, and AusFindings holds a DuFindingResponse. Reading runs top-down: the parser calls
 * responseFieldMapper, and each companion invoke reads its own RESPONSE_FIELDS and then calls the
 * next level's invoke. marshaller walks the same chain back into JSON. Most of the request is
 * query text, and its two fragments define what DuFindingResponse can read.
 */
package unnamed

import app.loan.DuFindingResponse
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
 * The stored automated underwriting (AUS) findings of a loan; found tells whether newer findings exist on the
 * underwriting system that should be fetched instead.
 */
data class AusFindingQuery(
  val loanGuid: String,
  val ausType: UnderwriterType
) : Query<AusFindingQuery.Data, AusFindingQuery.Data, Operation.Variables> {
  /**
   * This stays out of equals, hashCode, toString and Java serialization. The anonymous object
   * reads loanGuid and ausType from the enclosing query on every call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@AusFindingQuery.loanGuid
      // valueMap holds the UnderwriterType value itself, while marshaller writes its rawValue
      // string, so the JSON body carries the string form.
      this["ausType"] = this@AusFindingQuery.ausType
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@AusFindingQuery.loanGuid)
      writer.writeString("ausType", this@AusFindingQuery.ausType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The same Data type serves as the raw and the wrapped result, so wrapping returns its input
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads funnel here. ByteString inputs go through an okio Buffer, the
   * one-argument forms use ScalarTypeAdapters.DEFAULT, and read failures surface as IOException.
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
   * Both short forms send the query text and leave persisted queries off, and only the
   * three-argument form changes that.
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
       * The response name status differs from the field name ausFindingsStatus because the query
       * aliases it, and the reader looks the value up under the alias. Each argument entry names
       * the operation variable that supplies it. A null or absent status gives Data(status =
       * null).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("status", "ausFindingsStatus", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "ausType" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "ausType")), true, null)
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
   * found and loan are read independently, so a reply may carry found with a null loan, or the
   * reverse, and this class does not tie them together.
   */
  data class Status(
    val __typename: String = "AusFindingsStatus",
    val found: Boolean?,
    val loan: Loan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Status.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Status.found)
      writer.writeObject(RESPONSE_FIELDS[2], this@Status.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("found", "found", null, true, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Status = reader.run {
        // __typename is non-optional in RESPONSE_FIELDS, so the !! throws NullPointerException
        // when the reply omits it. The same check runs at every level below.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val found = readBoolean(RESPONSE_FIELDS[1])
        // Loan(reader) is called only for a non-null loan object, and otherwise loan stays null
        // and nothing beneath it is read.
        val loan = readObject<Loan>(RESPONSE_FIELDS[2]) { reader ->
          Loan(reader)
        }
        Status(
          __typename = __typename,
          found = found,
          loan = loan
        )
      }
    }
  }

  /**
   * The default __typename, here and in the other nested classes, only serves hand-built
   * instances, because invoke always passes the value read from the reply.
   */
  data class Loan(
    val __typename: String = "AusStoredFindings",
    val ausFindings: AusFindings?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Loan.ausFindings?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("ausFindings", "ausFindings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ausFindings = readObject<AusFindings>(RESPONSE_FIELDS[1]) { reader ->
          AusFindings(reader)
        }
        Loan(
          __typename = __typename,
          ausFindings = ausFindings
        )
      }
    }
  }

  data class AusFindings(
    val __typename: String = "AusFindingsReport",
    val loanFindings: DuFindingResponse?
  ) {
    /**
     * loanFindings marshals itself through DuFindingResponse.marshaller(), so the written shape
     * under the loanFindings key is whatever that type emits.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusFindings.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AusFindings.loanFindings?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanFindings", "loanFindings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AusFindings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // DuFindingResponse reads the loanFindings object itself. The fields it finds are those
        // the DuFindingResponse fragment in QUERY_DOCUMENT requests, so a field dropped from the
        // fragment is absent from the reply it reads.
        val loanFindings = readObject<DuFindingResponse>(RESPONSE_FIELDS[1]) { reader ->
          DuFindingResponse(reader)
        }
        AusFindings(
          __typename = __typename,
          loanFindings = loanFindings
        )
      }
    }
  }

  companion object {
    /**
     * operationId() returns this value, and the request composer uses it when autoPersistQueries
     * is true.
     */
    const val OPERATION_ID: String = "b5cdcfcf70904dbc4b65faf126a142f9da3ff6d78d36ff4cd58909aa3a450206"

    /**
     * trimIndent runs before minify compacts whitespace, and ${'$'} yields a literal dollar sign
     * in the raw string. The fragment definitions follow the operation in the same string, so the
     * server receives every spread named: DuFindingResponse, and DuMessageData, which is spread in
     * each of the four message groups.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AusFinding(${'$'}loanGuid: ID!, ${'$'}ausType: UnderwriterType!) {
        status: ausFindingsStatus(loanGuid: ${'$'}loanGuid, ausType: ${'$'}ausType) {
          __typename
          found
          loan {
            __typename
            ausFindings {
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
     * Equals the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AusFinding"
    }
  }
}
