/*
 * Builds a GraphQL read of the current user, one page of up to 50 channels and a profile settings
 * block, on the Apollo runtime. The query holds the optional after and search inputs. Its
 * Variables object turns them into request variables, which composeRequestBody joins with the
 * minified document kept in the companion. On the way back, parse hands the bytes to
 * SimpleOperationResponseParser, which calls responseFieldMapper, and each nested data class
 * builds itself from a ResponseReader through its companion invoke, reading in its FIELDS order.
 * Each class's marshaller writes the same fields back in that same order.
 */
package unnamed

import java.util.Date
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
 * Both inputs default to Input.absent(), so GetChannelsQuery() sends no variables at all. The
 * document then passes after and search to channels next to the fixed first: 50 argument, so a
 * later page needs a cursor passed as after.
 */
data class GetChannelsQuery(
  val after: Input<String> = Input.absent(),
  val search: Input<String> = Input.absent()
) : Query<GetChannelsQuery.Data, GetChannelsQuery.Data, Operation.Variables> {

  /**
   * The object keeps no copy of the inputs. Its marshaller and valueMap read after and search from
   * the enclosing query each time they run, so both always reflect the same two inputs.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Used while the request body is composed, to fill the variables object from the two inputs.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // A variable is written only when its input was explicitly set (its defined flag), so an
          // unset after or search is left out of the request entirely rather than sent as null.
          if (this@GetChannelsQuery.after.defined) {
            writer.writeString("after", this@GetChannelsQuery.after.value)
          }
          if (this@GetChannelsQuery.search.defined) {
            writer.writeString("search", this@GetChannelsQuery.search.value)
          }
        }
      }
    }

    // Uses the same defined-only rule as marshal but returns a map. For example, after =
    // Input.fromNullable("c1") with search absent yields {after=c1} and no search key, while
    // Input.fromNullable(null) gives a present key holding null.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (this@GetChannelsQuery.after.defined) {
        result["after"] = this@GetChannelsQuery.after.value
      }
      if (this@GetChannelsQuery.search.defined) {
        result["search"] = this@GetChannelsQuery.search.value
      }
      return result
    }
  }

  /**
   * Returns the fixed OPERATION_ID string from the companion. It is not computed from the document
   * at runtime.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * All four parse overloads end here. ByteString input is first written into an okio Buffer, and
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT, so how they handle the ID and
   * ISO8601DATETIME fields below depends on what DEFAULT supplies.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so the full minified document
   * text goes into the body along with the variables.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this with a reader on the data object. It delegates to Data.invoke,
   * which builds the whole tree depth-first through each nested type's invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data(responseReader)
      }
    }
  }

  /**
   * The only overload that lets a caller choose persisted-query mode and whether the document text
   * is included. The two shorter overloads pin these values to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The raw and wrapped data types are the same class here, so the parsed value, or null, is
   * returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Root of the response. All three top-level fields are nullable, so a null user, channels or
   * settings object is carried as null rather than failing the parse.
   */
  data class Data(
    val user: User?,
    val channels: Channels?,
    val effective_servicer_profile_settings: Effective_servicer_profile_settings?
  ) : Operation.Data {
    /**
     * A null child yields a null marshaller, so writeObject records that field as null instead of
     * skipping it.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(FIELDS[0], user?.marshaller())
          writer.writeObject(FIELDS[1], channels?.marshaller())
          writer.writeObject(FIELDS[2], effective_servicer_profile_settings?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The index order here is shared by invoke and marshal. The channels entry fixes first at
       * "50" and binds after and search to the query variables of the same names, matching the
       * arguments in the document text.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("user", "user", null, true, null),
        ResponseField.forObject("channels", "channels",
          mapOf("first" to "50",
            "after" to mapOf("kind" to "Variable", "variableName" to "after"),
            "search" to mapOf("kind" to "Variable", "variableName" to "search")),
          true, null),
        ResponseField.forObject("effective_servicer_profile_settings", "effective_servicer_profile_settings", null, true, null)
      )

      /**
       * Reads the three objects in FIELDS order. Each lambda runs only when the reader has a
       * non-null object and builds that object through its own invoke.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val user = reader.readObject<User>(FIELDS[0]) { reader -> User(reader) }
        val channels = reader.readObject<Channels>(FIELDS[1]) { reader -> Channels(reader) }
        val effective_servicer_profile_settings = reader.readObject<Effective_servicer_profile_settings>(FIELDS[2]) { reader ->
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

  /**
   * Only __typename and guid are non-null here. The readers force both with !!, so a response
   * lacking either throws during parsing.
   */
  data class User(
    val __typename: String,
    val guid: String,
    val account_type: String?,
    val name: String?,
    val last_name: String?,
    val full_name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // ID-typed fields are written through the custom-scalar path, so the FIELDS entry must
          // be the CustomTypeField kind created with FieldDataType.ID, or this cast throws.
          writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
          writer.writeString(FIELDS[2], account_type)
          writer.writeString(FIELDS[3], name)
          writer.writeString(FIELDS[4], last_name)
          writer.writeString(FIELDS[5], full_name)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
        ResponseField.forString("account_type", "account_type", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("full_name", "full_name", null, true, null)
      )

      /**
       * guid goes through the custom-type adapter for FieldDataType.ID before being forced
       * non-null. The four name-like strings may each be null.
       */
      operator fun invoke(reader: ResponseReader): User = User(
        __typename = reader.readString(FIELDS[0])!!,
        guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
        account_type = reader.readString(FIELDS[2]),
        name = reader.readString(FIELDS[3]),
        last_name = reader.readString(FIELDS[4]),
        full_name = reader.readString(FIELDS[5])
      )
    }
  }

  /**
   * A page of results. pageInfo is required, but both the edges list and each edge in it may be
   * null.
   */
  data class Channels(
    val __typename: String,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], pageInfo.marshaller())
          // A null edges list is passed on as null, and a null edge becomes a null list item, so
          // the written list keeps the same length and positions as the parsed one.
          writer.writeList(FIELDS[2], edges) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      /**
       * pageInfo is forced non-null, but edges keeps both a null list and null elements.
       * Node.users, by contrast, rejects null elements.
       */
      operator fun invoke(reader: ResponseReader): Channels = Channels(
        __typename = reader.readString(FIELDS[0])!!,
        pageInfo = reader.readObject<PageInfo>(FIELDS[1]) { reader -> PageInfo(reader) }!!,
        edges = reader.readList<Edge>(FIELDS[2]) { listItemReader ->
          listItemReader.readObject<Edge> { reader -> Edge(reader) }
        }
      )
    }
  }

  /**
   * node is nullable, so an edge can exist without a channel object, and callers must check it.
   */
  data class Edge(
    val __typename: String,
    val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], node?.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = Edge(
        __typename = reader.readString(FIELDS[0])!!,
        node = reader.readObject<Node>(FIELDS[1]) { reader -> Node(reader) }
      )
    }
  }

  /**
   * id, guid and unread are required. updatedAt is a Date that the ISO8601DATETIME adapter
   * produces, and it may be null.
   */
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
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
          writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
          writer.writeString(FIELDS[3], displayName)
          writer.writeBoolean(FIELDS[4], unread)
          writer.writeString(FIELDS[5], previewText)
          // updatedAt is written through the same custom-type path it was read with, so the
          // adapter must also be able to serialize a Date or null.
          writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, updatedAt)
          writer.writeString(FIELDS[7], userGuidsString)
          // Elements are non-null here, so marshaller() is called directly. Only a null whole list
          // is passed through as null.
          writer.writeList(FIELDS[8], users) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        }
      }
    }

    companion object {
      /**
       * Indices 1, 2 and 6 must stay custom-type fields, because marshal and invoke cast exactly
       * those entries to CustomTypeField.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
        ResponseField.forString("displayName", "displayName", null, true, null),
        ResponseField.forBoolean("unread", "unread", null, false, null),
        ResponseField.forString("previewText", "previewText", null, true, null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, true, FieldDataType.ISO8601DATETIME, null),
        ResponseField.forString("userGuidsString", "userGuidsString", null, true, null),
        ResponseField.forList("users", "users", null, true, null)
      )

      /**
       * unread is forced non-null like the IDs. A null users list stays null, but one null item
       * throws, so [u1, null] fails the whole Node, and with it the whole response.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(
        __typename = reader.readString(FIELDS[0])!!,
        id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
        guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
        displayName = reader.readString(FIELDS[3]),
        unread = reader.readBoolean(FIELDS[4])!!,
        previewText = reader.readString(FIELDS[5]),
        updatedAt = reader.readCustomType<Date>(FIELDS[6] as ResponseField.CustomTypeField),
        userGuidsString = reader.readString(FIELDS[7]),
        // Every list item must be present
        users = reader.readList<User1>(FIELDS[8]) { listItemReader ->
          listItemReader.readObject<User1> { reader -> User1(reader) }
        }?.map { it!! }
      )
    }
  }

  /**
   * A channel member. name, lastName, guid and isMe are required, while profileImageUrl, email and
   * contactTypeFormatted may be null.
   */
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
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], name)
          writer.writeString(FIELDS[2], lastName)
          writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, guid)
          writer.writeString(FIELDS[4], profileImageUrl)
          writer.writeBoolean(FIELDS[5], isMe)
          writer.writeString(FIELDS[6], email)
          writer.writeString(FIELDS[7], contactTypeFormatted)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("lastName", "lastName", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
        ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null),
        ResponseField.forBoolean("isMe", "isMe", null, false, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null)
      )

      /**
       * Four of the eight fields are forced with !!, so a missing name, lastName, guid or isMe
       * throws while the response is being read.
       */
      operator fun invoke(reader: ResponseReader): User1 = User1(
        __typename = reader.readString(FIELDS[0])!!,
        name = reader.readString(FIELDS[1])!!,
        lastName = reader.readString(FIELDS[2])!!,
        guid = reader.readCustomType<String>(FIELDS[3] as ResponseField.CustomTypeField)!!,
        profileImageUrl = reader.readString(FIELDS[4]),
        isMe = reader.readBoolean(FIELDS[5])!!,
        email = reader.readString(FIELDS[6]),
        contactTypeFormatted = reader.readString(FIELDS[7])
      )
    }
  }

  /**
   * endCursor may be null and hasNextPage is required. Together they are what a caller has for
   * deciding whether to build another query with a new after value.
   */
  data class PageInfo(
    val __typename: String,
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], endCursor)
          writer.writeBoolean(FIELDS[2], hasNextPage)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(
        __typename = reader.readString(FIELDS[0])!!,
        endCursor = reader.readString(FIELDS[1]),
        hasNextPage = reader.readBoolean(FIELDS[2])!!
      )
    }
  }

  /**
   * Both fields are required, so a null chat_disclaimer throws during parsing.
   */
  data class Content_setting(
    val __typename: String,
    val chat_disclaimer: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], chat_disclaimer)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("chat_disclaimer", "chat_disclaimer", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Content_setting = Content_setting(
        __typename = reader.readString(FIELDS[0])!!,
        chat_disclaimer = reader.readString(FIELDS[1])!!
      )
    }
  }

  /**
   * The parent field in Data may be null. But once this object is present, a null content_setting
   * throws, because invoke forces it with !!.
   */
  data class Effective_servicer_profile_settings(
    val __typename: String,
    val content_setting: Content_setting
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], content_setting.marshaller())
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("content_setting", "content_setting", null, false, null)
      )

      /**
       * Reads __typename and then the nested content_setting object in FIELDS order. Each is
       * forced non-null.
       */
      operator fun invoke(reader: ResponseReader): Effective_servicer_profile_settings = Effective_servicer_profile_settings(
        __typename = reader.readString(FIELDS[0])!!,
        content_setting = reader.readObject<Content_setting>(FIELDS[1]) { reader -> Content_setting(reader) }!!
      )
    }
  }

  /**
   * Constants shared by every instance: the operation id, the document text and the operation
   * name.
   */
  companion object {
    private const val OPERATION_ID: String = "d25c8f700dcf023c0f354c768c52dbafe73d83fe852eea40befc53ea5d4410d5"

    /**
     * Minified once, when the companion is first used. The $ signs are escaped so Kotlin keeps
     * them as GraphQL variable markers instead of string templates. Every selection here must
     * match a FIELDS entry, because the readers look up response keys by those names.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getChannels(\$after: String, \$search: String) {\n  user {\n    __typename\n    guid\n    account_type\n    name\n    last_name\n    full_name\n  }\n  channels(first: 50, after: \$after, search: \$search) {\n    __typename\n    pageInfo {\n      __typename\n      endCursor\n      hasNextPage\n    }\n    edges {\n      __typename\n      node {\n        __typename\n        id\n        guid\n        displayName\n        unread\n        previewText\n        updatedAt\n        userGuidsString\n        users {\n          __typename\n          name\n          lastName\n          guid\n          profileImageUrl\n          isMe\n          email\n          contactTypeFormatted\n        }\n      }\n    }\n  }\n  effective_servicer_profile_settings {\n    __typename\n    content_setting {\n      __typename\n      chat_disclaimer\n    }\n  }\n}")

    /**
     * Returns "getChannels", the same name the document text gives its query.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getChannels"
    }
  }
}
