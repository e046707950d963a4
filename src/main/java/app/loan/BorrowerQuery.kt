/*
 * Maps one loan record between an Apollo GraphQL response and Kotlin data classes, in both
 * directions. Reading starts at the companion invoke(ResponseReader). It reads each field by its
 * entry in RESPONSE_FIELDS and hands nested objects and list elements to the companion invoke of
 * the nested data classes. marshaller() walks the same entries to write a value back out through
 * the writer it is given. Each class keeps its own private RESPONSE_FIELDS array, and its reader
 * and writer both address that array by index, so the array and both methods must change together.
 * Six nested types read only __typename themselves and take everything else from a fragment class
 * through a Fragments wrapper that shares the parent's reader and writer.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The loan shown in the loan bottom sheet (the BottomSheetLoanFragment of BottomSheetLoanQuery): ids, dates,
 * program, amount, number, what the user may do with it, rate lock, OB loan, borrower, borrower pairs,
 * appraisals, milestones, doc folders and custom form requests.
 */
data class BorrowerQuery(
  val __typename: String = "Loan",
  val id: String,
  val guid: String,
  val loanAppGuid: String?,
  val active: Boolean?,
  val allowLoanAppAccess: Boolean?,
  val loanAmount: Double?,
  val loanProgram: String?,
  val createdAt: String?,
  val updatedAt: String?,
  val loanNumber: String?,
  val hasDisclosures: Boolean?,
  val hasCreditReports: Boolean?,
  val allowCreditOrder: Boolean?,
  val allowVoaOrder: Boolean?,
  val hasVoaOrder: Boolean?,
  val pendingVoaOrders: Int?,
  val needingReportApprovalVoaOrders: Int?,
  val allowPrequal: Boolean?,
  val allowPreApproval: Boolean?,
  val canRequestDuFindings: Boolean?,
  val canViewDuFindings: Boolean?,
  val allowRequestLoanInfoAccess: Boolean?,
  val partnerCanViewDocStatusSection: Boolean?,
  val partnerCanViewMilestones: Boolean?,
  val dynamicLettersEnabled: Boolean?,
  val partnerTaskCount: PartnerCount?,
  val rateLockEnabled: Boolean?,
  val rateLocked: Boolean?,
  val rateExpirationTime: String?,
  val obRateInfo: ObLoan?,
  val borrower: Borrower?,
  val borrowerPairs: List<BorrowerPair?>?,
  val appraisals: List<Appraisal?>?,
  val loanMilestones: List<LoanMilestone?>,
  val loanDocFolders: List<LoanDocFolder?>?,
  val allowableFormRequests: List<AllowableCustomFormRequest?>?
) {
  /**
   * Builds a marshaller that writes every property under the entry with the same index in
   * RESPONSE_FIELDS. Nothing is written when marshaller() is called, only when the returned
   * marshaller's marshal is run with a writer. Nullable scalars are passed to the writer as they
   * are, so a null property is handed over as null under its key.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BorrowerQuery.__typename)
    // Entry 1 was built with forCustomType, which is why this cast to CustomTypeField holds. The
    // id goes out through the custom scalar named in that entry rather than as a plain string.
    // Building entry 1 with another factory would make this cast throw ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@BorrowerQuery.id)
    writer.writeString(RESPONSE_FIELDS[2], this@BorrowerQuery.guid)
    writer.writeString(RESPONSE_FIELDS[3], this@BorrowerQuery.loanAppGuid)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@BorrowerQuery.active)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@BorrowerQuery.allowLoanAppAccess)
    writer.writeDouble(RESPONSE_FIELDS[6], this@BorrowerQuery.loanAmount)
    writer.writeString(RESPONSE_FIELDS[7], this@BorrowerQuery.loanProgram)
    // createdAt and updatedAt are kept as the raw strings from the response; no date parsing
    // happens anywhere in this class.
    writer.writeString(RESPONSE_FIELDS[8], this@BorrowerQuery.createdAt)
    writer.writeString(RESPONSE_FIELDS[9], this@BorrowerQuery.updatedAt)
    writer.writeString(RESPONSE_FIELDS[10], this@BorrowerQuery.loanNumber)
    // The Kotlin name differs from the wire key: entry 11 is has_disclosure_packages. This write
    // and the readBoolean in invoke share index 11. Inserting an entry before it would shift every
    // later index by one, and both methods would need the same shift.
    writer.writeBoolean(RESPONSE_FIELDS[11], this@BorrowerQuery.hasDisclosures)
    writer.writeBoolean(RESPONSE_FIELDS[12], this@BorrowerQuery.hasCreditReports)
    writer.writeBoolean(RESPONSE_FIELDS[13], this@BorrowerQuery.allowCreditOrder)
    writer.writeBoolean(RESPONSE_FIELDS[14], this@BorrowerQuery.allowVoaOrder)
    writer.writeBoolean(RESPONSE_FIELDS[15], this@BorrowerQuery.hasVoaOrder)
    // Counts are nullable Ints, so a missing count stays null rather than becoming 0.
    writer.writeInt(RESPONSE_FIELDS[16], this@BorrowerQuery.pendingVoaOrders)
    writer.writeInt(RESPONSE_FIELDS[17], this@BorrowerQuery.needingReportApprovalVoaOrders)
    writer.writeBoolean(RESPONSE_FIELDS[18], this@BorrowerQuery.allowPrequal)
    writer.writeBoolean(RESPONSE_FIELDS[19], this@BorrowerQuery.allowPreApproval)
    writer.writeBoolean(RESPONSE_FIELDS[20], this@BorrowerQuery.canRequestDuFindings)
    writer.writeBoolean(RESPONSE_FIELDS[21], this@BorrowerQuery.canViewDuFindings)
    writer.writeBoolean(RESPONSE_FIELDS[22], this@BorrowerQuery.allowRequestLoanInfoAccess)
    writer.writeBoolean(RESPONSE_FIELDS[23], this@BorrowerQuery.partnerCanViewDocStatusSection)
    writer.writeBoolean(RESPONSE_FIELDS[24], this@BorrowerQuery.partnerCanViewMilestones)
    writer.writeBoolean(RESPONSE_FIELDS[25], this@BorrowerQuery.dynamicLettersEnabled)
    // Nested objects are written through their own marshaller. When partnerTaskCount is null, the
    // safe call passes null to writeObject for this key.
    writer.writeObject(RESPONSE_FIELDS[26], this@BorrowerQuery.partnerTaskCount?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[27], this@BorrowerQuery.rateLockEnabled)
    writer.writeBoolean(RESPONSE_FIELDS[28], this@BorrowerQuery.rateLocked)
    // rateExpirationTime is likewise stored and written as the response string, unparsed.
    writer.writeString(RESPONSE_FIELDS[29], this@BorrowerQuery.rateExpirationTime)
    // obRateInfo goes out under the ob_loan key of entry 30. Its marshaller writes __typename and
    // then the fragment's own fields.
    writer.writeObject(RESPONSE_FIELDS[30], this@BorrowerQuery.obRateInfo?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[31], this@BorrowerQuery.borrower?.marshaller())
    // The callback receives the list back as values and writes each element through listItemWriter
    // in list order. A null element is passed as a null marshaller, and a null list skips the loop
    // because of values?.
    writer.writeList(RESPONSE_FIELDS[32], this@BorrowerQuery.borrowerPairs) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeList(RESPONSE_FIELDS[33], this@BorrowerQuery.appraisals) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    // loanMilestones is declared non-null, but the callback still guards values with ?. like the
    // other lists. An empty list writes no elements.
    writer.writeList(RESPONSE_FIELDS[34], this@BorrowerQuery.loanMilestones) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeList(RESPONSE_FIELDS[35], this@BorrowerQuery.loanDocFolders) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeList(RESPONSE_FIELDS[36], this@BorrowerQuery.allowableFormRequests) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
  }

  /**
   * Holds the field table and the factory that decodes a loan from a response; both are shared by
   * every instance.
   */
  companion object {
    /**
     * Each entry gives the response key, the schema field name, field arguments (none here),
     * whether the field is optional, and conditions (none). The optional flag matches the Kotlin
     * types. Entries 0 to 2 and loan_milestones are false, and their properties are non-null.
     * Every other entry is true, and its property is nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, app.loan3.FieldDataType.ID, null),
      ResponseField.forString("guid", "guid", null, false, null),
      ResponseField.forString("loan_app_guid", "loan_app_guid", null, true, null),
      ResponseField.forBoolean("active", "active", null, true, null),
      ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
      ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
      ResponseField.forString("loan_program", "loan_program", null, true, null),
      ResponseField.forString("created_at", "created_at", null, true, null),
      ResponseField.forString("updated_at", "updated_at", null, true, null),
      ResponseField.forString("loan_number", "loan_number", null, true, null),
      ResponseField.forBoolean("has_disclosure_packages", "has_disclosure_packages", null, true, null),
      ResponseField.forBoolean("has_credit_reports", "has_credit_reports", null, true, null),
      ResponseField.forBoolean("allow_credit_order", "allow_credit_order", null, true, null),
      ResponseField.forBoolean("allow_voa_order", "allow_voa_order", null, true, null),
      ResponseField.forBoolean("has_voa_order", "has_voa_order", null, true, null),
      ResponseField.forInt("pending_voa_orders", "pending_voa_orders", null, true, null),
      ResponseField.forInt("needing_report_approval_voa_orders", "needing_report_approval_voa_orders", null, true, null),
      ResponseField.forBoolean("allow_prequal", "allow_prequal", null, true, null),
      ResponseField.forBoolean("allow_pre_approval", "allow_pre_approval", null, true, null),
      ResponseField.forBoolean("can_request_du_findings", "can_request_du_findings", null, true, null),
      ResponseField.forBoolean("can_view_du_findings", "can_view_du_findings", null, true, null),
      ResponseField.forBoolean("allow_request_loan_info_access", "allow_request_loan_info_access", null, true, null),
      ResponseField.forBoolean("partner_can_view_doc_status_section", "partner_can_view_doc_status_section", null, true, null),
      ResponseField.forBoolean("partner_can_view_milestones", "partner_can_view_milestones", null, true, null),
      ResponseField.forBoolean("dynamic_letters_enabled", "dynamic_letters_enabled", null, true, null),
      ResponseField.forObject("partner_loan_task_count", "partner_loan_task_count", null, true, null),
      ResponseField.forBoolean("rate_lock_enabled", "rate_lock_enabled", null, true, null),
      ResponseField.forBoolean("rate_locked", "rate_locked", null, true, null),
      ResponseField.forString("rate_expiration_time", "rate_expiration_time", null, true, null),
      ResponseField.forObject("ob_loan", "ob_loan", null, true, null),
      ResponseField.forObject("borrower", "borrower", null, true, null),
      ResponseField.forList("borrower_pairs", "borrower_pairs", null, true, null),
      ResponseField.forList("appraisals", "appraisals", null, true, null),
      ResponseField.forList("loan_milestones", "loan_milestones", null, false, null),
      ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null),
      ResponseField.forList("allowable_custom_form_requests", "allowable_custom_form_requests", null, true, null)
    )

    /**
     * Decodes one loan from the reader. Each scalar is read by its table entry, and each nested
     * object or list element is built by the matching nested type's invoke. The values are then
     * passed by name to the constructor. A required field that comes back null fails with
     * NullPointerException from !!, so one bad required value fails the whole loan instead of
     * giving a partial object.
     */
    operator fun invoke(reader: ResponseReader): BorrowerQuery = reader.run {
      // __typename comes from the response and is passed explicitly. The constructor default
      // "Loan" only applies when code builds the object directly.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // id is read through the custom scalar rather than readString, and the result is taken as
      // String. The !! makes a null id fail the read like the other required fields.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val guid = readString(RESPONSE_FIELDS[2])!!
      val loanAppGuid = readString(RESPONSE_FIELDS[3])
      val active = readBoolean(RESPONSE_FIELDS[4])
      val allowLoanAppAccess = readBoolean(RESPONSE_FIELDS[5])
      // loanAmount is read as a Double, so a whole-number amount such as 250000 comes back as
      // 250000.0.
      val loanAmount = readDouble(RESPONSE_FIELDS[6])
      val loanProgram = readString(RESPONSE_FIELDS[7])
      val createdAt = readString(RESPONSE_FIELDS[8])
      val updatedAt = readString(RESPONSE_FIELDS[9])
      val loanNumber = readString(RESPONSE_FIELDS[10])
      val hasDisclosures = readBoolean(RESPONSE_FIELDS[11])
      val hasCreditReports = readBoolean(RESPONSE_FIELDS[12])
      val allowCreditOrder = readBoolean(RESPONSE_FIELDS[13])
      val allowVoaOrder = readBoolean(RESPONSE_FIELDS[14])
      val hasVoaOrder = readBoolean(RESPONSE_FIELDS[15])
      val pendingVoaOrders = readInt(RESPONSE_FIELDS[16])
      val needingReportApprovalVoaOrders = readInt(RESPONSE_FIELDS[17])
      val allowPrequal = readBoolean(RESPONSE_FIELDS[18])
      val allowPreApproval = readBoolean(RESPONSE_FIELDS[19])
      val canRequestDuFindings = readBoolean(RESPONSE_FIELDS[20])
      val canViewDuFindings = readBoolean(RESPONSE_FIELDS[21])
      val allowRequestLoanInfoAccess = readBoolean(RESPONSE_FIELDS[22])
      val partnerCanViewDocStatusSection = readBoolean(RESPONSE_FIELDS[23])
      val partnerCanViewMilestones = readBoolean(RESPONSE_FIELDS[24])
      val dynamicLettersEnabled = readBoolean(RESPONSE_FIELDS[25])
      // readObject only runs the lambda when the response holds an object for
      // partner_loan_task_count. A null value leaves partnerTaskCount null without building a
      // PartnerCount.
      val partnerTaskCount = readObject<PartnerCount>(RESPONSE_FIELDS[26]) { reader ->
        PartnerCount(reader)
      }
      val rateLockEnabled = readBoolean(RESPONSE_FIELDS[27])
      val rateLocked = readBoolean(RESPONSE_FIELDS[28])
      val rateExpirationTime = readString(RESPONSE_FIELDS[29])
      // The wire key is ob_loan, but the decoded ObLoan is kept in obRateInfo, the same name its
      // inner fragment property uses.
      val obRateInfo = readObject<ObLoan>(RESPONSE_FIELDS[30]) { reader ->
        ObLoan(reader)
      }
      val borrower = readObject<Borrower>(RESPONSE_FIELDS[31]) { reader ->
        Borrower(reader)
      }
      // Lists are decoded in two steps. readList walks the elements, and for each one the item
      // reader's readObject builds a BorrowerPair from that element. A null list gives null, an
      // empty list gives an empty list, and a null element stays null in the List<BorrowerPair?>.
      val borrowerPairs = readList<BorrowerPair>(RESPONSE_FIELDS[32]) { reader ->
        reader.readObject<BorrowerPair> { reader ->
          BorrowerPair(reader)
        }
      }
      val appraisals = readList<Appraisal>(RESPONSE_FIELDS[33]) { reader ->
        reader.readObject<Appraisal> { reader ->
          Appraisal(reader)
        }
      }
      // Unlike the other lists, this one ends in !!. For example, "loan_milestones": null makes
      // readList return null and the !! throws, failing the whole loan. [] gives an empty list,
      // and [null, {…}] gives a two-element list whose first entry is null.
      val loanMilestones = readList<LoanMilestone>(RESPONSE_FIELDS[34]) { reader ->
        reader.readObject<LoanMilestone> { reader ->
          LoanMilestone(reader)
        }
      }!!
      val loanDocFolders = readList<LoanDocFolder>(RESPONSE_FIELDS[35]) { reader ->
        reader.readObject<LoanDocFolder> { reader ->
          LoanDocFolder(reader)
        }
      }
      val allowableFormRequests = readList<AllowableCustomFormRequest>(RESPONSE_FIELDS[36]) { reader ->
        reader.readObject<AllowableCustomFormRequest> { reader ->
          AllowableCustomFormRequest(reader)
        }
      }
      // Arguments are passed by name, so reordering the constructor parameters does not affect
      // this call, but each name must still match its property.
      BorrowerQuery(
        __typename = __typename,
        id = id,
        guid = guid,
        loanAppGuid = loanAppGuid,
        active = active,
        allowLoanAppAccess = allowLoanAppAccess,
        loanAmount = loanAmount,
        loanProgram = loanProgram,
        createdAt = createdAt,
        updatedAt = updatedAt,
        loanNumber = loanNumber,
        hasDisclosures = hasDisclosures,
        hasCreditReports = hasCreditReports,
        allowCreditOrder = allowCreditOrder,
        allowVoaOrder = allowVoaOrder,
        hasVoaOrder = hasVoaOrder,
        pendingVoaOrders = pendingVoaOrders,
        needingReportApprovalVoaOrders = needingReportApprovalVoaOrders,
        allowPrequal = allowPrequal,
        allowPreApproval = allowPreApproval,
        canRequestDuFindings = canRequestDuFindings,
        canViewDuFindings = canViewDuFindings,
        allowRequestLoanInfoAccess = allowRequestLoanInfoAccess,
        partnerCanViewDocStatusSection = partnerCanViewDocStatusSection,
        partnerCanViewMilestones = partnerCanViewMilestones,
        dynamicLettersEnabled = dynamicLettersEnabled,
        partnerTaskCount = partnerTaskCount,
        rateLockEnabled = rateLockEnabled,
        rateLocked = rateLocked,
        rateExpirationTime = rateExpirationTime,
        obRateInfo = obRateInfo,
        borrower = borrower,
        borrowerPairs = borrowerPairs,
        appraisals = appraisals,
        loanMilestones = loanMilestones,
        loanDocFolders = loanDocFolders,
        allowableFormRequests = allowableFormRequests
      )
    }
  }

  /**
   * Task counts attached to the loan. complete and total are independent nullable Ints. For
   * complete = 3 and total = null, the marshaller writes 3 under complete and null under total,
   * and nothing here ties complete to total.
   */
  data class PartnerCount(
    val __typename: String = "PartnerLoanTaskCount",
    val complete: Int?,
    val total: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PartnerCount.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@PartnerCount.complete)
      writer.writeInt(RESPONSE_FIELDS[2], this@PartnerCount.total)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("complete", "complete", null, true, null),
        ResponseField.forInt("total", "total", null, true, null)
      )

      /**
       * Reads __typename as required and both counts as optional, using the same indices as the
       * marshaller.
       */
      operator fun invoke(reader: ResponseReader): PartnerCount = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val complete = readInt(RESPONSE_FIELDS[1])
        val total = readInt(RESPONSE_FIELDS[2])
        PartnerCount(
          __typename = __typename,
          complete = complete,
          total = total
        )
      }
    }
  }

  /**
   * Wrapper for the ob_loan object. It reads only __typename itself and takes every other field
   * from a fragment through Fragments.
   */
  data class ObLoan(
    val __typename: String = "ObLoan",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first, then runs the fragment marshaller on this same writer. The
     * fragment's fields therefore land beside __typename inside the ob_loan object rather than
     * under a key of their own.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ObLoan.__typename)
      this@ObLoan.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is decoded from the same reader, still on the ob_loan object, so the fragment
       * sees this object's fields and not a nested one.
       */
      operator fun invoke(reader: ResponseReader): ObLoan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        ObLoan(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Holds the decoded fragment for an ObLoan. Its only table entry is the fragment marker.
     */
    data class Fragments(
      val obRateInfo: OBLoanFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.obRateInfo.marshaller())
      }

      companion object {
        /**
         * forFragment makes an entry keyed on __typename. readFragment uses it to pass the current
         * object's reader to the fragment decoder.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment is built by OBLoanFragment.decode. The !! turns a null result into
          // NullPointerException, so an ObLoan never holds a missing fragment.
          val obRateInfo = readFragment<OBLoanFragment>(RESPONSE_FIELDS[0]) { reader ->
            OBLoanFragment.decode(reader)
          }!!
          Fragments(obRateInfo = obRateInfo)
        }
      }
    }
  }

  /**
   * Borrower on the loan, holding only an optional app user. A null app_user leaves appUser null,
   * and the marshaller passes null for that key.
   */
  data class Borrower(
    val __typename: String = "LoanBorrower",
    val appUser: AppUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Borrower.appUser?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("app_user", "app_user", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val appUser = readObject<AppUser>(RESPONSE_FIELDS[1]) { reader ->
          AppUser(reader)
        }
        Borrower(
          __typename = __typename,
          appUser = appUser
        )
      }
    }
  }

  /**
   * App user of the borrower: __typename plus a LoanAppUserFragment reached through Fragments. It
   * is decoded from the same object in the same way as ObLoan.
   */
  data class AppUser(
    val __typename: String = "AppUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUser.__typename)
      this@AppUser.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AppUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        AppUser(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanAppUserFragment: LoanAppUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanAppUserFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // This fragment is decoded by LoanAppUserFragment.map rather than by an invoke or decode
          // call. A null result still fails through !!.
          val loanAppUserFragment = readFragment<LoanAppUserFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanAppUserFragment.map(reader)
          }!!
          Fragments(loanAppUserFragment = loanAppUserFragment)
        }
      }
    }
  }

  /**
   * One element of borrower_pairs; apart from __typename, all of its fields come from
   * BorrowerPairFragment.
   */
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
      val borrowerPair: BorrowerPairFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerPair.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // BorrowerPairFragment is built with its own invoke on the shared reader, and !! rejects
          // a null result.
          val borrowerPair = readFragment<BorrowerPairFragment>(RESPONSE_FIELDS[0]) { reader ->
            BorrowerPairFragment(reader)
          }!!
          Fragments(borrowerPair = borrowerPair)
        }
      }
    }
  }

  /**
   * One appraisal: __typename and an optional history connection. The history entries sit two
   * levels down, under appraisal_histories and then nodes.
   */
  data class Appraisal(
    val __typename: String = "Appraisal",
    val appraisalHistories: AppraisalHistories?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Appraisal.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Appraisal.appraisalHistories?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("appraisal_histories", "appraisal_histories", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Appraisal = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val appraisalHistories = readObject<AppraisalHistories>(RESPONSE_FIELDS[1]) { reader ->
          AppraisalHistories(reader)
        }
        Appraisal(
          __typename = __typename,
          appraisalHistories = appraisalHistories
        )
      }
    }
  }

  /**
   * Connection object for appraisal histories. nodes may be null, empty, or contain null entries,
   * and each present entry becomes a Node.
   */
  data class AppraisalHistories(
    val __typename: String = "AppraisalHistoryConnection",
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppraisalHistories.__typename)
      // Writes each node in list order through its own marshaller, passing null nodes as null
      // marshallers.
      writer.writeList(RESPONSE_FIELDS[1], this@AppraisalHistories.nodes) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AppraisalHistories = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Uses the same two-step list decode as the loan's lists: readList for each element, then
        // readObject to build each Node.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }
        AppraisalHistories(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * One appraisal history entry. It carries only the servicer_read flag, stored in servicerRead,
   * which may be null.
   */
  data class Node(
    val __typename: String = "AppraisalHistory",
    val servicerRead: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Node.servicerRead)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("servicer_read", "servicer_read", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val servicerRead = readBoolean(RESPONSE_FIELDS[1])
        Node(
          __typename = __typename,
          servicerRead = servicerRead
        )
      }
    }
  }

  /**
   * One milestone of the loan. The loan requires loan_milestones to be present, but each element
   * may still be null.
   */
  data class LoanMilestone(
    val __typename: String = "LoanMilestone",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestone.__typename)
      this@LoanMilestone.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Decodes __typename and then the milestone fragment from the same element reader.
       */
      operator fun invoke(reader: ResponseReader): LoanMilestone = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LoanMilestone(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanMilestone: LoanMilestoneFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanMilestone.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // LoanMilestoneFragment is built by its invoke. If it yields null, the !! fails this
          // element and so the whole loan read.
          val loanMilestone = readFragment<LoanMilestoneFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanMilestoneFragment(reader)
          }!!
          Fragments(loanMilestone = loanMilestone)
        }
      }
    }
  }

  /**
   * One element of loan_doc_folders; apart from __typename, all of its fields come from
   * LoanDocFolderFragment.
   */
  data class LoanDocFolder(
    val __typename: String = "LoanDocFolder",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolder.__typename)
      // As in the other fragment wrappers, the fragment writes into this writer after __typename,
      // not under a nested key.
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
      val loanDocFolder: LoanDocFolderFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDocFolder.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // LoanDocFolderFragment is built with its invoke on the element's reader. A null result
          // fails the element through !!, which propagates out of the loan's invoke.
          val loanDocFolder = readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDocFolderFragment(reader)
          }!!
          Fragments(loanDocFolder = loanDocFolder)
        }
      }
    }
  }

  /**
   * One element of allowable_custom_form_requests; apart from __typename, all of its fields come
   * from AllowableCustomFormRequestsFragment.
   */
  data class AllowableCustomFormRequest(
    val __typename: String = "AllowableCustomFormRequest",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AllowableCustomFormRequest.__typename)
      // Writes the fragment's fields into the same object right after __typename.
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
      val formRequest: AllowableCustomFormRequestsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.formRequest.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment is decoded with its invoke on the element's reader. A null result fails
          // through !!, and because this runs inside the loan's invoke, the whole loan read fails
          // with it.
          val formRequest = readFragment<AllowableCustomFormRequestsFragment>(RESPONSE_FIELDS[0]) { reader ->
            AllowableCustomFormRequestsFragment(reader)
          }!!
          Fragments(formRequest = formRequest)
        }
      }
    }
  }
}
