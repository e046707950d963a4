/*
 * Holds a borrower's name, phone and an optional guid, and makes it Parcelable so it can travel in
 * bundles. The companion offers factory lambdas that build it from a loan Borrower, an app-user
 * Contact, a LoanApp or two GraphQL fragments. Sources with no guid leave it at its empty default.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import app.contact.Contact
import app.ext.StringUtils
import app.loan.VOIELoanBorrowerFragment
import app.loan.VoieLoanAppBorrowerFragment
import app.loan2.Borrower
import app.loan2.LoanApp

data class VOIEBorrower(val firstName: String, val lastName: String, val phone: String, private val guid: String = ""): Parcelable {

    fun getFullName(): String {
        // Trimming drops the joining space when a part is blank: first "" and last "Lee" give
        // "Lee".
        return (firstName + " " + lastName).trim()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        // Fields are written in the order createFromParcel reads them back; both orders must
        // change together.
        parcel.writeString(guid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<VOIEBorrower> {
            override fun createFromParcel(parcel: Parcel): VOIEBorrower {
                // Each readString result is forced non-null to match the non-null constructor
                // parameters.
                return VOIEBorrower(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VOIEBorrower?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Declared as function values, so each can be passed straight to calls that take a
         * function, such as map.
         */
        val fromLoanBorrower = { borrower: Borrower ->
            VOIEBorrower(borrower.firstName, borrower.lastName, borrower.phone, borrower.guid)
        }

        val fromAppUser = { appUser: Contact.AppUserContact ->
            VOIEBorrower(appUser.firstName, appUser.lastName, appUser.phone, appUser.contactID.guid)
        }

        /**
         * The full name is split into its first and last word with StringUtils, and no guid is
         * given, so guid stays empty.
         */
        val fromLoanApp = { app: LoanApp ->
            VOIEBorrower(StringUtils.firstWord(app.fullName()), StringUtils.lastWord(app.fullName()), app.phone())
        }

        val fromUserLoanAppFragment = { fragment: VoieLoanAppBorrowerFragment ->
            VOIEBorrower(
                fragment.firstName ?: "",
                fragment.lastName ?: "",
                fragment.cellPhone ?: fragment.homePhone ?: fragment.workPhone ?: ""
            )
        }

        val fromLoanFragment = { fragment: VOIELoanBorrowerFragment ->
            VOIEBorrower(
                fragment.firstName ?: "",
                fragment.lastName ?: "",
                fragment.cellPhone ?: fragment.homePhone ?: fragment.workPhone ?: ""
            )
        }
    }
}
