/*
 * Builds and decodes the BottomSheetLoan GraphQL operation for an Apollo client: the query text,
 * its one optional guid variable, and nested data classes that map the JSON response. Outgoing
 * requests go through composeRequestBody, which combines the document, the operation id and the
 * variables. Incoming responses go through parse, which hands a ResponseReader to
 * responseFieldMapper and from there to Data.invoke. Data reads the loan, creditState and
 * creditReports roots, and each is built by its own class's invoke. Each marshaller writes the
 * same fields back in the same order, and every class keeps a private FIELDS array whose indexes
 * its reader and writer must share.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.BorrowerQuery
import okio.ByteString
import app.loan3.FieldDataType
import app.loan3.OrderStatus
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * guid defaults to Input.absent(), so unless the caller supplies it, the variable is left out of
 * both valueMap and the marshaller.
 */
data class BottomSheetLoanQuery(
  val guid: Input<String> = Input.absent()
) : Query<BottomSheetLoanQuery.Data, BottomSheetLoanQuery.Data, Operation.Variables> {
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Every parse overload ends here: the ByteString forms wrap the bytes in a Buffer, and the forms
   * without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Default body: automatic persisted queries off and the query document included, so the full
   * QUERY_DOCUMENT text is sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Fixed id sent with the request. It is a literal, so editing QUERY_DOCUMENT does not change it.
   */
  override fun operationId(): String = "6b872ad09f1ad500f9501f6569756dced61ffc9bad392a0f292e7f3ef472d104"

  /**
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Example: a guid of "abc" gives {"guid": "abc"}, and an absent guid gives an empty map.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (guid.defined) {
        result["guid"] = guid.value
      }
      return result
    }

    // Writes guid as the custom scalar FieldDataType.ID to match the $guid: ID declaration. It
    // must keep the same defined check as valueMap so both views of the variables agree.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        if (guid.defined) {
          writer.writeCustom("guid", FieldDataType.ID, guid.value)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Parsing entry point: the response parser calls this mapper with a reader positioned at the
   * top-level data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper { responseReader -> Data.Companion.invoke(responseReader) }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * loan may be null; creditState and creditReports are required, and invoke enforces this.
   */
  data class Data(
    val loan: Loan?,
    val creditState: CreditState,
    val creditReports: List<CreditReport>
  ) : Operation.Data {
    // Writes in FIELDS order. A null loan is written as a null object, while the other two are
    // always present.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], loan?.marshaller())
      writer.writeObject(FIELDS[1], creditState.marshaller())
      writer.writeList(FIELDS[2], creditReports) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * The !! on creditState and on the list, plus map { it!! }, make parsing throw
       * NullPointerException when the server returns null. For example, creditReports of [null]
       * throws rather than producing an empty entry.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          loan = readObject<Loan>(FIELDS[0]) { readerSub ->
            Loan.invoke(readerSub)
          },
          creditState = readObject<CreditState>(FIELDS[1]) { readerSub ->
            CreditState.invoke(readerSub)
          }!!,
          creditReports = readList(FIELDS[2]) { reader ->
            reader.readObject<CreditReport> { readerSub ->
              CreditReport.invoke(readerSub)
            }
          }!!.map { it!! }
        )
      }

      /**
       * Each root takes an argument bound to the guid variable: loan names it guid, while
       * creditState and creditReports name it loanGuid. The boolean is the optional flag, true
       * only for loan.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "loan", "loan",
          mapOf<String, Any>(
            "guid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "guid"
            )
          ), true, null
        ),
        ResponseField.forObject(
          "creditState", "creditState",
          mapOf<String, Any>(
            "loanGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "guid"
            )
          ), false, null
        ),
        ResponseField.forList(
          "creditReports", "creditReports",
          mapOf<String, Any>(
            "loanGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "guid"
            )
          ), false, null
        )
      )
    }
  }

  /**
   * Wraps a loan object: its type name plus the fragment data parsed from the same JSON object.
   */
  data class Loan(
    val `__typename`: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.`__typename`)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * The same reader is passed on to Fragments because the fragment's fields sit in this JSON
       * object beside __typename, not under a nested key.
       */
      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = this.readString(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        Loan(
          __typename = __typename,
          fragments = fragments
        )
      }

      /**
       * Only FIELDS[0] is read or written by this class.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    /**
     * Holds the BottomSheetLoanFragment selection, parsed into a BorrowerQuery value.
     */
    data class Fragments(
      val bottomSheetLoanFragment: BorrowerQuery
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(bottomSheetLoanFragment.marshaller())
      }

      companion object {
        /**
         * readFragment uses the __typename field to decide whether the fragment applies. The !!
         * throws if it yields null, so a loan object that does not match the fragment fails
         * parsing.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            bottomSheetLoanFragment = readFragment(FIELDS[0]) { readerSub ->
              BorrowerQuery.invoke(
                readerSub
              )
            }!!
          )
        }

        /**
         * Fragment field keyed on __typename with no conditions.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }

  /**
   * Result of creditState(loanGuid:), with the state enum decoded into OrderStatus.
   */
  data class CreditState(
    val `__typename`: String,
    val state: OrderStatus
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.`__typename`)
      writer.writeString(FIELDS[1], this.state.rawValue)
    }

    companion object {
      /**
       * state is read as a raw string and converted by OrderStatus.fromRawValue, and the
       * marshaller writes rawValue back. A round trip therefore holds only while those two agree
       * for each value.
       */
      operator fun invoke(reader: ResponseReader): CreditState = reader.run {
        val __typename = this.readString(FIELDS[0])!!
        val state = OrderStatus.Companion.fromRawValue(
          reader.readString(FIELDS[1])!!
        )

        CreditState(
          __typename = __typename,
          state = state
        )
      }

      /**
       * state is declared as an enum field but is read and written as a string.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("state", "state", null, false, null)
      )
    }
  }

  /**
   * One entry of creditReports(loanGuid:), carrying its guid as an ID scalar.
   */
  data class CreditReport(
    val `__typename`: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.`__typename`)
      // The cast holds because FIELDS[1] is built with forCustomType. Reordering FIELDS would make
      // this and the matching read throw ClassCastException.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this.guid)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): CreditReport = reader.run {
        val __typename = this.readString(FIELDS[0])!!
        // The ID scalar is converted through the ScalarTypeAdapters given to parse, then forced
        // non-null.
        val guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!

        CreditReport(
          __typename = __typename,
          guid = guid
        )
      }

      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType(
          "guid", "guid", null, false, FieldDataType.ID,
          null
        )
      )
    }
  }

  companion object {
    /**
     * Minified once when the class loads. The document declares $guid as a nullable ID and passes
     * it to all three roots. The fragment definitions after the query must cover every spread it
     * uses, and root names and argument names must match the FIELDS arrays above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "query BottomSheetLoan(\$guid: ID) {\n  loan(guid: \$guid) {\n    __typename\n    ...BottomSheetLoanFragment\n  }\n  creditState(loanGuid: \$guid) {\n    __typename\n    state\n  }\n  creditReports(loanGuid: \$guid) {\n    __typename\n    guid\n  }\n}\nfragment BottomSheetLoanFragment on Loan {\n  __typename\n  id\n  guid\n  loan_app_guid\n  active\n  allow_loan_app_access\n  loan_amount\n  loan_program\n  created_at\n  updated_at\n  loan_number\n  has_disclosure_packages\n  has_credit_reports\n  allow_credit_order\n  allow_voa_order\n  has_voa_order\n  pending_voa_orders\n  needing_report_approval_voa_orders\n  allow_prequal\n  allow_pre_approval\n  can_request_du_findings\n  can_view_du_findings\n  allow_request_loan_info_access\n  partner_can_view_doc_status_section\n  partner_can_view_milestones\n  dynamic_letters_enabled\n  partner_loan_task_count {\n    __typename\n    complete\n    total\n  }\n  rate_lock_enabled\n  rate_locked\n  rate_expiration_time\n  ob_loan {\n    __typename\n    ...OBLoanFragment\n  }\n  borrower {\n    __typename\n    app_user {\n      __typename\n      ...LoanAppUserFragment\n    }\n  }\n  borrower_pairs {\n    __typename\n    ...BorrowerPairFragment\n  }\n  appraisals {\n    __typename\n    appraisal_histories {\n      __typename\n      nodes {\n        __typename\n        servicer_read\n      }\n    }\n  }\n  loan_milestones {\n    __typename\n    ...LoanMilestoneFragment\n  }\n  loan_doc_folders {\n    __typename\n    ...LoanDocFolderFragment\n  }\n  allowable_custom_form_requests {\n    __typename\n    ...AllowableCustomFormRequestsFragment\n  }\n}\nfragment OBLoanFragment on ObLoan {\n  __typename\n  guid\n  id\n  rate\n  rate_lock_apr\n  rate_lock_expiration_date\n  rate_lock_p_and_i_pmt\n  rate_lock_period\n  rate_lock_price\n  rate_lock_request_date\n  status\n}\nfragment BorrowerPairFragment on BorrowerPair {\n  __typename\n  pair_index\n  pair_id\n  borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n  co_borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n}\nfragment LoanBorrowerFragment on LoanBorrower {\n  __typename\n  first_name\n  last_name\n  main_phone\n  home_phone\n  cell_phone\n  work_phone\n  email\n  econsent_status\n  app_user {\n    __typename\n    ...LoanAppUserFragment\n  }\n  guid\n}\nfragment LoanAppUserFragment on AppUser {\n  __typename\n  id\n  guid\n  first_name\n  last_name\n  unformatted_phone\n  allow_loan_app_access\n  last_activity_at\n  default_loan_guid\n  user_loan_apps {\n    __typename\n    guid\n    loan_id\n    submitted\n    submitted_at\n    created_at\n    created_at_index\n    updated_at\n    total_phases\n    phases_complete\n  }\n  servicer_profile {\n    __typename\n    guid\n  }\n  loans {\n    __typename\n    guid\n    created_at\n    updated_at\n    loan_milestones {\n      __typename\n      ...LoanMilestoneFragment\n    }\n    loan_property {\n      __typename\n      ...LoanPropertyFragment\n    }\n    loan_amount\n    active\n    loan_number\n  }\n  loan_borrower {\n    __typename\n    home_phone\n    cell_phone\n    work_phone\n  }\n  partner {\n    __typename\n    id\n    guid\n  }\n  user {\n    __typename\n    email\n  }\n}\nfragment LoanMilestoneFragment on LoanMilestone {\n  __typename\n  completed\n  isCurrentMilestone\n  notes\n  status\n  status_time\n  loan_milestone_definition {\n    __typename\n    step\n    name\n    description\n    client_msg\n    partner_msg\n    originator_msg\n  }\n}\nfragment LoanPropertyFragment on LoanProperty {\n  __typename\n  street\n  city\n  state\n  zip\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}\nfragment AllowableCustomFormRequestsFragment on AllowableCustomFormRequest {\n  __typename\n  form_type\n  button_label\n}"
    )

    /**
     * Matches the operation name BottomSheetLoan in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BottomSheetLoan"
    }
  }
}
