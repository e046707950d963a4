/*
 * Fills a findings row from one underwriting detail object. If the row view is an SNUIInput, it
 * shows a primary or secondary labeled entry read-only. Otherwise the row's ViewGroup is cleared
 * and refilled with one TextView per line built from the detail. Table maps become key-and-value
 * lines.
 */
package app.findings.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.underwriting.DuDetail
import app.underwriting.DuMessage
import com.ralmetia.snui.widget.SNUIInput

/**
 * Binds one findings row: a labeled entry in a read-only SNUIInput, every other kind of detail as
 * lines of text in the row's own layout (labels go through localizeText, so "res:" keys show as
 * their strings).
 */
class DetailViewHolder(view: View) : BaseViewHolder(view) {

    override fun bind(data: Any) {
        // Runs before either branch, so both row kinds get the full-width layout.
        applyFullWidthLayout()
        val input = itemView as? SNUIInput
        if (input != null) {
            when (data) {
                is DuDetail.DuLabeledEntry.DuPrimaryEntry -> showEntry(input, data.label, data.value)
                is DuDetail.DuLabeledEntry.DuSecondaryEntry -> showEntry(input, data.label, data.value)
            }
            // An input row never falls through to the text lines, even for data it does not show.
            return
        }
        val lines: List<String> = when (data) {
            is DuDetail.DuLabeledEntry.DuTertiaryEntry -> listOf(localizeText(data.label), data.value)
            is DuMessage -> listOf(data.text)
            is DuDetail.DuRecommendation ->
                data.labels.zip(data.assessments) { label, assessment -> "${localizeText(label)}: ${localizeText(assessment)}" }
            is DuDetail.DuFactors -> data.factors.map { localizeText(it) }
            is DuDetail.DuTable -> data.table.rows()
            is DuDetail.DuNamedTable -> listOf(localizeText(data.name)) + data.table.rows()
            is DuDetail.DuScores -> listOf(localizeText(data.name)) + data.scores
            is DuDetail.DuTableList -> data.list.flatMap { it.rows() }
            else -> emptyList()
        }
        (itemView as? ViewGroup)?.let { group ->
            group.removeAllViews()
            lines.forEach { line -> group.addView(TextView(group.context).apply { text = line }) }
        }
    }

    private fun showEntry(input: SNUIInput, label: String, value: String) {
        input.label = localizeText(label)
        input.text = value
        input.setEditable(false)
    }

    /**
     * Joins each localized key to its value with a space. For example, the entry Score to 620
     * gives "Score 620".
     */
    private fun Map<String, String>.rows(): List<String> = map { (key, value) -> "${localizeText(key)} $value" }
}
