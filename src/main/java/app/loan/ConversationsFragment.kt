/*
 * Maps a user's conversations page from a GraphQL response, nested several levels deep. The outer
 * object holds an optional connection, the connection holds optional page info and an optional
 * list of edges, and each edge holds a cursor and a required node. Page info and node have no
 * fields of their own beyond __typename. They pass the same reader to their Fragments, which
 * decode PageInfoFragment and PushMessageRecordDetails from that object. Each invoke reads fields
 * by index into its own RESPONSE_FIELDS array, and each marshaller() writes them back in the same
 * order, with fragment fields flattened into the parent's writer.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A page of the signed-in user's conversations (50, newest first, after the cursor): each one's push message
 * record (PushMessageRecordDetails) and the page's paging state (PageInfoFragment).
 */
data class ConversationsFragment(
  val __typename: String = "UserConversations",
  val conversations: Conversations?
) {
  /**
   * A null conversations value is written as a null object rather than omitted.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ConversationsFragment.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ConversationsFragment.conversations?.marshaller())
  }

  companion object {
    /**
     * The conversations descriptor carries its field arguments. first and order are fixed values,
     * while the after entry is a Variable reference to the operation variable named after rather
     * than a literal cursor.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("conversations", "conversations", mapOf<String, Any?>("first" to 50, "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after"), "order" to "created_at DESC"), true, null)
    )

    operator fun invoke(reader: ResponseReader): ConversationsFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // A missing conversations object yields null rather than throwing. Only __typename is
      // required at this level.
      val conversations = readObject<Conversations>(RESPONSE_FIELDS[1]) { reader ->
        Conversations(reader)
      }
      ConversationsFragment(
        __typename = __typename,
        conversations = conversations
      )
    }
  }

  data class Conversations(
    val __typename: String = "ConversationConnection",
    val pageInfo: PageInfo?,
    val edges: List<Edge?>?
  ) {
    /**
     * Writes __typename, then page info, then edges, matching descriptor indexes 0 to 2.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Conversations.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Conversations.pageInfo?.marshaller())
      // Null edges are kept in place and written as null objects.
      writer.writeList(RESPONSE_FIELDS[2], this@Conversations.edges) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Conversations = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }
        // Both the list and its entries may be null. Entries are not filtered, so callers must
        // skip null edges.
        val edges = readList<Edge>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        Conversations(
          __typename = __typename,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  data class PageInfo(
    val __typename: String = "PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      // PageInfoFragment fields go into this same writer, not into a nested object.
      this@PageInfo.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on, so the fragment reads the page-info object's own fields.
        val fragments = Fragments(reader)
        PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val pageInfoFragment: PageInfoFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pageInfoFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The descriptor has no type condition, so the fragment is read for every page info. The
          // !! makes a missing result throw.
          val pageInfoFragment = readFragment<PageInfoFragment>(RESPONSE_FIELDS[0]) { reader ->
            PageInfoFragment(reader)
          }!!
          Fragments(pageInfoFragment = pageInfoFragment)
        }
      }
    }
  }

  data class Edge(
    val __typename: String = "ConversationEdge",
    val cursor: String?,
    val node: Node
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Edge.cursor)
      // node is non-null, so its marshaller is always written.
      writer.writeObject(RESPONSE_FIELDS[2], this@Edge.node.marshaller())
    }

    companion object {
      /**
       * cursor is optional but node is required. Together with the !! in invoke, an edge without a
       * node fails the read.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("cursor", "cursor", null, true, null),
        ResponseField.forObject("node", "node", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A missing cursor is kept as null.
        val cursor = readString(RESPONSE_FIELDS[1])
        // Throws when the node is null, so one edge without a node stops decoding of the whole
        // page rather than being skipped.
        val node = readObject<Node>(RESPONSE_FIELDS[2]) { reader ->
          Node(reader)
        }!!
        Edge(
          __typename = __typename,
          cursor = cursor,
          node = node
        )
      }
    }
  }

  data class Node(
    val __typename: String = "PushMessageRecord",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // PushMessageRecordDetails fields are flattened into the node's writer, matching how they
      // are read from the node's reader.
      this@Node.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passing the node's reader lets the fragment decoder see the node's fields.
        val fragments = Fragments(reader)
        Node(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val pushMessageRecordDetails: PushMessageRecordDetails
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pushMessageRecordDetails.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Decoded for every node, since the descriptor has no condition. A null result throws.
          val pushMessageRecordDetails = readFragment<PushMessageRecordDetails>(RESPONSE_FIELDS[0]) { reader ->
            PushMessageRecordDetails(reader)
          }!!
          Fragments(pushMessageRecordDetails = pushMessageRecordDetails)
        }
      }
    }
  }
}
