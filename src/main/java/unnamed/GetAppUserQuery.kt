/*
 * Builds and decodes a single GraphQL query that fetches one app user by the guid given to the
 * constructor. The guid goes into the variables object, and the request body composer reads it
 * from there; the appUser field's argument map refers to it by the name guid. Every parse overload
 * ends in SimpleOperationResponseParser, which calls responseFieldMapper, so decoding runs Data,
 * then AppUser, then Fragments over nested readers. The marshallers write the same chain back in
 * the order it was read. QUERY_DOCUMENT, OPERATION_ID and OPERATION_NAME live in the companion and
 * are shared by every instance.
 */
package unnamed

import app.loan.LoanAppUserFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * One app user (borrower) by guid, with the contact data of LoanAppUserFragment.
 */
data class GetAppUserQuery(
  val guid: String
) : Query<GetAppUserQuery.Data, GetAppUserQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization skips this anonymous object; its two methods read guid
   * from the query on each call rather than holding their own copy.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key guid is the name that the appUser argument map in Data.RESPONSE_FIELDS gives as
    // variableName, so renaming one side without the other breaks how that argument is resolved.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["guid"] = this@GetAppUserQuery.guid
    }

    // Writes guid as a plain string, matching the String! type declared for the variable in
    // QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", this@GetAppUserQuery.guid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the result passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload does the work; the two
   * overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing false, true means no persisted-query hash and the full query text, so these two
   * overloads always send the whole document; only the three-argument form lets a caller choose
   * otherwise.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val appUser: AppUser?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.appUser?.marshaller())
    }

    companion object {
      /**
       * The guid argument is stored as a reference to the variable, not as a value; nullable true
       * lets a response whose appUser is null decode as Data(null) instead of failing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("appUser", "appUser", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject calls the lambda only for a non-null object and hands it a reader scoped to
        // the appUser object.
        val appUser = readObject<AppUser>(RESPONSE_FIELDS[0]) { reader ->
          AppUser(reader)
        }
        Data(
          appUser = appUser
        )
      }
    }
  }

  data class AppUser(
    val __typename: String = "AppUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUser.__typename)
      // The fragment writes into the same writer as __typename, so its fields land beside
      // __typename, mirroring how Fragments reads them from the same reader.
      this@AppUser.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AppUser = reader.run {
        // __typename is declared non-null, so a missing value throws a NullPointerException here
        // instead of yielding a partial AppUser.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passes this same reader, not a child reader, because the fragment's fields sit at the
        // same object level as __typename.
        val fragments = Fragments(reader)
        AppUser(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanAppUserFragment: LoanAppUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanAppUserFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment field has no type conditions, and the !! turns a null result into a
          // NullPointerException, so every decoded AppUser carries a LoanAppUserFragment.
          val loanAppUserFragment = readFragment<LoanAppUserFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanAppUserFragment.map(reader)
          }!!
          Fragments(loanAppUserFragment = loanAppUserFragment)
        }
      }
    }
  }

  companion object {
    /**
     * Sent as the operation id when persisted queries are requested; it belongs with
     * QUERY_DOCUMENT, so editing the document without replacing it leaves the two out of step.
     */
    const val OPERATION_ID: String = "6e0adb04456903dcf668b1076d16156d5a74963e881ea55d445619c453d76663"

    /**
     * Minified once when the companion loads. ${'$'} puts a literal dollar sign into the raw
     * string. All three fragments must stay in this one string, because the query spreads
     * LoanAppUserFragment, which in turn spreads the milestone and property fragments.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query GetAppUser(${'$'}guid: String!) {
        appUser(guid: ${'$'}guid) {
          __typename
          ...LoanAppUserFragment
        }
      }
      fragment LoanAppUserFragment on AppUser {
        __typename
        id
        guid
        first_name
        last_name
        unformatted_phone
        allow_loan_app_access
        last_activity_at
        default_loan_guid
        user_loan_apps {
          __typename
          guid
          loan_id
          submitted
          submitted_at
          created_at
          created_at_index
          updated_at
          total_phases
          phases_complete
        }
        servicer_profile {
          __typename
          guid
        }
        loans {
          __typename
          guid
          created_at
          updated_at
          loan_milestones {
            __typename
            ...LoanMilestoneFragment
          }
          loan_property {
            __typename
            ...LoanPropertyFragment
          }
          loan_amount
          active
          loan_number
        }
        loan_borrower {
          __typename
          home_phone
          cell_phone
          work_phone
        }
        partner {
          __typename
          id
          guid
        }
        user {
          __typename
          email
        }
      }
      fragment LoanMilestoneFragment on LoanMilestone {
        __typename
        completed
        isCurrentMilestone
        notes
        status
        status_time
        loan_milestone_definition {
          __typename
          step
          name
          description
          client_msg
          partner_msg
          originator_msg
        }
      }
      fragment LoanPropertyFragment on LoanProperty {
        __typename
        street
        city
        state
        zip
      }
      """.trimIndent()
    )

    /**
     * The returned name must equal the operation name GetAppUser declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetAppUser"
    }
  }
}
