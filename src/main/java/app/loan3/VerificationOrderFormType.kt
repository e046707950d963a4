package app.loan3

import java.io.IOException
import k6.j_2
import k6.k_2
import m6.f_2
import m6.g_2

/**
 * Input object whose writer emits every field under its snake_case key; street2 is the only
 * optional field and may be left out entirely.
 */
data class VerificationOrderFormType(
  val email: String,
  val first_name: String,
  val last_name: String,
  val ssn: String,
  val dob: String,
  val street1: String,
  val street2: j_2<String>,
  val city: String,
  val state: String,
  val zip: String,
  val phone: String,
) : k_2 {

  /**
   * Each call returns a new writer bound to this instance's current field values.
   */
  override fun a(): f_2 = object : f_2 {
    @Throws(IOException::class)
    override fun a(writer: g_2) {
      writer.f("email", email)
      writer.f("first_name", first_name)
      writer.f("last_name", last_name)
      writer.f("ssn", ssn)
      writer.f("dob", dob)
      writer.f("street1", street1)
      // street2 is only written when it was set (b), with its value (a)
      if (street2.b) writer.f("street2", street2.a)
      writer.f("city", city)
      writer.f("state", state)
      writer.f("zip", zip)
      writer.f("phone", phone)
    }
  }
}
