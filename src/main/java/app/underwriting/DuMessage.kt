/*
 * Builds a DuMessage from one raw underwriting message, choosing how to parse its rows into detail
 * items by message key or, for other keys, by message type. The factory takes the next counter
 * value as the message ID, runs the matching parser and attaches the category derived from the
 * category code. The parsers treat the first row as a header and the rest as data.
 */
package app.underwriting

import app.ext.formatAmount
import app.ext.formatCurrency
import app.loan.DuMessageData
import app.util.Counter
import app.underwriting.DuDetail.DuLabeledEntry.DuPrimaryEntry
import app.underwriting.DuDetail.DuLabeledEntry.DuSecondaryEntry
import app.underwriting.DuDetail.DuLabeledEntry.DuTertiaryEntry
import com.ralmetia.loans.client.R

class DuMessage(val messageId: Int, text: String?, msgId: Int?, val items: List<DuDetail>?, val category: Category?) : DuDetail() {
    enum class Category(val badge: Int) {
        D1C(R.drawable.sn_d1c_badge),
        /**
         * Only D1C has a drawable badge; the others carry -1, and fromValue never returns them.
         */
        REMOVED(-1),
        CHANGED(-1),
        ADDED(-1);

        companion object {
            fun fromValue(value: String?): Category? = when (value) {
                "Day1Certainty" -> D1C
                else -> null
            }
        }
    }

    /**
     * Appends the source ID after two spaces, e.g. "Income verified" with msgId 12 gives "Income
     * verified  (MSG ID 12)".
     */
    val text = "$text  (MSG ID $msgId)"

    companion object Parser {
        private val totalAssetsKey = "res:du.total_assets"
        private val totalIncomeKey = "res:du.total_income"

        private fun DuMessageData.Cell.trimmedText() = value?.trim()
        private fun List<DuMessageData.Cell>.trimmedTexts(): List<String> = mapNotNull { it.trimmedText() }

        /**
         * Gives an empty list without rows or header cells, and null as soon as any row's non-null
         * value count differs from the column count. Each row maps column name plus ":" to its
         * value, formatting amount, balance, price or total columns (any case) as currency; e.g.
         * columns Name|Amount give keys "Name:" and "Amount:".
         */
        private fun parseAmountRows(message: DuMessageData): List<Map<String, String>>? {
            val currencyCols = listOf("amount", "balance", "price", "total")

            val rows = message.rows ?: return emptyList()
            val header = rows.firstOrNull()?.cells ?: return emptyList()
            var cols = header.mapNotNull { it.value }

            // a single header cell may hold all column names separated by "|"
            if (cols.size == 1 && cols.first().contains("|")) {
                cols = cols.first().split("|")
            }

            val dataRows = rows.drop(1).mapNotNull { it.cells }
            return dataRows.map { row ->
                val values = row.mapNotNull { it.value }
                if (cols.size != values.size) return null

                mapOf(*values.mapIndexed { idx, value ->
                    when {
                        cols[idx].lowercase() in currencyCols -> "${cols[idx]}:" to value.formatCurrency()
                        else -> "${cols[idx]}:" to value
                    }
                }.toTypedArray())
            }
        }

        /**
         * Pairs each data row's first cell value with its last in one DuTable; rows with null
         * cells or null end values are dropped, and a repeated first value keeps the later row.
         */
        private fun parseSfcRows(message: DuMessageData): List<DuDetail>? {
            val dataRows = message.rows
                ?.drop(1) // ignore header row
            return dataRows?.mapNotNull {
                val cells = it.cells ?: return@mapNotNull null
                val first = cells.first().value ?: return@mapNotNull null
                val last = cells.last().value ?: return@mapNotNull null
                first to last
            }?.toMap()?.let { listOf(DuTable(it)) }
        }

        private fun parseCreditScoreRows(message: DuMessageData): List<DuDetail>? =
            message.rows
                ?.drop(1) // ignore header row
                ?.mapNotNull {
                    val cells = it.cells ?: return@mapNotNull null
                    val cols = cells.trimmedTexts()
                    // The first trimmed cell is the label and the last is split on single spaces,
                    // e.g. "720 715" gives two scores.
                    DuScores(cols.first(), cols.last().split(" "))
                }

        /**
         * Each data row as wide as the header becomes a DuNamedTable titled by its first value,
         * pairing the remaining attributes with the remaining values.
         */
        private fun parseCreditReportRows(message: DuMessageData): List<DuDetail>? {
            val rows = message.rows ?: return null
            val att = rows.first().cells ?: return null
            val attributes = att.trimmedTexts()
            return rows.drop(1).mapNotNull {
                val values = it.cells?.let { row -> row.trimmedTexts() } ?: return@mapNotNull null
                if (attributes.size != values.size) return@mapNotNull null
                DuNamedTable(
                    values.first(),
                    attributes.drop(1).zip(values.drop(1)).toMap()
                )
            }
        }

        /**
         * Rows narrower or wider than the header are dropped, and each kept row's last column must
         * parse as a number. Output is the overall total, then per entity (first column,
         * first-seen order) its subtotal and its label/amount entries. E.g. rows A Salary 1000, A
         * Bonus 200, B Salary 500 give 1700, then A 1200, then B 500.
         */
        private fun parseIncomeRows(message: DuMessageData): List<DuDetail>? {
            val totalKey = if (message.key == "LIST-INCOME-USED") totalIncomeKey else totalAssetsKey

            val dataRows = message.rows?.let {
                val attributes = it.first().cells?.trimmedTexts() ?: return null
                it.drop(1).mapNotNull { row ->
                    row.cells?.trimmedTexts()?.takeIf { cells -> cells.size == attributes.size }
                }
            } ?: return null

            val total = dataRows.sumOf { it.last().toDouble() }.formatAmount()

            val header = DuSecondaryEntry(totalKey, total)

            val entities = dataRows.map { it[0] }.distinct()

            val totals = dataRows.fold(mutableMapOf<String, Double>()) { collection, row ->
                collection[row[0]] = (collection[row[0]] ?: 0.0) + row.last().toDouble()
                collection
            }

            val incomes = dataRows.fold(mutableMapOf<String, List<DuDetail>>()) { collection, row ->
                collection[row[0]] = listOf(DuPrimaryEntry(row[1], row.last().toDouble().formatAmount())) + (collection[row[0]] ?: emptyList())
                collection
            }

            return mutableListOf<DuDetail>(header).apply {
                entities.forEach { entity ->
                    totals[entity]?.let {
                        add(DuTertiaryEntry(entity, it.formatAmount()))
                        // The return only skips to the next entity when no incomes exist; since
                        // incomes and totals are built from the same rows, both always have the same
                        // keys.
                        addAll(incomes[entity] ?: return@forEach)
                    }
                }
            }
        }

        /**
         * Known keys pick a dedicated parser; other messages of type list (any case) become one
         * DuTableList, and anything else gets null items.
         */
        val factory: (DuMessageData, Counter<Int>) -> DuMessage = { message, count ->
            val messageId = count.value
            count.value = messageId + 1

            val findItems = when (message.key) {
                "LIST-INCOME-USED", "LIST-ASSETS-USED-FOR-AVAILABLE" ->
                    parseIncomeRows(message)
                "SFC-LIST" ->
                    parseSfcRows(message)
                "REASON-STRENGTHS-RISK-FACTORS" ->
                    message.reasons?.mapNotNull { it.text }?.let { listOf(DuFactors(it)) }
                "CREDIT-SCORE-OBSERVATION" ->
                    parseCreditScoreRows(message)
                "CREDIT-REPORT-OBSERVATION" ->
                    parseCreditReportRows(message)
                else -> when (message.type?.lowercase()) {
                    "list" -> parseAmountRows(message)?.let { listOf(DuTableList(it)) }
                    else -> null
                }
            }

            DuMessage(
                messageId,
                message.header?.text,
                message.id,
                findItems,
                Category.fromValue(message.categoryCode)
            )
        }
    }
}
