package app.loan3

import com.apollographql.apollo.api.Input

/** A verification order form built under the field names its callers use (LetterRepository's VOA order). */
@Suppress("FunctionName")
fun VerificationOrderForm(
  email: String,
  firstName: String,
  lastName: String,
  ssn: String,
  dob: String,
  streetAddress1: String,
  streetAddress2: Input<String>,
  city: String,
  state: String,
  zip: String,
  cell: String,
): VerificationOrderFormType =
  VerificationOrderFormType(email, firstName, lastName, ssn, dob, streetAddress1, streetAddress2, city, state, zip, cell)
