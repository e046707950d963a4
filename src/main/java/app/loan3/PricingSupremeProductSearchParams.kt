/*
 * Holds the inputs for a pricing product search and turns them into GraphQL input-object fields
 * through Apollo's InputFieldMarshaller. Every optional parameter is wrapped in Input, so the
 * marshaller can tell "not given" (absent, omitted from the request) apart from "given as null"
 * (written as an explicit null). loanAmount is the one required value and is written
 * unconditionally. Enum-like fields go out as their rawValue strings, list fields are streamed
 * item by item through ListWriter objects, and zipCode and borrowerFico are handed to custom
 * scalar adapters selected by FieldDataType. The marshaller only reads the constructor values, so
 * the same instance can be marshalled repeatedly with identical output.
 */
package app.loan3

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Being a data class, equals, hashCode, toString and copy are generated over every constructor
 * parameter, so two parameter sets compare equal only when each Input wrapper compares equal; use
 * copy(...) to change one field and keep the rest. Every parameter except loanAmount defaults to
 * Input.absent(), so callers name only the fields they want sent.
 */
data class PricingSupremeProductSearchParams(
        val propertyValue: Input<Double> = Input.absent(),
        val purchasePrice: Input<Double> = Input.absent(),
        val productCode: Input<List<String>> = Input.absent(),
        val loanPurpose: Input<LoanPurpose2> = Input.absent(),
        val propertyType: Input<PropertyType> = Input.absent(),
        val stateShortCode: Input<StateCode> = Input.absent(),
        val zipCode: Input<Any> = Input.absent(),
        val countyName: Input<String> = Input.absent(),
        val loanAmount: Double,
        val ltv: Input<Double> = Input.absent(),
        val cltv: Input<Double> = Input.absent(),
        val pmi: Input<Double> = Input.absent(),
        val firstTimeHomeBuyer: Input<Boolean> = Input.absent(),
        val borrowerFico: Input<Any> = Input.absent(),
        val nonTraditionalCredit: Input<Boolean> = Input.absent(),
        val nonOccupantHomebuyer: Input<Boolean> = Input.absent(),
        val desiredPrice: Input<Double> = Input.absent(),
        val minRate: Input<Double> = Input.absent(),
        val maxRate: Input<Double> = Input.absent(),
        val debtToIncome: Input<Double> = Input.absent(),
        val waiveEscrow: Input<Boolean> = Input.absent(),
        val currentMortgageBalance: Input<Double> = Input.absent(),
        val financeMi: Input<Boolean> = Input.absent(),
        val subordinateFinancing: Input<Double> = Input.absent(),
        val desiredLockPeriod: Input<LockPeriod> = Input.absent(),
        val desiredRateInPoints: Input<Double> = Input.absent(),
        val productEligibilityFilter: Input<EligibilityFilter> = Input.absent(),
        val includeAdjustments: Input<Boolean> = Input.absent(),
        val includeProductDetails: Input<Boolean> = Input.absent(),
        val includeIneligibilityReason: Input<Boolean> = Input.absent(),
        val includeFees: Input<Boolean> = Input.absent(),
        val reserves: Input<Int> = Input.absent(),
        val residenceStatus: Input<ResidencyType> = Input.absent(),
        val selfEmployed: Input<Boolean> = Input.absent(),
        val armFixedTermMonths: Input<List<Int>> = Input.absent(),
        val amortizationTerms: Input<List<LoanTerm>> = Input.absent(),
        val amortizationTypes: Input<List<InterestRateType>> = Input.absent(),
        val ausSystem: Input<UnderwritingType> = Input.absent(),
        val hcltv: Input<Double> = Input.absent(),
        val docTypes: Input<List<LoanDocumentationType>> = Input.absent(),
        val isInterestOnly: Input<Boolean> = Input.absent(),
        val isTempBuydown: Input<Boolean> = Input.absent(),
        val loanType: Input<LoanProgram> = Input.absent(),
        val lpmiFactor: Input<Double> = Input.absent(),
        val mortgageInsuranceType: Input<PaidByType> = Input.absent(),
        val prepaymentPenalty: Input<LoanTermYears> = Input.absent(),
        val helocDrawnTotal: Input<Double> = Input.absent(),
        val helocCreditLimit: Input<Double> = Input.absent(),
        val totalOtherLiens: Input<Double> = Input.absent(),
        val landInitialAcquisition: Input<Boolean> = Input.absent(),
        val landConstructionRefinance: Input<Boolean> = Input.absent(),
        val landAsCompletedAppraisedValue: Input<Double> = Input.absent(),
        val landAsCompletedPurchasePrice: Input<Double> = Input.absent(),
        val landCost: Input<Double> = Input.absent(),
        val maximumMortgageAmount: Input<Double> = Input.absent(),
        val finalBaseMortgageAmount: Input<Double> = Input.absent(),
        val city: Input<String> = Input.absent(),
        val isLogHome: Input<Boolean> = Input.absent(),
        val numberOfUnits: Input<PropertyUnit> = Input.absent(),
        val numberOfStories: Input<UnitCountType> = Input.absent(),
        val occupancyPurpose: Input<PropertyUseType> = Input.absent(),
        val isWarrantable: Input<Boolean> = Input.absent()
) : InputType {
    // Returns a new marshaller lambda each call; nothing is written until Apollo invokes it with a
    // writer while building the request variables. Fields are written in constructor order, but
    // GraphQL input objects are keyed by name, so the order of these blocks does not change what
    // the server receives.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        if (propertyValue.defined) {
            writer.writeDouble("propertyValue", propertyValue.value)
        }
        if (purchasePrice.defined) {
            writer.writeDouble("purchasePrice", purchasePrice.value)
        }
        if (productCode.defined) {
            // value?.let turns a defined-but-null list into a null ListWriter, which writeList
            // emits as an explicit null; an empty list still yields a writer and is emitted as an
            // empty list. For example listOf("A", "B") becomes ["A", "B"].
            writer.writeList("productCode", productCode.value?.let { listItems ->
                object : InputFieldWriter.ListWriter {
                    // Called back by the writer while it serialises the list, so it iterates the
                    // captured list at marshalling time rather than at construction time.
                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        listItems.forEach { listItem ->
                            listItemWriter.writeString(listItem)
                        }
                    }
                }
            })
        }
        if (loanPurpose.defined) {
            // Enum-like values are sent as their rawValue string; the safe call maps a defined
            // null to an explicit null instead of throwing.
            writer.writeString("loanPurpose", loanPurpose.value?.rawValue)
        }
        if (propertyType.defined) {
            writer.writeString("propertyType", propertyType.value?.rawValue)
        }
        if (stateShortCode.defined) {
            writer.writeString("stateShortCode", stateShortCode.value?.rawValue)
        }
        if (zipCode.defined) {
            // zipCode is typed Any, so its serialised form is whatever the custom type adapter
            // registered for FieldDataType.ZIPCODE produces from the value passed here.
            writer.writeCustom("zipCode", FieldDataType.ZIPCODE, zipCode.value)
        }
        if (countyName.defined) {
            writer.writeString("countyName", countyName.value)
        }
        // loanAmount is a plain non-null Double with no default, so every instance must supply it
        // and it is written on every marshal with no defined check.
        writer.writeDouble("loanAmount", loanAmount)
        if (ltv.defined) {
            writer.writeDouble("ltv", ltv.value)
        }
        if (cltv.defined) {
            writer.writeDouble("cltv", cltv.value)
        }
        if (pmi.defined) {
            writer.writeDouble("pmi", pmi.value)
        }
        if (firstTimeHomeBuyer.defined) {
            writer.writeBoolean("firstTimeHomeBuyer", firstTimeHomeBuyer.value)
        }
        if (borrowerFico.defined) {
            // Like zipCode, borrowerFico is typed Any and its wire format comes from the adapter
            // registered for FieldDataType.FICOSCORE.
            writer.writeCustom("borrowerFico", FieldDataType.FICOSCORE, borrowerFico.value)
        }
        if (nonTraditionalCredit.defined) {
            writer.writeBoolean("nonTraditionalCredit", nonTraditionalCredit.value)
        }
        if (nonOccupantHomebuyer.defined) {
            writer.writeBoolean("nonOccupantHomebuyer", nonOccupantHomebuyer.value)
        }
        if (desiredPrice.defined) {
            writer.writeDouble("desiredPrice", desiredPrice.value)
        }
        if (minRate.defined) {
            writer.writeDouble("minRate", minRate.value)
        }
        if (maxRate.defined) {
            writer.writeDouble("maxRate", maxRate.value)
        }
        if (debtToIncome.defined) {
            writer.writeDouble("debtToIncome", debtToIncome.value)
        }
        if (waiveEscrow.defined) {
            writer.writeBoolean("waiveEscrow", waiveEscrow.value)
        }
        if (currentMortgageBalance.defined) {
            writer.writeDouble("currentMortgageBalance", currentMortgageBalance.value)
        }
        if (financeMi.defined) {
            writer.writeBoolean("financeMi", financeMi.value)
        }
        if (subordinateFinancing.defined) {
            writer.writeDouble("subordinateFinancing", subordinateFinancing.value)
        }
        if (desiredLockPeriod.defined) {
            // desiredLockPeriod is sent as its rawValue string, not as a number of days.
            writer.writeString("desiredLockPeriod", desiredLockPeriod.value?.rawValue)
        }
        if (desiredRateInPoints.defined) {
            writer.writeDouble("desiredRateInPoints", desiredRateInPoints.value)
        }
        if (productEligibilityFilter.defined) {
            // A defined null filter is written as an explicit null, the same as the other
            // enum-like fields.
            writer.writeString("productEligibilityFilter", productEligibilityFilter.value?.rawValue)
        }
        if (includeAdjustments.defined) {
            writer.writeBoolean("includeAdjustments", includeAdjustments.value)
        }
        if (includeProductDetails.defined) {
            writer.writeBoolean("includeProductDetails", includeProductDetails.value)
        }
        if (includeIneligibilityReason.defined) {
            writer.writeBoolean("includeIneligibilityReason", includeIneligibilityReason.value)
        }
        if (includeFees.defined) {
            writer.writeBoolean("includeFees", includeFees.value)
        }
        if (reserves.defined) {
            // reserves is the only scalar Int here and uses writeInt; every other numeric scalar
            // goes through writeDouble.
            writer.writeInt("reserves", reserves.value)
        }
        if (residenceStatus.defined) {
            writer.writeString("residenceStatus", residenceStatus.value?.rawValue)
        }
        if (selfEmployed.defined) {
            writer.writeBoolean("selfEmployed", selfEmployed.value)
        }
        if (armFixedTermMonths.defined) {
            // Same list pattern as productCode, but each element is written with writeInt, so
            // listOf(60, 84) is emitted as [60, 84].
            writer.writeList("armFixedTermMonths", armFixedTermMonths.value?.let { listItems ->
                object : InputFieldWriter.ListWriter {
                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        listItems.forEach { listItem ->
                            listItemWriter.writeInt(listItem)
                        }
                    }
                }
            })
        }
        if (amortizationTerms.defined) {
            // Each LoanTerm element is reduced to its rawValue string before writing, so the
            // server receives a list of enum names rather than objects.
            writer.writeList("amortizationTerms", amortizationTerms.value?.let { listItems ->
                object : InputFieldWriter.ListWriter {
                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        listItems.forEach { listItem ->
                            listItemWriter.writeString(listItem.rawValue)
                        }
                    }
                }
            })
        }
        if (amortizationTypes.defined) {
            // Same rawValue-per-element conversion as amortizationTerms, applied to
            // InterestRateType values.
            writer.writeList("amortizationTypes", amortizationTypes.value?.let { listItems ->
                object : InputFieldWriter.ListWriter {
                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        listItems.forEach { listItem ->
                            listItemWriter.writeString(listItem.rawValue)
                        }
                    }
                }
            })
        }
        if (ausSystem.defined) {
            writer.writeString("ausSystem", ausSystem.value?.rawValue)
        }
        if (hcltv.defined) {
            writer.writeDouble("hcltv", hcltv.value)
        }
        if (docTypes.defined) {
            // Documentation types follow the same pattern: a null list gives an explicit null, an
            // empty list gives [], and each element contributes its rawValue.
            writer.writeList("docTypes", docTypes.value?.let { listItems ->
                object : InputFieldWriter.ListWriter {
                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        listItems.forEach { listItem ->
                            listItemWriter.writeString(listItem.rawValue)
                        }
                    }
                }
            })
        }
        if (isInterestOnly.defined) {
            writer.writeBoolean("isInterestOnly", isInterestOnly.value)
        }
        if (isTempBuydown.defined) {
            writer.writeBoolean("isTempBuydown", isTempBuydown.value)
        }
        if (loanType.defined) {
            writer.writeString("loanType", loanType.value?.rawValue)
        }
        if (lpmiFactor.defined) {
            writer.writeDouble("lpmiFactor", lpmiFactor.value)
        }
        if (mortgageInsuranceType.defined) {
            writer.writeString("mortgageInsuranceType", mortgageInsuranceType.value?.rawValue)
        }
        if (prepaymentPenalty.defined) {
            // prepaymentPenalty holds a LoanTermYears value and is sent as that value's rawValue
            // string.
            writer.writeString("prepaymentPenalty", prepaymentPenalty.value?.rawValue)
        }
        if (helocDrawnTotal.defined) {
            writer.writeDouble("helocDrawnTotal", helocDrawnTotal.value)
        }
        if (helocCreditLimit.defined) {
            writer.writeDouble("helocCreditLimit", helocCreditLimit.value)
        }
        if (totalOtherLiens.defined) {
            writer.writeDouble("totalOtherLiens", totalOtherLiens.value)
        }
        if (landInitialAcquisition.defined) {
            writer.writeBoolean("landInitialAcquisition", landInitialAcquisition.value)
        }
        if (landConstructionRefinance.defined) {
            writer.writeBoolean("landConstructionRefinance", landConstructionRefinance.value)
        }
        if (landAsCompletedAppraisedValue.defined) {
            writer.writeDouble("landAsCompletedAppraisedValue", landAsCompletedAppraisedValue.value)
        }
        if (landAsCompletedPurchasePrice.defined) {
            writer.writeDouble("landAsCompletedPurchasePrice", landAsCompletedPurchasePrice.value)
        }
        if (landCost.defined) {
            writer.writeDouble("landCost", landCost.value)
        }
        if (maximumMortgageAmount.defined) {
            writer.writeDouble("maximumMortgageAmount", maximumMortgageAmount.value)
        }
        if (finalBaseMortgageAmount.defined) {
            writer.writeDouble("finalBaseMortgageAmount", finalBaseMortgageAmount.value)
        }
        if (city.defined) {
            // city is a plain String and is written as given, with no enum conversion.
            writer.writeString("city", city.value)
        }
        if (isLogHome.defined) {
            writer.writeBoolean("isLogHome", isLogHome.value)
        }
        if (numberOfUnits.defined) {
            // numberOfUnits is sent as the rawValue of its PropertyUnit value, not as an integer
            // count.
            writer.writeString("numberOfUnits", numberOfUnits.value?.rawValue)
        }
        if (numberOfStories.defined) {
            // numberOfStories likewise goes out as the rawValue string of its UnitCountType value.
            writer.writeString("numberOfStories", numberOfStories.value?.rawValue)
        }
        if (occupancyPurpose.defined) {
            writer.writeString("occupancyPurpose", occupancyPurpose.value?.rawValue)
        }
        if (isWarrantable.defined) {
            // Last field written. A new constructor parameter is never sent unless a matching
            // defined-check block is added to this marshaller.
            writer.writeBoolean("isWarrantable", isWarrantable.value)
        }
    }
}
