/*
 * Builds Loan.LocalLoan from two sources and turns it back into a map. LoanDtoMapper reads a
 * FullLoanFragment, and LoanJsonParser reads a JSONObject with snake_case keys through app.ext
 * helpers and two private id builders. The two builders fill overlapping but different fields.
 * Only the JSON path sets appraisals, loanDocs, hasAppraisal, hasCompletedAppraisal and
 * preApprovalLetterSent. Some sources also differ, such as obRateInfo coming from the obLoan
 * fragment and hasDisclosures from hasDisclosurePackages. LoanToMapConverter hands the conversion
 * back to the model itself.
 */
package app.loan2

import app.loan.FullLoanFragment
import app.badges.FormType
import org.json.JSONObject
import pricing.ObRateInfo
import unnamed.folderToDocRequest
import app.ext.dateFormat
import app.ext.getListOrEmpty as getArrayEmpty
import app.ext.getListOrNull as getArrayNullable
import app.ext.getBoolean
import app.ext.getInt
import app.ext.getObjectOrNull as getNullable
import app.ext.getStringOrDefault as getStringEmpty
import app.ext.getStringOrNull
import app.ext.getStringValue
import app.ext.hasValue

/**
 * This is a stateless function object, so it can be passed anywhere a (FullLoanFragment) ->
 * Loan.LocalLoan is expected.
 */
internal object LoanDtoMapper : (FullLoanFragment) -> Loan.LocalLoan {
    /**
     * Missing strings become "", missing counts 0, missing partner flags false and missing lists
     * empty. loanAmount, loanAppId, obRateInfo, the agents, loanBorrower and loanDetails stay
     * nullable. loanMilestones uses orEmpty, so a null milestone list yields an empty list rather
     * than failing. loanProperty hands a possibly null fragment straight to
     * LoanProperty.modelConverter.
     */
    override operator fun invoke(loan: FullLoanFragment): Loan.LocalLoan {
        // Numbers become strings only where the model wants text: a loanTerm of 360 becomes "360",
        // and a null one becomes "". loanAmount keeps null instead of falling back to "".
        return Loan.LocalLoan(
            loanId = LoanId(LoanEntityType.LOAN, loan.loanGuid, loan.id),
            loanAppId = loan.loanAppGuid?.let { LoanId(LoanEntityType.LOAN_APP, it) },
            updatedAt = loan.updatedAt.dateFormat(),
            createdAt = loan.createdAt.dateFormat(),
            loanNumber = loan.loanNumber ?: "",
            loanProgram = loan.loanProgram ?: "",
            loanPurpose = loan.loanPurpose ?: "",
            loanAmount = loan.loanAmount?.toString(),
            active = loan.active.hasValue(),
            loanTerm = loan.loanTerm?.toString() ?: "",
            loanType = loan.loanType ?: "",
            amortizationType = loan.amortizationType ?: "",
            allowCreditOrder = loan.allowCreditOrder.hasValue(),
            hasCreditReports = loan.hasCreditReports.hasValue(),
            hasLoanDocs = loan.hasLoanDocs.hasValue(),
            allowLoanAppAccess = loan.allowLoanAppAccess.hasValue(),
            prequalLetterSent = loan.prequalLetterSent.hasValue(),
            allowPreApproval = loan.allowPreApproval.hasValue(),
            allowVoaOrder = loan.allowVoaOrder.hasValue(),
            allowPrequal = loan.allowPrequal.hasValue(),
            allowOBSearch = loan.allowObSearch.hasValue(),
            loanMilestones = loan.loanMilestones.orEmpty().filterNotNull().map { LoanMilestone.fromFragment(it.fragments.loanMilestoneFragment) },
            loanFolder = loan.loanFolder ?: "",
            loanProperty = LoanProperty.modelConverter(loan.loanProperty?.fragments?.loanPropertyFragment),
            loanDocFolders = loan.loanDocFolders?.filterNotNull()?.map { folderToDocRequest(it.fragments.loanDocFolderFragment) } ?: emptyList(),
            rateLockEnabled = loan.rateLockEnabled.hasValue(),
            rateLocked = loan.rateLocked.hasValue(),
            rateLockColor = loan.rateLockColor ?: "",
            rateExpirationTime = loan.rateExpirationTime?.dateFormat() ?: "",
            obRateInfo = loan.obLoan?.fragments?.oBLoanFragment?.let { ObRateInfo.fromFragment(it) },
            canViewDuFindings = loan.canViewDuFindings.hasValue(),
            canRequestDuFindings = loan.canRequestDuFindings.hasValue(),
            hasCustomFormRequests = loan.hasCustomFormRequests.hasValue(),
            hasDisclosures = loan.hasDisclosurePackages.hasValue(),
            disclosureAlertCount = loan.disclosureAlertCount ?: 0,
            buyerAgent = loan.buyerAgent?.let { Agent.fromSummary(it.fragments.loanPartnerFragment) },
            sellerAgent = loan.sellerAgent?.let { Agent.fromSummary(it.fragments.loanPartnerFragment) },
            isAllowRequestLoanInfoAccess = loan.allowRequestLoanInfoAccess.hasValue(),
            isLastCompletedMilestoneVisible = loan.isLastCompletedMilestoneVisible.hasValue(),
            loanDetails = loan.loanDetails?.filterNotNull()?.map { LoanDetail.apiParser(it.fragments.loanDetailFragment) },
            hasVoaOrder = loan.hasVoaOrder.hasValue(),
            pendingVoaOrders = loan.pendingVoaOrders ?: 0,
            neededReportApprovalVoaOrders = loan.needingReportApprovalVoaOrders ?: 0,
            allowableCustomFormRequests = loan.allowableCustomFormRequests?.filterNotNull()?.map { FormType.fromFragment(it.fragments.allowableCustomFormRequestsFragment) } ?: emptyList(),
            borrowerPairs = loan.borrowerPairs?.filterNotNull()?.map { BorrowerPair.recordCreator(it.fragments.borrowerPairFragment) } ?: emptyList(),
            loanBorrower = loan.borrower?.let { Borrower.recordCreator(it.fragments.loanBorrowerFragment) },
            isPartnerCanViewDocStatusSection = loan.partnerCanViewDocStatusSection ?: false,
            isPartnerCanViewMilestones = loan.partnerCanViewMilestones ?: false,
            isDynamicLettersEnabled = loan.dynamicLettersEnabled ?: false,
            partnerTaskCount = PartnerTaskCount.fromTaskCount(loan.partnerLoanTaskCount),
        )
    }
}

/**
 * Parses a locally stored or received loan JSON object into the same LocalLoan model. Each field
 * is read by key with an explicit default, so a sparse object still parses.
 */
internal object LoanJsonParser : (JSONObject) -> Loan.LocalLoan {
    /**
     * with(it) makes the JSONObject the receiver, so each get* extension and the private getRef
     * helpers read from this object without naming it.
     */
    override operator fun invoke(it: JSONObject): Loan.LocalLoan = with(it) {
        // Every boolean defaults to false except allow_voa_order, which defaults to true. loanId
        // pairs loan_guid with the top-level "id", unless that is absent or JSON null. loanAppId
        // is null when loan_app_guid is missing, JSON null or blank. The isNull check matters
        // there, because optString turns a JSON null into text. For example, {"loan_app_guid": "
        // "} gives a null loanAppId. loanDocs and loanDocFolders both use DocRequest.fromJson but
        // read different keys. borrowerPairs is parsed from the whole object by
        // Loan.parseBorrowerPairs rather than from one key.
        Loan.LocalLoan(
            loanId = getRef(LoanEntityType.LOAN, "loan_guid"),
            loanAppId = getRefOrNull(LoanEntityType.LOAN_APP, "loan_app_guid"),
            updatedAt = getStringValue("updated_at"),
            createdAt = getStringOrNull("created_at"),
            loanNumber = getStringValue("loan_number"),
            loanProgram = getStringValue("loan_program"),
            loanPurpose = getStringValue("loan_purpose"),
            loanAmount = getStringOrNull("loan_amount"),
            active = getBoolean("active", false),
            loanTerm = getStringValue("loan_term"),
            loanType = getStringValue("loan_type"),
            amortizationType = getStringValue("amortization_type"),
            allowCreditOrder = getBoolean("allow_credit_order", false),
            hasCreditReports = getBoolean("has_credit_reports", false),
            hasLoanDocs = getBoolean("has_loan_docs", false),
            allowLoanAppAccess = getBoolean("allow_loan_app_access", false),
            hasAppraisal = getBoolean("has_appraisal", false),
            hasCompletedAppraisal = getBoolean("has_completed_appraisal", false),
            isPartnerCanViewDocStatusSection = getBoolean("partner_can_view_doc_status_section", false),
            isPartnerCanViewMilestones = getBoolean("partner_can_view_milestones", false),
            isDynamicLettersEnabled = getBoolean("dynamic_letters_enabled", false),
            partnerTaskCount = getNullable("partner_task_count", PartnerTaskCount.fromJson),
            prequalLetterSent = getBoolean("prequal_letter_sent", false),
            preApprovalLetterSent = getBoolean("pre_approval_letter_sent", false),
            allowPreApproval = getBoolean("allow_pre_approval", false),
            allowVoaOrder = getBoolean("allow_voa_order", true),
            allowPrequal = getBoolean("allow_prequal", false),
            allowOBSearch = getBoolean("allow_ob_search", false),
            loanMilestones = getArrayNullable("loan_milestones", LoanMilestone.fromJson),
            loanFolder = getStringValue("loan_folder"),
            loanProperty = getNullable("loan_property", LoanProperty.jsonParser),
            loanDocs = getArrayEmpty("loan_docs", DocRequest.fromJson),
            appraisals = getArrayEmpty("appraisals", Appraisal.FROM_JSON),
            rateLockEnabled = getBoolean("rate_lock_enabled", false),
            rateLocked = getBoolean("rate_locked", false),
            rateLockColor = getStringEmpty("rate_lock_color", ""),
            rateExpirationTime = getStringEmpty("rate_expiration_time", ""),
            obRateInfo = getNullable("ob_rate_info", ObRateInfo.fromJson),
            canViewDuFindings = getBoolean("can_view_du_findings", false),
            canRequestDuFindings = getBoolean("can_request_du_findings", false),
            hasCustomFormRequests = getBoolean("has_custom_form_requests", false),
            hasDisclosures = getBoolean("has_disclosures", false),
            disclosureAlertCount = getInt("disclosure_alert_count", 0),
            buyerAgent = getNullable("buyer_agent", Agent.fromJson),
            sellerAgent = getNullable("seller_agent", Agent.fromJson),
            isAllowRequestLoanInfoAccess = getBoolean("allow_request_loan_info_access", false),
            isLastCompletedMilestoneVisible = getBoolean("is_last_completed_milestone_visible", false),
            loanDetails = getArrayNullable("loan_details", LoanDetail.parser),
            hasVoaOrder = getBoolean("has_voa_order", false),
            pendingVoaOrders = getInt("pending_voa_orders", 0),
            neededReportApprovalVoaOrders = getInt("needing_report_approval_voa_orders", 0),
            allowableCustomFormRequests = getArrayEmpty("allowable_form_requests", FormType.fromJson),
            borrowerPairs = Loan.parseBorrowerPairs(this),
            loanBorrower = getNullable("loan_borrower", Borrower.jsonCreator),
            loanDocFolders = getArrayNullable("loan_doc_folders", DocRequest.fromJson)
        )
    }
}

/**
 * The map's keys and values come entirely from LocalLoan.toMap. This object only lets that
 * conversion be passed around as a function value.
 */
internal object LoanToMapConverter : (Loan.LocalLoan) -> Map<String, Any> {
    override operator fun invoke(it: Loan.LocalLoan): Map<String, Any> = it.toMap()
}

/** The id of the given type whose guid is under key; a missing key gives a blank guid. */
private fun JSONObject.getRef(type: LoanEntityType, key: String): LoanId =
    LoanId(type, optString(key), opt("id")?.takeIf { it != JSONObject.NULL }?.toString())

/** The id of the given type whose guid is under key, or null when the key is missing or blank. */
private fun JSONObject.getRefOrNull(type: LoanEntityType, key: String): LoanId? =
    optString(key).takeIf { !isNull(key) && it.isNotBlank() }?.let { LoanId(type, it) }
