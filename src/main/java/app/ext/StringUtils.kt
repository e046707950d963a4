/*
 * Extension properties and functions that validate, clean and format the app's text: phone
 * numbers, dates, money, HTML, URLs, state codes and resource references. Several build on each
 * other. Phone formatting starts from digitsOnly or emptyIfNullString, and formatDateFull,
 * formatDateLong and formatDateShort all go through parseDate, which tries
 * DateFormats.supportedFormats in order. Nullable-receiver helpers generally return an empty or
 * null result for missing input rather than throwing. The StringUtils and PasswordUtils objects
 * and the JvmName-tagged top-level functions expose the same logic as static calls, turning null
 * into an empty string before the non-null helpers run.
 */
package app.ext

import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import app.contact.ContactType
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.net.URL
import java.net.URLDecoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * A null receiver parses as an empty Uri instead of failing.
 */
fun String?.parseUri(): Uri = Uri.parse(this ?: "")

/**
 * Shared formatter built through CurrencyFormatFactory and used by formatCurrency.
 */
val DEFAULT_CURRENCY_FORMATTER: NumberFormat by lazyValue(CurrencyFormatFactory)

fun String?.formatDateFull(): String = DateFormats.formatFull(this.parseDate())

/**
 * False for null, for whitespace-only text and for the word "null" in any letter case, so "NULL"
 * counts as missing. resolveResourceString and htmlToText use it as their guard.
 */
val String?.meaningful: Boolean
    get() = this != null && !isBlank() && !equals("null", ignoreCase = true)

/**
 * The whole string must be nine digits, or five x/X letters followed by four digits. "123456789"
 * and "XXXXX6789" pass; "123-45-6789" fails because dashes are not allowed.
 */
fun String.isValidSsn(): Boolean {
    val pattern = Pattern.compile("(\\d{9}|[xX]{5}\\d{4})")
    return !isBlank() && pattern.matcher(this).matches()
}

/**
 * Five digits with an optional dash and four more: "12345" and "12345-6789" pass, while "1234" and
 * "123456789" fail.
 */
fun String.isValidZip(): Boolean {
    val pattern = Pattern.compile("^[0-9]{5}(?:-[0-9]{4})?$")
    return !isBlank() && pattern.matcher(this).matches()
}

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

// A literal "null" is treated like a missing value.
fun String?.emptyIfNullString(): String {
    if (this == null) return ""
    if (equals("null", ignoreCase = true)) return ""
    return this
}

/**
 * Decodes percent escapes and plus signs as UTF-8. Malformed input such as a lone "%" makes
 * URLDecoder throw; the stack trace is printed and the original text is returned unchanged.
 */
fun String?.urlDecode(): String {
    val input = this.orEmpty()
    return try {
        URLDecoder.decode(input, "utf-8")
    } catch (exception: Exception) {
        exception.printStackTrace()
        input
    }
}

/**
 * Strings of at most limit characters are returned as they are. Longer ones are cut to exactly
 * limit characters plus one ellipsis character, so "Mortgage".truncateWithEllipsis(4) gives
 * "Mort…".
 */
fun String.truncateWithEllipsis(limit: Int): String {
    if (limit > (length -1)) {
        return this
    }
    return (substring(0, limit) + "…")
}

/**
 * Splits only at the first space: "home equity loan" gives "home", and text with no space is
 * returned whole.
 */
val String?.firstWord: String get() = this?.split(" ", limit = 2)?.first() ?: this.orEmpty()

/**
 * Returns everything after the first space, not just the final word: "home equity loan" gives
 * "equity loan". A single word gives that word, and null gives an empty string.
 */
val String?.lastWord: String get() = this?.split(" ", limit = 2)?.lastOrNull().orEmpty()

/**
 * Null, "null" or digit-free text gives "". More than ten digits, except eleven starting with 1,
 * means an extension: the first ten digits are formatted and the rest follow a comma. For example,
 * "555-123-4567 x89" has 12 digits, so the offset is 2, "5551234567" is formatted and ",89" is
 * appended.
 */
fun String?.formatPhoneNumber(): String {
    val rawPhone = emptyIfNullString().digitsOnly
    if (rawPhone.isEmpty()) return ""
    return if (rawPhone.length > 10 && !(rawPhone[0] == '1' && rawPhone.length == 11)) {
        val digitsOffset = (rawPhone.length - 10)
        val formattedUSPhone = PhoneNumberUtils.formatNumber(rawPhone.dropLast(digitsOffset), Locale.US.country)
        val extension = rawPhone.takeLast(digitsOffset)
        return "$formattedUSPhone,$extension"
    } else {
        PhoneNumberUtils.formatNumber(rawPhone, Locale.US.country)
    }
}

/**
 * Adds dots only when there are at least ten digits. Eleven digits starting with 1 split 1+3+3+4.
 * Otherwise the first six split 3+3 and every remaining digit stays in the last group, so
 * "234234234212" becomes "234.234.234212". Fewer than ten digits come back undotted.
 */
val String?.formatPhoneDotted: String get() {
    var digits = this.digitsOnly
    if (digits.length >= 10) {
        if (digits[0] == '1' && digits.length == 11) { // 1.234.234.2342
            val countryCode = digits.substring(0, 1)
            val areaCode = digits.substring(1, 4)
            val exchangeLocalPrefix = digits.substring(4, 7)
            val rest = digits.substring(7)
            digits = "$countryCode.$areaCode.$exchangeLocalPrefix.$rest"
        } else {
            val areaCode = digits.substring(0, 3)
            val exchangeLocalPrefix = digits.substring(3, 6)
            val rest = digits.substring(6)
            digits = "$areaCode.$exchangeLocalPrefix.$rest"
        }
    }
    return digits
}

/**
 * Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the deprecated
 * single-argument form.
 */
val String.toSpanned : Spanned get() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }

/**
 * Scans every ContactType for one whose value equals the input; no match gives null.
 */
fun findByValue(value: String?): ContactType?
        = ContactType.values().firstOrNull { it.value == value }

/**
 * Unknown or null text falls back to the default, which is APP_USER unless another is passed.
 */
fun String?.toContactType(default: ContactType = ContactType.APP_USER): ContactType =
    findByValue(this) ?: default

/**
 * Removes every non-digit character, so "(555) 123-4567" becomes "5551234567".
 */
val String?.digitsOnly: String get() = if (this == null) "" else replace("\\D".toRegex(), "")

/**
 * Splits on underscores and uppercases only the first letter of each piece, so "home_equity_loan"
 * becomes "Home Equity Loan".
 */
val String.humanized: String get() = split('_').joinToString(" ", transform = String::capitalize)

/**
 * Expects the "yyyy-MM-dd HH:mm:ss Z" form, zone offset included, and rewrites it as day, short
 * month name and year. Text that fails to parse, including null (parsed as ""), gives an empty
 * string. New formatters are built on each call, so no instance is shared between calls.
 */
fun String?.formatDateString(): String {
    val serialFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    val formatter = SimpleDateFormat("dd MMM yyyy", Locale.US)
    val date = try {
        serialFormatter.parse(this ?: "")
    } catch (e: ParseException) {
        return ""
    }
    return formatter.format(date ?: "")
}

/**
 * JvmName keeps this static form from clashing on the JVM with the extension of the same name,
 * which compiles to the same static signature.
 */
@JvmName("formatDateStringOf")
fun formatDateString(value: String?): String = value.formatDateString()

val String?.formatDateString: String get() = formatDateString()

/**
 * Null, blank or "null" input gives "". After conversion, each object replacement character that
 * fromHtml leaves for embedded objects such as images becomes a space, and the ends are trimmed.
 */
val String?.htmlToText: String get() {
    if (this == null || !meaningful) return ""
    val html = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)).toString()
    return html
        .replace('\uFFFC', ' ') // object replacement character
        .trim()
}

fun String.stripHtml(): String = htmlToText

/** Returns the string represented by an entry following format:
 * "res:<resource_name>(:<parameter>)*"
 * where <resource_name> is one of the string resources defined in the application.
 * If the string value is formatted, any parameters must be provided as a list of...well, parameters.
 * Examples of usage:
 *   "res:error_create_loan"
 *   "res:you_are_a_winner:Congratulations!"
 */
fun String?.resolveResourceString(context: Context): String {
    // Null, blank or "null" text resolves to an empty string before the "res:" prefix is checked;
    // text without the prefix is returned unchanged.
    if (this == null || !meaningful) return ""
    // res:operation_cannot_be_completed
    // res:you_are_a_winner:Congratulations!
    if (!startsWith("res:")) return this
    // match colons, without matching escaped colons
    val parts: List<String> = split(Regex("(?<!\\\\):"), 0)
    // The split skips colons preceded by a backslash. For "res:greeting:Hi\:there" the parts are
    // "res", "greeting" and "Hi\:there", giving the identifier greeting and, after unescaping, the
    // parameter "Hi:there".
    val identifier = parts[1]
    val parameters: MutableList<String> = mutableListOf()
    if (parts.size > 2) {
        val list = parts.subList(2, parts.size)
        val orig = list.map {it.replace("\\:", ":") }
        parameters.addAll(orig)
    }
    // The name is looked up only among string resources of the package named here.
    val resolvedResourceId = context.resources.getIdentifier(identifier, "string",
            "com.ralmetia.loans.client.s__6966")
    // If no resource matches the name, getIdentifier returns 0: there is no text to show.
    if (resolvedResourceId == 0) return ""
    // Parameters become format arguments in the order they appeared after the identifier.
    return context.getString(resolvedResourceId, *parameters.toTypedArray())
}

fun String?.resolveResourceString(view: View): String = resolveResourceString(view.context)

/**
 * The same codes, in the same order, as the keys in stateNameFor, territories and armed-forces
 * codes included. A new list is built on each call.
 */
fun getStateCodes(): List<String> = listOf(
        "AL", "AK", "AS", "AZ", "AR",
        "AE", "AA", "AP", "CA", "CO", "CT", "DE", "FL", "GA", "GU", "HI", "ID", "IL", "IN", "IA", "KS",
        "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC",
        "ND", "OH", "OK", "OR", "PA", "PR", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VI", "WA", "WV", "WI", "WY")

/**
 * Wraps each case-insensitive match in <b> tags but inserts the query as typed, so
 * "Mortgage".highlightMatch("mort") gives "<b>mort</b>gage". A null query bolds the whole text;
 * null or blank text gives "".
 */
fun String?.highlightMatch(query: String?): String {
    if (this.isNullOrBlank()) return ""
    if (query == null) return this.replace(this, "<b>$this</b>")
    return this.replace(query, "<b>$query</b>", true)
}

/**
 * Case-sensitive lookup: "CA" gives "California", while "ca", null and unknown codes give null.
 * The map is rebuilt on every call.
 */
fun String?.stateNameFor(): String? = mapOf(
        Pair("AL","Alabama"),
        Pair("AK","Alaska"),
        Pair("AS","American Samoa"),
        Pair("AZ","Arizona"),
        Pair("AR","Arkansas"),
        Pair("AE","Armed Forces (AE)"),
        Pair("AA","Armed Forces Americas"),
        Pair("AP","Armed Forces Pacific"),
        Pair("CA","California"),
        Pair("CO","Colorado"),
        Pair("CT","Connecticut"),
        Pair("DE","Delaware"),
        Pair("FL","Florida"),
        Pair("GA","Georgia"),
        Pair("GU","Guam"),
        Pair("HI","Hawaii"),
        Pair("ID","Idaho"),
        Pair("IL","Illinois"),
        Pair("IN","Indiana"),
        Pair("IA","Iowa"),
        Pair("KS","Kansas"),
        Pair("KY","Kentucky"),
        Pair("LA","Louisiana"),
        Pair("ME","Maine"),
        Pair("MD","Maryland"),
        Pair("MA","Massachusetts"),
        Pair("MI","Michigan"),
        Pair("MN","Minnesota"),
        Pair("MS","Mississippi"),
        Pair("MO","Missouri"),
        Pair("MT","Montana"),
        Pair("NE","Nebraska"),
        Pair("NV","Nevada"),
        Pair("NH","New Hampshire"),
        Pair("NJ","New Jersey"),
        Pair("NM","New Mexico"),
        Pair("NY","New York"),
        Pair("NC","North Carolina"),
        Pair("ND","North Dakota"),
        Pair("OH","Ohio"),
        Pair("OK","Oklahoma"),
        Pair("OR","Oregon"),
        Pair("PA","Pennsylvania"),
        Pair("PR","Puerto Rico"),
        Pair("RI","Rhode Island"),
        Pair("SC","South Carolina"),
        Pair("SD","South Dakota"),
        Pair("TN","Tennessee"),
        Pair("TX","Texas"),
        Pair("UT","Utah"),
        Pair("VT","Vermont"),
        Pair("VI","Virgin Islands"),
        Pair("WA","Washington"),
        Pair("WV","West Virginia"),
        Pair("WI", "Wisconsin"),
        Pair("WY","Wyoming")
)[this]

/**
 * Lowercases everything, then uppercases only the first character, so "NEW YORK" becomes "New
 * york".
 */
val String.toTitleCase: String get() = this.lowercase().capitalize()

fun String?.formatCurrency(): String {
    if (this == null) return ""
    val amount = replace("[^\\d.]".toRegex(), "").let { it.ifEmpty { "0" } }
    return DEFAULT_CURRENCY_FORMATTER.format(amount.toDouble())
}

/**
 * The default lambda runs only for null or empty text; whitespace-only text is kept.
 */
fun String?.valueOrDefault(defaultValue: () -> String): String =
    if (isNullOrEmpty()) defaultValue.invoke() else this

fun String.isValidEmail(): Boolean {
    return (length > 0 && Patterns.EMAIL_ADDRESS.matcher(this).matches())
}

/**
 * Strips non-digits, then has libphonenumber parse the rest as a US number and check that it is
 * valid. Any parse exception, for example on empty input, gives false. A new PhoneNumberUtil
 * instance is created on every call.
 */
fun String.isValidPhoneNumber(context: Context): Boolean {
    val phoneUtil = PhoneNumberUtil.createInstance(context)
    val nationalFormat = try {
        val usaPhone = phoneUtil.parse(Regex("[^\\d]").replace(this, ""), "US")
        phoneUtil.isValidNumber(usaPhone)
    } catch (e: Exception) {
        false
    }
    return nationalFormat
}

/**
 * The text needs at least minimumLength characters, then at least one lowercase letter, one
 * uppercase letter and one digit anywhere. "Passw0rd1" passes; "password1" fails for lack of an
 * uppercase letter.
 */
fun String.isStrongPassword(minimumLength: Int = 9): Boolean {
    val lengthValid = (length >= minimumLength)
    return if (!lengthValid) {
        false
    } else {
        Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+\$").matcher(this).matches()
    }
}

/**
 * Tries the formats from DateFormats.supportedFormats in order and returns the first successful
 * parse, so an earlier format wins when several would accept the text. Null, blank or text that no
 * format accepts gives null.
 */
fun String?.parseDate(): Date? {
    if (this.isNullOrBlank()) return null

    DateFormats.supportedFormats().forEach { dateFormat ->
        val date = synchronized(dateFormat) {
            try {
                dateFormat.parse(this)
            } catch (e: Exception) {
                null
            }
        }
        if (date != null) {
            return date
        }
    }

    return null
}

/**
 * True only for localhost, one of two fixed domains, or a subdomain of either. The leading dot in
 * the suffix check stops a host that merely ends in the same letters from matching. Null or
 * malformed input makes URL throw, and runCatching turns that into false.
 */
val String?.isInternalHost: Boolean
    get() {
        return runCatching {
            val host = URL(this).host
            (host == "localhost"
                    || host == "loanportal.example" || host.endsWith(".loanportal.example")
                    || host == "testportal.example" || host.endsWith(".testportal.example")
                    )
        }.getOrElse { false }
    }

/**
 * JvmName separates this static form from the parseDate extension, which has the same JVM
 * signature.
 */
@JvmName("parseDateOf")
fun parseDate(value: String?): Date? = value.parseDate()

fun String?.formatDateLong(): String = DateFormats.formatLong(this.parseDate())

fun String?.formatDateShort(): String = DateFormats.formatShort(this.parseDate())

/**
 * Falls back to the current time when the text is missing or no supported format parses it.
 */
val String?.parseDateOrNow: Date
    get() = parseDate() ?: Date(System.currentTimeMillis())

fun String?.ensureHttps(): String {
    if (this.isNullOrEmpty()) return ""
    return if (this.startsWith("https://", true)) {
        this
    } else {
        if (this.startsWith("http://", true)) {
            this.replace("http://", "https://")
        } else {
            "https://" + this
        }
    }
}

val String?.isValidWebUrl: Boolean get() =
    this.orEmpty().run {
        isNotEmpty() && URLUtil.isValidUrl(this) && contains(".")
    }

/**
 * True only when toInt succeeds, so "3000000000" (outside the Int range), decimals and text with
 * spaces give false.
 */
val String.isInteger: Boolean get() = (try {
        this.toInt()
        true
    } catch (e: NumberFormatException) {
        false
    })

/**
 * The same string helpers under the one name that callers use as StringUtils.name(value).
 */
object StringUtils {
    fun isMeaningful(value: String?): Boolean = value.meaningful
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
    fun isBlank(value: String?): Boolean = value.isNullOrBlank()
    // Null becomes an empty string, which toInt rejects, so the result is false.
    fun isInteger(value: String?): Boolean = value.orEmpty().isInteger
    fun emptyIfNullString(value: String?): String = value.emptyIfNullString()
    fun resolveResourceString(value: String?, context: Context): String = value.resolveResourceString(context)
    fun resolveViewResourceString(value: String?, view: View): String = value.resolveResourceString(view)
    fun stateNameFor(code: String?): String? = code.stateNameFor()
    fun getStateCodes(): List<String> = app.ext.getStateCodes()
    fun parseDate(value: String?): Date? = value.parseDate()
    fun parseUri(value: String?): Uri = value.parseUri()
    fun toUri(value: String?): Uri = value.parseUri()
    // Surrounding and inner whitespace is not part of a URL; null gives an empty string.
    fun sanitizeUrl(url: String?): String = url.orEmpty().trim().replace(Regex("\\s"), "")
    fun isValidWebUrl(value: String?): Boolean = value.isValidWebUrl
    // Null becomes an empty string, which isValidSsn, isValidZip, isValidEmail and
    // isValidPhoneNumber each reject.
    fun isValidSsn(value: String?): Boolean = value.orEmpty().isValidSsn()
    fun isValidZip(value: String?): Boolean = value.orEmpty().isValidZip()
    fun isValidEmail(value: String?): Boolean = value.orEmpty().isValidEmail()
    fun isValidPhoneNumber(value: String?, context: Context): Boolean = value.orEmpty().isValidPhoneNumber(context)
    fun htmlToText(value: String?): String = value.htmlToText
    fun formatDateFull(value: String?): String = value.formatDateFull()
    fun formatDateShort(value: String?): String = value.formatDateShort()
    fun formatDateString(value: String?): String = value.formatDateString()
    fun formatCurrency(value: String?): String = value.formatCurrency()
    fun findByValue(value: String?): ContactType? = app.ext.findByValue(value)
    fun parseContactType(value: String?): ContactType = value.toContactType()
    fun fromStringOrDefault(value: String?, default: ContactType): ContactType = value.toContactType(default)
    fun firstWord(value: String?): String = value.firstWord
    fun lastWord(value: String?): String = value.lastWord
    fun humanize(value: String): String = value.humanized
}

/**
 * Without JvmName this getter would compile to isMeaningful(String), the same JVM signature as the
 * extension function below.
 */
@get:JvmName("isMeaningfulValue")
val String?.isMeaningful: Boolean get() = meaningful

fun String?.isMeaningful(): Boolean = meaningful

fun String?.resolveViewResourceString(view: View): String = resolveResourceString(view.context)

/**
 * JvmName avoids a clash with the resolveViewResourceString extension, which has the same JVM
 * signature.
 */
@JvmName("resolveViewResourceStringOf")
fun resolveViewResourceString(value: String?, view: View): String = value.resolveResourceString(view.context)

/** The static form of [String.resolveResourceString]. */
@JvmName("resolveResourceStringOf")
fun resolveResourceString(value: String?, context: Context): String = value.resolveResourceString(context)

/** The new-password rule: at least 9 characters with a lowercase letter, an uppercase letter and a digit. */
object PasswordUtils {
    // A null password is checked as an empty string and so fails the length rule.
    fun isWellFormed(password: String?): Boolean = password.orEmpty().isStrongPassword()
}
