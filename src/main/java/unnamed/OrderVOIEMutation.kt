/*
 * Models one GraphQL mutation that submits an order form for a loan and a borrower role and reads
 * back whether it succeeded. An instance holds the five inputs, and its variables object
 * serializes them, either through the marshaller for the request body or as a plain map. The
 * request goes out through OperationRequestBodyComposer using QUERY_DOCUMENT and OPERATION_ID, and
 * the reply is parsed by Data.invoke into a nullable VerificationVoieOrderReport carrying a
 * required type name and a success flag. The constant document, id and name are shared, while the
 * variables differ for each instance.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import app.loan3.BorrowerRole
import app.loan3.FieldDataType
import app.loan3.OrderVOIEInput
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Being a data class, equality and hashCode use only these five constructor values; the variables
 * property in the body plays no part.
 */
public data class OrderVOIEMutation(
  public val servicerProfileGuid: String,
  public val loanGuid: String,
  public val userLoanAppGuid: String,
  public val borrowerType: BorrowerRole,
  public val orderForm: Input<OrderVOIEInput>
) : Mutation<OrderVOIEMutation.Data, OrderVOIEMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes each variable under the name declared in QUERY_DOCUMENT. The three GUIDs go out
    // through the ID custom scalar so the registered adapter decides their encoding.
    public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
            writer.writeCustom("servicerProfileGuid", FieldDataType.ID, servicerProfileGuid)
            writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid)
            writer.writeCustom("userLoanAppGuid", FieldDataType.ID, userLoanAppGuid)
            // The enum is sent as its rawValue string, the form the BorrowerTypeEnum variable
            // expects.
            writer.writeString("borrowerType", borrowerType.rawValue)
            // An undefined Input leaves orderForm out of the request entirely. A defined Input
            // with a null value writes an explicit null, because the marshaller reference is then
            // null.
            if (orderForm.defined) writer.writeObject("orderForm", orderForm.value?.marshaller())
    }


    // Unlike the marshaller, this map stores borrowerType as the enum itself, not its rawValue,
    // and stores orderForm as the unwrapped value.
    public override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerProfileGuid"] = servicerProfileGuid
      this["loanGuid"] = loanGuid
      this["userLoanAppGuid"] = userLoanAppGuid
      this["borrowerType"] = borrowerType
      // orderForm is only included when it was explicitly defined
      if (orderForm.defined) this["orderForm"] = orderForm.value
    }
  }

  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun variables(): Operation.Variables = variables

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * With no flags given, the body is built with automatic persisted queries off and the full
   * document included. The other overloads chain down to this one or to the three-argument form.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  public override fun name(): OperationName = OPERATION_NAME

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  /**
   * The mapper delegates straight to Data.invoke and keeps no state between calls.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  public override fun wrapData(`data`: Data?): Data? = data

  public data class Data(
    public val verificationVoieOrderReport: VerificationVoieOrderReport?
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], verificationVoieOrderReport?.marshaller())
    }

    public companion object {
      /**
       * Each argument maps to a Variable reference by name, except provideIframeLink, which is the
       * literal "false". The orderFor argument points at the variable named borrowerType, as in
       * QUERY_DOCUMENT, so the argument name and the variable name differ.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "verificationVoieOrderReport", "verificationVoieOrderReport", mapOf<String, Any>(
                "loanGuid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "loanGuid"
                ),
                "userLoanAppGuid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "userLoanAppGuid"
                ),
                "servicerProfileGuid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "servicerProfileGuid"
                ),
                "orderForm" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "orderForm"
                ),
                "orderFor" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "borrowerType"
                ),
                "provideIframeLink" to "false"
              ), true, null)
        )

      public operator
      fun invoke(reader: ResponseReader): Data {
        // When the reply's field is null or missing, the lambda is skipped and Data holds null.
        val verificationVoieOrderReport =
            reader.readObject<VerificationVoieOrderReport>(RESPONSE_FIELDS[0]) { reader ->
              VerificationVoieOrderReport.invoke(reader)
            }

        return Data(
          verificationVoieOrderReport = verificationVoieOrderReport
        )
      }
    }
  }

  public data class VerificationVoieOrderReport(
    public val __typename: String,
    public val success: Boolean
  ) {
    /**
     * The fields are written in the same order as RESPONSE_FIELDS, index 0 for the type name and
     * index 1 for success.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], success)
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("success", "success", null, false, null)
        )

      public operator
      fun invoke(reader: ResponseReader): VerificationVoieOrderReport {
        // Both fields are non-nullable in the schema, so the !! on each read throws a
        // NullPointerException when the reply omits either one.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!

        val success = reader.readBoolean(RESPONSE_FIELDS[1])!!

        return VerificationVoieOrderReport(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  public companion object {
    /**
     * Inside a Kotlin raw string, ${'$'} produces a literal dollar sign, so variables appear as
     * $loanGuid and so on after trimMargin. Only orderForm lacks "!", so it alone may be omitted
     * or null.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation orderVOIE(${'$'}servicerProfileGuid: ID!, ${'$'}loanGuid: ID!, ${'$'}userLoanAppGuid: ID!, ${'$'}borrowerType: BorrowerTypeEnum!, ${'$'}orderForm: OrderVOIEInput) {
        |  verificationVoieOrderReport(loanGuid: ${'$'}loanGuid, userLoanAppGuid: ${'$'}userLoanAppGuid, servicerProfileGuid: ${'$'}servicerProfileGuid, orderForm: ${'$'}orderForm, orderFor: ${'$'}borrowerType, provideIframeLink: false) {
        |    __typename
        |    success
        |  }
        |}
        """.trimMargin()
    )

    /**
     * The operation identifier is a fixed value returned by operationId().
     */
    public const val OPERATION_ID: String =
        "52c08fee160512dc6f0443dc35670248b55cc4ddfeb90ecb437d6b6bd4db4104"

    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "orderVOIE"
    }
  }
}
