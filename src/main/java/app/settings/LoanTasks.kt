package app.settings

/**
 * The rows of the activity feed: the feed's own cards (aggregated tasks, quick actions, onboarding,
 * messages), the aggregated task events and the loan tasks. [type] is the server's task type
 * ("doc_uploaded", "credit_report_ready", ...) or the card's own kind ("proTip").
 */
abstract class AbstractLoanTask(open val type: String = "")

/** What a task action does; each value expects its own class of [TaskArgument.value]. */
enum class ArgumentType {
    LINK_CLICK,
    VIEW_APP_USER,
    HANDLE_DISCLOSURE_ASSIGNMENT,
    VIEW_DOCUMENT,
    VIEW_APPRAISAL,
    REVIEW_USER_LOAN_APP,
    VIEW_VOA_REPORT,
    VIEW_LOAN_OPTIONS,
    SHARE_APP,
    ORDER_CREDIT,
    PRICING,
    SHOW_MESSAGE,
}

/** The object an action works on: its server type name and the value itself. */
data class TaskArgument(val type: String, val value: Any?)

/** One action of a card or a task (a quick link, "view contact", "sign disclosure", ...). */
data class TaskItem(
    val argumentType: ArgumentType,
    val name: String,
    val taskArgument: TaskArgument,
    val vendorName: String,
    val phone: String,
    val vendorId: String,
    val guid: String = "",
) : AbstractLoanTask(argumentType.name)

/** A loan task of the feed, as the server lists it; [cursor] is its page cursor. */
data class AggregatedLoanTask2(
    val guid: String,
    override val type: String,
    val title: String,
    val subtitle: String,
    val createdAt: String,
    val completed: Boolean,
    val cursor: String,
    val actions: List<TaskItem> = listOf(),
) : AbstractLoanTask(type)

/**
 * An aggregated event of the task page: the open tasks of one type, [count] of them, grouped under
 * [eventId]. [items] holds the tasks loaded so far for the aggregated task list.
 */
data class AggregatedLoanTask(
    val eventId: String,
    override val type: String,
    val title: String,
    val subtitle: String,
    val count: Int = 0,
    val createdAt: String = "",
    val icon: String = "",
    val items: ArrayList<AggregatedLoanTask2> = arrayListOf(),
) : AbstractLoanTask(type)

/** The main feed's card that counts the open loan tasks. */
class AggregatedTasksItem(var guids: List<String>?) : AbstractLoanTask("aggregatedTasks") {
    var isEmpty = true
    var totalCount = 0
}

/** The main feed's quick actions card: share, pricing (by vendor) and the quick links. */
class BasicActivityItem(var pricing: String?) : AbstractLoanTask("quickActions") {
    var isExpanded = false
    var title: String? = null
    var share = false
    var actions: List<TaskItem> = listOf()
}

/** The main feed's onboarding card. */
class OnboardingItem : AbstractLoanTask("onboarding") {
    var vendorName: String? = null
}

/** The main feed's card of chat/push messages. */
class ActivityFeedMessageItem : AbstractLoanTask("messages") {
    var title: String = ""
    var unreadCount: Int = 0
    var preview: String = ""
}

/** What the main feed shows of the servicer's loan tasks: their count, guids and latest tasks. */
data class HomeScreenData(
    val count: Int,
    val guids: List<String>,
    val tasks: ArrayList<AbstractLoanTask>,
)

/** The task page: the aggregated events and the loan tasks with their counts. */
data class LoanTaskDetails(
    val events: ArrayList<AbstractLoanTask>,
    val loanTasks: ArrayList<AggregatedLoanTask2?>,
    val totalCount: Int,
    val aggregateCount: Int,
    val cursor: String,
    val hasMore: Boolean,
)

/** A page of an aggregated event's tasks. */
class AggregatedTasksPage(
    val page: ArrayList<AggregatedLoanTask2>,
    val cursor: String,
    val hasMore: Boolean,
) {
    fun reset() {
        page.clear()
    }
}

/** A page of resolved (completed) loan tasks. */
class PagedResolvedTasks(
    val tasks: ArrayList<AggregatedLoanTask2>,
    val cursor: String,
    val hasMore: Boolean,
    val totalCount: Int,
) {
    fun reset() {
        tasks.clear()
    }
}
