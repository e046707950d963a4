/*
 * Holds one underwriting message from a GraphQL response and converts it both ways. The companion
 * invoke reads four scalars, a nested Header and two lists of nested objects, and marshaller
 * writes them back in the same RESPONSE_FIELDS order. Row nests a list of Cell, so a tabular
 * message is read as rows of cells. Header and Reason each hold one optional text. Every nested
 * type keeps its own private RESPONSE_FIELDS, and only __typename is required at any level.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * One message of a Desktop Underwriter findings report: its id and key, its type and category, the header
 * text, and its table rows (cells of text) or reasons.
 */
data class DuMessageData(
  val __typename: String = "DuMessage",
  val id: Int?,
  val key: String?,
  val type: String?,
  val categoryCode: String?,
  val header: Header?,
  val rows: List<Row>?,
  val reasons: List<Reason>?
) {
  /**
   * Writes indices 0 to 7 in the order invoke reads them. header goes through a safe call, and
   * each list item is written as an object through its own marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DuMessageData.__typename)
    writer.writeInt(RESPONSE_FIELDS[1], this@DuMessageData.id)
    writer.writeString(RESPONSE_FIELDS[2], this@DuMessageData.key)
    writer.writeString(RESPONSE_FIELDS[3], this@DuMessageData.type)
    writer.writeString(RESPONSE_FIELDS[4], this@DuMessageData.categoryCode)
    writer.writeObject(RESPONSE_FIELDS[5], this@DuMessageData.header?.marshaller())
    // values is nullable, so a null rows or reasons list writes no items.
    writer.writeList(RESPONSE_FIELDS[6], this@DuMessageData.rows) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
    writer.writeList(RESPONSE_FIELDS[7], this@DuMessageData.reasons) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
  }

  companion object {
    /**
     * Only index 0 is non-optional. id is declared with forInt and read with readInt, unlike the
     * string key.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("id", "id", null, true, null),
      ResponseField.forString("key", "key", null, true, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forString("categoryCode", "categoryCode", null, true, null),
      ResponseField.forObject("header", "header", null, true, null),
      ResponseField.forList("rows", "rows", null, true, null),
      ResponseField.forList("reasons", "reasons", null, true, null)
    )

    /**
     * A missing __typename throws at the !!. Every other absent field becomes null.
     */
    operator fun invoke(reader: ResponseReader): DuMessageData = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readInt(RESPONSE_FIELDS[1])
      val key = readString(RESPONSE_FIELDS[2])
      val type = readString(RESPONSE_FIELDS[3])
      val categoryCode = readString(RESPONSE_FIELDS[4])
      // The header object is passed to Header's invoke, and an absent header gives null.
      val header = readObject<Header>(RESPONSE_FIELDS[5]) { reader ->
        Header(reader)
      }
      // An absent list stays null through the safe call. The map with !! throws if any row is read
      // as null, so [row, null] fails on the second element.
      val rows = readList<Row>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Row> { reader ->
          Row(reader)
        }
      }?.map { it!! }
      // reasons follows the same rule as rows: a null list is allowed, but a null item throws.
      val reasons = readList<Reason>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Reason> { reader ->
          Reason(reader)
        }
      }?.map { it!! }
      DuMessageData(
        __typename = __typename,
        id = id,
        key = key,
        type = type,
        categoryCode = categoryCode,
        header = header,
        rows = rows,
        reasons = reasons
      )
    }
  }

  /**
   * A message header with one optional text.
   */
  data class Header(
    val __typename: String = "DuMessageHeader",
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Header.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Header.text)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Header = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val text = readString(RESPONSE_FIELDS[1])
        Header(
          __typename = __typename,
          text = text
        )
      }
    }
  }

  /**
   * One table row of a message, holding its cells in order.
   */
  data class Row(
    val __typename: String = "DuMessageRow",
    val cells: List<Cell>?
  ) {
    /**
     * Cells are written in list order, each as an object with its own typename and value.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Row.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Row.cells) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("cells", "cells", null, true, null)
      )

      /**
       * Reads the typename, then the cell list. A null cell inside the list throws at the !! in
       * the map.
       */
      operator fun invoke(reader: ResponseReader): Row = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val cells = readList<Cell>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Cell> { reader ->
            Cell(reader)
          }
        }?.map { it!! }
        Row(
          __typename = __typename,
          cells = cells
        )
      }
    }
  }

  /**
   * One cell of a row, holding its text value as an optional string.
   */
  data class Cell(
    val __typename: String = "DuMessageCell",
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Cell.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Cell.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * Only the typename is required. A cell with no value yields value = null.
       */
      operator fun invoke(reader: ResponseReader): Cell = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val value = readString(RESPONSE_FIELDS[1])
        Cell(
          __typename = __typename,
          value = value
        )
      }
    }
  }

  /**
   * One reason attached to a message, with optional text.
   */
  data class Reason(
    val __typename: String = "DuMessageReason",
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Reason.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Reason.text)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null)
      )

      /**
       * A reason without __typename throws at the !!, which aborts the enclosing reasons list
       * read.
       */
      operator fun invoke(reader: ResponseReader): Reason = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val text = readString(RESPONSE_FIELDS[1])
        Reason(
          __typename = __typename,
          text = text
        )
      }
    }
  }
}
