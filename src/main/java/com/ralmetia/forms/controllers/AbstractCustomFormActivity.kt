/*
 * Base screen for a paged loan form: a ViewPager shows the pages of one phase of a LoanForm held
 * in a BadgeViewModel, and movement between pages is gated by validation. onCreate wires the pager
 * and buttons, seeds page and phase from intent extras, and keeps any deep-link page, phase and
 * field assignment in pending fields. setPage adjusts each requested page through the form's
 * findNextValid and findPreviousValid before writing viewModel.page, and the page observer then
 * moves the pager and refreshes the progress bar and buttons. Subclasses supply showPageErrors and
 * onPageChecked, must assign validationManager before validation runs, and call loadForm to attach
 * a form and apply the pending deep-link values once.
 */
package com.ralmetia.forms.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.R
import app.ext.StringUtils
import inject.PageTransformer as FormPageTransformer
import timber.log.Timber
import validation.ValidationManager
import app.badges.BadgeViewModel
import app.badges.FieldDefinition
import app.badges.LoanForm

abstract class AbstractCustomFormActivity : SNAppCompatActivity() {

    open val isPagingEnabled: Boolean = true

    val viewModel: BadgeViewModel by viewModels()
    protected val currentForm: LoanForm? get() = viewModel.form

    /**
     * Deep-link values wait here until loadForm consumes and clears them; they are only read on a
     * fresh launch, so a recreated activity never applies them again.
     */
    private var pendingSetKey: String? = null
    private var pendingSetValue: String? = null
    private var pendingPage: Int? = null
    private var pendingPhase: Int? = null
    /**
     * When true, a page with no valid next page opens the review container instead of showing
     * errors, and Submit can replace Next.
     */
    private var finalReviewShown = false

    // Forwards page selections only when they result from a user swipe
    class PageChangeListener(private val handler: (Int) -> Unit) : ViewPager.OnPageChangeListener {
        /**
         * -1 matches no ViewPager state, so the first state change cannot start a swipe.
         */
        private var lastScrollState: Int = -1
        private var navigating = false

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Only a DRAGGING to SETTLING transition marks a user swipe; a settle that starts from
         * IDLE, as a programmatic page change does, leaves the flag false, so the pager moves made
         * by onPageChanged are not fed back into setPage.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                navigating = true
            } else if (lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                navigating = false
            }
            lastScrollState = state
        }

        override fun onPageSelected(position: Int) {
            // A swiped page still goes through setPage, which can send the view model back to the
            // old page when validation fails.
            if (navigating) handler.invoke(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.custom_form)

        val adapter = CustomFormAdapter(supportFragmentManager)
        // Both extras default to 0, so a plain launch starts on page 0 of phase 0.
        val intentPhase = intent.getIntExtra("phase_number", 0)
        val intentPage = intent.getIntExtra("page_number", 0)

        if (savedInstanceState == null) {
            val uri = intent.data
            if (uri != null) {
                // A missing or non-integer value leaves the pending field null; for example,
                // page_number=abc is ignored.
                var param = uri.getQueryParameter("page_number") ?: ""
                if (!param.isBlank() && StringUtils.isInteger(param)) {
                    pendingPage = Integer.parseInt(param)
                }
                param = uri.getQueryParameter("phase_number") ?: ""
                if (!param.isBlank() && StringUtils.isInteger(param)) {
                    pendingPhase = Integer.parseInt(param)
                }
                pendingSetKey = uri.getQueryParameter("set_key")
                pendingSetValue = uri.getQueryParameter("set_value")
            }
        }

        // Page 123 in a deep link opens the profile screen instead of the form
        if (pendingPage == 123) {
            startActivity(Intent(this, ProfileActivity::class.java))
            finish()
            return
        }

        val pager = findViewById<ViewPager>(R.id.form_pager)
        pager.setPageTransformer(true, FormPageTransformer())
        pager.setAdapter(adapter)
        // Button taps and swipes both end in setPage, so each route obeys the same validation
        // rules.
        pager.addOnPageChangeListener(PageChangeListener { setPage(it) })

        findViewById<TextView>(R.id.prev).setOnClickListener { goBack() }
        findViewById<TextView>(R.id.prev).visibility = View.VISIBLE
        findViewById<TextView>(R.id.submit).setOnClickListener { tryAdvance() }
        findViewById<TextView>(R.id.next).setOnClickListener { tryAdvance() }
        findViewById<ImageButton>(R.id.cancel).apply {
            visibility = View.VISIBLE
            setOnClickListener { onCancelClick(it) }
        }
        findViewById<ImageButton>(R.id.logout).visibility = View.GONE

        // Only the intent extras are applied here; the deep-link page and phase wait until
        // loadForm.
        viewModel.page = intentPage
        viewModel.phase = intentPhase
        viewModel.observePage(this) { onPageChanged(it) }
        viewModel.observeForm(this) { onFormLoaded(adapter, it) }
    }

    private fun onPageChanged(page: Int?) {
        // A null page is shown as page 0.
        val position = if (page == null) 0 else page
        findViewById<ViewPager>(R.id.form_pager).currentItem = position
        updateProgress(position)
    }

    private fun onFormLoaded(adapter: CustomFormAdapter, form: LoanForm?) {
        Timber.d("Form attached")
        // Without a form the adapter gets zero pages.
        val pageCount = form?.getPhaseSize(viewModel.phase) ?: 0
        adapter.setPageCount(pageCount)
        // The current page is passed back through setPage so the new form's page rules apply to
        // it.
        setPage(viewModel.page)
    }

    protected open fun onCancelClick(v: View) {
        finish()
    }

    /**
     * The current page must pass isValidPage first; then it moves to the next valid page, or, when
     * none remains, shows errors or the review.
     */
    fun tryAdvance() {
        val index = viewModel.page
        if (!isValidPage(index)) return

        currentForm?.also { form ->
            if (!form.hasNextValid(viewModel.phase, index)) {
                if (finalReviewShown) showReviewPage()
                else showPageErrors(form)
            } else {
                setPage(form.findNextValid(viewModel.phase, index))
            }
        }
    }

    /**
     * If the review container is already visible, the form's errors are shown instead of opening
     * it again.
     */
    private fun showReviewPage() {
        currentForm?.also { form ->
            if (findViewById<LinearLayout>(R.id.correction_container).visibility == View.VISIBLE) {
                showPageErrors(form)
            } else {
                hideKeyboard()
                findViewById<ViewPager>(R.id.form_pager).visibility = View.GONE
                findViewById<LinearLayout>(R.id.correction_container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.correction_header).visibility = View.VISIBLE
                onReviewPageShown(R.id.final_review_page, form)
                updateProgress(viewModel.page)
            }
        }
    }

    protected open fun onReviewPageShown(id: Int, form: LoanForm) {
    }

    protected abstract fun showPageErrors(form: LoanForm)
    protected abstract fun onPageChecked(form: LoanForm)

    /**
     * Progress is (index + 1) / pages; for example, index 2 of 5 pages gives 3 / 5 * 100 = 60, and
     * the bar is hidden when the phase has fewer than 2 pages.
     */
    private fun updateProgress(index: Int) {
        val formCount = currentForm?.getPhaseSize(viewModel.phase) ?: 0
        val canContinue = currentForm?.hasNextValid(viewModel.phase, index) ?: false

        if (formCount < 2) {
            findViewById<SNProgressBar>(R.id.loan_progress_bar).visibility = View.INVISIBLE
        } else {
            findViewById<SNProgressBar>(R.id.loan_progress_bar).visibility = View.VISIBLE
            findViewById<SNProgressBar>(R.id.loan_progress_bar).progress = (((index + 1).toDouble() / formCount) * 100).toInt()
        }
        // Submit replaces Next when the phase has no pages or hasNextValid returns true; otherwise
        // Submit shows only after the final review with its container hidden.
        if (formCount == 0 || canContinue) {
            findViewById<TextView>(R.id.next).visibility = View.GONE
            findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
        } else {
            if (finalReviewShown && findViewById<LinearLayout>(R.id.correction_container).visibility != View.VISIBLE) {
                findViewById<TextView>(R.id.next).visibility = View.GONE
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).visibility = View.GONE
            }
        }
    }

    /**
     * False without a form; true when the manager skips validation, and then onPageChecked is not
     * called; otherwise the manager's result is returned after the subclass is told the page was
     * checked.
     */
    protected fun isValidPage(index: Int): Boolean {
        val form = currentForm ?: return false
        if (validationManager.skipsValidation()) {
            return true
        }
        val passing = validationManager.isPageValid(index)
        onPageChecked(form)
        return passing
    }

    /**
     * Reading this before a subclass assigns it throws, so it must be set before any validated
     * navigation.
     */
    lateinit var validationManager: ValidationManager

    private fun goBack() {
        onBackPressed()
    }

    /**
     * Page 0 leaves the screen; an open review closes and returns to the same page; any other page
     * moves to the previous valid page.
     */
    override fun onBackPressed() {
        val index = viewModel.page
        if (index == 0) {
            hideKeyboard()
            super.onBackPressed()
        } else if (findViewById<LinearLayout>(R.id.correction_container).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.correction_container).visibility = View.GONE
            findViewById<TextView>(R.id.correction_header).visibility = View.GONE
            findViewById<ViewPager>(R.id.form_pager).visibility = View.VISIBLE
            setPage(index)
            return

        } else {
            currentForm?.also { form ->
                setPage(form.findPreviousValid(viewModel.phase, index))
            }
        }
    }

    protected fun setPage(page: Int) {
        val oldIndex = viewModel.pageOrNull
        var newIndex = page
        Timber.d("PAGE_LOG: Requesting navigation: $oldIndex -> $newIndex")

        // Moves to page 0, first moves with no stored page and same-page moves skip every check.
        if (newIndex != 0 && oldIndex != null && oldIndex != newIndex) {
            if (currentForm != null && newIndex < oldIndex) {
                Timber.d("PAGE_LOG: Navigating to previous valid page")
                // Going back needs no validation; the search is passed newIndex + 1, as
                // onBackPressed passes the current index.
                newIndex = currentForm!!.findPreviousValid(viewModel.phase, newIndex + 1)
            } else if (currentForm != null
                && isValidPage(oldIndex)
                && newIndex > oldIndex
            ) {
                Timber.d("PAGE_LOG: Navigating to next valid page")
                newIndex = currentForm!!.findNextValid(viewModel.phase, newIndex - 1)
            } else {
                Timber.d("PAGE_LOG: Validation failed")
                // This branch also covers a missing form, which keeps the old page.
                newIndex = oldIndex
            }
        } else {
            Timber.d("PAGE_LOG: Skipping validation")
        }
        Timber.d("PAGE_LOG: Navigating: $oldIndex --> $newIndex")
        // Writing the page fires the page observer, which moves the pager and refreshes progress.
        viewModel.page = newIndex
    }

    protected open fun loadForm(form: LoanForm) {
        viewModel.setForm(form)
        val key = pendingSetKey
        val value = pendingSetValue
        val index = pendingPage
        val phase = pendingPhase
        // Pending values are cleared before use so a second loadForm call does not apply them
        // again.
        pendingSetKey = null
        pendingPage = null
        pendingPhase = null
        pendingSetValue = null

        // With set_key present, the value, which is null when set_value is missing, is stored in
        // the form, and the pending page is used as the start of a findNextValid search rather
        // than as the target itself.
        if (key != null && !key.isBlank()) {
            form.put(key, value)
            phase?.also { viewModel.phase = it }
            index?.also {
                setPage(form.findNextValid(viewModel.phase, it))
            }
        } else if (index != null) {
            setPage(index)
        }
        // Refreshes the buttons and progress even when setPage leaves the page unchanged, since
        // the observer only reacts to page updates.
        updateProgress(viewModel.page)
    }

    open fun onDefinitionChanged(def: FieldDefinition) {
    }
}
