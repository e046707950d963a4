/*
 * Maps one page of chat users from a GraphQL response. The page holds a required page-info object
 * and an optional list of edges, and each edge holds an optional person node. Each type's
 * companion parse reads fields by index into its own descriptor array, and marshaller() writes
 * them back in the same order. Parsing replaces some nulls with defaults, so what marshaller
 * writes can differ from what was received: a missing name, lastName or profileImageUrl becomes an
 * empty string, and a missing isMe or hasNextPage becomes false.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Response model of `fragment ChatUserDetails on ChatUserConnection` (GetChatContactsQuery): one
 * page of the people the user can chat with and the cursor of the next page.
 */
data class ChatUserDetails(
  val __typename: String = "ChatUserConnection",
  val pageInfo: PageInfo,
  val edges: List<Edge?>?
) {
  /**
   * pageInfo is non-null, so its marshaller is always written. Entries in edges may be null and
   * are written as null objects.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
    writer.writeList(RESPONSE_FIELDS[2], edges) { list, listWriter ->
      list?.forEach { listWriter.writeObject(it?.marshaller()) }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
      ResponseField.forList("edges", "edges", null, true, null)
    )

    /**
     * Reads the fields in descriptor order. The !! on pageInfo throws when that required object is
     * missing, and edges keeps null entries, so callers must skip them.
     */
    fun parse(reader: ResponseReader): ChatUserDetails = ChatUserDetails(
      __typename = reader.readString(RESPONSE_FIELDS[0])!!,
      pageInfo = reader.readObject(RESPONSE_FIELDS[1]) { PageInfo.parse(it) }!!,
      edges = reader.readList(RESPONSE_FIELDS[2]) { item -> item.readObject { Edge.parse(it) } }
    )
  }

  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], endCursor)
      writer.writeBoolean(FIELDS[2], hasNextPage)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      /**
       * hasNextPage is required in the descriptor, yet it falls back to false when the reader
       * returns null. A missing value therefore reads as no further page.
       */
      fun parse(reader: ResponseReader): PageInfo = PageInfo(
        __typename = reader.readString(FIELDS[0])!!,
        endCursor = reader.readString(FIELDS[1]),
        hasNextPage = reader.readBoolean(FIELDS[2]) ?: false
      )
    }
  }

  data class Edge(
    val __typename: String = "ChatUserEdge",
    val node: Node?
  ) {
    /**
     * A null node is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], node?.marshaller())
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      /**
       * A null node is kept, and the edge is still built around it.
       */
      fun parse(reader: ResponseReader): Edge = Edge(
        __typename = reader.readString(FIELDS[0])!!,
        node = reader.readObject(FIELDS[1]) { Node.parse(it) }
      )
    }
  }

  /** One person: names, guid, picture, whether it is the user, email and contact type. */
  data class Node(
    val __typename: String = "ChatUser",
    val name: String,
    val lastName: String,
    val fullName: String?,
    val guid: String,
    val profileImageUrl: String,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {
    /**
     * Writes the defaulted values. For example, a name that arrived as null is written back as an
     * empty string, not null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], name)
      writer.writeString(FIELDS[2], lastName)
      writer.writeString(FIELDS[3], fullName)
      writer.writeString(FIELDS[4], guid)
      writer.writeString(FIELDS[5], profileImageUrl)
      writer.writeBoolean(FIELDS[6], isMe)
      writer.writeString(FIELDS[7], email)
      writer.writeString(FIELDS[8], contactTypeFormatted)
    }

    companion object {
      /**
       * Besides __typename, only guid is required. The others, including name, lastName,
       * profileImageUrl and isMe, are optional even though their Kotlin properties are non-null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("fullName", "fullName", null, true, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null),
        ResponseField.forBoolean("isMe", "isMe", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null)
      )

      /**
       * guid throws when missing. name, lastName and profileImageUrl go through orEmpty, isMe
       * falls back to false, and fullName, email and contactTypeFormatted stay nullable. For
       * example, a node with name null and no isMe gives name "" and isMe false.
       */
      fun parse(reader: ResponseReader): Node = Node(
        __typename = reader.readString(FIELDS[0])!!,
        name = reader.readString(FIELDS[1]).orEmpty(),
        lastName = reader.readString(FIELDS[2]).orEmpty(),
        fullName = reader.readString(FIELDS[3]),
        guid = reader.readString(FIELDS[4])!!,
        profileImageUrl = reader.readString(FIELDS[5]).orEmpty(),
        isMe = reader.readBoolean(FIELDS[6]) ?: false,
        email = reader.readString(FIELDS[7]),
        contactTypeFormatted = reader.readString(FIELDS[8])
      )
    }
  }
}
