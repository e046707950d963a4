/*
 * Models one borrower pair of a loan in Apollo's response format. Nested Borrower and CoBorrower
 * types each wrap a LoanBorrowerFragment. Reading goes top-down: invoke reads the pair's scalars,
 * then readObject calls Borrower or CoBorrower invoke. Those read __typename and hand the same
 * reader to Fragments, which parses the LoanBorrowerFragment. Writing runs the same path through
 * the chain of marshallers.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A borrower pair of a loan: its index and id, the borrower and the co-borrower (each a LoanBorrowerFragment).
 */
data class BorrowerPairFragment(
  val __typename: String = "BorrowerPair",
  val index: Int,
  val pairId: String?,
  val borrower: Borrower?,
  val coBorrower: CoBorrower?
) {
  /**
   * Set from borrower in the constructor, so copy() keeps the two equal. As a body property, it is
   * not part of equals or toString.
   */
  val primaryBorrower: Borrower? = borrower

  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BorrowerPairFragment.__typename)
    // The index goes out under pair_index, the response key it was read from.
    writer.writeInt(RESPONSE_FIELDS[1], this@BorrowerPairFragment.index)
    writer.writeString(RESPONSE_FIELDS[2], this@BorrowerPairFragment.pairId)
    // A null borrower or co-borrower is written as a null object, which the nullable fields allow.
    writer.writeObject(RESPONSE_FIELDS[3], this@BorrowerPairFragment.borrower?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@BorrowerPairFragment.coBorrower?.marshaller())
  }

  companion object {
    /**
     * pair_index is required. pair_id, borrower and co_borrower may be absent and read as null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("pair_index", "pair_index", null, false, null),
      ResponseField.forString("pair_id", "pair_id", null, true, null),
      ResponseField.forObject("borrower", "borrower", null, true, null),
      ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): BorrowerPairFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // !! throws if pair_index is missing, since the field is non-null.
      val index = readInt(RESPONSE_FIELDS[1])!!
      val pairId = readString(RESPONSE_FIELDS[2])
      // The lambda gets a reader on the nested borrower object and builds the Borrower from it.
      val borrower = readObject<Borrower>(RESPONSE_FIELDS[3]) { reader ->
        Borrower(reader)
      }
      val coBorrower = readObject<CoBorrower>(RESPONSE_FIELDS[4]) { reader ->
        CoBorrower(reader)
      }
      BorrowerPairFragment(
        __typename = __typename,
        index = index,
        pairId = pairId,
        borrower = borrower,
        coBorrower = coBorrower
      )
    }
  }

  data class Borrower(
    val __typename: String = "LoanBorrower",
    val fragments: Fragments
  ) {
    /**
     * Another name for fragments.
     */
    val loanBorrower: Fragments get() = fragments

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      // The fragment's fields go into the same writer right after __typename, not as a nested
      // object.
      this@Borrower.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, so the LoanBorrowerFragment fields come from the
        // same object as __typename.
        val fragments = Fragments(reader)
        Borrower(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val borrowerFragment: LoanBorrowerFragment
    ) {
      /**
       * Another name for borrowerFragment.
       */
      val loanBorrowerFragment: LoanBorrowerFragment get() = borrowerFragment

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerFragment.marshal())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // !! makes a missing borrower fragment throw, so every Borrower holds a
          // LoanBorrowerFragment.
          val borrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanBorrowerFragment.parse(reader)
          }!!
          Fragments(borrowerFragment = borrowerFragment)
        }
      }
    }
  }

  /**
   * Parsed and written exactly like Borrower, from the co_borrower field.
   */
  data class CoBorrower(
    val __typename: String = "LoanBorrower",
    val fragments: Fragments
  ) {
    val loanBorrower: Fragments get() = fragments

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CoBorrower.__typename)
      // Same inline fragment writing as Borrower, after __typename.
      this@CoBorrower.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): CoBorrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader carries the co-borrower's fragment fields.
        val fragments = Fragments(reader)
        CoBorrower(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val borrowerFragment: LoanBorrowerFragment
    ) {
      val loanBorrowerFragment: LoanBorrowerFragment get() = borrowerFragment

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerFragment.marshal())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // !! throws if the co-borrower's fragment is missing, as it does for Borrower.
          val borrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanBorrowerFragment.parse(reader)
          }!!
          Fragments(borrowerFragment = borrowerFragment)
        }
      }
    }
  }
}
