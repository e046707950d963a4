/*
 * Holds the variables for a pricing product search and turns them into GraphQL input fields
 * through Apollo's InputFieldMarshaller. Every parameter except loanAmount is wrapped in Input,
 * and the marshaller writes a field only when its Input is defined. An absent value is therefore
 * left out of the request entirely, while a defined Input holding null still reaches the writer
 * with a null value. Enum fields are sent as their rawValue strings, fields needing a scalar
 * adapter go through writeCustom with a FieldDataType, and list fields are handed to the nested
 * ListWriter classes.
 */
package app.loan3

import java.io.IOException
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.InputFieldWriter.ListItemWriter
import com.apollographql.apollo.api.internal.InputFieldWriter.ListWriter

/**
 * All parameters but loanAmount default to Input.absent(), so a caller only has to supply
 * loanAmount and whichever other fields the search should constrain; defaults add nothing to the
 * marshalled output.
 */
data class PricingMortechProductSearchParams(
  val productCode: Input<List<String>> = Input.absent(),
  val appraisedValue: Input<Double> = Input.absent(),
  val loanPurpose: Input<LoanPurpose> = Input.absent(),
  val cashOutReason: Input<ObligationType> = Input.absent(),
  val propertyType: Input<PropertyType2> = Input.absent(),
  val propertyState: Input<StateCode> = Input.absent(),
  val propertyZip: Input<Any> = Input.absent(),
  val propertyCounty: Input<String> = Input.absent(),
  val loanAmount: Double,
  val downPayment: Input<Double> = Input.absent(),
  val ltv: Input<Double> = Input.absent(),
  val cltv: Input<Double> = Input.absent(),
  val coverageType: Input<RepaymentFrequency> = Input.absent(),
  val pmi: Input<Double> = Input.absent(),
  val firstTimeHomeBuyer: Input<Boolean> = Input.absent(),
  val investors: Input<List<String>> = Input.absent(),
  val originalInvestor: Input<String> = Input.absent(),
  val fico: Input<Any> = Input.absent(),
  val ntc: Input<Boolean> = Input.absent(),
  val occupancy: Input<OccupancyType> = Input.absent(),
  val targetPrice: Input<Int> = Input.absent(),
  val minRate: Input<Double> = Input.absent(),
  val maxRate: Input<Double> = Input.absent(),
  val view: Input<Int> = Input.absent(),
  val dtiPercent: Input<Double> = Input.absent(),
  val lockInDays: Input<Int> = Input.absent(),
  val deliveryType: Input<CommitmentType> = Input.absent(),
  val waiveEscrow: Input<Boolean> = Input.absent(),
  val roundPrice: Input<Boolean> = Input.absent(),
  val currentMortgageBalance: Input<Double> = Input.absent(),
  val taxes: Input<Double> = Input.absent(),
  val insurance: Input<Double> = Input.absent(),
  val units: Input<Int> = Input.absent(),
  val pmiCompany: Input<MortgageInsurer> = Input.absent(),
  val noMi: Input<Int> = Input.absent(),
  val financeMi: Input<Boolean> = Input.absent(),
  val filterId: Input<String> = Input.absent(),
  val noClosingCost: Input<Boolean> = Input.absent(),
  val rebateAmount: Input<Double> = Input.absent(),
  val lienPosition: Input<Int> = Input.absent(),
  val vaType: Input<MilitaryStatus> = Input.absent(),
  val subsequentUse: Input<Boolean> = Input.absent(),
  val program: Input<SubordinateFinancingType> = Input.absent(),
  val includeCompliance: Input<Boolean> = Input.absent(),
  val lenderPaidYsp: Input<Boolean> = Input.absent(),
  val ignoreProductMapping: Input<Boolean> = Input.absent(),
  val productIdList: Input<List<String>> = Input.absent()
) : InputType {
  // Returns a fresh marshaller whose marshal reads this object's properties when it runs, not when
  // marshaller() is called, and writes them in declaration order.
  override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
          // Each field follows the same rule: for example, productCode as Input.absent() writes no
          // "productCode" key at all, while a defined Input wrapping listOf("A", "B") produces a
          // list whose items are "A" then "B".
          if (productCode.defined) {
            // When the Input is defined but its value is null, the let is skipped and writeList
            // receives null rather than an empty list writer.
            writer.writeList("productCode", productCode.value?.let { StringListWriter(it) })
          }
          if (appraisedValue.defined) {
            writer.writeDouble("appraisedValue", appraisedValue.value)
          }
          if (loanPurpose.defined) {
            // The safe call means a defined null enum is written as a null string instead of
            // throwing; the same pattern holds for every rawValue field below.
            writer.writeString("loanPurpose", loanPurpose.value?.rawValue)
          }
          if (cashOutReason.defined) {
            writer.writeString("cashOutReason", cashOutReason.value?.rawValue)
          }
          if (propertyType.defined) {
            writer.writeString("propertyType", propertyType.value?.rawValue)
          }
          if (propertyState.defined) {
            writer.writeString("propertyState", propertyState.value?.rawValue)
          }
          if (propertyZip.defined) {
            // propertyZip is typed Any, so its conversion depends entirely on the adapter
            // registered for FieldDataType.ZIPCODE.
            writer.writeCustom("propertyZip", FieldDataType.ZIPCODE, propertyZip.value)
          }
          if (propertyCounty.defined) {
            writer.writeString("propertyCounty", propertyCounty.value)
          }
          // loanAmount is a plain non-null Double with no defined check, so it is written on every
          // marshal, between propertyCounty and downPayment.
          writer.writeDouble("loanAmount", loanAmount)
          if (downPayment.defined) {
            writer.writeDouble("downPayment", downPayment.value)
          }
          if (ltv.defined) {
            writer.writeDouble("ltv", ltv.value)
          }
          if (cltv.defined) {
            writer.writeDouble("cltv", cltv.value)
          }
          if (coverageType.defined) {
            writer.writeString("coverageType", coverageType.value?.rawValue)
          }
          if (pmi.defined) {
            writer.writeDouble("pmi", pmi.value)
          }
          if (firstTimeHomeBuyer.defined) {
            writer.writeBoolean("firstTimeHomeBuyer", firstTimeHomeBuyer.value)
          }
          if (investors.defined) {
            // Unlike productCode and productIdList, each investor string goes through the ID
            // scalar adapter rather than being written as a plain string.
            writer.writeList("investors", investors.value?.let { IdListWriter(it) })
          }
          if (originalInvestor.defined) {
            // originalInvestor is a single String but is written as the custom ID type, matching
            // how the investors list items are written.
            writer.writeCustom("originalInvestor", FieldDataType.ID, originalInvestor.value)
          }
          if (fico.defined) {
            // fico is typed Any, so the FICOSCORE adapter decides how the value is serialized.
            writer.writeCustom("fico", FieldDataType.FICOSCORE, fico.value)
          }
          if (ntc.defined) {
            writer.writeBoolean("ntc", ntc.value)
          }
          if (occupancy.defined) {
            writer.writeString("occupancy", occupancy.value?.rawValue)
          }
          if (targetPrice.defined) {
            writer.writeInt("targetPrice", targetPrice.value)
          }
          if (minRate.defined) {
            writer.writeDouble("minRate", minRate.value)
          }
          if (maxRate.defined) {
            writer.writeDouble("maxRate", maxRate.value)
          }
          if (view.defined) {
            writer.writeInt("view", view.value)
          }
          if (dtiPercent.defined) {
            writer.writeDouble("dtiPercent", dtiPercent.value)
          }
          if (lockInDays.defined) {
            writer.writeInt("lockInDays", lockInDays.value)
          }
          if (deliveryType.defined) {
            writer.writeString("deliveryType", deliveryType.value?.rawValue)
          }
          if (waiveEscrow.defined) {
            writer.writeBoolean("waiveEscrow", waiveEscrow.value)
          }
          if (roundPrice.defined) {
            writer.writeBoolean("roundPrice", roundPrice.value)
          }
          if (currentMortgageBalance.defined) {
            writer.writeDouble("currentMortgageBalance", currentMortgageBalance.value)
          }
          if (taxes.defined) {
            writer.writeDouble("taxes", taxes.value)
          }
          if (insurance.defined) {
            writer.writeDouble("insurance", insurance.value)
          }
          if (units.defined) {
            writer.writeInt("units", units.value)
          }
          if (pmiCompany.defined) {
            writer.writeString("pmiCompany", pmiCompany.value?.rawValue)
          }
          if (noMi.defined) {
            writer.writeInt("noMi", noMi.value)
          }
          if (financeMi.defined) {
            writer.writeBoolean("financeMi", financeMi.value)
          }
          if (filterId.defined) {
            writer.writeString("filterId", filterId.value)
          }
          if (noClosingCost.defined) {
            writer.writeBoolean("noClosingCost", noClosingCost.value)
          }
          if (rebateAmount.defined) {
            writer.writeDouble("rebateAmount", rebateAmount.value)
          }
          if (lienPosition.defined) {
            writer.writeInt("lienPosition", lienPosition.value)
          }
          if (vaType.defined) {
            writer.writeString("vaType", vaType.value?.rawValue)
          }
          if (subsequentUse.defined) {
            writer.writeBoolean("subsequentUse", subsequentUse.value)
          }
          if (program.defined) {
            writer.writeString("program", program.value?.rawValue)
          }
          if (includeCompliance.defined) {
            writer.writeBoolean("includeCompliance", includeCompliance.value)
          }
          if (lenderPaidYsp.defined) {
            writer.writeBoolean("lenderPaidYsp", lenderPaidYsp.value)
          }
          if (ignoreProductMapping.defined) {
            writer.writeBoolean("ignoreProductMapping", ignoreProductMapping.value)
          }
          if (productIdList.defined) {
            // productIdList is written with its own writer class even though its items are emitted
            // the same way as productCode's.
            writer.writeList("productIdList", productIdList.value?.let { ProductIdListWriter(it) })
          }
        }
      }
    }

  // Writes each string of the list as a plain string item, in list order; an empty list yields an
  // empty list with no items.
  class StringListWriter(
    private val list: List<String>
  ) : ListWriter {
    /**
     * IOException from the item writer propagates out of write and then out of marshal.
     */
    @Throws(IOException::class)
    override fun write(listItemWriter: ListItemWriter) {
      for (element in list) {
        listItemWriter.writeString(element)
      }
    }
  }

  // Used for the investors field; iterates the list in order and hands every element to the ID
  // scalar adapter instead of writing it as raw text.
  class IdListWriter(
    private val list: List<String>
  ) : ListWriter {
    @Throws(IOException::class)
    override fun write(listItemWriter: ListItemWriter) {
      for (element in list) {
        // Passing FieldDataType.ID routes each element through the custom type adapter, so an
        // element the adapter rejects fails the whole marshal.
        listItemWriter.writeCustom(FieldDataType.ID, element)
      }
    }
  }

  // Used only for productIdList; writes each element as a plain string item in list order, the
  // same output StringListWriter gives for productCode.
  class ProductIdListWriter(
    private val list: List<String>
  ) : ListWriter {
    @Throws(IOException::class)
    override fun write(listItemWriter: ListItemWriter) {
      for (element in list) {
        listItemWriter.writeString(element)
      }
    }
  }
}
