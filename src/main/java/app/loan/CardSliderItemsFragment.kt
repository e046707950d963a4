/*
 * Maps a GraphQL object carrying __typename and an optional DocumentFolderCard fragment between a
 * ResponseReader and a ResponseFieldMarshaller. Reading takes __typename first and then builds the
 * nested Fragments from the same reader. Writing follows the same order, emitting __typename and
 * then handing off to the Fragments marshaller.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class CardSliderItemsFragment(
  val __typename: String,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    fragments.marshaller().marshal(it)
  }

  data class Fragments(
    val documentFolderCardFragment: DocumentFolderCardFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeFragment(documentFolderCardFragment?.marshaller)
    }

    companion object {
      /**
       * The type condition limits this fragment to objects whose __typename is DocumentFolderCard.
       * For any other type the reader yields null, so the property is nullable.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf("DocumentFolderCard"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        val documentFolderCardFragment = reader.readFragment<DocumentFolderCardFragment>(RESPONSE_FIELDS[0]) { reader ->
          DocumentFolderCardFragment.map(reader)
        }
        return Fragments(documentFolderCardFragment)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): CardSliderItemsFragment {
      // The double-bang throws a NullPointerException when __typename is absent, since the data
      // class declares it non-nullable.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val fragments = Fragments(reader)
      return CardSliderItemsFragment(__typename, fragments)
    }
  }
}
