package app.loan2

import app.badges.CustomFormRequest

/**
 * A row of a loan's requested items list (TodoAdapter): a custom form, a document folder, an
 * assignment, a section divider or the "add a document" row.
 */
sealed class ListItem {
    data class FormRequest(val request: CustomFormRequest) : ListItem()

    data class DocumentRequest(val request: DocRequest) : ListItem()

    data class AssignmentRequest(val request: Assignment) : ListItem()

    data class Divider(val text: String) : ListItem()

    class AddRequest : ListItem() {
        override fun equals(other: Any?): Boolean = other is AddRequest
        override fun hashCode(): Int = javaClass.hashCode()
    }
}
