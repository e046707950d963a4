package unnamed

import loan.AUSLoanAppBorrowerFragment
import app.loan3.FieldDataType

class GetAUSLoanAppBorrowersQuery(val loanAppGuid: String) : k6.o_2<GetAUSLoanAppBorrowersQuery.Data, GetAUSLoanAppBorrowersQuery.Data, k6.m_2.c_2> {
  override fun b(): m6.m_2<Data> =
    object : m6.m_2<Data> {
      // Every network response for this query is turned into Data through the companion's map.
      override fun a(responseReader: m6.o_2): Data = Data.Companion.map(responseReader)
    }

  /**
   * The variables object is excluded from Java serialization.
   */
  @Transient
  private val variables: k6.m_2.c_2 = object : k6.m_2.c_2 {
    override fun b(): m6.f_2 = object : m6.f_2 {
      override fun a(writer: m6.g_2) {
        // The guid is written with the ID type, matching the ID! declaration in the query text.
        writer.h("loanAppGuid", FieldDataType.ID, loanAppGuid)
      }
    }

    // This map view must carry the same keys as the writer above. A fresh map is built on every
    // call.
    override fun c(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["loanAppGuid"] = loanAppGuid
      return result
    }
  }

  override fun c(): String = GetAUSLoanAppBorrowersQuery.Companion.queryDocument

  override fun d(
    autoPersistQueries: Boolean,
    withoutAutoPersistQuery: Boolean,
    scalarTypeAdapters: k6.s_2
  ): okio.f_2 = m6.h_2.a(this, autoPersistQueries, withoutAutoPersistQuery, scalarTypeAdapters)

  override fun f(): k6.m_2.c_2 = variables

  override fun name(): k6.n_2 = GetAUSLoanAppBorrowersQuery.Companion.operationName

  override fun a(): String = GetAUSLoanAppBorrowersQuery.Companion.operationId

  // The response data is used as it is, without wrapping
  override fun e(dataFromNetwork: Data?): Data? = dataFromNetwork

  override fun toString(): String = "GetAUSLoanAppBorrowersQuery(loanAppGuid=$loanAppGuid)"

  /**
   * Identity rests solely on loanAppGuid. Two queries for the same guid hash alike and compare
   * equal, as equals below confirms.
   */
  override fun hashCode(): Int = loanAppGuid.hashCode()

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is GetAUSLoanAppBorrowersQuery) {
      return false
    }

    if (loanAppGuid != other.loanAppGuid) {
      return false
    }

    return true
  }

  companion object {
    /**
     * The query text declares $loanAppGuid as ID!, which must match the name and type written in
     * the variables. The fragment selects only first_name and last_name for each borrower.
     */
    private val queryDocument: String =
      m6.k_2.a("query getAUSLoanAppBorrowers(\$loanAppGuid: ID!) {\n  user_loan_app(guid: \$loanAppGuid) {\n    __typename\n    borrower {\n      __typename\n      ...AUSLoanAppBorrowerFragment\n    }\n    co_borrower {\n      __typename\n      ...AUSLoanAppBorrowerFragment\n    }\n  }\n}\nfragment AUSLoanAppBorrowerFragment on UserLoanAppBorrower {\n  __typename\n  first_name\n  last_name\n}")

    /**
     * This fixed identifier is returned by a() alongside the query text.
     */
    private val operationId: String = "97f196e7a83139f9af7b0d4eefe7c63d48eb0931fb024ca21eacfcecd951200c"

    private val operationName: k6.n_2 = object : k6.n_2 {
      override fun name(): String = "getAUSLoanAppBorrowers"
    }
  }

  class Data(val userLoanApp: UserLoanApp?) : k6.m_2.b_2 {
    override fun a(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        // A null userLoanApp is passed to the writer as a null marshaller rather than being
        // skipped.
        writer.h(Data.responseFields[0], userLoanApp?.marshaller())
      }
    }

    override fun toString(): String = "Data(user_loan_app=$userLoanApp)"

    /**
     * A null userLoanApp hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = userLoanApp.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is Data) {
        return false
      }

      if (userLoanApp != other.userLoanApp) {
        return false
      }

      return true
    }

    companion object {
      val responseFields: Array<k6.q_2>

      init {
        // The guid argument names the variable "loanAppGuid", so renaming it must change the query
        // text and both variable writers too. The trailing true marks user_loan_app as nullable.
        responseFields = arrayOf(k6.q_2.g.h("user_loan_app", "user_loan_app", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable",
            "variableName" to "loanAppGuid")), true, null))
      }

      /**
       * Response parsing starts at user_loan_app and descends through UserLoanApp, Borrower and
       * CoBorrower.
       */
      fun map(reader: m6.o_2): Data {
        val userLoanApp = reader.i(Data.responseFields[0]) { reader ->
          UserLoanApp.Companion.map(reader)
        }
        return Data(userLoanApp)
      }
    }
  }

  class UserLoanApp(
    val typename: String,
    val borrower: Borrower,
    val coBorrower: CoBorrower?
  ) {
    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(UserLoanApp.responseFields[0], typename)
        writer.h(UserLoanApp.responseFields[1], borrower.marshaller())
        // When there is no co-borrower, null is written in place of a marshaller, keeping the
        // field present.
        writer.h(UserLoanApp.responseFields[2], coBorrower?.marshaller())
      }
    }

    override fun toString(): String = "User_loan_app(__typename=$typename, borrower=$borrower, co_borrower=$coBorrower)"

    /**
     * Fields are folded with the factor 31, and a null coBorrower adds 0. For example, hashes 1, 2
     * and null give (1*31+2)*31+0 = 1023.
     */
    override fun hashCode(): Int = ((typename.hashCode() * 31 + borrower.hashCode()) * 31 + (coBorrower?.hashCode() ?:
        0))

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is UserLoanApp) {
        return false
      }

      if (typename != other.typename) {
        return false
      }

      if (borrower != other.borrower) {
        return false
      }

      if (coBorrower != other.coBorrower) {
        return false
      }

      return true
    }

    companion object {
      val responseFields: Array<k6.q_2>

      /**
       * map and marshaller address these entries by index, so their order here must stay
       * __typename, borrower, co_borrower.
       */
      init {
        responseFields = arrayOf(k6.q_2.g.i("__typename", "__typename", null, false, null),
            k6.q_2.g.h("borrower", "borrower", null, false, null), k6.q_2.g.h("co_borrower", "co_borrower", null, true, null))
      }

      fun map(reader: m6.o_2): UserLoanApp {
        // A missing __typename throws here instead of producing a half-built object. The same
        // applies to borrower below, which the schema entry marks as non-nullable.
        val typename = reader.g(UserLoanApp.responseFields[0])!!
        val borrower = reader.i(UserLoanApp.responseFields[1]) { reader ->
          Borrower.Companion.map(reader)
        }!!
        // co_borrower is declared nullable, so a loan app without a co-borrower maps to null
        // rather than failing.
        val coBorrower = reader.i(UserLoanApp.responseFields[2]) { reader ->
          CoBorrower.Companion.map(reader)
        }
        return UserLoanApp(typename, borrower, coBorrower)
      }
    }
  }

  class Borrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(Borrower.responseFields[0], typename)
        // The fragment's fields are written inline into this object's writer, matching how map
        // reads them from the same reader.
        fragments.marshaller().a(writer)
      }
    }

    override fun toString(): String = "Borrower(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int = typename.hashCode() * 31 + fragments.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is Borrower) {
        return false
      }

      if (typename != other.typename) {
        return false
      }

      if (fragments != other.fragments) {
        return false
      }

      return true
    }

    companion object {
      val responseFields: Array<k6.q_2>

      init {
        // Only index 0 is read by map or written by the marshaller. Any reorder must keep
        // __typename first.
        responseFields = arrayOf(k6.q_2.g.i("__typename", "__typename", null, false, null),
            k6.q_2.g.i("__typename", "__typename", null, false, null))
      }

      fun map(reader: m6.o_2): Borrower {
        val typename = reader.g(Borrower.responseFields[0])!!
        // Fragment fields are read from the same reader
        val fragments = Fragments.Companion.map(reader)
        return Borrower(typename, fragments)
      }
    }

    /**
     * This wrapper holds the borrower's fragment data. Equality and hashing depend only on that
     * fragment.
     */
    class Fragments(val borrowerFragment: AUSLoanAppBorrowerFragment) {
      fun marshaller(): m6.n_2 = object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.f(borrowerFragment.marshaller())
        }
      }

      override fun toString(): String = "Fragments(aUSLoanAppBorrowerFragment=$borrowerFragment)"

      override fun hashCode(): Int = borrowerFragment.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }

        if (other !is Fragments) {
          return false
        }

        if (borrowerFragment != other.borrowerFragment) {
          return false
        }

        return true
      }

      companion object {
        val responseFields: Array<k6.q_2>

        init {
          responseFields = arrayOf(k6.q_2.g.e("__typename", "__typename", null))
        }

        fun map(reader: m6.o_2): Fragments {
          // The fragment is read through a __typename entry on the parent's reader. The !! means a
          // borrower whose fragment cannot be mapped aborts the whole response.
          val borrowerFragment = reader.k(Borrower.Fragments.responseFields[0]) { reader ->
            AUSLoanAppBorrowerFragment.Companion.map(reader)
          }!!
          return Fragments(borrowerFragment)
        }
      }
    }
  }

  class CoBorrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(CoBorrower.responseFields[0], typename)
        fragments.marshaller().a(writer)
      }
    }

    override fun toString(): String = "Co_borrower(__typename=$typename, fragments=$fragments)"

    override fun hashCode(): Int = typename.hashCode() * 31 + fragments.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is CoBorrower) {
        return false
      }

      if (typename != other.typename) {
        return false
      }

      if (fragments != other.fragments) {
        return false
      }

      return true
    }

    companion object {
      val responseFields: Array<k6.q_2>

      init {
        responseFields = arrayOf(k6.q_2.g.i("__typename", "__typename", null, false, null),
            k6.q_2.g.i("__typename", "__typename", null, false, null))
      }

      fun map(reader: m6.o_2): CoBorrower {
        val typename = reader.g(CoBorrower.responseFields[0])!!
        // Fragment fields are read from the same reader
        val fragments = Fragments.Companion.map(reader)
        return CoBorrower(typename, fragments)
      }
    }

    /**
     * This is the same shape as Borrower.Fragments but keyed to CoBorrower's field table, so the
     * two are separate types.
     */
    class Fragments(val borrowerFragment: AUSLoanAppBorrowerFragment) {
      fun marshaller(): m6.n_2 = object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.f(borrowerFragment.marshaller())
        }
      }

      override fun toString(): String = "Fragments(aUSLoanAppBorrowerFragment=$borrowerFragment)"

      override fun hashCode(): Int = borrowerFragment.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }

        if (other !is Fragments) {
          return false
        }

        if (borrowerFragment != other.borrowerFragment) {
          return false
        }

        return true
      }

      companion object {
        val responseFields: Array<k6.q_2>

        init {
          responseFields = arrayOf(k6.q_2.g.e("__typename", "__typename", null))
        }

        fun map(reader: m6.o_2): Fragments {
          val borrowerFragment = reader.k(CoBorrower.Fragments.responseFields[0]) { reader ->
            AUSLoanAppBorrowerFragment.Companion.map(reader)
          }!!
          return Fragments(borrowerFragment)
        }
      }
    }
  }
}
