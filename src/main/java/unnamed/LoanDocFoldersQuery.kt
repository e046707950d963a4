/*
 * Fetches a loan, optionally chosen by GUID, together with its document folders, each carrying a
 * LoanDocFolderFragment. The loanGuid variable is an Input, so valueMap and the marshaller both
 * send it only when it is defined, and an absent value leaves $loanGuid out of the request
 * entirely. Parsing goes through SimpleOperationResponseParser and responseFieldMapper into Data,
 * then Loan, then each Loan_doc_folder, which reads its __typename and passes the same reader to
 * Fragments. LoanDocFoldersExtractor turns the parsed folders into DocRequests, skipping null
 * entries.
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
 * The document folders (document requests) of a loan, each with its documents.
 */
data class LoanDocFoldersQuery(
  val loanGuid: Input<String> = Input.absent()
) : Query<LoanDocFoldersQuery.Data, LoanDocFoldersQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Input.absent() has defined false, so the key is left out, whereas Input.optional(null) is
      // defined with a null value and puts an explicit null here.
      if (this@LoanDocFoldersQuery.loanGuid.defined) {
        this["loanGuid"] = this@LoanDocFoldersQuery.loanGuid.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@LoanDocFoldersQuery.loanGuid.defined) {
        // This mirrors valueMap: an absent loanGuid writes nothing, and a defined one writes its
        // value, which may be null.
        writer.writeString("loanGuid", this@LoanDocFoldersQuery.loanGuid.value)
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
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    companion object {
      /**
       * Binds the loan field's guid argument to the loanGuid variable, and when that variable is
       * not sent the argument has no value, which the nullable ID in the document allows.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loan", "loan", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // This is null when the server sends null for loan, and LoanDocFoldersExtractor then
        // returns an empty list.
        val loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
          Loan(reader)
        }
        Data(
          loan = loan
        )
      }
    }
  }

  data class Loan(
    val __typename: String = "Loan",
    val loan_doc_folders: List<Loan_doc_folder?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      // Each folder is written as an object and a null folder as null, while a null list is
      // handled by values?.
      writer.writeList(RESPONSE_FIELDS[1], this@Loan.loan_doc_folders) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * loan_doc_folders is nullable (true), and so is each entry, matching
       * List<Loan_doc_folder?>?.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each entry is read as an object, and null entries are kept as null here rather than
        // removed.
        val loan_doc_folders = readList<Loan_doc_folder>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Loan_doc_folder> { reader ->
            Loan_doc_folder(reader)
          }
        }
        Loan(
          __typename = __typename,
          loan_doc_folders = loan_doc_folders
        )
      }
    }
  }

  data class Loan_doc_folder(
    val __typename: String = "LoanDocFolder",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_doc_folder.__typename)
      // The fragment's fields are written into the folder's own object next to __typename,
      // matching the way Fragments reads them from the folder's reader.
      this@Loan_doc_folder.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_doc_folder = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader is reused because the fragment's fields live in the folder's JSON object
        // itself, not in a nested one.
        val fragments = Fragments(reader)
        Loan_doc_folder(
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
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // If the fragment read returns null, !! throws a NullPointerException, so a folder
          // without the fragment's data fails the whole parse.
          val loanDocFolderFragment = readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDocFolderFragment(reader)
          }!!
          Fragments(loanDocFolderFragment = loanDocFolderFragment)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "6976e7898fab2b231aabade46adfefeddb2e6a442da5a30b392601086e9d1e0c"

    /**
     * $loanGuid is declared as nullable ID, which allows it to be left out, and both fragment
     * definitions are included because the query and LoanDocFolderFragment spread them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanDocFolders(${'$'}loanGuid: ID) {
        loan(guid: ${'$'}loanGuid) {
          __typename
          loan_doc_folders {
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
      // This must match the operation name LoanDocFolders in QUERY_DOCUMENT.
      override fun name(): String = "LoanDocFolders"
    }
  }
}
