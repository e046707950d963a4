/*
 * Turns the loans filter into GraphQL input fields. Each Input wrapper is either absent or
 * defined. An absent wrapper's field is left out of the request. A defined wrapper is written
 * under that field's name, with its value or with null. The marshaller writes only booleans and
 * string lists. The two list fields go through a private ListWriter that writes the strings in
 * list order.
 */
package app.loan3

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * The filter of the Loans query. With no field set the server applies no filter.
 */
data class LoanFilterInput(
  val rateLocked: Input<Boolean> = Input.absent(),
  val lineOfCreditOnly: Input<Boolean> = Input.absent(),
  val milestones: Input<List<String>> = Input.absent(),
  val isArchived: Input<Boolean> = Input.absent(),
  val isLoanTemplate: Input<Boolean> = Input.absent(),
  val hasLoanDocuments: Input<Boolean> = Input.absent(),
  val hasPrequalLetter: Input<Boolean> = Input.absent(),
  val hasPreapprovalLetter: Input<Boolean> = Input.absent(),
  val hasAppraisal: Input<Boolean> = Input.absent(),
  val hasCompletedAppraisal: Input<Boolean> = Input.absent(),
  val hasCreditReports: Input<Boolean> = Input.absent(),
  val lockFolders: Input<List<String>> = Input.absent()
) : InputType {
  /**
   * Absent inputs are skipped entirely, while a defined input may still write null.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (rateLocked.defined) writer.writeBoolean("rateLocked", rateLocked.value)
    if (lineOfCreditOnly.defined) writer.writeBoolean("lineOfCreditOnly", lineOfCreditOnly.value)
    if (milestones.defined) {
      // A defined list that holds null passes null instead of a writer. An empty list passes a
      // writer that writes no items, so it is sent as an empty list.
      writer.writeList("milestones", milestones.value?.let { values ->
        StringListWriter(values)
      })
    }
    // A defined false is still written, so the server gets an explicit false on that field rather
    // than no condition for it.
    if (isArchived.defined) writer.writeBoolean("isArchived", isArchived.value)
    if (isLoanTemplate.defined) writer.writeBoolean("isLoanTemplate", isLoanTemplate.value)
    if (hasLoanDocuments.defined) writer.writeBoolean("hasLoanDocuments", hasLoanDocuments.value)
    if (hasPrequalLetter.defined) writer.writeBoolean("hasPrequalLetter", hasPrequalLetter.value)
    if (hasPreapprovalLetter.defined) writer.writeBoolean("hasPreapprovalLetter", hasPreapprovalLetter.value)
    if (hasAppraisal.defined) writer.writeBoolean("hasAppraisal", hasAppraisal.value)
    if (hasCompletedAppraisal.defined) writer.writeBoolean("hasCompletedAppraisal", hasCompletedAppraisal.value)
    if (hasCreditReports.defined) writer.writeBoolean("hasCreditReports", hasCreditReports.value)
    if (lockFolders.defined) {
      // This follows the same rules as milestones: a defined null gives no writer, and a defined
      // list gives its strings.
      writer.writeList("lockFolders", lockFolders.value?.let { values ->
        StringListWriter(values)
      })
    }
  }

  /**
   * Wraps a list so the field writer can pull its items. Each string is written once, in order,
   * and duplicates are kept.
   */
  private class StringListWriter(private val values: List<String>) : InputFieldWriter.ListWriter {
    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
      values.forEach { listItemWriter.writeString(it) }
    }
  }
}
