/*
 * Builds the ExistingLoanApp GraphQL mutation for the Apollo client from a single guid and maps
 * its response. The guid flows into variables() under the name servicerProfileGuid. The companion
 * supplies the minified document, name and id, and composeRequestBody packs them into a request
 * body. A response runs the other way: parse hands the bytes to the Apollo parser, which calls
 * responseFieldMapper, and Data, ServicerProfile and LoanAppRequest each read one level of the
 * selection set. Each level reads and writes its fields by index into its own RESPONSE_FIELDS
 * array, so that array, invoke and marshaller must keep the same order.
 */
package unnamed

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
 * Asks for a loan application request at a servicer profile and returns its pre-qualification url.
 */
data class ExistingLoanAppMutation(
  val servicerProfileGuid: String
) : Mutation<ExistingLoanAppMutation.Data, ExistingLoanAppMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The key has to match the $servicerProfileGuid variable in QUERY_DOCUMENT and the
      // variableName in Data's field arguments.
      this["servicerProfileGuid"] = this@ExistingLoanAppMutation.servicerProfileGuid
    }

    // Writes the same value as a string for the request body; valueMap and this writer must list
    // the same keys.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("servicerProfileGuid", this@ExistingLoanAppMutation.servicerProfileGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the operation data and the exposed type, so it is returned as is.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the response's data object, and Data.invoke then walks
   * down level by level.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload does the work. The two
   * one-argument overloads below fall back to ScalarTypeAdapters.DEFAULT, which covers the String
   * and ID values used here.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Both short overloads pass autoPersistQueries false and withQueryDocument true, so the body
   * carries the full QUERY_DOCUMENT; only the three-argument form can change that.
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
    val servicerProfile: ServicerProfile?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.servicerProfile?.marshaller())
    }

    companion object {
      /**
       * The arguments map binds the guid argument to the servicerProfileGuid variable instead of a
       * fixed value. true marks the field optional, matching the nullable servicerProfile.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicerProfile", "servicerProfile", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "servicerProfileGuid")), true, null)
      )

      /**
       * readObject runs the nested lambda only for a non-null object, so a null servicerProfile
       * yields Data(servicerProfile = null) and no ServicerProfile is built.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val servicerProfile = readObject<ServicerProfile>(RESPONSE_FIELDS[0]) { reader ->
          ServicerProfile(reader)
        }
        Data(
          servicerProfile = servicerProfile
        )
      }
    }
  }

  data class ServicerProfile(
    val __typename: String = "ServicerProfileMutation",
    val loanAppRequest: LoanAppRequest?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
      // A null loanAppRequest is written as a null object, keeping the same shape the reader
      // accepts.
      writer.writeObject(RESPONSE_FIELDS[1], this@ServicerProfile.loanAppRequest?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanAppRequest", "loanAppRequest", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
        // __typename is declared non-optional, so a response without it throws a
        // NullPointerException here. The constructor default applies only to instances built by
        // hand, since this reader always passes the value.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanAppRequest = readObject<LoanAppRequest>(RESPONSE_FIELDS[1]) { reader ->
          LoanAppRequest(reader)
        }
        ServicerProfile(
          __typename = __typename,
          loanAppRequest = loanAppRequest
        )
      }
    }
  }

  data class LoanAppRequest(
    val __typename: String = "LoanAppRequest",
    val prequalAcceptedUrl: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanAppRequest.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanAppRequest.prequalAcceptedUrl)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("prequalAcceptedUrl", "prequalAcceptedUrl", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanAppRequest = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Nullable: a missing url leaves prequalAcceptedUrl null without failing the parse.
        val prequalAcceptedUrl = readString(RESPONSE_FIELDS[1])
        LoanAppRequest(
          __typename = __typename,
          prequalAcceptedUrl = prequalAcceptedUrl
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "c44606d457d297a180781da638e705283f347c0b1fa193a24c070d4cf0facc17"

    /**
     * minify compacts the indented text before it is sent. ${'$'} produces a literal dollar sign
     * so the GraphQL variable is not taken as a Kotlin string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation ExistingLoanApp(${'$'}servicerProfileGuid: ID!) {
        servicerProfile(guid: ${'$'}servicerProfileGuid) {
          __typename
          loanAppRequest {
            __typename
            prequalAcceptedUrl
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Returns ExistingLoanApp, the same operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ExistingLoanApp"
    }
  }
}
