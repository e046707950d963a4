/*
 * Reads and writes a loan-details group through Apollo's reader and writer. The outer object has a
 * typename and an optional body, present only when the object's type is LoanDetailsGroup; the body
 * holds a title and a list of rows. Every level pairs a companion invoke, which allows
 * constructor-like decoding such as AsLoanDetailsGroup(reader), with a marshaller that writes the
 * same fields back in the same order. Each row reads its typename, then hands the same reader to
 * Fragments, which decodes eleven row fragments side by side from that one object.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * As a data class it gets equals and hashCode over both properties; only toString is overridden.
 */
data class LoanDetailsGroupFragment(
  val __typename: kotlin.String,
  val asLoanDetailsGroup: AsLoanDetailsGroup?
) {
  fun marshaller() = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], this.__typename)
 		// The body is written as a fragment of this same object; when it is null, the safe call
 		// hands writeFragment null.
 		it.writeFragment(this.asLoanDetailsGroup?.marshaller()) 
  }

  // Printed under the GraphQL fragment's own name.
  override fun toString(): kotlin.String =
    "LoanDetailsGroupFragment(__typename=$__typename, asLoanDetailsGroup=$asLoanDetailsGroup)"

  data class AsLoanDetailsGroup(
    val __typename: kotlin.String,
    val title: kotlin.String,
    val rows: List<Row>
  ) {
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS_1[0], this.__typename)
      it.writeString(RESPONSE_FIELDS_1[1], this.title)
      // Each row is written as a nested object with its own marshaller; a null list writes no
      // items.
      it.writeList(RESPONSE_FIELDS_1[2], this.rows) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it.marshaller()) } }
    }

    companion object {
      private val RESPONSE_FIELDS_1 = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forList("rows", "rows", null, false, null)
      )

      /**
       * Throws NullPointerException when the typename, title or rows list is missing, or when any
       * row reads as null, because of the non-null assertions.
       */
      operator fun invoke(reader: ResponseReader): AsLoanDetailsGroup {
        return AsLoanDetailsGroup(
          __typename = reader.readString(RESPONSE_FIELDS_1[0])!!,
          title = reader.readString(RESPONSE_FIELDS_1[1])!!,
          rows = reader.readList(RESPONSE_FIELDS_1[2]) {
            // Row(reader) resolves to Row's companion invoke, not its primary constructor, because
            // the argument is a ResponseReader.
            it.readObject { reader: ResponseReader -> Row(reader) }
          }!!.map { it!! }
        )
      }
    }
  }

  data class Row(
    val __typename: kotlin.String,
    val fragments: Fragments
  ) {
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS_2[0], this.__typename)
      // The fragments write into the row's own writer rather than a nested object, matching how
      // the companion's invoke passes its reader straight to Fragments.
      this.fragments.marshaller().marshal(it)
    }

    /**
     * All eleven properties are non-null: a row must yield every one of these fragments from its
     * own fields, or decoding throws.
     */
    data class Fragments(
      val loanDetailsBorrowerTasksFragment: LoanDetailsBorrowerTasksFragment,
      val loanDetailsDividerFragment: LoanDetailsDividerFragment,
      val loanDetailsGrantOrRevokeAccessFragment: LoanDetailsGrantOrRevokeAccessFragment,
      val loanDetailsHeaderFragment: LoanDetailsHeaderFragment,
      val loanDetailsKeyValuesFragment: LoanDetailsKeyValuesFragment,
      val loanDetailsLoanApplicationStatusFragment: LoanDetailsLoanApplicationStatusFragment,
      val loanDetailsLoanProgressFragment: LoanDetailsLoanProgressFragment,
      val loanDetailsLoanTaskFragment: LoanDetailsLoanTaskFragment,
      val loanDetailsUploadButtonsFragment: LoanDetailsUploadButtonsFragment,
      val loanDetailsRequestInfoFragment: LoanDetailsRequestInfoFragment,
      val loanDetailsButtonFragment: LoanDetailsButtonFragment
    ) {
      /**
       * Shorter-named aliases that return the same fragment objects. The header and
       * loan-application-status fragments have no alias here.
       */
      val borrowerTasksFragment: LoanDetailsBorrowerTasksFragment get() = loanDetailsBorrowerTasksFragment
      val dividerFragment: LoanDetailsDividerFragment get() = loanDetailsDividerFragment
      val grantOrRevokeFragment: LoanDetailsGrantOrRevokeAccessFragment get() = loanDetailsGrantOrRevokeAccessFragment
      val keyValuesFragment: LoanDetailsKeyValuesFragment get() = loanDetailsKeyValuesFragment
      val loanProgressFragment: LoanDetailsLoanProgressFragment get() = loanDetailsLoanProgressFragment
      val loanTaskFragment: LoanDetailsLoanTaskFragment get() = loanDetailsLoanTaskFragment
      val uploadButtonsFragment: LoanDetailsUploadButtonsFragment get() = loanDetailsUploadButtonsFragment
      val requestInfoFragment: LoanDetailsRequestInfoFragment get() = loanDetailsRequestInfoFragment
      val buttonFragment: LoanDetailsButtonFragment get() = loanDetailsButtonFragment

      fun marshaller() = ResponseFieldMarshaller {
        it.writeFragment(this.loanDetailsBorrowerTasksFragment.marshaller())
        // The divider and loan-task fragments supply their marshaller as a property rather than
        // through a function call.
        it.writeFragment(this.loanDetailsDividerFragment.marshaller)
        it.writeFragment(this.loanDetailsGrantOrRevokeAccessFragment.marshaller())
        it.writeFragment(this.loanDetailsHeaderFragment.marshaller())
        it.writeFragment(this.loanDetailsKeyValuesFragment.marshaller())
        it.writeFragment(this.loanDetailsLoanApplicationStatusFragment.marshaller())
        it.writeFragment(this.loanDetailsLoanProgressFragment.marshaller())
        it.writeFragment(this.loanDetailsLoanTaskFragment.marshaller)
        it.writeFragment(this.loanDetailsUploadButtonsFragment.marshaller())
        it.writeFragment(this.loanDetailsRequestInfoFragment.marshaller())
        it.writeFragment(this.loanDetailsButtonFragment.marshaller())
      }

      companion object {
        /**
         * Inside Fragments, RESPONSE_FIELDS means this companion's eleven-entry array, not the
         * outer group's two-entry one. Each index from 0 to 10 lines up with one constructor
         * parameter, and any fragment that reads as null throws NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            loanDetailsBorrowerTasksFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader -> LoanDetailsBorrowerTasksFragment(reader) }!!,
            loanDetailsDividerFragment = reader.readFragment(RESPONSE_FIELDS[1]) { reader: ResponseReader -> LoanDetailsDividerFragment.map(reader) }!!,
            loanDetailsGrantOrRevokeAccessFragment = reader.readFragment(RESPONSE_FIELDS[2]) { reader: ResponseReader -> LoanDetailsGrantOrRevokeAccessFragment(reader) }!!,
            loanDetailsHeaderFragment = reader.readFragment(RESPONSE_FIELDS[3]) { reader: ResponseReader -> LoanDetailsHeaderFragment(reader) }!!,
            loanDetailsKeyValuesFragment = reader.readFragment(RESPONSE_FIELDS[4]) { reader: ResponseReader -> LoanDetailsKeyValuesFragment(reader) }!!,
            loanDetailsLoanApplicationStatusFragment = reader.readFragment(RESPONSE_FIELDS[5]) { reader: ResponseReader -> LoanDetailsLoanApplicationStatusFragment(reader) }!!,
            loanDetailsLoanProgressFragment = reader.readFragment(RESPONSE_FIELDS[6]) { reader: ResponseReader -> LoanDetailsLoanProgressFragment(reader) }!!,
            loanDetailsLoanTaskFragment = reader.readFragment(RESPONSE_FIELDS[7]) { reader: ResponseReader -> LoanDetailsLoanTaskFragment(reader) }!!,
            loanDetailsUploadButtonsFragment = reader.readFragment(RESPONSE_FIELDS[8]) { reader: ResponseReader -> LoanDetailsUploadButtonsFragment(reader) }!!,
            loanDetailsRequestInfoFragment = reader.readFragment(RESPONSE_FIELDS[9]) { reader: ResponseReader -> LoanDetailsRequestInfoFragment(reader) }!!,
            loanDetailsButtonFragment = reader.readFragment(RESPONSE_FIELDS[10]) { reader: ResponseReader -> LoanDetailsButtonFragment(reader) }!!
          )
        }

        /**
         * Unlike the outer group's fragment field, none of these entries carries a type condition.
         */
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }

    companion object {
      private val RESPONSE_FIELDS_2 = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The row's typename must be present. The same reader then goes to Fragments, so the row and
       * its fragments are read from one object.
       */
      operator fun invoke(reader: ResponseReader): Row {
        return Row(
          __typename = reader.readString(RESPONSE_FIELDS_2[0])!!,
          fragments = reader.let { Fragments(it) }
        )
      }
    }
  }

  companion object {
    /**
     * Entry 0 is the plain typename. Entry 1 is the body, read as a fragment only under the
     * LoanDetailsGroup type condition, which is why asLoanDetailsGroup is nullable.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf<String>("LoanDetailsGroup"))))
    )

    /**
     * The typename must be present or the assertion throws. A body that reads as null leaves
     * asLoanDetailsGroup null without failing.
     */
    operator fun invoke(reader: ResponseReader): LoanDetailsGroupFragment {
      return LoanDetailsGroupFragment(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        asLoanDetailsGroup = reader.readFragment(RESPONSE_FIELDS[1]) { reader1: ResponseReader ->
          AsLoanDetailsGroup(reader1) }
      )
    }
  }
}
