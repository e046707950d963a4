/*
 * Parses a JSON object into an app user contact. Scalar fields are read by snake_case key, and the
 * app-user key is built from guid and id. Partner and servicer become contact keys, while loan and
 * loan app become optional loan references. Loan docs, loans and loan apps each go through their
 * own element parser.
 */
package app.contact

import app.contact.Contact.AppUserContact
import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getStringOrDefault
import app.ext.readString
import app.loan2.DocRequest
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanInfo
import app.loan2.parseOptionalRef
import org.json.JSONObject

object UserJsonMapper: Function1<JSONObject, AppUserContact> {
    override fun invoke(it: JSONObject)= with(it) {
        AppUserContact(
            contactID = ContactKey(ContactType.APP_USER, it.readString("guid"), it.readString("id")),
            profileImgUrl = it.readString("profile_img_url"),
            name = it.readString("name"),
            lastName = it.readString("last_name"),
            unformattedPhone = it.readString("unformatted_phone"),
            email = it.readString("email"),
            title = it.getStringOrDefault("title","res:client"),
            lastActivity = it.readString("last_activity_at"),
            phone = it.readString("phone"),
            cellPhone = it.readString("cell_phone"),
            workPhone = it.readString("work_phone"),
            homePhone = it.readString("home_phone"),
            partnerID = parseContactOrEmpty(it, ContactType.PARTNER, "partner_guid"),
            servicerID = parseContactOrEmpty(it, ContactType.SERVICER, "servicer_guid"),
            loanID = parseOptionalRef(it, LoanEntityType.LOAN, "loan_guid"),
            loanAppID = parseOptionalRef(it, LoanEntityType.LOAN_APP, "loan_app_guid"),
            hasLoanAppAccess = it.getBoolean("allow_loan_app_access", false),
            loanDocs = it.getListOrEmpty("loan_docs", DocRequest.fromJson),
            loans = it.getListOrEmpty("loans", LoanInfo.jsonParser),
            loanApps = it.getListOrEmpty("loan_apps", LoanApp.factory)
        )
    }
}
