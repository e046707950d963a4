/*
 * Defines one Apollo GraphQL query that sends an optional code variable and parses the reply into
 * Data. Data may hold an ActivationCode, which in turn may hold a LoanRef. Parsing starts at
 * responseFieldMapper and descends through each type's invoke, with one nested readObject per
 * object level. Each type's marshaller writes the same fields back out by index into its own
 * RESPONSE_FIELDS array.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
 * Looks up a servicer activation code from a dynamic link and the loan it refers to.
 */
data class ActivationCodeQuery(
  val code: Input<String> = Input.absent()
) : Query<ActivationCodeQuery.Data, ActivationCodeQuery.Data, Operation.Variables> {
  /**
   * Transient so Java serialization of the query skips this object, which depends only on code.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The code key is added only when the input is defined: ActivationCodeQuery() sends no
      // variables, while Input.fromNullable(null) sends code as null.
      if (this@ActivationCodeQuery.code.defined) {
        this["code"] = this@ActivationCodeQuery.code.value
      }
    }

    // Must write the same keys as valueMap, so a change to one block needs the same change in the
    // other.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@ActivationCodeQuery.code.defined) {
        writer.writeString("code", this@ActivationCodeQuery.code.value)
      }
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

  /**
   * The other parse overloads reach this one, after wrapping a ByteString in a Buffer or supplying
   * the default scalar adapters.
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
   * Default bodies turn automatic persisted queries off and include the query document.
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
    val activationCode: ActivationCode?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.activationCode?.marshaller())
    }

    companion object {
      /**
       * Passes the code variable as the activationCode argument. The true flag marks the field
       * optional, so a null reply yields Data with activationCode null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("activationCode", "activationCode", mapOf<String, Any?>("code" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "code")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val activationCode = readObject<ActivationCode>(RESPONSE_FIELDS[0]) { reader ->
          ActivationCode(reader)
        }
        Data(
          activationCode = activationCode
        )
      }
    }
  }

  data class ActivationCode(
    val __typename: String = "ActivationCode",
    val code: String?,
    val loanRef: LoanRef?
  ) {
    /**
     * loanRef is written through its own marshaller, or as null when there is none.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ActivationCode.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ActivationCode.code)
      writer.writeObject(RESPONSE_FIELDS[2], this@ActivationCode.loanRef?.marshaller())
    }

    companion object {
      /**
       * Only __typename is required here; code and loanRef may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("code", "code", null, true, null),
        ResponseField.forObject("loanRef", "loanRef", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ActivationCode = reader.run {
        // The !! throws a NullPointerException when the reply lacks __typename.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val code = readString(RESPONSE_FIELDS[1])
        // The LoanRef builder runs only for a non-null loanRef object, so a missing loan leaves
        // loanRef null.
        val loanRef = readObject<LoanRef>(RESPONSE_FIELDS[2]) { reader ->
          LoanRef(reader)
        }
        ActivationCode(
          __typename = __typename,
          code = code,
          loanRef = loanRef
        )
      }
    }
  }

  /**
   * Unlike its parent's fields, id is non-null: a LoanRef exists only with an id.
   */
  data class LoanRef(
    val __typename: String = "LoanRef",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanRef.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanRef.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanRef = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The !! makes a null id throw a NullPointerException, so a reply with a loanRef but no id
        // fails to parse instead of giving an empty reference.
        val id = readString(RESPONSE_FIELDS[1])!!
        LoanRef(
          __typename = __typename,
          id = id
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); it is sent as a persisted-query hash only when the body is
     * composed with autoPersistQueries true.
     */
    const val OPERATION_ID: String = "4082a1bafca3bc56db6687205edd44f0f726d1cc6e4da792e4a1a1ffead1dd6a"

    /**
     * The selection must match the fields the three types read. The dollar escapes keep the $
     * prefix of the code variable in the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query ActivationCode(${'$'}code: String) {
        activationCode(code: ${'$'}code) {
          __typename
          code
          loanRef {
            __typename
            id
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Gives ActivationCode, the operation name in the query text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivationCode"
    }
  }
}
