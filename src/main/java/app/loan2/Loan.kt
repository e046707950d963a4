/*
 * Defines the four shapes a loan takes in the app, all under one sealed parent: the full stored
 * loan, a servicer-only remote loan, the bottom-sheet loan and a row of the paged list. The parent
 * derives the shared views from a few abstract fields: the borrower, milestone progress, display
 * name, status, search names and the borrower contact. Serialization starts from baseMap, which
 * LocalLoan extends, RemoteLoan replaces, and the bottom-sheet and snapshot loans use as is. Each
 * variant has its own builder, from JSON or from a query fragment, and dates from fragments pass
 * through the shared UTC formatter.
 */
package app.loan2

import app.badges.FormType
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.loan.BorrowerQuery
import app.loan.LoanFragment
import app.loan.PaginatedLoanSnapshotFragment
import app.loan3.OrderStatus
import org.json.JSONArray
import org.json.JSONObject
import pricing.ObRateInfo
import unnamed.BottomSheetLoanQuery
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A loan (not a loan app): the full local loan, a remote loan (no app users), the loan of the
 * loan bottom sheet and the snapshot of a paged loan list.
 */
sealed class Loan : AbstractLoan() {
    /**
     * RemoteLoan and SnapshotLoan always return null here; when present it is serialized only by
     * its guid, under "loan_app_guid".
     */
    abstract val loanAppId: LoanId?
    abstract val createdAt: String?
    abstract val updatedAt: String
    /**
     * SnapshotLoan always returns "", so for that type displayName and formatLabel without a
     * position fall back to an empty number.
     */
    abstract val loanNumber: String
    abstract val loanAmount: String?
    abstract val active: Boolean
    /**
     * The borrower property falls back to the first pair whose borrower is non-null, and
     * fieldNames collects the names of every borrower and co-borrower in these pairs.
     */
    abstract val borrowerPairs: List<BorrowerPair>
    /**
     * Null and an empty list behave the same here: both give no incomplete milestone and make
     * isComplete false.
     */
    abstract val loanMilestones: List<LoanMilestone>?
    open val partnerTaskCount: PartnerTaskCount? get() = null
    open val isPartnerCanViewDocStatusSection: Boolean get() = false
    open val isPartnerCanViewMilestones: Boolean get() = false
    open val isAllowRequestLoanInfoAccess: Boolean get() = false
    open val isDynamicLettersEnabled: Boolean get() = false
    open val loanFolder: String get() = ""
    open val appraisals: List<Appraisal> get() = emptyList()
    open val loanDocs: List<DocRequest> get() = emptyList()
    /** The custom forms the loan officer may send for this loan. */
    open val allowableFormRequests: List<FormType> get() = emptyList()
    /** Whether custom form requests were sent for this loan. */
    open fun hasCustomFormRequests(): Boolean = false
    /**
     * Only LocalLoan and BottomSheetLoan override this; elsewhere it stays null.
     */
    open val loanDocFolders: List<DocRequest>? get() = null
    /**
     * When set it wins over the borrower pairs in the borrower lookup; only LocalLoan overrides
     * it.
     */
    open val loanBorrower: Borrower? get() = null

    /** The loan's own borrower, else the first borrower of its pairs. */
    val borrower: Borrower? get() = loanBorrower ?: borrowerPairs.firstNotNullOfOrNull { it.borrower }

    /** The first milestone not yet completed; null when all are done. */
    fun getFirstIncompleteMilestone(): LoanMilestone? = loanMilestones?.firstOrNull { !it.completed }

    override val identity: LoanId get() = loanId
    override val isActive: Boolean get() = active
    /**
     * Needs at least one milestone and none incomplete: [done, done] is complete, [done, open] is
     * not, and [] is not.
     */
    override val isComplete: Boolean get() = !loanMilestones.isNullOrEmpty() && getFirstIncompleteMilestone() == null
    /**
     * A blank or missing borrower name falls back to the loan number, e.g. a borrower named "  "
     * on loan "1042" shows "1042".
     */
    override val displayName: String get() = borrower?.fullName?.takeIf { it.isNotBlank() } ?: loanNumber
    /**
     * With milestones [done, "Appraisal" open, "Closing" open] this gives "Appraisal"; with all
     * done it gives "Complete"; with none it gives "".
     */
    override val status: String get() = getFirstIncompleteMilestone()?.name ?: if (isComplete) "Complete" else ""
    /**
     * Being a set, a displayName equal to the loan number collapses into one entry; blank values
     * such as an empty loan number are kept.
     */
    override val fieldNames: Set<String>
        get() = setOf(loanNumber, displayName) + borrowerPairs.flatMap { listOfNotNull(it.borrower?.fullName, it.coBorrower?.fullName) }
    /**
     * Maps to loanDocs, not to loanDocFolders.
     */
    override val docRequests: List<DocRequest> get() = loanDocs
    /**
     * Built anew on each access; without a borrower the contact key uses the loan's own guid, and
     * the last name and email become "".
     */
    override val borrowerContact: Contact.AppUserContact
        get() = Contact.AppUserContact(
            contactID = ContactKey(ContactType.BORROWER, borrower?.guid ?: loanId.guid),
            lastName = borrower?.lastName ?: "",
            email = borrower?.email ?: "",
            loanID = loanId,
            loanAppID = loanAppId,
        )

    /** The label of the loan at the given 1-based position, with its amount when known. */
    override fun formatLabel(position: Int?): String {
        // Always formats as US dollars whatever the device locale, e.g. "250000" gives
        // "$250,000.00".
        val money = loanAmount?.toDoubleOrNull()?.let { NumberFormat.getCurrencyInstance(Locale.US).format(it) }
        // With position 2 and amount "1500.5" the result is "Loan 2: $1,500.50"; with no position
        // and loan number "1042" it is "Loan 1042".
        val label = if (position != null) "Loan $position" else "Loan $loanNumber"
        return if (money != null) "$label: $money" else label
    }

    /**
     * The default serialization is the base map alone; BottomSheetLoan and SnapshotLoan use it
     * unchanged.
     */
    override fun buildSerializedMap(): Map<String, Any?> = baseMap()

    /**
     * Values may be null; LocalLoan.toMap drops those entries. The "status" entry holds the
     * derived status, not a stored field.
     */
    protected fun baseMap(): Map<String, Any?> = mapOf(
        "abstract_loan_type" to type.id,
        "loan_guid" to loanId.guid,
        "id" to loanId.key,
        "loan_app_guid" to loanAppId?.guid,
        "created_at" to createdAt,
        "updated_at" to updatedAt,
        "loan_number" to loanNumber,
        "loan_amount" to loanAmount,
        "active" to active,
        "loan_folder" to loanFolder,
        "status" to status,
        "borrower_pairs" to borrowerPairs.map { it.toMap() },
        "loan_milestones" to loanMilestones?.map { it.toMap() },
        "partner_task_count" to partnerTaskCount?.let { mapOf("complete" to it.complete, "total" to it.total) },
        "partner_can_view_doc_status_section" to isPartnerCanViewDocStatusSection,
        "partner_can_view_milestones" to isPartnerCanViewMilestones,
    )

    /** A loan with app users, as the app stores it. */
    data class LocalLoan(
        override val loanId: LoanId,
        override val loanAppId: LoanId? = null,
        override val updatedAt: String = "",
        override val createdAt: String? = null,
        override val loanNumber: String = "",
        val loanProgram: String = "",
        val loanPurpose: String = "",
        override val loanAmount: String? = null,
        override val active: Boolean = false,
        val loanTerm: String = "",
        val loanType: String = "",
        val amortizationType: String = "",
        val allowCreditOrder: Boolean = false,
        val hasCreditReports: Boolean = false,
        val hasLoanDocs: Boolean = false,
        val allowLoanAppAccess: Boolean = false,
        val hasAppraisal: Boolean = false,
        val hasCompletedAppraisal: Boolean = false,
        override val isPartnerCanViewDocStatusSection: Boolean = false,
        override val isPartnerCanViewMilestones: Boolean = false,
        override val isDynamicLettersEnabled: Boolean = false,
        override val partnerTaskCount: PartnerTaskCount? = null,
        val prequalLetterSent: Boolean = false,
        val preApprovalLetterSent: Boolean = false,
        val allowPreApproval: Boolean = false,
        val allowVoaOrder: Boolean = true,
        val allowPrequal: Boolean = false,
        val allowOBSearch: Boolean = false,
        override val loanMilestones: List<LoanMilestone>? = null,
        override val loanFolder: String = "",
        val loanProperty: LoanProperty? = null,
        override val loanDocs: List<DocRequest> = emptyList(),
        override val appraisals: List<Appraisal> = emptyList(),
        val rateLockEnabled: Boolean = false,
        val rateLocked: Boolean = false,
        val rateLockColor: String = "",
        val rateExpirationTime: String = "",
        val obRateInfo: ObRateInfo? = null,
        val canViewDuFindings: Boolean = false,
        val canRequestDuFindings: Boolean = false,
        val hasCustomFormRequests: Boolean = false,
        val hasDisclosures: Boolean = false,
        val disclosureAlertCount: Int = 0,
        val buyerAgent: Agent? = null,
        val sellerAgent: Agent? = null,
        override val isAllowRequestLoanInfoAccess: Boolean = false,
        val isLastCompletedMilestoneVisible: Boolean = false,
        val loanDetails: List<LoanDetail>? = null,
        val hasVoaOrder: Boolean = false,
        val pendingVoaOrders: Int = 0,
        val neededReportApprovalVoaOrders: Int = 0,
        val allowableCustomFormRequests: List<FormType> = emptyList(),
        override val borrowerPairs: List<BorrowerPair> = emptyList(),
        override val loanBorrower: Borrower? = null,
        override val loanDocFolders: List<DocRequest>? = null,
    ) : Loan() {
        // Exposes this variant's own form list through the parent's open member.
        override val allowableFormRequests: List<FormType> get() = allowableCustomFormRequests
        // Returns the constructor flag; the parent's version is always false.
        override fun hasCustomFormRequests(): Boolean = hasCustomFormRequests

        /** The snake_case map that LoanJsonParser reads back. */
        fun toMap(): Map<String, Any> = buildSerializedMap().filterValues { it != null }.mapValues { it.value!! }

        // None of these keys repeats a baseMap key, so the sum overwrites nothing. Note that
        // neededReportApprovalVoaOrders is written as "needing_report_approval_voa_orders".
        override fun buildSerializedMap(): Map<String, Any?> = baseMap() + mapOf(
            "loan_program" to loanProgram,
            "loan_purpose" to loanPurpose,
            "loan_term" to loanTerm,
            "loan_type" to loanType,
            "amortization_type" to amortizationType,
            "allow_credit_order" to allowCreditOrder,
            "has_credit_reports" to hasCreditReports,
            "has_loan_docs" to hasLoanDocs,
            "allow_loan_app_access" to allowLoanAppAccess,
            "has_appraisal" to hasAppraisal,
            "has_completed_appraisal" to hasCompletedAppraisal,
            "dynamic_letters_enabled" to isDynamicLettersEnabled,
            "prequal_letter_sent" to prequalLetterSent,
            "pre_approval_letter_sent" to preApprovalLetterSent,
            "allow_pre_approval" to allowPreApproval,
            "allow_voa_order" to allowVoaOrder,
            "allow_prequal" to allowPrequal,
            "allow_ob_search" to allowOBSearch,
            "loan_property" to loanProperty?.toMap(),
            "loan_docs" to loanDocs.map { it.toMap() },
            "appraisals" to appraisals.map { it.toMap() },
            "rate_lock_enabled" to rateLockEnabled,
            "rate_locked" to rateLocked,
            "rate_lock_color" to rateLockColor,
            "rate_expiration_time" to rateExpirationTime,
            "ob_rate_info" to obRateInfo?.toMap(),
            "can_view_du_findings" to canViewDuFindings,
            "can_request_du_findings" to canRequestDuFindings,
            "has_custom_form_requests" to hasCustomFormRequests,
            "has_disclosures" to hasDisclosures,
            "disclosure_alert_count" to disclosureAlertCount,
            "buyer_agent" to buyerAgent?.toMap(),
            "seller_agent" to sellerAgent?.toMap(),
            "allow_request_loan_info_access" to isAllowRequestLoanInfoAccess,
            "is_last_completed_milestone_visible" to isLastCompletedMilestoneVisible,
            "loan_details" to loanDetails?.map { it.toMap() },
            "has_voa_order" to hasVoaOrder,
            "pending_voa_orders" to pendingVoaOrders,
            "needing_report_approval_voa_orders" to neededReportApprovalVoaOrders,
            "allowable_form_requests" to allowableCustomFormRequests.map { it.toMap() },
            "loan_borrower" to loanBorrower?.toMap(),
            "loan_doc_folders" to loanDocFolders?.map { it.toMap() },
        )

        // Both factory fields hold the same LoanJsonParser function; the @JvmField one exposes it
        // to Java as a plain static field.
        companion object {
            val factory: (JSONObject) -> LocalLoan = LoanJsonParser
            @JvmField val Factory: (JSONObject) -> LocalLoan = LoanJsonParser
            /** GET /app_api/v1/loan/{guid} (ApiService.getLoan) answers the loan's JSON. */
            @JvmStatic val responseConverter: retrofit2.Converter<okhttp3.ResponseBody, LocalLoan> =
                app.json.JsonConverters.responseConverter(LoanJsonParser)

            /** The short loan of a loan list query (LoanFragment). */
            fun fromFragment(fragment: LoanFragment): LocalLoan = LocalLoan(
                loanId = LoanId(LoanEntityType.LOAN, fragment.loan_guid, fragment.id),
                loanAppId = fragment.loan_app_guid?.let { LoanId(LoanEntityType.LOAN_APP, it) },
                createdAt = isoDate(fragment.created_at),
                loanNumber = fragment.loan_number ?: "",
                loanAmount = fragment.loan_amount?.toString(),
                hasDisclosures = fragment.has_disclosure_packages ?: false,
                disclosureAlertCount = fragment.disclosure_alert_count ?: 0,
                loanProperty = fragment.loan_property?.street?.let { LoanProperty(unformattedStreet = it) },
            )
        }
    }

    /** A loan of the servicer's system that has no app users. */
    data class RemoteLoan(
        override val loanId: LoanId,
        override val loanNumber: String = "",
        val borrowerName: String = "",
        override val loanAmount: String? = null,
        val loanStatus: String = "",
        override val createdAt: String? = null,
        override val updatedAt: String = "",
    ) : Loan() {
        /**
         * A remote loan has no app, no activity flag, no borrower pairs and no milestones, so
         * isComplete is false and borrowerContact uses the loan's guid with an empty name and
         * email.
         */
        override val loanAppId: LoanId? get() = null
        override val active: Boolean get() = false
        override val borrowerPairs: List<BorrowerPair> get() = emptyList()
        override val loanMilestones: List<LoanMilestone>? get() = null
        /**
         * A blank borrower name falls back to the loan number.
         */
        override val displayName: String get() = borrowerName.ifBlank { loanNumber }
        /**
         * The server's status text is shown as is, instead of being derived from milestones.
         */
        override val status: String get() = loanStatus
        /**
         * Only these two names are searchable for a remote loan.
         */
        override val fieldNames: Set<String> get() = setOf(loanNumber, borrowerName)

        /**
         * Replaces baseMap entirely and writes the guid under "guid", the key the factory below
         * reads first.
         */
        override fun buildSerializedMap(): Map<String, Any?> = mapOf(
            "abstract_loan_type" to type.id,
            "guid" to loanId.guid,
            "loan_number" to loanNumber,
            "borrower_name" to borrowerName,
            "loan_amount" to loanAmount,
            "status" to loanStatus,
            "created_at" to createdAt,
            "updated_at" to updatedAt,
        )

        companion object {
            // A missing "guid" falls back to "loan_guid". A numeric "loan_amount" becomes text
            // (250000 gives "250000"), and a JSON null or missing value gives null. An empty
            // "created_at" becomes null, while a missing "updated_at" stays "".
            val factory: (JSONObject) -> RemoteLoan = { json ->
                RemoteLoan(
                    loanId = LoanId(LoanEntityType.REMOTE_LOAN, json.optString("guid", json.optString("loan_guid"))),
                    loanNumber = json.optString("loan_number"),
                    borrowerName = json.optString("borrower_name"),
                    loanAmount = json.opt("loan_amount")?.takeIf { it != JSONObject.NULL }?.toString(),
                    loanStatus = json.optString("status"),
                    createdAt = json.optString("created_at").ifEmpty { null },
                    updatedAt = json.optString("updated_at"),
                )
            }
            // The same lambda as factory, exposed to Java as a field.
            @JvmField val Factory: (JSONObject) -> RemoteLoan = factory
        }
    }

    /** The loan of the loan bottom sheet, with its credit order state and report count. */
    data class BottomSheetLoan(
        override val loanId: LoanId,
        override val loanAppId: LoanId? = null,
        override val updatedAt: String = "",
        override val createdAt: String? = null,
        val loanProgram: String = "",
        override val loanAmount: String? = null,
        override val active: Boolean = false,
        override val loanNumber: String = "",
        val allowCreditOrder: Boolean = false,
        val hasCreditReports: Boolean = false,
        val allowLoanAppAccess: Boolean = false,
        val allowPreApproval: Boolean = false,
        val allowVoaOrder: Boolean = false,
        val allowPrequal: Boolean = false,
        override val loanMilestones: List<LoanMilestone>? = null,
        override val loanDocFolders: List<DocRequest>? = null,
        val completedAppraisalOrderCount: Int = 0,
        val appraisalCount: Int = 0,
        val rateLockEnabled: Boolean = false,
        val rateLocked: Boolean = false,
        val rateExpirationTime: String = "",
        val obRateInfo: ObRateInfo? = null,
        val canViewDuFindings: Boolean = false,
        val canRequestDuFindings: Boolean = false,
        val hasDisclosures: Boolean = false,
        override val isAllowRequestLoanInfoAccess: Boolean = false,
        val hasVoaOrder: Boolean = false,
        val pendingVoaOrders: Int = 0,
        val neededReportApprovalVoaOrders: Int = 0,
        val allowableCustomFormRequests: List<FormType> = emptyList(),
        override val borrowerPairs: List<BorrowerPair> = emptyList(),
        override val isPartnerCanViewMilestones: Boolean = false,
        override val isPartnerCanViewDocStatusSection: Boolean = false,
        override val partnerTaskCount: PartnerTaskCount? = null,
        val orderStatus: OrderStatus? = null,
        val creditReportCount: Int = 0,
    ) : Loan() {
        // Custom form requests are not overridden here, so hasCustomFormRequests stays false;
        // without loanBorrower, the borrower comes only from the pairs.
        override val allowableFormRequests: List<FormType> get() = allowableCustomFormRequests
        companion object {
            /**
             * Delegates the whole mapping of the query result, order status and credit reports to
             * LoanDetailsMapper.
             */
            fun createSafe(
                loan: BorrowerQuery,
                orderStatus: OrderStatus?,
                creditReports: List<BottomSheetLoanQuery.CreditReport?>?,
            ): BottomSheetLoan = LoanDetailsMapper(loan, orderStatus, creditReports)
        }
    }

    /** One row of the paged loan list (PaginatedLoanSnapshotFragment). */
    data class SnapshotLoan(
        override val loanId: LoanId,
        override val loanAmount: String? = null,
        override val createdAt: String? = null,
        override val updatedAt: String = "",
        override val active: Boolean = false,
        override val loanMilestones: List<LoanMilestone>? = null,
        override val borrowerPairs: List<BorrowerPair> = emptyList(),
        val rateLocked: Boolean = false,
        val rateLockEnabled: Boolean = false,
        val rateLockColor: String = "",
        val unreadAppraisalCount: Int = 0,
        val disclosureAlertCount: Int = 0,
        val pendingVoaOrders: Int = 0,
        val neededReportApprovalVoaOrders: Int = 0,
        override val isPartnerCanViewDocStatusSection: Boolean = false,
        override val isPartnerCanViewMilestones: Boolean = false,
        override val partnerTaskCount: PartnerTaskCount? = null,
    ) : Loan() {
        /**
         * A list row carries no loan app and no loan number; formatLabel without a position then
         * reads "Loan " plus any amount.
         */
        override val loanAppId: LoanId? get() = null
        override val loanNumber: String get() = ""

        companion object {
            /**
             * Missing flags and counts become false, 0 or "", and null milestone or pair entries
             * are dropped. A history counts as unread only when servicer_read is exactly false:
             * appraisals with histories [false, true] and [false, null] give 2.
             */
            val factory: (PaginatedLoanSnapshotFragment) -> SnapshotLoan = { it ->
                SnapshotLoan(
                    loanId = LoanId(LoanEntityType.LOAN, it.guid, it.id),
                    loanAmount = it.loan_amount?.toString(),
                    createdAt = isoDate(it.created_at),
                    updatedAt = isoDate(it.updated_at),
                    active = it.active ?: false,
                    loanMilestones = it.loan_milestones.mapNotNull { m -> m?.fragments?.loanMilestoneFragment?.let(LoanMilestone.fromFragment) },
                    borrowerPairs = it.borrower_pairs.orEmpty().mapNotNull { p -> p?.fragments?.borrowerPairFragment?.let(BorrowerPair.recordCreator) },
                    rateLocked = it.rate_locked ?: false,
                    rateLockEnabled = it.rate_lock_enabled ?: false,
                    rateLockColor = it.rate_lock_color ?: "",
                    unreadAppraisalCount = it.appraisals.orEmpty().sumOf { a ->
                        a?.appraisal_histories?.nodes.orEmpty().count { n -> n?.servicer_read == false }
                    },
                    disclosureAlertCount = it.disclosure_alert_count ?: 0,
                    pendingVoaOrders = it.pending_voa_orders ?: 0,
                    neededReportApprovalVoaOrders = it.needing_report_approval_voa_orders ?: 0,
                    isPartnerCanViewDocStatusSection = it.partner_can_view_doc_status_section ?: false,
                    isPartnerCanViewMilestones = it.partner_can_view_milestones ?: false,
                    partnerTaskCount = it.partner_loan_task_count?.let { c -> PartnerTaskCount(c.complete, c.total) },
                )
            }
        }
    }

    companion object {
        /**
         * A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
         * Output is UTC to whole seconds with a literal Z, e.g. the epoch gives
         * "1970-01-01T00:00:00Z".
         */
        private fun isoDate(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

        /** The server's key of a loan type, as its endpoints take it ("loan", "remote_loan", "loan_app"). */
        fun keyOf(type: LoanEntityType): String = type.key

        /** Reads "borrower_pairs"; older stored loans without it get one pair from "loan_borrower". */
        fun parseBorrowerPairs(json: JSONObject): List<BorrowerPair> {
            // Null when the key is missing or does not hold an array.
            val array: JSONArray? = json.optJSONArray("borrower_pairs")
            if (array != null) {
                // Entries that are not objects, and any that the creator maps to null, are dropped
                // rather than failing the whole list.
                return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(BorrowerPair.jsonCreator) }
            }
            // With neither "borrower_pairs" nor a "loan_borrower" object, the loan gets no pairs.
            val borrower = json.optJSONObject("loan_borrower")?.let(Borrower.jsonCreator) ?: return emptyList()
            // The old single borrower becomes pair 0, with only the borrower set.
            return listOf(BorrowerPair(index = 0, borrower = borrower))
        }
    }
}
