/*
 * Builds a one-line card in code that shows the onboarding item's vendor name; a tap asks the
 * activity to dismiss the card.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.AbstractLoanTask
import app.settings.OnboardingItem
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity

/** The main feed's onboarding card (the company's vendor name); tapping it dismisses it for good. */
class OnboardingCard(context: Context) : LinearLayout(context) {
    private val title = TextView(context)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(title)
        // Dismissal is handed to ActivityFeedActivity; with any other context the tap does
        // nothing.
        setOnClickListener { (context as? ActivityFeedActivity)?.dismissOnboardingCard() }
    }

    fun setData(data: AbstractLoanTask?) {
        val item = data as? OnboardingItem ?: return
        // A null vendor name shows as empty text; data of another type keeps the current text.
        title.text = item.vendorName ?: ""
    }
}
