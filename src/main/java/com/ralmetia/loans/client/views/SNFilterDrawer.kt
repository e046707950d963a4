/*
 * Builds the loan filter drawer's content from filter definitions fetched through the injected
 * repository, and keeps it in step with the selections stored there for each filter source. A
 * load, started by loadSource or the apply button, subscribes to the definitions and clears the
 * section container. It then rebuilds an ordering section, then the sorting sections, then the
 * filter sections, each pre-checked from the stored selections. Every user change goes through
 * setFilter or clearFilter, whose returned map refreshes the apply button's enabled state and the
 * count listener. currentSource records the last loaded source and is what getFilters reads when
 * the drawer opens or closes.
 */
package com.ralmetia.loans.client.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.R

import app.loans2.ColorResolver
import app.loans2.LoanFiltersRepo

import app.ext.inflate
import app.ext.showError
import app.ext.value

import app.loan2.CustomLoanFiltersResponse
import app.loan2.Filter2
import app.loan2.FilterSection
import app.loan2.FilterSource

import com.ralmetia.loans.client.R.id as ViewIds

import javax.inject.Inject

/**
 * Acts as its own DrawerListener, so opening and closing this drawer drive the apply-button
 * refresh and the selection logging below.
 */
class SNFilterDrawer : SNDrawerLayout, DrawerLayout.DrawerListener {

    /**
     * Injection and listener registration are skipped in layout-editor preview. In that mode
     * loanFiltersRepo stays uninitialized, so any method that reads it would throw. The other two
     * constructors repeat this.
     */
    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            GlobalApplication.instance.inject(this)
            this.addDrawerListener(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            GlobalApplication.instance.inject(this)
            this.addDrawerListener(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            GlobalApplication.instance.inject(this)
            this.addDrawerListener(this)
        }
    }

    private companion object {
        const val SORT_KEY = "ASCENDING_DESCENDING"
        const val SORT_ASCENDING = "Ascending"
        const val SORTING = "Sorting"
        const val BOOL = "Bool"
        const val MILESTONE = "Milestone"
        const val LOAN_FOLDER = "Loan Folder"
        const val KEY = "loan_filter_key"
        const val VALUE = "loan_filter_value"
        const val EVENT_LOAN_FILTER_SELECT = "LOAN_FILTER_select"

        /**
         * Fallback for the ordering section when the source has no entry under SORT_KEY. Its value
         * "Descending" makes the descending button the checked one.
         */
        val defaultSortingFilter = Filter2.SortingFilter(
            "ASCENDING_DESCENDING",
            "Sorting",
            "ASCENDING_DESCENDING",
            "Descending"
        )
    }

    /**
     * Setting a transparent drawable as the button hides the radio indicator, leaving only the
     * text inside the segmented group.
     */
    private fun createRadioButton(title: String): RadioButton {
        return RadioButton(context).apply {
            layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            text = title
            setButtonDrawable(ColorResolver.resolveDrawable(context, R.color.transparent))
        }
    }

    /**
     * Sends one EVENT_LOAN_FILTER_SELECT event per stored filter. Types other than SORTING, BOOL
     * and MILESTONE, such as loan folders, send nothing.
     */
    private fun logFilterSelections(filters: Map<String, Filter2>) {
        filters.forEach { (filterKey, filter) ->
            when (filter.type) {
                SORTING -> {
                    val bundle = Bundle()
                    bundle.putString(VALUE, filter.key)
                    bundle.putString(KEY, filterKey)
                    logUtils.logEvent(EVENT_LOAN_FILTER_SELECT, bundle)
                }
                BOOL -> {
                    val bundle = Bundle()
                    // Only firstValue is read, and the state is folded into the key string. For
                    // example, key "k" with firstValue true logs "k:TRUE" and no VALUE entry.
                    if ((filter as Filter2.BoolFilter).firstValue) {
                        bundle.putString(KEY, "$filterKey:TRUE")
                    } else {
                        bundle.putString(KEY, "$filterKey:FALSE")
                    }
                    logUtils.logEvent(EVENT_LOAN_FILTER_SELECT, bundle)
                }
                MILESTONE -> {
                    val bundle = Bundle()
                    (filter as Filter2.MilestoneFilter).selections.forEach {
                        // Each checked option writes the same VALUE entry, so the bundle keeps the
                        // last checked option in the map's iteration order. With no option
                        // checked, only KEY is sent.
                        if (it.value) {
                            bundle.putString(VALUE, it.key)
                        }
                    }
                    bundle.putString(KEY, filterKey)
                    logUtils.logEvent(EVENT_LOAN_FILTER_SELECT, bundle)
                }
            }
        }
    }

    /**
     * The repository returns the updated map or null. On null, neither the button nor the listener
     * is refreshed. setFilter below follows the same rule.
     */
    private fun clearFilter(source: FilterSource, key: String) {
        loanFiltersRepo.removeFilter(source, key)?.also {
            updateApplyButton(it)
            notifyCountListener(it)
        }
    }

    private fun setFilter(source: FilterSource, key: String, filter: Filter2) {
        loanFiltersRepo.addFilter(source, key, filter)?.also {
            updateApplyButton(it)
            notifyCountListener(it)
        }
    }

    /**
     * Set only by the first non-empty filter section of a load. It stays null when no such section
     * exists, which makes updateApplyButton do nothing.
     */
    private var applyButton: Button? = null

    /**
     * Enabled when any BoolFilter is present or any MilestoneFilter has a true selection; sorting
     * and loan folder filters never enable it. For example, {sort, folder} gives disabled, and
     * adding a milestone with {A: true} gives enabled.
     */
    private fun updateApplyButton(filters: Map<String, Filter2>) {
        applyButton?.apply {
            val filtered = filters.values.any {
                when (it) {
                    is Filter2.MilestoneFilter -> {
                        it.selections.values.any { v -> v }
                    }
                    is Filter2.BoolFilter -> true
                    else -> false
                }
            }
            isEnabled = filtered
        }
    }

    /**
     * Default source for getFilters. It starts as LOANS and is replaced by every loadFilters call.
     */
    private var currentSource: FilterSource = FilterSource.LOANS

    /**
     * Returns the selections map read at the start, before the sections write their defaults
     * through setFilter.
     */
    private fun loadFilters(source: FilterSource, filterDef: CustomLoanFiltersResponse): Map<String, Filter2> {
        currentSource = source
        // Reset so that the first non-empty filter section of this build receives the apply button
        // again.
        firstSectionAdded = false
        val sectionSpecs = filterDef.getFiltersFor(source)
        val selections = loanFiltersRepo.getLiveFilters(source)?.value.orEmpty()
        // Old sections are removed first; without this, each reload would append a second set of
        // sections.
        findViewById<LinearLayout>(ViewIds.sectionContainer).removeAllViews()
        addOrderingSection(source, selections)
        addSortingSections(sectionSpecs?.sortingSections, selections, source)
        addFilterSections(sectionSpecs?.filterSections, selections, source)
        return selections
    }

    // Reloads the drawer only when the repository reset the filters of the source.
    private fun refreshFilters(source: FilterSource) {
        // A non-null result re-runs subscribeFilters, which fetches the definitions again and
        // rebuilds every section.
        if (loanFiltersRepo.getActiveFilters(source) != null) {
            subscribeFilters(source)
        }
    }

    private fun addOrderingSection(source: FilterSource, filters: Map<String, Filter2>) {
        // Takes the stored ordering filter, or defaultSortingFilter if none is stored. The cast
        // assumes the entry under SORT_KEY is a SortingFilter.
        val sortingFilter = filters.value(SORT_KEY, defaultSortingFilter) as Filter2.SortingFilter
        val sectionView = inflate(R.layout.filter_drawer_section)
        sectionView.findViewById<TextView>(ViewIds.sectionTitle).setText(R.string.loan_filters_ordering_options)
        val sectionSegmentedView = inflate(R.layout.filter_drawer_segmented_item)
        // Each button writes a copy of the filter loaded at build time, with only its value
        // changed to "Ascending" or "Descending".
        val ascendingButton = context.getString(R.string.ascending).let { text ->
            createRadioButton(text).apply { setOnClickListener { setFilter(source, SORT_KEY, sortingFilter.withValue("Ascending")) } }
        }
        val descendingButton = context.getString(R.string.descending).let { text ->
            createRadioButton(text).apply { setOnClickListener { setFilter(source, SORT_KEY, sortingFilter.withValue("Descending")) } }
        }
        sectionSegmentedView.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).apply {
            addView(ascendingButton)
            addView(descendingButton)
        }

        sectionView.findViewById<LinearLayout>(ViewIds.sectionItems).apply {
            addView(sectionSegmentedView)
        }

        sectionView.findViewById<ImageButton>(ViewIds.backToTopButton).apply {
            visibility = View.VISIBLE
            setOnClickListener { this@SNFilterDrawer.animateScrollToTop(this@SNFilterDrawer.findViewById<ScrollView>(ViewIds.scrollView)) }
        }

        // Called after both buttons are added, so the group's background reflects its final
        // children.
        sectionSegmentedView.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).refreshBackground()
        sectionView.invalidate()
        findViewById<LinearLayout>(ViewIds.sectionContainer).addView(sectionView)
        // Only the exact value "Ascending" checks the ascending button. Any other value, including
        // the default, checks descending.
        when (sortingFilter.value) {
            SORT_ASCENDING -> ascendingButton.isChecked = true
            else -> descendingButton.isChecked = true
        }
        // Checking a button in code does not fire its click listener, so the shown ordering is
        // written to the repository explicitly. Every load therefore stores an ordering filter for
        // the source.
        setFilter(source, SORT_KEY, sortingFilter)
    }

    /**
     * Guards the one-time apply button setup inside addFilterSections for the current build.
     */
    private var firstSectionAdded = false

    /**
     * Sections with no filters are skipped entirely. A filter whose type matches none of BOOL,
     * MILESTONE or LOAN_FOLDER adds no rows, though its section and title are still added.
     */
    private fun addFilterSections(
        filterSections: List<FilterSection>?,
        filters: Map<String, Filter2>,
        source: FilterSource
    ) {
        filterSections?.forEach { section ->
            if (section.filters.isNotEmpty()) {
                val sectionView = inflate(R.layout.filter_drawer_section)
                if (!firstSectionAdded) {
                    firstSectionAdded = true
                    // Only the first section's own applyButton view is shown and wired; later
                    // sections leave theirs in the layout's default state.
                    applyButton = sectionView.findViewById<Button>(ViewIds.applyButton)?.apply {
                        visibility = View.VISIBLE
                    }
                    // After the click the button stays disabled until a setFilter or clearFilter
                    // that returns a map, or a rebuild, re-evaluates it.
                    applyButton?.setOnClickListener {
                        refreshFilters(source)
                        applyButton?.isEnabled = false
                    }
                    updateApplyButton(filters)
                }
                sectionView.findViewById<TextView>(ViewIds.sectionTitle).text = section.sectionTitle
                sectionView.findViewById<LinearLayout>(ViewIds.sectionItems).also { listView ->
                    section.filters.forEach { filter ->
                        when (filter.type) {
                            BOOL -> {
                                // A stored filter under the same key takes precedence over the
                                // definition. The definition is used when nothing is stored.
                                val boolFilter = filters.value(filter.key, filter) as Filter2.BoolFilter
                                val boolItemView1 = inflate(R.layout.filter_drawer_boolean_item)
                                val checkBox1 = boolItemView1.findViewById<CheckBox>(ViewIds.checkBox).apply {
                                    isChecked = boolFilter.firstValue
                                }
                                boolItemView1.apply {
                                    // Row clicks are forwarded with performClick, so the checkbox
                                    // toggles and its own listener runs, the same path as tapping
                                    // the box.
                                    setOnClickListener { checkBox1.performClick() }
                                    findViewById<TextView>(ViewIds.labelText).text = boolFilter.firstLabel
                                }
                                val boolItemView2 = inflate(R.layout.filter_drawer_boolean_item)
                                val checkBox2 = boolItemView2.findViewById<CheckBox>(ViewIds.checkBox).apply {
                                    isChecked = boolFilter.secondValue
                                }
                                boolItemView2.apply {
                                    setOnClickListener { checkBox2.performClick() }
                                    findViewById<TextView>(ViewIds.labelText).text = boolFilter.secondLabel
                                }

                                // Exactly one checked option sets the filter; none or both clear it.
                                val booleanListener = View.OnClickListener {
                                    val updated = boolFilter.withValues(checkBox1.isChecked, checkBox2.isChecked)
                                    // For example, first checked and second unchecked stores
                                    // (true, false). Checking both, or unchecking the only checked
                                    // one, clears the key.
                                    when (updated.firstValue to updated.secondValue) {
                                        true to false, false to true -> {
                                            setFilter(source, updated.key, updated)
                                        }
                                        else -> {
                                            clearFilter(source, updated.key)
                                        }
                                    }
                                }

                                checkBox1.setOnClickListener(booleanListener)
                                checkBox2.setOnClickListener(booleanListener)

                                listView.addView(boolItemView1)
                                listView.addView(boolItemView2)
                            }
                            MILESTONE -> {
                                val mFilter = filters.value(filter.key, filter) as Filter2.MilestoneFilter
                                // Working copy shared by all option checkboxes of this filter and
                                // kept across clicks. Unchecking removes the option rather than
                                // storing false.
                                val current = mFilter.selections.toMutableMap()
                                mFilter.options.forEach { option ->
                                    val itemView = inflate(R.layout.filter_drawer_boolean_item)
                                    val checkBox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
                                    checkBox.setOnClickListener {
                                        if (checkBox.isChecked) {
                                            current[option] = true
                                        } else {
                                            current.remove(option)
                                        }
                                        // For example, with options A and B: checking A stores {A:
                                        // true}, checking B stores {A: true, B: true}, and
                                        // unchecking both clears the filter.
                                        if (current.isNotEmpty()) {
                                            setFilter(source, mFilter.key, mFilter.withSelections(current))
                                        } else {
                                            clearFilter(source, mFilter.key)
                                        }
                                    }
                                    // Set after the listener is attached. setChecked does not
                                    // trigger the click listener, so building the rows writes
                                    // nothing to the repository.
                                    checkBox.isChecked = mFilter.selections[option] ?: false
                                    itemView.findViewById<TextView>(ViewIds.labelText).text = option
                                    itemView.findViewById<LinearLayout>(ViewIds.rowLayout).setOnClickListener { checkBox.performClick() }
                                    listView.addView(itemView)
                                }
                            }
                            LOAN_FOLDER -> {
                                // Same per-option logic as MILESTONE, applied to the loan folder
                                // filter's options and selections.
                                val folderFilter = filters.value(filter.key, filter) as Filter2.LoanFolderFilter
                                val current = folderFilter.selections.toMutableMap()
                                folderFilter.options.forEach { option ->
                                    val itemView = inflate(R.layout.filter_drawer_boolean_item)
                                    val checkBox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
                                    checkBox.setOnClickListener {
                                        if (checkBox.isChecked) {
                                            current[option] = true
                                        } else {
                                            current.remove(option)
                                        }
                                        if (current.isNotEmpty()) {
                                            setFilter(source, folderFilter.key, folderFilter.withSelections(current))
                                        } else {
                                            clearFilter(source, folderFilter.key)
                                        }
                                    }
                                    checkBox.isChecked = folderFilter.selections[option] ?: false
                                    itemView.findViewById<TextView>(ViewIds.labelText).text = option
                                    itemView.findViewById<LinearLayout>(ViewIds.rowLayout).setOnClickListener { checkBox.performClick() }
                                    listView.addView(itemView)
                                }
                            }
                        }
                    }
                }
                findViewById<LinearLayout>(ViewIds.sectionContainer).addView(sectionView)
            }
        }
    }

    /**
     * Builds one segmented group per non-empty sorting section. The stored entry under sectionKey
     * decides which button is checked.
     */
    private fun addSortingSections(
        sortingSections: List<FilterSection>?,
        filters: Map<String, Filter2>,
        source: FilterSource
    ) {
        sortingSections?.forEach { section ->
            if (section.filters.isNotEmpty()) {
                val defaultFilter = filters[section.sectionKey]
                val sectionItemView = inflate(R.layout.filter_drawer_section)
                sectionItemView.findViewById<TextView>(ViewIds.sectionTitle).text = section.sectionTitle
                var currentButtonToSelect: RadioButton? = null
                val sectionItemSegmentedView = inflate(R.layout.filter_drawer_segmented_item)
                section.filters.forEachIndexed { index, filter ->
                    val sortingFilter = filter as Filter2.SortingFilter
                    val button = createRadioButton(sortingFilter.title)
                    button.setOnClickListener { setFilter(source, section.sectionKey, filter) }
                    // A stored filter with a matching key is only checked, not written again.
                    if (defaultFilter != null && defaultFilter.key == filter.key) {
                        currentButtonToSelect = button
                    } else {
                        // With no matching stored filter, the first option is written and checked.
                        // For example, with options [A, B]: stored B checks B; nothing stored, or
                        // a stored C, writes and checks A.
                        if (index == 0 && section.filters.none { defaultFilter != null && defaultFilter.key == it.key }) {
                            setFilter(source, section.sectionKey, filter)
                            currentButtonToSelect = button
                        }
                    }
                    sectionItemSegmentedView.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).addView(button)
                }
                sectionItemSegmentedView.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).refreshBackground()
                sectionItemView.findViewById<LinearLayout>(ViewIds.sectionItems).addView(sectionItemSegmentedView)
                findViewById<LinearLayout>(ViewIds.sectionContainer).addView(sectionItemView)
                // Checked only after the section is attached, as in the ordering section.
                currentButtonToSelect?.apply { isChecked = true }
            }
        }
    }

    /**
     * Provided by GlobalApplication injection in the constructors.
     */
    @Inject
    lateinit var loanFiltersRepo: LoanFiltersRepo

    /**
     * Public entry point for showing a source's filters; it behaves the same as subscribeFilters.
     */
    fun loadSource(source: FilterSource) {
        subscribeFilters(source)
    }

    private fun animateScrollToTop(scrollView: ScrollView) {
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Jumps instantly and is used by scrollToTop. The back-to-top button uses the smooth
     * animateScrollToTop instead.
     */
    private fun scrollToTopOf(scrollView: ScrollView) {
        scrollView.scrollTo(0, 0)
    }

    fun scrollToTop() {
        scrollToTopOf(findViewById<ScrollView>(ViewIds.scrollView))
    }

    /**
     * Each call starts a new subscription to getFilterDefinitions, and the returned handle is not
     * stored here.
     */
    fun subscribeFilters(source: FilterSource) {
        loanFiltersRepo.getFilterDefinitions().subscribe({
            val selections = loadFilters(source, it)
            updateApplyButton(selections)
            notifyCountListener(selections)
        }, {
            // Errors are shown only when the drawer's context is an SNAppCompatActivity; otherwise
            // nothing is displayed.
            if (context is SNAppCompatActivity) {
                showError(context, logUtils, it)
            }
        })
    }

    /**
     * Receives the number of active selections after every load, and after every setFilter or
     * clearFilter that returns a map.
     */
    var countListener: ((Int) -> Unit)? = null

    /**
     * BOOL filters count 1 each, MILESTONE filters count their true selections, and other types
     * count 0. For example, one bool plus a milestone {A: true, B: true, C: false} gives 3.
     */
    fun notifyCountListener(filters: Map<String, Filter2>) {
        countListener?.also {
            var count = 0
            filters.forEach { (_, filter) ->
                count += when (filter.type) {
                    BOOL -> 1
                    MILESTONE -> (filter as Filter2.MilestoneFilter).selections.values.count { it }
                    else -> 0
                }
            }
            it(count)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    /**
     * Logs whatever the current source holds when the drawer closes. Nothing is logged when
     * getFilters returns null.
     */
    override fun onDrawerClosed(drawerView: View) {
        getFilters()?.also {
            logFilterSelections(it)
        }
    }

    /**
     * Re-evaluates the apply button against the stored selections each time the drawer opens.
     */
    override fun onDrawerOpened(drawerView: View) {
        getFilters()?.also {
            updateApplyButton(it)
        }
    }

    /**
     * Returns the live value for the source. It is null when the repository has no live filters
     * for that source or they hold no value yet.
     */
    fun getFilters(source: FilterSource = currentSource): Map<String, Filter2>? {
        return loanFiltersRepo.getLiveFilters(source)?.value
    }
}
