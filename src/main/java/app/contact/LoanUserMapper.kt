/*
 * Turns an optional loan app user fragment into an app user contact. A null fragment or field
 * yields empty strings, false access and empty lists rather than failing. Keys are built for the
 * user, partner and servicer, along with a primary loan id from the default loan guid. Nested
 * loans and loan applications are converted element by element.
 */
package app.contact

import app.contact.Contact.AppUserContact
import app.ext.formatDateTime
import app.loan.LoanAppUserFragment
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanInfo

object LoanUserMapper : Function1<LoanAppUserFragment?, AppUserContact> {
    override fun invoke(i: LoanAppUserFragment?) =
        with(i){
            // A missing guid becomes an empty string, but the record id is passed through and may
            // stay null.
            val key = ContactKey(
                ContactType.APP_USER,
                i?.guid?:""
                , i?.id
            )
            // The parts are always joined with a space, so a null fragment gives " " and a first
            // name Ann with no last name gives "Ann ".
            val fullname = ((i?.firstName?:"") + " " + (i?.lastName ?:""))
            val lastName = i?.lastName?:""
            val unformattedPhone = i?.unformattedPhone?:""
            val email = i?.user?.email?:""
            val lastActivityAt = i?.lastActivityAt?.let {
                formatDateTime(it)
            }?:""
            // phone repeats unformattedPhone, while cell, work and home phones come from the
            // nested loanBorrower.
            val phone = i?.unformattedPhone?:""
            val cellPhone = i?.loanBorrower?.cellPhone?:""
            val workPhone = i?.loanBorrower?.workPhone ?:""
            val homePhone = i?.loanBorrower?.homePhone?:""
            val partnerRecordId = i?.partner?.id?:""
            val partnersGuid = i?.partner?.guid?:""
            val partner = ContactKey(
                ContactType.PARTNER,
                partnersGuid,
                partnerRecordId
            )
            val servicerGuid = i?.servicerProfile?.guid?:""
            // The servicer key is given a guid only, with no record id.
            val servicer = ContactKey(ContactType.SERVICER, servicerGuid)
            val loanGuid = i?.defaultLoanGuid?:""
            val profImgUrl = ""
            val primaryLoan =LoanId(LoanEntityType.LOAN, loanGuid)
            val allowLoanAppAccess = i?.allowLoanAppAccess?:false
            // Each loan goes through LoanInfo.v2Parser, and a null list gives an empty list.
            val loans = i?.loans?.map {
                LoanInfo.v2Parser(it)
            } ?: emptyList()
            // Null entries are dropped. Each app gets a loan-app id and a parent loan id only when
            // loanId is present, and the creation date is formatted or empty. Submitted is false
            // when unknown.
            val loanApps = i?.userLoanApps?.filterNotNull()?.map {
                LoanApp(
                    loanId = LoanId(LoanEntityType.LOAN_APP, it.guid),
                    parentLoanId = it.loanId?.let { id -> LoanId(LoanEntityType.LOAN, id) },
                    createdAt = it.createdAt?.let { date -> formatDateTime(date) } ?: "",
                    isSubmitted = it.submitted ?: false,
                    phaseNumber = it.phasesComplete,
                    totalPhases = it.totalPhases
                )
            } ?: emptyList()
            val title ="res:client"
            // The positional arguments must keep the constructor's parameter order; the last three
            // are named.
            AppUserContact(key,profImgUrl, fullname,lastName, unformattedPhone, email,title,
                lastActivityAt , phone, cellPhone, workPhone, homePhone,partner,servicer,primaryLoan,
                hasLoanAppAccess = allowLoanAppAccess, loans = loans, loanApps = loanApps)
        }
}
