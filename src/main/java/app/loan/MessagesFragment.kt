/*
 * Holds one page of chat message nodes, read from and written back to a GraphQL response. Each
 * class pairs its companion FIELDS table with a mapper and a marshaller that both use the same
 * indices, so those indices must stay in the table's order. Reading starts at the outer invoke,
 * which reads pageInfo and every node. Each node then passes the same reader on to its Fragments
 * mapper.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class MessagesFragment(
  val __typename: String,
  val pageInfo: PageInfo,
  val nodes: List<Node?>?
) {
  /**
   * Returns a marshaller that writes __typename, then pageInfo through its own marshaller, then
   * the nodes list; nothing is written until that marshaller receives a writer.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeObject(FIELDS[1], pageInfo.marshaller())
      // A null nodes list is passed through unchanged, and a null item inside it reaches
      // writeObject as null, so nodes [n1, null] produce two list writes with the second one
      // empty.
      writer.writeList(FIELDS[2], nodes) { items, listItemWriter ->
        items?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }
  }

  data class PageInfo(
    val __typename: String,
    val startCursor: String?,
    val endCursor: String?,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], startCursor)
        writer.writeString(FIELDS[2], endCursor)
        // Both flags are non-null Booleans, unlike the two cursors above, so they are always
        // written with a value.
        writer.writeBoolean(FIELDS[3], hasNextPage)
        writer.writeBoolean(FIELDS[4], hasPreviousPage)
      }
    }

    companion object Mapper {
      private val FIELDS = arrayOf(
        ResponseField.Companion.forString("__typename", "__typename", null, false, null),
        ResponseField.Companion.forString("startCursor", "startCursor", null, true, null),
        ResponseField.Companion.forString("endCursor", "endCursor", null, true, null),
        ResponseField.Companion.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.Companion.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      /**
       * Uses !! on the non-null fields, so a response that lacks __typename, hasNextPage or
       * hasPreviousPage throws NullPointerException here; startCursor and endCursor may be null.
       */
      fun map(reader: ResponseReader): PageInfo = with(reader) {
        PageInfo(
          __typename = readString(FIELDS[0])!!,
          startCursor = readString(FIELDS[1]),
          endCursor = readString(FIELDS[2]),
          hasNextPage = readBoolean(FIELDS[3])!!,
          hasPreviousPage = readBoolean(FIELDS[4])!!
        )
      }
    }
  }

  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then runs the Fragments marshaller on this same writer, so the
     * fragment's fields go into the node's own object, not into a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val chatMessageDetails: ChatMessageDetails
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(chatMessageDetails.marshaller())
        }
      }

      companion object Mapper {
        private val FIELDS = arrayOf(
          ResponseField.Companion.forFragment(
            "__typename",
            "__typename",
            null
          )
        )

        /**
         * Uses !! on the readFragment result, so a node whose ChatMessageDetails cannot be read
         * makes the whole mapping throw.
         */
        fun map(reader: ResponseReader): Fragments = with(reader) {
          Fragments(
            chatMessageDetails = readFragment(FIELDS[0]) { ChatMessageDetails.map(it) }!!
          )
        }
      }
    }

    companion object Mapper {
      private val FIELDS = arrayOf(
        ResponseField.Companion.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
        ResponseField.Companion.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        )
      )

      /**
       * Reads __typename first and then hands this same reader to Fragments, which matches the
       * order the marshaller writes them in.
       */
      fun map(reader: ResponseReader): Node = with(reader) {
        Node(
          __typename = readString(FIELDS[0])!!,
          fragments = Fragments.Mapper.map(this)
        )
      }
    }
  }

  companion object Mapper {
    private val FIELDS = arrayOf(
      ResponseField.Companion.forString("__typename", "__typename", null, false, null),
      ResponseField.Companion.forObject("pageInfo", "pageInfo", null, false, null),
      ResponseField.Companion.forList("nodes", "nodes", null, true, null)
    )

    /**
     * Declared as invoke, so callers write MessagesFragment(reader). pageInfo must be present or
     * !! throws. A missing nodes list maps to null, and each item is read as an object through
     * Node.Mapper.
     */
    operator fun invoke(reader: ResponseReader): MessagesFragment = with(reader) {
      MessagesFragment(
        __typename = readString(FIELDS[0])!!,
        pageInfo = readObject(FIELDS[1]) {
          PageInfo.Mapper.map(it)
        }!!,
        nodes = readList(FIELDS[2]) { listItemReader ->
          listItemReader.readObject { Node.Mapper.map(it) }
        }
      )
    }
  }
}
