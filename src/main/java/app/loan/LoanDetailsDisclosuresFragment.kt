/*
 * Turns one GraphQL response object for a loan's disclosures into Kotlin data classes and writes
 * it back out, using Apollo's ResponseReader and ResponseFieldMarshaller API. Reading starts at
 * the outer companion invoke. It reads the typename and, when the type condition matches, passes
 * the reader to AsDisclosureAssignment.invoke, which builds the nested package, user-assignment
 * list and assignee. Each class's marshaller walks its own fields array by the same indices to
 * write the values back. Required values are read with !!, so a response that lacks one fails with
 * a NullPointerException during parsing.
 */
package app.loan

import app.loan3.FieldDataType
import java.util.Date
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The typename is always filled. asDisclosureAssignment holds data only for objects that meet the
 * fragment's type condition and is null for any other type.
 */
data class LoanDetailsDisclosuresFragment(
  val __typename: String,
  val asDisclosureAssignment: AsDisclosureAssignment?
) {
  /**
   * A new marshaller is built on each get. It writes the typename under fields[0] and then hands
   * the type-specific fields to the nested marshaller, passing null when no assignment was read.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this.__typename)
      writer.writeFragment(this.asDisclosureAssignment?.marshaller)
    }

  /**
   * Each property's nullability mirrors the optional flag (the fourth argument) of its fields
   * entry: typename, guid and completed are required, and every other property may be null.
   */
  data class AsDisclosureAssignment(
    val __typename: String,
    val disclosuresGuid: String,
    val disclosuresName: String?,
    val disclosuresCompleted: Boolean,
    val disclosuresActionType: String?,
    val disclosuresSublabel: String?,
    val disclosuresDueAt: Date?,
    val disclosuresCompletedAt: Date?,
    val disclosuresStartedAt: Date?,
    val disclosureStatus: String?,
    val disclosuresPackage: DisclosuresPackage?,
    val disclosuresUserAssignments: List<DisclosuresUserAssignment?>?,
    val assignee: Assignee?
  ) {
    /**
     * Writes indices 0 to 12 in array order. Each index must pair a property with the same
     * descriptor that invoke uses to read it, so reordering the fields array without changing both
     * this getter and invoke would write values under the wrong response names.
     */
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this.__typename)
            // The guid and the three timestamps are declared with forCustomType, so they go
            // through writeCustom. The cast to CustomTypeField holds only while these indices
            // point at forCustomType entries.
            writer.writeCustom(fields[1] as ResponseField.CustomTypeField, this.disclosuresGuid)
            writer.writeString(fields[2], this.disclosuresName)
            writer.writeBoolean(fields[3], this.disclosuresCompleted)
            writer.writeString(fields[4], this.disclosuresActionType)
            writer.writeString(fields[5], this.disclosuresSublabel)
            writer.writeCustom(fields[6] as ResponseField.CustomTypeField, this.disclosuresDueAt)
            writer.writeCustom(fields[7] as ResponseField.CustomTypeField, this.disclosuresCompletedAt)
            writer.writeCustom(fields[8] as ResponseField.CustomTypeField, this.disclosuresStartedAt)
            writer.writeString(fields[9], this.disclosureStatus)
            writer.writeObject(fields[10], this.disclosuresPackage?.marshaller)
            // When the list itself is null, the item lambda writes no items. Each element is
            // written with its own marshaller, and a null element passes a null marshaller.
            writer.writeList(fields[11], this.disclosuresUserAssignments) { value, listItemWriter ->
              value
                  ?.forEach { listItemWriter.writeObject(it?.marshaller) }
            }
            writer.writeObject(fields[12], this.assignee?.marshaller)
      }

    companion object {
      /**
       * Each entry pairs the response name used in Kotlin with the field name from the query, then
       * the arguments (none here), the optional flag and the conditions. The marshaller and invoke
       * both find entries only by position.
       */
      private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("disclosuresGuid", "guid", null, false,
            FieldDataType.ID, null),
            ResponseField.forString("disclosuresName", "name", null, true, null),
            ResponseField.forBoolean("disclosuresCompleted", "completed", null, false, null),
            ResponseField.forString("disclosuresActionType", "action_type", null, true, null),
            ResponseField.forString("disclosuresSublabel", "sub_label", null, true, null),
            ResponseField.forCustomType("disclosuresDueAt", "due_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            ResponseField.forCustomType("disclosuresCompletedAt", "completed_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            ResponseField.forCustomType("disclosuresStartedAt", "started_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            ResponseField.forString("disclosureStatus", "status", null, true, null),
            ResponseField.forObject("disclosuresPackage", "disclosure_package", null, true, null),
            ResponseField.forList("disclosuresUserAssignments", "user_assignments", null, true, null),
            ResponseField.forObject("assignee", "assignee", null, true, null)
      )

      /**
       * The !! on typename, guid and completed turn a missing required value into an exception
       * instead of a partly filled object.
       */
      operator fun invoke(reader: ResponseReader): AsDisclosureAssignment =
          reader.run {
            // Nested objects are parsed by their own invoke through a child reader. readList gives
            // a per-item reader whose readObject parses one DisclosuresUserAssignment, so a null
            // item in the response stays a null entry in the list.
            AsDisclosureAssignment(
              __typename = readString(fields[0])!!,
              disclosuresGuid = readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
              disclosuresName = readString(fields[2]),
              disclosuresCompleted = readBoolean(fields[3])!!,
              disclosuresActionType = readString(fields[4]),
              disclosuresSublabel = readString(fields[5]),
              disclosuresDueAt = readCustomType<Date>(fields[6] as ResponseField.CustomTypeField),
              disclosuresCompletedAt = readCustomType<Date>(fields[7] as ResponseField.CustomTypeField),
              disclosuresStartedAt = readCustomType<Date>(fields[8] as ResponseField.CustomTypeField),
              disclosureStatus = readString(fields[9]),
              disclosuresPackage = readObject(fields[10]) { reader ->
                      DisclosuresPackage(
                        reader
                      )
                    },
              disclosuresUserAssignments = readList(fields[11]) { reader ->
                      reader.readObject { reader -> DisclosuresUserAssignment(reader) }
                    },
              assignee = readObject(fields[12]) { reader ->
                      Assignee(
                        reader
                      )
                    }
            )
          }
    }
  }

  /**
   * The loan guid is declared with forString, so it is read and written as a plain optional
   * string, not through the custom-type path used for the assignment and assignee guids.
   */
  data class DisclosuresPackage(
    val __typename: String,
    val disclosurePackageLoanGuid: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this.__typename)
            writer.writeString(fields[1], this.disclosurePackageLoanGuid)
      }

    companion object {
      private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("disclosurePackageLoanGuid", "loan_guid", null, true, null)
      )

      /**
       * Only the typename is forced non-null; a missing loan guid simply stays null.
       */
      operator fun invoke(reader: ResponseReader): DisclosuresPackage = reader.run {
            DisclosuresPackage(
              __typename = readString(fields[0])!!,
              disclosurePackageLoanGuid = readString(fields[1])
            )
          }
    }
  }

  /**
   * All four values are required both in the descriptors and in the Kotlin types.
   */
  data class DisclosuresUserAssignment(
    val __typename: String,
    val assignmentType: String,
    val assignmentLabel: String,
    val assignmentStyle: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this.__typename)
            writer.writeString(fields[1], this.assignmentType)
            writer.writeString(fields[2], this.assignmentLabel)
            writer.writeString(fields[3], this.assignmentStyle)
      }

    companion object {
      private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("assignmentType", "type", null, false, null),
            ResponseField.forString("assignmentLabel", "label", null, false, null),
            ResponseField.forString("assignmentStyle", "style", null, false, null)
      )

      /**
       * If any of the four strings is missing, its !! throws. That aborts parsing of the list that
       * contains it and of the whole enclosing assignment.
       */
      operator fun invoke(reader: ResponseReader): DisclosuresUserAssignment =
          reader.run {
            DisclosuresUserAssignment(
              __typename = readString(fields[0])!!,
              assignmentType = readString(fields[1])!!,
              assignmentLabel = readString(fields[2])!!,
              assignmentStyle = readString(fields[3])!!
            )
          }
    }
  }

  /**
   * Contact details are optional. Only the typename and the guid are required, and the guid is a
   * custom ID type.
   */
  data class Assignee(
    val __typename: String,
    val assigneeContactType: String?,
    val assigneefullName: String?,
    val assigneePhone: String?,
    val assigneeEmail: String?,
    val assigneeGuid: String
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this.__typename)
            writer.writeString(fields[1], this.assigneeContactType)
            writer.writeString(fields[2], this.assigneefullName)
            writer.writeString(fields[3], this.assigneePhone)
            writer.writeString(fields[4], this.assigneeEmail)
            // fields[5] is the only custom-type entry in this array, so it alone needs the
            // CustomTypeField cast and writeCustom.
            writer.writeCustom(fields[5] as ResponseField.CustomTypeField, this.assigneeGuid)
      }

    companion object {
      private val fields = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("assigneeContactType", "contact_type", null, true, null),
            ResponseField.forString("assigneefullName", "full_name", null, true, null),
            ResponseField.forString("assigneePhone", "phone", null, true, null),
            ResponseField.forString("assigneeEmail", "email", null, true, null),
            ResponseField.forCustomType("assigneeGuid", "guid", null, false, FieldDataType.ID, null)
      )

      /**
       * A missing typename or guid throws through !!, while missing contact fields become null.
       */
      operator fun invoke(reader: ResponseReader): Assignee = reader.run {
            Assignee(
              __typename = readString(fields[0])!!,
              assigneeContactType = readString(fields[1]),
              assigneefullName = readString(fields[2]),
              assigneePhone = readString(fields[3]),
              assigneeEmail = readString(fields[4]),
              assigneeGuid = readCustomType<String>(fields[5] as ResponseField.CustomTypeField)!!
            )
          }
    }
  }

  companion object {
    /**
     * Both entries carry the response name __typename. The first reads the concrete type as a
     * string, and the second describes the conditional fragment that is read from the same object.
     */
    private val fields = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          // Fragment read only when the object is a DisclosureAssignment
          ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("DisclosureAssignment"))))
    )

    /**
     * Reads the typename first. readFragment then passes the reader to AsDisclosureAssignment only
     * when the type condition in fields[1] matches, and leaves asDisclosureAssignment null
     * otherwise.
     */
    operator fun invoke(reader: ResponseReader): LoanDetailsDisclosuresFragment =
        reader.run {
          LoanDetailsDisclosuresFragment(
            __typename = readString(fields[0])!!,
            asDisclosureAssignment = readFragment(fields[1]) { reader ->
                      AsDisclosureAssignment(
                        reader
                      )
                    }
          )
        }
  }
}
