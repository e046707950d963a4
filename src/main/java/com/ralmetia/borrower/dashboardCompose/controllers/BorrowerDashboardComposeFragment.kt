/*
 * Builds the borrower dashboard as a Compose screen inside a fragment: a Scaffold with a toolbar,
 * a drawer, an animated bottom bar and a NavHost that starts at "borrower_dashboard". A view model
 * scoped to the host activity is shared with the navigation graph. Loans selected through it are
 * passed to the host activity along with the nav controller. The graph reports each screen's title
 * and whether it is top-level, and that drives the toolbar's icon, title and actions and whether
 * the bottom bar shows. The host activity must be a BorrowerDashboardComposeActivity, which must
 * also be an SNAppCompatActivity, or the casts below throw.
 */
package com.ralmetia.borrower.dashboardCompose.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.vectorResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.snui.widget.SnuiDrawer
import com.ralmetia.snui.widget.SnuiToolbar
import com.ralmetia.snui.widget.ToolbarState
import app.loan2.ActionOption
import app.loan2.Assignment
import app.di.ScreenVisitor
import app.screens.borrowerDashboardGraph
import dashboard.BorrowerDashboardViewModel
import ui.image.Image
import ui.theme.ThemeColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BorrowerDashboardComposeFragment : DocHandlerFragment(), DisclosureAssignmentBottomSheet.RequestHandler{

    /**
     * Scoped to the host activity, so other fragments in that activity see the same instance, and
     * it outlives this fragment's view.
     */
    private val dashboardViewModel: BorrowerDashboardViewModel by activityViewModels()

    /**
     * Registers this fragment with the dependency visitor by handing itself to the matching visit
     * method.
     */
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardComposeFragment(this)
    }

    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        TODO("Not yet implemented")
    }

    fun onSheetStateChanged(requestExpanded: Boolean) {
        // Do nothing
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
        setContent {
            // Remembered across recompositions; the NavHost, the loan handler and the back action
            // on the toolbar all use this one controller.
            val navController = rememberNavController()
            // Tied to the composition, so coroutines launched here, including drawer animations
            // and the loan collector, are cancelled when the ComposeView leaves composition.
            val scope = rememberCoroutineScope()
            // Hands each selected loan to the activity, then clears the selection
            LaunchedEffect(dashboardViewModel.selectedLoan) {
                // The effect restarts only if selectedLoan yields a different flow object, so one
                // collector normally runs for the life of the composition.
                scope.launch {
                    dashboardViewModel.selectedLoan.collectLatest { action ->
                        if (action != null) {
                            (requireActivity() as BorrowerDashboardComposeActivity)
                                .handleAction(action, navController)
                            // Clears the selection so each loan is handled once; the null this
                            // sets is skipped by the check above.
                            dashboardViewModel.setSelectedLoan(null)
                        }
                    }
                }
            }
            // Runs on every recomposition and sets both status and navigation bars to the theme
            // colour with dark icons.
            rememberSystemUiController().setSystemBarsColor(ThemeColors.systemBarColor(), darkIcons = true)


                // The drawer starts closed; the same scaffold state is captured by every nav icon
                // lambda that opens it.
                val scaffoldState = rememberScaffoldState(drawerState = rememberDrawerState(DrawerValue.Closed))
                // Kept across recompositions; until the graph reports its first screen, the
                // toolbar shows a drawer icon and an empty title.
                val toolBarState =  remember {
                    mutableStateOf(
                        ToolbarState(
                            hasDrawer = true,
                            navIconClick = {
                                scope.launch {
                                    // open() suspends while the drawer animates, so it needs a
                                    // coroutine rather than a direct call.
                                    scaffoldState.drawerState.open()
                                }
                            },
                            title = ""
                        )
                    )
                }
                // Starts visible and then follows hasDrawer from the graph callback, so the bottom
                // bar shows only on top-level screens.
                var isVisible by remember { mutableStateOf(true) }

                Scaffold(
                    scaffoldState = scaffoldState,
                    topBar = {
                        SnuiToolbar(toolBarState.value)
                    },
                    bottomBar = {
                        AnimatedVisibility (isVisible, enter = expandVertically(), exit = shrinkVertically()) {

                            Image(
                                (requireActivity() as SNAppCompatActivity).imageProvider
                                    .getImage(R.drawable.sn_icon_document_check)
                            )
                        }
                    },
                    drawerContent = {
                        SnuiDrawer(
                            (requireActivity() as SNAppCompatActivity).drawerProvider
                                .getDrawer(requireActivity() as SNAppCompatActivity)
                        )
                    },
                    content = { paddingValues ->
                        NavHost(
                            navController = navController,
                            startDestination = "borrower_dashboard",
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(paddingValues)
                        ) {
                            // The graph calls this with a screen's title and whether it is
                            // top-level, for example ("Loans", false) on a detail screen.
                            borrowerDashboardGraph(dashboardViewModel) { title, hasDrawer ->
                                if (toolBarState.value.hasDrawer != hasDrawer || toolBarState.value.title != title) {
                                    // The state is replaced only when the title or the drawer flag
                                    // changes, which avoids rebuilding the lambdas and recomposing
                                    // the toolbar on repeated identical reports. copy keeps any
                                    // other toolbar fields unchanged.
                                    toolBarState.value = toolBarState.value.copy(
                                        hasDrawer = hasDrawer,
                                        // Opens the drawer on top-level screens, otherwise goes back
                                        navIconClick = {
                                            if (hasDrawer) {
                                                scope.launch {
                                                    scaffoldState.drawerState.open()
                                                }
                                            } else {
                                                navController.navigateUp()
                                            }
                                        },
                                        title = title,
                                        actions = {
                                            if (!hasDrawer && offlineSettings.getBoolean("chatEnabled")) {
                                                // The chat icon appears only on screens without a
                                                // drawer, and only when the offline setting
                                                // "chatEnabled" is true. Tapping it opens chat
                                                // through the host activity.
                                                Icon(
                                                    imageVector = ImageVector.vectorResource(R.drawable.sn_icon_speech_bubble),
                                                    contentDescription = "Chat Icon",
                                                    modifier = Modifier.clickable {
                                                        (requireActivity() as SNAppCompatActivity).openChat()
                                                    }
                                                )
                                            }
                                        }
                                    )
                                }
                                // Set on every callback, even when the toolbar is unchanged. A
                                // report with hasDrawer false hides the bottom bar with a shrink
                                // animation.
                                isVisible = hasDrawer
                            }
                        }
                    }
                )
            }
        }
    }
}
