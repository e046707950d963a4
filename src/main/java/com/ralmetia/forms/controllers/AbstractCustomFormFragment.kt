/*
 * A base fragment that runs a paged form in a ViewPager and keeps the current page and phase in a
 * BadgeViewModel shared across the host activity. Back, next and finish buttons and user swipes
 * all go through navigateBack, navigateForward or setPage. setPage checks the move and picks a
 * valid page, then writes it to the view model, and the page observer moves the pager and
 * refreshes the progress bar and buttons. Deep-link query values read in onViewCreated are held
 * until onFormLoaded applies them once. Subclasses supply validation feedback and error display,
 * and may react when the final review page is shown.
 */
package com.ralmetia.forms.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.badges.BadgeViewModel
import app.badges.LoanForm
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import app.ui.binding.CustomFormBinding
import app.di.ScreenVisitor
import app.ext.StringUtils
import inject.PageTransformer
import logging.Logger
import validation.ValidationManager

abstract class AbstractCustomFormFragment : SNFragment() {
    protected lateinit var binding: CustomFormBinding
    /**
     * While false, reaching the last valid page shows validation errors rather than the final
     * review page, and updateProgress shows the finish button there.
     */
    private var useReviewFlow = false
    /**
     * Must be assigned before validatePage reaches it with a loaded form, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var validationManager: ValidationManager

    /**
     * Deep-link values, filled only on first creation and cleared by onFormLoaded after one use.
     */
    private var setKey: String? = null
    private var setValue: String? = null
    private var pageNumber: Int? = null
    private var phaseNumber: Int? = null

    /**
     * Scoped to the activity, so page, phase and form outlive this fragment's view and are shared
     * with the host activity.
     */
    val formViewModel by activityViewModels<BadgeViewModel>()

    open val canGoBack = true

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAbstractCustomFormFragment(this)
    }

    /**
     * Fails fast with IllegalArgumentException when hosted by any other activity type.
     */
    private fun getHostActivity(): SNAppCompatActivity {
        return (requireActivity() as? SNAppCompatActivity)
                ?: throw IllegalArgumentException("Fragment created on wrong activity")
    }

    private fun onBackClicked() {
        navigateBack()
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") sender: View) {
        onBackClicked()
    }

    private fun onNextClick(@Suppress("UNUSED_PARAMETER") sender: View) {
        navigateForward()
    }

    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") sender: View) {
        navigateForward()
    }

    /**
     * A null form sets the page count to 0, which empties the pager; setPage then re-applies the
     * stored page against the new count.
     */
    private fun onFormAttached(adapter: CustomFormAdapter, form: LoanForm?) {
        Logger.instance.log("Form attached")
        adapter.setPageCount(form?.getPhaseSize(formViewModel.phase) ?: 0)
        setPage(formViewModel.page)
    }

    /**
     * A null index is treated as page 0 for both the pager and the progress display.
     */
    private fun onPageIndexChanged(index: Int?) {
        binding.pager.currentItem = index ?: 0
        updateProgress(index ?: 0)
    }

    /**
     * From page 0 this closes the host activity; from the review page it restores the pager on the
     * same page; otherwise it steps back to the previous valid page.
     */
    fun navigateBack() {
        val page = formViewModel.page
        if (page == 0) {
            hideKeyboard()
            getHostActivity().finish()
        } else {
            if (binding.finalReviewPage.isVisible) {
                binding.finalReviewPage.visibility = View.GONE
                binding.finalReviewHeader.visibility = View.GONE
                binding.pager.visibility = View.VISIBLE
                // The same page as the current one takes setPage's no-validation branch, so this
                // only re-posts it.
                setPage(page)
            } else {
                // Does nothing until a form has been loaded.
                val loanForm = formViewModel.form ?: return
                setPage(loanForm.findPreviousValid(formViewModel.phase, page))
            }
        }
    }

    fun navigateForward() {
        val page = formViewModel.page
        // The current page must pass validation before any forward move; validatePage also returns
        // false when no form is loaded.
        if (!validatePage(page)) return
        val form = formViewModel.form
        if (form == null) return
        if (form.hasNextValid(formViewModel.phase, page)) {
            val nextPage = form.findNextValid(formViewModel.phase, page)
            setPage(nextPage)
        } else {
            // Reached only when there is no later valid page in this phase.
            if (useReviewFlow) {
                showFinalReview()
            } else {
                showValidationErrors(form)
            }
        }
    }

    private fun showFinalReview() {
        val loanForm = formViewModel.form ?: return
        // A second forward press while the review page is visible hands over to the subclass's
        // error display.
        if (binding.finalReviewPage.isVisible) {
            showValidationErrors(loanForm)
        } else {
            hideKeyboard()
            binding.pager.visibility = View.GONE
            binding.finalReviewPage.visibility = View.VISIBLE
            binding.finalReviewHeader.visibility = View.VISIBLE
            onSpecialPageShown(R.id.final_review_page, loanForm)
            updateProgress(formViewModel.page)
        }
    }

    protected open fun onSpecialPageShown(pageId: Int, form: LoanForm) = Unit

    /**
     * Branches are tried in order, and validation runs only on a forward move. Example: current
     * page 2, request 5. The third branch runs only if page 2 validates, and it asks
     * findNextValid(phase, 4). If page 2 fails, the page stays at 2.
     */
    protected fun setPage(newPage: Int) {
        val currentPage = formViewModel.pageOrNull
        val loanForm = formViewModel.form
        val logger = Logger.instance
        logger.log("PAGE_LOG: Requesting navigation: $currentPage -> $newPage")
        val targetPage = when {
            // Moves to page 0, the first move when no page is set yet, and repeats of the current
            // page skip validation.
            newPage == 0 || currentPage == null || currentPage == newPage -> {
                logger.log("PAGE_LOG: Skipping validation")
                newPage
            }
            // Backward moves never validate the current page.
            loanForm != null && newPage < currentPage -> {
                logger.log("PAGE_LOG: Navigating to previous valid page")
                loanForm.findPreviousValid(formViewModel.phase, newPage + 1)
            }
            loanForm != null && validatePage(currentPage) && newPage > currentPage -> {
                logger.log("PAGE_LOG: Navigating to next valid page")
                loanForm.findNextValid(formViewModel.phase, newPage - 1)
            }
            else -> {
                logger.log("PAGE_LOG: Validation failed")
                currentPage
            }
        }
        logger.log("PAGE_LOG: Navigating: $currentPage --> $targetPage")
        // The pager is not moved here; it follows through the observePage callback registered in
        // onViewCreated.
        formViewModel.page = targetPage
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = CustomFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CustomFormAdapter(childFragmentManager)
        // Only on first creation, so a restored fragment does not apply the deep link a second
        // time.
        if (savedInstanceState == null) {
            val uri = getHostActivity().intent.data
            if (uri != null) {
                // Blank or non-integer values are ignored and leave the field null.
                val extractedValue = uri.getQueryParameter("page_number") ?: ""
                if (extractedValue.isNotBlank() && StringUtils.isInteger(extractedValue)) {
                    pageNumber = extractedValue.toInt()
                }
                val extractedPhase = uri.getQueryParameter("phase_number") ?: ""
                if (extractedPhase.isNotBlank() && StringUtils.isInteger(extractedPhase)) {
                    phaseNumber = extractedPhase.toInt()
                }
                setKey = uri.getQueryParameter("set_key")
                setValue = uri.getQueryParameter("set_value")
            }
        }


        // A page_number of 123 skips the form: it starts ProfileActivity and finishes the host
        // activity without setting up the pager.
        if (pageNumber == 123) {
            startActivity(Intent(getHostActivity(), ProfileActivity::class.java))
            getHostActivity().finish()
        } else {
            binding.pager.setPageTransformer(true, PageTransformer())
            binding.pager.adapter = adapter

            // User swipes go through setPage, so they are validated and may be redirected to
            // another page.
            binding.pager.addOnPageChangeListener(PageSelectionListener(::setPage))


            // The pager's position is not restored from saved state; it comes from the view model
            // instead.
            binding.pager.isSaveFromParentEnabled = false
            binding.btnBack.setOnClickListener(::onCancelClick)
            binding.btnBack.visibility = View.VISIBLE
            binding.btnNext.setOnClickListener(::onNextClick)
            binding.btnFinish.setOnClickListener(::onSubmitClick)
            // Page and phase are reset to 0 each time the view is created, before the observers
            // attach.
            formViewModel.setPageNow(0)
            formViewModel.setPhaseNow(0)
            formViewModel.observeForm(viewLifecycleOwner) { loanForm ->
                onFormAttached(adapter, loanForm)
            }
            formViewModel.observePage(viewLifecycleOwner) { index ->
                onPageIndexChanged(index)
            }
        }
    }

    private fun updateProgress(index: Int) {
        val totalPages = formViewModel.form?.getPhaseSize(formViewModel.phase) ?: 0
        val hasNextPage = formViewModel.form?.hasNextValid(formViewModel.phase, index) ?: false
        // Example: index 1 of 4 pages gives (2 / 4) * 100 = 50. Fewer than 2 pages hides the bar,
        // and INVISIBLE keeps its layout space.
        if (totalPages < 2) {
            binding.progressBar.visibility = View.INVISIBLE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = (((index + 1).toDouble() / totalPages) * 100).toInt()
        }
        when {
            totalPages == 0 || hasNextPage -> {
                binding.btnFinish.visibility = View.GONE
                binding.btnNext.visibility = View.VISIBLE
            }
            useReviewFlow && !binding.finalReviewPage.isVisible -> {
                binding.btnFinish.visibility = View.GONE
                binding.btnNext.visibility = View.VISIBLE
            }
            else -> {
                binding.btnFinish.visibility = View.VISIBLE
                binding.btnNext.visibility = View.GONE
            }
        }
    }

    /**
     * The deep-link fields are copied and cleared first so they apply only once. Without set_key,
     * it jumps to page_number if one was given. With set_key, it puts the value into the form,
     * applies the phase, and moves to findNextValid from the given page.
     */
    protected open fun onFormLoaded(form: LoanForm) {
        formViewModel.setForm(form)
        val key = setKey
        val value = setValue
        val page = pageNumber
        val phase = phaseNumber

        setKey = null
        pageNumber = null
        phaseNumber = null
        setValue = null

        if (key.isNullOrBlank()) {
            if (page != null) {
                setPage(page)
            }
        } else {
            form.put(key, value)
            phase?.let { formViewModel.phase = it }
            page?.let { targetPage ->
                setPage(form.findNextValid(formViewModel.phase, targetPage))
            }
        }
        updateProgress(formViewModel.page)
    }

    protected abstract fun onPageValidated(form: LoanForm)

    protected abstract fun showValidationErrors(form: LoanForm)

    // Returns false if validation fails
    protected fun validatePage(index: Int): Boolean {
        val form = formViewModel.form ?: return false
        if (validationManager.skipsValidation()) return true
        val result = validationManager.isPageValid(index)
        onPageValidated(form)
        return result
    }

    /**
     * userScrolled is true only between DRAGGING→SETTLING and SETTLING→IDLE. A released drag
     * therefore forwards onPageSelected, while setting currentItem in code starts from IDLE and is
     * never forwarded, which prevents feedback loops with onPageIndexChanged.
     */
    class PageSelectionListener(private val onPageChange: (page: Int) -> Unit) : ViewPager.OnPageChangeListener {
        private var userScrolled = false
        /**
         * Starts at -1 so the first state change can never match a transition.
         */
        private var lastScrollState = -1

        override fun onPageScrollStateChanged(state: Int) {
            when {
                lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING -> userScrolled = true
                lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE -> userScrolled = false
            }
            lastScrollState = state
        }

        override fun onPageSelected(position: Int) {
            if (userScrolled) onPageChange(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
    }
}
