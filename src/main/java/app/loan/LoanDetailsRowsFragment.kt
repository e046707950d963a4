/*
 * Converts a GraphQL response object holding a typename and a list of loan-detail rows to and from
 * Kotlin data classes, using Apollo's ResponseReader and ResponseFieldMarshaller. Reading starts
 * at LoanDetailsRowsFragment.read, which reads the list and hands each element to
 * LoanDetailsRow.read; that method reads the row's typename and then lets Fragments.read pull all
 * twelve fragment views from the same reader. Writing mirrors this path: each toMarshaller writes
 * its own fields and delegates rows and fragments to their own marshallers. The indexes used into
 * each FIELDS array must match the order of the reads and writes.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Both properties are non-null because read asserts each one with !!, so a built instance never
 * has a missing typename or row list.
 */
data class LoanDetailsRowsFragment(
  val __typename: String,
  val loanDetailsRows: List<LoanDetailsRow>
) {
  /**
   * Writes the typename at FIELDS[0], then the rows at FIELDS[1]. Each row goes out as a nested
   * object through its own marshaller, so a list of three rows produces three writeObject calls in
   * list order.
   */
  fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(FIELDS[0], this@LoanDetailsRowsFragment.__typename)
    writer.writeList(FIELDS[1], this@LoanDetailsRowsFragment.loanDetailsRows) { _loanDetailsRows, listItemWriter ->
      _loanDetailsRows?.forEach { listItemWriter.writeObject(it.toMarshaller()) }
    }
  }
  companion object CREATOR {
    /**
     * Both fields are marked non-optional by the false flag and take no arguments or conditions.
     * FIELDS[0] is the typename and FIELDS[1] is the row list.
     */
    private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("loanDetailsRows", "loanDetailsRows", null, false, null)
    )

    fun read(reader: ResponseReader): LoanDetailsRowsFragment {
      // The !! throws NullPointerException when the response has no typename, instead of building
      // a partial object.
      val __typename = reader.readString(FIELDS[0])!!
      // Each list element is read as an object and built by LoanDetailsRow.read. A null list or
      // any null element makes a !! throw, so a single null row fails the whole read.
      val _loanDetailsRows = reader.readList(FIELDS[1]) { listItemReader ->
        listItemReader.readObject { objectReader -> LoanDetailsRow.read(objectReader) }
      }!!.map { it!! }
      return LoanDetailsRowsFragment(__typename, _loanDetailsRows)
    }
  }

  /**
   * Holds one row: its typename plus the set of fragment views, all of which are read from this
   * same row object.
   */
  data class LoanDetailsRow(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Fragments writes into this same writer rather than into a nested object, so the fragment
     * fields sit beside the typename in one row object.
     */
    fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], this@LoanDetailsRow.__typename)
      this@LoanDetailsRow.fragments.toMarshaller().marshal(writer)
    }
    companion object CREATOR {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Only FIELDS[0] is read here. The same reader then goes to Fragments.read, so the fragment
       * fields come from this row's object, not from a child object.
       */
      fun read(reader: ResponseReader): LoanDetailsRow {
        val __typename = reader.readString(FIELDS[0])!!
        val _fragments = Fragments.read(reader)
        return LoanDetailsRow(__typename, _fragments)
      }
    }

    /**
     * Holds one instance of each fragment type for a row. Every constructor slot is required, and
     * read fills the slots in this same order.
     */
    data class Fragments(
      val loanDetailsBorrowerTasksFragment: LoanDetailsBorrowerTasksFragment,
      val loanDetailsDividerFragment: LoanDetailsDividerFragment,
      val loanDetailsGrantOrRevokeAccessFragment: LoanDetailsGrantOrRevokeAccessFragment,
      val loanDetailsGroupFragment: LoanDetailsGroupFragment,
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
       * Shorter-named getters that return the same instance as the matching constructor property.
       * The header and application-status fragments have no short alias, so callers use the long
       * names for those two.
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
      val groupFragment: LoanDetailsGroupFragment get() = loanDetailsGroupFragment

      /**
       * Writes the twelve fragments in constructor order through writeFragment. The divider and
       * loan-task fragments expose marshaller as a property, while the others call a function, so
       * a change to either API touches these lines.
       */
      fun toMarshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanDetailsBorrowerTasksFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsDividerFragment.marshaller)
        writer.writeFragment(this@Fragments.loanDetailsGrantOrRevokeAccessFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsGroupFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsHeaderFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsKeyValuesFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsLoanApplicationStatusFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsLoanProgressFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsLoanTaskFragment.marshaller)
        writer.writeFragment(this@Fragments.loanDetailsUploadButtonsFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsRequestInfoFragment.marshaller())
        writer.writeFragment(this@Fragments.loanDetailsButtonFragment.marshaller())
      }
      companion object {
        // One fragment slot per entry, in constructor order
        private val FIELDS = arrayOf(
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
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the fragments with FIELDS[0] through FIELDS[11] in constructor order. Each builder
         * receives a fragment reader and constructs the fragment, the divider through its map
         * function and the rest through their constructors. Every result is asserted with !!, so a
         * null from any readFragment aborts the row with NullPointerException.
         */
        fun read(reader: ResponseReader): Fragments {
          val _loanDetailsBorrowerTasksFragment = reader.readFragment(FIELDS[0]) { fragmentReader ->
            LoanDetailsBorrowerTasksFragment(fragmentReader)
          }!!
          val _loanDetailsDividerFragment = reader.readFragment(FIELDS[1]) { fragmentReader ->
            LoanDetailsDividerFragment.map(fragmentReader)
          }!!
          val _loanDetailsGrantOrRevokeAccessFragment = reader.readFragment(FIELDS[2]) { fragmentReader ->
            LoanDetailsGrantOrRevokeAccessFragment(fragmentReader)
          }!!
          val _loanDetailsGroupFragment = reader.readFragment(FIELDS[3]) { fragmentReader ->
            LoanDetailsGroupFragment(fragmentReader)
          }!!
          val _loanDetailsHeaderFragment = reader.readFragment(FIELDS[4]) { fragmentReader ->
            LoanDetailsHeaderFragment(fragmentReader)
          }!!
          val _loanDetailsKeyValuesFragment = reader.readFragment(FIELDS[5]) { fragmentReader ->
            LoanDetailsKeyValuesFragment(fragmentReader)
          }!!
          val _loanDetailsLoanApplicationStatusFragment = reader.readFragment(FIELDS[6]) { fragmentReader ->
            LoanDetailsLoanApplicationStatusFragment(fragmentReader)
          }!!
          val _loanDetailsLoanProgressFragment = reader.readFragment(FIELDS[7]) { fragmentReader ->
            LoanDetailsLoanProgressFragment(fragmentReader)
          }!!
          val _loanDetailsLoanTaskFragment = reader.readFragment(FIELDS[8]) { fragmentReader ->
            LoanDetailsLoanTaskFragment(fragmentReader)
          }!!
          val _loanDetailsUploadButtonsFragment = reader.readFragment(FIELDS[9]) { fragmentReader ->
            LoanDetailsUploadButtonsFragment(fragmentReader)
          }!!
          val _loanDetailsRequestInfoFragment = reader.readFragment(FIELDS[10]) { fragmentReader ->
            LoanDetailsRequestInfoFragment(fragmentReader)
          }!!
          val _loanDetailsButtonFragment = reader.readFragment(FIELDS[11]) { fragmentReader ->
            LoanDetailsButtonFragment(fragmentReader)
          }!!
          // The arguments follow the constructor order. Each slot has a distinct type, so two
          // swapped locals fail to compile rather than silently trading places.
          return Fragments(
            _loanDetailsBorrowerTasksFragment,
            _loanDetailsDividerFragment,
            _loanDetailsGrantOrRevokeAccessFragment,
            _loanDetailsGroupFragment,
            _loanDetailsHeaderFragment,
            _loanDetailsKeyValuesFragment,
            _loanDetailsLoanApplicationStatusFragment,
            _loanDetailsLoanProgressFragment,
            _loanDetailsLoanTaskFragment,
            _loanDetailsUploadButtonsFragment,
            _loanDetailsRequestInfoFragment,
            _loanDetailsButtonFragment
          )
        }
      }
    }
  }
}
