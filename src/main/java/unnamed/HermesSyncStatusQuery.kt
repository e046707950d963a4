package unnamed

import app.loan.HermesSyncFragment
import k6.Operation
import k6.OperationName
import k6.Query
import k6.ResponseField
import k6.ScalarTypeAdapters
import m6.OperationRequestBodyComposer
import m6.QueryDocumentMinifier
import m6.ResponseFieldMapper
import m6.ResponseFieldMarshaller
import m6.ResponseReader
import okio.ByteString

/**
 * Query with no variables that fetches only the most recent sync request, with its fields supplied
 * through HermesSyncFragment.
 */
public class HermesSyncStatusQuery : Query<HermesSyncStatusQuery.Data, HermesSyncStatusQuery.Data, Operation.Variables> {
  public override fun a(): String = OPERATION_ID

  public override fun c(): String = QUERY_DOCUMENT

  /**
   * The operation declares no variables, so it returns a shared empty variables object rather than
   * building one.
   */
  public override fun f(): Operation.Variables = Operation.a_6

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

  /**
   * Response and wrapped data are the same type, so the parsed data passes through unchanged.
   */
  public override fun e(`data`: Data?): Data? = data

  public data class Data(
    public val hermesSyncRequestQuery: HermesSyncRequestQuery?
  ) : Operation.Data {
    public override fun a(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.h(RESPONSE_FIELDS[0], hermesSyncRequestQuery?.marshaller())
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.g.h(
              "hermesSyncRequestQuery", "hermesSyncRequestQuery", mapOf<String, Any>(
                "mostRecentRequest" to "true"
              ), true, null)
        )

      public operator
      fun invoke(reader: ResponseReader): Data {
        // The field is nullable, so a response with no sync request yields a Data whose
        // hermesSyncRequestQuery is null.
        val hermesSyncRequestQuery = reader.i<HermesSyncRequestQuery>(RESPONSE_FIELDS[0]) { reader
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
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.b(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().a(writer)
    }

    public companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.g.i("__typename", "__typename", null, false, null),
          ResponseField.g.i("__typename", "__typename", null, false, null)
        )

      public operator
      fun invoke(reader: ResponseReader): HermesSyncRequestQuery {
        // The __typename field is declared non-null, so a missing value fails here with a
        // NullPointerException.
        val __typename = reader.g(RESPONSE_FIELDS[0])!!

        // Fragment fields are read from the same reader as the parent object, so no nested object
        // is opened for them.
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
        writer.f(hermesSyncFragment.marshaller())
      }

      public companion object {
        private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.g.e("__typename", "__typename", null)
          )

        public operator
        fun invoke(reader: ResponseReader): Fragments {
          // The fragment is read conditionally on __typename; a null result means the type did not
          // match, and the !! below then throws.
          val hermesSyncFragment = reader.k(RESPONSE_FIELDS[0]) { _reader ->
                HermesSyncFragment.FACTORY.invoke(_reader)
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
     * This text must match OPERATION_ID, since the ID alone may be sent when queries are
     * persisted.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.a(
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

    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "hermesSyncStatus"
    }
  }
}
