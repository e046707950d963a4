/*
 * Holds a borrower's name, email and three phone numbers as read from a GraphQL response, and
 * converts them in both directions through one shared FIELDS table. The companion map reads each
 * value by its index in FIELDS, and marshaller writes the values back under the same indices. Both
 * methods and FIELDS must therefore keep the same order.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class VOIELoanBorrowerFragment(
  val typename: String,
  val firstName: String?,
  val lastName: String?,
  val email: String?,
  val homePhone: String?,
  val cellPhone: String?,
  val workPhone: String?
) {
  /**
   * Writes each property under the FIELDS entry at the same index that map reads it from, starting
   * with typename at index 0.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], typename)
    writer.writeString(FIELDS[1], firstName)
    writer.writeString(FIELDS[2], lastName)
    writer.writeString(FIELDS[3], email)
    writer.writeString(FIELDS[4], homePhone)
    writer.writeString(FIELDS[5], cellPhone)
    writer.writeString(FIELDS[6], workPhone)
  }

  // Reports the GraphQL field names rather than the Kotlin property names.
  override fun toString(): String =
      "VOIELoanBorrowerFragment(__typename=$typename, first_name=$firstName, last_name=$lastName, email=$email, home_phone=$homePhone, cell_phone=$cellPhone, work_phone=$workPhone)"

  companion object {
    /**
     * Only __typename is declared non-nullable, with false as the fourth argument. The six contact
     * fields are declared optional.
     */
    val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("first_name", "first_name", null, true, null), ResponseField.forString("last_name", "last_name", null, true, null), ResponseField.forString("email", "email", null, true, null), ResponseField.forString("home_phone", "home_phone", null, true, null), ResponseField.forString("cell_phone", "cell_phone", null, true, null), ResponseField.forString("work_phone", "work_phone", null, true, null))

    fun map(reader: ResponseReader): VOIELoanBorrowerFragment {
      // The !! throws if the response lacks __typename, which matches its non-null declaration in
      // FIELDS.
      val typename = reader.readString(FIELDS[0])!!
      val firstName = reader.readString(FIELDS[1])
      val lastName = reader.readString(FIELDS[2])
      val email = reader.readString(FIELDS[3])
      val homePhone = reader.readString(FIELDS[4])
      val cellPhone = reader.readString(FIELDS[5])
      val workPhone = reader.readString(FIELDS[6])
      return VOIELoanBorrowerFragment(typename, firstName, lastName, email, homePhone, cellPhone, workPhone)
    }
  }
}
