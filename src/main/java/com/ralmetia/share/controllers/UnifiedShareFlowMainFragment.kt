package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUICircularButton
import app.di.ScreenVisitor
import extensions.formatAsLoanNumber
import app.ext.getNoConnectionMessage
import app.ext.isConnectedToNetwork
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.factories.MessageDisplay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import share.ContactInfoSelectViewModel

@OptIn(ExperimentalFoundationApi::class)
class UnifiedShareFlowMainFragment : SNFragment() {
    private val viewModel by activityViewModels<ContactInfoSelectViewModel>()
    @Inject lateinit var toaster: MessageDisplay
    @Inject lateinit var nav: ShareFlowNav

    /**
     * This view model comes from Koin and is scoped to this fragment, not shared with the activity
     * like the one above. It is built with the role names "Borrower" and "Borrowers".
     */
    private val borrowers by viewModel<MembersByRoleViewModel> {
        parametersOf("Borrower", "Borrowers")
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitUnifiedShareFlowMainFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.unified_share_flow_main_fragment, container, false)

    private fun setupInfoDisplay() {
        requireView().findViewById<TextView>(R.id.share_flow_borrower_name).text =
            viewModel.loanDetails.borrowerName
        requireView().findViewById<TextView>(R.id.share_flow_address).text =
            viewModel.loanDetails.address1
        requireView().findViewById<TextView>(R.id.share_flow_loan_number).text =
            viewModel.loanDetails.loanNumber.formatAsLoanNumber()
    }

    private fun setupBorrowerDisplay() {
        // The same instance is passed as both receiver and argument, so the composable reads and
        // updates the borrower selection this fragment holds.
        requireView().findViewById<ComposeView>(R.id.share_flow_borrowers).setContent {
            borrowers.MemberSelectImpl(
                viewModel = borrowers,
                modifier = Modifier
                    .background(Color.White)
                    .testTag("borrowers"),
                cardElevation = 0.dp,
            )
        }
    }

    private fun setupCustomLinksShortcutShare() {
        val linkShortcut = requireView().findViewById<SNUICircularButton>(R.id.share_flow_link_shortcut)
        linkShortcut.label = getString(R.string.share_via_link)
        linkShortcut.setImageDrawable(ContextCompat.getDrawable(linkShortcut.context, R.drawable.icon_link))
        linkShortcut.setOnClickListener {
            // The connectivity check runs on each tap, not once at setup, so the result follows
            // the current network state.
            if (!isConnectedToNetwork()) {
                toaster.showMessage(getNoConnectionMessage(activity ?: return@setOnClickListener))
            } else {
                nav.goToCustomLinks(activity ?: return@setOnClickListener)
            }
        }
    }

    private fun setupTapToShareButton() {
        requireView().findViewById<Button>(R.id.share_flow_tap_to_share_button).setOnClickListener {
            when {
                !isConnectedToNetwork() -> toaster.showMessage(getNoConnectionMessage(activity ?: return@setOnClickListener))
                // Sharing is blocked until formatMembers has run for a successful fetch. Otherwise
                // the selection check below would see an empty member list.
                !viewModel.membersLoaded -> toaster.showMessage(getString(R.string.loading))
                // No selection only sets the error text in the view model, with no toast and no
                // navigation.
                !viewModel.hasSelectedMembers() -> viewModel.errorText.value = getString(R.string.please_select_contacts)
                else -> nav.goToTapToShare(activity ?: return@setOnClickListener)
            }
        }
    }

    init {
        // This starts when the fragment is constructed, not when it reaches a lifecycle state, so
        // the result can arrive before or after the view exists. That is why the view lookups
        // below use null-safe calls.
        lifecycleScope.launch {
            when (
                val membersResponse =
                    viewModel.getMembersAndContacts(viewModel.loan.loanID.toString()).await()
            ) {
                is ApiResult.Success ->
                    viewModel.formatMembers(membersResponse.response.entity.roles)
                is ApiResult.HttpException -> {
                    // The content is hidden so no one can act on a list with no members. Retry
                    // recreates the activity to fetch again, and both cancel and dismiss go back
                    // to the loan dashboard.
                    view?.findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
                    toaster.showMessage(
                        context?.getString(R.string.member_fetch_error) ?: "",
                        onRetry = { activity?.recreate() },
                        onCancel = {
                            nav.goToLoanDetailDash(
                                activity = activity ?: return@showMessage,
                                loanID = viewModel.loan.loanID,
                            )
                        },
                        onDismiss = {
                            nav.goToLoanDetailDash(
                                activity = activity ?: return@showMessage,
                                loanID = viewModel.loan.loanID,
                            )
                        },
                    )
                }
                is ApiResult.NetworkFailure -> {
                    view?.findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
                    // When the fragment is no longer attached, nothing is shown and the coroutine
                    // ends.
                    toaster.showMessage(getNoConnectionMessage(activity ?: return@launch))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInfoDisplay()
        setupBorrowerDisplay()
        setupCustomLinksShortcutShare()
        setupTapToShareButton()
    }
}
