/*
 * Maps the loan record between an Apollo GraphQL response and Kotlin objects. The companion invoke
 * reads 53 fields in table order, turns snake_case response keys into camelCase properties, and
 * hands each nested object or list element to a nested class. Almost every nested class keeps only
 * its own __typename and reads its content as a separately defined fragment from the same reader.
 * marshaller writes the fields back by the same indices, and each wrapper flattens its fragment
 * into the same writer. Only __typename, id and loan_guid are required; everything else may be
 * null.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * All of a loan that the loan screens show (the FullLoan query): ids and dates, number, program, purpose, amount,
 * term and type, what the user may do with it (credit, VOA, prequal, pre-approval, OB search, DU findings, letters),
 * rate lock, milestones, doc folders, property, OB loan, agents, detail sections, custom form requests, borrower
 * pairs, the borrower and the loan officer's servicer profile.
 */
data class FullLoanFragment(
  val __typename: String = "Loan",
  val id: String,
  val loanGuid: String,
  val loanAppGuid: String?,
  val updatedAt: String?,
  val createdAt: String?,
  val loanNumber: String?,
  val loanProgram: String?,
  val loanPurpose: String?,
  val loanAmount: Double?,
  val active: Boolean?,
  val loanTerm: Int?,
  val loanType: String?,
  val amortizationType: String?,
  val allowCreditOrder: Boolean?,
  val hasCreditReports: Boolean?,
  val hasLoanDocs: Boolean?,
  val allowLoanAppAccess: Boolean?,
  val prequalLetterSent: Boolean?,
  val allowPreApproval: Boolean?,
  val allowVoaOrder: Boolean?,
  val allowPrequal: Boolean?,
  val allowObSearch: Boolean?,
  val partnerCanViewDocStatusSection: Boolean?,
  val partnerCanViewMilestones: Boolean?,
  val dynamicLettersEnabled: Boolean?,
  val partnerLoanTaskCount: PartnerLoanTaskCount?,
  val loanMilestones: List<LoanMilestone?>?,
  val loanFolder: String?,
  val loanDocFolders: List<LoanDocFolder?>?,
  val loanProperty: LoanProperty?,
  val rateLockEnabled: Boolean?,
  val rateLocked: Boolean?,
  val rateLockColor: String?,
  val rateExpirationTime: String?,
  val obLoan: ObLoan?,
  val canViewDuFindings: Boolean?,
  val canRequestDuFindings: Boolean?,
  val hasCustomFormRequests: Boolean?,
  val hasDisclosurePackages: Boolean?,
  val disclosureAlertCount: Int?,
  val buyerAgent: BuyerAgent?,
  val sellerAgent: SellerAgent?,
  val allowRequestLoanInfoAccess: Boolean?,
  val isLastCompletedMilestoneVisible: Boolean?,
  val loanDetails: List<LoanDetail?>?,
  val hasVoaOrder: Boolean?,
  val pendingVoaOrders: Int?,
  val needingReportApprovalVoaOrders: Int?,
  val allowableCustomFormRequests: List<AllowableCustomFormRequest?>?,
  val borrowerPairs: List<BorrowerPair?>?,
  val borrower: Borrower?,
  val servicerProfile: ServicerProfile?
) {
  // Writes all 53 table entries by index once the returned marshaller is run. Nested objects pass
  // their own marshaller, or null through ?. when absent. Each list lambda writes its elements in
  // order and writes a null object for a null element.
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FullLoanFragment.__typename)
    // id is a custom scalar, so its entry is cast to CustomTypeField, the type writeCustom takes.
    // The cast only holds while index 1 stays the forCustomType entry, and moving it would throw a
    // ClassCastException here and in invoke.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FullLoanFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@FullLoanFragment.loanGuid)
    writer.writeString(RESPONSE_FIELDS[3], this@FullLoanFragment.loanAppGuid)
    writer.writeString(RESPONSE_FIELDS[4], this@FullLoanFragment.updatedAt)
    writer.writeString(RESPONSE_FIELDS[5], this@FullLoanFragment.createdAt)
    writer.writeString(RESPONSE_FIELDS[6], this@FullLoanFragment.loanNumber)
    writer.writeString(RESPONSE_FIELDS[7], this@FullLoanFragment.loanProgram)
    writer.writeString(RESPONSE_FIELDS[8], this@FullLoanFragment.loanPurpose)
    // loan_amount goes out as a double and loan_term (index 11) as an int. Neither is rounded,
    // converted or range-checked on the way in or out.
    writer.writeDouble(RESPONSE_FIELDS[9], this@FullLoanFragment.loanAmount)
    writer.writeBoolean(RESPONSE_FIELDS[10], this@FullLoanFragment.active)
    writer.writeInt(RESPONSE_FIELDS[11], this@FullLoanFragment.loanTerm)
    writer.writeString(RESPONSE_FIELDS[12], this@FullLoanFragment.loanType)
    writer.writeString(RESPONSE_FIELDS[13], this@FullLoanFragment.amortizationType)
    writer.writeBoolean(RESPONSE_FIELDS[14], this@FullLoanFragment.allowCreditOrder)
    writer.writeBoolean(RESPONSE_FIELDS[15], this@FullLoanFragment.hasCreditReports)
    writer.writeBoolean(RESPONSE_FIELDS[16], this@FullLoanFragment.hasLoanDocs)
    writer.writeBoolean(RESPONSE_FIELDS[17], this@FullLoanFragment.allowLoanAppAccess)
    writer.writeBoolean(RESPONSE_FIELDS[18], this@FullLoanFragment.prequalLetterSent)
    writer.writeBoolean(RESPONSE_FIELDS[19], this@FullLoanFragment.allowPreApproval)
    writer.writeBoolean(RESPONSE_FIELDS[20], this@FullLoanFragment.allowVoaOrder)
    writer.writeBoolean(RESPONSE_FIELDS[21], this@FullLoanFragment.allowPrequal)
    writer.writeBoolean(RESPONSE_FIELDS[22], this@FullLoanFragment.allowObSearch)
    writer.writeBoolean(RESPONSE_FIELDS[23], this@FullLoanFragment.partnerCanViewDocStatusSection)
    writer.writeBoolean(RESPONSE_FIELDS[24], this@FullLoanFragment.partnerCanViewMilestones)
    writer.writeBoolean(RESPONSE_FIELDS[25], this@FullLoanFragment.dynamicLettersEnabled)
    // The task count is a plain object whose fields are written directly, with no fragment, unlike
    // most nested objects here.
    writer.writeObject(RESPONSE_FIELDS[26], this@FullLoanFragment.partnerLoanTaskCount?.marshaller())
    // Milestones, doc folders, loan details, custom form requests and borrower pairs all use this
    // same list pattern. Only the table index and the element type differ between them.
    writer.writeList(RESPONSE_FIELDS[27], this@FullLoanFragment.loanMilestones) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeString(RESPONSE_FIELDS[28], this@FullLoanFragment.loanFolder)
    writer.writeList(RESPONSE_FIELDS[29], this@FullLoanFragment.loanDocFolders) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    // The property is written through its wrapper, whose marshaller writes the AddressSource
    // fragment into the property object.
    writer.writeObject(RESPONSE_FIELDS[30], this@FullLoanFragment.loanProperty?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[31], this@FullLoanFragment.rateLockEnabled)
    writer.writeBoolean(RESPONSE_FIELDS[32], this@FullLoanFragment.rateLocked)
    // Rate lock color and expiration time are plain strings, passed through with no parsing of the
    // color or the time.
    writer.writeString(RESPONSE_FIELDS[33], this@FullLoanFragment.rateLockColor)
    writer.writeString(RESPONSE_FIELDS[34], this@FullLoanFragment.rateExpirationTime)
    writer.writeObject(RESPONSE_FIELDS[35], this@FullLoanFragment.obLoan?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[36], this@FullLoanFragment.canViewDuFindings)
    writer.writeBoolean(RESPONSE_FIELDS[37], this@FullLoanFragment.canRequestDuFindings)
    writer.writeBoolean(RESPONSE_FIELDS[38], this@FullLoanFragment.hasCustomFormRequests)
    writer.writeBoolean(RESPONSE_FIELDS[39], this@FullLoanFragment.hasDisclosurePackages)
    // Counters such as the disclosure alert count and the VOA order counts at 47 and 48 are
    // nullable ints. A null is written as null, not as zero.
    writer.writeInt(RESPONSE_FIELDS[40], this@FullLoanFragment.disclosureAlertCount)
    // Buyer and seller agent share one fragment type but sit under separate keys, 41 and 42, so
    // each is written from its own wrapper.
    writer.writeObject(RESPONSE_FIELDS[41], this@FullLoanFragment.buyerAgent?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[42], this@FullLoanFragment.sellerAgent?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[43], this@FullLoanFragment.allowRequestLoanInfoAccess)
    writer.writeBoolean(RESPONSE_FIELDS[44], this@FullLoanFragment.isLastCompletedMilestoneVisible)
    writer.writeList(RESPONSE_FIELDS[45], this@FullLoanFragment.loanDetails) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeBoolean(RESPONSE_FIELDS[46], this@FullLoanFragment.hasVoaOrder)
    writer.writeInt(RESPONSE_FIELDS[47], this@FullLoanFragment.pendingVoaOrders)
    writer.writeInt(RESPONSE_FIELDS[48], this@FullLoanFragment.needingReportApprovalVoaOrders)
    writer.writeList(RESPONSE_FIELDS[49], this@FullLoanFragment.allowableCustomFormRequests) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeList(RESPONSE_FIELDS[50], this@FullLoanFragment.borrowerPairs) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    // The last two indices; any new field appended to the table would continue from 53.
    writer.writeObject(RESPONSE_FIELDS[51], this@FullLoanFragment.borrower?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[52], this@FullLoanFragment.servicerProfile?.marshaller())
  }

  companion object {
    /**
     * Table order defines every index used below, so reordering or inserting an entry shifts
     * RESPONSE_FIELDS[n] in both invoke and marshaller. The first argument is the response key
     * that is read and the second the schema field, and here they always match. A false fourth
     * argument marks the three required entries.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, app.loan3.FieldDataType.ID, null),
      ResponseField.forString("loan_guid", "loan_guid", null, false, null),
      ResponseField.forString("loan_app_guid", "loan_app_guid", null, true, null),
      ResponseField.forString("updated_at", "updated_at", null, true, null),
      ResponseField.forString("created_at", "created_at", null, true, null),
      ResponseField.forString("loan_number", "loan_number", null, true, null),
      ResponseField.forString("loan_program", "loan_program", null, true, null),
      ResponseField.forString("loan_purpose", "loan_purpose", null, true, null),
      ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
      ResponseField.forBoolean("active", "active", null, true, null),
      ResponseField.forInt("loan_term", "loan_term", null, true, null),
      ResponseField.forString("loan_type", "loan_type", null, true, null),
      ResponseField.forString("amortization_type", "amortization_type", null, true, null),
      ResponseField.forBoolean("allow_credit_order", "allow_credit_order", null, true, null),
      ResponseField.forBoolean("has_credit_reports", "has_credit_reports", null, true, null),
      ResponseField.forBoolean("has_loan_docs", "has_loan_docs", null, true, null),
      ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
      ResponseField.forBoolean("prequal_letter_sent", "prequal_letter_sent", null, true, null),
      ResponseField.forBoolean("allow_pre_approval", "allow_pre_approval", null, true, null),
      ResponseField.forBoolean("allow_voa_order", "allow_voa_order", null, true, null),
      ResponseField.forBoolean("allow_prequal", "allow_prequal", null, true, null),
      ResponseField.forBoolean("allow_ob_search", "allow_ob_search", null, true, null),
      ResponseField.forBoolean("partner_can_view_doc_status_section", "partner_can_view_doc_status_section", null, true, null),
      ResponseField.forBoolean("partner_can_view_milestones", "partner_can_view_milestones", null, true, null),
      ResponseField.forBoolean("dynamic_letters_enabled", "dynamic_letters_enabled", null, true, null),
      ResponseField.forObject("partner_loan_task_count", "partner_loan_task_count", null, true, null),
      ResponseField.forList("loan_milestones", "loan_milestones", null, true, null),
      ResponseField.forString("loan_folder", "loan_folder", null, true, null),
      ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null),
      ResponseField.forObject("loan_property", "loan_property", null, true, null),
      ResponseField.forBoolean("rate_lock_enabled", "rate_lock_enabled", null, true, null),
      ResponseField.forBoolean("rate_locked", "rate_locked", null, true, null),
      ResponseField.forString("rate_lock_color", "rate_lock_color", null, true, null),
      ResponseField.forString("rate_expiration_time", "rate_expiration_time", null, true, null),
      ResponseField.forObject("ob_loan", "ob_loan", null, true, null),
      ResponseField.forBoolean("can_view_du_findings", "can_view_du_findings", null, true, null),
      ResponseField.forBoolean("can_request_du_findings", "can_request_du_findings", null, true, null),
      ResponseField.forBoolean("has_custom_form_requests", "has_custom_form_requests", null, true, null),
      ResponseField.forBoolean("has_disclosure_packages", "has_disclosure_packages", null, true, null),
      ResponseField.forInt("disclosure_alert_count", "disclosure_alert_count", null, true, null),
      ResponseField.forObject("buyer_agent", "buyer_agent", null, true, null),
      ResponseField.forObject("seller_agent", "seller_agent", null, true, null),
      ResponseField.forBoolean("allow_request_loan_info_access", "allow_request_loan_info_access", null, true, null),
      ResponseField.forBoolean("is_last_completed_milestone_visible", "is_last_completed_milestone_visible", null, true, null),
      ResponseField.forList("loan_details", "loan_details", null, true, null),
      ResponseField.forBoolean("has_voa_order", "has_voa_order", null, true, null),
      ResponseField.forInt("pending_voa_orders", "pending_voa_orders", null, true, null),
      ResponseField.forInt("needing_report_approval_voa_orders", "needing_report_approval_voa_orders", null, true, null),
      ResponseField.forList("allowable_custom_form_requests", "allowable_custom_form_requests", null, true, null),
      ResponseField.forList("borrower_pairs", "borrower_pairs", null, true, null),
      ResponseField.forObject("borrower", "borrower", null, true, null),
      ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null)
    )

    /**
     * Reads every loan field from one reader. Scalars come straight from it, while nested objects
     * and list elements each get a child reader that is passed to the matching nested class's
     * invoke.
     */
    operator fun invoke(reader: ResponseReader): FullLoanFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // Asks for the ID custom type as a String, which goes through the custom scalar mapping for
      // ID. As with __typename and loan_guid, !! fails the whole parse if the value is missing.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val loanGuid = readString(RESPONSE_FIELDS[2])!!
      val loanAppGuid = readString(RESPONSE_FIELDS[3])
      val updatedAt = readString(RESPONSE_FIELDS[4])
      val createdAt = readString(RESPONSE_FIELDS[5])
      val loanNumber = readString(RESPONSE_FIELDS[6])
      val loanProgram = readString(RESPONSE_FIELDS[7])
      val loanPurpose = readString(RESPONSE_FIELDS[8])
      // loan_amount is read as a double, so a value like 250000 arrives as 250000.0. loan_term at
      // index 11 is read as an int.
      val loanAmount = readDouble(RESPONSE_FIELDS[9])
      val active = readBoolean(RESPONSE_FIELDS[10])
      val loanTerm = readInt(RESPONSE_FIELDS[11])
      val loanType = readString(RESPONSE_FIELDS[12])
      val amortizationType = readString(RESPONSE_FIELDS[13])
      val allowCreditOrder = readBoolean(RESPONSE_FIELDS[14])
      val hasCreditReports = readBoolean(RESPONSE_FIELDS[15])
      val hasLoanDocs = readBoolean(RESPONSE_FIELDS[16])
      val allowLoanAppAccess = readBoolean(RESPONSE_FIELDS[17])
      val prequalLetterSent = readBoolean(RESPONSE_FIELDS[18])
      val allowPreApproval = readBoolean(RESPONSE_FIELDS[19])
      val allowVoaOrder = readBoolean(RESPONSE_FIELDS[20])
      val allowPrequal = readBoolean(RESPONSE_FIELDS[21])
      val allowObSearch = readBoolean(RESPONSE_FIELDS[22])
      val partnerCanViewDocStatusSection = readBoolean(RESPONSE_FIELDS[23])
      val partnerCanViewMilestones = readBoolean(RESPONSE_FIELDS[24])
      val dynamicLettersEnabled = readBoolean(RESPONSE_FIELDS[25])
      // A null task count object stays null. When present, PartnerLoanTaskCount reads complete and
      // total from the child reader.
      val partnerLoanTaskCount = readObject<PartnerLoanTaskCount>(RESPONSE_FIELDS[26]) { reader ->
        PartnerLoanTaskCount(reader)
      }
      // Each milestone element gets its own reader and becomes a LoanMilestone. The list type
      // allows null elements, so a null entry stays in place.
      val loanMilestones = readList<LoanMilestone>(RESPONSE_FIELDS[27]) { reader ->
        reader.readObject<LoanMilestone> { reader ->
          LoanMilestone(reader)
        }
      }
      val loanFolder = readString(RESPONSE_FIELDS[28])
      val loanDocFolders = readList<LoanDocFolder>(RESPONSE_FIELDS[29]) { reader ->
        reader.readObject<LoanDocFolder> { reader ->
          LoanDocFolder(reader)
        }
      }
      // The property object is read into LoanProperty, which reads its content as an AddressSource
      // fragment.
      val loanProperty = readObject<LoanProperty>(RESPONSE_FIELDS[30]) { reader ->
        LoanProperty(reader)
      }
      val rateLockEnabled = readBoolean(RESPONSE_FIELDS[31])
      val rateLocked = readBoolean(RESPONSE_FIELDS[32])
      val rateLockColor = readString(RESPONSE_FIELDS[33])
      val rateExpirationTime = readString(RESPONSE_FIELDS[34])
      // The OB loan is read through ObLoan, whose content comes from OBLoanFragment.decode.
      val obLoan = readObject<ObLoan>(RESPONSE_FIELDS[35]) { reader ->
        ObLoan(reader)
      }
      val canViewDuFindings = readBoolean(RESPONSE_FIELDS[36])
      val canRequestDuFindings = readBoolean(RESPONSE_FIELDS[37])
      val hasCustomFormRequests = readBoolean(RESPONSE_FIELDS[38])
      val hasDisclosurePackages = readBoolean(RESPONSE_FIELDS[39])
      val disclosureAlertCount = readInt(RESPONSE_FIELDS[40])
      // Both agents are parsed through LoanPartnerFragment.map, from the separate keys buyer_agent
      // and seller_agent. Either one may be null independently of the other.
      val buyerAgent = readObject<BuyerAgent>(RESPONSE_FIELDS[41]) { reader ->
        BuyerAgent(reader)
      }
      val sellerAgent = readObject<SellerAgent>(RESPONSE_FIELDS[42]) { reader ->
        SellerAgent(reader)
      }
      val allowRequestLoanInfoAccess = readBoolean(RESPONSE_FIELDS[43])
      val isLastCompletedMilestoneVisible = readBoolean(RESPONSE_FIELDS[44])
      // Loan detail sections use the same list pattern, with each element's content read by
      // LoanDetailFragment.fromResponse.
      val loanDetails = readList<LoanDetail>(RESPONSE_FIELDS[45]) { reader ->
        reader.readObject<LoanDetail> { reader ->
          LoanDetail(reader)
        }
      }
      val hasVoaOrder = readBoolean(RESPONSE_FIELDS[46])
      val pendingVoaOrders = readInt(RESPONSE_FIELDS[47])
      val needingReportApprovalVoaOrders = readInt(RESPONSE_FIELDS[48])
      // Each allowed custom form request becomes an AllowableCustomFormRequest wrapping
      // AllowableCustomFormRequestsFragment.
      val allowableCustomFormRequests = readList<AllowableCustomFormRequest>(RESPONSE_FIELDS[49]) { reader ->
        reader.readObject<AllowableCustomFormRequest> { reader ->
          AllowableCustomFormRequest(reader)
        }
      }
      val borrowerPairs = readList<BorrowerPair>(RESPONSE_FIELDS[50]) { reader ->
        reader.readObject<BorrowerPair> { reader ->
          BorrowerPair(reader)
        }
      }
      // borrower is a single object read through LoanBorrowerFragment.parse, separate from the
      // borrowerPairs list read just above.
      val borrower = readObject<Borrower>(RESPONSE_FIELDS[51]) { reader ->
        Borrower(reader)
      }
      val servicerProfile = readObject<ServicerProfile>(RESPONSE_FIELDS[52]) { reader ->
        ServicerProfile(reader)
      }
      // Named arguments make the order of reads above independent of parameter order. __typename
      // is passed explicitly, so the default "Loan" never applies to a parsed value.
      FullLoanFragment(
        __typename = __typename,
        id = id,
        loanGuid = loanGuid,
        loanAppGuid = loanAppGuid,
        updatedAt = updatedAt,
        createdAt = createdAt,
        loanNumber = loanNumber,
        loanProgram = loanProgram,
        loanPurpose = loanPurpose,
        loanAmount = loanAmount,
        active = active,
        loanTerm = loanTerm,
        loanType = loanType,
        amortizationType = amortizationType,
        allowCreditOrder = allowCreditOrder,
        hasCreditReports = hasCreditReports,
        hasLoanDocs = hasLoanDocs,
        allowLoanAppAccess = allowLoanAppAccess,
        prequalLetterSent = prequalLetterSent,
        allowPreApproval = allowPreApproval,
        allowVoaOrder = allowVoaOrder,
        allowPrequal = allowPrequal,
        allowObSearch = allowObSearch,
        partnerCanViewDocStatusSection = partnerCanViewDocStatusSection,
        partnerCanViewMilestones = partnerCanViewMilestones,
        dynamicLettersEnabled = dynamicLettersEnabled,
        partnerLoanTaskCount = partnerLoanTaskCount,
        loanMilestones = loanMilestones,
        loanFolder = loanFolder,
        loanDocFolders = loanDocFolders,
        loanProperty = loanProperty,
        rateLockEnabled = rateLockEnabled,
        rateLocked = rateLocked,
        rateLockColor = rateLockColor,
        rateExpirationTime = rateExpirationTime,
        obLoan = obLoan,
        canViewDuFindings = canViewDuFindings,
        canRequestDuFindings = canRequestDuFindings,
        hasCustomFormRequests = hasCustomFormRequests,
        hasDisclosurePackages = hasDisclosurePackages,
        disclosureAlertCount = disclosureAlertCount,
        buyerAgent = buyerAgent,
        sellerAgent = sellerAgent,
        allowRequestLoanInfoAccess = allowRequestLoanInfoAccess,
        isLastCompletedMilestoneVisible = isLastCompletedMilestoneVisible,
        loanDetails = loanDetails,
        hasVoaOrder = hasVoaOrder,
        pendingVoaOrders = pendingVoaOrders,
        needingReportApprovalVoaOrders = needingReportApprovalVoaOrders,
        allowableCustomFormRequests = allowableCustomFormRequests,
        borrowerPairs = borrowerPairs,
        borrower = borrower,
        servicerProfile = servicerProfile
      )
    }
  }

  // Two counters read independently as nullable ints. Nothing here ties complete to total, so
  // complete 3 with total 5, or a null total, both pass through unchanged.
  data class PartnerLoanTaskCount(
    val __typename: String = "PartnerLoanTaskCount",
    val complete: Int?,
    val total: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PartnerLoanTaskCount.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@PartnerLoanTaskCount.complete)
      writer.writeInt(RESPONSE_FIELDS[2], this@PartnerLoanTaskCount.total)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("complete", "complete", null, true, null),
        ResponseField.forInt("total", "total", null, true, null)
      )

      /**
       * Only __typename is forced with !!, and either count may be null.
       */
      operator fun invoke(reader: ResponseReader): PartnerLoanTaskCount = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val complete = readInt(RESPONSE_FIELDS[1])
        val total = readInt(RESPONSE_FIELDS[2])
        PartnerLoanTaskCount(
          __typename = __typename,
          complete = complete,
          total = total
        )
      }
    }
  }

  // Like the other fragment wrappers below, it stores only its own __typename and takes its
  // content from one fragment read out of the same JSON object.
  data class LoanMilestone(
    val __typename: String = "LoanMilestone",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestone.__typename)
      // The fragment is written into this writer, not a nested one, so its fields end up beside
      // __typename in one object.
      this@LoanMilestone.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanMilestone = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passes this same reader, not a child one, so the fragment reads from the milestone
        // object itself.
        val fragments = Fragments(reader)
        LoanMilestone(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanMilestoneFragment: LoanMilestoneFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanMilestoneFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // !! turns a null fragment result into a NullPointerException. One unreadable milestone
          // fails the parse of the whole loan, not just that element.
          val loanMilestoneFragment = readFragment<LoanMilestoneFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanMilestoneFragment(reader)
          }!!
          Fragments(loanMilestoneFragment = loanMilestoneFragment)
        }
      }
    }
  }

  // A doc folder wrapper whose content comes from LoanDocFolderFragment, read the same way as a
  // milestone.
  data class LoanDocFolder(
    val __typename: String = "LoanDocFolder",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolder.__typename)
      this@LoanDocFolder.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanDocFolder = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LoanDocFolder(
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
          // As for milestones, !! makes a folder whose fragment comes back null abort the whole
          // loan parse.
          val loanDocFolderFragment = readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDocFolderFragment(reader)
          }!!
          Fragments(loanDocFolderFragment = loanDocFolderFragment)
        }
      }
    }
  }

  // Property wrapper. Its fragment type is AddressSource, even though the field holding it is
  // named loanPropertyFragment.
  data class LoanProperty(
    val __typename: String = "LoanProperty",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanProperty.__typename)
      this@LoanProperty.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanProperty = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LoanProperty(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanPropertyFragment: AddressSource
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanPropertyFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through AddressSource.map, and !! fails the parse if that yields null.
          val loanPropertyFragment = readFragment<AddressSource>(RESPONSE_FIELDS[0]) { reader ->
            AddressSource.map(reader)
          }!!
          Fragments(loanPropertyFragment = loanPropertyFragment)
        }
      }
    }
  }

  // OB loan wrapper whose content is an OBLoanFragment.
  data class ObLoan(
    val __typename: String = "ObLoan",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ObLoan.__typename)
      this@ObLoan.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ObLoan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        ObLoan(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val oBLoanFragment: OBLoanFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.oBLoanFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through OBLoanFragment.decode, and !! fails the parse when it yields null.
          val oBLoanFragment = readFragment<OBLoanFragment>(RESPONSE_FIELDS[0]) { reader ->
            OBLoanFragment.decode(reader)
          }!!
          Fragments(oBLoanFragment = oBLoanFragment)
        }
      }
    }
  }

  // Its default __typename, LoanPartner, matches SellerAgent. The two classes differ only in which
  // key the parent reads them from.
  data class BuyerAgent(
    val __typename: String = "LoanPartner",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BuyerAgent.__typename)
      this@BuyerAgent.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): BuyerAgent = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        BuyerAgent(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanPartnerFragment: LoanPartnerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanPartnerFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through LoanPartnerFragment.map, the same entry point SellerAgent uses.
          val loanPartnerFragment = readFragment<LoanPartnerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanPartnerFragment.map(reader)
          }!!
          Fragments(loanPartnerFragment = loanPartnerFragment)
        }
      }
    }
  }

  // Same shape as BuyerAgent, filled from the seller_agent key.
  data class SellerAgent(
    val __typename: String = "LoanPartner",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SellerAgent.__typename)
      this@SellerAgent.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): SellerAgent = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        SellerAgent(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanPartnerFragment: LoanPartnerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanPartnerFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val loanPartnerFragment = readFragment<LoanPartnerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanPartnerFragment.map(reader)
          }!!
          Fragments(loanPartnerFragment = loanPartnerFragment)
        }
      }
    }
  }

  // Wraps one loan detail section, whose content comes from LoanDetailFragment.
  data class LoanDetail(
    val __typename: String = "LoanDetail",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDetail.__typename)
      this@LoanDetail.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanDetail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LoanDetail(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanDetailFragment: LoanDetailFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDetailFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through LoanDetailFragment.fromResponse, and !! fails the whole parse if one
          // section yields null.
          val loanDetailFragment = readFragment<LoanDetailFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDetailFragment.fromResponse(reader)
          }!!
          Fragments(loanDetailFragment = loanDetailFragment)
        }
      }
    }
  }

  // Wraps one allowed custom form request, whose content comes from
  // AllowableCustomFormRequestsFragment.
  data class AllowableCustomFormRequest(
    val __typename: String = "AllowableCustomFormRequest",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AllowableCustomFormRequest.__typename)
      this@AllowableCustomFormRequest.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AllowableCustomFormRequest = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        AllowableCustomFormRequest(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val allowableCustomFormRequestsFragment: AllowableCustomFormRequestsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.allowableCustomFormRequestsFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built by calling AllowableCustomFormRequestsFragment with the shared reader, with !!
          // guarding a null result.
          val allowableCustomFormRequestsFragment = readFragment<AllowableCustomFormRequestsFragment>(RESPONSE_FIELDS[0]) { reader ->
            AllowableCustomFormRequestsFragment(reader)
          }!!
          Fragments(allowableCustomFormRequestsFragment = allowableCustomFormRequestsFragment)
        }
      }
    }
  }

  // Wraps one borrower pair, whose content comes from BorrowerPairFragment read out of the same
  // object.
  data class BorrowerPair(
    val __typename: String = "BorrowerPair",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BorrowerPair.__typename)
      this@BorrowerPair.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): BorrowerPair = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        BorrowerPair(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val borrowerPairFragment: BorrowerPairFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerPairFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built by calling BorrowerPairFragment with the shared reader, with !! guarding a null
          // result.
          val borrowerPairFragment = readFragment<BorrowerPairFragment>(RESPONSE_FIELDS[0]) { reader ->
            BorrowerPairFragment(reader)
          }!!
          Fragments(borrowerPairFragment = borrowerPairFragment)
        }
      }
    }
  }

  // Wraps the loan's borrower, whose content comes from LoanBorrowerFragment.
  data class Borrower(
    val __typename: String = "LoanBorrower",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      this@Borrower.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Borrower(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanBorrowerFragment: LoanBorrowerFragment
    ) {
      /**
       * LoanBorrowerFragment supplies its marshaller through marshal() rather than marshaller().
       * The result is written into the same writer like every other fragment here.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanBorrowerFragment.marshal())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through LoanBorrowerFragment.parse, with !! guarding a null result.
          val loanBorrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanBorrowerFragment.parse(reader)
          }!!
          Fragments(loanBorrowerFragment = loanBorrowerFragment)
        }
      }
    }
  }

  // A plain object without fragments. All fields besides __typename are optional strings, and id
  // here is an ordinary string, unlike the loan's custom ID.
  data class ServicerProfile(
    val __typename: String = "ServicerProfile",
    val id: String?,
    val guid: String?,
    val firstName: String?,
    val lastName: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ServicerProfile.id)
      writer.writeString(RESPONSE_FIELDS[2], this@ServicerProfile.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@ServicerProfile.firstName)
      writer.writeString(RESPONSE_FIELDS[4], this@ServicerProfile.lastName)
    }

    companion object {
      /**
       * firstName is read from response key name, not first_name. A response with "name": "x" and
       * "last_name": "y" gives firstName x and lastName y, and marshaller writes firstName back
       * under name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null)
      )

      /**
       * Only __typename is forced with !!, so a profile with every other field missing still
       * parses, with four nulls.
       */
      operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])
        val guid = readString(RESPONSE_FIELDS[2])
        val firstName = readString(RESPONSE_FIELDS[3])
        val lastName = readString(RESPONSE_FIELDS[4])
        ServicerProfile(
          __typename = __typename,
          id = id,
          guid = guid,
          firstName = firstName,
          lastName = lastName
        )
      }
    }
  }
}
