/*
 * Defines a GraphQL query for the Apollo runtime that fetches the document folders of one app
 * user's loan and turns the JSON reply into nested immutable data classes. The query object gives
 * the runtime its variables, operation id, minified document and name. composeRequestBody builds
 * the request from these, and parse hands the reply to SimpleOperationResponseParser, which calls
 * responseFieldMapper and so Data(reader). Reading goes top down: Data reads Loan, Loan reads its
 * list of LoanDoc edges, each LoanDoc reads a Node, and each Node hands the folder body to
 * LoanDocFolderFragment. Each class's marshaller writes the same fields back out, by the same
 * RESPONSE_FIELDS indexes.
 */
package unnamed

import app.loan.LoanDocFolderFragment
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
 * The document folders (document requests) of an app user's loan, each with its documents.
 */
data class AppUserLoanDocsQuery(
  val appUserGuid: Input<String> = Input.absent()
) : Query<AppUserLoanDocsQuery.Data, AppUserLoanDocsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only a defined Input adds the key. Input.absent() leaves appUserGuid out of the map
    // entirely, while a defined Input whose value is null still adds the key with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@AppUserLoanDocsQuery.appUserGuid.defined) {
        this["appUserGuid"] = this@AppUserLoanDocsQuery.appUserGuid.value
      }
    }

    // Uses the same defined check as valueMap, so the map and the written request variables always
    // agree. An absent appUserGuid writes nothing.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@AppUserLoanDocsQuery.appUserGuid.defined) {
        writer.writeString("appUserGuid", this@AppUserLoanDocsQuery.appUserGuid.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The Query is declared with Data as both its data type and its wrapped type, so this returns
   * the value, null included, unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Parsing starts here. Data(it) resolves to Data.Companion.invoke and not to the constructor,
   * because the argument is a ResponseReader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Main parse path. The ByteString overloads copy the bytes into an okio Buffer and end here. The
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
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
   * Defaults to no automatic persisted query and to sending the full query document in the body.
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
   * Root of the reply. The loan field is declared optional, so a null loan from the server gives
   * Data(loan = null) rather than a parse failure.
   */
  data class Data(
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    companion object {
      /**
       * Binds the app_user_guid argument to the variable named appUserGuid. That name must match
       * the key used in valueMap and the marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan", "loan", mapOf<String, Any?>("app_user_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "appUserGuid")), true, null)
      )

      /**
       * A null loan in the reply gives a null here, and the Loan constructor lambda is not called.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
          Loan(reader)
        }
        Data(
          loan = loan
        )
      }
    }
  }

  /**
   * Both the list of edges and each edge in it may be null, and they are kept as they came.
   */
  data class Loan(
    val __typename: String = "Loan",
    val loanDocs: List<LoanDoc?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      // Null edges are written as null items, so the list keeps its gaps. For a null list,
      // values?. makes the lambda do nothing.
      writer.writeList(RESPONSE_FIELDS[1], this@Loan.loanDocs) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * The first argument is the response key and the second is the server field. Here the alias
       * loanDocs is read from loan_docs, matching the alias in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("loanDocs", "loan_docs", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        // __typename is declared non-optional, so !! throws NullPointerException if the reply
        // lacks it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each item is read as an object, and a null item stays null in the resulting list.
        val loanDocs = readList<LoanDoc>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<LoanDoc> { reader ->
            LoanDoc(reader)
          }
        }
        Loan(
          __typename = __typename,
          loanDocs = loanDocs
        )
      }
    }
  }

  /**
   * An edge of loan_docs. The folder itself sits one level down, in node.
   */
  data class LoanDoc(
    val __typename: String = "LoanDocFolderEdge",
    val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDoc.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@LoanDoc.node?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanDoc = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }
        LoanDoc(
          __typename = __typename,
          node = node
        )
      }
    }
  }

  /**
   * The wrapper object whose loan_doc_folder field carries the folder, parsed as
   * LoanDocFolderFragment.
   */
  data class Node(
    val __typename: String = "LoanDocFolderNode",
    val loanDocFolderFragment: LoanDocFolderFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.loanDocFolderFragment?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loanDocFolderFragment", "loan_doc_folder", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The folder body is read by LoanDocFolderFragment(reader). This class reads only
        // __typename and the wrapping object.
        val loanDocFolderFragment = readObject<LoanDocFolderFragment>(RESPONSE_FIELDS[1]) { reader ->
          LoanDocFolderFragment(reader)
        }
        Node(
          __typename = __typename,
          loanDocFolderFragment = loanDocFolderFragment
        )
      }
    }
  }

  companion object {
    /**
     * Fixed id tied to this operation. It has to stay paired with QUERY_DOCUMENT, since the
     * runtime can identify the operation by it.
     */
    const val OPERATION_ID: String = "383905c235889893d55bf6ab6528a4175fe847b5fe310a7f9833880d388f3451"

    /**
     * Text sent to the server, minified to collapse whitespace. Both fragment definitions must be
     * included, because the query spreads LoanDocFolderFragment, which in turn spreads
     * LoanDocFragment. Aliases such as loanDocs: loan_docs set the response keys that
     * RESPONSE_FIELDS read.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AppUserLoanDocs(${'$'}appUserGuid: ID) {
        loan(app_user_guid: ${'$'}appUserGuid) {
          __typename
          loanDocs: loan_docs {
            __typename
            node {
              __typename
              loanDocFolderFragment: loan_doc_folder {
                __typename
                ...LoanDocFolderFragment
              }
            }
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

    /**
     * Must equal the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppUserLoanDocs"
    }
  }
}
