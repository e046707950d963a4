/*
 * Converts loans to and from JSON strings: serialize returns the loan's own json text, and parse
 * reads a type code from the object to choose which factory builds the loan.
 */
package app.loans

import app.ext.findByCodeOrDefault
import app.ext.getInt
import app.loan2.AbstractLoan
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import org.json.JSONObject

class LoanJson {

    companion object {

        /**
         * The when covers every LoanEntityType with no else, so a new enum value needs a factory
         * here before this compiles.
         */
        fun typeFactory(type: LoanEntityType): (JSONObject) -> AbstractLoan {
            return when (type) {
                LoanEntityType.LOAN -> Loan.LocalLoan.factory
                LoanEntityType.REMOTE_LOAN -> Loan.RemoteLoan.factory
                LoanEntityType.LOAN_APP -> LoanApp.factory
            }
        }

        @JvmStatic
        fun serialize(loan: AbstractLoan): String {
            return loan.json
        }

        @JvmStatic
        fun parse(data: String): AbstractLoan {
            val jsonObject = JSONObject(data)
            val defaultVal = -1

            // -1 is passed as getInt's default and LOAN as findByCodeOrDefault's default, so
            // parsing does not stop on the type lookup when the code is absent.
            val loanEntityType = findByCodeOrDefault(getInt(jsonObject, "abstract_loan_type", defaultVal), LoanEntityType.LOAN)
            return typeFactory(loanEntityType)(jsonObject)
        }
    }
}
