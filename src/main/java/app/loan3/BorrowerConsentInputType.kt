package app.loan3

import java.io.IOException
import k6.k_2
import m6.f_2
import m6.g_2

/**
 * Both fields are required enums, written as their raw string values.
 */
data class BorrowerConsentInputType(
  val borrowerType: BorrowerRole2,
  val consentType: ConsentMethod,
) : k_2 {

  override fun a(): f_2 = object : f_2 {
    @Throws(IOException::class)
    override fun a(writer: g_2) {
      writer.f("borrowerType", borrowerType.a())
      writer.f("consentType", consentType.a())
    }
  }
}
