package unnamed

import app.loan3.FieldDataType

/**
 * Query for one app user's team members. The optional appUserGuid is sent only when its b flag is
 * set, so a default instance sends no variables at all.
 */
class GetTeamMemberQuery(
    val appUserGuid: k6.j_2<String> = k6.j_2.c.a()):
 k6.o_2<GetTeamMemberQuery.Data,GetTeamMemberQuery.Data,k6.m_2.c_2> {
  
  /**
   * Fixed identifier for this operation. It has to change whenever QUERY_DOCUMENT changes, or the
   * two will no longer match.
   */
  override fun a(): String = "a01d3fc30c41be51e7af3eda9426b28ebef0daaa0b9965f2dc6ba5e44baaea8b"
  
  override fun c(): String = QUERY_DOCUMENT
  
  override fun name(): k6.n_2 = OPERATION_NAME
  
  override fun e(data: Data): Data = data
  
  override fun b(): m6.m_2<Data> = object : m6.m_2<Data> {
    override fun a(responseReader: m6.o_2): Data = Data.map(responseReader)
  }
  
  override fun f(): k6.m_2.c_2 = variables
  
  
  @Transient
  private val variables: k6.m_2.c_2 = object : k6.m_2.c_2() {
    override fun b(): m6.f_2 = object : m6.f_2 {
      override fun a(writer: m6.g_2) {
        // An unset guid is left out entirely rather than written as null. The same b check in c()
        // keeps the written variables and the returned map in step.
        if (this@GetTeamMemberQuery.appUserGuid.b) {
          writer.h("appUserGuid", FieldDataType.ID, this@GetTeamMemberQuery.appUserGuid.a)
        }
      }
    }

    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (appUserGuid.b) {
        result["appUserGuid"] = appUserGuid.a
      }
      return result
    }
  }
  
  override fun d(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: k6.s_2
  ): okio.f_2 = m6.h_2.a(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
  )
  
  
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
  
  class Data(
    val appUser: AppUser?
  ):
   k6.m_2.b_2 {

    override fun a(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        // A null appUser is written as a null field, not skipped.
        writer.h(FIELDS[0], appUser?.marshaller())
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
      private val FIELDS = arrayOf(
        k6.q_2.g.h("app_user","app_user",mapOf<String,Any>("guid" to mapOf<String,Any>("kind" to "Variable","variableName" to "appUserGuid")),true,null)
      )
      fun map(reader: m6.o_2): Data {
        val app_user = reader.i<AppUser>(FIELDS[0]) { reader -> AppUser.map(reader) }
        return Data(appUser=app_user)
      }
    }
  }
  
  class AppUser(
    val __typename: String,
    val teamMembers: TeamMember?
  ) {

    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        // Writes follow the FIELDS order: index 0 is __typename and index 1 is team_members.
        writer.b(FIELDS[0],__typename)
        writer.h(FIELDS[1],teamMembers?.marshaller())
      }
    }
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppUser) return false
      if (__typename != other.__typename) return false
      if (teamMembers != other.teamMembers) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Standard 31-multiplier combine. hashCode on a null teamMembers gives 0 through Kotlin's
      // nullable extension, so it does not throw.
      result = 31 * result + teamMembers.hashCode()
      return result
    }

    override fun toString(): String = "App_user(__typename=${__typename}, team_members=${teamMembers})"
    companion object {
      private val FIELDS = arrayOf(
        k6.q_2.g.i("__typename","__typename",null,false,null),
        k6.q_2.g.h("team_members","team_members",null,true,null)
      )
      fun map(reader: m6.o_2): AppUser {
        // __typename is declared non-null in FIELDS, so a missing value fails here with a
        // NullPointerException.
        val __typename = reader.g(FIELDS[0])!!
        val team_members = reader.i<TeamMember>(FIELDS[1]) { reader -> TeamMember.map(reader) }
        return AppUser(__typename=__typename,teamMembers=team_members)
      }
    }
  }
  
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

    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(FIELDS[0],__typename)
        // The cast is needed because FIELDS[1] is built with b(...) and FieldDataType.ID. The
        // writer's a(...) takes that type.
        writer.a(FIELDS[1] as k6.q_2.d_2,guid)
        writer.b(FIELDS[2],fullName)
        writer.b(FIELDS[3],lastName)
        writer.b(FIELDS[4],unformattedPhone)
        writer.b(FIELDS[5],email)
        writer.b(FIELDS[6],profile_url)
        writer.b(FIELDS[7],roleType)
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
       * The positions must match the indices used in map() and the marshaller. Entries marked
       * false are the ones map() forces non-null with !!.
       */
      private val FIELDS = arrayOf(
        k6.q_2.g.i("__typename","__typename",null,false,null),
        k6.q_2.g.b("guid","guid",null,false,FieldDataType.ID,null),
        k6.q_2.g.i("full_name","full_name",null,true,null),
        k6.q_2.g.i("last_name","last_name",null,true,null),
        k6.q_2.g.i("unformatted_phone","unformatted_phone",null,true,null),
        k6.q_2.g.i("email","email",null,true,null),
        k6.q_2.g.i("profile_url","profile_url",null,false,null),
        k6.q_2.g.i("role_type","role_type",null,true,null)
      )
      fun map(reader: m6.o_2): TeamMember {
        val __typename = reader.g(FIELDS[0])!!
        // The ID comes back untyped and is cast to String. A null or non-String value throws here.
        val guid = reader.d<Any>(FIELDS[1] as k6.q_2.d_2)!! as String
        val full_name = reader.g(FIELDS[2])
        val last_name = reader.g(FIELDS[3])
        val unformatted_phone = reader.g(FIELDS[4])
        val email = reader.g(FIELDS[5])
        // profile_url is non-null in FIELDS, unlike the other text fields, so it is forced with
        // !!.
        val profile_url = reader.g(FIELDS[6])!!
        val role_type = reader.g(FIELDS[7])
        return TeamMember(__typename=__typename,guid=guid,fullName=full_name,lastName=last_name,unformattedPhone=unformatted_phone,email=email,profile_url=profile_url,roleType=role_type)
      }
    }
  }
  
  companion object {
    /**
     * Field order and names here must match the FIELDS arrays that the readers use.
     */
    private val QUERY_DOCUMENT: String = m6.k_2.a("query getTeamMember(\$appUserGuid: ID) {\n  app_user(guid: \$appUserGuid) {\n    __typename\n    team_members {\n      __typename\n      guid\n      full_name\n      last_name\n      unformatted_phone\n      email\n      profile_url\n      role_type\n    }\n  }\n}")
    private val OPERATION_NAME: k6.n_2 = object : k6.n_2 {
      override fun name(): String = "getTeamMember"
    }
  }
}
