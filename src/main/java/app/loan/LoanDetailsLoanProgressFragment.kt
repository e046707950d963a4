/*
 * Converts the loan progress member of a union between Apollo response data and Kotlin objects,
 * three levels deep. After the companion's invoke reads __typename, readFragment builds
 * AsLoanDetailsLoanProgress only when the type matches. That object reads its Milestone with
 * readObject, and the Milestone reads its LoanMilestoneDefinition the same way. Writing mirrors
 * this path: each marshaller writes its own scalars and passes the child's marshaller to
 * writeObject, so nested data stays under the milestone and loan_milestone_definition keys. Every
 * class indexes its own private RESPONSE_FIELDS array from both marshaller and invoke, so the
 * array order and those indices must agree.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The loan progress row of the loan details page: display options, the number of milestones, the loan and its
 * current milestone (status, completion and definition).
 */
data class LoanDetailsLoanProgressFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsLoanProgress: AsLoanDetailsLoanProgress?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanProgressFragment.__typename)
    // Unlike the nested objects below, the progress fields are written flat, in the same object as
    // __typename. A null asLoanDetailsLoanProgress writes only __typename.
    this@LoanDetailsLoanProgressFragment.asLoanDetailsLoanProgress?.marshaller()?.marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanProgress"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanProgressFragment = reader.run {
      // The !! throws if __typename is missing, because the type check for the fragment needs it.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // The type condition yields null for every union member other than LoanDetailsLoanProgress.
      val asLoanDetailsLoanProgress = readFragment<AsLoanDetailsLoanProgress>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsLoanProgress(reader)
      }
      LoanDetailsLoanProgressFragment(
        __typename = __typename,
        asLoanDetailsLoanProgress = asLoanDetailsLoanProgress
      )
    }
  }

  /**
   * All fields except __typename are nullable, so callers get null rather than defaults such as
   * false or 0 when the response leaves a field out.
   */
  data class AsLoanDetailsLoanProgress(
    val __typename: String = "LoanDetailsLoanProgress",
    val displaySmaller: Boolean?,
    val displayAccessory: Boolean?,
    val totalMilestoneCount: Int?,
    val loanGuid: String?,
    val milestone: Milestone?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsLoanProgress.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsLoanDetailsLoanProgress.displaySmaller)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@AsLoanDetailsLoanProgress.displayAccessory)
      writer.writeInt(RESPONSE_FIELDS[3], this@AsLoanDetailsLoanProgress.totalMilestoneCount)
      writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDetailsLoanProgress.loanGuid)
      // A null milestone passes a null marshaller to writeObject, which writes null for the key. A
      // present milestone is written as its own nested object.
      writer.writeObject(RESPONSE_FIELDS[5], this@AsLoanDetailsLoanProgress.milestone?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("displaySmaller", "displaySmaller", null, true, null),
        ResponseField.forBoolean("displayAccessory", "displayAccessory", null, true, null),
        ResponseField.forInt("totalMilestoneCount", "totalMilestoneCount", null, true, null),
        ResponseField.forString("loanGuid", "loanGuid", null, true, null),
        ResponseField.forObject("milestone", "milestone", null, true, null)
      )

      /**
       * Fields are read in the same index order that marshaller writes them, and the nested
       * milestone is read last.
       */
      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanProgress = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val displaySmaller = readBoolean(RESPONSE_FIELDS[1])
        val displayAccessory = readBoolean(RESPONSE_FIELDS[2])
        // totalMilestoneCount is read on its own and is not compared with the milestone's
        // definition step. Either one may be null independently of the other.
        val totalMilestoneCount = readInt(RESPONSE_FIELDS[3])
        val loanGuid = readString(RESPONSE_FIELDS[4])
        // readObject runs the block only when the milestone key holds an object, so a null or
        // absent milestone leaves this null without building a Milestone.
        val milestone = readObject<Milestone>(RESPONSE_FIELDS[5]) { reader ->
          Milestone(reader)
        }
        AsLoanDetailsLoanProgress(
          __typename = __typename,
          displaySmaller = displaySmaller,
          displayAccessory = displayAccessory,
          totalMilestoneCount = totalMilestoneCount,
          loanGuid = loanGuid,
          milestone = milestone
        )
      }
    }
  }

  /**
   * Holds a single milestone and the definition nested inside it. status is free text read as a
   * string, and completed and isCurrentMilestone are Boolean?.
   */
  data class Milestone(
    val __typename: String = "LoanMilestone",
    val status: String?,
    val completed: Boolean?,
    val loan_id: String?,
    val isCurrentMilestone: Boolean?,
    val loan_milestone_definition: LoanMilestoneDefinition?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Milestone.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Milestone.status)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@Milestone.completed)
      writer.writeString(RESPONSE_FIELDS[3], this@Milestone.loan_id)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@Milestone.isCurrentMilestone)
      // The definition is nested one level deeper under its own key. A null definition is written
      // as null.
      writer.writeObject(RESPONSE_FIELDS[5], this@Milestone.loan_milestone_definition?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forBoolean("completed", "completed", null, true, null),
        ResponseField.forString("loan_id", "loan_id", null, true, null),
        ResponseField.forBoolean("isCurrentMilestone", "isCurrentMilestone", null, true, null),
        ResponseField.forObject("loan_milestone_definition", "loan_milestone_definition", null, true, null)
      )

      /**
       * Reads follow the same index order as the Milestone marshaller, so changes to
       * RESPONSE_FIELDS must be made in both places.
       */
      operator fun invoke(reader: ResponseReader): Milestone = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val status = readString(RESPONSE_FIELDS[1])
        val completed = readBoolean(RESPONSE_FIELDS[2])
        val loan_id = readString(RESPONSE_FIELDS[3])
        val isCurrentMilestone = readBoolean(RESPONSE_FIELDS[4])
        // A missing or null loan_milestone_definition gives null here, and the milestone's other
        // fields are still kept.
        val loan_milestone_definition = readObject<LoanMilestoneDefinition>(RESPONSE_FIELDS[5]) { reader ->
          LoanMilestoneDefinition(reader)
        }
        Milestone(
          __typename = __typename,
          status = status,
          completed = completed,
          loan_id = loan_id,
          isCurrentMilestone = isCurrentMilestone,
          loan_milestone_definition = loan_milestone_definition
        )
      }
    }
  }

  /**
   * The innermost object of this file, read from and written to the loan_milestone_definition key.
   * step is Int? and stays null when it is absent.
   */
  data class LoanMilestoneDefinition(
    val __typename: String = "LoanMilestoneDefinition",
    val name: String?,
    val description: String?,
    val step: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestoneDefinition.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanMilestoneDefinition.name)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanMilestoneDefinition.description)
      writer.writeInt(RESPONSE_FIELDS[3], this@LoanMilestoneDefinition.step)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forInt("step", "step", null, true, null)
      )

      /**
       * Uses the same index layout as the marshaller above: 0 is __typename, 1 is name, 2 is
       * description and 3 is step.
       */
      operator fun invoke(reader: ResponseReader): LoanMilestoneDefinition = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        val description = readString(RESPONSE_FIELDS[2])
        val step = readInt(RESPONSE_FIELDS[3])
        LoanMilestoneDefinition(
          __typename = __typename,
          name = name,
          description = description,
          step = step
        )
      }
    }
  }
}
