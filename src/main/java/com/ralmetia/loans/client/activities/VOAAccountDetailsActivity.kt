/*
 * Shows one VoaAccount, read from the ACCOUNT extra, as AccountRow label/value pairs in a details
 * fragment placed in R.id.voa_account_fragment. When the transactions row is tappable, tapping it
 * swaps the same container for a transactions fragment that is pushed on the back stack. Both
 * fragments read the account field, so onCreate sets it before building either one.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import app.di.ScreenVisitor
import app.ext.formatUsCurrency
import app.loan2.VoaAccount
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.fragments.VOAAccountDetailsFragment
import com.ralmetia.loans.client.fragments.VOATransactionsFragment

class VOAAccountDetailsActivity : SNAppCompatActivity() {
    /**
     * One label/value line handed to VOAAccountDetailsFragment. The value is null when the account
     * or its field is missing, and highlighted together with listener mark a row the user can tap.
     */
    data class AccountRow(val key: String,
                          val value: String?,
                          val highlighted: Boolean = false,
                          val listener: View.OnClickListener? = null)

    private var account: VoaAccount? = null

    private fun showDetailsFragment(accountData: List<AccountRow>) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.voa_account_fragment, VOAAccountDetailsFragment.newInstance(accountData))
                .commit()
    }

    private fun showTransactionsFragment() {
        val accountTransactions = account?.transactions

        // This fragment is added to the back stack so that back returns to the details list, while
        // the details fragment is not, so back from the list reaches the activity.
        supportFragmentManager.beginTransaction()
                .replace(R.id.voa_account_fragment, VOATransactionsFragment.newInstance(accountTransactions))
                .addToBackStack("VOATransactionsFragment")
                .commit()
    }

    private fun onTransactionsClicked(v: View) {
        showTransactionsFragment()
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitVOAAccountDetailsActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.voa_account_details)

        account = intent.getSerializableExtra("ACCOUNT") as? VoaAccount
        // This is true only for a non-empty list; a null account or a null transactions list gives
        // false.
        val hasTransactions = account?.transactions?.isNotEmpty() == true

        val rows = mutableListOf<AccountRow>(
                AccountRow(getString(R.string.voa_institution), account?.institution),
                AccountRow(getString(R.string.voa_account), "${account?.accountNumberPrefix}-${account?.accountNumberSuffix}"),
                AccountRow(getString(R.string.voa_type), account?.accountType),
                AccountRow(getString(R.string.voa_owner), account?.owner),
                AccountRow(getString(R.string.voa_balance), account?.let { formatUsCurrency(it.balance) })
        )
        // a missing intent is treated like a lite account
        val accountIsLite = intent?.getBooleanExtra("IS_LITE", false) != false
        // Lite accounts get only the five base rows, and other accounts get four more, for nine
        // rows in all.
        if (!accountIsLite) {
            // With 0 transactions the last row reads "0", is not highlighted and has no listener,
            // so only a non-empty list can open the transactions fragment.
            rows.addAll(listOf(
                    AccountRow(getString(R.string.voa_60_day_avg_bal), account?.let { formatUsCurrency(it.sixtyDayAverageBalance) }),
                    AccountRow(getString(R.string.voa_avail_bal), account?.let { formatUsCurrency(it.availableBalance) }),
                    AccountRow(getString(R.string.voa_nsfs), account?.nsfs.toString()),
                    AccountRow(getString(R.string.voa_transactions),
                            account?.transactions?.size.toString(),
                            hasTransactions,
                            if (hasTransactions) View.OnClickListener { onTransactionsClicked(it) } else null)
            ))
        }

         // Because this uses replace, a recreated activity swaps a fresh list into the container
         // instead of stacking a second one.
         showDetailsFragment(rows)

        val title = account?.accountNumberPrefix ?: getString(R.string.account)
        // super.onBackPressed pops the transactions fragment when it is on the back stack, and
        // otherwise leaves the screen.
        chatHelper.setTitle(title).setBackListener { super.onBackPressed() }.apply()
    }
}
