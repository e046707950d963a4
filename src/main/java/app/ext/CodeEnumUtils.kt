/*
 * Turns integer codes into ContactType or LoanEntityType constants. Each lookup scans values() in
 * order and takes the first constant whose id equals the code. The CodeEnumUtils object and the
 * JvmName function expose the same lookups as plain calls.
 */
package app.ext

import app.contact.ContactType
import app.loan2.LoanEntityType

fun Int?.toIntOrZero() = this ?: 0

fun Int.isCodeOne() = this == 1

/**
 * Returns null when no ContactType has this id.
 */
fun Int.findByCode() = ContactType.values().find { it.id == this }

fun Int.findByCodeOrDefault(defaultType: ContactType) =
    ContactType.values().find { it.id == this } ?: defaultType

fun Int.findByCodeOrDefault(defaultType: LoanEntityType) =
    LoanEntityType.values().find { it.id == this } ?: defaultType

/**
 * The LoanEntityType extension above compiles to the same JVM signature, so this distinct JVM name
 * avoids a clash.
 */
@JvmName("findLoanEntityTypeOrDefault")
fun findByCodeOrDefault(code: Int, defaultType: LoanEntityType): LoanEntityType = code.findByCodeOrDefault(defaultType)

object CodeEnumUtils {
    fun toIntOrZero(value: Int?): Int = value.toIntOrZero()
    fun findByCode(code: Int): ContactType? = code.findByCode()
    fun findByCodeOrDefault(code: Int, defaultType: ContactType): ContactType = code.findByCodeOrDefault(defaultType)
    fun findByCodeOrDefault(code: Int, defaultType: LoanEntityType): LoanEntityType = code.findByCodeOrDefault(defaultType)
}
