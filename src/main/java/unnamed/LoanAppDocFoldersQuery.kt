/*
 * Fetches the document folders of one loan application by its GUID, as a connection whose edges
 * each carry a LoanDocFolderFragment. Parsing runs through SimpleOperationResponseParser and
 * responseFieldMapper into a chain of reader constructors: Data reads loan_docs, Loan_docs reads
 * the list of edges, and each Edge reads its __typename and then hands the same reader to
 * Fragments, which builds the fragment from the edge's own fields. Each marshaller writes the same
 * shape back in the same order. The query string carries both fragment definitions, so the server
 * returns every field the fragment readers expect.
 */
package unnamed

import app.loan.LoanDocFolderFragment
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
 * The document folders (document requests) of a loan application, each with its documents.
 */
data class LoanAppDocFoldersQuery(
  val loanAppGuid: String
) : Query<LoanAppDocFoldersQuery.Data, LoanAppDocFoldersQuery.Data, Operation.Variables> {
  /**
   * loanAppGuid is always sent, because it is a non-null String here and the document declares it
   * as ID!.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanAppGuid"] = this@LoanAppDocFoldersQuery.loanAppGuid
    }

    // The value is written as a plain string under the variable name used in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanAppGuid", this@LoanAppDocFoldersQuery.loanAppGuid)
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

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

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
    val loan_docs: Loan_docs?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan_docs?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the schema's loan_app_guid argument to the loanAppGuid variable, so
       * the snake_case argument name and the camelCase variable name are both load-bearing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan_docs", "loan_docs", mapOf<String, Any?>("loan_app_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // This is null when the server sends no connection, and extractLoanAppDocFolders then
        // returns an empty list.
        val loan_docs = readObject<Loan_docs>(RESPONSE_FIELDS[0]) { reader ->
          Loan_docs(reader)
        }
        Data(
          loan_docs = loan_docs
        )
      }
    }
  }

  data class Loan_docs(
    val __typename: String = "LoanDocFolderConnection",
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_docs.__typename)
      // Each edge is written as an object and a null edge as null, while a null edges list is
      // handled by values?.
      writer.writeList(RESPONSE_FIELDS[1], this@Loan_docs.edges) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * edges is nullable (true), and each element may be null as well, as the List<Edge?>? type
       * shows.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_docs = reader.run {
        // If the server omits __typename, !! throws a NullPointerException.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each element is read as an object, and a null element stays in the list as null rather
        // than being dropped.
        val edges = readList<Edge>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        Loan_docs(
          __typename = __typename,
          edges = edges
        )
      }
    }
  }

  data class Edge(
    val __typename: String = "LoanDocFolder",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      // The fragment's fields go into the same object as __typename, not into a nested one,
      // mirroring how Fragments reads them.
      this@Edge.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on because the fragment's fields sit beside __typename in the
        // edge's JSON object, so no nested read is needed.
        val fragments = Fragments(reader)
        Edge(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanDocFolderFragment: LoanDocFolderFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDocFolderFragment.marshaller())
      }

      companion object {
        /**
         * This is a fragment entry keyed on __typename, with no type conditions attached.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // If readFragment returns null, !! turns that into a NullPointerException, so an edge
          // without the fragment's data fails the parse.
          val loanDocFolderFragment = readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDocFolderFragment(reader)
          }!!
          Fragments(loanDocFolderFragment = loanDocFolderFragment)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "b1cf3236f4eb10ccd40141b6e2f6b5f2f72cd9479d352717498bb69a654cc2dd"

    /**
     * Both fragment definitions are part of this string because the query spreads
     * LoanDocFolderFragment, which in turn spreads LoanDocFragment, and a GraphQL document with an
     * undefined fragment spread is invalid.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanAppDocFolders(${'$'}loanAppGuid: ID!) {
        loan_docs(loan_app_guid: ${'$'}loanAppGuid) {
          __typename
          edges {
            __typename
            ...LoanDocFolderFragment
          }
        }
      }
      fragment LoanDocFolderFragment on LoanDocFolder {
        __typename
        guid
        name
        status
        status_message
        borrower_complete_count
        borrower_marked_completed_at
        loan_docs {
          __typename
          ...LoanDocFragment
        }
      }
      fragment LoanDocFragment on LoanDoc {
        __typename
        id
        guid
        borrower_completed_at
        image_url
        name
        status
        notes
        can_view
      }
      """.trimIndent()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // This must match the operation name LoanAppDocFolders in QUERY_DOCUMENT.
      override fun name(): String = "LoanAppDocFolders"
    }
  }
}
