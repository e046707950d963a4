package borrower

import org.json.JSONObject

/**
 * The user, loan or loan application a borrower is looking at. A context built with no id gets
 * its guid, or else its loanId, as contextId.
 */
data class BorrowerContext(
    val title: String = "",
    val subtitle: String = "",
    val guid: String = "",
    val kind: ContextKind = ContextKind.USER,
    val primary: Boolean = true,
    val loanId: String = "",
    val contextId: String = guid.ifEmpty { loanId },
) {
    enum class ContextKind { USER, LOAN, LOAN_APP }

    /** The kind under the name some screens use. */
    enum class ContextType { USER, LOAN, LOAN_APP }

    val id: String get() = contextId
    val displayName: String get() = title
    val label: String get() = title
    val name: String get() = title
    val hasLoan: Boolean get() = kind == ContextKind.LOAN
    /** Whether the user has a loan or loan application: the context names the user alone only when there is neither. */
    val hasLoanApp: Boolean get() = kind != ContextKind.USER
    val type: ContextType get() = ContextType.valueOf(kind.name)
    /** Whether a "wrong loan?" button to pick another context goes with it: only a loan's or loan app's context. */
    val showButton: Boolean get() = kind != ContextKind.USER

    @JvmName("kindValue")
    fun getKind(): ContextKind = kind
    @JvmName("idValue")
    fun getId(): String = id
    fun kind(): ContextKind = kind
    fun id(): String = id
    fun guid(): String = guid
    fun name(): String = name
    fun type(): ContextType = type

    fun toJson(): JSONObject = JSONObject()
        .put("title", title)
        .put("subtitle", subtitle)
        .put("guid", guid)
        .put("kind", kind.name)
        .put("primary", primary)
        .put("loanId", loanId)
        .put("contextId", contextId)

    companion object {
        fun fromJson(json: JSONObject) = BorrowerContext(
            title = json.optString("title"),
            subtitle = json.optString("subtitle"),
            guid = json.optString("guid"),
            kind = ContextKind.valueOf(json.optString("kind", ContextKind.USER.name)),
            primary = json.optBoolean("primary", true),
            loanId = json.optString("loanId"),
            contextId = json.optString("contextId"),
        )
    }
}
