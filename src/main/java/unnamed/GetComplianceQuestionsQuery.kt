/*
 * Describes a GraphQL query that fetches ob_compliance_questions, a single nullable String, with
 * an optional integer business channel argument. businessChannel is an Apollo Input, so the
 * variable is sent only when it is defined; an absent input is left out of both valueMap and the
 * marshalled variables. The query object composes request bodies and parses responses through
 * Apollo helpers that call back into GetComplianceQuestionsFieldMapper. That mapper reads the one
 * field into GetComplianceQuestionsData, whose marshaller writes it back under the same field.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Defaults to Input.absent(), so GetComplianceQuestionsQuery() sends no variable at all; an Input
 * that is defined with a null value is still sent, as an explicit null.
 */
class GetComplianceQuestionsQuery(
  val businessChannel: Input<Int?> = Input.absent()
) : Query<GetComplianceQuestionsQuery.GetComplianceQuestionsData, GetComplianceQuestionsQuery.GetComplianceQuestionsData, Operation.Variables> {
  override fun operationId(): String = "518c1412864946f58adb22495bcbbcc0ba17c7beb5ea266b1dd734a11fb11e84"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The other parse overloads lead here, so every parse ends in SimpleOperationResponseParser,
   * which uses responseFieldMapper().
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The default body sends the full document, with autoPersistQueries false and withQueryDocument
   * true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun wrapData(`data`: GetComplianceQuestionsData?): GetComplianceQuestionsData? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<GetComplianceQuestionsData> = GetComplianceQuestionsFieldMapper()

  /**
   * Built once per instance; valueMap and the marshaller read businessChannel from the enclosing
   * query each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = GetComplianceQuestionsQuery.GetComplianceQuestionsVariablesWriter(this@GetComplianceQuestionsQuery)

    // An absent input gives {}, a value of 3 gives {businessChannel=3}, and a defined null gives
    // {businessChannel=null}, which is why the values are typed Any?.
    override fun valueMap(): Map<String, Any?> {
      val result = LinkedHashMap<String, Any?>()
      if (businessChannel.defined) {
        result["businessChannel"] = businessChannel.value
      }
      return result
    }
  }

  override fun toString(): String = "GetComplianceQuestionsQuery(businessChannel=$businessChannel)"

  override fun hashCode(): Int = businessChannel.hashCode()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetComplianceQuestionsQuery) return false
    if (businessChannel != other.businessChannel) return false
    return true
  }

  class GetComplianceQuestionsVariablesWriter(
    private val query: GetComplianceQuestionsQuery
  ) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // This is the same defined check as in valueMap, so both views of the variables agree; a
      // defined null is passed on to writeInt as null.
      if (query.businessChannel.defined) {
        writer.writeInt("businessChannel", query.businessChannel.value)
      }
    }
  }

  class GetComplianceQuestionsData(
    val obComplianceQuestions: String?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], obComplianceQuestions)
      }
    }

    override fun toString(): String = "Data(ob_compliance_questions=$obComplianceQuestions)"

    /**
     * A null value hashes to 0, which stays consistent with equals treating two nulls as equal.
     */
    override fun hashCode(): Int = obComplianceQuestions?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is GetComplianceQuestionsData) return false
      if (obComplianceQuestions != other.obComplianceQuestions) return false
      return true
    }

    companion object Companion {
      /**
       * The business_channel argument is bound to $businessChannel, and true marks the field as
       * optional, so a null result is allowed.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("ob_compliance_questions", "ob_compliance_questions", mapOf(
          "business_channel" to mapOf(
            "kind" to "Variable",
            "variableName" to "businessChannel"
          )
        ), true, null)
      )

      /**
       * There is no !! here, so a null from the server becomes a null obComplianceQuestions
       * instead of an exception.
       */
      fun map(reader: ResponseReader): GetComplianceQuestionsData {
        return GetComplianceQuestionsData(
          obComplianceQuestions = reader.readString(FIELDS[0])
        )
      }
    }
  }

  class GetComplianceQuestionsFieldMapper : ResponseFieldMapper<GetComplianceQuestionsData> {
    override fun map(responseReader: ResponseReader): GetComplianceQuestionsData =
        GetComplianceQuestionsData.map(responseReader)
  }

  companion object GetComplianceQuestionsCompanion {
    /**
     * The document declares $businessChannel as a nullable Int, which matches the optional Input.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getComplianceQuestions(\$businessChannel: Int) {\n  ob_compliance_questions(business_channel: \$businessChannel)\n}")

    /**
     * The name must match the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getComplianceQuestions"
    }
  }
}
