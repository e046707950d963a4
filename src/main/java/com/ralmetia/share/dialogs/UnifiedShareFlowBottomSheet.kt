/*
 * Shows a bottom sheet offering email or text, forwards the choice to a ContactInfoSelectViewModel
 * shared with the host activity, and then dismisses itself. onCreateDialog builds the dialog from
 * a layout. refreshContent, run on each resume, finds the views on that dialog and sets the title,
 * button labels, icons and click listeners. A "reshare" argument picks between two titles.
 * onDestroy resets toSelectedMembers on the shared view model unless the activity is only changing
 * configuration.
 */
package com.ralmetia.share.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di.ScreenVisitor
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.loans.client.R.id as ViewIds
import share.ContactInfoSelectViewModel

/** The [UnifiedShareFlowBottomSheet] is the bottom sheet that appears on the
 * unified share flow that allows the user to choose between sharing over email
 * and text.
 */
class UnifiedShareFlowBottomSheet : SNBottomSheet() {
    companion object Factory {
        /**
         * When manager is null the sheet is only created, not shown. The bundle carries the
         * reshare flag that refreshContent reads.
         */
        fun createInstance(
            manager: FragmentManager?,
            reshare: Boolean = false
        ): UnifiedShareFlowBottomSheet {
            val params = Bundle()
            params.putBoolean("reshare", reshare)
            val sheet = UnifiedShareFlowBottomSheet()
            manager?.run {
                val formSheetTag = "UnifiedShareFlowBottomSheet"
                sheet.show(manager, formSheetTag)
            }

            sheet.arguments = params
            return sheet
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
       appComponent.visitUnifiedShareFlowBottomSheet(this)
    }

    /**
     * Scoped to the activity's viewModelStore, so the sheet shares one instance with the activity
     * and any fragment using that store. That is why the choice still reaches the flow after this
     * sheet is dismissed.
     */
    private val viewModel: ContactInfoSelectViewModel by createViewModelLazy(
        ContactInfoSelectViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * The view model is called before dismiss, and its activity scope keeps it alive after the
     * sheet closes.
     */
    private fun onEmailClicked(view: View) {
        viewModel.shareByEmail()
        dismiss()
    }

    private fun onTextClicked(view: View) {
        viewModel.shareByText()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        val layout =
            inflater.inflate(R.layout.unified_share_flow_bottom_sheet, null)
        dialog.setContentView(layout)
        dialog.show()
        return dialog
    }

    override fun refreshContent(forceRefresh: Boolean) {
        // Without a dialog there are no views to bind, so nothing happens.
        val dialog = dialog ?: return
        // A missing argument or key counts as false, which selects the send title.
        val reshare = arguments?.getBoolean("reshare") ?: false
        dialog.findViewById<TextView>(ViewIds.sheetTitle).setText(
            getString(
                if (reshare) {
                    R.string.reshare_app_bottom_sheet
                } else {
                    R.string.send_app_bottom_sheet
                }
            )
        )
        // Views are found on the dialog because the layout was set there instead of being returned
        // from onCreateView; context here is the button's own context.
        dialog.findViewById<SNUICircularButton>(ViewIds.emailButton).run {
            setLabel(context.getString(R.string.email_label))
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_mail))
            setOnClickListener { view -> onEmailClicked(view)  }
        }

        dialog.findViewById<SNUICircularButton>(ViewIds.textButton).run {
            setLabel(context.getString(R.string.text_label))
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_speech_bubble))
            setOnClickListener { view -> onTextClicked(view)  }
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title, labels, icons and listeners are applied again each
        // time the sheet returns to the foreground.
        refreshContent(false)
    }

    /** Once the sheet closes (not when a turn rebuilds it), the share flow's other sends go to their typed recipient again. */
    override fun onDestroy() {
        super.onDestroy()
        if (!requireActivity().isChangingConfigurations) viewModel.toSelectedMembers = false
    }
 }
