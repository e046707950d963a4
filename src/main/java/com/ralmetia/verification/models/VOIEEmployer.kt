/*
 * Holds an employer match as Parcelable, with a confidence score, an optional employer name and a
 * gross monthly income. gqlConverter builds one from a VOIEEmployerFragment. The fields are
 * written to the parcel and read back in the same order: confidence, name, income.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import app.loan.VOIEEmployerFragment

data class VOIEEmployer(val confidence: Int, val employerName: String?, val grossMonthlyIncome: Double): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(confidence)
        parcel.writeString(employerName)
        parcel.writeDouble(grossMonthlyIncome)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<VOIEEmployer> {
            override fun createFromParcel(parcel: Parcel): VOIEEmployer {
                // readString may return null, which fits the nullable employerName.
                return VOIEEmployer(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<VOIEEmployer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies the three fragment fields one to one, with no conversion.
         */
        val gqlConverter = { fragment: VOIEEmployerFragment ->
            VOIEEmployer(fragment.confidence, fragment.employerName, fragment.grossMonthlyIncome)
        }
    }
}
