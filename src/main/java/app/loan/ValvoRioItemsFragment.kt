/*
 * Parses and writes a list item that may be one of several UI fragment types, told apart by its
 * GraphQL __typename. The companion's invoke reads __typename and then hands the same reader to
 * Fragments, which tries each fragment type against its type condition and keeps the results as
 * nullable properties. marshaller reverses this: it writes __typename, then lets Fragments write
 * whichever fragments are present into the same writer. As a result, fragment fields sit at the
 * item's own level rather than inside a nested object.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ValvoRioItemsFragment(
  val typename: String,
  val fragments: Fragments
) {
  fun marshaller() = ResponseFieldMarshaller(marshal@ { writer ->
    writer.writeString(
        FIELDS[0],
        typename
    )
    // Fragment data is written straight into this writer, not as a child object, because the
    // fragments describe the same object as __typename.
    fragments.marshaller().marshal(writer)
  })

  override fun toString(): String = "ValvoRioItemsFragment(__typename=$typename, fragments=$fragments)"

  data class Fragments(
    val smallButtonFragment: SmallButtonFragment?,
    val titleFragment: TitleFragment?,
    val spacerFragment: SpacerFragment?,
    val cardSliderFragment: CardSliderFragment?,
    val heroBannerFragment: HeroBannerFragment?,
    val documentCardButtonFragment: DocumentCardButtonFragment?
  ) {
    /**
     * Each writeFragment gets that fragment's marshaller, or null when the fragment was not read.
     * The calls follow the same order as the conditions in FIELDS.
     */
    fun marshaller() = ResponseFieldMarshaller(marshal@ { writer ->
      writer.writeFragment(smallButtonFragment?.marshaller())
      writer.writeFragment(titleFragment?.marshaller())
      writer.writeFragment(spacerFragment?.marshaller())
      writer.writeFragment(cardSliderFragment?.marshaller())
      writer.writeFragment(heroBannerFragment?.marshaller)
      writer.writeFragment(documentCardButtonFragment?.marshaller())
    })

    override fun toString(): String = "Fragments(smallButtonFragment=$smallButtonFragment, titleFragment=$titleFragment, spacerFragment=$spacerFragment, cardSliderFragment=$cardSliderFragment, heroBannerFragment=$heroBannerFragment, documentCardButtonFragment=$documentCardButtonFragment)"

    companion object {
      /**
       * Every entry reads __typename with a different type condition. The index pairs with the
       * matching read in invoke; for example, FIELDS[4], with condition HeroBanner, fills
       * heroBannerFragment.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("CardSlider")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("HeroBanner")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("DocumentCardButton"))))
      )

      /**
       * Each read builds a value only when the object's __typename satisfies that entry's
       * condition. For an item whose __typename is Spacer, only spacerFragment is filled and the
       * other five reads yield null.
       */
      operator fun invoke(reader: ResponseReader): Fragments {
        val smallButtonFragment = reader.readFragment(FIELDS[0])
        { reader ->
          SmallButtonFragment.map(reader)
        }
        val titleFragment = reader.readFragment(FIELDS[1])
        { reader ->
          TitleFragment(reader)
        }
        val spacerFragment = reader.readFragment(FIELDS[2])
        { reader ->
          SpacerFragment(reader)
        }
        val cardSliderFragment = reader.readFragment(FIELDS[3])
        { reader ->
          CardSliderFragment(reader)
        }
        val heroBannerFragment = reader.readFragment(FIELDS[4])
        { reader ->
          HeroBannerFragment(reader)
        }
        val documentCardButtonFragment = reader.readFragment(FIELDS[5])
        { reader ->
          DocumentCardButtonFragment(reader)
        }
        return Fragments(
            smallButtonFragment = smallButtonFragment, 
            titleFragment = titleFragment, 
            spacerFragment = spacerFragment, 
            cardSliderFragment = cardSliderFragment, 
            heroBannerFragment = heroBannerFragment, 
            documentCardButtonFragment = documentCardButtonFragment
        )
      }
    }
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    /**
     * __typename is required and unwrapped with !!. The Fragments are then read from the same
     * reader, since they describe this object rather than a child field.
     */
    operator fun invoke(reader: ResponseReader): ValvoRioItemsFragment {
      val typename = reader.readString(FIELDS[0])!!
      val fragments = Fragments(reader)
      return ValvoRioItemsFragment(
          typename = typename, 
          fragments = fragments
      )
    }
  }
}
