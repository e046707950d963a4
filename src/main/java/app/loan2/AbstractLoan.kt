/*
 * Declares a loan base type whose subclasses supply the identity, borrower, status and field data,
 * while the base caches a serialized map of the loan and renders it as JSON. The first read of
 * serializedMap builds the map with buildSerializedMap and stores it. Later reads return the
 * stored map until something assigns a new one or calls resetSerializedMap. The properties id,
 * abstractLoanId and type, and the method id(), are all derived from identity rather than loanId.
 */
package app.loan2

import app.contact.Contact
import app.json.toJson
import app.model.Identifiable
import kotlin.reflect.KProperty

abstract class AbstractLoan : Identifiable {
    abstract val loanId: LoanId
    abstract val identity: LoanId
    abstract val borrowerContact: Contact.AppUserContact
    abstract val isComplete: Boolean
    abstract val isActive: Boolean
    abstract val displayName: String
    abstract val status: String
    abstract val fieldNames: Set<String>
    abstract val docRequests: List<DocRequest>

    // Builds the map from the loan on first read (synchronized on the loan); a set value replaces it.
    private class SerializedMapDelegate() {

        @Volatile
        private var value: Any? = Uninitialized

        operator fun getValue(abstractLoan: AbstractLoan, property: KProperty<*>): Map<String, Any?> {
            // The field is read once into a local without taking the lock, so once a map exists,
            // reads never block.
            val stored = value
            if (stored !== Uninitialized) {
                @Suppress("UNCHECKED_CAST")
                return stored as Map<String, Any?>
            }

            // Inside the lock the field is read again, because another thread may have built the
            // map while this one waited. The lock is the loan instance itself.
            return synchronized(abstractLoan) {
                val storedInLock = value
                if (storedInLock !== Uninitialized) {
                    @Suppress("UNCHECKED_CAST")
                    (storedInLock as Map<String, Any?>)
                } else {
                    val newValue = abstractLoan.buildSerializedMap()
                    value = newValue
                    newValue
                }
            }
        }

        operator fun setValue(abstractLoan: AbstractLoan, property: KProperty<*>, json: Map<String, Any?>) {
            value = json
        }

        fun isInitialized(): Boolean = value !== Uninitialized

        override fun toString(): String =
            if (isInitialized()) value.toString() else "Serialized map not initialized yet."

        companion object {
            private object Uninitialized
        }
    }

    var serializedMap: Map<String, Any?> by SerializedMapDelegate()
    abstract fun formatLabel(position: Int?): String
    abstract fun buildSerializedMap(): Map<String, Any?>
    val json get() = serializedMap.toJson()
    val type get() = identity.entityType
    val id: LoanId get() = identity
    val abstractLoanId: LoanId get() = identity
    override fun id(): String = identity.id
    /**
     * This rebuilds the map from the loan's current state, so json reflects changes made after the
     * first build.
     */
    fun resetSerializedMap() {
        serializedMap = buildSerializedMap()
    }
}
