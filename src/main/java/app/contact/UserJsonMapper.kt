package app.contact

import app.contact.Contact.AppUserContact
import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getStringOrDefault
import app.ext.readString
import app.loan2.LoanApplication
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanInfo
import app.loan2.parseOptionalRef
import org.json.JSONObject

/**
 * Maps one app-user JSON object to an AppUserContact; missing fields are left to the read helpers
 * rather than checked here.
 */
object UserJsonMapper: Function1<JSONObject, AppUserContact> {
    override fun invoke(it: JSONObject)= with(it) {
        // The title falls back to the "res:client" key when absent, and the list fields fall back
        // to empty lists.
        AppUserContact(
            key = ContactKey(ContactType.APP_USER, it.readString("guid"), it.readString("id")),
            profImgUrl = it.readString("profile_img_url"),
            firstName = it.readString("name"),
            lastName = it.readString("last_name"),
            unformattedPhone = it.readString("unformatted_phone"),
            email = it.readString("email"),
            title = it.getStringOrDefault("title","res:client"),
            lastActivityAt = it.readString("last_activity_at"),
            phone = it.readString("phone"),
            cellPhone = it.readString("cell_phone"),
            workPhone = it.readString("work_phone"),
            homePhone = it.readString("home_phone"),
            partner = it.parseContactOrEmpty(ContactType.PARTNER, "partner_guid"),
            servicer = it.parseContactOrEmpty(ContactType.SERVICER, "servicer_guid"),
            primaryLoan = it.parseOptionalRef(LoanEntityType.LOAN, "loan_guid"),
            loanAppRef = it.parseOptionalRef(LoanEntityType.LOAN_APP, "loan_app_guid"),
            allowLoanAppAccess = it.getBoolean("allow_loan_app_access", false),
            loansDocs = it.getListOrEmpty("loan_docs", LoanDoc.CREATOR.jsonMapper()),
            loans = it.getListOrEmpty("loans", LoanInfo.jsonMapper()),
            loanApp = it.getListOrEmpty("loan_apps", LoanApplication.jsonMapper())
        )
    }
}
