// Stand-in for the Wootric NPS survey SDK (com.wootric.androidsdk), which no registry here serves.
// Written from this app's caller only (survey/NpsPrompter): it keeps the survey's settings; asked to
// survey, it shows nothing, as the SDK does when Wootric's eligibility server can't be reached.
package com.wootric.androidsdk

import androidx.fragment.app.FragmentActivity
import com.wootric.androidsdk.objects.WootricCustomThankYou

class Wootric private constructor(
    private val activity: FragmentActivity,
    val clientId: String?,
    val accountToken: String?
) {
    private var recommendTarget: String? = null
    private var endUserCreatedAt: Long = 0L
    private var productName: String? = null
    private var endUserEmail: String? = null
    private var surveyColor: Int = 0
    private var scoreColor: Int = 0
    private var firstSurveyDelay: Int = 0
    private var properties: Map<String, String?> = emptyMap()
    private var customThankYou: WootricCustomThankYou? = null

    fun setRecommendTarget(target: String?) { recommendTarget = target }
    fun setEndUserCreatedAt(createdAt: Long) { endUserCreatedAt = createdAt }
    fun setProductName(name: String?) { productName = name }
    fun setEndUserEmail(email: String?) { endUserEmail = email }
    fun setSurveyColor(color: Int) { surveyColor = color }
    fun setScoreColor(color: Int) { scoreColor = color }
    fun setFirstSurveyDelay(days: Int) { firstSurveyDelay = days }
    fun setProperties(values: HashMap<String, String?>) { properties = HashMap(values) }
    fun setCustomThankYou(thankYou: WootricCustomThankYou?) { customThankYou = thankYou }

    /**
     * The real SDK first asks Wootric's servers whether this end user is due a survey and shows
     * nothing when they can't be reached; no such server exists here, so the request is only
     * recorded.
     */
    fun survey() {
        surveysRequested++
    }

    /** How many times survey() was asked for. */
    var surveysRequested: Int = 0
        private set

    companion object {
        @JvmStatic
        fun init(activity: FragmentActivity, clientId: String?, accountToken: String?): Wootric =
            Wootric(activity, clientId, accountToken)
    }
}
