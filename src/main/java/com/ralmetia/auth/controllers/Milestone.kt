/*
 * Builds and decodes the borrowerContext GraphQL query on the Apollo runtime. The three optional
 * inputs become request variables: valueMap and marshaller each include only the inputs marked
 * defined, so an absent input is left out of the request. Parsing runs from parse, through
 * responseFieldMapper, into Data and then BorrowerContext, each reading its fields by position in
 * its RESPONSE_FIELDS array. The marshallers write the same arrays back out in the same order, so
 * readers and writers stay matched. The request body defaults to sending the full query text
 * rather than only the operation id.
 */
package com.ralmetia.auth.controllers

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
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
 * Reads the borrower's current context (the loan or loan application the app opens on) in the
 * company the user signed up with. Only one of the loan and loan-app guids is sent.
 */
data class Milestone(
  val companyCode: Input<String> = Input.absent(),
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent()
) : Query<Milestone.Data, Milestone.Data, Operation.Variables> {
  /**
   * Kotlin's Transient marks the backing field transient, so Java serialization of the query
   * stores only the three constructor inputs. The variables object reads those inputs each time it
   * is called rather than copying them.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A defined input is put into the map even when its value is null. An absent one gets no key
    // at all, so the server sees the variable as not provided.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@Milestone.companyCode.defined) {
        this["companyCode"] = this@Milestone.companyCode.value
      }
      if (this@Milestone.loanGuid.defined) {
        this["loanGuid"] = this@Milestone.loanGuid.value
      }
      if (this@Milestone.loanAppGuid.defined) {
        this["loanAppGuid"] = this@Milestone.loanAppGuid.value
      }
    }

    // Mirrors valueMap exactly, so both views of the variables agree. The two guids are GraphQL
    // IDs in the query but are written as strings.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@Milestone.companyCode.defined) {
        writer.writeString("companyCode", this@Milestone.companyCode.value)
      }
      if (this@Milestone.loanGuid.defined) {
        writer.writeString("loanGuid", this@Milestone.loanGuid.value)
      }
      if (this@Milestone.loanAppGuid.defined) {
        writer.writeString("loanAppGuid", this@Milestone.loanAppGuid.value)
      }
    }
  }

  /**
   * The fixed id from the companion, used when a request sends the id instead of the document.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the parsed type and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Called by the response parser with a reader positioned on the "data" object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and reuses the BufferedSource path, so every parse overload
   * ends in SimpleOperationResponseParser.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * false and true mean no automatic persisted query and include the query document, so the full
   * text is sent.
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

  /**
   * borrowerContext is null when the server returns null for it, because the field is declared
   * nullable.
   */
  data class Data(
    val borrowerContext: BorrowerContext?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.borrowerContext?.marshaller())
    }

    companion object {
      /**
       * Each argument is a variable reference rather than a literal. The field's arguments
       * therefore take the values of the operation's variables of the same names.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("borrowerContext", "borrowerContext", mapOf<String, Any?>("companyCode" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "companyCode"), "loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppGuid")), true, null)
      )

      /**
       * readObject only calls the BorrowerContext reader when the object is present; otherwise it
       * yields null.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val borrowerContext = readObject<BorrowerContext>(RESPONSE_FIELDS[0]) { reader ->
          BorrowerContext(reader)
        }
        Data(
          borrowerContext = borrowerContext
        )
      }
    }
  }

  /**
   * __typename defaults to the schema type name, but parsing always takes it from the response.
   */
  data class BorrowerContext(
    val __typename: String = "BorrowerContext",
    val guid: String?,
    val type: String?,
    val title: String?,
    val subtitle: String?
  ) {
    /**
     * Writes the fields in the same order as RESPONSE_FIELDS, and index i of that array belongs to
     * the i-th property.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BorrowerContext.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@BorrowerContext.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@BorrowerContext.type)
      writer.writeString(RESPONSE_FIELDS[3], this@BorrowerContext.title)
      writer.writeString(RESPONSE_FIELDS[4], this@BorrowerContext.subtitle)
    }

    companion object {
      /**
       * Only __typename is non-optional; the other four fields may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BorrowerContext = reader.run {
        // The !! throws NullPointerException if the response omits __typename, which ends the
        // parse.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])
        val type = readString(RESPONSE_FIELDS[2])
        val title = readString(RESPONSE_FIELDS[3])
        val subtitle = readString(RESPONSE_FIELDS[4])
        BorrowerContext(
          __typename = __typename,
          guid = guid,
          type = type,
          title = title,
          subtitle = subtitle
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and compared against the server's list when a request omits the
     * document.
     */
    const val OPERATION_ID: String = "4cedaf384c79dbe546ebe0cbd6b7d3c4f0fa745ae182724e0f976cd49204e1bb"

    /**
     * The ${'$'} pieces put a literal dollar sign into the raw string, and the minifier collapses
     * the whitespace before sending.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Milestone(${'$'}companyCode: String, ${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
        borrowerContext(companyCode: ${'$'}companyCode, loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
          __typename
          guid
          type
          title
          subtitle
        }
      }
      """.trimIndent()
    )

    /**
     * The name must match the query name "Milestone" inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Milestone"
    }
  }
}
