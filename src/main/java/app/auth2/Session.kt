/*
 * Represents the outcome of a login call: an auth token, a two-factor token, the signed-in user
 * and an error message, parsed from a JSONObject by the companion parser. isAuthenticated needs
 * both a non-blank token and a user. toMap flattens the token, the user's identity fields and a
 * fixed list of permission flags into a string-keyed map. In that map, many keys differ from the
 * permission names passed to hasPermission.
 */
package app.auth2

import app.ext.getObjectOrNull
import app.ext.getString
import app.json.toConverter
import org.json.JSONObject

data class Session(
    val token: String = "",
    val twoFactorAuthToken: String = "",
    val user: SessionUser? = null,
    val error: String = ""
) {
    /**
     * For example, a token of only spaces with a user gives false, and so does a real token with
     * user null.
     */
    val isAuthenticated: Boolean
        get() = !token.isBlank() && user != null

    /**
     * The result always holds "token". User entries are added only when user is non-null, so a
     * session without a user yields a one-entry map.
     */
    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "token" to token
        )


        // user is a val, so the smart cast lets the block use it without null checks.
        if (user != null) {
            map["user_id"] = user.id
            map["first_name"] = user.name
            map["last_name"] = user.lastName
            map["user_phone"] = user.phone
            map["user_created_at"] = user.userCreatedAt
            map["account_type"] = user.role
            map["parent_account_type"] = user.parentType
            map["guid"] = user.guid
            map["contact_id"] = user.contactId
            map["contact_guid"] = user.contactGuid
            map["contact_type"] = user.contactType
            map["user_email"] = user.email
            map["default_activation_code"] = user.activationCode
            map["active"] = user.active
            map["accountLocked"] = user.accountLocked
            map["ob_business_channels"] = user.obBusinessChannels
            // Each flag stores the result of hasPermission for the quoted permission name under
            // the map key on the left. Consumers look flags up by the key, so renaming a key
            // changes what they read even though the permission is unchanged.
            map["user_has_calculator"] = user.hasPermission("hasCalculator")
            map["user_has_education"] = user.hasPermission("hasEducation")
            map["user_has_scanner"] = user.hasPermission("hasScanner")
            map["user_has_cobrand"] = user.hasPermission("cobrandPermission")
            map["user_has_myloan"] = user.hasPermission("hasMyLoan")
            map["user_has_app_users"] = user.hasPermission("hasAppUsers")
            map["user_has_1003"] = user.hasPermission("has1003")
            map["user_has_disclosures"] = user.hasPermission("hasDisclosures")
            map["user_has_prequal"] = user.hasPermission("hasPrequal")
            map["user_has_pre_approval"] = user.hasPermission("hasPreApproval")
            map["user_has_multi_loan_and_multi_doc"] = user.hasPermission("hasMultiLoanAndMultiDoc")
            map["allowViewMobileLoanDocs"] = user.hasPermission("allowViewMobileLoanDocs")
            map["user_has_unassociated_prequal"] = user.hasPermission("allowUnassociatedPrequal")
            map["user_has_mmg"] = user.hasPermission("hasMMG")
            // The key name here differs from its permission: requirePasscode is stored as
            // company_requires_authentication.
            map["company_requires_authentication"] = user.hasPermission("requirePasscode")
            map["user_has_loan_app_access"] = user.hasPermission("allowLoanAppAccess")
            map["user_has_loan_app_create"] = user.hasPermission("allowLoanAppCreate")

            map["user_has_ob_search"] =  user.hasPermission("allowOBSearch")
            // From this line on, each key is identical to its permission name.
            map["allowCreatePartner"] = user.hasPermission("allowCreatePartner")
            map["allowEditPartner"] = user.hasPermission("allowEditPartner")
            map["allowDeletePartner"] = user.hasPermission("allowDeletePartner")
            map["hasVoa"] = user.hasPermission("hasVoa")
            map["shareFlowEnabled"] = user.hasPermission("shareFlowEnabled")
            map["allowCreatePartnerLinks"] = user.hasPermission("allowCreatePartnerLinks")
            map["canViewLoanDocsPriorToLoan"] = user.hasPermission("canViewLoanDocsPriorToLoan")
            map["hasActivityFeed"] = user.hasPermission("hasActivityFeed")
            map["collectNpsOnMobile"] = user.hasPermission("collectNpsOnMobile")
            map["hasFormRequests"] = user.hasPermission("hasFormRequests")
            map["chatAllowed"] = user.hasPermission("chatAllowed")
            map["chatEnabled"] = user.hasPermission("chatEnabled")
            map["hasRefreshedContactUI"] = user.hasPermission("hasRefreshedContactUI")
        }

        return map
    }
    companion object {
        /**
         * "token.token" is tried first, and its fallback is the value read under "token", or ""
         * when that is absent too. The user is parsed with SessionUser.parser. A null result
         * leaves the session unauthenticated even if a token was read.
         */
        val parser: (JSONObject) -> Session = {
            Session(
                it.getString("token.token", it.getString("token", "")),
                it.getString("two_factor_auth_token", ""),
                it.getObjectOrNull("user", SessionUser.parser),
                it.getString("error", "")
            )
        }

        val responseConverter = toConverter(parser)
    }
}
