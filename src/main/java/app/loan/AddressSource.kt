/*
 * Holds a loan property's address and converts it to and from Apollo's response format. The
 * companion's map reads fields from a ResponseReader in RESPONSE_FIELDS order. marshaller writes
 * them back in that same order. Every address part may be null; only __typename must be present.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The address of a loan's property (the LoanPropertyFragment): street, city, state and zip.
 */
data class AddressSource(
  val __typename: String = "LoanProperty",
  val street: String?,
  val city: String?,
  val state: String?,
  val zip: String?
) {
  /**
   * Method-style getters return the same values as the properties, for callers that use street()
   * and similar calls.
   */
  fun street(): String? = street
  fun city(): String? = city
  fun state(): String? = state
  fun zip(): String? = zip

  /**
   * Indexes must stay in step with the reads in map. Reordering one side alone would swap, say,
   * city and state.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AddressSource.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AddressSource.street)
    writer.writeString(RESPONSE_FIELDS[2], this@AddressSource.city)
    writer.writeString(RESPONSE_FIELDS[3], this@AddressSource.state)
    writer.writeString(RESPONSE_FIELDS[4], this@AddressSource.zip)
  }

  companion object {
    /**
     * The first argument is the key in the response and the second the schema field. Here the two
     * match for every entry.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("street", "street", null, true, null),
      ResponseField.forString("city", "city", null, true, null),
      ResponseField.forString("state", "state", null, true, null),
      ResponseField.forString("zip", "zip", null, true, null)
    )

    fun map(reader: ResponseReader): AddressSource = reader.run {
      // !! throws when __typename is missing, matching its non-null declaration. The other reads
      // may return null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val street = readString(RESPONSE_FIELDS[1])
      val city = readString(RESPONSE_FIELDS[2])
      val state = readString(RESPONSE_FIELDS[3])
      val zip = readString(RESPONSE_FIELDS[4])
      AddressSource(
        __typename = __typename,
        street = street,
        city = city,
        state = state,
        zip = zip
      )
    }
  }
}
