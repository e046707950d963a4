/*
 * Maps a milestone object between Apollo response data and a Kotlin value. fromResponse reads all
 * seven fields into locals in descriptor order and then builds the instance. marshaller writes the
 * same fields back in that order, and both rely on the indices of the private RESPONSE_FIELDS
 * array.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A milestone step of a dashboard card: its number of all steps, whether it is the current step or complete,
 * and its title and subtitle.
 */
data class MilestoneFragment(
  val __typename: String = "Milestone",
  val stepNumber: Int?,
  val totalSteps: Int?,
  val currentStep: Boolean?,
  val complete: Boolean?,
  val title: String?,
  val subtitle: String?
) {
  /**
   * Each index is paired with the writer call for its descriptor type: writeInt for the forInt
   * fields at 1 and 2, and writeBoolean for the forBoolean fields at 3 and 4.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MilestoneFragment.__typename)
    writer.writeInt(RESPONSE_FIELDS[1], this@MilestoneFragment.stepNumber)
    writer.writeInt(RESPONSE_FIELDS[2], this@MilestoneFragment.totalSteps)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@MilestoneFragment.currentStep)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@MilestoneFragment.complete)
    writer.writeString(RESPONSE_FIELDS[5], this@MilestoneFragment.title)
    writer.writeString(RESPONSE_FIELDS[6], this@MilestoneFragment.subtitle)
  }

  companion object {
    /**
     * Only __typename is non-optional. Because the counts and flags are nullable, a step with
     * stepNumber 2 and totalSteps null still reads.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("stepNumber", "stepNumber", null, true, null),
      ResponseField.forInt("totalSteps", "totalSteps", null, true, null),
      ResponseField.forBoolean("currentStep", "currentStep", null, true, null),
      ResponseField.forBoolean("complete", "complete", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forString("subtitle", "subtitle", null, true, null)
    )

    fun fromResponse(reader: ResponseReader): MilestoneFragment = reader.run {
      // The !! throws a NullPointerException when __typename is missing, while the six reads below
      // simply yield null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val stepNumber = readInt(RESPONSE_FIELDS[1])
      val totalSteps = readInt(RESPONSE_FIELDS[2])
      val currentStep = readBoolean(RESPONSE_FIELDS[3])
      val complete = readBoolean(RESPONSE_FIELDS[4])
      val title = readString(RESPONSE_FIELDS[5])
      val subtitle = readString(RESPONSE_FIELDS[6])
      MilestoneFragment(
        __typename = __typename,
        stepNumber = stepNumber,
        totalSteps = totalSteps,
        currentStep = currentStep,
        complete = complete,
        title = title,
        subtitle = subtitle
      )
    }
  }
}
