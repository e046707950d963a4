package app.activityfeed.loantasks

import AggregatedLoanTasksQuery
import LoanTasksQuery
import MarkLoanTaskCompleteMutation
import PagedResolvedTasksQuery
import ServicerProfileQuery
import app.settings.AbstractLoanTask
import app.settings.AggregatedLoanTask
import app.settings.AggregatedLoanTask2
import app.settings.AggregatedTasksPage
import app.settings.ArgumentType
import app.settings.HomeScreenData
import app.settings.LoanTaskDetails
import app.settings.PagedResolvedTasks
import app.settings.TaskArgument
import app.settings.TaskItem
import app.loan2.Appraisal
import app.loan2.LoanDoc
import android.content.Context
import com.apollographql.apollo.api.Response
import com.ralmetia.loans.client.R
import org.koin.java.KoinJavaComponent

/** Size of a page of loan tasks on the server. */
private const val PAGE_SIZE = 15

/** The app's strings, for the names of the task actions. */
private fun string(id: Int): String = KoinJavaComponent.get<Context>(Context::class.java).getString(id)

/**
 * The actions a loan task offers: view its app user, handle its disclosure assignment, open the record it names (its document,
 * credit report, loan app, VOA report, appraisal; its loan's options, or a credit order once credit is authorized).
 */
private fun LoanTasksQuery.LoanTask.toActions(): List<TaskItem> = listOfNotNull(
    appUser?.let {
        TaskItem(ArgumentType.VIEW_APP_USER, it.name ?: it.email ?: "", TaskArgument("AppUser", it), "", it.phone ?: "", "", guid)
    },
    disclosureAssignment?.let {
        TaskItem(ArgumentType.HANDLE_DISCLOSURE_ASSIGNMENT, string(R.string.view_disclosures), TaskArgument("DisclosureAssignment", it), "", "", "", guid)
    },
    loanDoc?.let {
        TaskItem(ArgumentType.VIEW_DOCUMENT, it.name ?: title ?: "", TaskArgument("LoanDoc", LoanDoc(id = it.id ?: "", guid = it.guid, name = it.name ?: "")), "", "", "", guid)
    },
    creditReport?.let { TaskItem(ArgumentType.VIEW_DOCUMENT, string(R.string.view_credit_report_action), TaskArgument("CreditReport", it.guid), "", "", "", guid) },
    userLoanApp?.let { TaskItem(ArgumentType.REVIEW_USER_LOAN_APP, it.name ?: title ?: "", TaskArgument("UserLoanApp", it.guid), "", "", "", guid) },
    voaOrder?.let { TaskItem(ArgumentType.VIEW_VOA_REPORT, string(R.string.loan_app_sheet_voa), TaskArgument("VerificationOrder", it.guid), "", "", "", guid) },
    appraisal?.let { TaskItem(ArgumentType.VIEW_APPRAISAL, string(R.string.view_appraisal), TaskArgument("Appraisal", Appraisal.FROM_DTO(it)), "", "", "", guid) },
    loan?.let {
        val type = if (taskType == "credit_authorization_received") ArgumentType.ORDER_CREDIT else ArgumentType.VIEW_LOAN_OPTIONS
        TaskItem(type, string(if (type == ArgumentType.ORDER_CREDIT) R.string.order_credit else R.string.loan_app_sheet_view_loan), TaskArgument(it.__typename, it.guid), "", "", "", guid)
    },
)

private fun LoanTasksQuery.LoanTask.toTask(cursor: String) = AggregatedLoanTask2(
    guid = guid,
    type = taskType ?: "",
    title = title ?: "",
    subtitle = subtitle ?: "",
    createdAt = createdAt ?: "",
    completed = completed ?: false,
    cursor = cursor,
    actions = toActions(),
)

private fun AggregatedLoanTasksQuery.Event.toTask(cursor: String) = AggregatedLoanTask2(
    guid = eventId,
    type = taskType ?: "",
    title = title ?: "",
    subtitle = subtitle ?: "",
    createdAt = createdAt ?: "",
    completed = completed ?: false,
    cursor = cursor,
)

/** The aggregated events of the servicer as rows (the event id stands as the row's guid). */
fun toLoanTasks(response: Response<AggregatedLoanTasksQuery.Data>): ArrayList<AggregatedLoanTask2> {
    val page = response.data?.aggregatedLoanTasks ?: return arrayListOf()
    val cursor = page.pageInfo?.endCursor ?: ""
    return ArrayList(page.events.map { it.toTask(cursor) })
}

fun Response<AggregatedLoanTasksQuery.Data>.toPagedAggregatedResponse(): AggregatedTasksPage {
    val page = data?.aggregatedLoanTasks
    return AggregatedTasksPage(toLoanTasks(this), page?.pageInfo?.endCursor ?: "", page?.pageInfo?.hasNextPage ?: false)
}

/** The events the server returns for the tasks whose completion it changed. */
fun toAggregatedTasks(response: Response<MarkLoanTaskCompleteMutation.Data>): List<AggregatedLoanTask> =
    response.data?.markLoanTaskComplete?.events?.map {
        AggregatedLoanTask(
            eventId = it.eventId,
            type = it.taskType ?: "",
            title = it.title ?: "",
            subtitle = it.subtitle ?: "",
            count = it.count ?: 0,
            createdAt = it.createdAt ?: "",
        )
    } ?: listOf()

/** The main feed's view of the servicer: the number of open tasks, their guids and the latest ones. */
fun getHomeScreenData(response: Response<ServicerProfileQuery.Data>): HomeScreenData {
    val profile = response.data?.servicerProfile
    val tasks = profile?.loanTasks?.filter { it.completed != true } ?: listOf()
    val rows = ArrayList<AbstractLoanTask>(tasks.map { it.toTask("") })
    return HomeScreenData(profile?.openTaskCount ?: tasks.size, tasks.map { it.guid }, rows)
}

fun Response<PagedResolvedTasksQuery.Data>.toPagedResolvedResponse(): PagedResolvedTasks {
    val page = data?.resolvedTasks
    val cursor = page?.pageInfo?.endCursor ?: ""
    val hasMore = page?.pageInfo?.hasNextPage ?: false
    val tasks = ArrayList(page?.tasks?.map {
        AggregatedLoanTask2(it.guid, it.taskType ?: "", it.title ?: "", it.subtitle ?: "", it.completedAt ?: "", true, cursor)
    } ?: listOf())
    // The server gives no total: a further page counts as up to one page more.
    return PagedResolvedTasks(tasks, cursor, hasMore, tasks.size + if (hasMore) PAGE_SIZE else 0)
}

/**
 * The open loan tasks grouped by task type into the task page's events (each event holds its tasks);
 * the resolved tasks come from [toPagedResolvedResponse].
 */
fun Response<LoanTasksQuery.Data>.getLoanTask(): LoanTaskDetails {
    val page = data?.loanTasks
    val cursor = page?.pageInfo?.endCursor ?: ""
    val open = page?.tasks?.filter { it.completed != true } ?: listOf()
    // A group keeps the place of its newest task, resolved or not, so resolving a task does not move its group.
    val events = ArrayList<AbstractLoanTask>(page?.tasks.orEmpty().groupBy { it.taskType ?: "" }.mapNotNull { (type, all) ->
        val tasks = all.filter { it.completed != true }
        val first = tasks.firstOrNull() ?: return@mapNotNull null
        AggregatedLoanTask(
            eventId = type,
            type = type,
            title = first.title ?: "",
            subtitle = first.subtitle ?: "",
            count = tasks.size,
            createdAt = first.createdAt ?: "",
            items = ArrayList(tasks.map { it.toTask(cursor) }),
        )
    })
    return LoanTaskDetails(
        events = events,
        loanTasks = arrayListOf(),
        totalCount = 0,
        aggregateCount = open.size,
        cursor = cursor,
        hasMore = page?.pageInfo?.hasNextPage ?: false,
    )
}
