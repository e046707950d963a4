/*
 * Maps an expansion card between an Apollo GraphQL response and Kotlin objects. The companion map
 * reads the plain fields and gives the title object and each list element to CardTitle and Item.
 * Those two keep only their own __typename and read their content as a fragment from the same
 * reader they were given, so the fragment's fields sit in the same JSON object as that __typename.
 * marshaller walks the tree the other way: each wrapper writes its __typename, then flattens its
 * fragment into the same writer.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A card of an expansion panel on the borrower dashboard: its title (TitleFragment), its content items (tidbits,
 * dividers, titles, milestones, zero-state cards) and its footer text and action.
 */
data class ExpansionCardFragment(
  val __typename: String = "ExpansionCard",
  val cardTitle: CardTitle?,
  val items: List<Item?>?,
  val footerAction: String?,
  val footerText: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExpansionCardFragment.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ExpansionCardFragment.cardTitle?.marshaller())
    // The lambda gets the whole list and writes its elements in order. A null element is written
    // as a null object so positions are kept, and values?. skips the loop when items itself is
    // null.
    writer.writeList(RESPONSE_FIELDS[2], this@ExpansionCardFragment.items) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
    writer.writeString(RESPONSE_FIELDS[3], this@ExpansionCardFragment.footerAction)
    writer.writeString(RESPONSE_FIELDS[4], this@ExpansionCardFragment.footerText)
  }

  companion object {
    /**
     * Entry order fixes what each RESPONSE_FIELDS[n] means in both map and marshaller. Inserting a
     * field therefore means renumbering both methods, or values land under the wrong keys.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("cardTitle", "cardTitle", null, true, null),
      ResponseField.forList("items", "items", null, true, null),
      ResponseField.forString("footerAction", "footerAction", null, true, null),
      ResponseField.forString("footerText", "footerText", null, true, null)
    )

    fun map(reader: ResponseReader): ExpansionCardFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val cardTitle = readObject<CardTitle>(RESPONSE_FIELDS[1]) { reader ->
        CardTitle(reader)
      }
      // Each list element gets its own reader, and readObject builds an Item from it. The element
      // type stays nullable, as List<Item?> declares.
      val items = readList<Item>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Item> { reader ->
          Item(reader)
        }
      }
      val footerAction = readString(RESPONSE_FIELDS[3])
      val footerText = readString(RESPONSE_FIELDS[4])
      ExpansionCardFragment(
        __typename = __typename,
        cardTitle = cardTitle,
        items = items,
        footerAction = footerAction,
        footerText = footerText
      )
    }
  }

  /**
   * Holds only the title object's __typename. The title's content comes entirely from the
   * TitleFragment kept in Fragments.
   */
  data class CardTitle(
    val __typename: String = "Title",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CardTitle.__typename)
      // The fragment marshaller writes into this same writer rather than a nested object, which
      // mirrors how invoke reads the fragment from the parent's reader.
      this@CardTitle.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): CardTitle = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passes the same reader, not a child one, so TitleFragment reads its fields from this
        // title object.
        val fragments = Fragments(reader)
        CardTitle(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val titleFragment: TitleFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.titleFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // !! turns a null fragment result into a NullPointerException. A title that cannot be
          // read as TitleFragment fails the whole card rather than yielding a card without title
          // content.
          val titleFragment = readFragment<TitleFragment>(RESPONSE_FIELDS[0]) { reader ->
            TitleFragment(reader)
          }!!
          Fragments(titleFragment = titleFragment)
        }
      }
    }
  }

  /**
   * Wraps one card content entry. The response's own __typename is kept, and the CardContentUnion
   * default is used only when an Item is built by hand.
   */
  data class Item(
    val __typename: String = "CardContentUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      this@Item.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Item(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val cardContentItemsFragment: CardContentItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.cardContentItemsFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // Built through CardContentItemsFragment.fromResponse. As with the title, !! makes one
          // unreadable item fail the parse of the whole card.
          val cardContentItemsFragment = readFragment<CardContentItemsFragment>(RESPONSE_FIELDS[0]) { reader ->
            CardContentItemsFragment.fromResponse(reader)
          }!!
          Fragments(cardContentItemsFragment = cardContentItemsFragment)
        }
      }
    }
  }
}
