/*
 * Builds the FetchLoanForm GraphQL query for the Apollo client from a source guid and a
 * LoanSourceType, and maps its one-level response. The two values become the variables sourceGuid
 * and sourceType. The companion gives the minified document, name and id, and composeRequestBody
 * turns them into a request body. On the way back, parse reaches responseFieldMapper, Data.invoke
 * reads the loanForm object, and LoanForm.invoke reads its five string fields. form and values
 * stay raw strings; nothing in these classes decodes them.
 */
package unnamed

import app.loan3.LoanSourceType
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
 * The loan application form of a loan or a loan application (by its guid and source type): its name, the
 * form definition (phases, pages and fields, as JSON) and the values entered so far (as JSON).
 */
data class FetchLoanFormQuery(
  val sourceGuid: String,
  val sourceType: LoanSourceType
) : Query<FetchLoanFormQuery.Data, FetchLoanFormQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["sourceGuid"] = this@FetchLoanFormQuery.sourceGuid
      // valueMap keeps the LoanSourceType value itself, while the marshaller below writes its
      // rawValue string.
      this["sourceType"] = this@FetchLoanFormQuery.sourceType
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("sourceGuid", this@FetchLoanFormQuery.sourceGuid)
      // The enum goes into the request body as its rawValue, because the variable is written as a
      // plain string.
      writer.writeString("sourceType", this@FetchLoanFormQuery.sourceType.rawValue)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Goes through a fresh Buffer to the BufferedSource overload; the one-argument overloads use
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
   * Sends the full QUERY_DOCUMENT without automatic persisted queries; use the three-argument
   * overload to change either flag.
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
    val loanForm: LoanForm?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loanForm?.marshaller())
    }

    companion object {
      /**
       * The server arguments are source_guid and source_type, while the variables are sourceGuid
       * and sourceType. Each entry maps one argument to one variable, so renaming either side
       * means editing this map and QUERY_DOCUMENT together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loanForm", "loanForm", mapOf<String, Any?>("source_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sourceGuid"), "source_type" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sourceType")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null loanForm in the response skips the nested reader and gives Data(loanForm = null).
        val loanForm = readObject<LoanForm>(RESPONSE_FIELDS[0]) { reader ->
          LoanForm(reader)
        }
        Data(
          loanForm = loanForm
        )
      }
    }
  }

  data class LoanForm(
    val __typename: String = "LoanForm",
    val guid: String?,
    val name: String?,
    val form: String?,
    val values: String?
  ) {
    /**
     * Writes the five fields in RESPONSE_FIELDS order, nulls included, so a LoanForm read from a
     * response writes back the same keys.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanForm.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanForm.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanForm.name)
      writer.writeString(RESPONSE_FIELDS[3], this@LoanForm.form)
      writer.writeString(RESPONSE_FIELDS[4], this@LoanForm.values)
    }

    companion object {
      /**
       * invoke and marshaller rely on this index order: 0 is __typename, 1 guid, 2 name, 3 form, 4
       * values. Only __typename is non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("form", "form", null, true, null),
        ResponseField.forString("values", "values", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanForm = reader.run {
        // Throws a NullPointerException if the response lacks __typename; the other four reads
        // simply return null when their value is null.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        val name = readString(RESPONSE_FIELDS[2])
        val form = readString(RESPONSE_FIELDS[3])
        val values = readString(RESPONSE_FIELDS[4])
        LoanForm(
          __typename = __typename,
          guid = guid,
          name = name,
          form = form,
          values = values
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "88afed65839434f51dc1a722e21481227c70fcb02ba87859464b98fec30b28c7"

    /**
     * The variable types ID! and LoanSourceType! are non-null, matching the two non-null
     * constructor parameters.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query FetchLoanForm(${'$'}sourceGuid: ID!, ${'$'}sourceType: LoanSourceType!) {
        loanForm(source_guid: ${'$'}sourceGuid, source_type: ${'$'}sourceType) {
          __typename
          guid
          name
          form
          values
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FetchLoanForm"
    }
  }
}
