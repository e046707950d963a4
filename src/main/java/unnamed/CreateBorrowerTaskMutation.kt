/*
 * Defines a GraphQL mutation that creates a borrower task through the create_loan_doc_folder field
 * and reads back the resulting folder. The constructor arguments become request variables: the
 * Variables object lists them in a map and VariablesMarshaller writes them with type information,
 * and both skip Input values that are not defined. Responses go through DataResponseParser, which
 * walks Data, Create_loan_doc_folder and Loan_doc_folder in turn, each reading by its own FIELDS
 * array, while Fragments hands the folder body to LoanDocFolderFragment. The marshaller methods
 * write the same tree back out in the same field order.
 */
package unnamed

import app.loan.LoanDocFolderFragment
import app.loan3.FieldDataType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * taskName is the only required variable. Each Input parameter can be left undefined, which omits
 * it from the request, or defined as null, which still puts a null under its key.
 */
data class CreateBorrowerTaskMutation(
  val loanGuid: Input<String?>,
  val taskName: String,
  val appUserGuid: Input<String?>,
  val loanAppGuid: Input<String?>,
  val borrowerID: Input<String?>,
  val eventMessage: Input<String?>,
  val sendEmail: Input<Boolean?>,
  val sendNotification: Input<Boolean?>
) : Mutation<CreateBorrowerTaskMutation.Data, CreateBorrowerTaskMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A new VariablesMarshaller is built on each call, and it reads the same constructor
    // properties that valueMap reads.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller()

    // Optional inputs are only included when they were explicitly defined.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (loanGuid.defined) {
        result["loanGuid"] = loanGuid.value
      }
      // Always present, since taskName is non-null and not wrapped in Input.
      result["taskName"] = taskName
      if (appUserGuid.defined) {
        result["appUserGuid"] = appUserGuid.value
      }
      if (loanAppGuid.defined) {
        result["loanAppGuid"] = loanAppGuid.value
      }
      if (borrowerID.defined) {
        result["borrowerID"] = borrowerID.value
      }
      if (eventMessage.defined) {
        result["eventMessage"] = eventMessage.value
      }
      if (sendEmail.defined) {
        result["sendEmail"] = sendEmail.value
      }
      if (sendNotification.defined) {
        result["sendNotification"] = sendNotification.value
      }
      return result
    }
    
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataResponseParser()

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Passes this operation and the caller's flags to the library composer, which builds the request
   * body.
   */
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Uses no auto-persist and includes the query document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns a fixed identifier string unchanged.
   */
  override fun operationId(): String = "fa6db3e39649edbd921ea4498f67823e276f19f755bd2ea6dc03cf319d8da7e0"

  /**
   * Data is already the result type, so it is passed through as is.
   */
  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val create_loan_doc_folder: Create_loan_doc_folder?
  ) : Operation.Data {
    /**
     * Writes the nested object, or null when the mutation returned none.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(FIELDS[0], create_loan_doc_folder?.marshaller())
      }

    @Suppress("NAME_SHADOWING")
    companion object {
      /**
       * A single object field whose arguments each point to a variable by name, such as loan_guid
       * to loanGuid. The true flag marks the field optional, so a null result is accepted.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("create_loan_doc_folder", "create_loan_doc_folder", mapOf<String, Any?>("loan_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanGuid"), "task_name" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "taskName"), "app_user_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "appUserGuid"), "loan_app_guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppGuid"), "borrower_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "borrowerID"), "event_message" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "eventMessage"), "send_email" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sendEmail"), "send_notification" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sendNotification")), true, null))

      fun map(reader: ResponseReader): Data{
          // The lambda receives a nested reader for the field's object; map builds Data with null
          // when the field has no object.
          val create_loan_doc_folder = reader.readObject<Create_loan_doc_folder>(FIELDS[0]) { reader ->
            Create_loan_doc_folder.map(reader)
          }
          return Data(
          create_loan_doc_folder = create_loan_doc_folder
          )
      }
    }
  }

  data class Create_loan_doc_folder(
    val __typename: String,
    val loan_doc_folder: Loan_doc_folder?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], loan_doc_folder?.marshaller())
      }

    @Suppress("NAME_SHADOWING")
    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("loan_doc_folder", "loan_doc_folder", null, true, null))

      fun map(reader: ResponseReader): Create_loan_doc_folder{
          // __typename is declared non-optional, so a missing value throws a NullPointerException
          // here instead of building a partial object.
          val __typename = reader.readString(FIELDS[0])!!
          val loan_doc_folder = reader.readObject<Loan_doc_folder>(FIELDS[1]) { reader ->
            Loan_doc_folder.map(reader)
          }
          return Create_loan_doc_folder(
          __typename = __typename,loan_doc_folder = loan_doc_folder
          )
      }
    }
  }

  data class Loan_doc_folder(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The fragment's fields go into the same writer as __typename, because a fragment is
        // spread into the object rather than nested under its own key.
        fragments.marshaller().marshal(writer)
      }

    @Suppress("NAME_SHADOWING")
    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun map(reader: ResponseReader): Loan_doc_folder{
          val __typename = reader.readString(FIELDS[0])!!
          // Fragments reads from the same reader, so the fragment's fields come from this same
          // response object.
          val fragments = Fragments.map(reader)
          return Loan_doc_folder(
          __typename = __typename,fragments = fragments
          )
      }
    }

    data class Fragments(
      val loanDocFolderFragment: LoanDocFolderFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(loanDocFolderFragment.marshaller())
        }

      @Suppress("NAME_SHADOWING")
      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun map(reader: ResponseReader): Fragments{
            // The !! makes a response that lacks the fragment's data fail with a
            // NullPointerException instead of yielding null.
            val loanDocFolderFragment = reader.readFragment<LoanDocFolderFragment>(FIELDS[0]) { reader ->
              LoanDocFolderFragment(reader)
            }!!
            return Fragments(
            loanDocFolderFragment = loanDocFolderFragment
            )
        }
      }
    }
  }

  /**
   * A stateless adapter returned by responseFieldMapper; it only starts the Data.map chain.
   */
  class DataResponseParser() : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  /**
   * Declared inner so it can read the enclosing mutation's properties; it writes the same keys,
   * under the same defined checks, as valueMap.
   */
  inner class VariablesMarshaller() : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      if (loanGuid.defined) {
        // ID values go through writeCustom with FieldDataType.ID, so the scalar adapter registered
        // for that type decides how they are serialized.
        writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
      }
      writer.writeString("taskName", taskName)
      if (appUserGuid.defined) {
        writer.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid.value)
      }
      if (loanAppGuid.defined) {
        writer.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
      }
      if (borrowerID.defined) {
        writer.writeCustom("borrowerID", FieldDataType.ID, borrowerID.value)
      }
      if (eventMessage.defined) {
        writer.writeString("eventMessage", eventMessage.value)
      }
      if (sendEmail.defined) {
        writer.writeBoolean("sendEmail", sendEmail.value)
      }
      if (sendNotification.defined) {
        writer.writeBoolean("sendNotification", sendNotification.value)
      }
    }
    
  }

  companion object {
    /**
     * Minified once when the companion is initialized. The text also carries the
     * LoanDocFolderFragment and LoanDocFragment definitions that the selection spreads, so the
     * document is complete on its own.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation createBorrowerTask(\$loanGuid: ID, \$taskName: String!, \$appUserGuid: ID, \$loanAppGuid: ID, \$borrowerID: ID, \$eventMessage: String, \$sendEmail: Boolean, \$sendNotification: Boolean) {\n  create_loan_doc_folder(loan_guid: \$loanGuid, task_name: \$taskName, app_user_guid: \$appUserGuid, loan_app_guid: \$loanAppGuid, borrower_id: \$borrowerID, event_message: \$eventMessage, send_email: \$sendEmail, send_notification: \$sendNotification) {\n    __typename\n    loan_doc_folder {\n      __typename\n      ...LoanDocFolderFragment\n    }\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}")

    private val OPERATION_NAME: OperationName = object : OperationName {
      // Matches the operation name declared in QUERY_DOCUMENT.
      override fun name() = "createBorrowerTask"
    }
  }
}
