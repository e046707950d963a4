/*
 * Converts a GraphQL selection that is filled in only when the object's type is
 * LoanDetailsLoanTask. The outer fragment reads __typename, then asks the reader for the
 * type-conditioned AsLoanDetailsLoanTask. That class reads a required task object. Task hands the
 * same reader on to Fragments, which reads six further fragment types from it. Each marshaller
 * writes its pieces in the same order as the matching invoke reads them, and each class keeps its
 * own private responseFields array that is indexed by position.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsLoanTaskFragment(
  val __typename: String,
  val asLoanDetailsLoanTask: AsLoanDetailsLoanTask?
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // The safe call passes a null marshaller when the object did not match the type condition
        // and asLoanDetailsLoanTask is null.
        writer.writeFragment(asLoanDetailsLoanTask?.marshaller)
      }
    }

  companion object {
    /**
     * The second entry carries the type condition on LoanDetailsLoanTask. Apollo runs the
     * readFragment block only when __typename satisfies that condition and otherwise returns null,
     * so a non-matching object yields asLoanDetailsLoanTask = null.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename",
          listOf(
        ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanTask"))))
      )

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanTaskFragment {
      val __typename = reader.readString(responseFields[0])!!
      val asLoanDetailsLoanTask: AsLoanDetailsLoanTask? =
          reader.readFragment<AsLoanDetailsLoanTask>(responseFields[1]) { reader ->
            AsLoanDetailsLoanTask(reader)
          }
      return LoanDetailsLoanTaskFragment(
        __typename,
        asLoanDetailsLoanTask
      )
    }
  }

  data class Task(
    val __typename: String,
    val fragments: Fragments
  ) {
    val typename: String get() = __typename

    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller { writer ->
          writer.writeString(responseFields[0], __typename)
          // Fragments writes straight into this writer instead of a nested object, because its
          // fragments describe the Task object itself.
          fragments.marshaller.marshal(writer)
        }
      }

    data class Fragments(
      val loanDetailsAddLoanTaskFragment: LoanDetailsAddLoanTaskFragment,
      val loanDetailsCustomFormRequestFragment: CustomFormSectionFragment,
      val loanDetailsDisclosuresFragment: LoanDetailsDisclosuresFragment,
      val loanDetailsContinueLoanAppFragment: LoanDetailsContinueLoanAppFragment,
      val loanDetailsLoanDocFolderFragment: LoanDetailsLoanDocFolderFragment,
      val loanDetailsLoanDocFragment: LoanDetailsLoanDocFragment
    ) {
      val addLoanTaskFragment: LoanDetailsAddLoanTaskFragment get() = loanDetailsAddLoanTaskFragment
      val customFormSectionFragment: CustomFormSectionFragment get() = loanDetailsCustomFormRequestFragment
      val disclosureAssignmentFragment: LoanDetailsDisclosuresFragment get() = loanDetailsDisclosuresFragment
      val continueLoanAppFragment: LoanDetailsContinueLoanAppFragment get() = loanDetailsContinueLoanAppFragment
      val loanDocFolderFragment: LoanDetailsLoanDocFolderFragment get() = loanDetailsLoanDocFolderFragment
      val loanDocFragment: LoanDetailsLoanDocFragment get() = loanDetailsLoanDocFragment

      val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller { writer ->
            writer.writeFragment(loanDetailsAddLoanTaskFragment.marshaller())
            writer.writeFragment(loanDetailsCustomFormRequestFragment.marshaller)
            writer.writeFragment(loanDetailsDisclosuresFragment.marshaller)
            writer.writeFragment(loanDetailsContinueLoanAppFragment.marshaller)
            writer.writeFragment(loanDetailsLoanDocFolderFragment.toMarshaller())
            writer.writeFragment(loanDetailsLoanDocFragment.marshaller())
          }
        }

      companion object {
        /**
         * All six entries are identical untyped fragment entries. Only their index ties each one
         * to a field in invoke, so the order here must match the six reads below.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Every read ends in !!, so a null from any of the six readFragment calls throws instead
         * of producing a partially filled Fragments.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val loanDetailsAddLoanTaskFragment: LoanDetailsAddLoanTaskFragment =
              reader.readFragment<LoanDetailsAddLoanTaskFragment>(responseFields[0]) { reader ->
                LoanDetailsAddLoanTaskFragment(reader)
              }!!
          val loanDetailsCustomFormRequestFragment: CustomFormSectionFragment =
              reader.readFragment<CustomFormSectionFragment>(responseFields[1]) { reader ->
                CustomFormSectionFragment(reader)
              }!!
          val loanDetailsDisclosuresFragment: LoanDetailsDisclosuresFragment =
              reader.readFragment<LoanDetailsDisclosuresFragment>(responseFields[2]) { reader ->
                LoanDetailsDisclosuresFragment(reader)
              }!!
          val loanDetailsContinueLoanAppFragment: LoanDetailsContinueLoanAppFragment =
              reader.readFragment<LoanDetailsContinueLoanAppFragment>(responseFields[3]) { reader ->
                LoanDetailsContinueLoanAppFragment(reader)
              }!!
          // The folder fragment is built through its map function, while the other five use
          // invoke.
          val loanDetailsLoanDocFolderFragment: LoanDetailsLoanDocFolderFragment =
              reader.readFragment<LoanDetailsLoanDocFolderFragment>(responseFields[4]) { reader ->
                LoanDetailsLoanDocFolderFragment.map(reader)
              }!!
          val loanDetailsLoanDocFragment: LoanDetailsLoanDocFragment =
              reader.readFragment<LoanDetailsLoanDocFragment>(responseFields[5]) { reader ->
                LoanDetailsLoanDocFragment(reader)
              }!!
          return Fragments(
            loanDetailsAddLoanTaskFragment,
            loanDetailsCustomFormRequestFragment,
            loanDetailsDisclosuresFragment,
            loanDetailsContinueLoanAppFragment,
            loanDetailsLoanDocFolderFragment,
            loanDetailsLoanDocFragment
          )
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Task {
        val __typename = reader.readString(responseFields[0])!!
        // Fragments gets Task's own reader, so the fragments are read from the same object as
        // __typename and not from a nested field.
        val fragments = Fragments(reader)
        return Task(
          __typename,
          fragments
        )
      }
    }
  }

  data class AsLoanDetailsLoanTask(
    val __typename: String,
    val task: Task
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller { writer ->
          writer.writeString(responseFields[0], __typename)
          // task is written as a nested object with Task's marshaller, mirroring readObject in
          // invoke. This keeps a round trip symmetric.
          writer.writeObject(responseFields[1], task.marshaller)
        }
      }

    companion object {
      /**
       * task is marked non-optional, which matches the !! applied after readObject below.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("task", "task", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanTask {
        val __typename = reader.readString(responseFields[0])!!
        // A missing task throws here, so any AsLoanDetailsLoanTask that is built always holds a
        // Task.
        val task = reader.readObject<Task>(responseFields[1]) { reader ->
          Task(reader)
        }!!
        return AsLoanDetailsLoanTask(
          __typename,
          task
        )
      }
    }
  }
}
