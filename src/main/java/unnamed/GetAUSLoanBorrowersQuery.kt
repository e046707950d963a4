/*
 * Builds and parses a GraphQL query that fetches one loan by its id, along with the loan's
 * borrower and co-borrower, each read through the shared AUSLoanBorrowerFragment. The query object
 * holds loanGuid and exposes it as the request variables. composeRequestBody sends those variables
 * with QUERY_DOCUMENT, and the parse overloads hand the response to SimpleOperationResponseParser.
 * Parsing goes through DataMapper, then Data, Loan, Borrower or Co_borrower, then their Fragments,
 * with each level's companion invoke reading its own responseFields array by index. Each
 * marshaller writes the same fields back in that same index order, so every array must stay in
 * step with the document's selection.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.AUSLoanBorrowerFragment
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class GetAUSLoanBorrowersQuery(
  val loanGuid: String
) : Query<GetAUSLoanBorrowersQuery.Data, GetAUSLoanBorrowersQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables =
      object : Operation.Variables() {
        // A linked map keeps insertion order; here it holds the single "loanGuid" entry declared
        // as $loanGuid in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> = linkedMapOf("loanGuid" to loanGuid)

        // The marshaller reads loanGuid from the enclosing query rather than from valueMap, so the
        // two routes always carry the same value.
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetAUSLoanBorrowersQuery)
      }

  /**
   * The wrapped type and the data type are both Data, so the parsed value is passed through
   * unchanged, including null.
   */
  override fun wrapData(`data`: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  /**
   * The other parse overloads funnel into this one: a ByteString is written into an okio Buffer
   * first, and ScalarTypeAdapters.DEFAULT is used when no adapters are given.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Here autoPersistQueries is false and withQueryDocument is true, so the full query text goes
   * into the body alongside the variables.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = "dd0f8006f05fa591c0191adad1aa3fb189285fb90cf74a5744a2a2610c093fd4"

  class VariablesMarshaller(private val query: GetAUSLoanBorrowersQuery) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // Written as a custom scalar of FieldDataType.ID, which matches the ID! type of $loanGuid,
      // so the supplied scalar adapters decide how the string is encoded.
      writer.writeCustom("loanGuid", FieldDataType.ID, query.loanGuid)
    }
  }

  class Data(
    val loan: Loan?
  ) : Operation.Data {
    /**
     * A null loan passes a null marshaller, which writes the loan field as null instead of
     * skipping it.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      val loanField: ResponseField = responseFields[0]
      writer.writeObject(loanField, loan?.marshaller())
    }

    /**
     * Two Data values are equal when their loan trees are equal, and that comparison recurses down
     * to the fragments.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other != null && this::class != other::class) return false
      other as Data
      if (loan != other.loan) return false
      return true
    }

    override fun hashCode(): Int = loan?.hashCode() ?: 0

    override fun toString(): String =
        "Data(loan=$loan)"

    companion object {
      /**
       * The loan field takes its guid argument from the loanGuid variable. The nullable flag
       * (true) means a response with no matching loan parses as Data(loan = null).
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
            "loan",
            "loan",
            mapOf(
              "guid" to mapOf(
                "kind" to "Variable",
                "variableName" to "loanGuid"
              )
            ),
            true,
            null
          )
      )

      /**
       * readObject runs the Loan.invoke block only for a non-null object, so a null loan skips the
       * nested parsing entirely.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val loan = reader.readObject<Loan>(responseFields[0]) { reader ->
          Loan.invoke(reader)
        }
        return Data(loan = loan)
      }
    }
  }

  class Loan(
    val __typename: String,
    val borrower: Borrower?,
    val co_borrower: Co_borrower?
  ) {
    /**
     * Writes go by the same indices invoke reads: 0 for __typename, 1 for borrower, 2 for
     * co_borrower.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      val borrowerField: ResponseField = responseFields[1]
      writer.writeObject(borrowerField, borrower?.marshaller())
      val co_borrowerField: ResponseField = responseFields[2]
      writer.writeObject(co_borrowerField, co_borrower?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false
      other as Loan
      if (__typename != other.__typename) return false
      if (borrower != other.borrower) return false
      if (co_borrower != other.co_borrower) return false
      return true
    }

    /**
     * Fields are folded with the usual 31 multiplier, and null children count as 0. For example, a
     * null borrower and co_borrower give (31·typenameHash + 0)·31 + 0.
     */
    override fun hashCode(): Int {
      var _h = 0
      _h = 31 * _h + __typename.hashCode()
      _h = 31 * _h + (borrower?.hashCode() ?: 0)
      _h = 31 * _h + (co_borrower?.hashCode() ?: 0)
      return _h
    }

    override fun toString(): String =
        "Loan(__typename=$__typename, borrower=$borrower, co_borrower=$co_borrower)"

    companion object {
      /**
       * __typename is declared non-null (false), while borrower and co_borrower are nullable, so a
       * loan with no co-borrower is still valid.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("borrower", "borrower", null, true, null),
          ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan {
        // The !! throws if the reader yields null for __typename, even though the field is
        // declared non-null.
        val __typename = reader.readString(responseFields[0])!!
        val borrower = reader.readObject<Borrower>(responseFields[1]) { reader ->
          Borrower.invoke(reader)
        }
        val co_borrower = reader.readObject<Co_borrower>(responseFields[2]) { reader ->
          Co_borrower.invoke(reader)
        }
        return Loan(__typename = __typename, borrower = borrower, co_borrower = co_borrower)
      }
    }
  }

  class Borrower(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields go into the same writer as __typename, so they appear flat on the
     * borrower object rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false
      other as Borrower
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var _h = 0
      _h = 31 * _h + __typename.hashCode()
      _h = 31 * _h + fragments.hashCode()
      return _h
    }

    override fun toString(): String =
        "Borrower(__typename=$__typename, fragments=$fragments)"

    /**
     * Holds the fragment parsed from the borrower object itself, so the fragment shares the
     * borrower's __typename.
     */
    class Fragments(
      val aUSLoanBorrowerFragment: AUSLoanBorrowerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(aUSLoanBorrowerFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && this::class != other::class) return false
        other as Fragments
        if (aUSLoanBorrowerFragment != other.aUSLoanBorrowerFragment) return false
        return true
      }

      override fun hashCode(): Int {
        var _h = 0
        _h = 31 * _h + aUSLoanBorrowerFragment.hashCode()
        return _h
      }

      override fun toString(): String =
          "Fragments(aUSLoanBorrowerFragment=$aUSLoanBorrowerFragment)"

      companion object {
        /**
         * The fragment field is keyed on __typename with no type conditions attached in this
         * declaration.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! fails if readFragment returns null, so a borrower object is always expected to
         * yield a full fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val aUSLoanBorrowerFragment =
              reader.readFragment<AUSLoanBorrowerFragment>(responseFields[0]) { reader ->
                AUSLoanBorrowerFragment.invoke(reader)
              }!!
          return Fragments(aUSLoanBorrowerFragment= aUSLoanBorrowerFragment)
        }
      }
    }

    companion object {
      /**
       * invoke reads only index 0 here; the fragment fields are read by Fragments from its own
       * array.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower {
        val __typename = reader.readString(responseFields[0])!!
        // Fragments(reader) resolves to the companion invoke and is given the same reader, so the
        // fragment fields are read from this borrower's object.
        val fragments = Fragments(reader)
        return Borrower(__typename = __typename, fragments = fragments)
      }
    }
  }

  class Co_borrower(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Mirrors Borrower: __typename first, then the fragment fields written flat into the
     * co_borrower object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false
      other as Co_borrower
      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var _h = 0
      _h = 31 * _h + __typename.hashCode()
      _h = 31 * _h + fragments.hashCode()
      return _h
    }

    override fun toString(): String =
        "Co_borrower(__typename=$__typename, fragments=$fragments)"

    class Fragments(
      val aUSLoanBorrowerFragment: AUSLoanBorrowerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(aUSLoanBorrowerFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A co-borrower's Fragments is equal to another only through its AUSLoanBorrowerFragment,
        // so two co-borrowers with the same name fields and typename compare equal.
        if (other != null && this::class != other::class) return false
        other as Fragments
        if (aUSLoanBorrowerFragment != other.aUSLoanBorrowerFragment) return false
        return true
      }

      override fun hashCode(): Int {
        var _h = 0
        _h = 31 * _h + aUSLoanBorrowerFragment.hashCode()
        return _h
      }

      override fun toString(): String =
          "Fragments(aUSLoanBorrowerFragment=$aUSLoanBorrowerFragment)"

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Same contract as Borrower.Fragments: the fragment is read from the co_borrower object,
         * and the !! throws if readFragment returns null.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val aUSLoanBorrowerFragment =
              reader.readFragment<AUSLoanBorrowerFragment>(responseFields[0]) { reader ->
                AUSLoanBorrowerFragment.invoke(reader)
              }!!
          return Fragments(aUSLoanBorrowerFragment= aUSLoanBorrowerFragment)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Co_borrower {
        // A missing __typename on a present co_borrower throws through the !!, while an absent
        // co_borrower never reaches this method.
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments(reader)
        return Co_borrower(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * The parser calls this mapper through responseFieldMapper, and it starts the read at the Data
   * root.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  companion object {
    /**
     * trimMargin strips the leading "|" characters, and ${'$'} yields a literal $ so Kotlin does
     * not interpolate $loanGuid. minify then compacts the text. The fragment definition is
     * included in the same document so both borrower selections can spread it, and any field added
     * here needs matching ResponseField entries and reads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query getAUSLoanBorrowers(${'$'}loanGuid: ID!) {
        |  loan(guid: ${'$'}loanGuid) {
        |    __typename
        |    borrower {
        |      __typename
        |      ...AUSLoanBorrowerFragment
        |    }
        |    co_borrower {
        |      __typename
        |      ...AUSLoanBorrowerFragment
        |    }
        |  }
        |}
        |fragment AUSLoanBorrowerFragment on LoanBorrower {
        |  __typename
        |  first_name
        |  last_name
        |}
        """.trimMargin())

    /**
     * The returned name "getAUSLoanBorrowers" matches the operation name declared in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getAUSLoanBorrowers"
    }
  }
}
