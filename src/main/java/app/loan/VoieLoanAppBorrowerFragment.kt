package app.loan

import k6.q_2
import m6.n_2
import m6.o_2
import m6.p_2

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
   * Writes each field at the same index it was read from, so a parsed object written back produces
   * the same keys.
   */
  fun marshaller(): n_2 {
    val marshaller = object : n_2 {
      override fun a(writer: p_2) {
        writer.b(fields[0], typename)
        writer.b(fields[1], firstName)
        writer.b(fields[2], lastName)
        writer.b(fields[3], email)
        writer.b(fields[4], homePhone)
        writer.b(fields[5], cellPhone)
        writer.b(fields[6], workPhone)
      }
    }
    return marshaller
  }
  /**
   * Mixes every field with the usual 31 multiplier; a null field contributes 0, matching equals,
   * which treats two nulls as equal.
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

  /**
   * Labels follow the GraphQL field names rather than the property names, so logged values map
   * straight back to the response.
   */
  override fun toString(): String = "VOIELoanAppBorrowerFragment(__typename=$typename, first_name=$firstName, last_name=$lastName, email=$email, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone)"

  companion object Mapper {
    operator fun invoke(reader: o_2): VoieLoanAppBorrowerFragment {
      // __typename is asserted non-null; every other field passes through as null when missing.
      val typename = reader.g(fields[0])!!
      val firstName = reader.g(fields[1])
      val lastName = reader.g(fields[2])
      val email = reader.g(fields[3])
      val homePhone = reader.g(fields[4])
      val cellPhone = reader.g(fields[5])
      val workPhone = reader.g(fields[6])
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
     * Read and write both address fields by position, so this order must match the mapper and
     * marshaller. Only __typename is non-null; all contact fields may be absent.
     */
    private val fields: Array<q_2> = arrayOf(
      q_2.g.i("__typename", "__typename", null, false, null),
      q_2.g.i("first_name", "first_name", null, true, null),
      q_2.g.i("last_name", "last_name", null, true, null),
      q_2.g.i("email", "email", null, true, null),
      q_2.g.i("home_phone", "home_phone", null, true, null),
      q_2.g.i("cell_phone", "cell_phone", null, true, null),
      q_2.g.i("work_phone", "work_phone", null, true, null)
    )
  }
}
