/*
 * Defines a paged GraphQL query over app users for the Apollo runtime, with an optional search
 * string and cursor paging through first and after. It maps the reply into nested immutable data
 * classes. Each variable is sent only when its Input is defined. composeRequestBody and parse hand
 * the work to the runtime, which calls responseFieldMapper and so Data(reader). Reading goes from
 * Data to AppUsers, then to PageInfo and a list of AppUser, and each AppUser reads Email, Phones,
 * Partner, Servicer and lists of Loan and LoanApp. In each class, invoke and marshaller address
 * the fields by the same RESPONSE_FIELDS indexes.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
 * A page of the app users (borrowers) the user can reach, with their contact data, partner, servicer,
 * loans and loan applications.
 */
data class AppUsersQuery(
  val search: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val after: Input<String> = Input.absent()
) : Query<AppUsersQuery.Data, AppUsersQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each variable is added only when defined, so any subset can be sent. For example, setting
    // only first to 20 gives the map {first=20}, with no search or after keys. A defined Input
    // holding null adds its key with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@AppUsersQuery.search.defined) {
        this["search"] = this@AppUsersQuery.search.value
      }
      if (this@AppUsersQuery.first.defined) {
        this["first"] = this@AppUsersQuery.first.value
      }
      if (this@AppUsersQuery.after.defined) {
        this["after"] = this@AppUsersQuery.after.value
      }
    }

    // Matches valueMap key for key. first goes through writeInt and the other two through
    // writeString, matching the Int and String types declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@AppUsersQuery.search.defined) {
        writer.writeString("search", this@AppUsersQuery.search.value)
      }
      if (this@AppUsersQuery.first.defined) {
        writer.writeInt("first", this@AppUsersQuery.first.value)
      }
      if (this@AppUsersQuery.after.defined) {
        writer.writeString("after", this@AppUsersQuery.after.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the data type and the wrapped type, so the value passes through unchanged,
   * null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data(it) calls Data.Companion.invoke with the reader positioned on the reply's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. ByteString input is first copied into an okio Buffer, and the
   * overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Defaults to no automatic persisted query and to sending the query text in the body.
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

  /**
   * appUsers is declared optional, so a null connection gives Data(appUsers = null) instead of a
   * parse failure.
   */
  data class Data(
    val appUsers: AppUsers?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.appUsers?.marshaller())
    }

    companion object {
      /**
       * Binds the search, first and after arguments to the variables of the same names. These
       * names must match the keys written by valueMap and the marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("appUsers", "appUsers", mapOf<String, Any?>("search" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "search"), "first" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val appUsers = readObject<AppUsers>(RESPONSE_FIELDS[0]) { reader ->
          AppUsers(reader)
        }
        Data(
          appUsers = appUsers
        )
      }
    }
  }

  /**
   * One page of the connection. pageInfo is required, while totalCount, the nodes list and each
   * node may be null.
   */
  data class AppUsers(
    val __typename: String = "AppUserConnection",
    val totalCount: Int?,
    val pageInfo: PageInfo,
    val nodes: List<AppUser?>?
  ) {
    /**
     * These getters return the properties unchanged, and the other classes' getters do the same.
     */
    fun totalCount(): Int? = totalCount
    fun pageInfo(): PageInfo = pageInfo
    fun nodes(): List<AppUser?>? = nodes

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUsers.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@AppUsers.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@AppUsers.pageInfo.marshaller())
      // A null entry in nodes is written as a null item. A null list makes the lambda do nothing,
      // through values?..
      writer.writeList(RESPONSE_FIELDS[3], this@AppUsers.nodes) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * The optional flags, false for __typename and pageInfo and true for the rest, match the !!
       * checks in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AppUsers = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val totalCount = readInt(RESPONSE_FIELDS[1])
        // The !! makes a missing or null pageInfo fail the whole parse with NullPointerException.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Each node is read as an object, and a null node stays null in the list.
        val nodes = readList<AppUser>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<AppUser> { reader ->
            AppUser(reader)
          }
        }
        AppUsers(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          nodes = nodes
        )
      }
    }
  }

  /**
   * Relay-style cursor state. To fetch the next page, pass endCursor as after while hasNextPage is
   * true. endCursor may be null.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun endCursor(): String? = endCursor
    fun hasNextPage(): Boolean = hasNextPage

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val endCursor = readString(RESPONSE_FIELDS[1])
        // hasNextPage is required, so a missing value throws NullPointerException, unlike the
        // nullable endCursor read above.
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(
          __typename = __typename,
          endCursor = endCursor,
          hasNextPage = hasNextPage
        )
      }
    }
  }

  /**
   * One user row. __typename, id and guid are required, and the other fields may be null. loans
   * and loanApps, when present, are lists of non-null items, unlike AppUsers.nodes.
   */
  data class AppUser(
    val __typename: String = "AppUser",
    val id: String,
    val guid: String,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: Email?,
    val lastActivityAt: String?,
    val phones: Phones?,
    val partner: Partner?,
    val servicer: Servicer?,
    val loanGuid: String?,
    val allowLoanAppAccess: Boolean?,
    val loans: List<Loan>?,
    val loanApps: List<LoanApp>?
  ) {
    fun id(): String = id
    fun guid(): String = guid
    fun firstName(): String? = firstName
    fun lastName(): String? = lastName
    fun phone(): String? = phone
    fun email(): Email? = email
    fun lastActivityAt(): String? = lastActivityAt
    fun phones(): Phones? = phones
    fun partner(): Partner? = partner
    fun servicer(): Servicer? = servicer
    fun loanGuid(): String? = loanGuid
    fun allowLoanAppAccess(): Boolean? = allowLoanAppAccess
    fun loans(): List<Loan>? = loans
    fun loanApps(): List<LoanApp>? = loanApps

    /**
     * Writes all fifteen fields in RESPONSE_FIELDS order. A null nested object is written as null
     * through ?.marshaller().
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUser.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AppUser.id)
      writer.writeString(RESPONSE_FIELDS[2], this@AppUser.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@AppUser.firstName)
      writer.writeString(RESPONSE_FIELDS[4], this@AppUser.lastName)
      writer.writeString(RESPONSE_FIELDS[5], this@AppUser.phone)
      writer.writeObject(RESPONSE_FIELDS[6], this@AppUser.email?.marshaller())
      writer.writeString(RESPONSE_FIELDS[7], this@AppUser.lastActivityAt)
      writer.writeObject(RESPONSE_FIELDS[8], this@AppUser.phones?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[9], this@AppUser.partner?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[10], this@AppUser.servicer?.marshaller())
      writer.writeString(RESPONSE_FIELDS[11], this@AppUser.loanGuid)
      writer.writeBoolean(RESPONSE_FIELDS[12], this@AppUser.allowLoanAppAccess)
      // value needs no ?. here, because the element type is non-null Loan, which invoke ensures
      // with map { it!! }.
      writer.writeList(RESPONSE_FIELDS[13], this@AppUser.loans) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[14], this@AppUser.loanApps) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * Fifteen entries, indexed 0 to 14. invoke and marshaller address them by index, so adding
       * or moving a field means changing this array, both methods and the constructor together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forObject("email", "email", null, true, null),
        ResponseField.forString("lastActivityAt", "lastActivityAt", null, true, null),
        ResponseField.forObject("phones", "phones", null, true, null),
        ResponseField.forObject("partner", "partner", null, true, null),
        ResponseField.forObject("servicer", "servicer", null, true, null),
        ResponseField.forString("loanGuid", "loanGuid", null, true, null),
        ResponseField.forBoolean("allowLoanAppAccess", "allowLoanAppAccess", null, true, null),
        ResponseField.forList("loans", "loans", null, true, null),
        ResponseField.forList("loanApps", "loanApps", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AppUser = reader.run {
        // __typename, id and guid are declared required, so each !! throws NullPointerException if
        // the reply lacks that value.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        val firstName = readString(RESPONSE_FIELDS[3])
        val lastName = readString(RESPONSE_FIELDS[4])
        val phone = readString(RESPONSE_FIELDS[5])
        val email = readObject<Email>(RESPONSE_FIELDS[6]) { reader ->
          Email(reader)
        }
        // Kept as the raw string from the reply. Nothing here parses it as a date.
        val lastActivityAt = readString(RESPONSE_FIELDS[7])
        val phones = readObject<Phones>(RESPONSE_FIELDS[8]) { reader ->
          Phones(reader)
        }
        val partner = readObject<Partner>(RESPONSE_FIELDS[9]) { reader ->
          Partner(reader)
        }
        val servicer = readObject<Servicer>(RESPONSE_FIELDS[10]) { reader ->
          Servicer(reader)
        }
        val loanGuid = readString(RESPONSE_FIELDS[11])
        val allowLoanAppAccess = readBoolean(RESPONSE_FIELDS[12])
        // map { it!! } turns List<Loan?> into List<Loan>. A reply list such as [loanA, null]
        // throws NullPointerException and fails the whole parse. A null list skips the map through
        // ?. and stays null.
        val loans = readList<Loan>(RESPONSE_FIELDS[13]) { reader ->
          reader.readObject<Loan> { reader ->
            Loan(reader)
          }
        }?.map { it!! }
        // Same rule as loans: one null entry fails parsing, and a null list stays null.
        val loanApps = readList<LoanApp>(RESPONSE_FIELDS[14]) { reader ->
          reader.readObject<LoanApp> { reader ->
            LoanApp(reader)
          }
        }?.map { it!! }
        AppUser(
          __typename = __typename,
          id = id,
          guid = guid,
          firstName = firstName,
          lastName = lastName,
          phone = phone,
          email = email,
          lastActivityAt = lastActivityAt,
          phones = phones,
          partner = partner,
          servicer = servicer,
          loanGuid = loanGuid,
          allowLoanAppAccess = allowLoanAppAccess,
          loans = loans,
          loanApps = loanApps
        )
      }
    }
  }

  /**
   * The address sits inside its own object, so a user can have an email object whose address is
   * null.
   */
  data class Email(
    val __typename: String = "Email",
    val address: String?
  ) {
    fun address(): String? = address

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Email.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Email.address)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("address", "address", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Email = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val address = readString(RESPONSE_FIELDS[1])
        Email(
          __typename = __typename,
          address = address
        )
      }
    }
  }

  /**
   * Three optional numbers, each nullable on its own.
   */
  data class Phones(
    val __typename: String = "Phones",
    val cell: String?,
    val work: String?,
    val home: String?
  ) {
    fun cell(): String? = cell
    fun work(): String? = work
    fun home(): String? = home

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Phones.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Phones.cell)
      writer.writeString(RESPONSE_FIELDS[2], this@Phones.work)
      writer.writeString(RESPONSE_FIELDS[3], this@Phones.home)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("cell", "cell", null, true, null),
        ResponseField.forString("work", "work", null, true, null),
        ResponseField.forString("home", "home", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Phones = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val cell = readString(RESPONSE_FIELDS[1])
        val work = readString(RESPONSE_FIELDS[2])
        val home = readString(RESPONSE_FIELDS[3])
        Phones(
          __typename = __typename,
          cell = cell,
          work = work,
          home = home
        )
      }
    }
  }

  /**
   * Carries only identifiers, and both are required.
   */
  data class Partner(
    val __typename: String = "Partner",
    val id: String,
    val guid: String
  ) {
    fun id(): String = id
    fun guid(): String = guid

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Partner.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Partner.guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        Partner(
          __typename = __typename,
          id = id,
          guid = guid
        )
      }
    }
  }

  /**
   * Only the guid is selected, and it is required.
   */
  data class Servicer(
    val __typename: String = "Servicer",
    val guid: String
  ) {
    fun guid(): String = guid

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Servicer.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Servicer.guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Servicer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        Servicer(
          __typename = __typename,
          guid = guid
        )
      }
    }
  }

  /**
   * The Loan nested in AppUsersQuery, with only guid and name. It is separate from
   * AppUserLoanDocsQuery.Loan, although both share the simple name Loan.
   */
  data class Loan(
    val __typename: String = "Loan",
    val guid: String,
    val name: String?
  ) {
    fun guid(): String = guid
    fun name(): String? = name

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val name = readString(RESPONSE_FIELDS[2])
        Loan(
          __typename = __typename,
          guid = guid,
          name = name
        )
      }
    }
  }

  /**
   * Same shape as Loan here, read from loanApps.
   */
  data class LoanApp(
    val __typename: String = "LoanApp",
    val guid: String,
    val name: String?
  ) {
    fun guid(): String = guid
    fun name(): String? = name

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanApp.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanApp.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanApp.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LoanApp = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val name = readString(RESPONSE_FIELDS[2])
        LoanApp(
          __typename = __typename,
          guid = guid,
          name = name
        )
      }
    }
  }

  companion object {
    /**
     * Fixed id that has to stay paired with QUERY_DOCUMENT. The runtime can identify the operation
     * by it.
     */
    const val OPERATION_ID: String = "2e73c18edf801ff1dfdc90d633dd17c57512b2281e40e6e1418435028f0e6fce"

    /**
     * Every object selects __typename because each class reads it with !!. nodes is selected
     * directly on the connection without an edges wrapper, so each list item is an AppUser. The
     * selections must match the RESPONSE_FIELDS of each class, field for field.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query AppUsers(${'$'}search: String, ${'$'}first: Int, ${'$'}after: String) {
        appUsers(search: ${'$'}search, first: ${'$'}first, after: ${'$'}after) {
          __typename
          totalCount
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
          nodes {
            __typename
            id
            guid
            firstName
            lastName
            phone
            email {
              __typename
              address
            }
            lastActivityAt
            phones {
              __typename
              cell
              work
              home
            }
            partner {
              __typename
              id
              guid
            }
            servicer {
              __typename
              guid
            }
            loanGuid
            allowLoanAppAccess
            loans {
              __typename
              guid
              name
            }
            loanApps {
              __typename
              guid
              name
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Must equal the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AppUsers"
    }
  }
}
