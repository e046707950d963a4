/*
 * Defines one Apollo GraphQL query. The three optional Input values become request variables, the
 * request body carries the minified query text, and the JSON reply is parsed into Data, which
 * holds at most one BorrowerAccount. Parsing starts at responseFieldMapper, whose Data.invoke
 * reads the account object through BorrowerAccount.invoke. Each response type also has a
 * marshaller that writes its fields back out by index into its own RESPONSE_FIELDS array. So a new
 * field needs an array entry, a read, a write and a constructor parameter.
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
 * Checks a borrower context (a loan or a loan application of the user) against the server and returns the
 * account it stands for: its guids, display name, subtitle and whether the user is its primary borrower.
 */
data class AccountInfoQuery(
  val userId: Input<String> = Input.absent(),
  val loanId: Input<String> = Input.absent(),
  val loanAppId: Input<String> = Input.absent()
) : Query<AccountInfoQuery.Data, AccountInfoQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization of the query skips this anonymous object. Its contents
   * come wholly from the three inputs, and the data class's equals and hashCode use only those
   * inputs.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Only defined inputs become keys: an absent input leaves its key out, while a defined input
      // holding null adds the key with a null value. For example, AccountInfoQuery(loanId =
      // Input.fromNullable("L1")) yields the map {loanId=L1}.
      if (this@AccountInfoQuery.userId.defined) {
        this["userId"] = this@AccountInfoQuery.userId.value
      }
      if (this@AccountInfoQuery.loanId.defined) {
        this["loanId"] = this@AccountInfoQuery.loanId.value
      }
      if (this@AccountInfoQuery.loanAppId.defined) {
        this["loanAppId"] = this@AccountInfoQuery.loanAppId.value
      }
    }

    // Writes the same defined-only subset as valueMap into the request's variables, so both blocks
    // must change together when an input is added.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@AccountInfoQuery.userId.defined) {
        writer.writeString("userId", this@AccountInfoQuery.userId.value)
      }
      if (this@AccountInfoQuery.loanId.defined) {
        writer.writeString("loanId", this@AccountInfoQuery.loanId.value)
      }
      if (this@AccountInfoQuery.loanAppId.defined) {
        writer.writeString("loanAppId", this@AccountInfoQuery.loanAppId.value)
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
   * The other three parse overloads all end here, after wrapping the bytes in a Buffer or
   * supplying the default scalar adapters. The parser builds Data through responseFieldMapper.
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
   * The default bodies pass false for automatic persisted queries and true for the query document,
   * so each request sends the full minified query text.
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
    val account: BorrowerAccount?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.account?.marshaller())
    }

    companion object {
      /**
       * Maps each server argument of account to a query variable: userGuid takes userId, loanGuid
       * takes loanId and loanAppGuid takes loanAppId. The true flag marks account optional, so a
       * null reply leaves Data.account null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("account", "account", mapOf<String, Any?>("userGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "userId"), "loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val account = readObject<BorrowerAccount>(RESPONSE_FIELDS[0]) { reader ->
          BorrowerAccount(reader)
        }
        Data(
          account = account
        )
      }
    }
  }

  data class BorrowerAccount(
    val __typename: String = "BorrowerAccount",
    val loanGuid: String?,
    val loanAppGuid: String?,
    val appUserGuid: String?,
    val displayName: String?,
    val subtitle: String?,
    val primary: Boolean?
  ) {
    /**
     * Writes the seven fields by their RESPONSE_FIELDS index, primary as a Boolean and the rest as
     * strings.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BorrowerAccount.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@BorrowerAccount.loanGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@BorrowerAccount.loanAppGuid)
      writer.writeString(RESPONSE_FIELDS[3], this@BorrowerAccount.appUserGuid)
      writer.writeString(RESPONSE_FIELDS[4], this@BorrowerAccount.displayName)
      writer.writeString(RESPONSE_FIELDS[5], this@BorrowerAccount.subtitle)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@BorrowerAccount.primary)
    }

    companion object {
      /**
       * Only __typename is declared required (the false flag); every other field is optional and
       * may arrive null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("loanGuid", "loanGuid", null, true, null),
        ResponseField.forString("loanAppGuid", "loanAppGuid", null, true, null),
        ResponseField.forString("appUserGuid", "appUserGuid", null, true, null),
        ResponseField.forString("displayName", "displayName", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forBoolean("primary", "primary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BorrowerAccount = reader.run {
        // The !! throws a NullPointerException if the reply has no __typename; the remaining reads
        // keep any null as it is.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanGuid = readString(RESPONSE_FIELDS[1])
        val loanAppGuid = readString(RESPONSE_FIELDS[2])
        val appUserGuid = readString(RESPONSE_FIELDS[3])
        val displayName = readString(RESPONSE_FIELDS[4])
        val subtitle = readString(RESPONSE_FIELDS[5])
        // primary stays a nullable Boolean, so a missing value reaches callers as null rather than
        // false.
        val primary = readBoolean(RESPONSE_FIELDS[6])
        BorrowerAccount(
          __typename = __typename,
          loanGuid = loanGuid,
          loanAppGuid = loanAppGuid,
          appUserGuid = appUserGuid,
          displayName = displayName,
          subtitle = subtitle,
          primary = primary
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request body carries it as a persisted-query hash only when
     * the body is composed with autoPersistQueries set to true.
     */
    const val OPERATION_ID: String = "d7a31044e777e6765d598de790246a360d76d9c69219e2658aa78196cc199326"

    /**
     * Minified once when the companion is initialized. The dollar-sign escapes keep the GraphQL
     * variable prefixes inside the raw string, and the selected fields must stay in step with
     * BorrowerAccount's RESPONSE_FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AccountInfo(${'$'}userId: String, ${'$'}loanId: String, ${'$'}loanAppId: String) {
        account(userGuid: ${'$'}userId, loanGuid: ${'$'}loanId, loanAppGuid: ${'$'}loanAppId) {
          __typename
          loanGuid
          loanAppGuid
          appUserGuid
          displayName
          subtitle
          primary
        }
      }
      """.trimIndent()
    )

    /**
     * Gives AccountInfo, the same name as the operation in the query text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AccountInfo"
    }
  }
}
