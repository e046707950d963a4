package app.loan2

/**
 * A letter (pre-qualification, pre-approval, ...) made for a loan: who made it, its name, dates,
 * subject, notes, status and the file of its artifact.
 */
data class DynamicLetter(
    val creator: String = "",
    val name: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val subject: String = "",
    val notes: String = "",
    val status: String = "",
    val fileId: String = "",
    val amount: String = ""
) {
    val description: String get() = subject
    val letterId: String get() = fileId
    val artifactId: String get() = fileId

    /** Letters sort by when they were made. */
    fun getSortDate(): String = createdAt
}
