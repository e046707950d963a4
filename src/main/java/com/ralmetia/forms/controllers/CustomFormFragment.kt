/*
 * Builds a form page's views in code rather than from a layout. onCreateView makes an empty
 * scrolling column, and each form the view model delivers rebuilds it through showPage. addField
 * then chooses a view and a FormFieldBinding for each visible field by its type. The page index
 * comes from the arguments set by newInstance, and the bindings are registered under that index
 * when built and unregistered when the view is destroyed.
 */
package com.ralmetia.forms.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import app.badges.BadgeViewModel
import app.badges.FieldDefinition
import app.badges.FormFieldBinding
import app.badges.LoanForm
import app.di.ScreenVisitor
import app.ext.dpToPx
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.forms.views.CountyView
import com.ralmetia.forms.views.CustomFormTextField
import com.ralmetia.forms.views.MultiSelectDialog
import com.ralmetia.forms.views.MultiSelectTextView
import com.ralmetia.forms.views.SingleSelectTextView
import com.ralmetia.loans.client.R

/**
 * One page of a custom form inside the form's pager: shows the fields the page lists for the
 * current phase, with the form's answers, and registers their bindings with the host's
 * ValidationManager so the host can check the page before moving on.
 */
class CustomFormFragment : SNFragment() {
    private val formViewModel by activityViewModels<BadgeViewModel>()
    /**
     * Falls back to 0 when arguments are missing, so a fragment made without newInstance shows the
     * first page.
     */
    private val position: Int get() = arguments?.getInt(ARG_POSITION) ?: 0
    /**
     * Set in onCreateView and emptied at the start of every showPage, so it holds only the latest
     * form's views.
     */
    private lateinit var fieldsContainer: LinearLayout
    /** The host's: the form fragment holding this pager (OB search), else the form activity. */
    private val validationManager
        get() = (parentFragment as? AbstractCustomFormFragment)?.validationManager
            ?: (activity as? AbstractCustomFormActivity)?.validationManager

    override fun injectComponent(component: ScreenVisitor) = component.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fieldsContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val padding = dpToPx(16f, resources)
            setPadding(padding, padding, padding, padding)
        }
        // The ScrollView is the root, so a page with many fields scrolls as one column.
        return ScrollView(requireContext()).apply { addView(fieldsContainer) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so rebuilds stop once the view is destroyed.
        formViewModel.observeForm(viewLifecycleOwner) { form -> showPage(form) }
    }

    override fun onDestroyView() {
        // Drops this page's bindings so the host no longer checks views that are gone.
        validationManager?.unregisterPage(position)
        super.onDestroyView()
    }

    private fun showPage(form: LoanForm?) {
        // Cleared first: a null form leaves the page empty, and a new form never adds its fields
        // after the old ones.
        fieldsContainer.removeAllViews()
        form ?: return
        val phase = formViewModel.phase
        // A position past the phase's page count, e.g. position 3 when the phase has pages 0 to 2,
        // shows nothing and registers no bindings.
        if (position >= form.getPhaseSize(phase)) return
        val page = form.getPageDefinition(phase, position)

        if (page.title.isNotBlank()) {
            fieldsContainer.addView(TextView(requireContext()).apply {
                text = page.title
                setTextAppearance(R.style.TextAppearanceMedium)
            })
        }
        // Ids without a definition in the form are skipped, then hidden fields, so bindings follow
        // the page's order for shown fields only; a null id list gives no bindings.
        val bindings = page.fieldIds.orEmpty()
            .mapNotNull { form.findFieldDefinition(it) }
            .filter { it.isVisible }
            .map { addField(it, form) }
        // Runs on every rebuild with the fresh bindings; with no host manager found, nothing is
        // registered.
        validationManager?.registerPage(position, form, bindings)
    }

    private fun addField(def: FieldDefinition, form: LoanForm): FormFieldBinding {
        val context = requireContext()
        // The first matching type wins; any type not listed falls back to a text field.
        return when {
            def.isType("multi_choice") -> {
                val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                container.addView(TextView(context).apply { text = def.title })
                // MultiSelectFieldBinding receives only the container, and each child view gets a
                // fixed id.
                val selectView = MultiSelectTextView(context).apply {
                    id = R.id.multi_select_text_view
                    selected = form.getArray(def.key)
                }
                val otherLayout = TextInputLayout(context).apply {
                    id = R.id.multi_select_other_layout
                    hint = getString(R.string.custom_form_other_hint, def.otherValue ?: "")
                    // The other-value input shows only when the field has an other option and that
                    // value is among the selected ones; the same test runs again after each
                    // confirm.
                    visibility = if (def.hasOther && selectView.selected.contains(def.otherValue)) View.VISIBLE else View.GONE
                }
                val otherText = TextInputEditText(otherLayout.context).apply {
                    id = R.id.multi_select_other
                    setText(form.getString(def.otherKey))
                }
                otherLayout.addView(otherText)
                selectView.setOnClickListener {
                    // The dialog opens with the current selection, and its confirm replaces that
                    // selection.
                    MultiSelectDialog.newInstance(def, selectView.selected).also { dialog ->
                        dialog.onConfirm = { chosen ->
                            selectView.selected = chosen
                            otherLayout.visibility =
                                if (def.hasOther && chosen.contains(def.otherValue)) View.VISIBLE else View.GONE
                        }
                    }.show(childFragmentManager, "MULTI_SELECT")
                }
                container.addView(selectView)
                container.addView(otherLayout)
                fieldsContainer.addView(container)
                FormFieldBinding.MultiSelectFieldBinding(def, container)
            }
            def.isType("single_choice") || def.isType("select") -> {
                fieldsContainer.addView(TextView(context).apply { text = def.title })
                val selectView = SingleSelectTextView(context).apply { bindDefinition(def, form) }
                fieldsContainer.addView(selectView)
                FormFieldBinding.SingleSelectFieldBinding(def, selectView)
            }
            def.isType("county") -> {
                fieldsContainer.addView(TextView(context).apply { text = def.title })
                // Given the stored county and the stored state answer together.
                val countyView = CountyView(context, form.getString(def.key), form.getString(def.stateKey))
                fieldsContainer.addView(countyView)
                FormFieldBinding.CountyFieldBinding(def, countyView)
            }
            def.isType("boolean") || def.isType("checkbox") -> {
                val switch = SwitchCompat(context).apply {
                    text = def.title
                    // The answer is a string: only "1" turns the switch on, and any other value or
                    // no value leaves it off.
                    isChecked = form.getString(def.key) == "1"
                }
                fieldsContainer.addView(switch)
                FormFieldBinding.SwitchFieldBinding(def, switch)
            }
            else -> {
                val textField = CustomFormTextField(context).apply { bindDefinition(def, form) }
                fieldsContainer.addView(textField)
                FormFieldBinding.TextFieldBinding(def, textField)
            }
        }
    }

    companion object {
        private const val ARG_POSITION = "position"

        fun newInstance(position: Int) = CustomFormFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, position) }
        }
    }
}
