/*
 * Builds and decodes the getChannel GraphQL query. It holds three optional inputs, turns them into
 * request variables and maps the JSON response into a tree of immutable data classes. A request is
 * built from QUERY_DOCUMENT plus the variables object. A response goes through
 * SimpleOperationResponseParser into responseFieldMapper, then Data, then Channel, which builds
 * each User and the Messages wrapper. Each nested class pairs a private FIELDS array with an
 * invoke reader and a marshaller writer that index it by the same positions, so reading and
 * writing stay symmetric.
 */
package unnamed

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
import app.loan.MessagesFragment
import okio.ByteString
import app.loan3.FieldDataType
import java.util.Date
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Each input defaults to Input.absent(), so a caller sets only the inputs it needs. An absent
 * input is left out of the variables entirely, while a defined input whose value is null is still
 * sent, as null.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
class GetChannelQuery(val guid: Input<String> = Input.absent(), val messageFirst: Input<Int> = Input.absent(), val userGuids: Input<List<String>> = Input.absent()) : Query<GetChannelQuery.Data, GetChannelQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Writes the same three keys, under the same defined checks, as valueMap below. guid goes
      // through writeCustom with FieldDataType.ID rather than writeString, so whatever adapter is
      // registered for that custom type controls its encoding.
      return InputFieldMarshaller.invoke { writer ->
        if (guid.defined) {
          writer.writeCustom("guid", FieldDataType.ID, guid.value)
        }
        if (messageFirst.defined) {
          writer.writeInt("messageFirst", messageFirst.value)
        }
        if (userGuids.defined) {
          // When userGuids is defined but its value is null, writeList gets null instead of a
          // ListWriter, so the variable is sent as null. An empty list still gets a ListWriter
          // that writes no items, so it is sent as an empty list.
          writer.writeList("userGuids", if (userGuids.value != null) InputFieldWriter.ListWriter { listItemWriter ->
            for (item in userGuids.value!!) {
              listItemWriter.writeString(item)
            }
          } else null)
        }
      }
    }

    // Only variables that were explicitly set are included
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (guid.defined) {
        this["guid"] = guid.value
      }
      if (messageFirst.defined) {
        this["messageFirst"] = messageFirst.value
      }
      if (userGuids.defined) {
        this["userGuids"] = userGuids.value
      }
    }
  }

  /**
   * Decoding starts here: the root response reader is handed to Data.invoke, which reads the
   * channel object and everything nested under it.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  public override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Both flags go straight to OperationRequestBodyComposer. The overload without flags further
   * down fixes them to false and true, meaning no persisted-query mode and with the full document.
   */
  public override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  public override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * The parse overloads chain into this one. A ByteString is wrapped in an okio Buffer, and
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  public override fun name(): OperationName = OPERATION

  /**
   * Returns a fixed identifier string. Nothing here derives it from QUERY_DOCUMENT, so editing the
   * query text leaves it unchanged.
   */
  public override fun operationId(): String {
    return "f789f5d4ebaca2447945150479265987044bad01ea8a1dbc9d223d33b7cd0522"
  }

  /**
   * Equality depends only on the three inputs, so two queries built with equal inputs compare
   * equal.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GetChannelQuery) {
      return false
    }
    return guid == other.guid && messageFirst == other.messageFirst && userGuids == other.userGuids
  }

  /**
   * Combines the same three inputs in the same order as equals, using the usual multiply-by-31
   * step, so equal queries get equal hash codes.
   */
  public override fun hashCode(): Int {
    var h = guid.hashCode()
    h = h * 31 + messageFirst.hashCode()
    h = h * 31 + userGuids.hashCode()
    return h
  }

  public override fun toString(): String {
    // The text names the operation class and its three inputs.
    return "GetChannelQuery(guid=" + guid + ", messageFirst=" + messageFirst + ", userGuids=" + userGuids + ")"
  }

  /**
   * Returns the parsed data unchanged, because this query uses Data both for the parsed type and
   * for the wrapped type.
   */
  override fun wrapData(data: Data?) = data

  /**
   * channel is nullable because its ResponseField is declared optional, the fourth argument true
   * in FIELDS.
   */
  data class Data(
    val channel: Channel?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELDS[0], channel?.marshaller()) }

    companion object {
      /**
       * The argument map binds the server arguments guid and chatUserGuids to the variables guid
       * and userGuids. messageFirst is not bound here; it feeds Channel's messages field.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
              "channel",
              "channel",
              mapOf(
                    "guid" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "guid"
                    ),
                    "chatUserGuids" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "userGuids"
                    )
                ),
              true,
              null
            )
      )

      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          channel = reader.readObject<Channel>(FIELDS[0]) { reader -> Channel.invoke(reader) }
        )
      }
    }
  }

  /**
   * One channel with its participants and a page of messages. Property nullability mirrors the
   * optional flag of the matching FIELDS entry.
   */
  data class Channel(
    val __typename: String,
    val id: String,
    val guid: String,
    val displayName: String?,
    val previewText: String?,
    val unread: Boolean,
    val updatedAt: Date?,
    val users: List<User>?,
    val messages: Messages?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(FIELDS[3], displayName)
      writer.writeString(FIELDS[4], previewText)
      writer.writeBoolean(FIELDS[5], unread)
      writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, updatedAt)
      // The lambda checks value for null, so a null users list writes no items. Otherwise each
      // User is written through its own marshaller.
      writer.writeList(FIELDS[7], users) { value, listItemWriter ->
        if (value != null) {
          for (item in value) {
            listItemWriter.writeObject(item.marshaller())
          }
        }
      }
      // Written under the response name messages, which the FIELDS entry maps to the server field
      // channelMessages.
      writer.writeObject(FIELDS[8], messages?.marshaller())
    }

    companion object {
      /**
       * Array positions are shared by marshaller and invoke, so inserting or reordering an entry
       * means renumbering both. The messages entry aliases channelMessages and passes the fixed
       * order "createdAt DESC" together with first taken from the messageFirst variable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forString("displayName", "displayName", null, true, null),
            ResponseField.forString("previewText", "previewText", null, true, null),
            ResponseField.forBoolean("unread", "unread", null, false, null),
            ResponseField.forCustomType("updatedAt", "updatedAt", null, true, FieldDataType.ISO8601DATETIME, null),
            ResponseField.forList("users", "users", null, true, null),
            ResponseField.forObject(
                "messages",
                "channelMessages",
                mapOf(
                    "order" to "createdAt DESC",
                    "first" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "messageFirst"
                    )
                ),
                true,
                null
              )
          )

      /**
       * Each !! turns a null from the server into a NullPointerException for a non-optional field.
       * The map on users also requires every element to be non-null: a users array of one user
       * followed by null throws rather than yielding a one-item list.
       */
      operator fun invoke(reader: ResponseReader): Channel {
        return Channel(
          __typename = reader.readString(FIELDS[0])!!,
          id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
          guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
          displayName = reader.readString(FIELDS[3]),
          previewText = reader.readString(FIELDS[4]),
          unread = reader.readBoolean(FIELDS[5])!!,
          updatedAt = reader.readCustomType<Date>(FIELDS[6] as ResponseField.CustomTypeField),
          users = reader.readList<User>(FIELDS[7]) { reader -> reader.readObject<User> { objectReader -> User.invoke(objectReader) } }?.map { it!! },
          messages = reader.readObject<Messages>(FIELDS[8]) { reader -> Messages.invoke(reader) }
        )
      }
    }
  }

  /**
   * Wraps the message connection; its fields are read and written entirely through
   * MessagesFragment.
   */
  data class Messages(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      // The fragment marshaller is run on the same writer, so its fields land inside this Messages
      // object and not in a nested object.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Fragments.invoke receives this same reader, so the fragment reads from the same JSON
       * object as __typename.
       */
      operator fun invoke(reader: ResponseReader): Messages {
        return Messages(
          __typename = reader.readString(FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val messagesFragment: MessagesFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(messagesFragment.marshaller())
      }

      companion object {
        /**
         * The fragment field carries null as its condition list.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment(
                  "__typename",
                  "__typename",
                  null
                )
          )

        /**
         * The !! makes a null fragment result throw instead of producing a Messages without its
         * fragment data.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              messagesFragment = reader.readFragment<MessagesFragment>(FIELDS[0]) { reader -> MessagesFragment.invoke(reader) }!!
            )
        }
      }
    }
  }

  /**
   * profileImageUrl, email and contactTypeFormatted are the only nullable properties, matching the
   * optional flags in FIELDS.
   */
  data class User(
    val __typename: String,
    val guid: String,
    val name: String,
    val lastName: String,
    val fullName: String,
    val profileImageUrl: String?,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
      writer.writeString(FIELDS[2], name)
      writer.writeString(FIELDS[3], lastName)
      writer.writeString(FIELDS[4], fullName)
      writer.writeString(FIELDS[5], profileImageUrl)
      writer.writeBoolean(FIELDS[6], isMe)
      writer.writeString(FIELDS[7], email)
      writer.writeString(FIELDS[8], contactTypeFormatted)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forString("lastName", "lastName", null, false, null),
            ResponseField.forString("fullName", "fullName", null, false, null),
            ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null),
            ResponseField.forBoolean("isMe", "isMe", null, false, null),
            ResponseField.forString("email", "email", null, true, null),
            ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null)
          )

      /**
       * The non-optional fields are unwrapped with !!, so a null name, lastName, fullName, guid or
       * isMe from the server throws while building the User.
       */
      operator fun invoke(reader: ResponseReader): User {
        return User(
          __typename = reader.readString(FIELDS[0])!!,
          guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
          name = reader.readString(FIELDS[2])!!,
          lastName = reader.readString(FIELDS[3])!!,
          fullName = reader.readString(FIELDS[4])!!,
          profileImageUrl = reader.readString(FIELDS[5]),
          isMe = reader.readBoolean(FIELDS[6])!!,
          email = reader.readString(FIELDS[7]),
          contactTypeFormatted = reader.readString(FIELDS[8])
        )
      }
    }
  }

  companion object {
    /**
     * Minified once when the companion object is initialized. The \$ escapes stop Kotlin from
     * interpolating the GraphQL variable names. Every field selected here needs a matching
     * ResponseField under the same response name, including the messages alias, or the readers
     * above will not find it.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getChannel(\$guid: ID, \$messageFirst: Int, \$userGuids: [String!]) {\n  channel(guid: \$guid, chatUserGuids: \$userGuids) {\n    __typename\n    id\n    guid\n    displayName\n    previewText\n    unread\n    updatedAt\n    users {\n      __typename\n      guid\n      name\n      lastName\n      fullName\n      profileImageUrl\n      isMe\n      email\n      contactTypeFormatted\n    }\n    messages: channelMessages(order: \"createdAt DESC\", first: \$messageFirst) {\n      __typename\n      ...MessagesFragment\n    }\n  }\n}\nfragment MessagesFragment on ChannelMessageConnectionWithTotalCount {\n  __typename\n  pageInfo {\n    __typename\n    startCursor\n    endCursor\n    hasNextPage\n    hasPreviousPage\n  }\n  nodes {\n    __typename\n    ...ChatMessageDetails\n  }\n}\nfragment ChatMessageDetails on ChannelMessage {\n  __typename\n  guid\n  message\n  createdAt\n  fromMe\n  user {\n    __typename\n    name: fullName\n  }\n  attachments: channelMessageAttachments {\n    __typename\n    attachmentType\n    imageThumbnailUrl\n    fileUrl\n    fileType\n    displayText\n    objectType\n    objectGuid\n  }\n  isSystemMessage\n}")

    /**
     * Returns getChannel, the same name that the operation carries inside QUERY_DOCUMENT.
     */
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String {
        return "getChannel"
      }
    }
  }
}
