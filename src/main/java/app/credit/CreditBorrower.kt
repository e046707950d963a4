/*
 * Holds a borrower's identity for a credit check: guid, name, SSN, birth date, authorization
 * status and borrower role. The name, SSN and birth date have private setters and change only
 * through `updateFrom`. The guid, status and role stay fixed after construction. Equality, hashing
 * and `toString` cover all seven values. `create` builds an instance from a
 * `CreditLoanBorrowerFragment`, turning null text fields into empty strings.
 */
package app.credit

import app.loan.CreditLoanBorrowerFragment
import app.loan3.AuthorizationStatus
import app.loan3.BorrowerRole2

class CreditBorrower(
    val guid: String,
    firstName: String,
    lastName: String,
    ssn: String,
    dob: String,
    val authorizationState: AuthorizationStatus?,
    val borrowerType : BorrowerRole2
) {

    var firstName: String = firstName
        private set

    var lastName: String = lastName
        private set

    var ssn = ssn
        private set

    var dob = dob
        private set

    /**
     * The result is trimmed so that a missing part leaves no stray space. For example, "Ann" and
     * "" give "Ann", and two empty names give "".
     */
    val fullName: String
        get() = "$firstName $lastName".trim()

    /**
     * Compares every field, including the four mutable ones. Two instances stop being equal once
     * `updateFrom` changes either one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditBorrower) return false
        if (guid != other.guid) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (ssn != other.ssn) return false
        if (dob != other.dob) return false
        if (authorizationState != other.authorizationState) return false
        if (borrowerType != other.borrowerType) return false
        return true
    }

    /**
     * Standard 31-multiplier combination over the same fields as `equals`. A null authorization
     * state adds 0, and the hash changes whenever `updateFrom` changes a field.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + ssn.hashCode()
        result = 31 * result + dob.hashCode()
        result = 31 * result + (authorizationState?.hashCode() ?: 0)
        result = 31 * result + borrowerType.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreditBorrower(guid=$guid, firstName=$firstName, lastName=$lastName, ssn=$ssn, dob=$dob, authorizationState=$authorizationState, borrowerType=$borrowerType)"
    }

    /**
     * Copies only the four editable fields. It does so whether or not `other.guid` matches, and it
     * never touches the guid, status or role.
     */
    fun updateFrom(other: CreditBorrower) {
        firstName = other.firstName
        lastName = other.lastName
        ssn = other.ssn
        dob = other.dob
    }

    companion object {
        /**
         * Null name, SSN or birth date from the fragment becomes "". The guid is taken as is.
         */
        fun create(fragment: CreditLoanBorrowerFragment,
        borrowerType : BorrowerRole2,
        authorizationState: AuthorizationStatus?) : CreditBorrower {
            return CreditBorrower(
                fragment.guid,
                fragment.first_name ?: "",
                fragment.last_name ?: "",
                fragment.ssn ?: "",
                fragment.dob ?: "",
                authorizationState,
                borrowerType
            )

        }
    }
}
