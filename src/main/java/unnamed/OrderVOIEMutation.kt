package unnamed

import k6.Input
import k6.Mutation
import k6.Operation
import k6.OperationName
import k6.ResponseField
import k6.ScalarTypeAdapters
import m6.InputFieldMarshaller
import m6.OperationRequestBodyComposer
import m6.QueryDocumentMinifier
import m6.ResponseFieldMapper
import m6.ResponseFieldMarshaller
import m6.ResponseReader
import okio.ByteString
import app.loan3.BorrowerRole
import app.loan3.FieldDataType
import app.loan3.OrderVOIEInput

/**
 * Mutation that orders a VOIE report; the three GUIDs and borrowerType are required, and orderForm
 * may be left undefined.
 */
public data class OrderVOIEMutation(
  public val servicerProfileGuid: String,
  public val loanGuid: String,
  public val userLoanAppGuid: String,
  public val borrowerType: BorrowerRole,
  public val orderForm: Input<OrderVOIEInput>
) : Mutation<OrderVOIEMutation.Data, OrderVOIEMutation.Data, Operation.Variables> {
  /**
   * Marked transient so this derived object is left out of serialization and only the constructor
   * values are kept.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun b(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
            writer.h("servicerProfileGuid", FieldDataType.ID, servicerProfileGuid)
            writer.h("loanGuid", FieldDataType.ID, loanGuid)
            writer.h("userLoanAppGuid", FieldDataType.ID, userLoanAppGuid)
            // The enum is sent as its raw string value, not as the Kotlin enum name.
            writer.f("borrowerType", borrowerType.rawValue)
            // Input.b tells an undefined orderForm apart from an explicit null; an undefined one
            // is omitted, while a defined null is written as null.
            if (orderForm.b) writer.c("orderForm", orderForm.a?.marshaller())
    }


    public override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["servicerProfileGuid"] = servicerProfileGuid
      this["loanGuid"] = loanGuid
      this["userLoanAppGuid"] = userLoanAppGuid
      // Unlike the marshaller, this map holds the enum itself rather than its raw value.
      this["borrowerType"] = borrowerType
      // orderForm is only included when it was explicitly defined
      if (orderForm.b) this["orderForm"] = orderForm.a
    }
  }

  public override fun a(): String = OPERATION_ID

  public override fun c(): String = QUERY_DOCUMENT

  public override fun f(): Operation.Variables = variables

  public override fun name(): OperationName = OPERATION_NAME

  public override fun d(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.a(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  public override fun b(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  public override fun e(`data`: Data?): Data? = data

  public data class Data(
    public val verificationVoieOrderReport: VerificationVoieOrderReport?
  ) : Operation.Data {
    public override fun a(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.h(RESPONSE_FIELDS[0], verificationVoieOrderReport?.marshaller())
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.g.h(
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
        // The report is nullable, so a null field gives a Data with a null report rather than an
        // error.
        val verificationVoieOrderReport =
            reader.i<VerificationVoieOrderReport>(RESPONSE_FIELDS[0]) { reader ->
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
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.b(RESPONSE_FIELDS[0], __typename)
      writer.g(RESPONSE_FIELDS[1], success)
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.g.i("__typename", "__typename", null, false, null),
          ResponseField.g.a("success", "success", null, false, null)
        )

      public operator
      fun invoke(reader: ResponseReader): VerificationVoieOrderReport {
        val __typename = reader.g(RESPONSE_FIELDS[0])!!

        // The success field is declared non-null, so a missing value throws here.
        val success = reader.f(RESPONSE_FIELDS[1])!!

        return VerificationVoieOrderReport(
          __typename = __typename,
          success = success
        )
      }
    }
  }

  public companion object {
    /**
     * The document declares orderForm without "!", which matches it being optional on the Kotlin
     * side.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.a(
        """
        |mutation orderVOIE(${'$'}servicerProfileGuid: ID!, ${'$'}loanGuid: ID!, ${'$'}userLoanAppGuid: ID!, ${'$'}borrowerType: BorrowerTypeEnum!, ${'$'}orderForm: OrderVOIEInput) {
        |  verificationVoieOrderReport(loanGuid: ${'$'}loanGuid, userLoanAppGuid: ${'$'}userLoanAppGuid, servicerProfileGuid: ${'$'}servicerProfileGuid, orderForm: ${'$'}orderForm, orderFor: ${'$'}borrowerType, provideIframeLink: false) {
        |    __typename
        |    success
        |  }
        |}
        """.trimMargin()
    )

    public const val OPERATION_ID: String =
        "52c08fee160512dc6f0443dc35670248b55cc4ddfeb90ecb437d6b6bd4db4104"

    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "orderVOIE"
    }
  }
}
