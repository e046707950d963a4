/*
 * Keeps the borrower dashboard's screen data, fetching it with Apollo GraphQL queries and
 * publishing each dashboard section in its own StateFlow. validateContext works out which loan or
 * loan application is active, from a passed context or the one stored in AppDatabase. It then
 * fetches account info, saves and publishes the result in state, and passes it to a loader
 * callback; refresh wraps this. Each of the four loaders sends the context id as the matching
 * query variable, maps the response with ModelMapper into its section's state, and clears only
 * that section on error. The loaders read no shared state and take their context as an argument,
 * so they are meant to run from inside validateContext's callback.
 */
package dashboard

import android.app.Application
import app.activityfeed.loantasks.toAccountInfo
import app.dashboard.DashboardScreenState
import app.dashboard.items.ModelMapper
import app.ext.tryLaunch
import borrower.AppDatabase
import borrower.BorrowerContext
import borrower.BorrowerContext.ContextKind
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import items.BorrowerDashboardItem
import com.apollographql.apollo.api.Input
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardEntriesQuery
import unnamed.BorrowerDashboardItemsQuery
import unnamed.BorrowerDashboardTreeQuery
import unnamed.AccountInfoQuery

class BorrowerDashboardViewModel(app: Application) :
    SNBaseViewModel(app) {

    init {
        // Kotlin runs init blocks and property initializers in source order, so injection happens
        // before every property declared below is initialized.
        GlobalApplication.getInstance().inject(this)
    }

    /**
     * Starts as an empty context rather than null; null is published only when validateContext
     * fails with an ApolloNetworkException, so observers can treat null as a network failure.
     */
    private val mutableState = MutableStateFlow<BorrowerContext?>(BorrowerContext())
    val state: StateFlow<BorrowerContext?> = mutableState
    /**
     * Another name for the same flow as state; it is not a separate copy.
     */
    val borrowerContext: StateFlow<BorrowerContext?> get() = state

    /** Validates the borrower context, then runs the load, which reads the validated context. */
    fun refresh(load: () -> Unit) = validateContext { load() }

    /**
     * Only setSelectedLoan writes this, independently of the loaders; passing null clears the
     * selection.
     */
    private val mutableSelectedLoan = MutableStateFlow<BorrowerDashboardItem?>(null)
    val selectedLoan: StateFlow<BorrowerDashboardItem?> = mutableSelectedLoan

    fun setSelectedLoan(item: BorrowerDashboardItem?) {
        mutableSelectedLoan.value = item
    }

    /**
     * Supplies the stored context read at the start of validateContext and persists the context
     * resolved from account info.
     */
    val dashboardRepository = AppDatabase.getInstance(app)

    var selectedLoanId: String? = null

    /**
     * Each section state is created lazily on first access and updated on its own, so a failure in
     * one loader clears only its own items and leaves the other sections intact.
     */
    val completedLoanTasksState by lazy {
        MutableStateFlow(DashboardScreenState.empty())
    }

    val loanDetailsState by lazy {
        MutableStateFlow(DashboardScreenState.empty())
    }

    val loanProgressState by lazy {
        MutableStateFlow(DashboardScreenState.empty())
    }

    val mainState by lazy {
        MutableStateFlow(DashboardScreenState.empty())
    }

    /**
     * A null context falls back to an empty BorrowerContext, so the query still runs with both ids
     * set through Input.absent().
     */
    fun loadCompletedLoanTasks(borrowerContext: BorrowerContext?) {
        // Whatever goes wrong in the query or in the mapping is handed to onError, which reports
        // it and empties this section.
        tryLaunch(
            Dispatchers.IO,
            block = {
                val resolved = borrowerContext ?: BorrowerContext()
                val response = snServiceProvider.apollo.query(
                    BorrowerDashboardEntriesQuery(
                        loanId = if (resolved.kind == ContextKind.LOAN) {
                            // Only the field that matches the context kind carries the id; the
                            // other is sent with Input.absent(), so a LOAN context never fills
                            // loanApplicationId.
                            Input.optional(resolved.id)
                        } else {
                            Input.absent()
                        },
                        loanApplicationId = if (resolved.kind == ContextKind.LOAN_APP) {
                            Input.optional(resolved.id)
                        } else {
                            Input.absent()
                        }
                    )
                ).await()

                val items = ModelMapper.mapEntries(response)
                completedLoanTasksState.update { completedLoanTasksState.value.withItems(items) }
            },
            onError = {
                handleError(it)
                completedLoanTasksState.update { completedLoanTasksState.value.clearItems() }
            }
        )
    }

    /**
     * Uses a single loanGuid variable and ModelMapper.mapRoots; for example, a LOAN_APP context
     * with id "A1" sends loanGuid "" and leaves the loan application id out entirely.
     */
    fun loadLoanDetails(borrowerContext: BorrowerContext?) {
        tryLaunch(
            Dispatchers.IO,
            block = {
                val resolved = borrowerContext ?: BorrowerContext()
                val response = snServiceProvider.apollo.query(
                    BorrowerDashboardLoanDetailsQuery(
                        loanGuid = if (resolved.kind == ContextKind.LOAN) {
                            // Unlike the other queries, a non-LOAN context sends an empty string
                            // here rather than Input.absent().
                            resolved.id
                        } else {
                            ""
                        }
                    )
                ).await()

                val items = ModelMapper.mapRoots(response)
                loanDetailsState.update { loanDetailsState.value.withItems(items) }
            },
            onError = {
                handleError(it)
                loanDetailsState.update { loanDetailsState.value.clearItems() }
            }
        )
    }

    /**
     * Uses the same id selection as loadCompletedLoanTasks, but with the tree query, and its items
     * go to loanProgressState through ModelMapper.mapTree.
     */
    fun loadLoanProgress(borrowerContext: BorrowerContext?) {
        tryLaunch(
            Dispatchers.IO,
            block = {
                val resolved = borrowerContext ?: BorrowerContext()
                val response = snServiceProvider.apollo.query(
                    BorrowerDashboardTreeQuery(
                        loanId = if (resolved.kind == ContextKind.LOAN) {
                            Input.optional(resolved.id)
                        } else {
                            Input.absent()
                        },
                        loanApplicationId = if (resolved.kind == ContextKind.LOAN_APP) {
                            Input.optional(resolved.id)
                        } else {
                            Input.absent()
                        }
                    )
                ).await()

                val items = ModelMapper.mapTree(response)
                loanProgressState.update { loanProgressState.value.withItems(items) }
            },
            onError = {
                handleError(it)
                loanProgressState.update { loanProgressState.value.clearItems() }
            }
        )
    }

    /**
     * Reduces the context to two nullable ids with takeIf, so at most one of them is non-null; for
     * example, a LOAN_APP context with id "A7" gives loanApplicationId "A7" and a null loanId.
     */
    fun loadDashboardMain(borrowerContext: BorrowerContext?) {
        tryLaunch(
            Dispatchers.IO,
            block = {
                val resolved = borrowerContext ?: BorrowerContext()
                val currentLoanApplicationId = resolved.takeIf { it.kind == ContextKind.LOAN_APP }?.id
                val currentLoanId = resolved.takeIf { it.kind == ContextKind.LOAN }?.id
                val userId = Input.optional(userPermissions.currentUser.guid)

                val response = snServiceProvider.apollo.query(
                    BorrowerDashboardItemsQuery(
                        loanId = if (currentLoanId == null) {
                            Input.absent()
                        } else {
                            Input.optional(currentLoanId)
                        },
                        loanApplicationId = if (currentLoanApplicationId == null) {
                            Input.absent()
                        } else {
                            Input.optional(currentLoanApplicationId)
                        },
                        userId = userId
                    )
                ).await()

                val items = ModelMapper.mapSections(response, currentLoanApplicationId, currentLoanId)
                mainState.update { mainState.value.withItems(items) }
            },
            onError = {
                handleError(it)
                mainState.update { mainState.value.clearItems() }
            }
        )
    }

    /**
     * With the default null argument, or a context whose kind is neither LOAN nor LOAN_APP, both
     * the kind and the id come from the stored context.
     */
    fun validateContext(
        borrowerContext: BorrowerContext? = null,
        loadData: (BorrowerContext?) -> Unit
    ) {
        // Runs on IO: reads the first stored context, resolves the kind and id, queries AccountInfo,
        // saves and publishes the result, then calls loadData with it.
        tryLaunch(
            Dispatchers.IO,
            block = {
                val storedContext = dashboardRepository.contextFlow().first()

                // A passed loan or loan application context takes precedence over the stored one
                val kind = when {
                    // Example: passing LOAN_APP "A2" while the stored context is LOAN "L1"
                    // resolves to LOAN_APP "A2"; passing null resolves to LOAN "L1".
                    borrowerContext?.kind == ContextKind.LOAN -> ContextKind.LOAN
                    borrowerContext?.kind == ContextKind.LOAN_APP -> ContextKind.LOAN_APP
                    else -> storedContext.kind
                }
                val id = when {
                    borrowerContext?.kind == ContextKind.LOAN -> borrowerContext.id
                    borrowerContext?.kind == ContextKind.LOAN_APP -> borrowerContext.id
                    else -> storedContext.id
                }

                val isValid = storedContext.id == id

                val response = snServiceProvider.apollo.query(
                    AccountInfoQuery(
                        userId = Input.optional(userPermissions.currentUser.guid),
                        loanId = if (kind == ContextKind.LOAN) Input.optional(id) else Input.absent(),
                        loanAppId = if (kind == ContextKind.LOAN_APP) Input.optional(id) else Input.absent()
                    )
                ).await()

                val finalContext = response.toAccountInfo()

                finalContext?.let { dashboardRepository.saveBorrowerContext(it) }

                mutableState.update {
                    // When the account info maps to null, nothing is saved, state falls back to an
                    // empty context, and loadData receives null, so each loader then falls back to
                    // its own empty BorrowerContext.
                    finalContext ?: BorrowerContext()
                }

                loadData(finalContext)
            },
            onError = {
                handleError(it)
                when (it) {
                    is ApolloNetworkException -> {
                        // Only network failures clear the published context; other errors are
                        // reported and state keeps its previous value.
                        mutableState.update {
                            null
                        }
                    }

                    else -> {}
                }
            }
        )
    }

}
