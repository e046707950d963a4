/*
 * Shows the details of one pricing scenario. Each QuoteResult emitted by the host activity's
 * scenario live data selects a product from the quote by the scenario's product id. The fragment
 * shows that product's name and fills a list of quote line items valued through the scenario. It
 * then shows or hides the adjustment and note sections according to whether the product has any.
 * Fee details for the same quote and product are requested last: the fee list is filled when they
 * arrive, and the progress bar is hidden on success or failure. A lock-rate action appears in the
 * menu only when the activity allows it, and it asks the activity to retry pricing.
 */
package com.ralmetia.pricing.controllers

import adapters.BaseAdapter
import adapters.BaseViewHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.R
import app.ui.binding.ObScenarioBinding
import app.ext.setGone
import app.ext.setVisible
import java.util.Locale
import pricing.Adjustment
import pricing.FeeDetails
import pricing.Product
import pricing.Quote
import pricing.QuoteResult
import pricing.ScenarioRef

class OBScenarioFragment : AbstractOBFragment() {

    /**
     * Set in onCreateView and read by every other method, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: ObScenarioBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ObScenarioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // The progress bar stays visible from view creation until the fee request succeeds or
        // fails; showFees and handleError each hide it.
        binding.feeProgress.visibility = View.VISIBLE

        val activity = getObActivity()

        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        activity.analytics().logScreen("OB_pricing_details")

        // Each emission builds new adapters for every list and starts another fee request.
        activity.getScenarioLiveData().observe(viewLifecycleOwner) {
            onQuoteLoaded(it)
        }
    }

    private fun onQuoteLoaded(quoteResult: QuoteResult) {
        showQuote(quoteResult.quote, quoteResult.scenario)
    }

    private fun showQuote(quote: Quote, scenario: ScenarioRef) {
        // The scenario's product id picks the product shown here, and the same id is sent with the
        // fee request below.
        val debtInstrument = quote.findProduct(scenario.productId)
        binding.productLabel.text = debtInstrument.name

        // Rows come from the quote's line items, but each value is taken from the scenario through
        // valueFor, so the same quote can show different figures per scenario.
        binding.overviewList.let { recyclerView ->
            setupRecyclerView(recyclerView)
            recyclerView.adapter = LineItemAdapter(getObActivity()).apply {
                setScenario(scenario, quote)
            }
        }

        // An empty adjustment list hides the whole container rather than showing an empty list.
        if(debtInstrument.adjustments.isEmpty()) {
            setGone(binding.adjustmentsContainer)
        } else {
            setVisible(binding.adjustmentsContainer)
            binding.adjustmentsList.let { recyclerView ->
                setupRecyclerView(recyclerView)
                recyclerView.adapter = AdjustmentAdapter(getObActivity()).apply {
                    setAdjustments(debtInstrument.adjustments)
                }
            }

        }


        // Notes follow the same rule, but the container is made visible only after the adapter has
        // been attached.
        if(debtInstrument.notes.isEmpty()) {
            setGone(binding.notesContainer)
        } else {
            binding.notesList.let { recyclerView ->
                setupRecyclerView(recyclerView)
                recyclerView.adapter = NotesAdapter(getObActivity()).apply {
                    setProduct(debtInstrument)
                }
            }

            setVisible(binding.notesContainer)
        }

        // The fee request is started only after the synchronous sections are filled, and its
        // subscription is passed to addDisposable.
        addDisposable(getObActivity().fetchFeeDetails(quote, scenario.productId).subscribe(
            { showFees(it) },
            { handleError(it) })
        )
    }

    /**
     * Errors are only printed, and the fee label and list are left as they were.
     */
    private fun handleError(it: Throwable) {
        binding.feeProgress.visibility = View.GONE
        it.printStackTrace()
    }

    private fun showFees(details: FeeDetails) {
        // hide loading
        setGone(binding.feeProgress)

        // A zero count hides the label and leaves the fee list without an adapter.
        if(details.count == 0) {
            setGone(binding.feeDetailsLabel)
        } else {
            binding.feeList.let { recyclerView ->
                setupRecyclerView(recyclerView)
                recyclerView.adapter = DetailsAdapter(getObActivity()).apply {
                    setDetails(details)
                }
            }

            setVisible(binding.feeDetailsLabel)
        }
    }

    /**
     * The parameters exist only to match View.OnTouchListener, so this can be passed as a method
     * reference.
     */
    private fun consumeTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Consume every touch so the list itself never scrolls
        return true
    }

    /**
     * All four lists share this setup: nested scrolling and touch handling are off, items are laid
     * out vertically, and each call adds a divider.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setOnTouchListener(this::consumeTouch)
        // use a linear layout manager
        val lm = LinearLayoutManager(getObActivity()).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = lm

        // The divider takes its orientation from the layout manager, so the two always agree.
        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            lm.orientation
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The lock menu is inflated only if canLockRate is true when the menu is created.
        if (getObActivity().canLockRate()) {
            inflater.inflate(R.menu.ob_lock_menu, menu)
            // The handler goes on the item's action view because clicks on a custom action view do
            // not reach onOptionsItemSelected. If the item or its action view is missing, the safe
            // calls leave it without a handler.
            menu.findItem(R.id.lock_rate_button)?.actionView?.setOnClickListener {
                onLockRateClicked(it)
            }
        }
    }

    private fun onLockRateClicked(view: View) {
        getObActivity().retryPricing()
    }


    /**
     * Each row's label and value come from lineAt(position), and the row count comes from
     * FeeDetails.count, which is zero before setDetails.
     */
    private inner class DetailsAdapter(ctx: Context) :
        BaseAdapter(LayoutInflater.from(ctx)) {
        private var details: FeeDetails? = null

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            details?.let {
                val line = it.lineAt(position)
                holder.bind(line.label, line.value)
            }
        }

        override fun getItemCount(): Int = details?.count ?: 0

        /**
         * On the first call it stores the details and reports an insert, so a count of 3 inserts
         * rows 0 to 2.
         */
        fun setDetails(newDetails: FeeDetails) {
            if (details == null) {
                details = newDetails
                notifyItemRangeInserted(0, newDetails.count)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A row binds only when both quote and scenario are set, while the row count depends on the
     * quote alone.
     */
    private inner class LineItemAdapter(context: Context) :
        BaseAdapter(LayoutInflater.from(context)) {
        private var quote: Quote? = null
        private var scenario: ScenarioRef? = null

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val quote = quote
            if (quote != null) {
                scenario?.let { sr ->
                    quote.lineItems[position].let {
                        holder.bind(it.label, sr.valueFor(it))
                    }
                }
            }
        }

        override fun getItemCount(): Int = quote?.lineItems?.size ?: 0

        /**
         * Both references are replaced together and every row is redrawn.
         */
        fun setScenario(newScenario: ScenarioRef, newQuote: Quote) {
            scenario = newScenario
            quote = newQuote
            notifyDataSetChanged()
        }
    }

    /**
     * Display some notes about the Product
     */
    private inner class NotesAdapter(ctx: Context) :
        BaseAdapter(LayoutInflater.from(ctx)) {
        /**
         * Null until setProduct is called, which gives zero rows.
         */
        private var product: Product? = null

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            product?.let { pr ->
                val notes = pr.notes
                holder.bindLabel(
                    notes[position]
                )
            }
        }

        override fun getItemCount(): Int = product?.notes?.size ?: 0

        /**
         * The first call reports an inserted range, so 2 notes insert rows 0 and 1. Later calls
         * replace the product and redraw everything.
         */
        fun setProduct(newProduct: Product) {
            if (product == null) {
                product = newProduct
                notifyItemRangeInserted(0, newProduct.notes.size)
            } else {
                product = newProduct
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Display adjustments and the reasons for them
     */
    private inner class AdjustmentAdapter(ctx: Context) :
        RecyclerView.Adapter<AdjustmentViewHolder>() {
        private val inflater = LayoutInflater.from(ctx)
        /**
         * Starts empty, which makes the first setAdjustments call count as an insert.
         */
        private var adjustments: List<Adjustment> = emptyList()

        /**
         * The second parameter is the view type in the overridden signature, not a position, and
         * it is ignored, since every row uses ob_adjustment_line.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): AdjustmentViewHolder {
            val view: View = inflater.inflate(
                R.layout.ob_adjustment_line,
                viewGroup,
                false
            )
            // The inflater is passed on so the holder can inflate one reason row per reason.
            return AdjustmentViewHolder(view, inflater)
        }

        override fun onBindViewHolder(viewHolder: AdjustmentViewHolder, position: Int) {
            viewHolder.bind(adjustments[position])
        }

        override fun getItemCount(): Int {
            return adjustments.size
        }

        /**
         * This tests for emptiness rather than null, so any call made while the current list is
         * empty is reported as an insert.
         */
        fun setAdjustments(newAdjustments: List<Adjustment>) {
            if (adjustments.isEmpty()) {
                adjustments = newAdjustments
                notifyItemRangeInserted(0, newAdjustments.size)
            } else {
                adjustments = newAdjustments
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Display a single adjustment and its reasons.
     */
    private inner class AdjustmentViewHolder(itemView: View, private val inflater: LayoutInflater) :
        RecyclerView.ViewHolder(itemView) {
        private val label = itemView.findViewById<TextView>(R.id.label)
        private val value = itemView.findViewById<TextView>(R.id.value)
        private val reasons = itemView.findViewById<LinearLayout>(R.id.reasons)

        fun bind(adjustment: Adjustment) {
            // Holders are recycled, so without this the reason rows from an earlier adjustment
            // would remain under this one.
            reasons.removeAllViews()
            // The label is uppercased with the device's default locale.
            label.text = adjustment.label.uppercase(Locale.getDefault())
            value.text = adjustment.value
            for (reason in adjustment.reasons) {
                // Each reason row is inflated with the container as parent but not attached, so it
                // gets that parent's layout params, and it is then added explicitly.
                val reasonView = inflater.inflate(
                    R.layout.ob_adjustment_reason_line, reasons, false
                )
                val reasonLabel = reasonView.findViewById<TextView>(
                    R.id.label
                )
                val reasonValue = reasonView.findViewById<TextView>(
                    R.id.value
                )
                reasonLabel.text = reason.label
                reasonValue.text = reason.value
                reasons.addView(reasonView)
            }
        }
    }


    companion object
}
