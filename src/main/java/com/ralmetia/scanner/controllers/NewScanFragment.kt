/*
 * Shows a single-choice dialog where the user picks a scan color mode, then opens the scanner, or
 * its tips screen, with the chosen mode and document details attached. onCreateDialog reads the
 * fragment arguments into the filter selection and the lazily built document, then builds a
 * ScanModeAdapter whose rows report taps through a PublishSubject. The subscription copies each
 * emitted mode into filterSelection, so by the time OK is pressed it holds the last choice.
 * newInstance is the entry point: it packs the arguments and shows the dialog at once.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.contact.ContactKey
import app.document.Document
import app.document.ScanFilterSpec
import app.document.ScanPage
import app.di.ScreenVisitor
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import app.loan2.DocRequest
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils

class NewScanFragment : SNDialogFragment() {
    @Inject
    lateinit var scannerUtils: ScannerUtils
    @Inject
    lateinit var prefs: PrefsStore

    private lateinit var adapter: ScanModeAdapter

    /**
     * Holds the chosen filter type and the output file, and is written into the scanner intent on
     * OK.
     */
    private val filterSelection: ScanPage = ScanPage()
    private var selectedFolder: DocRequest? = null
    private lateinit var docName: String

    /**
     * Built on first access from selectedFolder and docName, so both must be assigned before
     * anything reads viewModel; in onCreateDialog the first read comes after both assignments.
     */
    private val viewModel: Document by lazy {
        Document.fromDocument(selectedFolder, docName)
    }

    /**
     * Stays null when no recommended filter was passed, which the analytics bundle reports as no
     * recommendation.
     */
    private var filterId: Int? = null

    override fun injectComponent(component: ScreenVisitor) = component.visitNewScanFragment(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection must run before scannerUtils and prefs are used below.
        injectComponent(GlobalApplication.getComponent())
        arguments?.run {
            this@NewScanFragment.selectedFolder = getParcelable(SELECTED_FOLDER)
            docName = getString(DOC_NAME) ?: ""

            // Each run of onCreateDialog asks for a new scan file.
            filterSelection.fileDir = scannerUtils.newScanFile()
            viewModel.contact = getParcelable<ContactKey>(CONTACT_ID)

            selectedFolder?.getLoan()?.run { viewModel.loanId = id }
            selectedFolder?.getLoanApp()?.run { viewModel.loanAppGuid = id }

            // newInstance only writes FILTER_ID when a filter spec is given, so containsKey
            // separates "no recommendation" from any real mode value.
            if (containsKey(FILTER_ID)) {
                filterId = getInt(FILTER_ID)
                filterSelection.filterType = getInt(FILTER_ID)
            }
            if (containsKey(ASSIGNMENT_ID)) {
                viewModel.assignmentId = getString(ASSIGNMENT_ID)
            }
        }

        // The initial row comes from the filter type: type 2 selects row 2 (gray), and a type
        // matching no item falls back to row 0 (color).
        adapter = ScanModeAdapter(requireContext(),
            ScanModeItem.createItems(filterSelection.filterType),
            filterSelection.filterType)

        // select emits the mode value, not the row index, so tapping row 1 sets filterType to 3.
        adapter.selectionSubject.subscribe { onFilterChanged(it) }

        // The click listener passed here is null because each row view handles its own clicks in
        // getView.
        return AlertDialog.Builder(activity,
            R.style.AlertDialog_BlackOptions)
            .setTitle(R.string.scanner_doc_choice_title)
            .setSingleChoiceItems(adapter, adapter.selectedIndex, null)
            .setPositiveButton(R.string.basic_ok) { dialogInterface: DialogInterface, which: Int -> onPositiveClicked(dialogInterface, which) }
            .setNegativeButton(R.string.basic_cancel) { dialogInterface: DialogInterface, which: Int -> onNegativeClicked(dialogInterface, which) }
            .create()
    }

    private fun onFilterChanged(position: Int) {
        filterSelection.filterType = position
    }

    private fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        val bundle = Bundle().apply{
            putInt("value", filterSelection.filterType)
            putString(FILTER_TYPE_DOC_NAME, viewModel.name)
            putBoolean(FILTER_TYPE_NO_RECOMMENDATION, filterId == null)
            // Without a recommended filter, the adapter's current choice counts as the recommendation
            putBoolean(FILTER_TYPE_USED_RECOMMENDATION,
                filterSelection.filterType == (filterId ?: adapter.getModeAt(adapter.selectedIndex)))
        }

        // Only records the upload event if none is stored yet, so an earlier event value is kept.
        if (prefs.getEvent(StringPreference.CURRENT_DOC_UPLOAD_EVENT) == null) {
            prefs.setEvent(StringPreference.CURRENT_DOC_UPLOAD_EVENT, "SCAN_chose_take_picture")
        }
        logUtils.logEvent("SCAN_chose_take_picture", bundle)

        // Goes to the tips screen until the HAS_SEEN_SCANNER_TIPS flag is set, and to the scanner
        // class otherwise.
        Intent(activity,
            if (prefs.getFlag(FeatureFlag.HAS_SEEN_SCANNER_TIPS))
                AbstractScannerActivity.getTargetClass()
            else
                ScannerTipsActivity::class.java
        ).apply {
            filterSelection.writeToIntent(this)
            viewModel.putIntoIntent(this)
            startActivity(this)
        }.run { dismiss() }
    }

    private fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        dismiss()
    }

    /**
     * One dialog row: a title, an optional subtitle and the numeric mode it stands for.
     */
    private class ScanModeItem(
        @StringRes private val titleRes: Int,
        @StringRes private val subtitleRes: Int?,
        private val mode: Int
    ) {
        fun getTitleRes() = titleRes
        fun getSubtitleRes() = subtitleRes
        fun getMode() = mode

        companion object {
            // The argument is not used; the same three modes are always offered
            fun createItems(filterId: Int) = arrayOf(
                ScanModeItem(R.string.scanner_color, R.string.scanner_color_subtitle, 1),
                ScanModeItem(R.string.scanner_b_w, R.string.scanner_b_w_subtitle, 3),
                ScanModeItem(R.string.scanner_gray, R.string.scanner_gray_subtitle, 2))
        }
    }

    /**
     * Renders the mode rows with radio buttons and tracks the selected row itself, since the
     * dialog gets no click listener.
     */
    private class ScanModeAdapter(
        context: Context,
        private val items: Array<ScanModeItem>,
        filterId: Int?
    ) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * filterId is a mode value here and is turned into a row index; when it is null, row 0 is
         * used.
         */
        var selectedIndex: Int = filterId?.let { indexOfMode(it) } ?: 0
            private set
        val selectionSubject: PublishSubject<Int> = PublishSubject.create()

        override fun getCount() = items.size
        override fun getItem(position: Int): Any = items[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given, so every field below is reset for each
            // position.
            val v = convertView ?: inflater.inflate(R.layout.single_choice_subtitled, parent, false)
            val item = items[position]

            v.findViewById<TextView>(com.ralmetia.loans.client.R.id.title)
                .apply {
                    text = context.getString(item.getTitleRes())
                }

            v.findViewById<TextView>(R.id.subTitle)
                .apply {
                    val subTitleId = item.getSubtitleRes()
                    if (subTitleId != null) {
                        text = context.getString(subTitleId)
                        visibility = View.VISIBLE
                    } else {
                        // Hiding the subtitle explicitly keeps a recycled row from showing a stale
                        // one.
                        visibility = View.GONE
                    }
                }

            v.findViewById<RadioButton>(com.ralmetia.loans.client.R.id.radio)
                .apply {
                    isChecked = position == selectedIndex
                    // The radio ignores touches so the row's listener receives the tap, and the
                    // check state always follows selectedIndex.
                    isClickable = false
                }

            v.setOnClickListener{_ -> onItemClick(position, v)}
            return v
        }

        private fun onItemClick(position: Int, view: View){
            select(position)
        }

        /**
         * Returns the first row whose mode matches, or 0 when none does.
         */
        fun indexOfMode(mode: Int) = items
            .indexOfFirst { it.getMode() == mode }
            .takeIf { it != -1 }
            ?: 0

        fun getModeAt(position: Int) = items[position].getMode()

        /**
         * Returns the new mode and emits it when the row changes; tapping the already selected row
         * returns null and emits nothing. notifyDataSetChanged redraws the rows so the radio
         * checks move.
         */
        fun select(position: Int): Int? {
            if (selectedIndex != position) {
                selectedIndex = position
                notifyDataSetChanged()
                val selectedFilter = getModeAt(position)
                selectionSubject.onNext(selectedFilter)
                return selectedFilter
            }

            return null
        }
    }

    companion object {

        /**
         * Optional values are only put into the arguments when non-null, and the dialog is shown
         * under TAG before the fragment is returned.
         */
        fun newInstance(manager: FragmentManager,
                        docName: String = "",
                        contact: ContactKey? = null,
                        filter: ScanFilterSpec? = null,
                        assignmentId: String? = null,
                        selectedFolder: DocRequest? = null) =
            NewScanFragment().apply {
                val args = Bundle()
                args.putString(DOC_NAME, docName)
                contact?.run { args.putParcelable(CONTACT_ID, this) }
                // Stores the spec's filterMode as the recommended filter that onCreateDialog reads
                // back.
                filter?.run { args.putInt(FILTER_ID, filterMode) }
                assignmentId?.run { args.putString(ASSIGNMENT_ID, this) }
                selectedFolder?.run { args.putParcelable(SELECTED_FOLDER, this) }
                arguments = args
                show(manager, TAG)
            }

        private const val FILTER_ID = "FILTER_ID"
        private const val CONTACT_ID = "CONTACT_ID"
        private const val ASSIGNMENT_ID = "ASSIGNMENT_ID"
        private const val DOC_NAME = "DOC_NAME"
        private const val SELECTED_FOLDER = "SELECTED_FOLDER"
        /**
         * These three keys name analytics parameters in the event bundle, unlike the argument keys
         * above.
         */
        private const val FILTER_TYPE_DOC_NAME = "filter_type_doc_name"
        private const val FILTER_TYPE_USED_RECOMMENDATION = "filter_type_used_recommendation"
        private const val FILTER_TYPE_NO_RECOMMENDATION = "filter_type_no_recommendation"

        private const val TAG = "NewScan"
    }
}
