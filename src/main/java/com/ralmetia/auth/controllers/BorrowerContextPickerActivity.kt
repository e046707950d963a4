/*
 * Shows the borrower's loan contexts as cards, titles, small buttons, spacers and collapsible
 * groups, and sends the user's pick to the view model and on to the home screen. The view model
 * drives the screen: onResume asks it for items, its contexts LiveData rebuilds the container from
 * scratch, and its loading LiveData shows or dismisses a progress dialog. createContextView maps
 * each ListItem to a view. Groups build their child views up front and keep them in the item's
 * views list, so showBorrowerContexts can add them after the header and the header's click can
 * toggle them. Tapping a card stores the chosen context and opens HomeActivity, while the small
 * button opens the new loan dialog.
 */
package com.ralmetia.auth.controllers

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.dialogs.SNProgressDialog
import com.ralmetia.loans.client.R
import databinding.BorrowerContextPickerBinding
import app.ui.binding.BorrowerContextPickerGroupBinding
import app.ui.binding.BorrowerContextPickerPropertyCardBinding
import databinding.BorrowerContextPickerSmallButtonBinding
import app.ui.binding.BorrowerContextPickerTitleBinding
import app.di.ScreenVisitor
import app.ui.dialog.NewLoanAppDialog as NewLoanDialog
import app.ext.dpToPxFloat as dpToPx
import app.ext.lazyValue
import app.ext.setPaddingEnd as setEndPadding
import app.ext.setImageFromRes
import app.ext.setPaddingStart as setStartPadding
import app.ext.setPaddingTop as setTopPadding
import app.ext.setVisible
import app.auth2.ListItem
import borrower.BorrowerContext
import app.loans2.HomeActivityProvider
import prefs.PrefsStore
import app.auth.BorrowerContextPickerViewModel
import javax.inject.Inject

class BorrowerContextPickerActivity : SNAppCompatActivity() {
    @Inject
    lateinit var prefs: PrefsStore

    /**
     * Handed to NewLoanDialog when a small button is tapped.
     */
    @Inject
    lateinit var myLoanActivityResolver: HomeActivityProvider

    private val viewModel: BorrowerContextPickerViewModel by viewModels()

    /**
     * Holds the latest dialog made by the loading observer. Both that observer and
     * showBorrowerContexts dismiss it.
     */
    var progressDialog: SNProgressDialog? = null
    private lateinit var binding: BorrowerContextPickerBinding

    private val inflater: LayoutInflater by lazyValue { LayoutInflater.from(this) }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerContextPickerActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BorrowerContextPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The back action logs the cancellation first and then falls through to the normal back
        // handling.
        chatHelper.setTitle(getString(R.string.select_a_loan))
            .setBackListener {
                logUtils.logEvent("CONTEXT_PICKER_cancelled")
                onBackPressed()
            }
            .apply()

        // The back arrow shows only when the launching intent sets show_back_arrow to true. A
        // missing extra keeps it hidden.
        findViewById<View>(R.id.toolbar_widget).findViewById<View>(R.id.goBackButton).visibility = if (intent.getBooleanExtra("show_back_arrow", false)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        when {
            // On API 30 and up, the mask and the value are the same flag, so only the light status
            // bar bit is set and the status icons turn dark on the white bar. The navigation bar
            // is not recoloured in this branch.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
            // API 26 to 29 use the older systemUiVisibility flags, and the light navigation bar
            // flag needs API 26. Below 26 neither branch runs and the bars keep the theme's look.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }

        logUtils.logEvent("CONTEXT_PICKER_shown")

        // Each emission replaces the whole list rather than patching it.
        viewModel.contexts.observe(this) { contexts ->
            showBorrowerContexts(contexts)
        }

        // A new dialog is created each time loading turns true, after any earlier one is
        // dismissed. When it turns false, the current one is dismissed.
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                // Both the held reference and any fragment still under the tag are dismissed.
                // After the activity is recreated, the field starts out null while the fragment
                // manager may have restored the old dialog.
                progressDialog?.dismiss()
                (supportFragmentManager.findFragmentByTag("SNPROGRESS") as? SNProgressDialog)?.dismiss()
                progressDialog = SNProgressDialog.create()
                progressDialog?.show(supportFragmentManager, "SNPROGRESS")
            } else if (progressDialog != null) {
                progressDialog?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including a return from HomeActivity, so the list reflects any
        // context switch made there.
        viewModel.getBorrowerContextUI()
    }

    fun showBorrowerContexts(borrowerContexts: List<ListItem>) {
        // A delivered list also ends any progress dialog, even if loading has not yet turned
        // false.
        progressDialog?.dismiss()

        // Clearing first keeps repeated emissions from stacking duplicate views.
        binding.contextContainer.removeAllViews()

        borrowerContexts.forEach {
            createContextView(it)?.let { view ->
                binding.contextContainer.addView(view)
            }

            // A group's child views follow its header in the container
            if (it is ListItem.ContextGroup) {
                it.views.forEach { view ->
                    binding.contextContainer.addView(view)
                }
            }
        }
    }

    fun createContextView(borrowerContext: ListItem) = when (borrowerContext) {
        is ListItem.PropertyCard -> {
            createContextCard(borrowerContext)
        }
        is ListItem.Title -> {
            createTitleView(borrowerContext)
        }
        is ListItem.SmallButton -> {
            createSmallButtonView(borrowerContext)
        }
        is ListItem.ContextGroup -> {
            val groupBinding = BorrowerContextPickerGroupBinding.inflate(layoutInflater)
            groupBinding.groupTitle.text = borrowerContext.title

            if (borrowerContext.isExpanded) {
                groupBinding.groupIcon.setImageDrawable(getDrawable(R.drawable.sn_icon_chevron_up))
            } else {
                groupBinding.groupIcon.setImageDrawable(getDrawable(R.drawable.sn_icon_chevron_down))
            }

            // The item object itself is changed. Its old child views are dropped so a rebuild does
            // not carry views from an earlier pass.
            borrowerContext.views.clear()
            borrowerContext.items.forEach {
                // A nested group maps to null in toView and is skipped, so groups show one level
                // of children.
                it.toView()?.let { child ->
                    child.visibility = if (borrowerContext.isExpanded) View.VISIBLE else View.GONE
                    borrowerContext.views.add(child)
                }
            }

            groupBinding.root.setOnClickListener {
                // The expanded state is stored on the item, so if the same item objects are
                // emitted again, a rebuild keeps it.
                borrowerContext.isExpanded = !borrowerContext.isExpanded

                if (borrowerContext.isExpanded) {
                    groupBinding.groupIcon.setImageDrawable(getDrawable(R.drawable.sn_icon_chevron_up))
                } else {
                    groupBinding.groupIcon.setImageDrawable(getDrawable(R.drawable.sn_icon_chevron_down))
                }

                // Only visibility changes, because the children are already in the container right
                // after this header.
                borrowerContext.views.forEach { child ->
                    child.visibility = if (borrowerContext.isExpanded) View.VISIBLE else View.GONE
                }
            }

            groupBinding.root
        }
        is ListItem.Spacer -> {
            createSpacerView(borrowerContext)
        }
    }

    /**
     * Used only for a group's children; it mirrors createContextView except that groups give null.
     */
    private fun ListItem.toView(): View? {
        return when (this) {
            is ListItem.Title -> {
                createTitleView(this)
            }
            is ListItem.PropertyCard -> {
                createContextCard(this)
            }
            is ListItem.ContextGroup -> {
                null
            }
            is ListItem.SmallButton -> {
                return createSmallButtonView(this)
            }
            is ListItem.Spacer -> {
                return createSpacerView(this)
            }
        }
    }

    fun createTitleView(borrowerContext: ListItem.Title): View {
        val titleBinding = BorrowerContextPickerTitleBinding.inflate(layoutInflater)
        val root = titleBinding.root

        // Uses the same 32/32/16 padding as cards and small buttons, so all rows line up.
        root.setStartPadding(32)
        root.setEndPadding(32)
        root.setTopPadding(16)

        titleBinding.text.text = borrowerContext.title

        return titleBinding.root
    }

    fun createSpacerView(borrowerContext: ListItem.Spacer): View {
        val view = View(this)
        // The fractional part is dropped, so a height of 12.7 gives a minimum height of 12 pixels.
        view.minimumHeight = borrowerContext.height.toInt()

        return view
    }

    fun createContextCard(borrowerContext: ListItem.PropertyCard): View {
        val cardBinding = BorrowerContextPickerPropertyCardBinding.inflate(layoutInflater)

        cardBinding.root.apply {
            // The 2 dp elevation is converted to pixels for the current screen density.
            elevation = dpToPx(2F, this@BorrowerContextPickerActivity.resources)

            setStartPadding(32)
            setEndPadding(32)
            setTopPadding(16)
        }

        cardBinding.title.text = borrowerContext.title
        cardBinding.subtitle.text = borrowerContext.subtitle
        cardBinding.description.text = borrowerContext.description

        // The badge is touched only for a positive count. At zero or below, it keeps whatever
        // state the layout gives it.
        if (borrowerContext.alertCount > 0) {
            cardBinding.alertCount.setVisible()
            cardBinding.alertCount.text = borrowerContext.alertCount.toString()
            // A null accentColor gives 0, which is a fully transparent tint. Color.parseColor
            // throws on a string it cannot read.
            cardBinding.alertCount.backgroundTintList =
                ColorStateList.valueOf(borrowerContext.accentColor?.let { Color.parseColor(it) } ?: 0)
        }

        // The accent strip gets the same colour as the badge, whatever the alert count.
        cardBinding.propertyCardAccent.backgroundTintList =
            ColorStateList.valueOf(borrowerContext.accentColor?.let { Color.parseColor(it) } ?: 0)

        cardBinding.root.setOnClickListener { onContextPicked(borrowerContext) }

        return cardBinding.root
    }

    fun createSmallButtonView(borrowerContext: ListItem.SmallButton): View {
        val buttonBinding = BorrowerContextPickerSmallButtonBinding.inflate(layoutInflater)

        buttonBinding.root.apply {
            elevation = dpToPx(2F, this@BorrowerContextPickerActivity.resources)

            setStartPadding(32)
            setEndPadding(32)
            setTopPadding(16)
        }

        buttonBinding.smallButtonText.text = borrowerContext.title

        // Resource names cannot hold hyphens, so for example "arrow-right" is looked up as
        // "arrow_right".
        val iconResourceName = borrowerContext.icon?.replace('-', '_')
        // A null icon or a name that getIdentifier cannot find both give 0.
        val drawableResourceId = iconResourceName?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0
        buttonBinding.smallButtonIcon.setImageFromRes(drawableResourceId)

        // Every small button opens the new loan dialog, whatever its title or icon.
        buttonBinding.root.setOnClickListener { onNewLoanClicked() }

        return buttonBinding.root
    }

    private fun onContextPicked(borrowerContext: ListItem.PropertyCard) {
        logUtils.logEvent("CONTEXT_PICKER_context_picked")

        // The context is switched only when the card's activation code differs from the stored
        // one. Picking the loan that is already active just updates the loan and opens home.
        // A card of another account carries the short auth code that switches to it.
        if (borrowerContext.sac.isNotBlank()) {
            // Only cards with a non-blank sac call switchContext. Cards without one skip it and
            // still go on to the update below.
            viewModel.switchContext(borrowerContext)
        }

        // Only an exact "loan_app" guidType gives LOAN_APP; any other value is treated as LOAN.
        viewModel.updateBorrowerContext(BorrowerContext(borrowerContext.title, borrowerContext.subtitle, borrowerContext.guid,
            if (borrowerContext.guidType == "loan_app") BorrowerContext.ContextKind.LOAN_APP else BorrowerContext.ContextKind.LOAN))
        // The picker is not finished here, so it stays under HomeActivity in the back stack.
        startActivity(Intent(this, HomeActivity::class.java).apply {
            putExtra("FROM_CONTEXT_PICKER", true)
        })
    }

    private fun onNewLoanClicked() {
        logUtils.logEvent("CONTEXT_PICKER_new_loan_app")
        NewLoanDialog.create(this, myLoanActivityResolver).show()
    }
}
