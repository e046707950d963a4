/*
 * Converts one channel message object between a GraphQL response and Kotlin values.
 * ChatMessageDetails.map reads the scalar fields, builds the sender through User's invoke and each
 * attachment through Attachment's invoke, always by index into that type's RESPONSE_FIELDS array.
 * marshaller() writes the same fields back in the same order. Only __typename and guid are
 * required: reading throws if either is missing, while every other field may come back null.
 * Because each nested type keeps its own descriptor array, adding a field takes a descriptor, a
 * read and a write at the same index.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * One chat message of a channel: its guid, text, time, whether the user sent it or the system did, the sender's
 * name and its attachments (type, thumbnail and file URLs, file type, text, and the object it points at).
 */
data class ChatMessageDetails(
  val __typename: String = "ChannelMessage",
  val guid: String,
  val message: String?,
  val createdAt: String?,
  val fromMe: Boolean?,
  val user: User?,
  val attachments: List<Attachment>?,
  val isSystemMessage: Boolean?
) {
  /**
   * Writes all eight fields in descriptor order. Nullable values such as message or fromMe are
   * written as null, not left out.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChatMessageDetails.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ChatMessageDetails.guid)
    writer.writeString(RESPONSE_FIELDS[2], this@ChatMessageDetails.message)
    writer.writeString(RESPONSE_FIELDS[3], this@ChatMessageDetails.createdAt)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@ChatMessageDetails.fromMe)
    writer.writeObject(RESPONSE_FIELDS[5], this@ChatMessageDetails.user?.marshaller())
    // Attachment items are non-null by type, so each one's marshaller is called directly. A null
    // attachments list skips the loop.
    writer.writeList(RESPONSE_FIELDS[6], this@ChatMessageDetails.attachments) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
    writer.writeBoolean(RESPONSE_FIELDS[7], this@ChatMessageDetails.isSystemMessage)
  }

  companion object {
    /**
     * The attachments descriptor uses the response key attachments for the schema field
     * channelMessageAttachments. Both reading and writing go through that alias.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("guid", "guid", null, false, null),
      ResponseField.forString("message", "message", null, true, null),
      ResponseField.forString("createdAt", "createdAt", null, true, null),
      ResponseField.forBoolean("fromMe", "fromMe", null, true, null),
      ResponseField.forObject("user", "user", null, true, null),
      ResponseField.forList("attachments", "channelMessageAttachments", null, true, null),
      ResponseField.forBoolean("isSystemMessage", "isSystemMessage", null, true, null)
    )

    /**
     * Named map rather than invoke, so callers write ChatMessageDetails.map(reader), while the
     * nested types are built through their invoke operators.
     */
    fun map(reader: ResponseReader): ChatMessageDetails = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // guid has no default value, and the !! throws when the response carries no guid, just as
      // for __typename.
      val guid = readString(RESPONSE_FIELDS[1])!!
      val message = readString(RESPONSE_FIELDS[2])
      val createdAt = readString(RESPONSE_FIELDS[3])
      val fromMe = readBoolean(RESPONSE_FIELDS[4])
      val user = readObject<User>(RESPONSE_FIELDS[5]) { reader ->
        User(reader)
      }
      // A null list stays null, but the map { it!! } makes any null entry inside a present list
      // throw. As a result, attachments never holds null items.
      val attachments = readList<Attachment>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment(reader)
        }
      }?.map { it!! }
      // A missing isSystemMessage or fromMe yields null rather than false, so callers see three
      // states: true, false and absent.
      val isSystemMessage = readBoolean(RESPONSE_FIELDS[7])
      ChatMessageDetails(
        __typename = __typename,
        guid = guid,
        message = message,
        createdAt = createdAt,
        fromMe = fromMe,
        user = user,
        attachments = attachments,
        isSystemMessage = isSystemMessage
      )
    }
  }

  data class User(
    val __typename: String = "User",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@User.name)
    }

    companion object {
      /**
       * The name property is read from the schema field fullName under the response key name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "fullName", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A missing name is kept as null and written back as null.
        val name = readString(RESPONSE_FIELDS[1])
        User(
          __typename = __typename,
          name = name
        )
      }
    }
  }

  data class Attachment(
    val __typename: String = "ChannelMessageAttachments",
    val attachmentType: String?,
    val imageThumbnailUrl: String?,
    val fileUrl: String?,
    val fileType: String?,
    val displayText: String?,
    val objectType: String?,
    val objectGuid: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attachment.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Attachment.attachmentType)
      writer.writeString(RESPONSE_FIELDS[2], this@Attachment.imageThumbnailUrl)
      writer.writeString(RESPONSE_FIELDS[3], this@Attachment.fileUrl)
      writer.writeString(RESPONSE_FIELDS[4], this@Attachment.fileType)
      writer.writeString(RESPONSE_FIELDS[5], this@Attachment.displayText)
      writer.writeString(RESPONSE_FIELDS[6], this@Attachment.objectType)
      writer.writeString(RESPONSE_FIELDS[7], this@Attachment.objectGuid)
    }

    companion object {
      /**
       * Every attachment field except __typename is optional, so an attachment can arrive with any
       * mix of its seven strings set to null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("attachmentType", "attachmentType", null, true, null),
        ResponseField.forString("imageThumbnailUrl", "imageThumbnailUrl", null, true, null),
        ResponseField.forString("fileUrl", "fileUrl", null, true, null),
        ResponseField.forString("fileType", "fileType", null, true, null),
        ResponseField.forString("displayText", "displayText", null, true, null),
        ResponseField.forString("objectType", "objectType", null, true, null),
        ResponseField.forString("objectGuid", "objectGuid", null, true, null)
      )

      /**
       * The eight strings are read in descriptor order. None of them is parsed or checked, so URLs
       * and file types stay raw strings.
       */
      operator fun invoke(reader: ResponseReader): Attachment = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val attachmentType = readString(RESPONSE_FIELDS[1])
        val imageThumbnailUrl = readString(RESPONSE_FIELDS[2])
        val fileUrl = readString(RESPONSE_FIELDS[3])
        val fileType = readString(RESPONSE_FIELDS[4])
        val displayText = readString(RESPONSE_FIELDS[5])
        val objectType = readString(RESPONSE_FIELDS[6])
        val objectGuid = readString(RESPONSE_FIELDS[7])
        Attachment(
          __typename = __typename,
          attachmentType = attachmentType,
          imageThumbnailUrl = imageThumbnailUrl,
          fileUrl = fileUrl,
          fileType = fileType,
          displayText = displayText,
          objectType = objectType,
          objectGuid = objectGuid
        )
      }
    }
  }
}
