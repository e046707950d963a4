/*
 * Shows a priced quote as a vertical list, with three spinners that each pick an option for one
 * field index and a search box in the options menu. Quotes arrive from the activity's live data.
 * Each one is stored, bound to every field adapter, and given to a new QuoteAdapter on the list. A
 * spinner change calls quote.selectOption and redraws the whole list. Search text goes to the
 * activity, and item animations stay off while the query is not blank. fieldAdapters must be built
 * before the spinners are set up, and onViewCreated does this before it starts observing.
 */
package com.ralmetia.pricing.controllers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animators.ListItemAnimator
import com.ralmetia.loans.client.R
import databinding.OBQuoteBinding
import app.ext.lazyDimenFromFragment
import app.ext.tintDrawable
import pricing.Quote
import pricing.FieldAdapter
import pricing.QuoteAdapter
import com.ralmetia.loans.client.R as SDKR

class OBQuoteFragment : AbstractOBFragment() {

  // region Backing properties

  private val itemAnimator by lazy(ItemAnimatorFactory)
  /**
   * Tint applied to each spinner's background in setupFieldSpinner.
   */
  private val accentColor by lazyDimenFromFragment(R.color.main_fg)

  /**
   * Set in onCreateView, so every use here comes after view creation.
   */
  private lateinit var binding: OBQuoteBinding
  private lateinit var fieldAdapters: Array<FieldAdapter>
  private lateinit var quoteAdapter: QuoteAdapter
  /**
   * Assigned only in showQuote; reading it before the first live-data emission throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var quote: Quote

  // endregion

  // region Fragment

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.ob_quote_menu, menu)
    val menuItem = menu.findItem(R.id.ob_quote_search)

    // If the menu item or its action view is missing, the null checks skip the text recolouring
    // and no listener is attached.
    val searchView = menuItem?.actionView
    val text = searchView?.findViewById<EditText>(SDKR.id.search_src_text)
    text?.setTextColor(Color.WHITE)

    // Both submitting and every keystroke push the query, so the list filters as the user types;
    // returning true marks the event as handled.
    if(searchView is SearchView) {
      searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
          query?.let { applySearchQuery(it) }
          return true
        }

        override fun onQueryTextChange(query: String?): Boolean {
          query?.let { applySearchQuery(it) }
          return true
        }
      })
    }

    // The edit item stays visible only when the rate can be locked and push updates are enabled;
    // if either is false, it is hidden.
    if (!getObActivity().canLockRate() || !getObActivity().isPushUpdatesEnabled()) {
      menu.findItem(R.id.edit_loan_details)?.isVisible = false
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
    binding = OBQuoteBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onResume() {
    super.onResume()

    // Replaces the slide transition from onViewCreated with a fade each time the fragment resumes.
    getObActivity().overridePendingTransition(
        R.anim.fadein,
        R.anim.fadeout
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true)
    val obActivity = getObActivity()
    obActivity.overridePendingTransition(
        R.anim.slide_in_right,
        R.anim.slide_out_left
    )

    // Position in this array is the field index; setupFieldSpinner reads
    // fieldAdapters[fieldIndex], so the array must exist first.
    fieldAdapters = arrayOf(
        FieldAdapter(obActivity, 0),
        FieldAdapter(obActivity, 1),
        FieldAdapter(obActivity, 2)
    )

    // Each spinner starts at the position equal to its own index; for example, the second spinner
    // (index 1) starts at position 1.
    setupFieldSpinner(view, R.id.ob_field_spinner1, 0)
    setupFieldSpinner(view, R.id.ob_field_spinner2, 1)
    setupFieldSpinner(view, R.id.ob_field_spinner3, 2)

    // // Populate Initial Data
    obActivity.getQuoteLiveData().observe(viewLifecycleOwner) { showQuote(it) }

    // // Log Analytics
    obActivity.logUtils.trackEvent("ob_quote_screen_displayed")
    obActivity.logUtils.trackScreen("OB_pricing_results")
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Before the first quote arrives the list has no adapter, so the safe casts make expand and
    // collapse do nothing; items not listed return false without calling super.
    when (item.itemId) {
      R.id.edit_loan_details -> {
        getObActivity().startSearch(true)
      }
      R.id.ob_quote_expand_all -> {
        (binding.quoteList.adapter as? QuoteAdapter)?.expandAll()
      }
      R.id.ob_quote_collapse_all -> {
        (binding.quoteList.adapter as? QuoteAdapter)?.collapseAll()
      }
      else -> return false
    }
    return super.onOptionsItemSelected(item)
  }

  // endregion

  // region Private

  private fun setupFieldSpinner(view: View, spinnerId: Int, fieldIndex: Int) {
    view.findViewById<Spinner>(spinnerId).apply {
      adapter = fieldAdapters[fieldIndex]
      // The listener is cleared before setSelection so the initial selection does not reach an
      // earlier listener; the new one is attached afterwards in also.
      onItemSelectedListener = null
      setSelection(fieldIndex)
      try {
        run {
          // The constant state is copied into a new drawable so the tint does not carry over to
          // other views sharing that state; with no constant state the background is left as is.
          val state = background.constantState ?: return@run
          val newDrawable = state.newDrawable()
          newDrawable.tintDrawable(accentColor, BlendModeCompat.SRC_ATOP)
          background = newDrawable
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.also {
      it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
          // The quote is changed in place, so a full notifyDataSetChanged is enough to redraw rows
          // from it.
          quote.selectOption(fieldIndex, position)
          (binding.quoteList.adapter as? QuoteAdapter)?.notifyDataSetChanged()
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
      }
    }
  }

  /**
   * Every emission builds a new layout manager and adapter. A row click goes to the
   * ineligible-products screen for ineligible rows, and otherwise selects that row's field and
   * option indexes.
   */
  private fun showQuote(quote: Quote) {
    this.quote = quote
    fieldAdapters.forEach { it.bindQuote(quote) }

    val inflater = LayoutInflater.from(getObActivity())
    quoteAdapter = QuoteAdapter(inflater) {
      if (it.isIneligible) getObActivity().navigateToIneligibleProducts()
      else getObActivity().selectScenario(
          it.fieldIndex,
          it.optionIndex
      )
    }

    val layoutManager = LinearLayoutManager(getObActivity())
    layoutManager.orientation = RecyclerView.VERTICAL
    binding.quoteList.layoutManager = layoutManager

    // The adapter is bound before it is attached, so the list first lays out with data.
    quoteAdapter.bind(quote, getObActivity().isOptimalBlue())
    binding.quoteList.adapter = quoteAdapter
    binding.quoteList.itemAnimator = itemAnimator
  }

  private fun applySearchQuery(query: CharSequence) {
    // Disable item animations when filtering list items
    binding.quoteList.itemAnimator = if (query.isBlank()) itemAnimator else null
    getObActivity().setSearchText(query)
  }

  // endregion

}

/**
 * Supplies the lazy itemAnimator with an animator whose duration is 100 ms.
 */
private object ItemAnimatorFactory : () -> ListItemAnimator {
  override fun invoke(): ListItemAnimator = ListItemAnimator().apply { setDuration(100L) }
}
