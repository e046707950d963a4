/*
 * Defines an Apollo GraphQL query that fetches one loan by its guid, plus the contact fields of
 * its borrower and co-borrower. The query object supplies the minified document text, its
 * operation id and name, and the single loanGuid variable. composeRequestBody turns these into a
 * request body. The parse overloads hand the response to SimpleOperationResponseParser, which
 * calls responseFieldMapper to build Data. Data reads Loan, Loan reads Borrower and CoBorrower,
 * and each of those reads __typename and then reads its remaining fields through
 * VOIELoanBorrowerFragment inside a fragments wrapper. The marshaller methods walk the same tree
 * in the same order to write the data back out.
 */
package unnamed

import app.loan.VOIELoanBorrowerFragment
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
 * Instances compare equal when their loanGuid matches, so two queries for the same loan are
 * interchangeable as keys in maps and sets.
 */
class GetVOIELoanDetailsQuery (
  val loanGuid: String /* ID */
) : Query<GetVOIELoanDetailsQuery.Data, GetVOIELoanDetailsQuery.Data, Operation.Variables> {
  override fun operationId(): String =
      OPERATION_ID

  override fun queryDocument(): String =
      QUERY_DOCUMENT

  /**
   * The other parse overloads funnel into this one: ByteString input is written into a new okio
   * Buffer, and the forms without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Passes autoPersist false and withQueryDocument true, so this default body carries the full
   * query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName =
      OPERATION_NAME

  /**
   * Returns the data unchanged, because the wrapped type and the data type of this query are the
   * same Data class.
   */
  override fun wrapData(data: Data?): Data? =
      data

  // Built once per query instance and returned by variables()
  @Transient
  private val variables: Operation.Variables =
      object : Operation.Variables() {
        // Builds a new map on each call that holds only loanGuid, under the same name the query
        // document declares as $loanGuid.
        override fun valueMap(): Map<String, Any> {
          val mutableMap = mutableMapOf<String, Any>()
          mutableMap["loanGuid"] = loanGuid
          return mutableMap
        }

        override fun marshaller(): InputFieldMarshaller =
            object : InputFieldMarshaller {
              override fun marshal(writer: InputFieldWriter) {
                // Written through writeCustom with FieldDataType.ID, so the value passes through
                // whatever scalar adapter is registered for that type.
                writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid)
              }
            }
      }

  override fun variables(): Operation.Variables =
      variables

  /**
   * Entry point for reading a response: the parser hands this mapper a reader on the data object,
   * and the mapper passes it to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      object : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data = Data.invoke(reader)
      }

  /**
   * Lets callers set both flags that the shorter composeRequestBody overloads fix at false and
   * true.
   */
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * Agrees with hashCode, since both depend on loanGuid alone.
   */
  override fun equals(other: Any?): Boolean =
      this === other ||
          other is GetVOIELoanDetailsQuery &&
          this.loanGuid == other.loanGuid

  override fun hashCode(): Int {
    return loanGuid.hashCode()
  }

  override fun toString(): String {
    return "GetVOIELoanDetailsQuery(loanGuid=${loanGuid})"
  }

  companion object {
    /**
     * Opaque identifier returned by operationId(). Keep it in step with QUERY_DOCUMENT, because it
     * names that document when requests are composed for persisted queries.
     */
    private val OPERATION_ID: String =
        "56992728491de5de50e1225e0129e0e30665cc59d70d1faef9b57386ae6a3a6e"

    /**
     * Minified once, when the companion is initialised. The selection set here must stay in step
     * with the ResponseField arrays below, because the readers look up fields by those names.
     * Borrower and co_borrower spread the same fragment, so the document carries one fragment
     * definition.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query getVOIELoanDetails(\$loanGuid: ID!) {\n" +
        "  loan(guid: \$loanGuid) {\n" +
        "    __typename\n" +
        "    borrower {\n" +
        "      __typename\n" +
        "      ...VOIELoanBorrowerFragment\n" +
        "    }\n" +
        "    co_borrower {\n" +
        "      __typename\n" +
        "      ...VOIELoanBorrowerFragment\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment VOIELoanBorrowerFragment on LoanBorrower {\n" +
        "  __typename\n" +
        "  first_name\n" +
        "  last_name\n" +
        "  email\n" +
        "  home_phone\n" +
        "  cell_phone\n" +
        "  work_phone\n" +
        "}"
    )

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getVOIELoanDetails"
    }
  }

  /**
   * Holds the parsed fragment for a borrower object. CoBorrowerFragments has the same shape and
   * behaviour but is used under co_borrower.
   */
  class BorrowerFragments(
    val vOIELoanBorrowerFragment: VOIELoanBorrowerFragment
  ) {
    fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // writeFragment writes the fragment's fields into the same object as the borrower's
            // __typename instead of nesting them under a new key.
            writer.writeFragment(vOIELoanBorrowerFragment.marshaller())
          }
        }

    override fun equals(other: Any?): Boolean =
        this === other ||
            other is BorrowerFragments &&
            this.vOIELoanBorrowerFragment == other.vOIELoanBorrowerFragment

    override fun hashCode(): Int {
      return vOIELoanBorrowerFragment.hashCode()
    }

    override fun toString(): String {
      return "Fragments(vOIELoanBorrowerFragment=${vOIELoanBorrowerFragment})"
    }

    companion object {
      operator fun invoke(reader: ResponseReader): BorrowerFragments {
        val vOIELoanBorrowerFragment =
            reader.readFragment(BORROWERFRAGMENTS_RESPONSE_FIELDS[0]){ reader -> VOIELoanBorrowerFragment.map(reader) }!!

        return BorrowerFragments(
            vOIELoanBorrowerFragment = vOIELoanBorrowerFragment
        )
      }

      /**
       * The single entry is keyed on __typename and passes null for conditions, so the fragment is
       * read for every borrower object.
       */
      private val BORROWERFRAGMENTS_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )
    }
  }

  /**
   * Same as BorrowerFragments, but used for the co_borrower object.
   */
  class CoBorrowerFragments(
    val vOIELoanBorrowerFragment: VOIELoanBorrowerFragment
  ) {
    fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(vOIELoanBorrowerFragment.marshaller())
          }
        }

    override fun equals(other: Any?): Boolean =
        this === other ||
            other is CoBorrowerFragments &&
            this.vOIELoanBorrowerFragment == other.vOIELoanBorrowerFragment

    override fun hashCode(): Int {
      return vOIELoanBorrowerFragment.hashCode()
    }

    override fun toString(): String {
      return "Fragments(vOIELoanBorrowerFragment=${vOIELoanBorrowerFragment})"
    }

    companion object {
      operator fun invoke(reader: ResponseReader): CoBorrowerFragments {
        val vOIELoanBorrowerFragment =
            reader.readFragment(COBORROWERFRAGMENTS_RESPONSE_FIELDS[0]){ reader -> VOIELoanBorrowerFragment.map(reader) }!!

        return CoBorrowerFragments(
            vOIELoanBorrowerFragment = vOIELoanBorrowerFragment
        )
      }

      private val COBORROWERFRAGMENTS_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )
    }
  }

  /**
   * Root of the response. loan is nullable because the loan field below is declared nullable.
   */
  data class Data(
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeObject(DATA_RESPONSE_FIELDS[0], loan?.marshaller())
          }
        }

    companion object {
      operator fun invoke(reader: ResponseReader): Data {
        // When the loan value is null, loan stays null and Loan.invoke is not called.
        val loan = reader.readObject(DATA_RESPONSE_FIELDS[0]){ reader -> Loan.invoke(reader) }

        return Data(
            loan = loan
        )
      }

      /**
       * The guid argument is stored as a reference to the loanGuid variable rather than as a
       * literal. It is resolved against the values from variables() when the field's arguments are
       * evaluated.
       */
      private val DATA_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loan", "loan", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "loanGuid"
              )
          ), true, null)
      )
    }
  }

  /**
   * borrower and co_borrower are each optional; only __typename is required.
   */
  data class Loan(
    val __typename: String,
    val borrower: Borrower?,
    val co_borrower: CoBorrower?
  ) {
    fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeString(LOAN_RESPONSE_FIELDS[0], __typename)
            writer.writeObject(LOAN_RESPONSE_FIELDS[1], borrower?.marshaller())
            writer.writeObject(LOAN_RESPONSE_FIELDS[2], co_borrower?.marshaller())
          }
        }

    companion object {
      operator fun invoke(reader: ResponseReader): Loan {
        // The `!!` makes a null __typename fail the parse, which matches the field being declared
        // non-optional below.
        val __typename = reader.readString(LOAN_RESPONSE_FIELDS[0])!!
        val borrower = reader.readObject(LOAN_RESPONSE_FIELDS[1]){ reader -> Borrower.invoke(reader) }
        val co_borrower = reader.readObject(LOAN_RESPONSE_FIELDS[2]){ reader -> CoBorrower.invoke(reader) }

        return Loan(
            __typename = __typename,
            borrower = borrower,
            co_borrower = co_borrower
        )
      }

      /**
       * Order matters: marshaller and invoke address these fields by index 0, 1 and 2.
       */
      private val LOAN_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("borrower", "borrower", null, true, null),
          ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
      )
    }
  }

  data class Borrower(
    val __typename: String,
    val fragments: GetVOIELoanDetailsQuery.BorrowerFragments
  ) {
    fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeString(BORROWER_RESPONSE_FIELDS[0], __typename)
            // The fragment's fields follow __typename on the same writer, which flattens the
            // borrower data into one object.
            fragments.marshaller().marshal(writer)
          }
        }

    companion object {
      operator fun invoke(reader: ResponseReader): Borrower {
        // Reads __typename first, then passes the same reader to BorrowerFragments so the
        // fragment's fields come from the same borrower object.
        val __typename = reader.readString(BORROWER_RESPONSE_FIELDS[0])!!
        val fragments =
            GetVOIELoanDetailsQuery.BorrowerFragments.invoke(reader)

        return Borrower(
            __typename = __typename,
            fragments = fragments
        )
      }

      private val BORROWER_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }
  }

  /**
   * Mirrors Borrower but wraps CoBorrowerFragments. It overrides toString to print Co_borrower,
   * while equals and hashCode still come from the data class.
   */
  data class CoBorrower(
    val __typename: String,
    val fragments: GetVOIELoanDetailsQuery.CoBorrowerFragments
  ) {
    fun marshaller(): ResponseFieldMarshaller =
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeString(CO_BORROWER_RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
          }
        }

    override fun toString(): String {
      return "Co_borrower(__typename=${__typename}, fragments=${fragments})"
    }

    companion object {
      operator fun invoke(reader: ResponseReader): CoBorrower {
        // Same order as Borrower.invoke: __typename first, then the fragment, both from one
        // reader.
        val __typename = reader.readString(CO_BORROWER_RESPONSE_FIELDS[0])!!
        val fragments =
            GetVOIELoanDetailsQuery.CoBorrowerFragments.invoke(reader)

        return CoBorrower(
            __typename = __typename,
            fragments = fragments
        )
      }

      private val CO_BORROWER_RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }
  }
}
