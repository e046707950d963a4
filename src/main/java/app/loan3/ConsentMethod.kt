package app.loan3

import k6.f_2

/**
 * UNKNOWN__ is a catch-all; this companion has no raw-value lookup.
 */
enum class ConsentMethod(private val rawValue: String) : f_2 {
  PHONE("PHONE"),
  FACE_TO_FACE("FACE_TO_FACE"),
  MAIL("MAIL"),
  UNKNOWN__("UNKNOWN__");

  override fun a(): String = rawValue

  companion object
}
