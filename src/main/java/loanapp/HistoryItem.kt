package loanapp

/** One event in a loan app's history: what happened and when (the server's date text). */
data class HistoryItem(
    val title: String = "",
    val date: String = ""
)
