package ext

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import app.contact.Profile
import com.ralmetia.loans.client.R

/** The loans list page lays out under the system bars, above the bottom bar. */
fun setupPageLayout(pageLayout: LinearLayout) {
    pageLayout.fitsSystemWindows = true
    pageLayout.requestApplyInsets()
}

/**
 * The bottom bar's loans button says whose loans these are: the default profile's company when it
 * has one.
 */
fun updateLoansButton(activity: Activity, profile: Profile) {
    val label = activity.findViewById<TextView>(R.id.loansBtnTxt) ?: return
    if (profile.company.isNotBlank()) label.contentDescription = profile.company
}
