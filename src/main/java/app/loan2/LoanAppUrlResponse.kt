/*
 * Carries a URL and a header flag from a loan application URL response, and compares objects by
 * both fields. The companion builds its response converter from LoanAppUrlResponseParser.
 */
package app.loan2

import app.json.responseConverter

/**
 * By default the url is empty and includeHeader is false.
 */
class LoanAppUrlResponse(val url: String = "", val includeHeader: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is LoanAppUrlResponse)
            return false

        if (url != other.url)
            return false
        if (includeHeader != other.includeHeader)
            return false

        return true
    }

    override fun hashCode(): Int {
        // Multiplies the url's hash by 31 and adds 1 or 0 for includeHeader.
        var result = url.hashCode()
        result = 31 * result + (if (includeHeader) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LoanAppUrlResponse(url=$url, includeHeader=$includeHeader)"
    }

    companion object {
        private val PARSER = LoanAppUrlResponseParser

        val converter = responseConverter(PARSER)
    }
}
