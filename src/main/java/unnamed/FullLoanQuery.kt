/*
 * Fetches one loan, selected by an optional guid, through a GraphQL query and maps the response
 * into nested value objects. A caller builds FullLoanQuery, and its variables object exposes guid
 * only when the Input is defined. composeRequestBody combines the query's name, operation id,
 * document and variables into a request payload. On the way back, every parse overload ends in
 * SimpleOperationResponseParser, which uses responseFieldMapper to run Data.map, then Loan.map,
 * then Fragments.map, where the loan object is handed to FullLoanFragment. Each level also has a
 * marshaller that writes the same fields back in the order they were read, and equality at each
 * level compares its properties.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.FieldDataType
import java.io.IOException
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Equality, hashing and the variables all depend only on guid, so two queries built from equal
 * Inputs behave the same.
 */
class FullLoanQuery(val guid: Input<String> = Input.absent()) : Query<FullLoanQuery.Data, FullLoanQuery.Data, Operation.Variables> {

    // Built once per query instance and not serialized with it.
    @Transient
    private val variables = object : Operation.Variables() {

            // Leaves the key out entirely when guid is absent, so the default query sends no
            // variables. A defined Input with a null value still puts the key in the map, mapped
            // to null.
            override fun valueMap(): Map<String, Any?> {
                val result = mutableMapOf<String, Any?>()
                if (guid.defined) {
                    result["guid"] = guid.value
                }
                return result
            }

            override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
                @Throws(IOException::class)
                override fun marshal(writer: InputFieldWriter) {
                    if (guid.defined) {
                        // Writes guid as a custom ID scalar. It is skipped when absent, which
                        // keeps this writer consistent with valueMap so both views of the
                        // variables agree.
                        writer.writeCustom("guid", FieldDataType.ID, guid.value)
                    }
                }
            }
        }

    /**
     * Fixed identifier that OperationRequestBodyComposer reads from the query when it builds the
     * request body.
     */
    override fun operationId(): String = "76ca3c9ad121b9145fcaf31d3eff1ce7a5e63a546db7adf6ddf5882de872367b"

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * All four parse overloads end here. A ByteString is first written into an okio Buffer, and
     * overloads called without adapters use ScalarTypeAdapters.DEFAULT. The parser calls
     * responseFieldMapper to build Data.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * The default body turns automatic persisting off and includes the full query document.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    /**
     * A new mapper is created on each call, and it only delegates to Data.map, so all response
     * reading lives in the nested companion objects.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
        }

    /**
     * Data and wrapped data are the same type here, so the parsed data is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Lets callers choose the persisting and document flags that the shorter overloads fix at
     * false and true.
     */
    override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * loan is null when the response holds no loan for the requested guid, because its field is
     * declared nullable below.
     */
    class Data(val loan: Loan?) : Operation.Data {

        companion object {
            /**
             * The argument map binds the loan field's guid argument to the query variable of the
             * same name, so the value comes from variables() at request time. The trailing true
             * marks the field as optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("loan", "loan",
                    mapOf("guid" to
                        mapOf("kind" to "Variable", "variableName" to "guid")), true, null))

            fun map(reader: ResponseReader): Data {
                // readObject gives the lambda a reader scoped to the nested loan object. A null
                // loan field yields a null loan.
                return Data(loan = reader.readObject(RESPONSE_FIELDS[0]) { reader -> Loan.map(reader)})
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null loan passes a null marshaller, so the field is written back as null,
                    // mirroring how map reads it.
                    writer.writeObject(RESPONSE_FIELDS[0], loan?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (loan != other.loan) return false
            return true
        }

        /**
         * A null loan hashes to 0, which matches equals treating two null loans as equal.
         */
        override fun hashCode(): Int = loan?.hashCode() ?: 0

        override fun toString(): String = "Data(loan=$loan)"
    }

    /**
     * Holds the typename together with the fragment view of the same JSON object. Both are read
     * from a single reader.
     */
    class Loan(val __typename: String, val fragments: Fragments) {

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))

            fun map(reader: ResponseReader): Loan {
                // The non-null assertion throws NullPointerException if __typename comes back
                // null. Fragments.map then reads from this same reader rather than a nested one,
                // because the fragment's fields sit directly on the loan object.
                return Loan(reader.readString(RESPONSE_FIELDS[0])!!, Fragments.map(reader))
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    // The fragment fields are written after __typename into the same writer, which
                    // flattens them into the loan object as they appeared in the response.
                    fragments.marshaller().marshal(writer)
                }
            }
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loan) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        /**
         * Combines the two hashes with the 31 multiplier. With a typename hash h and a fragments
         * hash f, the result is 31*h + f, and Int overflow simply wraps around.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String = "Loan(__typename=$__typename, fragments=$fragments)"

        /**
         * Groups the named fragments spread on Loan. The query spreads only FullLoanFragment, so
         * this class has one property.
         */
        class Fragments(val fullLoanFragment: FullLoanFragment) {

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                /**
                 * readFragment hands the current reader to the lambda, so FullLoanFragment parses
                 * the loan's fields itself. The !! throws NullPointerException if no fragment is
                 * produced, which means a constructed Loan always carries one.
                 */
                fun map(reader: ResponseReader): Fragments = Fragments(fullLoanFragment = reader.readFragment(RESPONSE_FIELDS[0]) {reader -> FullLoanFragment(reader)}!!)
            }

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // The fragment marshals its own fields, so adding or removing fields is
                        // done in FullLoanFragment, not here.
                        writer.writeFragment(fullLoanFragment.marshaller())
                    }
                }
            }

            /**
             * Equality is delegated to FullLoanFragment, so whether two Loans with equal data
             * compare equal depends on that class's equals.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (fullLoanFragment != other.fullLoanFragment) return false
                return true
            }

            override fun hashCode(): Int = fullLoanFragment.hashCode()

            override fun toString(): String = "Fragments(fullLoanFragment=$fullLoanFragment)"
        }
    }

    /**
     * Only guid takes part in the comparison. The variables object is derived from guid, so
     * comparing it would add nothing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullLoanQuery) return false
        if (guid != other.guid) return false
        return true
    }

    override fun hashCode(): Int = guid.hashCode()

    override fun toString(): String = "FullLoanQuery(guid=$guid)"

    companion object {
        /**
         * Returns the same name as the query declared at the top of QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "FullLoan"
        }

        /**
         * The document is minified once, when the companion object is initialized. It carries the
         * FullLoan query plus every fragment it references, including nested ones such as
         * LoanBorrowerFragment inside BorrowerPairFragment and LoanMilestoneFragment inside
         * LoanAppUserFragment, so the document is complete on its own. A field that
         * FullLoanFragment or a nested fragment reads has to be selected here, or it will be
         * missing from the response.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FullLoan(\$guid: ID) {\n  loan(guid: \$guid) {\n    __typename\n    ...FullLoanFragment\n  }\n}\nfragment FullLoanFragment on Loan {\n  __typename\n  id\n  loan_guid\n  loan_app_guid\n  updated_at\n  created_at\n  loan_number\n  loan_program\n  loan_purpose\n  loan_amount\n  active\n  loan_term\n  loan_type\n  amortization_type\n  allow_credit_order\n  has_credit_reports\n  has_loan_docs\n  allow_loan_app_access\n  prequal_letter_sent\n  allow_pre_approval\n  allow_voa_order\n  allow_prequal\n  allow_ob_search\n  partner_can_view_doc_status_section\n  partner_can_view_milestones\n  dynamic_letters_enabled\n  partner_loan_task_count {\n    __typename\n    complete\n    total\n  }\n  loan_milestones {\n    __typename\n    ...LoanMilestoneFragment\n  }\n  loan_folder\n  loan_doc_folders {\n    __typename\n    ...LoanDocFolderFragment\n  }\n  loan_property {\n    __typename\n    ...LoanPropertyFragment\n  }\n  rate_lock_enabled\n  rate_locked\n  rate_lock_color\n  rate_expiration_time\n  ob_loan {\n    __typename\n    ...OBLoanFragment\n  }\n  can_view_du_findings\n  can_request_du_findings\n  has_custom_form_requests\n  has_disclosure_packages\n  disclosure_alert_count\n  buyer_agent {\n    __typename\n    ...LoanPartnerFragment\n  }\n  seller_agent {\n    __typename\n    ...LoanPartnerFragment\n  }\n  allow_request_loan_info_access\n  is_last_completed_milestone_visible\n  loan_details {\n    __typename\n    ...LoanDetailFragment\n  }\n  has_voa_order\n  pending_voa_orders\n  needing_report_approval_voa_orders\n  allowable_custom_form_requests {\n    __typename\n    ...AllowableCustomFormRequestsFragment\n  }\n  borrower_pairs {\n    __typename\n    ...BorrowerPairFragment\n  }\n  borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n  servicer_profile {\n    __typename\n    id\n    guid\n    name\n    last_name\n  }\n}\nfragment LoanMilestoneFragment on LoanMilestone {\n  __typename\n  completed\n  isCurrentMilestone\n  notes\n  status\n  status_time\n  loan_milestone_definition {\n    __typename\n    step\n    name\n    description\n    client_msg\n    partner_msg\n    originator_msg\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}\nfragment LoanPropertyFragment on LoanProperty {\n  __typename\n  street\n  city\n  state\n  zip\n}\nfragment OBLoanFragment on ObLoan {\n  __typename\n  guid\n  id\n  rate\n  rate_lock_apr\n  rate_lock_expiration_date\n  rate_lock_p_and_i_pmt\n  rate_lock_period\n  rate_lock_price\n  rate_lock_request_date\n  status\n}\nfragment LoanPartnerFragment on LoanPartner {\n  __typename\n  id\n  company_name\n  street\n  city\n  state\n  zip\n  company_license\n  name\n  partner_type\n  phone\n  email\n  fax\n  cell_phone\n  agent_license\n  partner {\n    __typename\n    ...PartnerFragment\n  }\n}\nfragment PartnerFragment on Partner {\n  __typename\n  id\n  guid\n  title\n  name\n  last_name\n  phone\n  unformatted_phone\n  unformatted_office_phone\n  servicer_activation_code {\n    __typename\n    short_url\n    id\n  }\n  formatted_address\n  email\n  website\n  bio\n  license\n  profile_file_name\n  street1\n  street2\n  city\n  state\n  profile_img_url\n  header_img_url\n  zip\n  primary_contact\n  send_install_notifications\n  email_milestone_progress\n  push_milestone_progress\n  push_document_upload_notification\n  enrollment_status\n  servicer_profile {\n    __typename\n    id\n    guid\n    effective_company_name\n  }\n}\nfragment LoanDetailFragment on LoanDetail {\n  __typename\n  section_identifier\n  section_label\n  section_loan {\n    __typename\n    ...LoanDetailLoanSectionFragment\n  }\n  section_type\n  section_value {\n    __typename\n    ...LoanDetailSectionFragment\n  }\n}\nfragment LoanDetailLoanSectionFragment on LoanDetailLoanSection {\n  __typename\n  guid\n  type\n  alert_count\n}\nfragment LoanDetailSectionFragment on LoanDetailSection {\n  __typename\n  key\n  value\n  value_type\n}\nfragment AllowableCustomFormRequestsFragment on AllowableCustomFormRequest {\n  __typename\n  form_type\n  button_label\n}\nfragment BorrowerPairFragment on BorrowerPair {\n  __typename\n  pair_index\n  pair_id\n  borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n  co_borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n}\nfragment LoanBorrowerFragment on LoanBorrower {\n  __typename\n  first_name\n  last_name\n  main_phone\n  home_phone\n  cell_phone\n  work_phone\n  email\n  econsent_status\n  app_user {\n    __typename\n    ...LoanAppUserFragment\n  }\n  guid\n}\nfragment LoanAppUserFragment on AppUser {\n  __typename\n  id\n  guid\n  first_name\n  last_name\n  unformatted_phone\n  allow_loan_app_access\n  last_activity_at\n  default_loan_guid\n  user_loan_apps {\n    __typename\n    guid\n    loan_id\n    submitted\n    submitted_at\n    created_at\n    created_at_index\n    updated_at\n    total_phases\n    phases_complete\n  }\n  servicer_profile {\n    __typename\n    guid\n  }\n  loans {\n    __typename\n    guid\n    created_at\n    updated_at\n    loan_milestones {\n      __typename\n      ...LoanMilestoneFragment\n    }\n    loan_property {\n      __typename\n      ...LoanPropertyFragment\n    }\n    loan_amount\n    active\n    loan_number\n  }\n  loan_borrower {\n    __typename\n    home_phone\n    cell_phone\n    work_phone\n  }\n  partner {\n    __typename\n    id\n    guid\n  }\n  user {\n    __typename\n    email\n  }\n}")
    }
}
