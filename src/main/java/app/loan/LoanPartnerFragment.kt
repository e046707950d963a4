/*
 * Converts a loan partner record between a GraphQL response and Kotlin objects using Apollo's
 * reader and writer APIs. The companion `map` reads each field by its index in RESPONSE_FIELDS,
 * and `marshaller` writes the same properties back at the same indexes, so both must change
 * together with the array. The nested Partner reads its own `__typename` and then passes the same
 * reader to Fragments, which reads a PartnerFragment from the same object. Marshalling follows the
 * same path in reverse.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only `__typename` and `id` are non-null, which matches the two entries marked non-optional in
 * RESPONSE_FIELDS; the other fields may be null.
 */
data class LoanPartnerFragment(
  val __typename: String,
  val id: String,
  val company_name: String?,
  val street: String?,
  val city: String?,
  val state: String?,
  val zip: String?,
  val company_license: String?,
  val name: String?,
  val partner_type: String?,
  val phone: String?,
  val email: String?,
  val fax: String?,
  val cell_phone: String?,
  val agent_license: String?,
  val partner: Partner?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast holds because entry 1 is built with forCustomType, and writeCustom needs that type
    // to route `id` through the adapter for FieldDataType.ID.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(RESPONSE_FIELDS[2], company_name)
    writer.writeString(RESPONSE_FIELDS[3], street)
    writer.writeString(RESPONSE_FIELDS[4], city)
    writer.writeString(RESPONSE_FIELDS[5], state)
    writer.writeString(RESPONSE_FIELDS[6], zip)
    writer.writeString(RESPONSE_FIELDS[7], company_license)
    writer.writeString(RESPONSE_FIELDS[8], name)
    writer.writeString(RESPONSE_FIELDS[9], partner_type)
    writer.writeString(RESPONSE_FIELDS[10], phone)
    writer.writeString(RESPONSE_FIELDS[11], email)
    writer.writeString(RESPONSE_FIELDS[12], fax)
    writer.writeString(RESPONSE_FIELDS[13], cell_phone)
    writer.writeString(RESPONSE_FIELDS[14], agent_license)
    // A null partner is written as a null object; otherwise the nested marshaller writes the
    // partner's typename and its fragment fields.
    writer.writeObject(RESPONSE_FIELDS[15], partner?.marshaller())
  }

  data class Partner(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go into this same writer rather than a nested object, so they share
      // one JSON object with `__typename`.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val partnerFragment: PartnerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(partnerFragment.marshaller())
      }

      companion object {
        /**
         * Fragment read entries carry `__typename` so the reader can check the object's type
         * before mapping the spread.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // The `!!` throws a NullPointerException if the reader yields no fragment, so a partner
          // object without PartnerFragment data fails here.
          val partnerFragment = reader.readFragment<PartnerFragment>(RESPONSE_FIELDS[0]) { PartnerFragment.map(it) }!!
          return Fragments(partnerFragment)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          // entry standing for the fragment spread, read through Fragments
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Partner {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Passing the same reader means PartnerFragment reads its fields from this partner object,
        // not from a child.
        val fragments = Fragments.map(reader)
        return Partner(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * Order defines the indexes used by `map` and `marshaller`. In each entry the fourth argument
     * is the optional flag: false for `__typename` and `id`, true for the rest.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
        ResponseField.forString("company_name", "company_name", null, true, null),
        ResponseField.forString("street", "street", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null),
        ResponseField.forString("company_license", "company_license", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("partner_type", "partner_type", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("fax", "fax", null, true, null),
        ResponseField.forString("cell_phone", "cell_phone", null, true, null),
        ResponseField.forString("agent_license", "agent_license", null, true, null),
        ResponseField.forObject("partner", "partner", null, true, null)
    )

    fun map(reader: ResponseReader): LoanPartnerFragment {
      // Both required reads use `!!`, so a response missing `__typename` or `id` throws instead of
      // building an object.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val company_name = reader.readString(RESPONSE_FIELDS[2])
      val street = reader.readString(RESPONSE_FIELDS[3])
      val city = reader.readString(RESPONSE_FIELDS[4])
      val state = reader.readString(RESPONSE_FIELDS[5])
      val zip = reader.readString(RESPONSE_FIELDS[6])
      val company_license = reader.readString(RESPONSE_FIELDS[7])
      val name = reader.readString(RESPONSE_FIELDS[8])
      val partner_type = reader.readString(RESPONSE_FIELDS[9])
      val phone = reader.readString(RESPONSE_FIELDS[10])
      val email = reader.readString(RESPONSE_FIELDS[11])
      val fax = reader.readString(RESPONSE_FIELDS[12])
      val cell_phone = reader.readString(RESPONSE_FIELDS[13])
      val agent_license = reader.readString(RESPONSE_FIELDS[14])
      // For a null `partner` field, `readObject` returns null without calling `Partner.map`;
      // otherwise the lambda gets a reader scoped to the nested object.
      val partner = reader.readObject<Partner>(RESPONSE_FIELDS[15]) { Partner.map(it) }
      return LoanPartnerFragment(
        __typename,
        id,
        company_name,
        street,
        city,
        state,
        zip,
        company_license,
        name,
        partner_type,
        phone,
        email,
        fax,
        cell_phone,
        agent_license,
        partner
      )
    }
  }
}
