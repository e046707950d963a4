/*
 * Lists the history entries of one loan application in a vertical list with pull-to-refresh.
 * onCreate installs the adapter and the swipe listener, then loads once. Each load reads the loan
 * id from the intent extra, fetches the loan app through the repository and hands its history list
 * to the adapter. The adapter replaces its whole list on each load. Each row shows a title and a
 * fully formatted date.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R

import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.SwipeRefreshStyler
import loanapp.HistoryItem
import app.loan2.LoanApp
import app.loan2.LoanId
import app.loans.LoanAppsRepository

import com.ralmetia.loans.client.R.id as ViewIds

import javax.inject.Inject

class LoanAppHistoryActivity : SNAppCompatActivity() {
    @Inject
    lateinit var repo: LoanAppsRepository

    /**
     * Starts with an empty list, so the recycler shows no rows until the first load returns.
     */
    class HistoryAdapter(private val inf: LayoutInflater) : RecyclerView.Adapter<HistoryViewHolder>() {

        private var items: List<HistoryItem> = listOf()

        /**
         * Swaps the list reference and notifies a full change, so every visible row rebinds; no
         * item-level diff is done.
         */
        fun setItems(newItems: List<HistoryItem>) {
            this.items = newItems
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val row = inf.inflate(R.layout.loan_app_history_item, parent, false)
            return HistoryViewHolder(row)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Finds its two text views on each bind instead of keeping them in fields.
     */
    class HistoryViewHolder(private val mainView: View) : RecyclerView.ViewHolder(mainView) {
        fun bind(item: HistoryItem) {
            mainView.findViewById<TextView>(ViewIds.historyTitle).text = item.title
            mainView.findViewById<TextView>(ViewIds.historyDate).text = StringUtils.formatDateFull(item.date)
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLoanAppHistoryActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loan_app_history)
        chatHelper.toolbar().build()
        val recycler = findViewById<RecyclerView>(ViewIds.historyRecycler)
        recycler.adapter = HistoryAdapter(LayoutInflater.from(this))
        recycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).let {
            SwipeRefreshStyler.applyRefreshColors(it)
            it.setOnRefreshListener {
                loadHistory(refresh = true)
            }
        }
        loadHistory(refresh = false)
    }

    /**
     * Stops the spinner, then passes the history on only if the recycler's adapter is a
     * HistoryAdapter, which onCreate installs.
     */
    private fun showHistory(loanApp: LoanApp) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        val recycler = findViewById<RecyclerView>(ViewIds.historyRecycler)
        when (recycler.adapter) {
            is HistoryAdapter -> {
                val adapter = recycler.adapter as HistoryAdapter
                adapter.setItems(loanApp.history)
            }
        }
    }

    /**
     * Three callbacks handle the result. Success shows the history. An error stops the spinner and
     * reports the throwable. The third callback stops the spinner and shows the default error.
     */
    private fun loadHistory(refresh: Boolean) {
        // Read again on every load, so a refresh uses the same extra as the first load. If the
        // extra is absent the id is null and is passed to the repository as null.
        val loanAppId: LoanId? = intent.getParcelableExtra("abstract_loan_id")
        repo.getLoanApp(loanAppId, refresh)
            .subscribe({
                showHistory(it)
            }, {
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
                showError(it)
            }, {
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
                showDefaultError()
            })
    }
}
