/*
 * Builds an app user contact from a recent contacts query node by reading its nested appUser.
 * Wherever the node, the app user or a nested object is null, it gives empty strings, false access
 * and keys with empty guids. Unlike the loan user mapping, it passes no loans or loan
 * applications.
 */
package app.contact

import app.contact.Contact.AppUserContact
import app.ext.formatDateTime
import app.loan2.LoanEntityType
import app.loan2.LoanId
import unnamed.GetRecentContactsQuery

object ProfileMapper : Function1<GetRecentContactsQuery.Node?, AppUserContact> {
    override fun invoke(f: GetRecentContactsQuery.Node?) =
        with(f){
            val key = ContactKey(
                ContactType.APP_USER,
                f?.appUser?.guid?:""
                , f?.appUser?.id
            )
            // A node without an app user gives a name of a single space.
            val fullname = ((f?.appUser?.firstName?:"") + " " + (f?.appUser?.lastName ?:""))
            val lastName = f?.appUser?.lastName?:""
            val unformattedPhone = f?.appUser?.unformattedPhone?:""
            val email = f?.appUser?.user?.email?:""
            val lastActivityAt = f?.appUser?.lastActivityAt?.let {
                formatDateTime(it)
            }?:""
            // phone duplicates unformattedPhone.
            val phone = f?.appUser?.unformattedPhone?:""
            val cellPhone = f?.appUser?.loanBorrower?.cellPhone?:""
            val workPhone = f?.appUser?.loanBorrower?.workPhone ?:""
            val homePhone = f?.appUser?.loanBorrower?.homePhone?:""
            // The partner is looked up once, and a missing id or guid becomes an empty string
            // rather than null.
            val inner = f?.appUser?.partner
            val partnerRecordId = inner?.id?:""
            val partnersGuid = inner?.guid?:""
            val partner = ContactKey(
                ContactType.PARTNER,
                partnersGuid,
                partnerRecordId
            )
            // The servicer key carries only a guid.
            val servicer = ContactKey(
                ContactType.SERVICER,
                f?.appUser?.servicerProfile?.guid?:""
            )
            val loanGuid = f?.appUser?.defaultLoanGuid?:""
            val profImgUrl = ""
            // The primary loan id uses an empty guid when no default loan guid is present.
            val primaryLoan =LoanId(LoanEntityType.LOAN, loanGuid)
            val allowLoanAppAccess = f?.appUser?.allowLoanAppAccess?:false
            val title ="res:client"
            AppUserContact(key,profImgUrl, fullname,lastName, unformattedPhone, email,title,
                lastActivityAt , phone, cellPhone, workPhone, homePhone,partner,servicer,primaryLoan,
                hasLoanAppAccess = allowLoanAppAccess)
        }
}
