/*
 * Loads the ineligible products from the host activity and shows them grouped by reason, each
 * reason with its own nested list of scenarios. Both view creation and pull-to-refresh call
 * loadProducts, which stores the unfiltered result in sourceState and renders it through
 * showState. Search text from the options menu filters sourceState and renders the filtered copy,
 * so every search starts again from the full last load. Each reason's scenario list shows at most
 * three rows until the user expands it. Load errors stop the refresh spinner before the base error
 * handling runs.
 */
package com.ralmetia.pricing.controllers

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ObIneligibleProductsBinding
import app.ext.applyRefreshColors
import pricing.IneligibleProduct
import pricing.IneligibleProducts
import pricing.IneligibleReason
import com.ralmetia.loans.client.R

class OBIneligibleProductsFragment : AbstractOBFragment() {
  private lateinit var binding: ObIneligibleProductsBinding
  /**
   * ineligibleState is what is on screen and may be filtered; sourceState is only set by a
   * successful load and is what searches filter.
   */
  private var ineligibleState: IneligibleProducts? = null
  private var sourceState: IneligibleProducts? = null

  /**
   * Keeps the state it is given. This means the shown state may already be a filtered copy, while
   * a later search filters the last loaded state.
   */
  private fun showState(state: IneligibleProducts) {
    ineligibleState = state
    binding.swipeContainer.isRefreshing = false
    if (state.isEmpty()) {
      binding.emptyState.visibility = View.VISIBLE
      binding.reasonContainer.visibility = View.GONE
    } else {
      binding.emptyState.visibility = View.GONE
      // Old rows are cleared first so that refreshing or searching rebuilds the list instead of
      // appending a second copy.
      binding.reasonContainer.removeAllViews()
      binding.reasonContainer.visibility = View.VISIBLE
      val inflater = LayoutInflater.from(getObActivity())
      state.getReasons().forEach { reason ->
        val reasonRow = inflater.inflate(R.layout.ob_ineligible_reason_line, binding.reasonContainer, false)
        reasonRow.findViewById<TextView>(R.id.ob_product_name).apply {
          text = reason.getName()
        }
        reasonRow.findViewById<RecyclerView>(R.id.scenario_list).apply {
          // The inner list does not scroll on its own, so scrolling is left to the enclosing
          // container.
          isNestedScrollingEnabled = false
          val reasonAdapter = ReasonScenarioAdapter(inflater, reason)
          layoutManager = LinearLayoutManager(getObActivity()).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
          }
          adapter = reasonAdapter

          val reasonExpandLine = reasonRow.findViewById<View>(R.id.product_line_expand)
          // The expand line appears only when some scenarios are hidden; with collapsedCount 3, a
          // reason with 3 scenarios shows none, while one with 5 shows it.
          if (reason.getScenarios().size <= reasonAdapter.collapsedCount) {
            reasonExpandLine.visibility = View.GONE
          } else {
            reasonExpandLine.visibility = View.VISIBLE
            // The expand line can only expand, and it hides itself when tapped; collapsing is left
            // to the name tap below.
            reasonExpandLine.setOnClickListener {
              reasonExpandLine.visibility = View.GONE
              reasonAdapter.toggleExpanded()
            }
            // Tapping the name toggles either way and then shows the expand line again only if the
            // list is collapsed.
            reasonRow.findViewById<View>(R.id.ob_product_name).setOnClickListener {
              reasonAdapter.toggleExpanded()
              reasonExpandLine.visibility = if (reasonAdapter.expanded) View.GONE else View.VISIBLE
            }
          }
        }
        binding.reasonContainer.addView(reasonRow)
      }
    }
  }

  /**
   * Does nothing until a load has succeeded, because sourceState is still null.
   */
  private fun applyQuery(query: CharSequence) {
    sourceState?.let {
      showState(it.filter(query))
    }
  }

  @SuppressLint("CheckResult")
  private fun loadProducts() {
    binding.swipeContainer.isRefreshing = true
    // The result is stored before rendering so later searches filter the full list; the
    // subscription is not kept, hence the suppressed check.
    getObActivity().getIneligibleProducts().subscribe({ sourceState = it; showState(it) }, ::handleLoadError)
  }

  override fun handleLoadError(error: Throwable) {
    binding.swipeContainer.isRefreshing = false
    super.handleLoadError(error)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ObIneligibleProductsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    getObActivity()
    binding.swipeContainer.applyRefreshColors()
    binding.swipeContainer.setOnRefreshListener {
      loadProducts()
    }
    loadProducts()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.ob_ineligible_product_menu, menu)

    // If the menu item or its action view is missing, search is simply not wired up.
    menu.findItem(R.id.ob_ineligible_search)?.actionView?.also { actionView ->
      actionView.findViewById<EditText>(com.ralmetia.loans.client.R.id.search_src_text)?.setTextColor(Color.WHITE)
      (actionView as? SearchView)?.setOnQueryTextListener(
        object : SearchView.OnQueryTextListener {
          // Submit and every text change both filter; a null query is ignored and returning true
          // marks the event as handled.
          override fun onQueryTextSubmit(query: String?): Boolean {
            query?.let(::applyQuery)
            return true
          }

          override fun onQueryTextChange(newText: String?): Boolean {
            newText?.let(::applyQuery)
            return true
          }
        }
      )
    }
  }

  private class ProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(com.ralmetia.loans.client.R.id.title)
    fun bind(ineligibleProduct: IneligibleProduct) {
      titleView.text = ineligibleProduct.getTitle()
    }
  }

  private class ReasonScenarioAdapter(
    private val inflater: LayoutInflater,
    private val reason: IneligibleReason
  ): RecyclerView.Adapter<ProductViewHolder>() {
    /**
     * Number of scenario rows shown while collapsed.
     */
    val collapsedCount = 3
    var expanded = false
      private set

    /**
     * Notifies only the rows past the collapsed count: with 5 scenarios, expanding inserts
     * positions 3 and 4 (start 3, count 2) and collapsing removes the same range; with 2 scenarios
     * the range is empty.
     */
    fun toggleExpanded() {
      expanded = !expanded
      if (expanded) {
        val count = minOf(reason.getScenarios().size, collapsedCount)
        notifyItemRangeInserted(count, reason.getScenarios().size - count)
      } else {
        val min = minOf(reason.getScenarios().size, collapsedCount)
        notifyItemRangeRemoved(min, reason.getScenarios().size - min)
      }
    }

    /**
     * Collapsed count is capped by the scenario count, so a reason with fewer scenarios than
     * collapsedCount never reports rows it lacks.
     */
    override fun getItemCount(): Int {
      return if (expanded) {
        reason.getScenarios().size
      } else {
        minOf(reason.getScenarios().size, collapsedCount)
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
      val row = inflater.inflate(R.layout.ob_ineligible_scenario_line, parent, false)
      return ProductViewHolder(row)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
      // The position indexes scenarios directly; this stays in range because getItemCount never
      // exceeds the scenario count.
      holder.bind(reason.getScenarios()[position])
    }
  }
}
