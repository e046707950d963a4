/*
 * Converts a DU summary between its Kotlin form and an Apollo GraphQL response. The companion
 * invoke reads the top-level scalars itself. For the loan and ratios objects it passes a child
 * reader to Loan and Ratios, whose own invoke builds them. marshaller walks the same tree the
 * other way and hands each nested object its own marshaller. Every class keeps a private
 * RESPONSE_FIELDS table that both directions address by index, so an entry's position, the read
 * that uses it and the write that uses it must change together.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The summary of a loan's Desktop Underwriter findings: casefile id, recommendation, submission date, loan
 * type, amount and note rate, and the loan-to-value, housing expense and debt-to-income ratios.
 */
data class DuSummaryResponse(
  val __typename: String = "DuSummary",
  val ausId: String?,
  val recommendation: String,
  val submissionDate: String?,
  val loan: Loan?,
  val ratios: Ratios?
) {
  /**
   * Only wraps the writes in a marshaller object, and nothing is written until a caller runs it
   * against a writer. Fields go out by table index, and ?. passes null instead of a marshaller
   * when loan or ratios is absent.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DuSummaryResponse.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DuSummaryResponse.ausId)
    writer.writeString(RESPONSE_FIELDS[2], this@DuSummaryResponse.recommendation)
    writer.writeString(RESPONSE_FIELDS[3], this@DuSummaryResponse.submissionDate)
    writer.writeObject(RESPONSE_FIELDS[4], this@DuSummaryResponse.loan?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[5], this@DuSummaryResponse.ratios?.marshaller())
  }

  companion object {
    /**
     * Only __typename and recommendation pass false as the fourth argument, which marks them
     * non-optional. invoke matches this with !! on exactly those two reads, and the other four
     * values may come back null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("ausId", "ausId", null, true, null),
      ResponseField.forString("recommendation", "recommendation", null, false, null),
      ResponseField.forString("submissionDate", "submissionDate", null, true, null),
      ResponseField.forObject("loan", "loan", null, true, null),
      ResponseField.forObject("ratios", "ratios", null, true, null)
    )

    operator fun invoke(reader: ResponseReader): DuSummaryResponse = reader.run {
      // !! turns a missing __typename into a NullPointerException that aborts the whole parse. The
      // constructor default applies only when a value is built by hand, never on this path.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val ausId = readString(RESPONSE_FIELDS[1])
      // The same applies to recommendation: a response without it fails instead of producing a
      // summary that lacks it.
      val recommendation = readString(RESPONSE_FIELDS[2])!!
      val submissionDate = readString(RESPONSE_FIELDS[3])
      // The lambda receives a reader scoped to the loan object and is the only place a Loan is
      // built from a response. The declared result is nullable and is stored as it is.
      val loan = readObject<Loan>(RESPONSE_FIELDS[4]) { reader ->
        Loan(reader)
      }
      val ratios = readObject<Ratios>(RESPONSE_FIELDS[5]) { reader ->
        Ratios(reader)
      }
      DuSummaryResponse(
        __typename = __typename,
        ausId = ausId,
        recommendation = recommendation,
        submissionDate = submissionDate,
        loan = loan,
        ratios = ratios
      )
    }
  }

  /**
   * Every field except __typename is optional, so a loan object that carries only its type name
   * still parses, with loanType, loanAmount and noteRate all null.
   */
  data class Loan(
    val __typename: String = "DuSummaryLoan",
    val loanType: String?,
    val loanAmount: Double?,
    val noteRate: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan.loanType)
      writer.writeDouble(RESPONSE_FIELDS[2], this@Loan.loanAmount)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Loan.noteRate)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("loanType", "loanType", null, true, null),
        ResponseField.forDouble("loanAmount", "loanAmount", null, true, null),
        ResponseField.forDouble("noteRate", "noteRate", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanType = readString(RESPONSE_FIELDS[1])
        val loanAmount = readDouble(RESPONSE_FIELDS[2])
        val noteRate = readDouble(RESPONSE_FIELDS[3])
        Loan(
          __typename = __typename,
          loanType = loanType,
          loanAmount = loanAmount,
          noteRate = noteRate
        )
      }
    }
  }

  /**
   * The three ratios are read as nullable doubles and kept unchanged, with no scaling or range
   * check, so 0.8 and 80 would both be stored exactly as sent.
   */
  data class Ratios(
    val __typename: String = "DuSummaryRatios",
    val ltv: Double?,
    val housingExpense: Double?,
    val dti: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Ratios.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Ratios.ltv)
      writer.writeDouble(RESPONSE_FIELDS[2], this@Ratios.housingExpense)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Ratios.dti)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forDouble("ltv", "ltv", null, true, null),
        ResponseField.forDouble("housingExpense", "housingExpense", null, true, null),
        ResponseField.forDouble("dti", "dti", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Ratios = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ltv = readDouble(RESPONSE_FIELDS[1])
        val housingExpense = readDouble(RESPONSE_FIELDS[2])
        val dti = readDouble(RESPONSE_FIELDS[3])
        Ratios(
          __typename = __typename,
          ltv = ltv,
          housingExpense = housingExpense,
          dti = dti
        )
      }
    }
  }
}
