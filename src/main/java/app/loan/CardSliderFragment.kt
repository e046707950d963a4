/*
 * Maps one card slider object of a GraphQL response to Kotlin values and back. The companion
 * invoke reads __typename, the title object and the card list from a ResponseReader. The title and
 * each card then read their own __typename and hand that same reader to their Fragments, which
 * decode TitleFragment or CardSliderItemsFragment from that object's fields. marshaller() walks
 * the same tree the other way, writing under the same RESPONSE_FIELDS descriptors, so a descriptor
 * index used for reading must match the one used for writing.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A horizontally sliding row of cards (Valvo Rio screen): its title (TitleFragment) and its cards (document folder cards).
 */
data class CardSliderFragment(
  val __typename: String = "CardSlider",
  val sliderTitle: SliderTitle?,
  val cards: List<Card?>?
) {
  /**
   * Writes the three fields in descriptor order. When sliderTitle is null, a null marshaller is
   * passed, so the title slot is written as null rather than skipped.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@CardSliderFragment.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@CardSliderFragment.sliderTitle?.marshaller())
    // Null card entries go through as null marshallers, so list positions are kept. A null list
    // skips the loop.
    writer.writeList(RESPONSE_FIELDS[2], this@CardSliderFragment.cards) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
    }
  }

  companion object {
    /**
     * The second descriptor uses the response key sliderTitle for the schema field title, so
     * reading and writing both go through that alias. Only __typename is required; the title and
     * the card list are optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("sliderTitle", "title", null, true, null),
      ResponseField.forList("cards", "cards", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): CardSliderFragment = reader.run {
      // The !! throws if the response lacks __typename, the one required field here.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val sliderTitle = readObject<SliderTitle>(RESPONSE_FIELDS[1]) { reader ->
        SliderTitle(reader)
      }
      // The list and each of its entries may be null. Entries are not filtered, so cards can hold
      // nulls.
      val cards = readList<Card>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Card> { reader ->
          Card(reader)
        }
      }
      CardSliderFragment(
        __typename = __typename,
        sliderTitle = sliderTitle,
        cards = cards
      )
    }
  }

  data class SliderTitle(
    val __typename: String = "Title",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SliderTitle.__typename)
      // The fragment's fields are written into the title's own writer rather than a nested object,
      // which mirrors how Fragments reads from the title's reader.
      this@SliderTitle.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): SliderTitle = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on, so the fragment decoder sees the title object's own
        // fields.
        val fragments = Fragments(reader)
        SliderTitle(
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
          // The descriptor has no type condition, so the fragment is read for every title. The !!
          // makes a missing TitleFragment throw.
          val titleFragment = readFragment<TitleFragment>(RESPONSE_FIELDS[0]) { reader ->
            TitleFragment(reader)
          }!!
          Fragments(titleFragment = titleFragment)
        }
      }
    }
  }

  data class Card(
    val __typename: String = "CardSliderCardUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Card.__typename)
      // CardSliderItemsFragment fields are flattened into the card's writer, matching the shared
      // reader used when decoding.
      this@Card.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Card = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Passing the card's reader lets the fragment decode from the card's own fields.
        val fragments = Fragments(reader)
        Card(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val cardSliderItemsFragment: CardSliderItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.cardSliderItemsFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // With no condition on the descriptor, every card is decoded as CardSliderItemsFragment,
          // and a null result throws instead of leaving the card empty.
          val cardSliderItemsFragment = readFragment<CardSliderItemsFragment>(RESPONSE_FIELDS[0]) { reader ->
            CardSliderItemsFragment(reader)
          }!!
          Fragments(cardSliderItemsFragment = cardSliderItemsFragment)
        }
      }
    }
  }
}
