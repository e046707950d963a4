/*
 * Lists transactions as rows, each with a description, a date subtitle and a US-currency amount.
 * The factory stores the list on the new instance. onCreateView inflates the layout, and
 * onViewCreated then appends one inflated key_value_horizontal view per transaction to
 * transactionsContainer.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ext.formatUsCurrency
import app.loan2.Transaction
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds

class VOATransactionsFragment : Fragment() {

    companion object Factory {
        fun newInstance(transactions: List<Transaction>?): VOATransactionsFragment {
            val fragment = VOATransactionsFragment()
            fragment.transactions = transactions
            return fragment
        }
    }

    /**
     * Nullable because the factory accepts null. A null list is skipped by the safe call in
     * onViewCreated, so no rows are added.
     */
    private var transactions : List<Transaction>? = listOf()

    /**
     * Depends on view already existing, so it is called only from onViewCreated.
     */
    private fun addTransactionRow(transaction : Transaction) {
        val transactionRow = View.inflate(activity, R.layout.key_value_horizontal, null)

        transactionRow.findViewById<TextView>(ViewIds.keyText).text = transaction.description

        // Every transaction row shows its subtitle, filled with the date text as given.
        val transactionItemSubtitle = transactionRow.findViewById<TextView>(ViewIds.subtitleText)
        transactionItemSubtitle.visibility = View.VISIBLE
        transactionItemSubtitle.text = transaction.date

        // The amount is formatted through the formatUsCurrency extension rather than shown raw.
        transactionRow.findViewById<TextView>(ViewIds.valueText).text =
            transaction.amount.formatUsCurrency()

        (view?.findViewById<LinearLayout>(ViewIds.transactionsContainer) as LinearLayout).addView(transactionRow)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        GlobalApplication.appComponent().inject(this)
        return inflater.inflate(R.layout.fragment_voa_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows appear in list order, and an empty or null list leaves the container empty.
        transactions?.forEach {
            addTransactionRow(it)
        }
    }
}
