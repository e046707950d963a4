package strings

import java.util.Locale

/** The text as a name in a sentence: lower case with the first letter capitalised ("SOFT" -> "Soft"). */
fun String.toDisplayName(): String =
    lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
