/*
 * Shorthand that wraps any value, null included, in Optional.
 */
package app.factories

fun <T> optionalOf(value: T): Optional<T> = Optional(value)
