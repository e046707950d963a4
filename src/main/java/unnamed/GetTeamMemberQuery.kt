/*
 * Defines a GraphQL query for one app user's team member and maps the JSON reply into nested Data,
 * AppUser and TeamMember objects. Every parse overload funnels into SimpleOperationResponseParser,
 * which calls responseFieldMapper(), then Data.map, then AppUser.map, then TeamMember.map. Each
 * nested class keeps a private FIELDS array whose index order is shared by its map and its
 * marshaller, so a field must be added or moved in all three places together. The marshallers
 * write the same shape back out, and variables() supplies the optional guid for the request body.
 */
package unnamed

import app.loan3.FieldDataType
import com.apollographql.apollo.api.Input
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
 * Query for one app user's team members. The optional appUserGuid is sent only when its defined flag is
 * set, so a default instance sends no variables at all.
 */
class GetTeamMemberQuery(
    val appUserGuid: Input<String> = Input.absent()):
 Query<GetTeamMemberQuery.Data,GetTeamMemberQuery.Data,Operation.Variables> {
  
  /**
   * Fixed identifier returned as is; nothing here derives it from QUERY_DOCUMENT, so editing the
   * document leaves this value unchanged.
   */
  override fun operationId(): String = "a01d3fc30c41be51e7af3eda9426b28ebef0daaa0b9965f2dc6ba5e44baaea8b"
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  /**
   * The other three parse overloads end here, filling in ScalarTypeAdapters.DEFAULT or wrapping a
   * ByteString along the way.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString is written into a fresh okio Buffer so it can be read as a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the default body carries
   * the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME
  
  /**
   * The query's result type and data type are the same class, so data is passed through untouched.
   */
  override fun wrapData(data: Data?): Data? = data
  
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }
  
  override fun variables(): Operation.Variables = variables
  
  
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // An unset guid is left out entirely rather than written as null. The same defined check in valueMap()
        // keeps the written variables and the returned map in step.
        if (this@GetTeamMemberQuery.appUserGuid.defined) {
          writer.writeCustom("appUserGuid", FieldDataType.ID, this@GetTeamMemberQuery.appUserGuid.value)
        }
      }
    }

    // A new map is built on each call, so with the default Input.absent() this returns an empty
    // map rather than a null entry.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (appUserGuid.defined) {
        result["appUserGuid"] = appUserGuid.value
      }
      return result
    }
  }
  
  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
  )
  
  
  /**
   * Only appUserGuid takes part in equality and hashing, so two queries built with equal Inputs
   * are interchangeable as keys.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetTeamMemberQuery) return false
    if (appUserGuid != other.appUserGuid) return false
    return true
  }
  
  override fun hashCode(): Int =
      appUserGuid.hashCode()
  
  override fun toString(): String =
      "GetTeamMemberQuery(appUserGuid=${appUserGuid})"
  
  /**
   * Root of the mapped reply; appUser is null when the server sends null for app_user.
   */
  class Data(
    val appUser: AppUser?
  ):
   Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null appUser is written as a null object value, so a round trip keeps the null.
        writer.writeObject(FIELDS[0], appUser?.marshaller())
      }
    }
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (appUser != other.appUser) return false
      return true
    }

    override fun hashCode(): Int = appUser.hashCode()

    override fun toString(): String = "Data(app_user=${appUser})"
    companion object {
      /**
       * The guid argument is bound to the appUserGuid variable rather than a literal, and the true
       * flag marks app_user as nullable.
       */
      private val FIELDS = arrayOf(
        ResponseField.forObject("app_user","app_user",mapOf<String,Any>("guid" to mapOf<String,Any>("kind" to "Variable","variableName" to "appUserGuid")),true,null)
      )
      fun map(reader: ResponseReader): Data {
        val app_user = reader.readObject<AppUser>(FIELDS[0]) { reader -> AppUser.map(reader) }
        return Data(appUser=app_user)
      }
    }
  }
  
  class AppUser(
    val __typename: String,
    val teamMembers: TeamMember?
  ) {

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0],__typename)
        writer.writeObject(FIELDS[1],teamMembers?.marshaller())
      }
    }
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppUser) return false
      if (__typename != other.__typename) return false
      if (teamMembers != other.teamMembers) return false
      return true
    }

    /**
     * Hashes are combined with the usual 31 multiplier; a null teamMembers adds 0, since Kotlin's
     * hashCode on a null value returns 0.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + teamMembers.hashCode()
      return result
    }

    override fun toString(): String = "App_user(__typename=${__typename}, team_members=${teamMembers})"
    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename","__typename",null,false,null),
        ResponseField.forObject("team_members","team_members",null,true,null)
      )
      fun map(reader: ResponseReader): AppUser {
        // __typename is declared non-null in FIELDS, so a missing value fails here with a
        // NullPointerException.
        val __typename = reader.readString(FIELDS[0])!!
        // team_members is read as a single object, not a list, so at most one TeamMember is kept
        // per user.
        val team_members = reader.readObject<TeamMember>(FIELDS[1]) { reader -> TeamMember.map(reader) }
        return AppUser(__typename=__typename,teamMembers=team_members)
      }
    }
  }
  
  /**
   * guid, __typename and profile_url are required and the other five fields may be null, matching
   * the flags in FIELDS.
   */
  class TeamMember(
    val __typename: String,
    val guid: String,
    val fullName: String?,
    val lastName: String?,
    val unformattedPhone: String?,
    val email: String?,
    val profile_url: String,
    val roleType: String?
  ) {

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0],__typename)
        // The cast is needed because FIELDS[1] is built with forCustomType(...) and FieldDataType.ID. The
        // writer's writeCustom(...) takes that type.
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField,guid)
        writer.writeString(FIELDS[2],fullName)
        writer.writeString(FIELDS[3],lastName)
        writer.writeString(FIELDS[4],unformattedPhone)
        writer.writeString(FIELDS[5],email)
        writer.writeString(FIELDS[6],profile_url)
        writer.writeString(FIELDS[7],roleType)
      }
    }
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TeamMember) return false
      if (__typename != other.__typename) return false
      if (guid != other.guid) return false
      if (fullName != other.fullName) return false
      if (lastName != other.lastName) return false
      if (unformattedPhone != other.unformattedPhone) return false
      if (email != other.email) return false
      if (profile_url != other.profile_url) return false
      if (roleType != other.roleType) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + guid.hashCode()
      result = 31 * result + fullName.hashCode()
      result = 31 * result + lastName.hashCode()
      result = 31 * result + unformattedPhone.hashCode()
      result = 31 * result + email.hashCode()
      result = 31 * result + profile_url.hashCode()
      result = 31 * result + roleType.hashCode()
      return result
    }

    override fun toString(): String = "Team_members(__typename=${__typename}, guid=${guid}, full_name=${fullName}, last_name=${lastName}, unformatted_phone=${unformattedPhone}, email=${email}, profile_url=${profile_url}, role_type=${roleType})"
    companion object {
      /**
       * Positions 0 to 7 are the indexes used by map and marshaller; guid at index 1 is the only
       * custom-typed field.
       */
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename","__typename",null,false,null),
        ResponseField.forCustomType("guid","guid",null,false,FieldDataType.ID,null),
        ResponseField.forString("full_name","full_name",null,true,null),
        ResponseField.forString("last_name","last_name",null,true,null),
        ResponseField.forString("unformatted_phone","unformatted_phone",null,true,null),
        ResponseField.forString("email","email",null,true,null),
        ResponseField.forString("profile_url","profile_url",null,false,null),
        ResponseField.forString("role_type","role_type",null,true,null)
      )
      fun map(reader: ResponseReader): TeamMember {
        val __typename = reader.readString(FIELDS[0])!!
        // The custom ID is read as Any and then cast, so an adapter that yields anything other
        // than a String throws ClassCastException.
        val guid = reader.readCustomType<Any>(FIELDS[1] as ResponseField.CustomTypeField)!! as String
        val full_name = reader.readString(FIELDS[2])
        val last_name = reader.readString(FIELDS[3])
        val unformatted_phone = reader.readString(FIELDS[4])
        val email = reader.readString(FIELDS[5])
        // profile_url is non-null both here and in FIELDS, so a missing URL fails mapping of the
        // whole reply.
        val profile_url = reader.readString(FIELDS[6])!!
        val role_type = reader.readString(FIELDS[7])
        return TeamMember(__typename=__typename,guid=guid,fullName=full_name,lastName=last_name,unformattedPhone=unformatted_phone,email=email,profile_url=profile_url,roleType=role_type)
      }
    }
  }
  
  companion object {
    /**
     * Minified once when the companion is first loaded; $appUserGuid is declared as a nullable ID,
     * which is why it may be left out.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getTeamMember(\$appUserGuid: ID) {\n  app_user(guid: \$appUserGuid) {\n    __typename\n    team_members {\n      __typename\n      guid\n      full_name\n      last_name\n      unformatted_phone\n      email\n      profile_url\n      role_type\n    }\n  }\n}")
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getTeamMember"
    }
  }
}
