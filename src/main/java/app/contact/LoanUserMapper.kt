package app.contact

import app.contact.Contact.AppUserContact
import app.ext.formatDateTime
import app.loan.LoanAppUserFragment
import app.loan2.LoanApplication
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanInfo

/**
 * Fragment counterpart of UserRecordMapper, using the fragment mappers for loans and loan apps; a
 * null fragment still yields a contact.
 */
object LoanUserMapper : Function1<LoanAppUserFragment?, AppUserContact> {
    override fun invoke(i: LoanAppUserFragment?) =
        with(i){
            val key = ContactKey(
                type = ContactType.APP_USER,
                guid = i?.guid()?:""
                , recordId = i?.id()
            )
            // A missing first and last name still produce a single space.
            val fullname = ((i?.firstName()?:"") + " " + (i?.lastName() ?:""))
            val lastName = i?.lastName()?:""
            // The unformatted phone and the phone share one source field.
            val unformattedPhone = i?.phone()?:""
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
                type = ContactType.PARTNER,
                guid = partnersGuid,
                recordId = partnerRecordId
            )
            val servicerGuid = i?.servicer()?.guid()?:""
            val servicer = ContactKey(type = ContactType.SERVICER, guid = servicerGuid)
            val loanGuid = i?.loanGuid()?:""
            // The fragment offers no image, so the URL is always empty.
            val profImgUrl = ""
            val primaryLoan =LoanId(type = LoanEntityType.LOAN, guid = loanGuid)
            val allowLoanAppAccess = i?.allowLoanAppAccess()?:false
            val loans = i?.loans()?.map {
                LoanInfo.fragmentMapper()(it)
            } ?: emptyList()
            val loanApps = i?.loanApps()?.map {
                LoanApplication.fragmentMapper()(it)
            } ?: emptyList()
            val title ="res:client"
            // Arguments up to primaryLoan are positional and tied to the constructor's order.
            AppUserContact(key,profImgUrl, fullname,lastName, unformattedPhone, email,title,
                lastActivityAt , phone, cellPhone, workPhone, homePhone,partner,servicer,primaryLoan,
                allowLoanAppAccess = allowLoanAppAccess, loans = loans, loanApp = loanApps)
        }
}
