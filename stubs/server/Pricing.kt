// Stand-in for the app's server: rate pricing (the Optimal Blue search, rate locks and compliance
// questions) computed from the loan, the answers given so far and the product table of seed.json.
// The REST routes (/integrations/v2/ob/*) and the GraphQL fields (productSearch, lockRate,
// ob_compliance_questions, submitComplianceQuestions) share it.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Suppress("UNCHECKED_CAST")
class Pricing(private val state: StubState) {

    /** The search form of a loan (a LoanForm JSON: name, structure, fields, values), filled from the loan and its earlier answers. */
    fun form(loan: Obj?, only: List<String>? = null): Obj {
        val fields = state.list("pricing_fields").filter { only == null || it["key"] in only }
        return obj("name" to (if (only == null) "Rate search" else "More information needed"),
            "structure" to listOf(obj("title" to "Loan scenario", "fields" to fields.map { it["key"] })),
            "fields" to fields, "values" to values(loan, null))
    }

    /** The search values: the form defaults, then the loan's own data, then the answers saved on the loan, then [filter]. */
    fun values(loan: Obj?, filter: Map<String, Any?>?): Obj {
        val v = LinkedHashMap(state.obj("pricing_form").filterKeys { it != "fields" })
        if (loan != null) {
            val prop = loan["loan_property"].asObj()
            v["loanGuid"] = loan["guid"]; v["loanAmount"] = loan["loan_amount"]; v["loanPurpose"] = loan["loan_purpose"] ?: v["loanPurpose"]
            v["city"] = prop?.get("city"); v["state"] = prop?.get("state"); v["zip"] = prop?.get("zip")
            loan["pricing_values"].asObj()?.let { v.putAll(it) }
        }
        filter?.let { v.putAll(it) }
        return v
    }

    /** The keys of the required fields without a value. */
    fun missing(values: Map<String, Any?>): List<String> = state.list("pricing_fields")
        .filter { it["required"] == true && values[it["key"]]?.toString().isNullOrBlank() }.map { it["key"].toString() }

    private fun num(v: Any?): Double? = (v as? Number)?.toDouble() ?: v?.toString()?.replace(Regex("[$,%\\s]"), "")?.toDoubleOrNull()
    private fun round(v: Double, places: Int = 3) = Math.round(v * Math.pow(10.0, places.toDouble())) / Math.pow(10.0, places.toDouble())

    /** Why a product cannot be offered for these values, or null when it can. */
    private fun ineligibleReason(p: Obj, amount: Double, ltv: Double, fico: Double): String? = when {
        (num(p["max_amount"]) ?: Double.MAX_VALUE) < amount -> "Loan amount is above ${p["max_amount"]}"
        ltv > (num(p["max_ltv"]) ?: 97.0) -> "Loan to value is above ${p["max_ltv"] ?: 97}%"
        fico < (num(p["min_fico"]) ?: 620.0) -> "Credit score is below ${p["min_fico"] ?: 620}"
        else -> null
    }

    /** Prices every product for [values]; the search is kept so fees, ineligible products and rate locks can find it. */
    fun search(values: Map<String, Any?>, loan: Obj?, maxRates: Int? = null): Obj {
        val amount = num(values["loanAmount"]) ?: throw IllegalArgumentException("loanAmount is required")
        val propertyValue = num(values["propertyValue"]) ?: num(values["purchasePrice"]) ?: amount / 0.8
        val fico = num(values["fico"]) ?: 0.0
        val ltv = round(amount / propertyValue * 100, 2)
        val adjustments = mutableListOf<Obj>()
        fun adjust(label: String, value: Double, reason: String) {
            if (value != 0.0) adjustments.add(obj("label" to label, "value" to value.toString(), "reasons" to listOf(obj("label" to reason, "value" to value.toString()))))
        }
        adjust("Credit score", when { fico < 680 -> 0.5; fico < 740 -> 0.25; else -> 0.0 }, "Credit score ${fico.toLong()}")
        adjust("Loan to value", if (ltv > 80) 0.25 else 0.0, "LTV $ltv%")
        adjust("Occupancy", if (values["occupancy"]?.toString()?.contains("Invest", true) == true) 0.5 else 0.0, "Investment property")
        val rateAdjustment = adjustments.sumOf { it["value"].toString().toDouble() }
        val searchId = state.newGuid()
        val eligible = mutableListOf<Obj>(); val ineligible = mutableListOf<Obj>()
        state.list("pricing_products").forEach { p ->
            val reason = ineligibleReason(p, amount, ltv, fico)
            if (reason != null) { ineligible.add(obj("id" to p["id"], "name" to p["name"], "reason" to reason)); return@forEach }
            val base = (p["rate"] as Number).toDouble() + rateAdjustment
            val months = (p["term_months"] as Number).toInt()
            val points = num(p["points"]) ?: 0.0
            val rates = listOf(30L, 45L, 60L).flatMap { lock ->
                listOf(-0.25, -0.125, 0.0, 0.125, 0.25).mapIndexed { i, offset ->
                    val rate = round(base + offset)
                    val i12 = rate / 1200
                    val payment = if (i12 == 0.0) amount / months else amount * i12 / (1 - Math.pow(1 + i12, -months.toDouble()))
                    obj("id" to "${p["id"]}-$lock-$i", "rateId" to "${p["id"]}-$lock-$i", "rate" to rate,
                        "price" to round(100 - points + offset * 4 - (lock - 30) / 15 * 0.125), "lock_period" to lock,
                        "payment" to round(payment, 2), "is_lockable" to true, "lock_desk" to (lock > 45))
                }
            }.let { if (maxRates != null && maxRates > 0) it.take(maxRates) else it }
            eligible.add(obj("id" to p["id"], "productId" to p["id"], "name" to p["name"], "loanAmount" to amount,
                "notes" to listOf("${months / 12} year term", "LTV $ltv%"), "adjustments" to adjustments, "rates" to rates))
        }
        val search = obj("searchId" to searchId, "search_id" to searchId, "loan_guid" to loan?.get("guid"), "values" to values,
            "form" to values, "error" to (if (eligible.isEmpty()) "No products are available for this scenario" else ""),
            "lineItems" to listOf(obj("key" to "rate", "label" to "Rate"), obj("key" to "price", "label" to "Price"),
                obj("key" to "payment", "label" to "Payment"), obj("key" to "lock_period", "label" to "Lock days")),
            "ineligibleCount" to ineligible.size, "products" to eligible, "ineligible" to ineligible, "created_at" to state.now())
        state.list("pricing_searches").add(search)
        return search
    }

    /** The search as the app's Quote reads it (without the kept form values). */
    fun quote(search: Obj): Obj = LinkedHashMap(search).apply { remove("values"); remove("form"); remove("ineligible"); remove("loan_guid") }

    fun searchById(id: String?): Obj? = state.list("pricing_searches").firstOrNull { it["searchId"] == id }

    // ---------------------------------------------------------------- GraphQL results

    private fun error(type: String, label: String, message: String) =
        obj("errorCategory" to obj("errorMessage" to obj("type" to type, "label" to label, "message" to message)))

    /** productSearch: the loan's quote, or the form of the answers still missing. The filter's answers are kept on the loan. */
    fun productSearch(loanId: String?, filter: String?, maxRates: Int?, me: Obj): Obj {
        val loan = state.loan(loanId) ?: return obj("success" to false, "errorContent" to error("MISSING_OB_LOAN_ERROR", "Loan not found", "The loan $loanId is not in pricing."))
        val answers = filter?.takeIf { it.isNotBlank() }?.let { Json.parseObject(it) }?.let { it["values"].asObj() ?: it }
        if (answers != null) (loan.getOrPut("pricing_values") { obj() } as Obj).putAll(answers.filterValues { it != null && it.toString().isNotBlank() })
        val values = values(loan, null)
        val missing = missing(values)
        if (missing.isNotEmpty()) return obj("success" to false, "data" to null, "errorData" to Json.write(form(loan, missing)),
            "promptRegisterUser" to (me["registered"] == false), "errorContent" to null)
        val search = search(values, loan, maxRates)
        return obj("success" to true, "data" to Json.write(quote(search)), "errorData" to null, "promptRegisterUser" to false, "errorContent" to null)
    }

    /** lockRate: locks the rate of a kept search on the loan (a lock period over 45 days waits for the lock desk: PENDING). */
    fun lockRate(args: Map<String, Any?>): Obj {
        fun fail(type: String, label: String, message: String) = obj("success" to false, "status" to null, "rateLockExpirationDate" to null, "errorContent" to error(type, label, message))
        val loan = state.loan(args["loanId"]?.toString()) ?: return fail("MISSING_OB_LOAN_ERROR", "Loan not found", "The loan is not in pricing.")
        val search = searchById(args["quoteId"]?.toString()) ?: return fail("EXPIRED_SEARCH_ERROR", "Search expired", "Please search for rates again.")
        if (search["loan_guid"] != null && search["loan_guid"] != loan["guid"]) return fail("INVALID_PRODUCT_ERROR", "Wrong loan", "This quote was made for another loan.")
        val product = (search["products"] as List<Obj>).firstOrNull { p -> (p["rates"] as List<Obj>).any { it["id"] == args["rateId"] } }
        val rate = product?.let { p -> (p["rates"] as List<Obj>).first { it["id"] == args["rateId"] } }
            ?: return fail("INVALID_PRODUCT_ERROR", "Rate not available", "The chosen rate is no longer offered.")
        if (Math.abs((rate["rate"] as Number).toDouble() - (num(args["rate"]) ?: -1.0)) > 0.0005 ||
            Math.abs((rate["price"] as Number).toDouble() - (num(args["price"]) ?: -1.0)) > 0.0005 ||
            (rate["lock_period"] as Number).toInt() != num(args["lockPeriod"])?.toInt())
            return fail("INVALID_PRODUCT_ERROR", "Rate changed", "The rate, price or lock period no longer match the quote.")
        when (loan["rate_lock"].asObj()?.get("status")) {
            "LOCKED" -> return fail("ALREADY_LOCKED_ERROR", "Already locked", "The rate of this loan is already locked.")
            "PENDING" -> return fail("ALREADY_PENDING_ERROR", "Lock pending", "A lock request for this loan is waiting for the lock desk.")
        }
        val lockDays = (rate["lock_period"] as Number).toInt()
        val status = if (rate["lock_desk"] == true) "PENDING" else "LOCKED"
        val expires = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DAY_OF_YEAR, lockDays) }.time
        loan["rate_lock"] = obj("status" to status, "search_id" to search["searchId"], "product_id" to product["id"], "product" to product["name"],
            "rate_id" to rate["id"], "rate" to rate["rate"], "price" to rate["price"], "payment" to rate["payment"], "lock_period" to lockDays, "requested_at" to state.now(),
            "expires_at" to if (status == "LOCKED") SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(expires) else null)
        loan["rate_locked"] = status == "LOCKED"
        // the app shows the number it gets as the lock period in days
        return obj("success" to true, "status" to status, "rateLockExpirationDate" to if (status == "LOCKED") lockDays else null, "errorContent" to null)
    }

    /** The compliance questions (a LoanForm JSON string) of a business channel, or null when it has none. */
    fun complianceQuestions(channel: Any?): String? {
        val form = state.obj("ob_compliance_questions")[channel?.toString() ?: "default"].asObj()
            ?: state.obj("ob_compliance_questions")["default"].asObj().takeIf { channel == null } ?: return null
        return Json.write(form)
    }

    /** submitComplianceQuestions: every required question answered (and the must-be answers given) is kept on the loan. */
    fun submitComplianceQuestions(answersJson: String?, loanId: String?, questionsId: Any?): Obj {
        fun fail(message: String) = obj("success" to false, "errorContent" to error("COMPLIANCE_QUESTION_ANSWER_ERROR", "Compliance questions", message))
        val loan = state.loan(loanId) ?: return obj("success" to false, "errorContent" to error("MISSING_OB_LOAN_ERROR", "Loan not found", "The loan is not in pricing."))
        val parsed = answersJson?.takeIf { it.isNotBlank() }?.let { runCatching { Json.parseObject(it) }.getOrNull() } ?: return fail("No answers were sent.")
        val answers = parsed["values"].asObj() ?: parsed
        val form = (complianceQuestions(questionsId) ?: complianceQuestions(null))?.let { Json.parseObject(it) } ?: return fail("There are no compliance questions to answer.")
        val fields = form["fields"] as List<Obj>? ?: emptyList()
        val unanswered = fields.filter { it["required"] == true && answers[it["key"]]?.toString().isNullOrBlank() }
        if (unanswered.isNotEmpty()) return fail("Please answer: " + unanswered.joinToString(", ") { it["title"].toString() })
        val wrong = fields.filter { f -> f["expected"] != null && !f["expected"].toString().equals(answers[f["key"]]?.toString(), true) }
        if (wrong.isNotEmpty()) return fail(wrong.joinToString(" ") { it["error"]?.toString() ?: "${it["title"]} cannot be answered that way." })
        loan["compliance_answers"] = obj("answers" to answers, "questions_id" to questionsId, "answered_at" to state.now())
        return obj("success" to true, "errorContent" to null)
    }
}
