package app.loan3

import java.io.IOException
import k6.j_2
import k6.k_2
import m6.f_2
import m6.g_2

/**
 * Input type for updating a relationship between a loan and a partner.
 */
data class LoanPartnerUpdateType(
  /** Id of the loan */
  val loan_id: j_2<String> = j_2.c.a(),
  /** Globally unique guid of the loan */
  val loan_guid: j_2<String> = j_2.c.a(),
  /** Id of the partner */
  val partner_id: j_2<String> = j_2.c.a(),
  /** Globally unique guid of the partner */
  val partner_guid: j_2<String> = j_2.c.a(),
  val is_buyer_agent: Boolean,
) : k_2 {
  /**
   * Each j_2 field is written only when its b flag is set, so omitted ids stay absent rather than
   * sent as null.
   */
  override fun a(): f_2 = object : f_2 {
    // Only defined inputs are written; is_buyer_agent is always written
    @Throws(IOException::class)
    override fun a(writer: g_2) {
      if (loan_id.b) {
        writer.h(
            "loan_id", FieldDataType.ID, loan_id.a)
      }
      if (loan_guid.b) {
        writer.h(
            "loan_guid", FieldDataType.ID, loan_guid.a)
      }
      if (partner_id.b) {
        writer.h(
            "partner_id", FieldDataType.ID, partner_id.a)
      }
      if (partner_guid.b) {
        writer.h(
            "partner_guid", FieldDataType.ID, partner_guid.a)
      }
      // is_buyer_agent has no default and no flag, so it is written on every call.
      writer.g(
          "is_buyer_agent", is_buyer_agent)
    }
  }
}
