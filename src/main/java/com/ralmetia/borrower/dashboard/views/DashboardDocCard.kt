/*
 * Renders one document item as a dashboard card and keeps its look in step with the item's upload
 * status. setUpData must run first, because it stores the item, fills the title, status and icon,
 * and turns clicks on. After that, each status delivered to cardObserver picks one of three
 * states. Each state sets the click handler and the image opacity, and updates the status text,
 * color, spinner and check icon when the item allows it. Taps are forwarded to a
 * BorrowerDashboardActivity host.
 */
package com.ralmetia.borrower.dashboard.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.ext.setGone
import app.ext.setVisible
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.loans.client.R
import items.BorrowerDashboardItem as SNBorrowerDashboardItem
import databinding.DashboardDocCardBinding

class DashboardDocCard(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {
    private val binding: DashboardDocCardBinding = DashboardDocCardBinding.inflate(LayoutInflater.from(context), this, true)

    lateinit var document: SNBorrowerDashboardItem.DocCardItem

    /**
     * A null status, or any status other than the three listed, leaves the card unchanged.
     */
    private fun onDocumentStatusChanged(status: SNBorrowerDashboardItem.DocCardItem.Status?) {
        when (status) {
            SNBorrowerDashboardItem.DocCardItem.Status.SUBMITTING -> showSubmitting()
            SNBorrowerDashboardItem.DocCardItem.Status.SUBMITTED -> showSubmitted()
            SNBorrowerDashboardItem.DocCardItem.Status.FAILED -> showFailed()
            else -> {}
        }
    }

    private fun onCardClicked(view: View) {
        openDocument()
    }

    /**
     * Disabling installs an empty listener instead of clearing it, so taps on clickArea are still
     * taken but do nothing.
     */
    private fun setUpClick(enabledState: Boolean) {
        if (enabledState) {
            binding.clickArea.setOnClickListener(::onCardClicked)
        } else {
            binding.clickArea.setOnClickListener { }
        }
    }

    /**
     * Does nothing when the card's context is not a BorrowerDashboardActivity.
     */
    fun openDocument() {
        (context as? BorrowerDashboardActivity)?.onDashboardItemClicked(document)
    }

    /**
     * A submitted card stays dimmed and unclickable whatever enabled says. Otherwise, enabled
     * shows the image at full opacity with clicks on, and disabled drops it to 0.25 with clicks
     * off.
     */
    fun setEnabledState(enabled: Boolean) {
        if (document.status.value != SNBorrowerDashboardItem.DocCardItem.Status.SUBMITTED) {
            setUpClick(enabled)
            binding.docImage.alpha = if(enabled) 1f else 0.25f
        }
    }
    /**
     * The click lock and dimming apply every time; the labels change only when isStatusVisible.
     */
    fun showSubmitted() {
        setUpClick(false)
        binding.docImage.alpha = 0.25f
        if (document.isStatusVisible ) {
            with(binding) {
                statusText.text = resources.getString(R.string.submitted)
                statusText.setTextColor(resources.getColor(R.color.sn_color_success))
                setGone(progressIndicator)
                setVisible(checkIcon)
            }
        }
    }
    /**
     * Submitting locks the card exactly as submitted does, differing only in the text, the caution
     * color and showing the spinner instead of the check icon.
     */
    fun showSubmitting() {
        setUpClick(false)
        binding.docImage.alpha = 0.25f
        if (document.isStatusVisible) {
            with(binding) {
                statusText.text = resources.getString(R.string.submitting)
                statusText.setTextColor(resources.getColor(R.color.sn_color_caution))
                setVisible(progressIndicator)
                setGone(checkIcon)
            }
        }
    }

    /**
     * Failed is the only status that turns clicks back on, so the document can be opened again;
     * both indicators are hidden.
     */
    fun showFailed() {
        setUpClick(true)
        binding.docImage.alpha = 1f
        if (document.isStatusVisible) {
            with(binding) {
                statusText.text = resources.getString(R.string.failed)
                statusText.setTextColor(resources.getColor(R.color.sn_color_warning))
                setGone(progressIndicator)
                setGone(checkIcon)
            }
        }
    }

    /**
     * Pass this to the status LiveData's observe, and only after setUpData, since every show
     * method reads document.
     */
    val cardObserver: Observer<SNBorrowerDashboardItem.DocCardItem.Status> = Observer { newStatus -> onDocumentStatusChanged(newStatus) }

    /**
     * statusColor must be a string that Color.parseColor accepts, such as #RRGGBB. iconName must
     * name a drawable in this package once dashes become underscores, so bank-statement resolves
     * to bank_statement. Clicks are turned on whatever the status, and a later status event sets
     * the final state.
     */
    fun setUpData(dashboardItem: SNBorrowerDashboardItem.DocCardItem) {
        document = dashboardItem
        with(binding) {
            titleText.text = document.title
            statusText.text = document.statusLabel
            statusText.setTextColor(Color.parseColor(document.statusColor))

            val fileName = document.iconName?.replace('-', '_')
            val resourceId = context.resources.getIdentifier(fileName, "drawable", context.packageName)
            docImage.setImageDrawable(context.resources.getDrawable(resourceId, null))
            setUpClick(true)
        }
    }

}
