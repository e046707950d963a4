/*
 * Reads and writes a card holding a list of quick links through Apollo. The card's companion
 * invoke reads the list by reading each element as an object and building it with QuickLink's
 * companion invoke. marshaller writes each link back through that link's own marshaller. Both
 * levels keep a private RESPONSE_FIELDS array whose indices pair each read with its write.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A dashboard card of quick links: each link's title, its action or URL, and whether it opens in the browser.
 */
data class QuickLinkCardFragment(
  val __typename: String = "QuickLinkCard",
  val quickLinks: List<QuickLink>?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@QuickLinkCardFragment.__typename)
    // When the list is null, the lambda writes no items; otherwise it writes one object per link,
    // in list order.
    writer.writeList(RESPONSE_FIELDS[1], this@QuickLinkCardFragment.quickLinks) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forList("quickLinks", "quickLinks", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): QuickLinkCardFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // A null list stays null through ?., but it!! throws a NullPointerException on any null
      // element. This is why the property can hold List<QuickLink> with non-null elements.
      val quickLinks = readList<QuickLink>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<QuickLink> { reader ->
          QuickLink(reader)
        }
      }?.map { it!! }
      QuickLinkCardFragment(
        __typename = __typename,
        quickLinks = quickLinks
      )
    }
  }

  /**
   * All fields except __typename are nullable; a missing launchBrowser stays null rather than
   * becoming false.
   */
  data class QuickLink(
    val __typename: String = "QuickLink",
    val title: String?,
    val action: String?,
    val actionUrl: String?,
    val launchBrowser: Boolean?
  ) {
    /**
     * Writes five fields in index order, using writeBoolean for the forBoolean descriptor at index
     * 4.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@QuickLink.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@QuickLink.title)
      writer.writeString(RESPONSE_FIELDS[2], this@QuickLink.action)
      writer.writeString(RESPONSE_FIELDS[3], this@QuickLink.actionUrl)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@QuickLink.launchBrowser)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("action", "action", null, true, null),
        ResponseField.forString("actionUrl", "actionUrl", null, true, null),
        ResponseField.forBoolean("launchBrowser", "launchBrowser", null, true, null)
      )

      /**
       * Called as QuickLink(reader) from the card's list reader, because no constructor takes a
       * single reader. It reads the fields in descriptor order, and only a missing __typename
       * throws.
       */
      operator fun invoke(reader: ResponseReader): QuickLink = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val action = readString(RESPONSE_FIELDS[2])
        val actionUrl = readString(RESPONSE_FIELDS[3])
        val launchBrowser = readBoolean(RESPONSE_FIELDS[4])
        QuickLink(
          __typename = __typename,
          title = title,
          action = action,
          actionUrl = actionUrl,
          launchBrowser = launchBrowser
        )
      }
    }
  }
}
