/*
 * Defines the closed set of outcomes a pricing screen can receive: progress markers (Loading,
 * Idle, Empty), results (Success, RateLockSuccess), and several error shapes that carry a label
 * and a message. Only the rate lock errors are Parcelable. Each of them writes label and then
 * error, and its CREATOR reads them back in that same order, so the two sequences must stay
 * aligned.
 */
package pricing.controllers

import android.os.Parcel
import android.os.Parcelable

sealed class PricingState {

    object Success : PricingState()

    /**
     * The view model sets missingLOSFields only when the server's promptRegisterUser is exactly
     * true; the form asking for the fields is delivered separately.
     */
    data class RequiresMoreInfo(val missingLOSFields: Boolean) : PricingState()

    object Cancelled : PricingState()

    /**
     * Posted when compliance questions exist and their form is about to be published.
     */
    object Loading : PricingState()

    object Idle : PricingState()

    /**
     * Open so the two rate lock errors can share its label and error; its own CREATOR always
     * builds a plain base instance, never a subclass.
     */
    open class RateLockErrorBase(
        open val label: String?,
        open val error: String?
    ) : PricingState(), Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(label)
            out.writeString(error)
        }

        /**
         * Named CREATOR so Android's Parcelable lookup finds it; a string written as null reads
         * back as null.
         */
        companion object CREATOR : Parcelable.Creator<RateLockErrorBase> {
            override fun createFromParcel(parcel: Parcel) = RateLockErrorBase(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<RateLockErrorBase?> = arrayOfNulls(size)

        }
    }

    data class ComplianceError(val label: String?, val error: String?) : PricingState()

    /**
     * Unlike the other errors, both fields are non-null; the view model substitutes resource
     * strings for missing values before building it.
     */
    data class OBUnknownError(val label: String, val error: String) : PricingState()

    data class InvalidProductRateLockError(
        override val label: String?,
        override val error: String?
    ) : RateLockErrorBase(label, error), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(label)
            out.writeString(error)
        }

        /**
         * Each subclass needs its own CREATOR, or unparcelling would produce the base type and
         * lose which error occurred.
         */
        companion object CREATOR : Parcelable.Creator<InvalidProductRateLockError> {
            override fun createFromParcel(parcel: Parcel) = InvalidProductRateLockError(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<InvalidProductRateLockError?> = arrayOfNulls(size)

        }
    }

    data class ExpiredSearchRateLockError(
        override val label: String?,
        override val error: String?
    ) : RateLockErrorBase(label, error), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(label)
            out.writeString(error)
        }

        companion object CREATOR : Parcelable.Creator<ExpiredSearchRateLockError> {
            override fun createFromParcel(parcel: Parcel) = ExpiredSearchRateLockError(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ExpiredSearchRateLockError?> = arrayOfNulls(size)

        }
    }

    data class GenericPricingError(val error: String) : PricingState()

    /**
     * Posted when a lock request comes back pending.
     */
    object Empty : PricingState()

    /**
     * The view model fills lockPeriod from the server's rate lock expiration value, truncated to
     * Int.
     */
    data class RateLockSuccess(val lockPeriod: Int) : PricingState()

}
