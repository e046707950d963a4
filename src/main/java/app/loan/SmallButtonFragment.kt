/*
 * Carries a small button's title, action, optional icons, card-wrapping flag, style and card
 * colour between a GraphQL response and a field writer. map reads each entry of the companion's
 * fields array in order, and marshaller writes them back at the same indices, so adding a field
 * means changing the array and both methods together.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forBoolean
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class SmallButtonFragment(
  val __typename: String,
  val title: String,
  val icon: String?,
  val action: String,
  val actionIcon: String?,
  val wrapInCard: Boolean?,
  val style: String?,
  val cardColor: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    writer.writeString(fields[1], title)
    writer.writeString(fields[2], icon)
    writer.writeString(fields[3], action)
    writer.writeString(fields[4], actionIcon)
    // wrapInCard is the only Boolean, so it pairs with forBoolean at index 5 and with
    // writeBoolean; null is allowed because the field is optional.
    writer.writeBoolean(fields[5], wrapInCard)
    writer.writeString(fields[6], style)
    writer.writeString(fields[7], cardColor)
  }

  companion object SmallButtonFragmentMapper {
    private val fields: Array<ResponseField> = arrayOf(
      forString("__typename", "__typename", null, false, null),
      forString("title", "title", null, false, null),
      forString("icon", "icon", null, true, null),
      forString("action", "action", null, false, null),
      forString("actionIcon", "actionIcon", null, true, null),
      forBoolean("wrapInCard", "wrapInCard", null, true, null),
      forString("style", "style", null, true, null),
      forString("cardColor", "cardColor", null, true, null)
    )

    /**
     * Apart from __typename, title and action are the only required fields; a response missing
     * either throws at the !!, while the others may be null.
     */
    fun map(reader: ResponseReader): SmallButtonFragment = SmallButtonFragment(
      __typename = reader.readString(fields[0])!!,
      title = reader.readString(fields[1])!!,
      icon = reader.readString(fields[2]),
      action = reader.readString(fields[3])!!,
      actionIcon = reader.readString(fields[4]),
      wrapInCard = reader.readBoolean(fields[5]),
      style = reader.readString(fields[6]),
      cardColor = reader.readString(fields[7])
    )
  }
}
