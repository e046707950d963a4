package app.loan3

import java.io.IOException
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Input type for updating a relationship between a loan and a partner.
 */
data class LoanPartnerUpdateType(
  /** Id of the loan */
  val loan_id: Input<String> = Input.absent(),
  /** Globally unique guid of the loan */
  val loan_guid: Input<String> = Input.absent(),
  /** Id of the partner */
  val partner_id: Input<String> = Input.absent(),
  /** Globally unique guid of the partner */
  val partner_guid: Input<String> = Input.absent(),
  val is_buyer_agent: Boolean,
) : InputType {
  /**
   * Each Input field is written only when it is defined, so omitted ids stay absent rather than
   * sent as null.
   */
  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    // Only defined inputs are written; is_buyer_agent is always written
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      if (loan_id.defined) {
        writer.writeCustom(
            "loan_id", FieldDataType.ID, loan_id.value)
      }
      if (loan_guid.defined) {
        writer.writeCustom(
            "loan_guid", FieldDataType.ID, loan_guid.value)
      }
      if (partner_id.defined) {
        writer.writeCustom(
            "partner_id", FieldDataType.ID, partner_id.value)
      }
      if (partner_guid.defined) {
        writer.writeCustom(
            "partner_guid", FieldDataType.ID, partner_guid.value)
      }
      // is_buyer_agent has no default and no flag, so it is written on every call.
      writer.writeBoolean(
          "is_buyer_agent", is_buyer_agent)
    }
  }
}
