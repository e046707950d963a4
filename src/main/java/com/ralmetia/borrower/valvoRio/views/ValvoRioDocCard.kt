/*
 * Renders a document item as a card with a tinted type icon, a title and status text, and updates
 * it as the item's submission status changes. setUpData has to run before any other method because
 * it sets the lateinit document that they all read. cardObserver sends each Status to
 * showSubmitting, showSubmitted or showFailed, which switch the click listener, the action icon's
 * opacity and the status visuals. Tapping the card sends the document to the hosting
 * ValvoRioActivity. Colors are resolved once, at construction.
 */
package com.ralmetia.borrower.valvoRio.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.valvorio.models.DocumentListItem.DocCardItem as ValvoRioItem
import app.valvorio.models.DocumentListItem.DocumentCardButton.Status
import app.ext.setGone
import app.ext.setVisible
import app.ui.binding.ValvoRioDocCardBinding
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.loans.client.R

class ValvoRioDocCard(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    private lateinit var binding: ValvoRioDocCardBinding

    /**
     * Reading this before setUpData has run throws UninitializedPropertyAccessException.
     */
    lateinit var document: ValvoRioItem

    var successColor = 0
    var accentColor = 0
    var failedColor = 0
    var cautionColor = 0

    /**
     * An owner can attach this to a Status LiveData. A null status, or one that is not listed in
     * onStatusChanged, leaves the card unchanged.
     */
    val cardObserver: Observer<Status> = Observer { onStatusChanged(it) }

    init {
        initColors()
        binding = ValvoRioDocCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun onStatusChanged(status: Status?) {
        when (status) {
            Status.SUBMITTING -> showSubmitting()
            Status.SUBMITTED -> showSubmitted()
            Status.FAILED -> showFailed()
            else -> {}
        }
    }

    private fun onCardClicked(view: View) {
        openDocument()
    }

    /**
     * The two-argument getColor overload exists from API 23 (M). Older devices fall back to the
     * one-argument form.
     */
    private fun initColors() {
        successColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(R.color.sn_color_success, null) else context.resources.getColor(R.color.sn_color_success)
        accentColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(R.color.sn_color_accent, null) else context.resources.getColor(R.color.sn_color_accent)
        failedColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(R.color.sn_color_warning, null) else context.resources.getColor(R.color.sn_color_warning)
        cautionColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(R.color.sn_color_caution, null) else context.resources.getColor(R.color.sn_color_caution)

    }

    /**
     * Disabling sets an empty listener instead of removing it. The root stays clickable, but a tap
     * does nothing.
     */
    private fun setUpClick(clickable: Boolean) {
        if (clickable) {
            binding.root.setOnClickListener { onCardClicked(it) }
        } else {
            binding.root.setOnClickListener { }
        }
    }

    /**
     * If the context is not a ValvoRioActivity, the as? cast gives null and nothing happens.
     */
    fun openDocument() {
        (context as? ValvoRioActivity)?.handleDocumentItemClick(document)
    }

    fun updateClickState(clickable: Boolean) {
        // A card that is already submitted stays locked. For example, updateClickState(true) on a
        // SUBMITTED card leaves the action icon at 0.25 alpha with no click action.
        if (document.statusLiveData.value != Status.SUBMITTED) {
            setUpClick(clickable)
            binding.actionIcon.alpha = if (clickable) 1f else 0.25f
        }
    }

    fun showSubmitted() {
        setUpClick(false)
        binding.actionIcon.alpha = 0.25f

        // If submittedAt is null, only the click state and the icon alpha change, and the status
        // visuals keep their current values.
        if (document.submittedAt != null) {
            binding.circleBackground.setColorFilter(successColor)
            binding.typeIcon.drawable.setTint(successColor)
            binding.statusText.text = resources.getString(R.string.submitted)
            binding.statusText.setTextColor(successColor)
            binding.progressBar.setGone()
            binding.submittedCheck.setVisible()
        }
    }

    fun showSubmitting() {
        setUpClick(false)
        binding.actionIcon.alpha = 0.25f

        // The circle and the type icon are not retinted here, so they keep whatever colors were
        // set before.
        if (document.submittedAt != null) {
            binding.statusText.text = resources.getString(R.string.submitting)
            binding.statusText.setTextColor(cautionColor)
            binding.progressBar.setVisible()
            binding.submittedCheck.setGone()
        }
    }

    fun showFailed() {
        // A failed submission makes the card tappable again, so the document can be reopened.
        setUpClick(true)
        binding.actionIcon.alpha = 1f

        if (document.submittedAt != null) {
            binding.circleBackground.setColorFilter(failedColor)
            binding.typeIcon.drawable.setTint(failedColor)
            binding.statusText.text = resources.getString(R.string.failed)
            binding.statusText.setTextColor(failedColor)
            binding.progressBar.setGone()
            binding.submittedCheck.setGone()
        }
    }

    fun setUpData(valvoRioItem: ValvoRioItem) {
        document = valvoRioItem
        // parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for any
        // other format.
        val colorInt = Color.parseColor(valvoRioItem.colorHex)

        // Hyphens become underscores because resource names cannot contain them, so "a-b" resolves
        // to the drawable "a_b". getIdentifier returns 0 when no drawable matches, and getDrawable
        // then throws Resources.NotFoundException.
        val resId = context.resources.getIdentifier(valvoRioItem.iconName?.replace('-','_'), "drawable", context.packageName)

        val d = context.resources.getDrawable(R.drawable.circle_filled, null)

        d.setTint(colorInt)
        // Alpha 25 out of 255 is about 10% opacity, which gives a faint tinted circle behind the
        // full-strength icon.
        d.alpha = 25
        binding.circleBackground.setImageDrawable(d)

        binding.typeIcon.setImageDrawable(context.resources.getDrawable(resId, null).apply { setTint(colorInt) })

        binding.nameText.text = valvoRioItem.title
        binding.statusText.text = valvoRioItem.statusText

        val actionResId = context.resources.getIdentifier(valvoRioItem.actionIconName?.replace('-','_'), "drawable", context.packageName)
        binding.actionIcon.setImageDrawable(context.resources.getDrawable(actionResId, null))

        // Clicks are always re-enabled here, whatever the item's status. The status visuals only
        // change when cardObserver receives a value.
        setUpClick(true)
    }


}
