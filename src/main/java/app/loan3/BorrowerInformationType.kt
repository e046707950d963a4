package app.loan3

import java.io.IOException
import k6.j_2
import k6.k_2
import m6.f_2
import m6.g_2

/**
 * Input object; borrowerType defaults to unset, so it is omitted unless given.
 */
data class BorrowerInformationType(
  val userGuid: String,
  val firstName: String,
  val lastName: String,
  val dob: String,
  val borrowerType: j_2<BorrowerRole2> = j_2.a(),
  val ssn: String,
) : k_2 {

  override fun a(): f_2 = object : f_2 {
    @Throws(IOException::class)
    override fun a(writer: g_2) {
      // userGuid is written through the ID-typed writer call, unlike the plain string fields.
      writer.h("userGuid", FieldDataType.ID, userGuid)
      writer.f("firstName", firstName)
      writer.f("lastName", lastName)
      writer.f("dob", dob)
      // borrowerType is only written when it was set (b), with its value (a)
      if (borrowerType.b) writer.f("borrowerType", borrowerType.a?.a())
      writer.f("ssn", ssn)
    }
  }
}
