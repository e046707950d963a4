/*
 * Maps one push-message record between an Apollo GraphQL response and a Kotlin value. The
 * companion's invoke reads each field from a ResponseReader into the constructor, and marshaller
 * writes the same fields back through a writer. Both directions address the shared FIELDS array by
 * position, so the array order, the read order and the write order must agree. The nested FromUser
 * type repeats the pattern for the optional from_user object, which is read through a nested
 * reader call and written as a nested object marshaller.
 */
package app.loan

import app.loan3.FieldDataType
import java.util.Date
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Non-null properties match the fields whose ResponseField is declared with optional set to false;
 * the nullable ones may be absent in the response.
 */
data class PushMessageRecordDetails(
  val typename: String,
  val id: String,
  val effectiveTitle: String,
  val message: String,
  val actionType: String?,
  val detail: String?,
  val markedAsRead: Boolean,
  val createdAt: Date,
  val fromUser: FromUser?,
  val loanGuid: String?,
  val loanAppGuid: String?,
  val contextTitle: String?
) {
  /**
   * Writes all twelve fields in FIELDS order. The custom-typed ones (id, created_at and the two
   * GUIDs) go through writeCustom with a cast to CustomTypeField, since their FieldDataType
   * decides how the value is encoded.
   */
  fun marshaller() = ResponseFieldMarshaller(marshal@ { writer ->
    writer.writeString(
        FIELDS[0],
        typename
    )
    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(
        FIELDS[2],
        effectiveTitle
    )
    writer.writeString(
        FIELDS[3],
        message
    )
    writer.writeString(
        FIELDS[4],
        actionType
    )
    writer.writeString(
        FIELDS[5],
        detail
    )
    writer.writeBoolean(
        FIELDS[6],
        markedAsRead
    )
    writer.writeCustom(
        FIELDS[7] as ResponseField.CustomTypeField,
        createdAt
    )
    // A null fromUser passes a null marshaller, so from_user is written as null instead of as an
    // object.
    writer.writeObject(
        FIELDS[8],
        fromUser?.marshaller()
    )
    writer.writeCustom(
        FIELDS[9] as ResponseField.CustomTypeField,
        loanGuid
    )
    writer.writeCustom(
        FIELDS[10] as ResponseField.CustomTypeField,
        loanAppGuid
    )
    writer.writeString(
        FIELDS[11],
        contextTitle
    )
  })

  /**
   * Prints the GraphQL field names, such as effective_title, instead of the Kotlin property names
   * that the data class default would use.
   */
  override fun toString(): String = "PushMessageRecordDetails(__typename=$typename, id=$id, effective_title=$effectiveTitle, message=$message, action_type=$actionType, detail=$detail, marked_as_read=$markedAsRead, created_at=$createdAt, from_user=$fromUser, loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, contextTitle=$contextTitle)"

  data class FromUser(
    val typename: String,
    val name: String?,
    val email: String?
  ) {
    fun marshaller() = ResponseFieldMarshaller(marshal@ { writer ->
      writer.writeString(
          FIELDS[0],
          typename
      )
      writer.writeString(
          FIELDS[1],
          name
      )
      writer.writeString(
          FIELDS[2],
          email
      )
    })

    override fun toString(): String = "From_user(__typename=$typename, name=$name, email=$email)"

    companion object {
      /**
       * Only __typename is required here; name and email are declared optional, which matches the
       * nullable properties that invoke reads.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("email", "email", null, true, null)
      )

      /**
       * Reads the three fields of a from_user object. A missing __typename makes the !! throw
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): FromUser {
        val typename = reader.readString(FIELDS[0])!!
        val name = reader.readString(FIELDS[1])
        val email = reader.readString(FIELDS[2])
        return FromUser(
            typename = typename, 
            name = name, 
            email = email
	)
      }
    }
  }

  companion object {
    /**
     * Position in this array is the contract: invoke and marshaller address entries by index, so
     * inserting or reordering an entry means updating both. The fourth argument says whether a
     * field may be null.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false,
          FieldDataType.ID, null),
      ResponseField.forString("effective_title", "effective_title", null, false, null),
      ResponseField.forString("message", "message", null, false, null),
      ResponseField.forString("action_type", "action_type", null, true, null),
      ResponseField.forString("detail", "detail", null, true, null),
      ResponseField.forBoolean("marked_as_read", "marked_as_read", null, false, null),
      ResponseField.forCustomType("created_at", "created_at", null, false,
          FieldDataType.ISO8601DATETIME, null),
      ResponseField.forObject("from_user", "from_user", null, true, null),
      ResponseField.forCustomType("loanGuid", "loanGuid", null, true,
          FieldDataType.ID, null),
      ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true,
          FieldDataType.ID, null),
      ResponseField.forString("contextTitle", "contextTitle", null, true, null)
    )

    /**
     * Builds the record from one response object. Each required field is unwrapped with !!, so a
     * response without __typename, id, effective_title, message, marked_as_read or created_at
     * fails with NullPointerException instead of yielding a partial object.
     */
    operator fun invoke(reader: ResponseReader): PushMessageRecordDetails {
      val typename = reader.readString(FIELDS[0])!!
      val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
      val effectiveTitle = reader.readString(FIELDS[2])!!
      val message = reader.readString(FIELDS[3])!!
      val actionType = reader.readString(FIELDS[4])
      val detail = reader.readString(FIELDS[5])
      val markedAsRead = reader.readBoolean(FIELDS[6])!!
      // created_at is declared as ISO8601DATETIME but read as Date, so this relies on the value
      // for that custom type arriving as a Date.
      val createdAt = reader.readCustomType<Date>(FIELDS[7] as ResponseField.CustomTypeField)!!
      // from_user is optional. When it is null, fromUser stays null; otherwise the nested reader
      // is handed to FromUser.
      val fromUser = reader.readObject(FIELDS[8])
      { reader ->
        FromUser(reader)
      }
      // The GUID fields use the same ID custom type as id, but they stay nullable and are not
      // unwrapped.
      val loanGuid = reader.readCustomType<String>(FIELDS[9] as ResponseField.CustomTypeField)
      val loanAppGuid = reader.readCustomType<String>(FIELDS[10] as ResponseField.CustomTypeField)
      val contextTitle = reader.readString(FIELDS[11])
      return PushMessageRecordDetails(
          typename = typename, 
          id = id, 
          effectiveTitle = effectiveTitle, 
          message = message, 
          actionType = actionType, 
          detail = detail, 
          markedAsRead = markedAsRead, 
          createdAt = createdAt, 
          fromUser = fromUser, 
          loanGuid = loanGuid, 
          loanAppGuid = loanAppGuid, 
          contextTitle = contextTitle
      )
    }
  }
}
