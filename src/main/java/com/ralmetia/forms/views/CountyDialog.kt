/*
 * Presents a dialog that lets the user search a list of counties and pick one, which is then
 * passed to a registered Consumer. onCreateDialog builds the view, creates the adapter, and
 * subscribes to the repository's allLimits; the subscription loads every county into the adapter.
 * Each edit of the search field calls filterCounties, which runs the adapter's Filter.
 * performFiltering splits the query into county and state terms, and publishResults replaces the
 * visible list with county-name matches first and state matches after them. Clicking a row hands
 * that row's County to the listener, hides the keyboard and dismisses the dialog.
 */
package com.ralmetia.forms.views

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.di.ScreenVisitor
import app.ext.setGone
import app.loan2.County
import app.loans2.CountyLimitRepository
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.R.id as ViewIds
import io.reactivex.functions.Consumer

class CountyDialog: SNDialogFragment() {

    companion object {
        fun newInstance() = CountyDialog()
    }

    override fun injectComponent(component: ScreenVisitor) {
        component.visitCountyDialog(this)
    }

    /**
     * Called when the user clicks a row. If it is null, clicking still dismisses the dialog
     * without reporting a choice.
     */
    private var listener: Consumer<County>? = null
    private var loading = false
    lateinit var countyDatabase: CountyLimitRepository

    /**
     * Keeps allItems, the full list from the repository, and filteredItems, the list the ListView
     * shows. Every position-based method reads filteredItems.
     */
    private inner class CountyAdapter(context: Context): BaseAdapter(), Filterable {

        private val inflater = LayoutInflater.from(context)
        private val allItems = ArrayList<County>()
        private val filteredItems = ArrayList<County>()

        private val countyFilter = object: Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Lowercases the query and strips all whitespace. For example, "Cook, IL" becomes
                // "cook,il".
                val query = charSequence.toString().lowercase().replace("\\s".toRegex(), "")
                // The limit of 2 splits only at the first comma. "cook,il" gives ["cook","il"],
                // "a,b,c" gives ["a","b,c"], and a query with no comma gives a single term.
                val searchTerms = query.split(",".toRegex(), 2).toTypedArray() // Seperate into county/state patterns....

                val matchCounty = ArrayList<County>(allItems.size)
                val matchState = ArrayList<County>(allItems.size) // Return matching counties first...

                allItems.forEach {
                    // An empty first term is contained in every name, so an empty query puts every
                    // county into matchCounty in its original order and restores the full list.
                    val countyWithCountyTerm = searchTerms[0] in it.countyName.lowercase()

                    // The branches are exclusive, so each county lands in at most one list. With
                    // ["cook","il"], a county named Cook goes to matchCounty; any other county
                    // whose state code equals "il" (ignoring case) or whose state name contains
                    // "il" goes to matchState.
                    if (countyWithCountyTerm)
                        matchCounty.add(it) // ... then states (where a State or County might match second parameter)
                    else if (searchTerms.size > 1 && (it.stateCode.equals(searchTerms[1], true) || searchTerms[1] in it.stateName.lowercase()))
                        matchState.add(it)
                    else if (searchTerms[0].toString() in it.stateName.lowercase() || it.stateCode.equals(searchTerms[0], true))
                        matchState.add(it)
                }
                val results = FilterResults()
                results.values = Pair(matchCounty, matchState)

                results.count = matchCounty.size + matchState.size
                return results
            }

            // The cast checks drop anything that is not a Pair of County collections, which leaves
            // an empty list in that case. The first list is appended before the second, which
            // keeps county hits above state hits.
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                filteredItems.clear()
                val validHits = filterResults.values as? Pair<*, *>
                if (validHits != null) {
                    (validHits.first as? Collection<*>)?.forEach { if (it is County) filteredItems.add(it) }
                    (validHits.second as? Collection<*>)?.forEach { if (it is County) filteredItems.add(it) }
                }
                notifyDataSetChanged()
            }
        }

        /**
         * Replaces both lists, so any filter typed before the data arrived is cleared and the full
         * list is shown. Null leaves the adapter empty.
         */
        fun setItems(data: List<County>?) {
            allItems.clear()
            filteredItems.clear()
            if (data != null) {
                allItems.addAll(data)
                filteredItems.addAll(data)
            }
            notifyDataSetChanged()
        }

        override fun getCount() = filteredItems.size
        override fun getItem(i: Int): County = filteredItems[i]
        /**
         * The id is just the position in the filtered list, so it changes whenever the filter
         * changes.
         */
        override fun getItemId(i: Int) = i.toLong()

        override fun getFilter() = countyFilter

        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // Inflates a new row only when the ListView offers no recycled view to reuse.
            if (view == null) view = inflater.inflate(R.layout.searchable_list_item, parent, false)
            val item: County = filteredItems[i]
            (view!!.findViewById<TextView>(ViewIds.search_list_item_title)).text = item.toString()
            return view
        }
    }

    private var adapter: CountyAdapter? = null

    fun setListener(listener: Consumer<County>) {
        this.listener = listener
    }

    /**
     * True when the configuration reports a hardware keyboard of any kind.
     */
    private fun hasHardKeyboard() = resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS

    private fun hideKeyboard(view: View) {
        view.requestFocus()
        // Hides the soft keyboard only when no hardware keyboard is reported.
        if (!hasHardKeyboard()) {
            val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Filtering is asynchronous, so the list updates later in publishResults. Before
     * onCreateDialog has created the adapter, this does nothing. It returns true in every case.
     */
    fun filterCounties(s: String): Boolean {
        adapter?.filter?.filter(s)
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity
        val view: View = LayoutInflater.from(activity).inflate(R.layout.searchable_list, null)

        val query = view.findViewById<EditText>(ViewIds.search_list_edittext)
        query.requestFocus()

        val countyDialog = this
        view.findViewById<ImageButton>(ViewIds.action_clear).setOnClickListener {
            // Setting the text also fires the TextWatcher below, so the empty query is filtered
            // from both paths.
            view.findViewById<EditText>(ViewIds.search_list_edittext).setText("")
            countyDialog.filterCounties("")
        }

        query.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val clearButton = view.findViewById<ImageButton>(ViewIds.action_clear)
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                clearButton.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                countyDialog.filterCounties(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        val loadSpinner = view.findViewById<ProgressBar>(ViewIds.searchable_list_progress_bar)
        loadSpinner.visibility = if (loading) View.GONE else View.VISIBLE

        adapter = CountyAdapter(requireContext())
        val listView: ListView = view.findViewById(ViewIds.search_list_countylist)
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view1, position, id ->
            listener?.let {
                // Reads from the ListView's adapter, so the position refers to the filtered list
                // the user sees.
                val itemAtPosition = parent.adapter.getItem(position)
                if (itemAtPosition is County) {
                    // Any exception from the listener is printed and swallowed, so the keyboard is
                    // still hidden and the dialog is still dismissed.
                    try {
                        it.accept(itemAtPosition)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            hideKeyboard(view1)
            dismiss()
        }
        listView.adapter = adapter

        val dialog = AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.basic_cancel) { dialog, _ ->
                    hideKeyboard(view)
                    // This button closes the dialog without calling the listener.
                    dialog.dismiss()
                }
                .setTitle(R.string.choose_a_county)
                .create()
        // Starts with the soft keyboard hidden; onCreateView later replaces this mode.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // On success, the spinner is hidden and the adapter receives every county. On error, the
        // spinner is hidden, the exception is logged, and a short toast reports that loading
        // failed, leaving the list empty.
        countyDatabase.allLimits
                .subscribe(
                    {
                        loadSpinner.setGone()
                        adapter?.setItems(it)
                    },
                    {
                        loadSpinner.setGone()
                        logUtils.logException(it)
                        it.printStackTrace()
                        Toast.makeText(activity, getString(R.string.error_loading_counties), Toast.LENGTH_SHORT).show()
                    }
                )
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment calls onCreateDialog before onCreateView, so this VISIBLE mode overrides
        // the HIDDEN mode set on the dialog's window.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
