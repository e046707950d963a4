/*
 * Configures and starts a Wootric NPS survey, but only when the account holds the
 * collectNpsOnMobile permission. The client id, token and recommend message come from stored
 * preferences. The user's email and creation date come from session storage, and the product name,
 * colours and thank-you text come from app resources.
 */
package survey

import androidx.fragment.app.FragmentActivity
import app.ext.StringUtils
import app.session.PermissionChecker
import app.session.SessionStorage
import prefs.PrefsStore
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R
import com.wootric.androidsdk.Wootric
import com.wootric.androidsdk.objects.WootricCustomThankYou

/**
 * Shows the NPS survey prompt.
 */
class NpsPrompter(
        private val sessionStorage: SessionStorage,
        private val permissions: PermissionChecker,
        private val prefs: PrefsStore,
) {

    fun showNpsSurvey(activity: FragmentActivity) {

        if (permissions.hasPermission("collectNpsOnMobile")) {

            val prompter = Wootric.init(
                    activity,
                    prefs.getString(StringPreference.WOOTRICS_CLIENT_ID),
                    prefs.getString(StringPreference.WOOTTRICS_ACCOUNT_TOKEN))

            prompter.setRecommendTarget(prefs.getString(StringPreference.WOOTRICS_MESSAGE))
            // A missing or unparseable creation date becomes 0L instead of null.
            prompter.setEndUserCreatedAt(StringUtils.parseDate(sessionStorage.getString("user_created_at"))?.time
                    ?: 0L)
            prompter.setProductName(activity.getString(R.string.wootric_product_name))

            prompter.setSurveyColor(R.color.black)
            prompter.setScoreColor(R.color.black)
            prompter.setFirstSurveyDelay(0)

            prompter.setEndUserEmail(sessionStorage.getString("user_email"))
            // The role is the account type's string form, or null when there is none; the platform
            // is always Android.
            prompter.setProperties(hashMapOf("role" to permissions.getAccountType()?.toString(), "platform" to "Android"))

            val config = WootricCustomThankYou()
            config.setText(activity.getString(R.string.wootric_thank_you))
            prompter.setCustomThankYou(config)
            // Called after every setting above so that all of them are in place when the survey
            // starts.
            prompter.survey()
        }
    }
}
