/*
 * Sends a mutation with one loanGuid variable and reads a three-level reply: Data holds Run under
 * the alias run for the runAus field, Run holds Result, and Result holds runId. Parsing starts at
 * the parse overloads and passes through responseFieldMapper to Data.invoke. Each invoke reads its
 * own RESPONSE_FIELDS and then calls the next level's, and marshaller walks the same chain in the
 * other direction. The instance keeps no state beyond loanGuid.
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
 * Starts an automated underwriting (AUS) run for a loan; the result's run id is the request guid to follow.
 */
data class AusRunMutation(
  val loanGuid: String
) : Mutation<AusRunMutation.Data, AusRunMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanGuid"] = this@AusRunMutation.loanGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanGuid", this@AusRunMutation.loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the parsed value is returned unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All parse overloads end here. ByteString input is first written into an okio Buffer, and the
   * short forms pass ScalarTypeAdapters.DEFAULT.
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
   * Both short forms include the query text and turn persisted queries off.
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
    val run: Run?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.run?.marshaller())
    }

    companion object {
      /**
       * The reader finds the value under the alias run, not under runAus. The argument entry names
       * the operation variable loanGuid as the source of the field's loanGuid argument. A null run
       * gives Data(run = null).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("run", "runAus", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val run = readObject<Run>(RESPONSE_FIELDS[0]) { reader ->
          Run(reader)
        }
        Data(
          run = run
        )
      }
    }
  }

  /**
   * The default __typename values here and in Result only serve hand-built instances, because
   * invoke always passes the name read from the reply.
   */
  data class Run(
    val __typename: String = "AusRunPayload",
    val result: Result?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Run.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Run.result?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("result", "result", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Run = reader.run {
        // __typename is non-optional, so the !! throws NullPointerException when the reply omits
        // it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Result(reader) is called only for a non-null result, so a null result leaves Run.result
        // null and reaching runId needs two null checks: result, then runId.
        val result = readObject<Result>(RESPONSE_FIELDS[1]) { reader ->
          Result(reader)
        }
        Run(
          __typename = __typename,
          result = result
        )
      }
    }
  }

  data class Result(
    val __typename: String = "AusRunResult",
    val runId: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Result.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Result.runId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("runId", "runId", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Result = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // runId may be null even when result is present.
        val runId = readString(RESPONSE_FIELDS[1])
        Result(
          __typename = __typename,
          runId = runId
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "70289f2ec25285d6aedcbf3a9070051b8719b2677131172e4d65b86184f4d61c"

    /**
     * trimIndent then minify compacts the whitespace, and ${'$'} produces the literal dollar sign
     * of the $loanGuid variable.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation AusRun(${'$'}loanGuid: ID!) {
        run: runAus(loanGuid: ${'$'}loanGuid) {
          __typename
          result {
            __typename
            runId
          }
        }
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AusRun"
    }
  }
}
