/*
 * Builds and reads one page of servicer profiles. The constructor values become variables, and the
 * composer pairs them with QUERY_DOCUMENT. The parser reaches responseFieldMapper and walks Data,
 * Servicers, PageInfo and LOInfoRoot, whose three nested objects are read by EmailInfo, BioInfo
 * and ShortUrlInfo. Four selections in the document are aliased (displayGuid, emailInfo, bioInfo
 * and shortUrlInfo), so these Kotlin names differ from the field names the server sees. Each class
 * reads and writes by position in its own RESPONSE_FIELDS, so the array, invoke, marshaller and
 * document have to be edited together.
 */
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
 * A page of the loan officers (servicer profiles) the signed-in user can reach, after a cursor, searched by name
 * and sorted, with what their contact card and profile page show.
 */
data class RemoteServicerRecord(
  val first: Int,
  val after: String,
  val search: Input<String> = Input.absent(),
  val sort: Input<String> = Input.absent()
) : Query<RemoteServicerRecord.Data, RemoteServicerRecord.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // first and after are always set; search and sort are set only when defined. Example:
    // RemoteServicerRecord(25, "s4", sort = Input.optional("name")) yields {first=25, after=s4,
    // sort=name}, with no search key at all.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["first"] = this@RemoteServicerRecord.first
      this["after"] = this@RemoteServicerRecord.after
      if (this@RemoteServicerRecord.search.defined) {
        this["search"] = this@RemoteServicerRecord.search.value
      }
      if (this@RemoteServicerRecord.sort.defined) {
        this["sort"] = this@RemoteServicerRecord.sort.value
      }
    }

    // Writes exactly what valueMap holds, with the same keys in the same order. Editing one
    // without the other lets the sent JSON and the map drift apart.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("first", this@RemoteServicerRecord.first)
      writer.writeString("after", this@RemoteServicerRecord.after)
      if (this@RemoteServicerRecord.search.defined) {
        writer.writeString("search", this@RemoteServicerRecord.search.value)
      }
      if (this@RemoteServicerRecord.sort.defined) {
        writer.writeString("sort", this@RemoteServicerRecord.sort.value)
      }
    }
  }

  /**
   * Id that can replace the document under automatic persisted queries; it must stay paired with
   * QUERY_DOCUMENT.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both raw and wrapped type, so the parsed value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point the parser calls on the top-level data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads the reply from source with the given adapters. Errors in the reply go into the Response,
   * and a failing read raises IOException.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into a new Buffer so the BufferedSource overload does the work.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * DEFAULT adapters are enough because no custom scalar appears in the query.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * false and true mean no persisted-query id is sent and the full document is included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Caller-chosen flags. With autoPersistQueries on and the document left out, the server must
   * already know the id.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * servicers is nullable, so a null connection parses to Data(null).
   */
  data class Data(
    val servicers: Servicers?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.servicers?.marshaller())
    }

    companion object {
      /**
       * Each argument refers to an operation variable by name, so the values come from variables()
       * when the field's arguments are resolved, for example to build a cache key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicers", "servicers", mapOf<String, Any?>("first" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "first"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after"), "search" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "search"), "sort" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "sort")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val servicers = readObject<Servicers>(RESPONSE_FIELDS[0]) { reader ->
          Servicers(reader)
        }
        Data(
          servicers = servicers
        )
      }
    }
  }

  /**
   * One page: totalCount is nullable, pageInfo is required, and nodes is a nullable list of
   * nullable profiles.
   */
  data class Servicers(
    val __typename: String = "ServicerProfileConnection",
    val totalCount: Int?,
    val pageInfo: PageInfo,
    val nodes: List<LOInfoRoot?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Servicers.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Servicers.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@Servicers.pageInfo.marshaller())
      // Null list entries are written as null objects so positions are preserved.
      writer.writeList(RESPONSE_FIELDS[3], this@Servicers.nodes) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Servicers = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val totalCount = readInt(RESPONSE_FIELDS[1])
        // !! stops the parse when pageInfo is null instead of yielding a page without paging data.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Each profile is its own object read. A null entry stays null, so a list of [object,
        // null, object] yields [LOInfoRoot, null, LOInfoRoot].
        val nodes = readList<LOInfoRoot>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<LOInfoRoot> { reader ->
            LOInfoRoot(reader)
          }
        }
        Servicers(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          nodes = nodes
        )
      }
    }
  }

  /**
   * endCursor can be null and must be checked before being reused as the non-null after;
   * hasNextPage is read with !!.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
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
   * One profile. Only __typename, displayGuid and guid are required; every other value, including
   * the three nested objects, may be null. displayShareButton is a nullable Boolean, so null stays
   * distinct from false.
   */
  data class LOInfoRoot(
    val __typename: String = "ServicerProfile",
    val displayGuid: String,
    val guid: String,
    val profileImgUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val unformattedPhone: String?,
    val emailInfo: EmailInfo?,
    val title: String?,
    val officePhone: String?,
    val website: String?,
    val license: String?,
    val fullAddress: String?,
    val headerImgUrl: String?,
    val bioInfo: BioInfo?,
    val shortUrlInfo: ShortUrlInfo?,
    val displayShareButton: Boolean?,
    val effectiveCompanyName: String?
  ) {
    /**
     * Writes all 18 entries in index order. Nested objects go through their own marshallers, and a
     * null nested object is written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LOInfoRoot.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LOInfoRoot.displayGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@LOInfoRoot.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@LOInfoRoot.profileImgUrl)
      writer.writeString(RESPONSE_FIELDS[4], this@LOInfoRoot.firstName)
      writer.writeString(RESPONSE_FIELDS[5], this@LOInfoRoot.lastName)
      writer.writeString(RESPONSE_FIELDS[6], this@LOInfoRoot.unformattedPhone)
      writer.writeObject(RESPONSE_FIELDS[7], this@LOInfoRoot.emailInfo?.marshaller())
      writer.writeString(RESPONSE_FIELDS[8], this@LOInfoRoot.title)
      writer.writeString(RESPONSE_FIELDS[9], this@LOInfoRoot.officePhone)
      writer.writeString(RESPONSE_FIELDS[10], this@LOInfoRoot.website)
      writer.writeString(RESPONSE_FIELDS[11], this@LOInfoRoot.license)
      writer.writeString(RESPONSE_FIELDS[12], this@LOInfoRoot.fullAddress)
      writer.writeString(RESPONSE_FIELDS[13], this@LOInfoRoot.headerImgUrl)
      writer.writeObject(RESPONSE_FIELDS[14], this@LOInfoRoot.bioInfo?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[15], this@LOInfoRoot.shortUrlInfo?.marshaller())
      writer.writeBoolean(RESPONSE_FIELDS[16], this@LOInfoRoot.displayShareButton)
      writer.writeString(RESPONSE_FIELDS[17], this@LOInfoRoot.effectiveCompanyName)
    }

    companion object {
      /**
       * Each entry pairs a Kotlin response name with the queried field: index 1 is displayGuid
       * over id, 7 is emailInfo over user, 14 is bioInfo over bio and 15 is shortUrlInfo over
       * activationCode. Inserting an entry shifts every later index used in invoke and marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("displayGuid", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("profileImgUrl", "profileImgUrl", null, true, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("unformattedPhone", "unformattedPhone", null, true, null),
        ResponseField.forObject("emailInfo", "user", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("officePhone", "officePhone", null, true, null),
        ResponseField.forString("website", "website", null, true, null),
        ResponseField.forString("license", "license", null, true, null),
        ResponseField.forString("fullAddress", "fullAddress", null, true, null),
        ResponseField.forString("headerImgUrl", "headerImgUrl", null, true, null),
        ResponseField.forObject("bioInfo", "bio", null, true, null),
        ResponseField.forObject("shortUrlInfo", "activationCode", null, true, null),
        ResponseField.forBoolean("displayShareButton", "displayShareButton", null, true, null),
        ResponseField.forString("effectiveCompanyName", "effectiveCompanyName", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LOInfoRoot = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // !! on displayGuid and guid makes a null identifier fail the whole parse.
        val displayGuid = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        val profileImgUrl = readString(RESPONSE_FIELDS[3])
        val firstName = readString(RESPONSE_FIELDS[4])
        val lastName = readString(RESPONSE_FIELDS[5])
        val unformattedPhone = readString(RESPONSE_FIELDS[6])
        // user is read as its own object. A null user gives emailInfo = null, which differs from
        // an EmailInfo whose email is null, so callers see two kinds of missing email.
        val emailInfo = readObject<EmailInfo>(RESPONSE_FIELDS[7]) { reader ->
          EmailInfo(reader)
        }
        val title = readString(RESPONSE_FIELDS[8])
        val officePhone = readString(RESPONSE_FIELDS[9])
        val website = readString(RESPONSE_FIELDS[10])
        val license = readString(RESPONSE_FIELDS[11])
        val fullAddress = readString(RESPONSE_FIELDS[12])
        val headerImgUrl = readString(RESPONSE_FIELDS[13])
        // The bio text sits one level down as bioInfo?.bio, and either level may be null.
        val bioInfo = readObject<BioInfo>(RESPONSE_FIELDS[14]) { reader ->
          BioInfo(reader)
        }
        // shortUrlInfo brings both shortUrl and defaultCode from the activationCode object in one
        // read.
        val shortUrlInfo = readObject<ShortUrlInfo>(RESPONSE_FIELDS[15]) { reader ->
          ShortUrlInfo(reader)
        }
        // readBoolean without !! keeps a missing value as null rather than treating it as false.
        val displayShareButton = readBoolean(RESPONSE_FIELDS[16])
        val effectiveCompanyName = readString(RESPONSE_FIELDS[17])
        LOInfoRoot(
          __typename = __typename,
          displayGuid = displayGuid,
          guid = guid,
          profileImgUrl = profileImgUrl,
          firstName = firstName,
          lastName = lastName,
          unformattedPhone = unformattedPhone,
          emailInfo = emailInfo,
          title = title,
          officePhone = officePhone,
          website = website,
          license = license,
          fullAddress = fullAddress,
          headerImgUrl = headerImgUrl,
          bioInfo = bioInfo,
          shortUrlInfo = shortUrlInfo,
          displayShareButton = displayShareButton,
          effectiveCompanyName = effectiveCompanyName
        )
      }
    }
  }

  /**
   * Wraps the user object; only its email is selected, and it may be null.
   */
  data class EmailInfo(
    val __typename: String = "ServicerUser",
    val email: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@EmailInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@EmailInfo.email)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("email", "email", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): EmailInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val email = readString(RESPONSE_FIELDS[1])
        EmailInfo(
          __typename = __typename,
          email = email
        )
      }
    }
  }

  /**
   * Wraps the bio object so the text can be read from a nested field; both the wrapper and the
   * text may be null.
   */
  data class BioInfo(
    val __typename: String = "ServicerBio",
    val bio: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BioInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@BioInfo.bio)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("bio", "bio", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BioInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val bio = readString(RESPONSE_FIELDS[1])
        BioInfo(
          __typename = __typename,
          bio = bio
        )
      }
    }
  }

  /**
   * Both strings are optional, so a non-null shortUrlInfo can still hold two nulls.
   */
  data class ShortUrlInfo(
    val __typename: String = "ServicerActivationCode",
    val shortUrl: String?,
    val defaultCode: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ShortUrlInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ShortUrlInfo.shortUrl)
      writer.writeString(RESPONSE_FIELDS[2], this@ShortUrlInfo.defaultCode)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("shortUrl", "shortUrl", null, true, null),
        ResponseField.forString("defaultCode", "defaultCode", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ShortUrlInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val shortUrl = readString(RESPONSE_FIELDS[1])
        val defaultCode = readString(RESPONSE_FIELDS[2])
        ShortUrlInfo(
          __typename = __typename,
          shortUrl = shortUrl,
          defaultCode = defaultCode
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "7f2d2dc540ff04ba7cb24699e59f09a7cbe1cb3c2b9a85f59276e168316bbe51"

    /**
     * ${'$'} keeps the variable names literal in the raw string. The four aliases here are the
     * response names that LOInfoRoot's RESPONSE_FIELDS look up, so renaming an alias means
     * renaming its entry too.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Servicers(${'$'}first: Int!, ${'$'}after: String!, ${'$'}search: String, ${'$'}sort: String) {
        servicers(first: ${'$'}first, after: ${'$'}after, search: ${'$'}search, sort: ${'$'}sort) {
          __typename
          totalCount
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
          nodes {
            __typename
            displayGuid: id
            guid
            profileImgUrl
            firstName
            lastName
            unformattedPhone
            emailInfo: user {
              __typename
              email
            }
            title
            officePhone
            website
            license
            fullAddress
            headerImgUrl
            bioInfo: bio {
              __typename
              bio
            }
            shortUrlInfo: activationCode {
              __typename
              shortUrl
              defaultCode
            }
            displayShareButton
            effectiveCompanyName
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Same name as the query declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Servicers"
    }
  }
}
