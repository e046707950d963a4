/*
 * Maps a GraphQL response for one page of push message records onto Kotlin data classes, and
 * writes those classes back out, using Apollo's ResponseReader and ResponseWriter. Each level's
 * parse reads its fields, then hands a reader to the level below: the top object, then Records,
 * then PageInfo and each Node, then their Fragments. toMarshaller follows the same path when
 * writing. Each class keeps its field descriptors in a private companion array, and parse and
 * marshal both pick descriptors by index, so the two stay in step only while those indices match
 * the array order. Required values are forced with `!!`, so a null there throws
 * NullPointerException during parsing.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class PushMessageRecordList(
  val __typename: String,
  val records: Records
) {
  /**
   * The object expression captures this instance as `it`, so calling marshal later writes this
   * instance's values: __typename first, then records through the nested Records marshaller.
   */
  fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
    object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(PushMessageRecordList.fields[0], it.__typename)
        writer.writeObject(PushMessageRecordList.fields[1], it.records.toMarshaller())
      }
    }
  }

  companion object {
    /**
     * Index 0 is __typename and index 1 is records; parse and marshal both depend on this order.
     * The records arguments ask for the literal first "50" and order "created_at DESC". "after" is
     * a map of kind Variable, so its value comes from the operation variable named cursor.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString(
        responseName = "__typename", fieldName = "__typename", arguments = null, optional =
            false, conditions = null),
      ResponseField.forObject(
        responseName = "records", fieldName = "records", arguments = mapOf(
          "first" to "50", "after" to mapOf(
            "kind" to
                "Variable", "variableName" to "cursor"), "order" to "created_at DESC"),
          optional = false, conditions = null)
    )

    /**
     * Reads __typename, then records by passing a nested reader to Records.parse; a missing value
     * for either throws at its `!!`.
     */
    fun parse(reader: ResponseReader): PushMessageRecordList {
      val __typename = reader.readString(PushMessageRecordList.fields[0])!!
      val records =
          reader.readObject(PushMessageRecordList.fields[1]) { it -> PushMessageRecordList.Records.parse(it) }!!
      return PushMessageRecordList(__typename = __typename, records = records)
    }
  }

  /**
   * Holds the page info; its fragment fields are read from the same JSON object as its __typename,
   * not from a nested one.
   */
  data class PageInfo(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
      object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(PushMessageRecordList.PageInfo.fields[0], it.__typename)
          // The fragment marshaller writes into this same writer, so its fields land beside
          // __typename.
          it.fragments.toMarshaller().marshal(writer)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename", fieldName = "__typename", arguments = null, optional =
              false, conditions = null), ResponseField.forString(responseName =
          "__typename", fieldName = "__typename", arguments = null, optional = false,
            conditions = null))

      fun parse(reader: ResponseReader): PushMessageRecordList.PageInfo {
        val __typename = reader.readString(PushMessageRecordList.PageInfo.fields[0])!!
        // Fragments.parse gets the same reader rather than a nested one, which keeps the fragment
        // in the same object as __typename.
        val fragments =
            PushMessageRecordList.PageInfo.Fragments.parse(reader)
        return PushMessageRecordList.PageInfo(__typename = __typename, fragments = fragments)
      }
    }

    data class Fragments(
      val pageInfoDetails: PageInfoDetails
    ) {
      fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // Writes the PageInfoDetails fragment through that type's own marshaller.
            writer.writeFragment(it.pageInfoDetails.toMarshaller())
          }
        }
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            responseName = "__typename", fieldName = "__typename", conditions = null))

        fun parse(reader: ResponseReader): PushMessageRecordList.PageInfo.Fragments {
          // PageInfoDetails.parse builds the fragment from the reader it is given; a null result
          // throws at `!!`.
          val pageInfoDetails = reader.readFragment(PushMessageRecordList.PageInfo.Fragments.fields[0]) { it -> PageInfoDetails.parse(it) }!!
          return PushMessageRecordList.PageInfo.Fragments(pageInfoDetails = pageInfoDetails)
        }
      }
    }
  }

  /**
   * Holds one record entry and follows the same pattern as PageInfo: __typename plus fragments
   * read from the same object.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
      object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(PushMessageRecordList.Node.fields[0], it.__typename)
          // As in PageInfo, the fragment is written inline into the same writer.
          it.fragments.toMarshaller().marshal(writer)
        }
      }
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename", fieldName = "__typename", arguments = null, optional =
              false, conditions = null), ResponseField.forString(responseName = "__typename",
            fieldName = "__typename", arguments = null, optional = false, conditions = null)
      )

      fun parse(reader: ResponseReader): PushMessageRecordList.Node {
        val __typename = reader.readString(PushMessageRecordList.Node.fields[0])!!
        val fragments =
            PushMessageRecordList.Node.Fragments.parse(reader)
        return PushMessageRecordList.Node(__typename = __typename, fragments = fragments)
      }
    }

    data class Fragments(
      val pushMessageRecordDetails: PushMessageRecordDetails
    ) {
      fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
        object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // This fragment supplies its marshaller through marshaller() rather than
            // toMarshaller().
            writer.writeFragment(it.pushMessageRecordDetails.marshaller())
          }
        }
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            responseName = "__typename", fieldName = "__typename", conditions = null))

        fun parse(reader: ResponseReader): PushMessageRecordList.Node.Fragments {
          // PushMessageRecordDetails is built through its constructor from the fragment reader; a
          // null result throws at `!!`.
          val pushMessageRecordDetails = reader.readFragment(PushMessageRecordList.Node.Fragments.fields[0]) { it -> PushMessageRecordDetails(it) }!!
          return PushMessageRecordList.Node.Fragments(pushMessageRecordDetails =
              pushMessageRecordDetails)
        }
      }
    }
  }

  /**
   * pageInfo is required, but nodes may be null, which matches the optional descriptor at index 2.
   */
  data class Records(
    val __typename: String,
    val pageInfo: PageInfo,
    val nodes: List<Node>?
  ) {
    fun toMarshaller(): ResponseFieldMarshaller = this.let { it ->
      object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(PushMessageRecordList.Records.fields[0], it.__typename)
          writer.writeObject(PushMessageRecordList.Records.fields[1], it.pageInfo.toMarshaller())
          // When nodes is null, `list?.forEach` writes no items. Otherwise each node is written as
          // an object through its own marshaller.
          writer.writeList(PushMessageRecordList.Records.fields[2], it.nodes) { list, listItemWriter ->
            list?.forEach { it ->
              listItemWriter.writeObject(it?.toMarshaller())
            }
          }
        }
      }
    }

    companion object {
      /**
       * Index order is __typename, pageInfo, nodes. Only nodes is marked optional.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename", fieldName = "__typename", arguments = null, optional =
              false, conditions = null),
          ResponseField.forObject(
          responseName = "pageInfo", fieldName = "pageInfo", arguments = null, optional = false,
            conditions = null), ResponseField.forList(responseName = "nodes", fieldName =
            "nodes", arguments = null, optional = true, conditions = null)
      )

      fun parse(reader: ResponseReader): PushMessageRecordList.Records {
        val __typename = reader.readString(PushMessageRecordList.Records.fields[0])!!
        // pageInfo is read through a nested reader; a missing pageInfo throws at `!!`.
        val pageInfo =
            reader.readObject(PushMessageRecordList.Records.fields[1]) { it -> PushMessageRecordList.PageInfo.parse(it) }!!
        // Nodes may be absent, so the list is kept nullable with no `!!`; null items are dropped,
        // so the records hold only the nodes that were read.
        val nodes = reader.readList(PushMessageRecordList.Records.fields[2]) {
          // Each list item is read as an object and parsed by Node.parse.
          it.readObject { it -> PushMessageRecordList.Node.parse(it) }
        }?.filterNotNull()
        return PushMessageRecordList.Records(__typename = __typename, pageInfo = pageInfo, nodes = nodes)
      }
    }
  }
}
