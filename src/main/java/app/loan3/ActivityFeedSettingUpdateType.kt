/*
 * Input object for updating one activity-feed setting of an owner; its marshaller writes the
 * fields into a request.
 */
package app.loan3

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ActivityFeedSettingUpdateType(
  val setting: Input<ActivityFeedSetting>,
  val owner_id: String,
  val owner_type: Input<AccessScope>,
  val value: String
) : InputType {
  /**
   * setting and owner_type are written only when defined. An absent Input omits the key, while a
   * defined null writes null. owner_id and value are always written.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (setting.defined) {
      writer.writeString("setting", setting.value?.rawValue)
    }
    // owner_id is sent as the custom ID scalar rather than as a plain string.
    writer.writeCustom("owner_id", FieldDataType.ID, owner_id)
    if (owner_type.defined) {
      writer.writeString("owner_type", owner_type.value?.rawValue)
    }
    writer.writeString("value", value)
  }
}
