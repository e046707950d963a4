/*
 * Agent holds thirteen string fields describing a loan partner: company, address, license, contact
 * and partner-type details. An Agent is built either from a JSON object with fromJson or from a
 * LoanPartnerFragment with fromSummary, where a null becomes an empty string. It is sent back out
 * through toMap, which the request converter serializes. Equality, hashing and toString all cover
 * every field, so two Agents with the same values act as one value.
 */
package app.loan2

import app.ext.readString
import app.loan.LoanPartnerFragment
import app.json.toConverter
import app.json.requestConverter
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Every field defaults to an empty string, so Agent() with no arguments is all blanks. The fields
 * are private, so toMap and toString are the only ways to read them.
 */
class Agent(
        private val companyName: String = "",
        private val street: String = "",
        private val city: String = "",
        private val state: String = "",
        private val zip: String = "",
        private val companyLicense: String = "",
        private val name: String = "",
        private val partnerType: String = "",
        private val phone: String = "",
        private val email: String = "",
        private val fax: String = "",
        private val cellPhone: String = "",
        private val agentLicense: String = ""
) {

    /**
     * The keys are the same snake_case names that fromJson reads, so renaming a key on one side
     * without the other breaks the round trip.
     */
    fun toMap(): Map<String, Any> = mapOf(
            "company_name" to companyName,
            "street" to street,
            "city" to city,
            "state" to state,
            "zip" to zip,
            "company_license" to companyLicense,
            "name" to name,
            "partner_type" to partnerType,
            "phone" to phone,
            "email" to email,
            "fax" to fax,
            "cell_phone" to cellPhone,
            "agent_license" to agentLicense
    )

    /**
     * Value equality over all thirteen fields, checked in declaration order; the first mismatch
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Agent) return false

        if (companyName != other.companyName) return false
        if (street != other.street) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (zip != other.zip) return false
        if (companyLicense != other.companyLicense) return false
        if (name != other.name) return false
        if (partnerType != other.partnerType) return false
        if (phone != other.phone) return false
        if (email != other.email) return false
        if (fax != other.fax) return false
        if (cellPhone != other.cellPhone) return false
        if (agentLicense != other.agentLicense) return false

        return true
    }

    /**
     * Folds each field's hash with a multiplier of 31, in the same order as equals, so equal
     * Agents always hash alike. For example, companyName "a" (97) and street "b" (98) give 31 * 97
     * + 98 = 3105 after the second step.
     */
    override fun hashCode(): Int {
        var result = companyName.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + companyLicense.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + partnerType.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + fax.hashCode()
        result = 31 * result + cellPhone.hashCode()
        result = 31 * result + agentLicense.hashCode()
        return result
    }

    override fun toString(): String {
        return "Agent(companyName=$companyName, street=$street, city=$city, state=$state, zip=$zip, " +
                "companyLicense=$companyLicense, name=$name, partnerType=$partnerType, phone=$phone, " +
                "email=$email, fax=$fax, cellPhone=$cellPhone, agentLicense=$agentLicense)"
    }

    companion object {
        /**
         * Reads each field under its snake_case key. Any change to a key here must be matched in
         * toMap.
         */
        val fromJson: (JSONObject) -> Agent = {
            Agent(
                    companyName = it.readString("company_name"),
                    street = it.readString("street"),
                    city = it.readString("city"),
                    state = it.readString("state"),
                    zip = it.readString("zip"),
                    companyLicense = it.readString("company_license"),
                    name = it.readString("name"),
                    partnerType = it.readString("partner_type"),
                    phone = it.readString("phone"),
                    email = it.readString("email"),
                    fax = it.readString("fax"),
                    cellPhone = it.readString("cell_phone"),
                    agentLicense = it.readString("agent_license")
            )
        }

        /**
         * Wraps fromJson so Retrofit can turn a response body into an Agent.
         */
        private val converter: Converter<ResponseBody, Agent> = fromJson.toConverter()

        /**
         * Serializes an Agent through toMap when it is used as a request body.
         */
        private val requestConverter: Converter<*, RequestBody> =
                requestConverter { agent: Agent -> agent.toMap() }

        /**
         * Maps each nullable fragment field to an empty string, so an Agent from either source
         * holds no nulls.
         */
        val fromSummary: (LoanPartnerFragment) -> Agent = {
            Agent(
                    companyName = it.company_name ?: "",
                    street = it.street ?: "",
                    city = it.city ?: "",
                    state = it.state ?: "",
                    zip = it.zip ?: "",
                    companyLicense = it.company_license ?: "",
                    name = it.name ?: "",
                    partnerType = it.partner_type ?: "",
                    phone = it.phone ?: "",
                    email = it.email ?: "",
                    fax = it.fax ?: "",
                    cellPhone = it.cell_phone ?: "",
                    agentLicense = it.agent_license ?: ""
            )
        }
    }
}
