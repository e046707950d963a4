/*
 * Builds a GraphQL mutation named createChannel from a list of user guids and a confirmed flag,
 * and turns the JSON reply into immutable Kotlin objects. The mutation gives its variables, query
 * text and name to Apollo's request composer, which builds the request body. When a reply arrives,
 * SimpleOperationResponseParser calls responseFieldMapper. Each nested class's Mapper then reads
 * its own fields in the order of its RESPONSE_FIELDS array, going from Data to CreateChannel to
 * Channel, then to User and Messages, Node and the ChatMessageDetails fragment. Each marshaller
 * writes the same fields back in the same order, so both sides rely on each RESPONSE_FIELDS array.
 */
package unnamed

import app.loan.ChatMessageDetails
import java.util.Date
import app.loan3.FieldDataType
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * The two constructor values are the only per-instance state. They feed the variables, equals,
 * hashCode and toString, while the query text and name are shared through the companion.
 */
class CreateChannelMutation(val user_guids: List<String>, val confirmed: Boolean) :
    Mutation<CreateChannelMutation.Data, CreateChannelMutation.Data, Operation.Variables> {
  @Transient
private val transientVariables: Operation.Variables = object : Operation.Variables() {
    // Writes the variables under the same names the query declares ($user_guids and $confirmed),
    // so these keys must stay in step with OPERATION_DEFINITION.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Each guid is written as a string item in list order. An empty list writes an empty
        // array, which the [String!]! type in the query accepts.
        writer.writeList("user_guids") { listItemWriter ->
          for (item in this@CreateChannelMutation.user_guids) {
            listItemWriter.writeString(item)
          }
        }
        writer.writeBoolean("confirmed", this@CreateChannelMutation.confirmed)
      }
    }

    // Builds a new map on each call, holding the list object itself and the Boolean under the same
    // two keys the marshaller writes.
    override fun valueMap(): Map<String, Any?> {
        val result =  mutableMapOf<String, Any?>()
        result["user_guids"] = user_guids
        result["confirmed"] = confirmed
        return result
      }
  }

  /**
   * Hands the whole response reader to Data's companion invoke, which starts the nested read at
   * the createChannel field.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  override fun queryDocument(): String = OPERATION_DEFINITION

  /**
   * Delegates to OperationRequestBodyComposer, which takes the query text, variables and name from
   * this object's own overrides.
   */
  override fun composeRequestBody(
    prettyPrint: Boolean,
    serializeNulls: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, prettyPrint, serializeNulls,
      scalarTypeAdapters)

  /**
   * Returns the same Variables object on every call rather than building a new one.
   */
  override fun variables(): Operation.Variables = transientVariables

  /**
   * The parse overloads all lead to this one. A ByteString is first written into an okio Buffer,
   * and the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The short forms fix prettyPrint to false and serializeNulls to true before delegating to the
   * composer.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns a fixed string constant that is the same for every instance, whatever the variables.
   */
  override fun operationId(): String =
      "c7397bfc9fe98f9ccbf7df0e904e5037fff288fc834411a4fa0841d6120a2468"

  /**
   * Two mutations are equal when their guid lists hold equal items in the same order and their
   * flags match. List equality compares contents, so the concrete list class does not matter.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateChannelMutation) return false
    return user_guids == other.user_guids &&
    confirmed == other.confirmed
  }

  /**
   * Mixes the list hash with the flag. For example, a list hash of 10 with confirmed true gives 31
   * * 10 + 1 = 311, and with false gives 310, so equal mutations always share a hash.
   */
  override fun hashCode() = (31 * user_guids.hashCode()) + (if (confirmed) 1 else 0)

  /**
   * Data is both the raw and the wrapped type, so it is returned unchanged, including null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun toString(): String {
    return "CreateChannelMutation(user_guids=" + user_guids + ", confirmed=" + confirmed + ")"
  }

  /**
   * Root of the reply. createChannel is null when the response carries null for that field, since
   * the field is declared nullable.
   */
  @Suppress("UNCHECKED_CAST")
  class Data(createChannel: CreateChannel?) : Operation.Data {
    val createChannel: CreateChannel? = createChannel

    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes null for the object when createChannel is null. Otherwise the nested marshaller
          // writes its fields inside it.
          writer.writeObject(RESPONSE_FIELDS[0], createChannel?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      return createChannel == other.createChannel
    }

    override fun hashCode() = createChannel?.hashCode() ?: 0

    override fun toString(): String {
      return "Data(createChannel=" + createChannel + ")"
    }

    companion object Mapper {

      /**
       * The field entry also records the arguments: the server argument chatUserGuids maps to the
       * variable user_guids, and confirmed maps to confirmed, matching the call in
       * OPERATION_DEFINITION.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("createChannel", "createChannel",  mapOf(
          "chatUserGuids" to  mapOf(
            "kind" to "Variable",
            "variableName" to "user_guids"
          ),
          "confirmed" to  mapOf(
            "kind" to "Variable",
            "variableName" to "confirmed"
          )
        ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // readObject gives the lambda a reader scoped to the nested JSON object, and yields null
        // when the field is null.
        val createChannel = reader.readObject<CreateChannel>(RESPONSE_FIELDS[0]) { sreader -> CreateChannel(sreader) }
        return Data(createChannel)
      }
    }
  }

  /**
   * Result of the mutation: a required type name, an optional channel, and an optional list of
   * error strings.
   */
  @Suppress("UNCHECKED_CAST")
  class CreateChannel(__typename: String, channel: Channel?, errors: List<String>?) {
    val __typename: String = __typename

    val channel: Channel? = channel

    val errors: List<String>? = errors

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@CreateChannel.__typename)
          writer.writeObject(RESPONSE_FIELDS[1], this@CreateChannel.channel?.marshaller())
          // A null errors list is passed through as null. The null check inside the lambda only
          // guards the loop.
          writer.writeList(RESPONSE_FIELDS[2], this@CreateChannel.errors) {
              list, listItemWriter ->
            if (list != null) {
              for (item in list) {
                listItemWriter.writeString(item)
              }
            }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CreateChannel) return false
      return __typename == other.__typename &&
          channel == other.channel &&
          errors == other.errors
    }

    /**
     * Uses a standard 31-based combine. With channel and errors both null and a type name hash t,
     * the result is 31 * (31 * t + 0) + 0 = 961 * t.
     */
    override fun hashCode() = (31 *
      (31 *
        __typename.hashCode() + (channel?.hashCode() ?: 0)) + (errors?.hashCode() ?: 0))

    override fun toString(): String {
      return "CreateChannel(__typename=" + __typename + ", channel=" + channel + ", errors=" + errors +
          ")"
    }

    companion object Mapper {

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("channel", "channel", null, true, null),
        ResponseField.forList("errors", "errors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): CreateChannel {
        // The !! makes a null __typename throw NullPointerException out of this mapper.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val channel = reader.readObject<Channel>(RESPONSE_FIELDS[1]) { sreader -> Channel(sreader) }
        // The errors list itself may be null and then stays null. Once the list is present, a null
        // item makes the !! in map throw.
        val errors = reader.readList<String>(RESPONSE_FIELDS[2]) { listItemReader -> listItemReader.readString()  }
            ?.map { it!! }
        return CreateChannel(__typename, channel, errors)
      }
    }
  }

  /**
   * A chat channel as the reply describes it. Only __typename, id, guid and unread are required;
   * every other field may be null.
   */
  @Suppress("UNCHECKED_CAST")
  class Channel(__typename: String, id: String, guid: String, displayName: String?, unread: Boolean,
    previewText: String?, updatedAt: Date?, users: List<User>?, messages: Messages?) {
    val __typename: String = __typename

    val id: String = id

    val guid: String = guid

    val displayName: String? = displayName

    val unread: Boolean = unread

    val previewText: String? = previewText

    val updatedAt: Date? = updatedAt

    val users: List<User>? = users

    val messages: Messages? = messages

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Channel.__typename)
          // id and guid go through the custom-scalar path typed FieldDataType.ID. The writer
          // therefore applies the scalar handling for that type rather than writing a plain
          // string.
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Channel.id)
          writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Channel.guid)
          writer.writeString(RESPONSE_FIELDS[3], this@Channel.displayName)
          writer.writeBoolean(RESPONSE_FIELDS[4], this@Channel.unread)
          writer.writeString(RESPONSE_FIELDS[5], this@Channel.previewText)
          writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@Channel.updatedAt)
          // Each user is written as a nested object in list order. A null users list writes null.
          writer.writeList(RESPONSE_FIELDS[7], this@Channel.users) { list, listItemWriter ->
              if (list != null) {
                for (item in list) {
                  listItemWriter.writeObject(item.marshaller())
                }
              }
          }
          // The response name here is messages while the server field is channelMessages, matching
          // the alias in the query text.
          writer.writeObject(RESPONSE_FIELDS[8], this@Channel.messages?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Channel) return false
      return __typename == other.__typename &&
          id == other.id &&
          guid == other.guid &&
          displayName == other.displayName &&
          unread == other.unread &&
          previewText == other.previewText &&
          updatedAt == other.updatedAt &&
          users == other.users &&
          messages == other.messages
    }

    /**
     * Folds the nine fields in declaration order with the 31 multiplier. Nulls count as 0 and
     * unread counts as 1 or 0, so the result agrees with equals.
     */
    override fun hashCode() = (31 * (31 * (31 * (31 *
        (31 * (31 * (31 * (31 *
        __typename.hashCode() + id.hashCode()) + guid.hashCode()) + (displayName?.hashCode() ?: 0)) +
        (if (unread) 1 else 0)) + (previewText?.hashCode() ?: 0)) + (updatedAt?.hashCode() ?: 0)) + (users?.hashCode() ?:
        0)) + (messages?.hashCode() ?: 0))

    override fun toString(): String {
      return "Channel(__typename=" + __typename + ", id=" + id + ", guid=" + guid + ", displayName=" +
          displayName + ", unread=" + unread + ", previewText=" + previewText + ", updatedAt=" +
          updatedAt + ", users=" + users + ", messages=" + messages +  ")"
    }

    companion object Mapper {

      /**
       * Order matters here: marshaller and invoke address fields by index 0 to 8, so inserting a
       * field means renumbering both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
        ResponseField.forString("displayName", "displayName", null,
            true, null),
        ResponseField.forBoolean("unread", "unread", null,
            false, null),
        ResponseField.forString("previewText", "previewText", null, true,
            null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, true,
            FieldDataType.ISO8601DATETIME, null),
        ResponseField.forList("users", "users", null, true, null),
        ResponseField.forObject("messages", "channelMessages", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Channel {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Custom scalars come back through the reader's adapter for FieldDataType.ID and are cast
        // to String. The !! throws if either value is null.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val displayName = reader.readString(RESPONSE_FIELDS[3])
        // unread is declared non-null, so a null value throws here rather than defaulting to
        // false.
        val unread = reader.readBoolean(RESPONSE_FIELDS[4])!!
        val previewText = reader.readString(RESPONSE_FIELDS[5])
        // updatedAt is converted to a Date by the adapter for FieldDataType.ISO8601DATETIME. It
        // stays null when the reply has no value.
        val updatedAt = reader.readCustomType<Date>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
        // Each list item is read as an object through User's mapper. A null item makes the !! in
        // map throw, so the result is either null or a list with no null items.
        val users = reader.readList<User>(RESPONSE_FIELDS[7]) { listItemReader ->
          listItemReader.readObject { reader -> User(reader) }
        }?.map { it!! }
        val messages = reader.readObject<Messages>(RESPONSE_FIELDS[8]) { sreader -> Messages(sreader) }
        return Channel(__typename, id, guid, displayName, unread, previewText, updatedAt, users,
            messages)
      }
    }
  }

  /**
   * A page of messages in a channel. Unlike users, nodes keeps any null items as they arrive.
   */
  @Suppress("UNCHECKED_CAST")
  class Messages(__typename: String, nodes: List<Node?>?) {
    val __typename: String = __typename

    val nodes: List<Node?>? = nodes

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Messages.__typename)
          // A null node writes a null item, so a list with holes keeps its length and order when
          // written back.
          writer.writeList(RESPONSE_FIELDS[1], this@Messages.nodes) { list, listItemWriter ->
              if (list != null) {
                for (item in list) {
                  listItemWriter.writeObject(item?.marshaller())
                }
              }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Messages) return false
      return __typename == other.__typename &&
          nodes == other.nodes
    }

    override fun hashCode() = (31 *
      __typename.hashCode() + (nodes?.hashCode() ?: 0))

    override fun toString(): String {
      return "Messages(__typename=$__typename, nodes=$nodes)"
    }

    companion object Mapper {

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Messages {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // There is no !! or map here, so null items stay in the list, which is why the type is
        // List<Node?>.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject { reader -> Node(reader) }
        }
        return Messages(__typename, nodes)
      }
    }
  }

  /**
   * One message entry: its type name plus the fields of the ChatMessageDetails fragment, held in
   * Fragments.
   */
  @Suppress("UNCHECKED_CAST")
  class Node(__typename: String, fragments: Fragments) {
    val __typename: String = __typename

    val fragments: Fragments = fragments

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
          // The fragment writes its fields into the same writer, so they land beside __typename in
          // this node's object rather than in a nested one.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      return __typename == other.__typename &&
          fragments == other.fragments
    }

    override fun hashCode() = (31 * __typename.hashCode() + fragments.hashCode())

    override fun toString(): String {
      return "Node(__typename=$__typename, fragments=$fragments)"
    }

    companion object Mapper {

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as the node, since the fragment's fields sit at the
        // node's own level.
        val fragments = Fragments(reader)
        return Node(__typename, fragments)
      }
    }

    /**
     * Holds the one fragment this node spreads. ChatMessageDetails does the actual field reading
     * and writing.
     */
    @Suppress("UNCHECKED_CAST")
    class Fragments(chatMessageDetails: ChatMessageDetails) {
      val chatMessageDetails: ChatMessageDetails = chatMessageDetails

      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // writeFragment delegates all output to ChatMessageDetails's own marshaller.
            writer.writeFragment(this@Fragments.chatMessageDetails.marshaller())
          }
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        return chatMessageDetails == other.chatMessageDetails
      }

      override fun hashCode() = chatMessageDetails.hashCode()

      override fun toString(): String {
        return "Fragments(chatMessageDetails=$chatMessageDetails)"
      }

      companion object Mapper {

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment hands the reader to ChatMessageDetails.map. The !! throws if no fragment
          // value comes back.
          val chatMessageDetails = reader.readFragment<ChatMessageDetails>(RESPONSE_FIELDS[0]) {
              readerr -> ChatMessageDetails.map(readerr) }!!
          return Fragments(chatMessageDetails)
        }
      }
    }
  }

  /**
   * A channel member. __typename, guid, name, lastName, fullName and isMe are required, while
   * profileImageUrl, email and contactTypeFormatted may be null.
   */
  @Suppress("UNCHECKED_CAST")
  class User(__typename: String, guid: String, name: String, lastName: String,
    profileImageUrl: String?, fullName: String, isMe: Boolean, email: String?,
      contactTypeFormatted: String?) {
    val __typename: String = __typename

    val guid: String = guid

    val name: String = name

    val lastName: String = lastName

    val profileImageUrl: String? = profileImageUrl

    val fullName: String = fullName

    val isMe: Boolean = isMe

    val email: String? = email

    val contactTypeFormatted: String? = contactTypeFormatted

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
          // guid uses the ID custom-scalar path like Channel.id, while the other string fields are
          // written as plain strings.
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@User.guid)
          writer.writeString(RESPONSE_FIELDS[2], this@User.name)
          writer.writeString(RESPONSE_FIELDS[3], this@User.lastName)
          writer.writeString(RESPONSE_FIELDS[4], this@User.profileImageUrl)
          writer.writeString(RESPONSE_FIELDS[5], this@User.fullName)
          writer.writeBoolean(RESPONSE_FIELDS[6], this@User.isMe)
          writer.writeString(RESPONSE_FIELDS[7], this@User.email)
          writer.writeString(RESPONSE_FIELDS[8], this@User.contactTypeFormatted)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is User) return false
      return __typename == other.__typename &&
          guid == other.guid &&
          name == other.name &&
          lastName == other.lastName &&
          profileImageUrl == other.profileImageUrl &&
          fullName == other.fullName &&
          isMe == other.isMe &&
          email == other.email &&
          contactTypeFormatted == other.contactTypeFormatted
    }

    /**
     * Uses the same 31-based fold over the nine fields in declaration order. isMe adds 1 or 0, and
     * nulls add 0.
     */
    override fun hashCode() = (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 *
        __typename.hashCode() + guid.hashCode()) + name.hashCode()) + lastName.hashCode()) +
        (profileImageUrl?.hashCode() ?: 0)) + fullName.hashCode()) + (if (isMe) 1 else 0)) +
        (email?.hashCode() ?: 0)) + (contactTypeFormatted?.hashCode() ?: 0))

    override fun toString(): String {
      return "User(__typename=" + __typename + ", guid=" + guid + ", name=" + name + ", lastName=" +
          lastName + ", profileImageUrl=" + profileImageUrl + ", fullName=" + fullName + ", isMe=" +
          isMe + ", email=" + email + ", contactTypeFormatted=" + contactTypeFormatted + ")"
    }

    companion object Mapper {

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("lastName", "lastName", null,
            false, null),
        ResponseField.forString("profileImageUrl", "profileImageUrl", null, true,
            null),
        ResponseField.forString("fullName", "fullName", null, false,
            null),
        ResponseField.forBoolean("isMe", "isMe", null, false, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("contactTypeFormatted", "contactTypeFormatted",
            null, true, null)
      )

      /**
       * Reads nine fields in array order. Each !! marks a field declared non-null, and a null
       * there throws NullPointerException out of this mapper.
       */
      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[2])!!
        val lastName = reader.readString(RESPONSE_FIELDS[3])!!
        val profileImageUrl = reader.readString(RESPONSE_FIELDS[4])
        val fullName = reader.readString(RESPONSE_FIELDS[5])!!
        val isMe = reader.readBoolean(RESPONSE_FIELDS[6])!!
        val email = reader.readString(RESPONSE_FIELDS[7])
        val contactTypeFormatted = reader.readString(RESPONSE_FIELDS[8])
        return User(__typename, guid, name, lastName, profileImageUrl, fullName, isMe, email,
            contactTypeFormatted)
      }
    }
  }

  /**
   * Constants shared by every instance: the minified query text and the operation name.
   */
  companion object {
    /**
     * Minified once, when the companion is first initialized. The query aliases channelMessages as
     * messages, and fullName as name inside the fragment, so the reply uses those alias keys. The
     * fragment definition is sent with the mutation because the nodes selection spreads it.
     */
    private val OPERATION_DEFINITION: String = QueryDocumentMinifier.minify(
        "mutation createChannel(\$user_guids: [String!]!, \$confirmed: Boolean!) {\n" +
        "  createChannel(chatUserGuids: \$user_guids, confirmed: \$confirmed) {\n" +
        "    __typename\n" +
        "    channel {\n" +
        "      __typename\n" +
        "      id\n" +
        "      guid\n" +
        "      displayName\n" +
        "      unread\n" +
        "      previewText\n" +
        "      updatedAt\n" +
        "      users {\n" +
        "        __typename\n" +
        "        guid\n" +
        "        name\n" +
        "        lastName\n" +
        "        profileImageUrl\n" +
        "        fullName\n" +
        "        isMe\n" +
        "        email\n" +
        "        contactTypeFormatted\n" +
        "      }\n" +
        "      messages: channelMessages {\n" +
        "        __typename\n" +
        "        nodes {\n" +
        "          __typename\n" +
        "          ...ChatMessageDetails\n" +
        "        }\n" +
        "      }\n" +
        "    }\n" +
        "    errors\n" +
        "  }\n" +
        "}\n" +
        "fragment ChatMessageDetails on ChannelMessage {\n" +
        "  __typename\n" +
        "  guid\n" +
        "  message\n" +
        "  createdAt\n" +
        "  fromMe\n" +
        "  user {\n" +
        "    __typename\n" +
        "    name: fullName\n" +
        "  }\n" +
        "  attachments: channelMessageAttachments {\n" +
        "    __typename\n" +
        "    attachmentType\n" +
        "    imageThumbnailUrl\n" +
        "    fileUrl\n" +
        "    fileType\n" +
        "    displayText\n" +
        "    objectType\n" +
        "    objectGuid\n" +
        "  }\n" +
        "  isSystemMessage\n" +
        "}")

    /**
     * name() returns createChannel, the same name declared on the operation line of the query
     * text.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createChannel"
    }
  }
}
