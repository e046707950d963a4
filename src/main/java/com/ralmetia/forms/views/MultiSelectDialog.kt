/*
 * Shows a titled dialog of checkable choices and hands the ticked ones back when OK is pressed.
 * newInstance packs a field definition's choices, preselection, title, count limits and
 * indentation into the fragment arguments, and onCreateDialog reads them back and builds a
 * MultiChoiceAdapter over the list. The adapter holds the live selection set and reports each
 * toggle through onCountChanged, which the dialog uses to recheck the limits and enable OK only
 * when no validation message applies.
 */
package com.ralmetia.forms.views

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.badges.FieldDefinition
import app.ext.dpToPx
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.loans.client.R

class MultiSelectDialog : DialogFragment() {
    // Called with the selected choices when OK is pressed
    var onConfirm:((Array<String>)->Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val choices = arguments?.getStringArray(CHOICES) ?: emptyArray()
        val selected = arguments?.getStringArray(SELECTED) ?: emptyArray()
        val title = arguments?.getString(TITLE) ?: ""
        // Zero for either limit means that limit is not enforced; Bundle.getInt already returns 0
        // for an absent key.
        val max = arguments?.getInt(MAX) ?: 0
        val min = arguments?.getInt(MIN) ?: 0
        val indentations = arguments?.getIntArray(INDENTATIONS)?.toList() ?: emptyList()

        val inflater = LayoutInflater.from(requireContext())
        val content = inflater.inflate(R.layout.multi_select_dialog, null) as LinearLayout

        val self: DialogFragment = this
        val adapter = self.requireContext().let { ctx ->
            MultiChoiceAdapter(ctx, choices, selected, indentations, min, max)
        }
        content.findViewById<ListView>(ViewIds.choiceList).adapter = adapter
        val okBtn = content.findViewById<Button>(R.id.okBtn)
        // The adapter's set is read at click time, so it reflects every toggle made while the
        // dialog was open.
        okBtn.setOnClickListener {
            onConfirm?.also { handler ->
                val adapter = content.findViewById<ListView>(ViewIds.choiceList).adapter as MultiChoiceAdapter
                handler(adapter.selected.toTypedArray())
            }
            self.dismiss()
        }
        content.findViewById<Button>(ViewIds.cancelBtn).setOnClickListener {
            self.dismiss()
        }
        // Initial state from the preselection: with min 2 and one preselected choice, the at-least
        // message shows and OK is disabled.
        adapter.validationMessage?.takeIf{ it.isNotEmpty() }?.also {
            content.findViewById<TextView>(ViewIds.errorText).text = it
            okBtn.isEnabled = false
        } ?: run {
            okBtn.isEnabled = true
            content.findViewById<TextView>(ViewIds.errorText).text = ""
        }
        // Without limits validationMessage is always null, so no callback is needed. The count
        // argument is unused; the message is recomputed from the set.
        if (max > 0 || min > 0) {
            adapter.onCountChanged = { count ->
                adapter.validationMessage?.takeIf{ it.isNotEmpty() }?.also {
                    content.findViewById<TextView>(ViewIds.errorText).text = it
                    okBtn.isEnabled = false
                } ?: run {
                    okBtn.isEnabled = true
                    content.findViewById<TextView>(ViewIds.errorText).text = ""
                }
            }
        }

        return AlertDialog.Builder(activity)
                .setView(content)
                .setTitle(title)
                .create().apply {
                    window?.apply {
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    }
                }
    }

    /**
     * Inner, so getView can use the fragment's resources for the dp conversion.
     */
    inner class MultiChoiceAdapter(
        private val context: Context,
        private val choices:Array<String>,
        sel:Array<String>,
        private val indentations:List<Int>,
        private val minCount:Int,
        private val maxCount:Int):BaseAdapter() {
        private val inflater:LayoutInflater = LayoutInflater.from(context)
        /**
         * Preselected strings are copied in by init; duplicates collapse, and strings not among
         * the choices still count toward the limits.
         */
        val selected:MutableSet<String> = HashSet(choices.size)

        init {
            sel.forEach { selected.add(it) }
        }

        // Gets called whenever the selection count changes
        var onCountChanged:((Int)->Unit)? = null

        private fun selectedCount(): Int = selected.size

        /**
         * The minimum is checked first, so only a count that meets it can report the up-to
         * message, e.g. 4 with max 3.
         */
        val validationMessage:String? get() {
            if (minCount <= 0 && maxCount <= 0) return null
            if (minCount > 0 && selectedCount() < minCount) {
                return context.getString(R.string.choose_at_least, minCount)
            }
            if (maxCount > 0 && selectedCount() > maxCount) {
                return context.getString(R.string.choose_up_to, maxCount)
            }
            return null
        }

        override fun getCount() = choices.size

        override fun getItem(position: Int) = choices[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val retVal = convertView ?: inflater.inflate(R.layout.multi_select_line, viewGroup, false)

            val choice = choices[position]

            // indentation
            val indentSpacer = retVal.findViewById<View>(ViewIds.indentSpacer)
            val lp = indentSpacer.layoutParams
            // Each level adds 20dp, e.g. level 2 gives 40dp in pixels; rows without a positive
            // entry get width 0, so a recycled row loses its old indent.
            lp.width = if (position < indentations.size && indentations[position] > 0) {
                dpToPx(indentations[position] * 20f, resources)
            } else 0
            retVal.findViewById<View>(ViewIds.indentSpacer).layoutParams = lp

            // show label
            retVal.findViewById<TextView>(ViewIds.label)
                    .text = choice

            // The old listener is removed before isChecked is set; otherwise restoring a recycled
            // row would fire the previous row's listener and change the wrong choice.
            retVal.findViewById<CheckBox>(ViewIds.checkBox).also { cb: CheckBox ->
                cb.setOnCheckedChangeListener(null)
                // Fixup looks of selectability
                cb.isChecked = selected.contains(choice)

                cb.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selected.add(choice)
                    } else {
                        selected.remove(choice)
                    }

                    // Call callback, if they've assigned one
                    onCountChanged?.apply {
                        // Exceptions from the callback are printed and swallowed, so the selection
                        // change above still stands.
                        try {
                            this(selected.size)
                        } catch (ignored:Exception) {
                            ignored.printStackTrace()
                        }
                    }
                }
            }

            retVal.findViewById<TextView>(ViewIds.label).also { tv:TextView ->
                // Clicking the label toggles the checkbox
                tv.setOnClickListener {
                   // Toggling runs the checked-change listener, so label taps update the selection
                   // the same way as checkbox taps.
                   retVal.findViewById<CheckBox>(ViewIds.checkBox).toggle()
                }
            }

            return retVal
        }
    }


    companion object {
        // Create a new instance of MultiSelectDialog
        fun newInstance(fieldDef: FieldDefinition,
                        selected:Array<String>):MultiSelectDialog {
            // onConfirm is not part of the arguments and must be assigned on the returned
            // instance.
            return MultiSelectDialog().apply {
                arguments = Bundle().apply {
                    putStringArray(CHOICES, fieldDef.choices)
                    putStringArray(SELECTED, selected)
                    putString(TITLE, fieldDef.title)
                    putInt(MAX,fieldDef.maxCount)
                    putInt(MIN,fieldDef.minCount)
                    putIntArray(INDENTATIONS, fieldDef.indentations.toIntArray())
                }
            }
        }


        const val CHOICES = "CHOICES"
        const val SELECTED = "SELECTED"
        const val TITLE = "TITLE"
        const val MAX = "MAX"
        const val MIN = "MIN"
        const val INDENTATIONS = "INDENTATIONS"
    }
}
