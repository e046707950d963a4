/*
 * Reads and writes the sectioned message report of a GraphQL response. DuReportData holds an
 * optional Sections; Sections holds four optional lists of Entry; each Entry holds a required
 * Payload; and each Payload holds a required DuMessageData. Both reading and marshalling walk this
 * chain top-down through each type's companion invoke or marshaller, using that level's
 * RESPONSE_FIELDS order. DuFindingResponse reuses Sections for its messages.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The message sections of a Desktop Underwriter findings report: risk and eligibility, loan strengths,
 * verification and observations, each a list of entries carrying one message.
 */
data class DuReportData(
  val __typename: String = "DuReport",
  val sections: Sections?
) {
  /**
   * sections is written through its own marshaller, or as null when absent.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DuReportData.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@DuReportData.sections?.marshaller())
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("sections", "sections", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): DuReportData = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // sections is optional, so readObject gives null when the response has none.
      val sections = readObject<Sections>(RESPONSE_FIELDS[1]) { reader ->
        Sections(reader)
      }
      DuReportData(
        __typename = __typename,
        sections = sections
      )
    }
  }

  /**
   * Four independent lists of entries, each read and written with the same pattern. Any list may
   * be null.
   */
  data class Sections(
    val __typename: String = "DuReportSections",
    val riskAndEligibility: List<Entry>?,
    val loanStrengths: List<Entry>?,
    val verification: List<Entry>?,
    val observations: List<Entry>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Sections.__typename)
      // Each of the four lists is written item by item in order. A null list writes no items.
      writer.writeList(RESPONSE_FIELDS[1], this@Sections.riskAndEligibility) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[2], this@Sections.loanStrengths) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[3], this@Sections.verification) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[4], this@Sections.observations) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("riskAndEligibility", "riskAndEligibility", null, true, null),
        ResponseField.forList("loanStrengths", "loanStrengths", null, true, null),
        ResponseField.forList("verification", "verification", null, true, null),
        ResponseField.forList("observations", "observations", null, true, null)
      )

      /**
       * The four lists are read at indices 1 to 4 in the order they are declared. For each list,
       * null stays null, but a null entry inside it throws at the !! in the map.
       */
      operator fun invoke(reader: ResponseReader): Sections = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val riskAndEligibility = readList<Entry>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Entry> { reader ->
            Entry(reader)
          }
        }?.map { it!! }
        val loanStrengths = readList<Entry>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Entry> { reader ->
            Entry(reader)
          }
        }?.map { it!! }
        val verification = readList<Entry>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Entry> { reader ->
            Entry(reader)
          }
        }?.map { it!! }
        val observations = readList<Entry>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<Entry> { reader ->
            Entry(reader)
          }
        }?.map { it!! }
        Sections(
          __typename = __typename,
          riskAndEligibility = riskAndEligibility,
          loanStrengths = loanStrengths,
          verification = verification,
          observations = observations
        )
      }
    }
  }

  /**
   * One report entry that wraps a single required payload.
   */
  data class Entry(
    val __typename: String = "DuReportEntry",
    val payload: Payload
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Entry.__typename)
      // payload is non-null, so its marshaller is called directly, without a safe call.
      writer.writeObject(RESPONSE_FIELDS[1], this@Entry.payload.marshaller())
    }

    companion object {
      /**
       * payload is declared non-optional (false), matching the non-null property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("payload", "payload", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Entry = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The !! makes a missing payload throw NullPointerException instead of building an Entry
        // with no message. Through Sections, that aborts the whole list read.
        val payload = readObject<Payload>(RESPONSE_FIELDS[1]) { reader ->
          Payload(reader)
        }!!
        Entry(
          __typename = __typename,
          payload = payload
        )
      }
    }
  }

  /**
   * The payload of an entry, holding exactly one DuMessageData.
   */
  data class Payload(
    val __typename: String = "DuReportPayload",
    val message: DuMessageData
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Payload.__typename)
      // The message is written through DuMessageData's own marshaller, so its header, rows and
      // reasons nest under this object.
      writer.writeObject(RESPONSE_FIELDS[1], this@Payload.message.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("message", "message", null, false, null)
      )

      /**
       * Both fields are required. __typename and message are each asserted with !!, so either one
       * missing throws.
       */
      operator fun invoke(reader: ResponseReader): Payload = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // DuMessageData(reader) parses the message with the readers in DuMessageData, including
        // its rows of cells and reasons.
        val message = readObject<DuMessageData>(RESPONSE_FIELDS[1]) { reader ->
          DuMessageData(reader)
        }!!
        Payload(
          __typename = __typename,
          message = message
        )
      }
    }
  }
}
