/*
 * Converts one GraphQL response object for loan borrower tasks into typed Kotlin values and back,
 * using Apollo's ResponseReader and ResponseFieldMarshaller. Each class reads itself through its
 * companion invoke and writes itself through marshaller, both in the order of its fields array.
 * The root reads __typename and then an optional typed branch, which holds a required task object.
 * That task's Fragments wraps an EvidenceOfInsuranceTaskFragment read from the same task data.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsBorrowerTasksFragment(
  val __typename: String,
  val asLoanDetailsBorrowerTask: AsLoanDetailsBorrowerTask?
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(fields[0], this@LoanDetailsBorrowerTasksFragment.__typename)
      // The branch is written as a fragment, so its fields go onto this same writer rather than
      // under a nested key.
      writer.writeFragment(asLoanDetailsBorrowerTask?.marshaller())}
  }

  data class AsLoanDetailsBorrowerTask(
    val __typename: String,
    val task: Task
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(fields[0], this@AsLoanDetailsBorrowerTask.__typename)
        writer.writeObject(fields[1], task.marshaller())}
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("task", "task", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsBorrowerTask {
        val __typename = reader.readString(fields[0])!!
        // The task field is declared non-optional, so a missing task throws here instead of
        // producing a partial object.
        val task = reader.readObject(fields[1]) { reader -> Task(reader) }!!
        return AsLoanDetailsBorrowerTask(__typename, task)
      }
    }
  }

  data class Task(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(fields[0], this@Task.__typename)
        // The fragment fields are marshalled straight onto the task's writer, which merges them
        // into the task's own output.
        fragments.marshaller().marshal(writer)
    }}

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Task {
        val __typename = reader.readString(fields[0])!!
        // Fragments reads from this same reader, because fragment fields sit beside __typename in
        // the task object.
        val fragments = Fragments(reader)
        return Task(__typename, fragments)
      }
    }

    data class Fragments(
      val evidenceOfInsuranceTaskFragment: EvidenceOfInsuranceTaskFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(evidenceOfInsuranceTaskFragment.marshaller())}
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val evidenceOfInsuranceTaskFragment =
              reader.readFragment(fields[0]) { reader -> EvidenceOfInsuranceTaskFragment(reader) }!!
          return Fragments(evidenceOfInsuranceTaskFragment)
        }
      }
    }
  }

  companion object {
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.Companion.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsBorrowerTask")))
      )
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsBorrowerTasksFragment {
      val __typename = reader.readString(fields[0])!!
      // There is no assertion here because a non-matching type must leave this field null.
      val asLoanDetailsBorrowerTask = reader.readFragment(fields[1]) { reader ->
          AsLoanDetailsBorrowerTask(reader) }
      return LoanDetailsBorrowerTasksFragment(__typename, asLoanDetailsBorrowerTask)
    }
  }
}
