/*
 * Models a borrower's name, email and three phone numbers from a GraphQL response and converts
 * them in both directions. Mapper.invoke reads each value from a ResponseReader using the fields
 * array, and marshaller writes the values to a ResponseWriter through the same array, so both
 * depend on its order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Fields of the VOIELoanAppBorrowerFragment GraphQL fragment, read from a response by [Mapper]
 * and written back through [marshaller].
 */
data class VoieLoanAppBorrowerFragment(
  val typename: String,
  val firstName: String?,
  val lastName: String?,
  val email: String?,
  val homePhone: String?,
  val cellPhone: String?,
  val workPhone: String?
) {
  /**
   * Writes the seven strings in fields order. Each nullable value is passed to the writer as it
   * is, so a null property reaches it as null.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], typename)
        writer.writeString(fields[1], firstName)
        writer.writeString(fields[2], lastName)
        writer.writeString(fields[3], email)
        writer.writeString(fields[4], homePhone)
        writer.writeString(fields[5], cellPhone)
        writer.writeString(fields[6], workPhone)
      }
    }
  }
  /**
   * Folds the same seven properties that equals compares, with null counting as 0 and overflow
   * wrapping around. If only typename is set, the result is its hash times 31^6.
   */
  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + (firstName?.hashCode() ?: 0)
    result = 31 * result + (lastName?.hashCode() ?: 0)
    result = 31 * result + (email?.hashCode() ?: 0)
    result = 31 * result + (homePhone?.hashCode() ?: 0)
    result = 31 * result + (cellPhone?.hashCode() ?: 0)
    result = 31 * result + (workPhone?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VoieLoanAppBorrowerFragment) return false
    if (typename != other.typename) return false
    if (firstName != other.firstName) return false
    if (lastName != other.lastName) return false
    if (email != other.email) return false
    if (homePhone != other.homePhone) return false
    if (cellPhone != other.cellPhone) return false
    if (workPhone != other.workPhone) return false
    return true
  }

  override fun toString(): String = "VOIELoanAppBorrowerFragment(__typename=$typename, first_name=$firstName, last_name=$lastName, email=$email, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone)"

  companion object Mapper {
    operator fun invoke(reader: ResponseReader): VoieLoanAppBorrowerFragment {
      // Only __typename is required, and !! throws a NullPointerException if the response lacks
      // it. The six contact fields may each be null.
      val typename = reader.readString(fields[0])!!
      val firstName = reader.readString(fields[1])
      val lastName = reader.readString(fields[2])
      val email = reader.readString(fields[3])
      val homePhone = reader.readString(fields[4])
      val cellPhone = reader.readString(fields[5])
      val workPhone = reader.readString(fields[6])
      return VoieLoanAppBorrowerFragment(
        typename = typename,
        firstName = firstName,
        lastName = lastName,
        email = email,
        homePhone = homePhone,
        cellPhone = cellPhone,
        workPhone = workPhone
      )
    }

    /**
     * Positions 0 to 6 are shared with marshaller and must match the property order there. The
     * true flag marks each contact field as optional.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("first_name", "first_name", null, true, null),
      ResponseField.forString("last_name", "last_name", null, true, null),
      ResponseField.forString("email", "email", null, true, null),
      ResponseField.forString("home_phone", "home_phone", null, true, null),
      ResponseField.forString("cell_phone", "cell_phone", null, true, null),
      ResponseField.forString("work_phone", "work_phone", null, true, null)
    )
  }
}
