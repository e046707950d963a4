package unnamed

import app.loan3.FieldDataType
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
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Fetches the newest verification order guid for one owner, read either as a loan or as a user
 * loan app. The two flags pick which root field the server returns. Both share ownerGuid, so
 * setting both looks the same guid up under each type.
 */
class FetchVerificationOrderGuidQuery(
  val isLoan: Boolean,
  val isLoanApp: Boolean,
  val ownerGuid: String
) : Query<FetchVerificationOrderGuidQuery.Data, FetchVerificationOrderGuidQuery.Data,
    Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@FetchVerificationOrderGuidQuery)

    // Keys must match the variable names declared in QUERY_DOCUMENT. All three are always present
    // because the query declares every one as non-null.
    override fun valueMap(): MutableMap<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["isLoan"] = isLoan
      result["isLoanApp"] = isLoanApp
      result["ownerGuid"] = ownerGuid
      return result
    }
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.DataParser()


  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
     override fun name(): String = "fetchVerificationOrderGuid"
    }
    /**
     * The two root fields differ only in their parent. Each asks for at most one order, newest
     * first by created_at, so a non-empty list holds the latest order.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query fetchVerificationOrderGuid(${'$'}isLoan: Boolean!, ${'$'}isLoanApp: Boolean!, ${'$'}ownerGuid: ID!) {
        |  loan(guid: ${'$'}ownerGuid) @include(if: ${'$'}isLoan) {
        |    __typename
        |    verification_orders(limit: 1, order: "created_at DESC") {
        |      __typename
        |      guid
        |    }
        |  }
        |  user_loan_app(guid: ${'$'}ownerGuid) @include(if: ${'$'}isLoanApp) {
        |    __typename
        |    verification_orders(limit: 1, order: "created_at DESC") {
        |      __typename
        |      guid
        |    }
        |  }
        |}
        """.trimMargin())
  }

  override fun operationId(): String = "bdad2a6c26d3c5985c7a8434a15b42a344f824c231c5350283d64c5e9bf9d572"

  /**
   * Equality covers only the three inputs. Two queries with the same flags and guid count as the
   * same operation.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FetchVerificationOrderGuidQuery) return false
    if (isLoan != other.isLoan) return false
    if (isLoanApp != other.isLoanApp) return false
    if (ownerGuid != other.ownerGuid) return false
    return true
  }

  override fun hashCode(): Int {
    // Each flag contributes 0 or 1 before mixing with 31. For example, isLoan=true and
    // isLoanApp=false gives 31 before ownerGuid's hash is added.
    var result = if (isLoan) 1 else 0
    result = 31 * result + (if (isLoanApp) 1 else 0)
    result = 31 * result + ownerGuid.hashCode()
    return result
  }

  /**
   * The response is passed through unchanged, since Data is used both as the raw and the wrapped
   * type.
   */
  override fun wrapData(`data`: Data?): Data? = data

  override fun toString(): String =
      "FetchVerificationOrderGuidQuery(isLoan=$isLoan, isLoanApp=$isLoanApp, ownerGuid=$ownerGuid)"

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  data class Data(
    val loan: Loan?,
    val user_loan_app: User_loan_app?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(FIELDS[0], loan?.marshaller())
      it.writeObject(FIELDS[1], user_loan_app?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loan", "loan", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "ownerGuid"
                  ) ), true,
                  listOf(ResponseField.Condition.booleanCondition("isLoan", false))),
          ResponseField.forObject("user_loan_app", "user_loan_app", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "ownerGuid"
                  ) ), true,
                  listOf(ResponseField.Condition.booleanCondition("isLoanApp", false)))
          )

      val FACTORY: DataFactory = DataFactory()
    }

    class DataParser : ResponseFieldMapper<Data> {
      override fun map(reader: ResponseReader): Data = FACTORY.parse(reader)
    }

    class DataFactory {
      fun parse(reader: ResponseReader): Data {

        return reader.run {
          // Both root fields are declared nullable. A field whose flag is false is left out by the
          // server and comes back null here, so callers must handle null for the side they did not
          // ask for.
          val loan = readObject(FIELDS[0]) { Loan.FACTORY.parse(it) }
          val user_loan_app = readObject(FIELDS[1]) { User_loan_app.FACTORY.parse(it) }
          Data(loan, user_loan_app)
        }
      }
    }
  }

  data class Loan(
    val __typename: String,
    val verification_orders: List<Verification_order?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeList(FIELDS[1], verification_orders) { list, writer ->
        list?.forEach{ writer.writeObject(it?.marshaller())}
      }
    }

    companion object {
      /**
       * The limit is kept as the string "1" to match the literal argument in the query text.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
                  null),
              ResponseField.forList("verification_orders", "verification_orders",
                  mapOf<String, Any>(
                      "limit" to "1",
                      "order" to "created_at DESC"),
                  true, null)
          )

      val FACTORY: LoanFactory = LoanFactory()
    }

    class LoanFactory {
      fun parse(reader: ResponseReader): Loan {

        return reader.run {
          // The !! turns a missing __typename into a NullPointerException while parsing, not a
          // null field. The schema marks it non-null.
          val __typename = readString(FIELDS[0])!!
          // Both the list and each item may be null. An empty list means the owner has no
          // verification order yet.
          val verification_orders = readList(FIELDS[1]) { it.readObject { Verification_order.FACTORY.parse(it) } }
          Loan(__typename, verification_orders)
        }
      }
    }
  }

  data class Verification_order(
    val __typename: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
                  null),
          ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
          )

      val FACTORY: Verification_orderFactory = Verification_orderFactory()
    }

    class Verification_orderFactory {
      fun parse(reader: ResponseReader): Verification_order {

        return reader.run {
          val __typename = readString(FIELDS[0])!!
          // guid is read through the ID custom type adapter, not as a plain string. The cast is
          // needed because the reader call takes a CustomTypeField.
          val guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
          Verification_order(__typename, guid)
        }
      }
    }
  }

  data class User_loan_app(
    val __typename: String,
    val verification_orders: List<Verification_order1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeList(FIELDS[1], verification_orders) { list, writer ->
        list?.forEach{ writer.writeObject(it?.marshaller())}
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
                  null),
              ResponseField.forList("verification_orders", "verification_orders",
                  mapOf<String, Any>(
                      "limit" to "1",
                      "order" to "created_at DESC"),
                  true, null)
          )

      val FACTORY: User_loan_appFactory = User_loan_appFactory()
    }

    class User_loan_appFactory {
      fun parse(reader: ResponseReader): User_loan_app {

        return reader.run {
          val __typename = readString(FIELDS[0])!!
          val verification_orders = readList(FIELDS[1]) { it.readObject { Verification_order1.FACTORY.parse(it) } }
          User_loan_app(__typename, verification_orders)
        }
      }
    }
  }

  /**
   * This duplicates Verification_order for the user_loan_app branch. A change to the selected
   * fields must be made in both classes and in both query selections.
   */
  data class Verification_order1(
    val __typename: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(FIELDS[0], __typename)
      it.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false,
                  null),
          ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
          )

      val FACTORY: Verification_order1Factory = Verification_order1Factory()
    }

    class Verification_order1Factory {
      fun parse(reader: ResponseReader): Verification_order1 {

        return reader.run {
          val __typename = readString(FIELDS[0])!!
          val guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
          Verification_order1(__typename, guid)
        }
      }
    }
  }

  class VariablesMarshaller(
    val query: FetchVerificationOrderGuidQuery
  ) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      writer.writeBoolean("isLoan", query.isLoan)
      writer.writeBoolean("isLoanApp", query.isLoanApp)
      // ownerGuid is written with the ID type so the scalar adapters encode it as the query's ID!
      // variable, matching the declaration in QUERY_DOCUMENT.
      writer.writeCustom("ownerGuid", FieldDataType.ID, query.ownerGuid)
    }
  }
}
