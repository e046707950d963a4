package unnamed

import java.util.Date
import app.loan3.FieldDataType

/**
 * Each call fetches one page of at most 50 channels. To page forward, pass the previous
 * PageInfo.endCursor as after while hasNextPage is true.
 */
data class GetChannelsQuery(
  val after: k6.j_2<String> = k6.j_2.c.a(),
  val search: k6.j_2<String> = k6.j_2.c.a()
) : k6.o_2<GetChannelsQuery.Data, GetChannelsQuery.Data, k6.m_2.c_2> {

  @Transient
  private val variables: k6.m_2.c_2 = object : k6.m_2.c_2() {
    override fun b(): m6.f_2 {
      return object : m6.f_2 {
        override fun a(writer: m6.g_2) {
          // A variable is written only when its input was explicitly set (the .b flag), so an
          // unset after or search is left out of the request entirely rather than sent as null.
          if (this@GetChannelsQuery.after.b) {
            writer.f("after", this@GetChannelsQuery.after.a)
          }
          if (this@GetChannelsQuery.search.b) {
            writer.f("search", this@GetChannelsQuery.search.a)
          }
        }
      }
    }

    // Mirrors the writer above and must stay in step with it: the same two keys, each included
    // only when set. With neither set, the map is empty.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (this@GetChannelsQuery.after.b) {
        result["after"] = this@GetChannelsQuery.after.a
      }
      if (this@GetChannelsQuery.search.b) {
        result["search"] = this@GetChannelsQuery.search.a
      }
      return result
    }
  }

  override fun a(): String = OPERATION_ID

  override fun c(): String = QUERY_DOCUMENT

  override fun f(): k6.m_2.c_2 = variables

  override fun name(): k6.n_2 = OPERATION_NAME

  override fun b(): m6.m_2<Data> {
    return object : m6.m_2<Data> {
      override fun a(responseReader: m6.o_2): Data {
        return Data(responseReader)
      }
    }
  }

  /**
   * Whether the document text, the persisted hash, or both are sent is decided by the two flags
   * passed through here.
   */
  override fun d(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: k6.s_2
  ): okio.f_2 = m6.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Data is both the parsed and the exposed type, so no wrapping happens.
   */
  override fun e(data: Data): Data = data

  data class Data(
    val user: User?,
    val channels: Channels?,
    val effective_servicer_profile_settings: Effective_servicer_profile_settings?
  ) : k6.m_2.b_2 {
    override fun a(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.h(FIELDS[0], user?.marshaller())
          writer.h(FIELDS[1], channels?.marshaller())
          writer.h(FIELDS[2], effective_servicer_profile_settings?.marshaller())
        }
      }
    }

    companion object {
      /**
       * Each FIELDS array is indexed by position in marshaller and invoke, so reordering entries
       * here without updating both silently swaps fields. The channels arguments must match
       * QUERY_DOCUMENT: first is fixed at 50 and after/search refer to the operation variables by
       * name.
       */
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.h("user", "user", null, true, null),
        k6.q_2.g.h("channels", "channels",
          mapOf("first" to "50",
            "after" to mapOf("kind" to "Variable", "variableName" to "after"),
            "search" to mapOf("kind" to "Variable", "variableName" to "search")),
          true, null),
        k6.q_2.g.h("effective_servicer_profile_settings", "effective_servicer_profile_settings", null, true, null)
      )

      operator fun invoke(reader: m6.o_2): Data {
        val user = reader.i<User>(FIELDS[0]) { reader -> User(reader) }
        val channels = reader.i<Channels>(FIELDS[1]) { reader -> Channels(reader) }
        val effective_servicer_profile_settings = reader.i<Effective_servicer_profile_settings>(FIELDS[2]) { reader ->
          Effective_servicer_profile_settings(reader)
        }
        return Data(
          user = user,
          channels = channels,
          effective_servicer_profile_settings = effective_servicer_profile_settings
        )
      }
    }
  }

  data class User(
    val __typename: String,
    val guid: String,
    val account_type: String?,
    val name: String?,
    val last_name: String?,
    val full_name: String?
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          // ID-typed fields are written through the custom-scalar path, so the FIELDS entry must
          // be the d_2 kind created with FieldDataType.ID, or this cast throws.
          writer.a(FIELDS[1] as k6.q_2.d_2, guid)
          writer.b(FIELDS[2], account_type)
          writer.b(FIELDS[3], name)
          writer.b(FIELDS[4], last_name)
          writer.b(FIELDS[5], full_name)
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.b("guid", "guid", null, false, FieldDataType.ID, null),
        k6.q_2.g.i("account_type", "account_type", null, true, null),
        k6.q_2.g.i("name", "name", null, true, null),
        k6.q_2.g.i("last_name", "last_name", null, true, null),
        k6.q_2.g.i("full_name", "full_name", null, true, null)
      )

      /**
       * The !! calls turn a missing non-nullable field into a NullPointerException, so a response
       * lacking __typename or guid fails the whole parse instead of yielding a partial User.
       */
      operator fun invoke(reader: m6.o_2): User = User(
        __typename = reader.g(FIELDS[0])!!,
        guid = reader.d<String>(FIELDS[1] as k6.q_2.d_2)!!,
        account_type = reader.g(FIELDS[2]),
        name = reader.g(FIELDS[3]),
        last_name = reader.g(FIELDS[4]),
        full_name = reader.g(FIELDS[5])
      )
    }
  }

  data class Channels(
    val __typename: String,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.h(FIELDS[1], pageInfo.marshaller())
          // A null edges list writes null, and null items inside it are written as null entries,
          // matching the nullable Edge? type.
          writer.c(FIELDS[2], edges) { value, listItemWriter ->
            value?.forEach { listItemWriter.c(it?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.h("pageInfo", "pageInfo", null, false, null),
        k6.q_2.g.g("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: m6.o_2): Channels = Channels(
        __typename = reader.g(FIELDS[0])!!,
        pageInfo = reader.i<PageInfo>(FIELDS[1]) { reader -> PageInfo(reader) }!!,
        edges = reader.a<Edge>(FIELDS[2]) { listItemReader ->
          listItemReader.a<Edge> { reader -> Edge(reader) }
        }
      )
    }
  }

  data class Edge(
    val __typename: String,
    val node: Node?
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.h(FIELDS[1], node?.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.h("node", "node", null, true, null)
      )

      operator fun invoke(reader: m6.o_2): Edge = Edge(
        __typename = reader.g(FIELDS[0])!!,
        node = reader.i<Node>(FIELDS[1]) { reader -> Node(reader) }
      )
    }
  }

  data class Node(
    val __typename: String,
    val id: String,
    val guid: String,
    val displayName: String?,
    val unread: Boolean,
    val previewText: String?,
    val updatedAt: Date?,
    val userGuidsString: String?,
    val users: List<User1>?
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.a(FIELDS[1] as k6.q_2.d_2, id)
          writer.a(FIELDS[2] as k6.q_2.d_2, guid)
          writer.b(FIELDS[3], displayName)
          writer.g(FIELDS[4], unread)
          writer.b(FIELDS[5], previewText)
          // updatedAt is a Date carried as the ISO8601DATETIME custom scalar, so it needs a
          // matching scalar adapter when the response is read or written.
          writer.a(FIELDS[6] as k6.q_2.d_2, updatedAt)
          writer.b(FIELDS[7], userGuidsString)
          writer.c(FIELDS[8], users) { value, listItemWriter ->
            value?.forEach { listItemWriter.c(it.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.b("id", "id", null, false, FieldDataType.ID, null),
        k6.q_2.g.b("guid", "guid", null, false, FieldDataType.ID, null),
        k6.q_2.g.i("displayName", "displayName", null, true, null),
        k6.q_2.g.a("unread", "unread", null, false, null),
        k6.q_2.g.i("previewText", "previewText", null, true, null),
        k6.q_2.g.b("updatedAt", "updatedAt", null, true, FieldDataType.ISO8601DATETIME, null),
        k6.q_2.g.i("userGuidsString", "userGuidsString", null, true, null),
        k6.q_2.g.g("users", "users", null, true, null)
      )

      operator fun invoke(reader: m6.o_2): Node = Node(
        __typename = reader.g(FIELDS[0])!!,
        id = reader.d<String>(FIELDS[1] as k6.q_2.d_2)!!,
        guid = reader.d<String>(FIELDS[2] as k6.q_2.d_2)!!,
        displayName = reader.g(FIELDS[3]),
        unread = reader.f(FIELDS[4])!!,
        previewText = reader.g(FIELDS[5]),
        updatedAt = reader.d<Date>(FIELDS[6] as k6.q_2.d_2),
        userGuidsString = reader.g(FIELDS[7]),
        // Every list item must be present
        users = reader.a<User1>(FIELDS[8]) { listItemReader ->
          listItemReader.a<User1> { reader -> User1(reader) }
        }?.map { it!! }
      )
    }
  }

  data class User1(
    val __typename: String,
    val name: String,
    val lastName: String,
    val guid: String,
    val profileImageUrl: String?,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.b(FIELDS[1], name)
          writer.b(FIELDS[2], lastName)
          writer.a(FIELDS[3] as k6.q_2.d_2, guid)
          writer.b(FIELDS[4], profileImageUrl)
          writer.g(FIELDS[5], isMe)
          writer.b(FIELDS[6], email)
          writer.b(FIELDS[7], contactTypeFormatted)
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.i("name", "name", null, false, null),
        k6.q_2.g.i("lastName", "lastName", null, false, null),
        k6.q_2.g.b("guid", "guid", null, false, FieldDataType.ID, null),
        k6.q_2.g.i("profileImageUrl", "profileImageUrl", null, true, null),
        k6.q_2.g.a("isMe", "isMe", null, false, null),
        k6.q_2.g.i("email", "email", null, true, null),
        k6.q_2.g.i("contactTypeFormatted", "contactTypeFormatted", null, true, null)
      )

      operator fun invoke(reader: m6.o_2): User1 = User1(
        __typename = reader.g(FIELDS[0])!!,
        name = reader.g(FIELDS[1])!!,
        lastName = reader.g(FIELDS[2])!!,
        guid = reader.d<String>(FIELDS[3] as k6.q_2.d_2)!!,
        profileImageUrl = reader.g(FIELDS[4]),
        isMe = reader.f(FIELDS[5])!!,
        email = reader.g(FIELDS[6]),
        contactTypeFormatted = reader.g(FIELDS[7])
      )
    }
  }

  data class PageInfo(
    val __typename: String,
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.b(FIELDS[1], endCursor)
          writer.g(FIELDS[2], hasNextPage)
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.i("endCursor", "endCursor", null, true, null),
        k6.q_2.g.a("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: m6.o_2): PageInfo = PageInfo(
        __typename = reader.g(FIELDS[0])!!,
        endCursor = reader.g(FIELDS[1]),
        hasNextPage = reader.f(FIELDS[2])!!
      )
    }
  }

  data class Content_setting(
    val __typename: String,
    val chat_disclaimer: String
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.b(FIELDS[1], chat_disclaimer)
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.i("chat_disclaimer", "chat_disclaimer", null, false, null)
      )

      operator fun invoke(reader: m6.o_2): Content_setting = Content_setting(
        __typename = reader.g(FIELDS[0])!!,
        chat_disclaimer = reader.g(FIELDS[1])!!
      )
    }
  }

  data class Effective_servicer_profile_settings(
    val __typename: String,
    val content_setting: Content_setting
  ) {
    fun marshaller(): m6.n_2 {
      return object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          writer.b(FIELDS[0], __typename)
          writer.h(FIELDS[1], content_setting.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<k6.q_2> = arrayOf(
        k6.q_2.g.i("__typename", "__typename", null, false, null),
        k6.q_2.g.h("content_setting", "content_setting", null, false, null)
      )

      /**
       * content_setting and its chat_disclaimer are both required, so a profile-settings object
       * lacking either fails the parse. The enclosing field itself may still be null in Data.
       */
      operator fun invoke(reader: m6.o_2): Effective_servicer_profile_settings = Effective_servicer_profile_settings(
        __typename = reader.g(FIELDS[0])!!,
        content_setting = reader.i<Content_setting>(FIELDS[1]) { reader -> Content_setting(reader) }!!
      )
    }
  }

  companion object {
    /**
     * The hash identifies this operation for persisted queries. It must change whenever
     * QUERY_DOCUMENT changes, or the server may run a different stored query.
     */
    private const val OPERATION_ID: String = "d25c8f700dcf023c0f354c768c52dbafe73d83fe852eea40befc53ea5d4410d5"

    /**
     * The text must match the FIELDS tables field for field; a field selected here but missing
     * from FIELDS, or the reverse, leaves data unread or reads null.
     */
    private val QUERY_DOCUMENT: String = m6.k_2.a("query getChannels(\$after: String, \$search: String) {\n  user {\n    __typename\n    guid\n    account_type\n    name\n    last_name\n    full_name\n  }\n  channels(first: 50, after: \$after, search: \$search) {\n    __typename\n    pageInfo {\n      __typename\n      endCursor\n      hasNextPage\n    }\n    edges {\n      __typename\n      node {\n        __typename\n        id\n        guid\n        displayName\n        unread\n        previewText\n        updatedAt\n        userGuidsString\n        users {\n          __typename\n          name\n          lastName\n          guid\n          profileImageUrl\n          isMe\n          email\n          contactTypeFormatted\n        }\n      }\n    }\n  }\n  effective_servicer_profile_settings {\n    __typename\n    content_setting {\n      __typename\n      chat_disclaimer\n    }\n  }\n}")

    private val OPERATION_NAME: k6.n_2 = object : k6.n_2 {
      override fun name(): String = "getChannels"
    }
  }
}
