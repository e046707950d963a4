package app.ext

/** The receiver form of hasValue(any): false, zero, empty strings and null have no value. */
@JvmName("receiverHasValue")
fun Any?.hasValue(): Boolean = hasValue(this)

/** The receiver form of isEmptyValue(any). */
@JvmName("receiverIsEmptyValue")
fun Any?.isEmptyValue(): Boolean = isEmptyValue(this)
