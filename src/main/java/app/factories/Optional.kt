/*
 * Holds a possibly null value so it can pass through Rx streams.
 */
package app.factories

data class Optional<T>(val value: T?)
