/*
 * Builds the createBorrowerTasks GraphQL mutation for the Apollo client and reads its result into
 * typed objects. The mutation carries a loan GUID, a required list of CreateLoanDocType tasks, and
 * optional app-user, loan-app and borrower IDs. Outgoing, the variables object writes the inputs
 * and composeRequestBody packages them with the query document or the operation ID. Incoming,
 * parse passes the response to the Apollo parser, which uses responseFieldMapper, so Data.map
 * reads create_loan_doc_folders, then each Loan_doc_folder, then its LoanDocFolderFragment. The
 * marshaller methods walk the same tree to write the data back out.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.LoanDocFolderFragment
import okio.ByteString
import app.loan3.CreateLoanDocType
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class CreateBorrowerTasksMutation(
  val loanGuid: Input<String>,
  val tasks: List<CreateLoanDocType>,
  val appUserGuid: Input<String>,
  val loanAppGuid: Input<String>,
  val borrowerID: Input<String>
) : Mutation<CreateBorrowerTasksMutation.Data, CreateBorrowerTasksMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The raw and wrapped data types are the same, so the parsed Data is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Entry point for response parsing: the root reader goes to Data.map, which reads the nested
   * objects in turn.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    CreateBorrowerTasksMutation.Data.map(responseReader)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Wraps the bytes in an okio Buffer so that byte input and stream input share the BufferedSource
   * parsing path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * With these defaults, automatic persisted queries are off and the full query document is
   * included in the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  // Only inputs that were explicitly defined are sent along with the required tasks.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Input.defined separates an omitted input from one given a value, including null. An absent
    // appUserGuid leaves out its key, but one defined as null is put with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (loanGuid.defined) {
        put("loanGuid", loanGuid.value)
      }
      // tasks is not an Input, so it is written every time, even as an empty list, to match the
      // non-null list type the query declares.
      put("tasks", tasks)
      if (appUserGuid.defined) {
        put("appUserGuid", appUserGuid.value)
      }
      if (loanAppGuid.defined) {
        put("loanAppGuid", loanAppGuid.value)
      }
      if (borrowerID.defined) {
        put("borrowerID", borrowerID.value)
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      if (loanGuid.defined) {
        // Written as the ID custom scalar, so any adapter registered for ID in the
        // ScalarTypeAdapters passed to composeRequestBody applies here.
        it.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
      }
      // Each task writes through its own marshaller as one list item, in the order of the tasks
      // list.
      it.writeList("tasks") { listItemWriter ->
        tasks.forEach { task ->
          listItemWriter.writeObject(task.marshaller())
        }
      }
      if (appUserGuid.defined) {
        it.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid.value)
      }
      if (loanAppGuid.defined) {
        it.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
      }
      if (borrowerID.defined) {
        it.writeCustom("borrowerID", FieldDataType.ID, borrowerID.value)
      }
    }
  }

  /**
   * One folder entry from the response: its __typename plus the folder fields read through the
   * LoanDocFolderFragment.
   */
  data class Loan_doc_folder(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into the same writer right after __typename, so they sit
      // at the folder's level and are not nested.
      fragments.marshaller().marshal(it)
    }

    companion object {
      fun map(reader: ResponseReader): CreateBorrowerTasksMutation.Loan_doc_folder {
        // The !! throws a NullPointerException if the response leaves out __typename.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return Loan_doc_folder(__typename, Fragments.map(reader))
      }

      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    data class Fragments(
      val loanDocFolderFragment: LoanDocFolderFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(loanDocFolderFragment.marshaller())
      }

      companion object {
        fun map(reader: ResponseReader): CreateBorrowerTasksMutation.Loan_doc_folder.Fragments {
          // The fragment reader is handed to the LoanDocFolderFragment constructor, and the !!
          // below fails if no fragment object is produced.
          val loanDocFolderFragment = reader.readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) { fragmentReader ->
              LoanDocFolderFragment(fragmentReader)
          }
          return Fragments(loanDocFolderFragment!!)
        }

        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  data class Create_loan_doc_folders(
    val __typename: String,
    val loan_doc_folders: List<Loan_doc_folder>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // A null loan_doc_folders is passed straight through, and the safe call then writes no
      // items.
      it.writeList(RESPONSE_FIELDS[1], loan_doc_folders) { listItems, listItemWriter ->
        listItems?.forEach { folder ->
          listItemWriter.writeObject(folder.marshaller())
        }
      }
    }

    companion object {
      fun map(reader: ResponseReader): CreateBorrowerTasksMutation.Create_loan_doc_folders {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The list itself may be null, but any null element inside it throws at the !! mapping
        // below.
        val loan_doc_folders = reader.readList<Loan_doc_folder>(RESPONSE_FIELDS[1]) {
          it.readObject<CreateBorrowerTasksMutation.Loan_doc_folder> { folderReader ->
            Loan_doc_folder.map(folderReader)
          }
        }?.map { it!! }
        return Create_loan_doc_folders(__typename, loan_doc_folders)
      }

      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null)
      )
    }
  }

  data class Data(
    val create_loan_doc_folders: Create_loan_doc_folders?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // When create_loan_doc_folders is null, a null marshaller is passed, so the field is written
      // as null.
      it.writeObject(RESPONSE_FIELDS[0], create_loan_doc_folders?.marshaller())
    }

    companion object {
      fun map(reader: ResponseReader): CreateBorrowerTasksMutation.Data {
        val create_loan_doc_folders = reader.readObject<CreateBorrowerTasksMutation.Create_loan_doc_folders>(RESPONSE_FIELDS[0]) { objectReader ->
          Create_loan_doc_folders.map(objectReader)
        }
        return Data(create_loan_doc_folders)
      }

      /**
       * Each argument names the mutation variable that fills it, for example loan_guid is filled
       * from loanGuid. This keeps the snake_case argument names tied to the camelCase variables
       * declared in the query.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "create_loan_doc_folders",
          "create_loan_doc_folders",
          mapOf<String, Any>("loan_guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"), "tasks" to mapOf<String, Any>("kind" to "Variable", "variableName" to "tasks"), "app_user_guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "appUserGuid"), "loan_app_guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanAppGuid"), "borrower_id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "borrowerID")),
          true,
          null
        )
      )
    }
  }

  companion object {
    /**
     * Identifies this operation when requests are composed with automatic persisted queries turned
     * on.
     */
    val OPERATION_ID: String = "4eb0f65d3ef3376b56089120fceb8cd83b79210d2fb2046080e4875a21f34e7e"

    /**
     * trimMargin strips the leading bars and minify compacts the whitespace. The ${'$'} form puts
     * a literal dollar sign into the raw string without starting a Kotlin template. The fragments
     * below must stay in step with LoanDocFolderFragment, which reads these fields.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |mutation createBorrowerTasks(${'$'}loanGuid: ID, ${'$'}tasks: [CreateLoanDocType!]!, ${'$'}appUserGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}borrowerID: ID) {
        |  create_loan_doc_folders(loan_guid: ${'$'}loanGuid, tasks: ${'$'}tasks, app_user_guid: ${'$'}appUserGuid, loan_app_guid: ${'$'}loanAppGuid, borrower_id: ${'$'}borrowerID) {
        |    __typename
        |    loan_doc_folders {
        |      __typename
        |      ...LoanDocFolderFragment
        |    }
        |  }
        |}
        |fragment LoanDocFolderFragment on LoanDocFolder {
        |  __typename
        |  guid
        |  name
        |  status
        |  status_message
        |  borrower_complete_count
        |  borrower_marked_completed_at
        |  loan_docs {
        |    __typename
        |    ...LoanDocFragment
        |  }
        |}
        |fragment LoanDocFragment on LoanDoc {
        |  __typename
        |  id
        |  guid
        |  borrower_completed_at
        |  image_url
        |  name
        |  status
        |  notes
        |  can_view
        |}
     """.trimMargin()
    )

    /**
     * Must match the operation name in QUERY_DOCUMENT, createBorrowerTasks.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createBorrowerTasks"
    }
  }
}
