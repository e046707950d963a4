package com.ralmetia.share.controllers

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.loan2.LoanId
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanDetailsV2
import com.ralmetia.share.dialogs.UnifiedShareFlowBottomSheet
import share.ContactInfoSelectViewModel

/**
 * The moves out of the share flow's main screen: to the custom links step, to the send sheet, or
 * back to the loan's dashboard.
 */
class ShareFlowNav {

    fun goToCustomLinks(activity: FragmentActivity) {
        Navigation.findNavController(activity, R.id.unified_share_flow_host_fragment)
            .navigate(R.id.unifiedShareFlowCustomLinksFragment)
    }

    /** While the sheet is open, its Email and Text go to the loan's ticked members. */
    fun goToTapToShare(activity: FragmentActivity) {
        ViewModelProvider(activity)[ContactInfoSelectViewModel::class.java].toSelectedMembers = true
        UnifiedShareFlowBottomSheet.createInstance(activity.supportFragmentManager)
    }

    fun goToLoanDetailDash(activity: FragmentActivity, loanID: LoanId) {
        activity.startActivity(Intent(activity, LoanDetailsV2::class.java).putExtra("abstract_loan_id", loanID))
        activity.finish()
    }
}
