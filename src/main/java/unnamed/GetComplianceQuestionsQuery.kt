package unnamed

import k6.Input
import k6.Operation
import k6.OperationName
import k6.Query
import k6.ResponseField
import k6.ScalarTypeAdapters
import m6.InputFieldMarshaller
import m6.InputFieldWriter
import m6.OperationRequestBodyComposer
import m6.QueryDocumentMinifier
import m6.ResponseFieldMapper
import m6.ResponseFieldMarshaller
import m6.ResponseReader
import m6.ResponseWriter
import okio.ByteString

/**
 * businessChannel defaults to an undefined Input, which differs from an explicitly supplied null.
 */
class GetComplianceQuestionsQuery(
  val businessChannel: Input<Int?> = Input.a()
) : Query<GetComplianceQuestionsData, GetComplianceQuestionsData, Operation.Variables> {
  override fun a(): String = "518c1412864946f58adb22495bcbbcc0ba17c7beb5ea266b1dd734a11fb11e84"

  override fun c(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun d(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun e(`data`: GetComplianceQuestionsData?): GetComplianceQuestionsData? = data

  override fun f(): Operation.Variables = variables

  override fun b(): ResponseFieldMapper<GetComplianceQuestionsData> = GetComplianceQuestionsFieldMapper()

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun b(): InputFieldMarshaller = GetComplianceQuestionsQuery.GetComplianceQuestionsVariablesWriter(this@GetComplianceQuestionsQuery)

    // The map may hold null values, because a defined Input can carry a null Int.
    override fun c(): Map<String, Any?> {
      val result = LinkedHashMap<String, Any?>()
      // Only a defined Input is added, so an undefined channel leaves the variable out of the
      // request entirely, while a defined null sends it as null.
      if (businessChannel.b) {
        result["businessChannel"] = businessChannel.a
      }
      return result
    }
  }

  override fun toString(): String = "GetComplianceQuestionsQuery(businessChannel=$businessChannel)"

  /**
   * Hashing and equality delegate to the Input wrapper, so whether two queries match depends on
   * how Input compares defined and undefined values.
   */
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
    override fun a(writer: InputFieldWriter) {
      // Uses the same defined check as the variables map, so the written request and the map
      // always agree on whether the key is present.
      if (query.businessChannel.b) {
        writer.a("businessChannel", query.businessChannel.a)
      }
    }
  }

  /**
   * The result is a single nullable string; the field is declared nullable, so a null value is
   * kept as-is instead of throwing.
   */
  class GetComplianceQuestionsData(
    val obComplianceQuestions: String?
  ) : Operation.Data {
    override fun a(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun a(writer: ResponseWriter) {
        writer.b(FIELDS[0], obComplianceQuestions)
      }
    }

    override fun toString(): String = "Data(ob_compliance_questions=$obComplianceQuestions)"

    override fun hashCode(): Int = obComplianceQuestions?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is GetComplianceQuestionsData) return false
      if (obComplianceQuestions != other.obComplianceQuestions) return false
      return true
    }

    companion object Companion {
      /**
       * The schema argument business_channel takes its value from the businessChannel variable by
       * name.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("ob_compliance_questions", "ob_compliance_questions", mapOf(
          "business_channel" to mapOf(
            "kind" to "Variable",
            "variableName" to "businessChannel"
          )
        ), true, null)
      )

      fun map(reader: ResponseReader): GetComplianceQuestionsData {
        return GetComplianceQuestionsData(
          obComplianceQuestions = reader.g(FIELDS[0])
        )
      }
    }
  }

  class GetComplianceQuestionsFieldMapper : ResponseFieldMapper<GetComplianceQuestionsData> {
    override fun a(responseReader: ResponseReader): GetComplianceQuestionsData =
        GetComplianceQuestionsData.map(responseReader)
  }

  companion object GetComplianceQuestionsCompanion {
    /**
     * The variable is declared as a nullable Int, which allows it to be omitted.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.a("query getComplianceQuestions(\$businessChannel: Int) {\n  ob_compliance_questions(business_channel: \$businessChannel)\n}")

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getComplianceQuestions"
    }
  }
}
