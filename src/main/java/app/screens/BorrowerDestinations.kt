package app.screens

import android.net.Uri
import com.ralmetia.loans.client.R

/**
 * The Compose borrower dashboard's destinations (borrowerDashboardGraph): the main list, completed
 * tasks, loan progress, loan details, the three list routes and an in-app web page.
 */
sealed class BorrowerDestinations(private val route: String, private val title: Int? = null) {
    fun route(): String = route
    fun title(): Int? = title

    object Dashboard : BorrowerDestinations("dashboard")
    object Loans : BorrowerDestinations("completed_tasks", R.string.completed_tasks)
    object Payments : BorrowerDestinations("loan_progress", R.string.progress)
    object Documents : BorrowerDestinations("loan_details", R.string.loan_details)
    object Inbox : BorrowerDestinations("inbox")
    object Drafts : BorrowerDestinations("drafts")
    object Archive : BorrowerDestinations("archive")
    object Help : BorrowerDestinations("web_link?url={url}") {
        fun route(url: String): String = "web_link?url=" + Uri.encode(url)
    }
}
