package app.state

import unnamed.InAppFeedbackLinksQuery

/**
 * The in-app feedback link the drawer offers: whether it is enabled, the page it opens (route and
 * title), its label, and whether it is marked new. No link gives a disabled state.
 */
data class FindingsState(
    val enabled: Boolean,
    val route: String,
    val title: String,
    val label: String,
    val showNew: Boolean
) {
    companion object {
        fun create(): (InAppFeedbackLinksQuery.In_app_feedback_link_all?) -> FindingsState = { link ->
            FindingsState(
                enabled = link?.enabled == true,
                route = link?.link_url ?: "",
                title = link?.page_title ?: "",
                label = link?.link_text ?: "",
                showNew = link?.show_new_pill == true
            )
        }
    }
}
