/*
 * Builds an app user contact from an app users query record, reading values through accessor
 * methods. Empty strings, false or empty lists stand in wherever the record or a nested object is
 * null. Phones, email, partner and servicer come from nested objects. Loans and loan applications
 * are reduced to ids built from their guids.
 */
package app.contact

import app.contact.Contact.AppUserContact
import app.ext.formatDateTime
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanInfo
import unnamed.AppUsersQuery

object UserRecordMapper : Function1<AppUsersQuery.AppUser?, AppUserContact> {
    override fun invoke(i: AppUsersQuery.AppUser?) =
        with(i){
            // A missing guid becomes an empty string, while a missing id stays null.
            val key = ContactKey(
                ContactType.APP_USER,
                i?.guid()?:""
                , i?.id()
            )
            // The parts are always joined with a space, so a null record yields a name of " ".
            val fullname = ((i?.firstName()?:"") + " " + (i?.lastName() ?:""))
            val lastName = i?.lastName()?:""
            // The plain phone fills both unformattedPhone and phone, while the nested phones
            // object supplies cell, work and home.
            val unformattedPhone = i?.phone()?:""
            // The email is the address of the nested email object.
            val email = i?.email()?.address()?:""
            val lastActivityAt = i?.lastActivityAt()?.let {
                formatDateTime(it)
            }?:""
            val phone = i?.phone()?:""
            val cellPhone = i?.phones()?.cell()?:""
            val workPhone = i?.phones()?.work() ?:""
            val homePhone = i?.phones()?.home()?:""
            val partnerRecordId = i?.partner()?.id()?:""
            val partnersGuid = i?.partner()?.guid()?:""
            val partner = ContactKey(
                ContactType.PARTNER,
                partnersGuid,
                partnerRecordId
            )
            val servicerGuid = i?.servicer()?.guid()?:""
            // The servicer key carries a guid only.
            val servicer = ContactKey(ContactType.SERVICER, servicerGuid)
            val loanGuid = i?.loanGuid()?:""
            val profImgUrl = ""
            val primaryLoan =LoanId(LoanEntityType.LOAN, loanGuid)
            val allowLoanAppAccess = i?.allowLoanAppAccess()?:false
            // Each loan starts from LoanInfo.sdkParser(null), and only its id is replaced with a
            // loan id for the guid.
            val loans = i?.loans()?.map {
                // The query names only the loan's guid.
                LoanInfo.sdkParser(null).copy(id = LoanId(LoanEntityType.LOAN, it.guid()))
            } ?: emptyList()
            // Each loan app carries only its loan-app id.
            val loanApps = i?.loanApps()?.map {
                LoanApp(loanId = LoanId(LoanEntityType.LOAN_APP, it.guid()))
            } ?: emptyList()
            val title ="res:client"
            AppUserContact(key,profImgUrl, fullname,lastName, unformattedPhone, email,title,
                lastActivityAt , phone, cellPhone, workPhone, homePhone,partner,servicer,primaryLoan,
                hasLoanAppAccess = allowLoanAppAccess, loans = loans, loanApps = loanApps)
        }
}
