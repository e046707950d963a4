/*
 * Models one GraphQL query with no variables that asks for the most recent sync request and turns
 * the JSON reply into typed Kotlin objects. A response is read top-down: the mapper calls
 * Data.invoke, which reads the one nullable object field, then HermesSyncRequestQuery.invoke reads
 * its type name and builds a Fragments holder, and that holder hands the same reader to
 * HermesSyncFragment. The marshallers run the same path in reverse to write the objects back out.
 * The query text, operation id and operation name are constants shared by every instance.
 */
package unnamed

import app.loan.HermesSyncFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

public class HermesSyncStatusQuery : Query<HermesSyncStatusQuery.Data, HermesSyncStatusQuery.Data, Operation.Variables> {
  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Each parse overload funnels into this one: a ByteString is first copied into a fresh okio
   * Buffer, and the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * With no flags given, the body is composed with automatic persisted queries off and the full
   * query document included.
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
   * The mapper holds no state; each call reads the root through Data.invoke.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * Data is both the raw and the wrapped type here, so the parsed value is returned unchanged.
   */
  public override fun wrapData(`data`: Data?): Data? = data

  public data class Data(
    public val hermesSyncRequestQuery: HermesSyncRequestQuery?
  ) : Operation.Data {
    /**
     * A null hermesSyncRequestQuery is written as a null object, not left out.
     */
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], hermesSyncRequestQuery?.marshaller())
    }

    public companion object {
      /**
       * The field descriptor carries mostRecentRequest as the string "true", matching the literal
       * argument in QUERY_DOCUMENT, so reads and writes address the same field.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "hermesSyncRequestQuery", "hermesSyncRequestQuery", mapOf<String, Any>(
                "mostRecentRequest" to "true"
              ), true, null)
        )

      public operator
      /**
       * readObject calls the lambda only for a non-null JSON object, so a missing or null field
       * yields Data(null), not an exception.
       */
      fun invoke(reader: ResponseReader): Data {
        val hermesSyncRequestQuery = reader.readObject<HermesSyncRequestQuery>(RESPONSE_FIELDS[0]) { reader
            ->
          HermesSyncRequestQuery.invoke(reader)
        }

        return Data(
          hermesSyncRequestQuery = hermesSyncRequestQuery
        )
      }
    }
  }

  public data class HermesSyncRequestQuery(
    public val __typename: String,
    public val fragments: Fragments
  ) {
    /**
     * __typename is written first, then the fragment's own fields are merged into the same writer,
     * with no nested object.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      public operator
      fun invoke(reader: ResponseReader): HermesSyncRequestQuery {
        // The type name is required; if the reply lacks it, the !! throws a NullPointerException
        // and parsing fails.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!

        // Fragments reads from the same reader as this object, because the fragment's fields sit
        // at the same JSON level as __typename.
        val fragments = Fragments.invoke(reader)

        return HermesSyncRequestQuery(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    public data class Fragments(
      public val hermesSyncFragment: HermesSyncFragment
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(hermesSyncFragment.marshaller())
      }

      public companion object {
        private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        public operator
        fun invoke(reader: ResponseReader): Fragments {
          // The fragment is read under a __typename condition; a null result hits the !! below and
          // throws, so a Fragments value always holds a HermesSyncFragment.
          val hermesSyncFragment = reader.readFragment(RESPONSE_FIELDS[0]) { _reader ->
                HermesSyncFragment(_reader)
              }

          return Fragments(
            hermesSyncFragment = hermesSyncFragment!!
          )
        }
      }
    }
  }

  public companion object {
    /**
     * trimMargin strips everything up to each leading "|", and the minifier then compacts the text
     * once when the companion is first used.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query hermesSyncStatus {
        |  hermesSyncRequestQuery(mostRecentRequest: true) {
        |    __typename
        |    ... HermesSyncFragment
        |  }
        |}
        |fragment HermesSyncFragment on HermesSyncRequest {
        |  __typename
        |  state
        |  createdAt
        |  updatedAt
        |}
        """.trimMargin()
    )

    public const val OPERATION_ID: String =
        "9988684ada0a985b863f424011eaf15612b2cd32f9abffe5e1ce817c5e50ad1c"

    /**
     * This name must match the operation name in QUERY_DOCUMENT, "hermesSyncStatus".
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "hermesSyncStatus"
    }
  }
}
