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
import app.loan.VoieLoanAppBorrowerFragment
import java.io.IOException
import kotlin.jvm.Transient
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class GetVOIELoanAppDetailsQuery(
    val loanAppGuid: String
) : Query<GetVOIELoanAppDetailsQuery.Data, GetVOIELoanAppDetailsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
          override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetVOIELoanAppDetailsQuery)

          // Builds a fresh map on each call; it holds the single non-null variable the query
          // declares.
          override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()

            result["loanAppGuid"] = this@GetVOIELoanAppDetailsQuery.loanAppGuid

            return result
          }
      }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.DataFieldMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun composeRequestBody(
      autoPersist: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Data is passed through unchanged, so the wrapped type is the same as the parsed type.
   */
  override fun wrapData(data: Data?) = data

  class Data(
    val userLoanApp: UserLoanApp?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
              val field = RESPONSE_FIELDS[0]
              it.writeObject(field, this.userLoanApp?.marshaller())
            }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null) return false
      if (other !is Data) return false

      if (this.userLoanApp != other.userLoanApp) return false

      return true
    }

    override fun hashCode(): Int {
      var result = userLoanApp?.hashCode() ?: 0
      return result
    }

    override fun toString(): String = "Data(user_loan_app=$userLoanApp)"

    companion object {
      /**
       * The argument map tells the reader that user_loan_app was requested with guid bound to the
       * loanAppGuid variable; the field is nullable, so an unknown guid yields a Data with null
       * userLoanApp rather than an error.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("user_loan_app", "user_loan_app", mapOf<String, Any>(
            "guid" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "loanAppGuid"
            )
            ), true, null)
          )

      fun map(reader: ResponseReader): Data = Data(
          userLoanApp = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
        UserLoanApp.map(reader)
      })
    }

    class DataFieldMapper : ResponseFieldMapper<Data> {
      override fun map(reader: ResponseReader): Data = Data.map(reader)
    }
  }

  class UserLoanApp(
    val typename: String,
    val borrower: Borrower,
    val coBorrower: Co_borrower?
  ) {
    /**
     * Write order follows RESPONSE_FIELDS so a marshalled value can be read back by map.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
              it.writeString(RESPONSE_FIELDS[0], this.typename)
              it.writeObject(RESPONSE_FIELDS[1], this.borrower.marshaller())
              val field = RESPONSE_FIELDS[2]
              it.writeObject(field, this.coBorrower?.marshaller())
            }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null) return false
      if (other !is UserLoanApp) return false

      if (this.typename != other.typename) return false
      if (this.borrower != other.borrower) return false
      if (this.coBorrower != other.coBorrower) return false

      return true
    }

    override fun hashCode(): Int {
      // Standard 31-multiplier combination; a null coBorrower contributes 0, consistent with
      // equals treating two nulls as equal.
      var result = typename.hashCode()
      result = 31 * result + borrower.hashCode()
      result = 31 * result + (coBorrower?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "User_loan_app(__typename=$typename, borrower=$borrower, co_borrower=$coBorrower)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forObject("borrower", "borrower", null, false, null),
              ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
          )

      /**
       * Fields are read in RESPONSE_FIELDS order; __typename and borrower are non-null in the
       * schema, so !! throws if the response omits them, while co_borrower may be absent and maps
       * to null.
       */
      fun map(reader: ResponseReader): UserLoanApp = UserLoanApp(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          borrower = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
        Borrower.map(reader)
      }!!,
          coBorrower = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
        Co_borrower.map(reader)
      }
      )
    }
  }

  class Borrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
              it.writeString(RESPONSE_FIELDS[0], this.typename)
              // Fragment fields are written into the same object as __typename rather than as a
              // nested object, mirroring how they were read.
              this.fragments.marshaller().marshal(it)
            }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null) return false
      if (other !is Borrower) return false

      if (this.typename != other.typename) return false
      if (this.fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Borrower(__typename=$typename, fragments=$fragments)"

    companion object {
      /**
       * The second entry duplicates __typename; map only reads index 0 for the plain string and
       * takes the fragment through Fragments, so the second entry is never read here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * The fragment is read from the same reader after __typename, so the borrower's own fields
       * feed VOIELoanAppBorrowerFragment directly.
       */
      fun map(reader: ResponseReader): Borrower = Borrower(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.map(reader)
      )
    }

    class Fragments(
      val vOIELoanAppBorrowerFragment: VoieLoanAppBorrowerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                it.writeFragment(this.vOIELoanAppBorrowerFragment.marshaller())
              }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is Fragments) return false

        if (this.vOIELoanAppBorrowerFragment != other.vOIELoanAppBorrowerFragment) return false

        return true
      }

      override fun hashCode(): Int = vOIELoanAppBorrowerFragment.hashCode()

      override fun toString(): String = "Fragments(vOIELoanAppBorrowerFragment=$vOIELoanAppBorrowerFragment)"

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * readFragment uses the __typename field to decide whether the fragment applies; !! makes
         * a non-matching type fail here instead of producing an empty borrower.
         */
        fun map(reader: ResponseReader): Fragments = Fragments(
            vOIELoanAppBorrowerFragment = reader.readFragment<VoieLoanAppBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
          VoieLoanAppBorrowerFragment(reader)
        }!!
        )
      }
    }
  }

  class Co_borrower(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
              it.writeString(RESPONSE_FIELDS[0], this.typename)
              this.fragments.marshaller().marshal(it)
            }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null) return false
      if (other !is Co_borrower) return false

      if (this.typename != other.typename) return false
      if (this.fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Co_borrower(__typename=$typename, fragments=$fragments)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Same layout as Borrower.map; Co_borrower only exists when the nullable co_borrower field
       * was present.
       */
      fun map(reader: ResponseReader): Co_borrower = Co_borrower(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.map(reader)
      )
    }

    class Fragments(
      val vOIELoanAppBorrowerFragment: VoieLoanAppBorrowerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                it.writeFragment(this.vOIELoanAppBorrowerFragment.marshaller())
              }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is Fragments) return false

        if (this.vOIELoanAppBorrowerFragment != other.vOIELoanAppBorrowerFragment) return false

        return true
      }

      override fun hashCode(): Int = vOIELoanAppBorrowerFragment.hashCode()

      override fun toString(): String = "Fragments(vOIELoanAppBorrowerFragment=$vOIELoanAppBorrowerFragment)"

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * A co-borrower whose type does not match the fragment condition fails on !! just as for
         * the borrower.
         */
        fun map(reader: ResponseReader): Fragments = Fragments(
            vOIELoanAppBorrowerFragment = reader.readFragment<VoieLoanAppBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
          VoieLoanAppBorrowerFragment(reader)
        }!!
        )
      }
    }
  }

  private class VariablesMarshaller(
    private val query: GetVOIELoanAppDetailsQuery
  ) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      // Written as a custom scalar of type FieldDataType.ID, matching the ID! declared in the
      // query; the key must stay "loanAppGuid" to bind to the document variable.
      writer.writeCustom("loanAppGuid", FieldDataType.ID, query.loanAppGuid)
    }
  }

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
          override fun name(): String = "getVOIELoanAppDetails"
        }

    /**
     * Sent as the operation id by composeRequestBody; it is tied to the query text, so it has to
     * change whenever QUERY_DOCUMENT changes or the server may resolve a different document.
     */
    private const val OPERATION_ID: String = "da8f205f062bcf2f9f273b0040fa4e317907271d75c15b8c0e3d6be0671d027e"

    /**
     * The text is passed through QueryDocumentMinifier before use, so whitespace in this literal
     * does not reach the request; the variable name $loanAppGuid must match the key written by
     * VariablesMarshaller and valueMap.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""query getVOIELoanAppDetails(${'$'}loanAppGuid: ID!) {
  user_loan_app(guid: ${'$'}loanAppGuid) {
    __typename
    borrower {
      __typename
      ...VOIELoanAppBorrowerFragment
    }
    co_borrower {
      __typename
      ...VOIELoanAppBorrowerFragment
    }
  }
}
fragment VOIELoanAppBorrowerFragment on UserLoanAppBorrower {
  __typename
  first_name
  last_name
  email
  home_phone
  cell_phone
  work_phone
}""")
  }
}
