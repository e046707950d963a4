package app.loan

import app.loan3.FieldDataType
import java.util.Date
import k6.q_2
import m6.n_2
import m6.o_2

/**
 * Wraps a loan disclosures fragment whose concrete fields exist only when the object's type is
 * DisclosureAssignment.
 */
data class LoanDetailsDisclosuresFragment(
  val __typename: String,
  val asDisclosureAssignment: AsDisclosureAssignment?
) {
  val marshaller: n_2
    get() = n_2 { writer ->
      writer.b(fields[0], this.__typename)
      // The fragment body is written without a field descriptor because it spreads into the same
      // object; when asDisclosureAssignment is null, nothing beyond __typename is written.
      writer.f(this.asDisclosureAssignment?.marshaller)
    }

  /**
   * Type-specific fields of a disclosure assignment; each property maps to the response name in
   * the matching descriptor, for example disclosuresGuid to guid.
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
    val marshaller: n_2
      get() = n_2 { writer ->
            writer.b(fields[0], this.__typename)
            writer.a(fields[1] as q_2.d_2, this.disclosuresGuid)
            writer.b(fields[2], this.disclosuresName)
            writer.g(fields[3], this.disclosuresCompleted)
            writer.b(fields[4], this.disclosuresActionType)
            writer.b(fields[5], this.disclosuresSublabel)
            // The three timestamps share the ISO-8601 date-time custom type, and each may be null
            // because its descriptor marks it nullable.
            writer.a(fields[6] as q_2.d_2, this.disclosuresDueAt)
            writer.a(fields[7] as q_2.d_2, this.disclosuresCompletedAt)
            writer.a(fields[8] as q_2.d_2, this.disclosuresStartedAt)
            writer.b(fields[9], this.disclosureStatus)
            writer.h(fields[10], this.disclosuresPackage?.marshaller)
            // A null list writes nothing for its items, and null entries inside the list are
            // passed on as null marshallers, so positions in the list are kept.
            writer.c(fields[11], this.disclosuresUserAssignments) { value, listItemWriter ->
              value
                  ?.forEach { listItemWriter.c(it?.marshaller) }
            }
            writer.h(fields[12], this.assignee?.marshaller)
      }

    companion object {
      /**
       * Each descriptor's position is the index that both the marshaller and invoke use, so
       * reordering or inserting entries means updating every fields[n] reference in this class in
       * step.
       */
      private val fields = arrayOf(
            q_2.g.i("__typename", "__typename", null, false, null),
            q_2.g.b("disclosuresGuid", "guid", null, false,
            FieldDataType.ID, null),
            q_2.g.i("disclosuresName", "name", null, true, null),
            q_2.g.a("disclosuresCompleted", "completed", null, false, null),
            q_2.g.i("disclosuresActionType", "action_type", null, true, null),
            q_2.g.i("disclosuresSublabel", "sub_label", null, true, null),
            q_2.g.b("disclosuresDueAt", "due_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            q_2.g.b("disclosuresCompletedAt", "completed_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            q_2.g.b("disclosuresStartedAt", "started_at", null, true,
            FieldDataType.ISO8601DATETIME, null),
            q_2.g.i("disclosureStatus", "status", null, true, null),
            q_2.g.h("disclosuresPackage", "disclosure_package", null, true, null),
            q_2.g.g("disclosuresUserAssignments", "user_assignments", null, true, null),
            q_2.g.h("assignee", "assignee", null, true, null)
      )

      operator fun invoke(reader: o_2): AsDisclosureAssignment =
          reader.run {
            AsDisclosureAssignment(
              __typename = g(fields[0])!!,
              disclosuresGuid = d<String>(fields[1] as q_2.d_2)!!,
              disclosuresName = g(fields[2]),
              disclosuresCompleted = f(fields[3])!!,
              disclosuresActionType = g(fields[4]),
              disclosuresSublabel = g(fields[5]),
              disclosuresDueAt = d<Date>(fields[6] as q_2.d_2),
              disclosuresCompletedAt = d<Date>(fields[7] as q_2.d_2),
              disclosuresStartedAt = d<Date>(fields[8] as q_2.d_2),
              disclosureStatus = g(fields[9]),
              disclosuresPackage = i(fields[10]) { reader ->
                      DisclosuresPackage(
                        reader
                      )
                    },
              disclosuresUserAssignments = a(fields[11]) { reader ->
                      reader.a { reader -> DisclosuresUserAssignment(reader) }
                    },
              assignee = i(fields[12]) { reader ->
                      Assignee(
                        reader
                      )
                    }
            )
          }
    }
  }

  /**
   * Nested disclosure package, of which only the loan guid is selected.
   */
  data class DisclosuresPackage(
    val __typename: String,
    val disclosurePackageLoanGuid: String?
  ) {
    val marshaller: n_2
      get() = n_2 { writer ->
            writer.b(fields[0], this.__typename)
            writer.b(fields[1], this.disclosurePackageLoanGuid)
      }

    companion object {
      private val fields = arrayOf(
            q_2.g.i("__typename", "__typename", null, false, null),
            q_2.g.i("disclosurePackageLoanGuid", "loan_guid", null, true, null)
      )

      operator fun invoke(reader: o_2): DisclosuresPackage = reader.run {
            DisclosuresPackage(
              __typename = g(fields[0])!!,
              disclosurePackageLoanGuid = g(fields[1])
            )
          }
    }
  }

  /**
   * Every field here is non-nullable, so one missing field throws while the whole assignment list
   * is being read.
   */
  data class DisclosuresUserAssignment(
    val __typename: String,
    val assignmentType: String,
    val assignmentLabel: String,
    val assignmentStyle: String
  ) {
    val marshaller: n_2
      get() = n_2 { writer ->
            writer.b(fields[0], this.__typename)
            writer.b(fields[1], this.assignmentType)
            writer.b(fields[2], this.assignmentLabel)
            writer.b(fields[3], this.assignmentStyle)
      }

    companion object {
      private val fields = arrayOf(
            q_2.g.i("__typename", "__typename", null, false, null),
            q_2.g.i("assignmentType", "type", null, false, null),
            q_2.g.i("assignmentLabel", "label", null, false, null),
            q_2.g.i("assignmentStyle", "style", null, false, null)
      )

      operator fun invoke(reader: o_2): DisclosuresUserAssignment =
          reader.run {
            DisclosuresUserAssignment(
              __typename = g(fields[0])!!,
              assignmentType = g(fields[1])!!,
              assignmentLabel = g(fields[2])!!,
              assignmentStyle = g(fields[3])!!
            )
          }
    }
  }

  /**
   * Only the guid and __typename are required; the contact details may each be null.
   */
  data class Assignee(
    val __typename: String,
    val assigneeContactType: String?,
    val assigneefullName: String?,
    val assigneePhone: String?,
    val assigneeEmail: String?,
    val assigneeGuid: String
  ) {
    val marshaller: n_2
      get() = n_2 { writer ->
            writer.b(fields[0], this.__typename)
            writer.b(fields[1], this.assigneeContactType)
            writer.b(fields[2], this.assigneefullName)
            writer.b(fields[3], this.assigneePhone)
            writer.b(fields[4], this.assigneeEmail)
            // The guid is written through the ID custom type so that it round-trips with the way
            // invoke reads it.
            writer.a(fields[5] as q_2.d_2, this.assigneeGuid)
      }

    companion object {
      private val fields = arrayOf(
            q_2.g.i("__typename", "__typename", null, false, null),
            q_2.g.i("assigneeContactType", "contact_type", null, true, null),
            q_2.g.i("assigneefullName", "full_name", null, true, null),
            q_2.g.i("assigneePhone", "phone", null, true, null),
            q_2.g.i("assigneeEmail", "email", null, true, null),
            q_2.g.b("assigneeGuid", "guid", null, false, FieldDataType.ID, null)
      )

      operator fun invoke(reader: o_2): Assignee = reader.run {
            Assignee(
              __typename = g(fields[0])!!,
              assigneeContactType = g(fields[1]),
              assigneefullName = g(fields[2]),
              assigneePhone = g(fields[3]),
              assigneeEmail = g(fields[4]),
              assigneeGuid = d<String>(fields[5] as q_2.d_2)!!
            )
          }
    }
  }

  companion object {
    private val fields = arrayOf(
          q_2.g.i("__typename", "__typename", null, false, null),
          // Fragment read only when the object is a DisclosureAssignment
          q_2.g.e("__typename", "__typename",
          listOf(q_2.c_2.a.b(arrayOf("DisclosureAssignment"))))
    )

    operator fun invoke(reader: o_2): LoanDetailsDisclosuresFragment =
        reader.run {
          LoanDetailsDisclosuresFragment(
            __typename = g(fields[0])!!,
            asDisclosureAssignment = k(fields[1]) { reader ->
                      AsDisclosureAssignment(
                        reader
                      )
                    }
          )
        }
  }
}
