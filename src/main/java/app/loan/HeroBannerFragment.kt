/*
 * Converts a GraphQL hero banner selection between an Apollo response and a Kotlin value. The
 * companion's invoke reads each field through the shared responseFields array and builds the data
 * class. The marshaller writes the same fields back in the same order. Both directions index the
 * array by position, so adding or reordering a field means changing the array, invoke and
 * marshaller together.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class HeroBannerFragment(
  val __typename: String,
  val bannerTitle: String?,
  val subtitle: String?,
  val image: String,
  val fullScreen: Boolean,
  val wrapInCard: Boolean
) {
  val marshaller: ResponseFieldMarshaller
    get() {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], bannerTitle)
        writer.writeString(responseFields[2], subtitle)
        writer.writeString(responseFields[3], image)
        writer.writeBoolean(responseFields[4], fullScreen)
        writer.writeBoolean(responseFields[5], wrapInCard)
      }
    }

  companion object {
    /**
     * bannerTitle is the response name for the schema field title. Only bannerTitle and subtitle
     * are flagged optional, which is why only they stay nullable.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("bannerTitle", "title", null, true, null),
      ResponseField.forString("subtitle", "subtitle", null, true, null),
      ResponseField.forString("image", "image", null, false, null),
      ResponseField.forBoolean("fullScreen", "fullScreen", null, false, null),
      ResponseField.forBoolean("wrapInCard", "wrapInCard", null, false, null)
      )

    operator fun invoke(reader: ResponseReader): HeroBannerFragment {
      val __typename = reader.readString(responseFields[0])!!
      val bannerTitle = reader.readString(responseFields[1])
      val subtitle = reader.readString(responseFields[2])
      // The !! here and on the two flags throws if the response lacks a required value, rather
      // than building a banner without it.
      val image = reader.readString(responseFields[3])!!
      val fullScreen = reader.readBoolean(responseFields[4])!!
      val wrapInCard = reader.readBoolean(responseFields[5])!!
      return HeroBannerFragment(
        __typename,
        bannerTitle,
        subtitle,
        image,
        fullScreen,
        wrapInCard
      )
    }
  }
}
