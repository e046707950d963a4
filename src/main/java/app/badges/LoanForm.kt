/*
 * Holds a loan application form: its pages grouped into phases, its field definitions, and a
 * mutable JSON object of answers. The navigation methods walk one phase's pages forward or
 * backward and skip any page whose key/value condition does not match the current answers, so
 * whatever is written through put or set changes which pages come next. Typed readers such as
 * getString, getInt and getDouble pull answers from values, and getString reshapes a few keys. The
 * companion parses server JSON into a form, supplies Retrofit converters, and turns answers into
 * one of two pricing search parameter objects chosen by a type string.
 */
package app.badges

import app.ext.getBoolean
import app.ext.getDouble
import app.ext.getInt
import app.ext.getJSONArraySafe
import app.ext.getJSONObjectSafe
import app.ext.getListOrEmpty
import app.ext.getStringList
import app.ext.getStringSafe
import app.ext.isTruthy
import app.ext.nullIfBlank
import app.ext.putValue
import app.json.JsonConverters
import app.loan3.*
import com.apollographql.apollo.api.Input
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import java.util.Locale

/**
 * Every parameter has a default, so LoanForm() is an empty form with no phases; formJSON keeps the
 * whole parsed payload for toJSON and for the product mapping lookup in mapMortech.
 */
class LoanForm(
    name: String = "",
    private val phases: List<List<PageDefinition>> = emptyList(),
    val fieldDefinitions: List<FieldDefinition> = emptyList(),
    val values: JSONObject = JSONObject(),
    private val formJSON: JSONObject = JSONObject(),
    val error: String = ""
) {
    /**
     * Computed once at construction from the phases list.
     */
    val phaseCount: Int = phases.size

    fun putArray(key: String, value: Array<String>) {
        // Unlike put, this does no null or blank check on the key.
        this.values.putValue(key, value)
    }

    fun put(key: String?, value: String?) {
        // Null or blank keys are dropped silently, so nothing is ever stored under an empty key.
        if (key != null && !key.isBlank()) {
            this.values.putValue(key, value)
        }
    }

    /** The index form of put, used by the field bindings: form[key] = value. */
    operator fun set(key: String?, value: String?) = put(key, value)

    /**
     * Decides whether a page condition holds against the current answers; the navigation methods
     * call it through matchesCondition.
     */
    fun matches(key: String?, value: String?): Boolean {
        // A page with no key has no condition, so it always counts as matching.
        if (key == null || key.isBlank()) return true
        // A null expected value makes the condition a flag: it holds only when the key reads as
        // boolean true.
        if (value == null) return hasValue(key)
        // A blank expected value means the page applies only while the answer is still blank; this
        // reads getStringSafe directly, so getString's slash and "null" handling does not apply
        // here.
        if (value.isBlank()) return values.getStringSafe(key).isBlank()

        val field = findFieldDefinition(key)
        if (field?.type == "multi_choice") {
            // For multi_choice fields any one selected option is enough: stored
            // ["Purchase","Refi"] with condition "refi" gives true.
            return getArray(key).any { it.equals(value, ignoreCase = true) }
        }

        // Compared through getString, so for key dob a stored "01/02/1990" matches the condition
        // "01-02-1990"; case is ignored.
        return value.equals(getString(key), ignoreCase = true)
    }

    private fun getPhase(phaseIndex: Int): List<PageDefinition>? {
        // An out-of-range phase index yields null rather than throwing, which the callers below
        // treat as an empty or missing phase.
        return phases.getOrNull(phaseIndex)
    }

    fun getPhaseSize(phaseIndex: Int): Int {
        // A missing phase reports size 0.
        return getPhase(phaseIndex)?.size ?: 0
    }

    fun getPageDefinition(phaseIndex: Int, pageIndex: Int): PageDefinition {
        // The caller must pass a valid phase and page index; a missing phase fails on !! and a bad
        // page index fails on the list lookup.
        return getPhase(phaseIndex)!![pageIndex]
    }

    fun matchesCondition(pageDef: PageDefinition): Boolean {
        return matches(pageDef.key, pageDef.value)
    }

    /**
     * Returns the index of the next page after pageIndex whose condition matches. With four pages,
     * pageIndex 1, page 2 failing and page 3 matching, the result is 3.
     */
    fun findNextValid(phaseIndex: Int, pageIndex: Int): Int {
        // Without that phase there is nothing to scan, so the index comes back unchanged.
        val phase = getPhase(phaseIndex) ?: return pageIndex
        // The scan starts after the current page, so the current page itself is never returned as
        // the next one.
        for (i in pageIndex + 1 until getPhaseSize(phaseIndex)) {
            if (matchesCondition(phase[i])) return i
        }
        // When no later page matches, the index is clamped into the phase instead: 3 in a
        // four-page phase stays 3, 7 becomes 3, and -1 becomes 0.
        return when {
            pageIndex < 0 -> 0
            pageIndex >= getPhaseSize(phaseIndex) -> getPhaseSize(phaseIndex) - 1
            else -> pageIndex
        }
    }

    /**
     * Mirror of findNextValid that scans backward toward page 0; from pageIndex 0 the loop is
     * empty and 0 is returned.
     */
    fun findPreviousValid(phaseIndex: Int, pageIndex: Int): Int {
        val phase = getPhase(phaseIndex) ?: return pageIndex
        // The scan starts at pageIndex - 1, so for in-range indices the current page is skipped.
        for (i in pageIndex - 1 downTo 0) {
            if (matchesCondition(phase[i])) return i
        }
        // Same clamping as findNextValid when no earlier page matches.
        return when {
            pageIndex < 0 -> 0
            pageIndex >= getPhaseSize(phaseIndex) -> getPhaseSize(phaseIndex) - 1
            else -> pageIndex
        }
    }

    fun hasNextValid(phaseIndex: Int, pageIndex: Int): Boolean {
        // For an in-range index with no later matching page, findNextValid returns the same index,
        // so this gives false.
        return findNextValid(phaseIndex, pageIndex) > pageIndex
    }

    fun isSimpleField(phaseIndex: Int, pageIndex: Int): Boolean {
        // pageIndex must be within the phase; a missing phase gives false.
        val pageDef = getPhase(phaseIndex)?.let { it[pageIndex] } ?: return false
        // Only the first field id on the page is checked; a page with no field ids is never
        // simple.
        val fieldId = pageDef.fieldIds?.firstOrNull() ?: return false

        // An unknown field id gives a null type, which is not in simpleTypes, so the result is
        // false.
        return findFieldDefinition(fieldId)?.type in simpleTypes
    }

    fun hasValue(key: String): Boolean {
        // false is passed as the fallback, so an absent key reads as not set.
        return values.getBoolean(key, false)
    }

    fun getDouble(key: String): Double {
        // -1.0 is passed as the fallback, so a stored -1.0 cannot be told apart from a missing
        // answer.
        return values.getDouble(key, -1.0)
    }

    fun getString(key: String): String {
        // Read raw here; the two steps below reshape it.
        var value = values.getStringSafe(key)
        // Only dob and year_built have slashes turned into dashes, so "12/31/1999" is returned as
        // "12-31-1999"; other keys keep their slashes.
        if (value.contains("/") && (key == "dob" || key == "year_built")) {
            value = value.replace("/", "-")
        }
        // A literal "null" string, in any case, is returned as empty.
        return if (value.equals("null", ignoreCase = true)) "" else value
    }

    fun remove(key: String?) {
        if (key != null && !key.isBlank()) {
            // Blank or null keys are ignored, matching put.
            values.remove(key)
        }
    }

    fun getInt(key: String): Int {
        // -1 is passed as the fallback, with the same ambiguity as getDouble.
        return values.getInt(key, -1)
    }

    fun getArray(key: String): Array<String> {
        // The list from getStringList is copied into a new array, so changing the array does not
        // touch values.
        return values.getStringList(key).toTypedArray()
    }

    fun findFieldDefinition(defID: String): FieldDefinition? {
        // findLast means that when two definitions share an id, the later one in the list wins.
        return fieldDefinitions.findLast { it.id == defID }
    }

    fun validate(validator: FormFieldBinding): Boolean {
        // The binding receives this form itself; the result is whatever validateInto reports.
        return validator.validateInto(this)
    }

    fun generateOutputJSON(): JSONObject {
        // A fresh object carrying only the answers under "values", with none of the structure or
        // fields; requestConverter sends this shape.
        return JSONObject().putValue("values", values)
    }

    fun toJSON(): JSONObject {
        // Writes into formJSON rather than into a new object, so the returned payload is the
        // original one, and each call puts the current answers back into that same object.
        return formJSON.putValue("values", values)
    }

    override fun equals(other: Any?): Boolean {
        // Equality looks only at the serialized answers; phases, field definitions and error are
        // ignored.
        return other is LoanForm && other.values.toString(0) == values.toString(0)
    }

    override fun hashCode(): Int {
        // Hashes the same string equals compares, so equal forms get equal hashes.
        return values.toString(0).hashCode()
    }

    companion object {
        /**
         * Builds a form from server JSON: "structure" becomes the phases, "fields" the
         * definitions, "values" the answers, and the whole object is kept as formJSON.
         */
        val fromJson = { json: JSONObject ->
            LoanForm(
                name = json.getStringSafe("name"),
                phases = parsePhases(json.getJSONArraySafe("structure")),
                fieldDefinitions = json.getListOrEmpty("fields", FieldDefinition.parser),
                values = json.getJSONObjectSafe("values"),
                formJSON = json,
                error = json.getStringSafe("error")
            )
        }

        /**
         * Lets Retrofit decode a response body through fromJson.
         */
        val responseConverter: Converter<ResponseBody, LoanForm> = JsonConverters.responseConverter(fromJson)

        /**
         * Built on generateOutputJSON, so outgoing bodies carry only the values object.
         */
        val requestConverter: Converter<*, RequestBody> =
            JsonConverters.requestConverter(LoanForm::generateOutputJSON)

        private fun parsePhases(array: JSONArray): List<List<PageDefinition>> {
            return try {
                // The first element decides the shape: an array of arrays gives one phase per
                // inner array, skipping entries that are not arrays, while an array of objects is
                // a single phase. For example, [[{...},{...}],[{...}]] gives phases of sizes 2 and
                // 1.
                when (array[0]) {
                    is JSONArray -> (0 until array.length()).mapNotNull { i ->
                        (array[i] as? JSONArray)?.let(phasesParser)
                    }

                    is JSONObject -> listOf(phasesParser(array))
                    else -> emptyList()
                }
            } catch (e: Exception) {
                // An empty structure array makes array[0] throw JSONException, so it lands here
                // too.
                e.printStackTrace()
                // Any parse failure leaves the form with no phases, so phaseCount is 0.
                emptyList()
            }
        }

        /**
         * Entries that are not JSONObjects are skipped, so a phase can be shorter than its source
         * array.
         */
        private val phasesParser = { array: JSONArray ->
            (0 until array.length()).mapNotNull { i ->
                (array[i] as? JSONObject)?.let(PageDefinition.parser)
            }
        }

        /**
         * isSimpleField checks a page's first field type against this set.
         */
        val simpleTypes = setOf(
            "currency",
            "email",
            "integer",
            "percentage",
            "phone",
            "zip",
            "ssn",
            "text"
        )

        /**
         * Returns null unless the type, lowercased, equals the string tested here. Each answer is
         * read with opt and cast to String, so a stored number or boolean for a numeric key is
         * read as absent. loanAmount is the only plain value and falls back to 0.0 when missing or
         * unparsable. Unlike the other keys, propertyZip is passed as whatever opt returns, with
         * no cast. targetPrice is parsed as a double and then truncated, so "250000.75" becomes
         * 250000. Flag keys hand the raw opt value straight to isTruthy.
         */
        fun LoanForm.mapMortech(type: String?): PricingMortechProductSearchParams? =
            if (type?.lowercase(Locale.getDefault()) != "mortech") null else PricingMortechProductSearchParams(
                appraisedValue = Input.optional((values.opt("appraisedValue") as? String)?.toDoubleOrNull()),
                loanPurpose = Input.optional(
                    (values.opt("loanPurpose") as? String).nullIfBlank()?.let { LoanPurpose.fromRawValue(it) }
                ),
                cashOutReason = Input.optional(
                    (values.opt("cashOutReason") as? String).nullIfBlank()?.let { ObligationType.fromRawValue(it) }
                ),
                propertyType = Input.optional(
                    (values.opt("propertyType") as? String).nullIfBlank()?.let { PropertyType2.fromRawValue(it) }
                ),
                propertyState = Input.optional(
                    (values.opt("propertyState") as? String).nullIfBlank()?.let { StateCode.fromString(it) }
                ),
                propertyZip = Input.optional(values.opt("propertyZip")),
                propertyCounty = Input.optional(values.opt("propertyCounty") as? String),
                loanAmount = (values.opt("loanAmount") as? String)?.toDoubleOrNull() ?: 0.0,
                downPayment = Input.optional((values.opt("downPayment") as? String)?.toDoubleOrNull()),
                ltv = Input.optional((values.opt("ltv") as? String)?.toDoubleOrNull()),
                cltv = Input.optional((values.opt("cltv") as? String)?.toDoubleOrNull()),
                coverageType = Input.optional(
                    (values.opt("coverageType") as? String).nullIfBlank()?.let { RepaymentFrequency.fromRawValue(it) }
                ),
                pmi = Input.optional((values.opt("pmi") as? String)?.toDoubleOrNull()),
                firstTimeHomeBuyer = Input.optional(values.opt("firstTimeHomeBuyer").isTruthy()),
                fico = Input.optional((values.opt("fico") as? String)?.toIntOrNull()),
                ntc = Input.optional(values.opt("ntc").isTruthy()),
                occupancy = Input.optional(
                    (values.opt("occupancy") as? String).nullIfBlank()?.let { OccupancyType.fromRawValue(it) }
                ),
                targetPrice = Input.optional((values.opt("targetPrice") as? String)?.toDoubleOrNull()?.toInt()),
                minRate = Input.optional((values.opt("minRate") as? String)?.toDoubleOrNull()),
                maxRate = Input.optional((values.opt("maxRate") as? String)?.toDoubleOrNull()),
                view = Input.optional((values.opt("view") as? String)?.toIntOrNull()),
                dtiPercent = Input.optional((values.opt("dtiPercent") as? String)?.toDoubleOrNull()),
                lockInDays = Input.optional((values.opt("lockInDays") as? String)?.toIntOrNull()),
                deliveryType = Input.optional(
                    (values.opt("deliveryType") as? String).nullIfBlank()?.let { CommitmentType.fromRawValue(it) }
                ),
                waiveEscrow = Input.optional(values.opt("waiveEscrow").isTruthy()),
                roundPrice = Input.optional(values.opt("roundPrice").isTruthy()),
                currentMortgageBalance = Input.optional(
                    (values.opt("currentMortgageBalance") as? String)?.toDoubleOrNull()
                ),
                taxes = Input.optional((values.opt("taxes") as? String)?.toDoubleOrNull()),
                insurance = Input.optional((values.opt("insurance") as? String)?.toDoubleOrNull()),
                units = Input.optional((values.opt("units") as? String)?.toIntOrNull()),
                pmiCompany = Input.optional(
                    (values.opt("pmiCompany") as? String).nullIfBlank()?.let { MortgageInsurer.fromRawValue(it) }
                ),
                noMi = Input.optional((values.opt("noMi") as? String)?.toIntOrNull()),
                financeMi = Input.optional(values.opt("financeMi").isTruthy()),
                noClosingCost = Input.optional(values.opt("noClosingCost").isTruthy()),
                rebateAmount = Input.optional((values.opt("rebateAmount") as? String)?.toDoubleOrNull()),
                lienPosition = Input.optional((values.opt("lienPosition") as? String)?.toIntOrNull()),
                vaType = Input.optional(
                    (values.opt("vaType") as? String).nullIfBlank()?.let { MilitaryStatus.fromRawValue(it) }
                ),
                subsequentUse = Input.optional(values.opt("subsequentUse").isTruthy()),
                program = Input.optional(
                    (values.opt("program") as? String).nullIfBlank()?.let { SubordinateFinancingType.fromRawValue(it) }
                ),
                includeCompliance = Input.optional(values.opt("includeCompliance").isTruthy()),
                lenderPaidYsp = Input.optional(values.opt("lenderPaidYsp").isTruthy()),
                ignoreProductMapping = Input.optional(values.opt("ignoreProductMapping").isTruthy()),
                investors = run {
                    // A missing or non-array "products" entry gives an empty list; each element is
                    // turned into its string form.
                    val productIds = (values.opt("products") as? JSONArray)
                        ?.let { JsonConverters.toList(it) }
                        ?.map { it.toString() }
                        ?: emptyList()

                    // Selected product ids are translated through the "products" field's remote_mapping
                    val remoteMapping = ((formJSON.opt("fields") as? JSONArray)?.let { JsonConverters.toList(it) }
                        ?.lastOrNull { f -> (f as? HashMap<*, *>)?.get("key") == "products" } as? HashMap<*, *>)
                        ?.get("remote_mapping") as? HashMap<*, *>

                    // Keeps the order of the selected ids, with one entry per id: with products
                    // ["12"] and a remote_mapping of {"12":"A"} the result is ["A"].
                    val investors = productIds.map { id -> remoteMapping?.get(id).toString() }

                    // Always wrapped, even when the list is empty.
                    Input.optional(investors)
                }
            )

        /**
         * Returns null unless the type, lowercased, equals the string tested here. loanAmount
         * again falls back to 0.0, and every other answer is wrapped in Input.optional. Most flag
         * keys here are cast to String before isTruthy, so a stored JSON boolean reads as null,
         * unlike mapMortech, which passes the raw value. Several enums are resolved with valueOf
         * on the stored text rather than with fromRawValue. armFixedTermMonths becomes a
         * one-element list, or null when not numeric. amortizationTerms, amortizationTypes and
         * docTypes become one-element lists, or an empty list when blank, so those inputs are
         * never null. reserves is parsed as a double and then truncated to an Int.
         */
        fun LoanForm.mapSupreme(type: String?): PricingSupremeProductSearchParams? =
            if (type?.lowercase(Locale.getDefault()) != "supreme") null else PricingSupremeProductSearchParams(
                loanAmount = (values.opt("loanAmount") as? String)?.toDoubleOrNull() ?: 0.0,
                loanPurpose = Input.optional(
                    (values.opt("loanPurpose") as? String).nullIfBlank()?.let { LoanPurpose2.fromRawValue(it) }
                ),
                purchasePrice = Input.optional((values.opt("purchasePrice") as? String)?.toDoubleOrNull()),
                propertyValue = Input.optional((values.opt("propertyValue") as? String)?.toDoubleOrNull()),
                propertyType = Input.optional(
                    (values.opt("propertyType") as? String).nullIfBlank()?.let { PropertyType.fromRawValue(it) }
                ),
                stateShortCode = Input.optional(
                    (values.opt("stateShortCode") as? String).nullIfBlank()?.let { StateCode.fromString(it) }
                ),
                countyName = Input.optional(values.opt("countyName") as? String),
                zipCode = Input.optional(values.opt("zipCode")),
                ltv = Input.optional((values.opt("ltv") as? String)?.toDoubleOrNull()),
                cltv = Input.optional((values.opt("cltv") as? String)?.toDoubleOrNull()),
                firstTimeHomeBuyer = Input.optional(values.opt("firstTimeHomeBuyer").isTruthy()),
                borrowerFico = Input.optional((values.opt("borrowerFico") as? String)?.toIntOrNull()),
                nonTraditionalCredit = Input.optional(values.opt("nonTraditionalCredit").isTruthy()),
                desiredPrice = Input.optional((values.opt("desiredPrice") as? String)?.toDoubleOrNull()),
                minRate = Input.optional((values.opt("minRate") as? String)?.toDoubleOrNull()),
                maxRate = Input.optional((values.opt("maxRate") as? String)?.toDoubleOrNull()),
                debtToIncome = Input.optional((values.opt("debtToIncome") as? String)?.toDoubleOrNull()),
                waiveEscrow = Input.optional(values.opt("waiveEscrow").isTruthy()),
                currentMortgageBalance = Input.optional(
                    (values.opt("currentMortgageBalance") as? String)?.toDoubleOrNull()
                ),
                financeMi = Input.optional(values.opt("financeMi").isTruthy()),
                subordinateFinancing = Input.optional(
                    (values.opt("subordinateFinancing") as? String)?.toDoubleOrNull()
                ),
                desiredLockPeriod = Input.optional(
                    (values.opt("desiredLockPeriod") as? String).nullIfBlank()?.let { LockPeriod.valueOf(it) }
                ),
                desiredRateInPoints = Input.optional(
                    (values.opt("desiredRateInPoints") as? String)?.toDoubleOrNull()
                ),
                productEligibilityFilter = Input.optional(
                    (values.opt("productEligibilityFilter") as? String).nullIfBlank()
                        ?.let { EligibilityFilter.valueOf(it) }
                ),
                includeAdjustments = Input.optional((values.opt("includedAdjustments") as? String)?.isTruthy()),
                includeProductDetails = Input.optional((values.opt("includeProductDetails") as? String)?.isTruthy()),
                includeIneligibilityReason = Input.optional(
                    (values.opt("includeIneligibilityReason") as? String)?.isTruthy()
                ),
                includeFees = Input.optional((values.opt("includeFees") as? String)?.isTruthy()),
                reserves = Input.optional((values.opt("reserves") as? String)?.toDoubleOrNull()?.toInt()),
                residenceStatus = Input.optional(
                    (values.opt("residenceStatus") as? String)?.nullIfBlank()?.let { ResidencyType.valueOf(it) }
                ),
                selfEmployed = Input.optional((values.opt("selfEmployed") as? String)?.isTruthy()),
                armFixedTermMonths = Input.optional(
                    (values.opt("armFixedTermMonths") as? String)?.toIntOrNull()?.let { listOf(it) }
                ),
                amortizationTerms = Input.optional(
                    (values.opt("amortizationTerms") as? String).nullIfBlank()?.let { listOf(LoanTerm.valueOf(it)) } ?: emptyList()
                ),
                amortizationTypes = Input.optional(
                    (values.opt("amortizationTypes") as? String).nullIfBlank()?.let { listOf(InterestRateType.valueOf(it)) }
                        ?: emptyList()
                ),
                ausSystem = Input.optional(
                    (values.opt("ausSystem") as? String).nullIfBlank()?.let { UnderwritingType.valueOf(it) }
                ),
                hcltv = Input.optional((values.opt("hcltv") as? String)?.toDoubleOrNull()),
                docTypes = Input.optional(
                    (values.opt("docTypes") as? String).nullIfBlank()?.let { listOf(LoanDocumentationType.valueOf(it)) }
                        ?: emptyList()
                ),
                isInterestOnly = Input.optional((values.opt("isInterestOnly") as? String)?.isTruthy()),
                isTempBuydown = Input.optional((values.opt("isTempBuydown") as? String)?.isTruthy()),
                loanType = Input.optional(
                    (values.opt("loanType") as? String).nullIfBlank()?.let { LoanProgram.valueOf(it) }
                ),
                lpmiFactor = Input.optional((values.opt("lpmiFactor") as? String)?.toDoubleOrNull()),
                mortgageInsuranceType = Input.optional(
                    (values.opt("mortgageInsuranceType") as? String).nullIfBlank()?.let { PaidByType.valueOf(it) }
                ),
                prepaymentPenalty = Input.optional(
                    (values.opt("prepaymentPenalty") as? String).nullIfBlank()?.let { LoanTermYears.valueOf(it) }
                ),
                helocDrawnTotal = Input.optional((values.opt("helocDrawnTotal") as? String)?.toDoubleOrNull()),
                helocCreditLimit = Input.optional((values.opt("helocCreditLimit") as? String)?.toDoubleOrNull()),
                totalOtherLiens = Input.optional((values.opt("totalOtherLiens") as? String)?.toDoubleOrNull()),
                landInitialAcquisition = Input.optional(
                    (values.opt("landInitialAcquisition") as? String)?.isTruthy()
                ),
                landConstructionRefinance = Input.optional(
                    (values.opt("landConstructionRefinance") as? String)?.isTruthy()
                ),
                landAsCompletedAppraisedValue = Input.optional(
                    (values.opt("landAsCompletedAppraisedValue") as? String)?.toDoubleOrNull()
                ),
                landAsCompletedPurchasePrice = Input.optional(
                    (values.opt("landAsCompletedPurchasePrice") as? String)?.toDoubleOrNull()
                ),
                landCost = Input.optional((values.opt("landCost") as? String)?.toDoubleOrNull()),
                maximumMortgageAmount = Input.optional(
                    (values.opt("maximumMortgageAmount") as? String)?.toDoubleOrNull()
                ),
                finalBaseMortgageAmount = Input.optional(
                    (values.opt("finalBaseMortgageAmount") as? String)?.toDoubleOrNull()
                ),
                city = Input.optional(values.opt("city") as? String),
                isLogHome = Input.optional((values.opt("isLogHome") as? String)?.isTruthy()),
                numberOfUnits = Input.optional(
                    (values.opt("numberOfUnits") as? String).nullIfBlank()?.let { PropertyUnit.valueOf(it) }
                ),
                numberOfStories = Input.optional(
                    (values.opt("numberOfStories") as? String).nullIfBlank()?.let { UnitCountType.valueOf(it) }
                ),
                occupancyPurpose = Input.optional(
                    (values.opt("occupancyPurpose") as? String).nullIfBlank()?.let { PropertyUseType.valueOf(it) }
                ),
                isWarrantable = Input.optional((values.opt("isWarrantable") as? String)?.isTruthy())
            )
    }
}
