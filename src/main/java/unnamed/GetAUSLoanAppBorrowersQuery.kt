/*
 * Defines a GraphQL query that fetches the borrower and co-borrower of one loan application by its
 * guid, and turns the reply into typed objects. The caller supplies loanAppGuid. variables() hands
 * that value to the request body composer, and queryDocument(), name() and operationId() supply
 * the query text and its identity. On the way back, parse() gives a reader to responseFieldMapper,
 * which walks Data.map, then UserLoanApp.map, then Borrower.map and CoBorrower.map. Each map reads
 * fields by index from its companion's responseFields array, and each marshaller writes the same
 * fields in the same order, so a parsed Data can be written back out.
 */
package unnamed

import loan.AUSLoanAppBorrowerFragment
import app.loan3.FieldDataType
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Holds only loanAppGuid, and equals, hashCode and toString use just that value, so two instances
 * built with the same guid compare equal and hash alike.
 */
class GetAUSLoanAppBorrowersQuery(val loanAppGuid: String) : Query<GetAUSLoanAppBorrowersQuery.Data, GetAUSLoanAppBorrowersQuery.Data, Operation.Variables> {
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
    object : ResponseFieldMapper<Data> {
      // The parser calls this with a reader positioned on the data object, and the whole result
      // tree is built by delegating to Data's companion.
      override fun map(responseReader: ResponseReader): Data = Data.Companion.map(responseReader)
    }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Writes the guid as a custom scalar of type FieldDataType.ID, so the scalar adapters
        // passed at compose time decide its encoding. The name must match $loanAppGuid in the
        // query text.
        writer.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid)
      }
    }

    // Builds a new one-entry map on each call, so a guid "abc" gives {loanAppGuid=abc}. The key
    // must match the one used by the marshaller and the document.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["loanAppGuid"] = loanAppGuid
      return result
    }
  }

  /**
   * Returns the text that the companion minified once, not a freshly minified copy.
   */
  override fun queryDocument(): String = GetAUSLoanAppBorrowersQuery.Companion.queryDocument

  /**
   * Delegates to the library composer with this query, and passes the two persisted-query flags
   * through unchanged.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withoutAutoPersistQuery: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withoutAutoPersistQuery, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  /**
   * Every parse overload ends here: a ByteString is first copied into a new Buffer, and calls
   * without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Fixes autoPersistQueries to false and withoutAutoPersistQuery to true, so these shorter
   * overloads never opt into automatic persisted queries.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = GetAUSLoanAppBorrowersQuery.Companion.operationName

  override fun operationId(): String = GetAUSLoanAppBorrowersQuery.Companion.operationId

  // The response data is used as it is, without wrapping
  override fun wrapData(dataFromNetwork: Data?): Data? = dataFromNetwork

  override fun toString(): String = "GetAUSLoanAppBorrowersQuery(loanAppGuid=$loanAppGuid)"

  override fun hashCode(): Int = loanAppGuid.hashCode()

  /**
   * Compares by loanAppGuid alone, which keeps equals consistent with hashCode.
   */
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
     * Minified once when the companion loads. The fragment definition follows the operation so
     * that both ...AUSLoanAppBorrowerFragment spreads resolve within one document. Each object
     * also asks for __typename, which supplies the non-null typename values that the nested map
     * functions read.
     */
    private val queryDocument: String =
      QueryDocumentMinifier.minify("query getAUSLoanAppBorrowers(\$loanAppGuid: ID!) {\n  user_loan_app(guid: \$loanAppGuid) {\n    __typename\n    borrower {\n      __typename\n      ...AUSLoanAppBorrowerFragment\n    }\n    co_borrower {\n      __typename\n      ...AUSLoanAppBorrowerFragment\n    }\n  }\n}\nfragment AUSLoanAppBorrowerFragment on UserLoanAppBorrower {\n  __typename\n  first_name\n  last_name\n}")

    /**
     * This fixed identifier is returned by operationId() alongside the query text.
     */
    private val operationId: String = "97f196e7a83139f9af7b0d4eefe7c63d48eb0931fb024ca21eacfcecd951200c"

    /**
     * This name must match the operation name written in queryDocument.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "getAUSLoanAppBorrowers"
    }
  }

  /**
   * Root of the reply. userLoanApp is null when the server returns null for user_loan_app, which
   * its response field allows.
   */
  class Data(val userLoanApp: UserLoanApp?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Passes null when userLoanApp is null, and otherwise nests UserLoanApp's marshaller under
        // the same field used by map.
        writer.writeObject(Data.responseFields[0], userLoanApp?.marshaller())
      }
    }

    override fun toString(): String = "Data(user_loan_app=$userLoanApp)"

    /**
     * Kotlin's nullable hashCode extension returns 0 for a null userLoanApp, so an empty Data
     * still hashes without throwing.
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
      val responseFields: Array<ResponseField>

      init {
        // The response key and the field name are both user_loan_app. The argument map records
        // that guid comes from the loanAppGuid variable rather than a literal, and true marks the
        // field as optional.
        responseFields = arrayOf(ResponseField.forObject("user_loan_app", "user_loan_app", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable",
            "variableName" to "loanAppGuid")), true, null))
      }

      fun map(reader: ResponseReader): Data {
        // The lambda reads the nested object with its own reader, so UserLoanApp.map sees only
        // that object's fields.
        val userLoanApp = reader.readObject(Data.responseFields[0]) { reader ->
          UserLoanApp.Companion.map(reader)
        }
        return Data(userLoanApp)
      }
    }
  }

  /**
   * borrower is required and coBorrower is optional, mirroring the false and true optional flags
   * in responseFields.
   */
  class UserLoanApp(
    val typename: String,
    val borrower: Borrower,
    val coBorrower: CoBorrower?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(UserLoanApp.responseFields[0], typename)
        writer.writeObject(UserLoanApp.responseFields[1], borrower.marshaller())
        writer.writeObject(UserLoanApp.responseFields[2], coBorrower?.marshaller())
      }
    }

    override fun toString(): String = "User_loan_app(__typename=$typename, borrower=$borrower, co_borrower=$coBorrower)"

    /**
     * Combines the fields with multiplier 31, and a missing coBorrower adds 0. For example, a
     * typename hash of 7 and a borrower hash of 2 with no co-borrower give (7*31+2)*31+0 = 6789.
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
      val responseFields: Array<ResponseField>

      init {
        // The order fixes the indices 0, 1 and 2 that map and marshaller use, so reordering these
        // entries would shift every read and write.
        responseFields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("borrower", "borrower", null, false, null), ResponseField.forObject("co_borrower", "co_borrower", null, true, null))
      }

      fun map(reader: ResponseReader): UserLoanApp {
        // !! throws a NullPointerException if the reply lacks __typename, because the field is
        // declared non-optional.
        val typename = reader.readString(UserLoanApp.responseFields[0])!!
        val borrower = reader.readObject(UserLoanApp.responseFields[1]) { reader ->
          Borrower.Companion.map(reader)
        }!!
        // No !! is used here, so a co_borrower that reads as null leaves coBorrower null instead
        // of failing.
        val coBorrower = reader.readObject(UserLoanApp.responseFields[2]) { reader ->
          CoBorrower.Companion.map(reader)
        }
        return UserLoanApp(typename, borrower, coBorrower)
      }
    }
  }

  /**
   * Holds the typename plus fragment data that is read from the same JSON object rather than from
   * a nested one.
   */
  class Borrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Borrower.responseFields[0], typename)
        // Fragment fields go into the same writer after __typename, so first_name and last_name
        // end up beside it in one object.
        fragments.marshaller().marshal(writer)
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
      val responseFields: Array<ResponseField>

      init {
        // map and marshaller read only index 0. Fragment data is read through the field that
        // Fragments declares.
        responseFields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null))
      }

      fun map(reader: ResponseReader): Borrower {
        val typename = reader.readString(Borrower.responseFields[0])!!
        // Fragment fields are read from the same reader
        val fragments = Fragments.Companion.map(reader)
        return Borrower(typename, fragments)
      }
    }

    /**
     * Wraps the shared AUSLoanAppBorrowerFragment. writeFragment lets that fragment's marshaller
     * add its fields to the enclosing borrower object.
     */
    class Fragments(val borrowerFragment: AUSLoanAppBorrowerFragment) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(borrowerFragment.marshaller())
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
        val responseFields: Array<ResponseField>

        init {
          // This single fragment entry is the field that map hands to readFragment.
          responseFields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
        }

        fun map(reader: ResponseReader): Fragments {
          // !! throws if readFragment yields null, so every borrower object must produce the
          // fragment.
          val borrowerFragment = reader.readFragment(Borrower.Fragments.responseFields[0]) { reader ->
            AUSLoanAppBorrowerFragment.Companion.map(reader)
          }!!
          return Fragments(borrowerFragment)
        }
      }
    }
  }

  /**
   * Has the same shape as Borrower but is a separate type for the co_borrower field. Both share
   * the fragment type, so their parsed contents match field for field.
   */
  class CoBorrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(CoBorrower.responseFields[0], typename)
        fragments.marshaller().marshal(writer)
      }
    }

    /**
     * Uses the GraphQL field name in its label, which tells it apart from Borrower in printed
     * output.
     */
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
      val responseFields: Array<ResponseField>

      init {
        // As with Borrower, only index 0 is read here, and fragment data goes through Fragments.
        responseFields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null))
      }

      fun map(reader: ResponseReader): CoBorrower {
        // !! throws when __typename is missing. That can only happen once a non-null co_borrower
        // object has already been entered.
        val typename = reader.readString(CoBorrower.responseFields[0])!!
        // Fragment fields are read from the same reader
        val fragments = Fragments.Companion.map(reader)
        return CoBorrower(typename, fragments)
      }
    }

    class Fragments(val borrowerFragment: AUSLoanAppBorrowerFragment) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes the fragment's fields into the co_borrower object, matching how map read them
          // from the same reader.
          writer.writeFragment(borrowerFragment.marshaller())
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
        val responseFields: Array<ResponseField>

        init {
          responseFields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
        }

        fun map(reader: ResponseReader): Fragments {
          // This reads through CoBorrower.Fragments' own field array, not Borrower's, though the
          // two are built the same way.
          val borrowerFragment = reader.readFragment(CoBorrower.Fragments.responseFields[0]) { reader ->
            AUSLoanAppBorrowerFragment.Companion.map(reader)
          }!!
          return Fragments(borrowerFragment)
        }
      }
    }
  }
}
