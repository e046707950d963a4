package app.contact

import app.contact.Contact.AppUserContact
import app.ext.formatDateTime
import app.loan2.LoanEntityType
import app.loan2.LoanId
import unnamed.GetRecentContactsQuery

/**
 * Same mapping as UserRecordMapper, but reads through the node's appUser; loans and loan apps are
 * not filled in.
 */
object ProfileMapper : Function1<GetRecentContactsQuery.Node?, AppUserContact> {
    override fun invoke(f: GetRecentContactsQuery.Node?) =
        with(f){
            val key = ContactKey(
                type = ContactType.APP_USER,
                guid = f?.appUser()?.guid()?:""
                , recordId = f?.appUser()?.id()
            )
            // When appUser is null this still gives " ", since both halves default to empty.
            val fullname = ((f?.appUser()?.firstName()?:"") + " " + (f?.appUser()?.lastName() ?:""))
            val lastName = f?.appUser()?.lastName()?:""
            val unformattedPhone = f?.appUser()?.phone()?:""
            val email = f?.appUser()?.email()?.address()?:""
            val lastActivityAt = f?.appUser()?.lastActivityAt()?.let {
                formatDateTime(it)
            }?:""
            val phone = f?.appUser()?.phone()?:""
            val cellPhone = f?.appUser()?.phones()?.cell()?:""
            val workPhone = f?.appUser()?.phones()?.work() ?:""
            val homePhone = f?.appUser()?.phones()?.home()?:""
            // Kept once so the id and guid are read from the same partner object.
            val inner = f?.appUser()?.partner()
            val partnerRecordId = inner?.id()?:""
            val partnersGuid = inner?.guid()?:""
            val partner = ContactKey(
                type = ContactType.PARTNER,
                guid = partnersGuid,
                recordId = partnerRecordId
            )
            val servicer = ContactKey(
                type = ContactType.SERVICER,
                guid = f?.appUser()?.servicer()?.guid()?:""
            )
            val loanGuid = f?.appUser()?.loanGuid()?:""
            val profImgUrl = ""
            val primaryLoan =LoanId(type = LoanEntityType.LOAN, guid = loanGuid)
            val allowLoanAppAccess = f?.appUser()?.allowLoanAppAccess()?:false
            val title ="res:client"
            // No loans or loanApp are passed, so they take the constructor defaults.
            AppUserContact(key,profImgUrl, fullname,lastName, unformattedPhone, email,title,
                lastActivityAt , phone, cellPhone, workPhone, homePhone,partner,servicer,primaryLoan,
                allowLoanAppAccess = allowLoanAppAccess)
        }
}
