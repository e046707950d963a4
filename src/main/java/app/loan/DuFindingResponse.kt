/*
 * Holds a loan's underwriting findings read from a GraphQL response. The companion invoke reads
 * thirteen top-level fields and hands each nested object to the invoke of Borrower, Mortgage,
 * LoanTerms, Property or DuReportData.Sections. marshaller writes the same fields back in the same
 * index order, delegating each nested object to its own marshaller. Each nested type repeats this
 * pattern with its own private RESPONSE_FIELDS. At the top level only __typename, ausId and
 * recommendation are required.
 */
package app.loan

import app.loan.DuReportData.Sections
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A loan's Desktop Underwriter findings report: casefile id, recommendation, borrowers, lender loan and
 * submission numbers, dates, who submitted it, the mortgage, loan terms and property it was run for, and its
 * message sections.
 */
data class DuFindingResponse(
  val __typename: String = "DuFindings",
  val ausId: String,
  val recommendation: String,
  val borrowers: List<Borrower>?,
  val lenderLoanNumber: String?,
  val submissionNumber: String?,
  val submissionDate: String?,
  val resultsDate: String?,
  val submittedBy: String?,
  val mortgage: Mortgage?,
  val loanTerms: LoanTerms?,
  val property: Property?,
  val messages: Sections?
) {
  /**
   * Each write uses the same index as the matching read in invoke. Reordering RESPONSE_FIELDS
   * without updating both sides would pair values with the wrong fields.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DuFindingResponse.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DuFindingResponse.ausId)
    writer.writeString(RESPONSE_FIELDS[2], this@DuFindingResponse.recommendation)
    // values is nullable, hence the safe call. Each borrower is written as one object, in list
    // order, through its own marshaller.
    writer.writeList(RESPONSE_FIELDS[3], this@DuFindingResponse.borrowers) { values, listItemWriter ->
      values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
    writer.writeString(RESPONSE_FIELDS[4], this@DuFindingResponse.lenderLoanNumber)
    writer.writeString(RESPONSE_FIELDS[5], this@DuFindingResponse.submissionNumber)
    writer.writeString(RESPONSE_FIELDS[6], this@DuFindingResponse.submissionDate)
    writer.writeString(RESPONSE_FIELDS[7], this@DuFindingResponse.resultsDate)
    writer.writeString(RESPONSE_FIELDS[8], this@DuFindingResponse.submittedBy)
    // The safe call on mortgage, loanTerms, property and messages turns a missing nested object
    // into a null marshaller instead of an empty object.
    writer.writeObject(RESPONSE_FIELDS[9], this@DuFindingResponse.mortgage?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[10], this@DuFindingResponse.loanTerms?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[11], this@DuFindingResponse.property?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[12], this@DuFindingResponse.messages?.marshaller())
  }

  companion object {
    /**
     * Indices 0 to 2 are declared non-optional, matching the three non-null properties. The other
     * ten entries, from borrowers to messages, are optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("ausId", "ausId", null, false, null),
      ResponseField.forString("recommendation", "recommendation", null, false, null),
      ResponseField.forList("borrowers", "borrowers", null, true, null),
      ResponseField.forString("lenderLoanNumber", "lenderLoanNumber", null, true, null),
      ResponseField.forString("submissionNumber", "submissionNumber", null, true, null),
      ResponseField.forString("submissionDate", "submissionDate", null, true, null),
      ResponseField.forString("resultsDate", "resultsDate", null, true, null),
      ResponseField.forString("submittedBy", "submittedBy", null, true, null),
      ResponseField.forObject("mortgage", "mortgage", null, true, null),
      ResponseField.forObject("loanTerms", "loanTerms", null, true, null),
      ResponseField.forObject("property", "property", null, true, null),
      ResponseField.forObject("messages", "messages", null, true, null)
    )

    /**
     * !! appears exactly on the three required fields. A response missing __typename, ausId or
     * recommendation therefore throws NullPointerException, and no partial DuFindingResponse is
     * returned.
     */
    operator fun invoke(reader: ResponseReader): DuFindingResponse = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val ausId = readString(RESPONSE_FIELDS[1])!!
      val recommendation = readString(RESPONSE_FIELDS[2])!!
      // readList yields null when the list is absent, and the safe call keeps that null. The map
      // with !! turns List<Borrower?> into List<Borrower>. A list read as [borrower, null] throws
      // on its second item.
      val borrowers = readList<Borrower>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<Borrower> { reader ->
          Borrower(reader)
        }
      }?.map { it!! }
      val lenderLoanNumber = readString(RESPONSE_FIELDS[4])
      val submissionNumber = readString(RESPONSE_FIELDS[5])
      val submissionDate = readString(RESPONSE_FIELDS[6])
      val resultsDate = readString(RESPONSE_FIELDS[7])
      val submittedBy = readString(RESPONSE_FIELDS[8])
      // Each nested read hands a reader for the sub-object to that type's invoke and gives null
      // when the field is absent.
      val mortgage = readObject<Mortgage>(RESPONSE_FIELDS[9]) { reader ->
        Mortgage(reader)
      }
      val loanTerms = readObject<LoanTerms>(RESPONSE_FIELDS[10]) { reader ->
        LoanTerms(reader)
      }
      val property = readObject<Property>(RESPONSE_FIELDS[11]) { reader ->
        Property(reader)
      }
      // messages is parsed with DuReportData.Sections, so its entry lists and messages come from
      // the readers in that file.
      val messages = readObject<Sections>(RESPONSE_FIELDS[12]) { reader ->
        Sections(reader)
      }
      DuFindingResponse(
        __typename = __typename,
        ausId = ausId,
        recommendation = recommendation,
        borrowers = borrowers,
        lenderLoanNumber = lenderLoanNumber,
        submissionNumber = submissionNumber,
        submissionDate = submissionDate,
        resultsDate = resultsDate,
        submittedBy = submittedBy,
        mortgage = mortgage,
        loanTerms = loanTerms,
        property = property,
        messages = messages
      )
    }
  }

  /**
   * One borrower on the findings, with an optional id and name. Only __typename is required.
   */
  data class Borrower(
    val __typename: String = "DuBorrower",
    val id: String?,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Borrower.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Borrower.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * The !! on __typename throws for a borrower object without it. That aborts the whole
       * borrowers list read above.
       */
      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])
        val name = readString(RESPONSE_FIELDS[2])
        Borrower(
          __typename = __typename,
          id = id,
          name = name
        )
      }
    }
  }

  /**
   * The mortgage the findings were run for: three strings for loan type, purpose and amortization
   * type, plus six doubles for loanAmount, noteRate, ltv, cltv and hcltv.
   */
  data class Mortgage(
    val __typename: String = "DuMortgage",
    val loanType: String?,
    val loanPurpose: String?,
    val amortizationType: String?,
    val loanAmount: Double?,
    val noteRate: Double?,
    val ltv: Double?,
    val cltv: Double?,
    val hcltv: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Mortgage.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Mortgage.loanType)
      writer.writeString(RESPONSE_FIELDS[2], this@Mortgage.loanPurpose)
      writer.writeString(RESPONSE_FIELDS[3], this@Mortgage.amortizationType)
      // The numeric fields go through writeDouble to match their forDouble entries at indices 4 to
      // 8, which invoke reads with readDouble.
      writer.writeDouble(RESPONSE_FIELDS[4], this@Mortgage.loanAmount)
      writer.writeDouble(RESPONSE_FIELDS[5], this@Mortgage.noteRate)
      writer.writeDouble(RESPONSE_FIELDS[6], this@Mortgage.ltv)
      writer.writeDouble(RESPONSE_FIELDS[7], this@Mortgage.cltv)
      writer.writeDouble(RESPONSE_FIELDS[8], this@Mortgage.hcltv)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("loanType", "loanType", null, true, null),
        ResponseField.forString("loanPurpose", "loanPurpose", null, true, null),
        ResponseField.forString("amortizationType", "amortizationType", null, true, null),
        ResponseField.forDouble("loanAmount", "loanAmount", null, true, null),
        ResponseField.forDouble("noteRate", "noteRate", null, true, null),
        ResponseField.forDouble("ltv", "ltv", null, true, null),
        ResponseField.forDouble("cltv", "cltv", null, true, null),
        ResponseField.forDouble("hcltv", "hcltv", null, true, null)
      )

      /**
       * Only __typename is asserted. Any of the eight other fields may be absent and arrive as
       * null.
       */
      operator fun invoke(reader: ResponseReader): Mortgage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanType = readString(RESPONSE_FIELDS[1])
        val loanPurpose = readString(RESPONSE_FIELDS[2])
        val amortizationType = readString(RESPONSE_FIELDS[3])
        val loanAmount = readDouble(RESPONSE_FIELDS[4])
        val noteRate = readDouble(RESPONSE_FIELDS[5])
        val ltv = readDouble(RESPONSE_FIELDS[6])
        val cltv = readDouble(RESPONSE_FIELDS[7])
        val hcltv = readDouble(RESPONSE_FIELDS[8])
        Mortgage(
          __typename = __typename,
          loanType = loanType,
          loanPurpose = loanPurpose,
          amortizationType = amortizationType,
          loanAmount = loanAmount,
          noteRate = noteRate,
          ltv = ltv,
          cltv = cltv,
          hcltv = hcltv
        )
      }
    }
  }

  /**
   * Loan terms of the findings: term and amortizationTerm are read as Int, and monthlyPayment as
   * Double. All three are optional.
   */
  data class LoanTerms(
    val __typename: String = "DuLoanTerms",
    val term: Int?,
    val amortizationTerm: Int?,
    val monthlyPayment: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanTerms.__typename)
      // writeInt here and readInt in invoke must stay paired with the forInt entries at indices 1
      // and 2.
      writer.writeInt(RESPONSE_FIELDS[1], this@LoanTerms.term)
      writer.writeInt(RESPONSE_FIELDS[2], this@LoanTerms.amortizationTerm)
      writer.writeDouble(RESPONSE_FIELDS[3], this@LoanTerms.monthlyPayment)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("term", "term", null, true, null),
        ResponseField.forInt("amortizationTerm", "amortizationTerm", null, true, null),
        ResponseField.forDouble("monthlyPayment", "monthlyPayment", null, true, null)
      )

      /**
       * Only __typename is asserted with !!. Missing term values stay null rather than zero.
       */
      operator fun invoke(reader: ResponseReader): LoanTerms = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val term = readInt(RESPONSE_FIELDS[1])
        val amortizationTerm = readInt(RESPONSE_FIELDS[2])
        val monthlyPayment = readDouble(RESPONSE_FIELDS[3])
        LoanTerms(
          __typename = __typename,
          term = term,
          amortizationTerm = amortizationTerm,
          monthlyPayment = monthlyPayment
        )
      }
    }
  }

  /**
   * The subject property: address parts and type and occupancy strings, a unit count as Int, and
   * appraisedValue and salesPrice as doubles.
   */
  data class Property(
    val __typename: String = "DuProperty",
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val propertyType: String?,
    val occupancy: String?,
    val units: Int?,
    val appraisedValue: Double?,
    val salesPrice: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Property.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Property.address)
      writer.writeString(RESPONSE_FIELDS[2], this@Property.city)
      writer.writeString(RESPONSE_FIELDS[3], this@Property.state)
      writer.writeString(RESPONSE_FIELDS[4], this@Property.zip)
      writer.writeString(RESPONSE_FIELDS[5], this@Property.propertyType)
      writer.writeString(RESPONSE_FIELDS[6], this@Property.occupancy)
      // units is the only Int field of this type. Its forInt entry at index 7 pairs with readInt
      // in invoke.
      writer.writeInt(RESPONSE_FIELDS[7], this@Property.units)
      writer.writeDouble(RESPONSE_FIELDS[8], this@Property.appraisedValue)
      writer.writeDouble(RESPONSE_FIELDS[9], this@Property.salesPrice)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("address", "address", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null),
        ResponseField.forString("propertyType", "propertyType", null, true, null),
        ResponseField.forString("occupancy", "occupancy", null, true, null),
        ResponseField.forInt("units", "units", null, true, null),
        ResponseField.forDouble("appraisedValue", "appraisedValue", null, true, null),
        ResponseField.forDouble("salesPrice", "salesPrice", null, true, null)
      )

      /**
       * Reads indices 0 to 9 in order. The !! on __typename is the only point at which a malformed
       * property object throws.
       */
      operator fun invoke(reader: ResponseReader): Property = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val address = readString(RESPONSE_FIELDS[1])
        val city = readString(RESPONSE_FIELDS[2])
        val state = readString(RESPONSE_FIELDS[3])
        val zip = readString(RESPONSE_FIELDS[4])
        val propertyType = readString(RESPONSE_FIELDS[5])
        val occupancy = readString(RESPONSE_FIELDS[6])
        val units = readInt(RESPONSE_FIELDS[7])
        val appraisedValue = readDouble(RESPONSE_FIELDS[8])
        val salesPrice = readDouble(RESPONSE_FIELDS[9])
        Property(
          __typename = __typename,
          address = address,
          city = city,
          state = state,
          zip = zip,
          propertyType = propertyType,
          occupancy = occupancy,
          units = units,
          appraisedValue = appraisedValue,
          salesPrice = salesPrice
        )
      }
    }
  }
}
