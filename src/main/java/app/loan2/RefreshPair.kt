/*
 * RefreshPair carries an optional loan application id and an optional loan id, both LoanId,
 * through a Parcel. The parcel constructor and writeToParcel must handle the two values in the
 * same order, loanAppId first.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

class RefreshPair(
        val loanAppId: LoanId? = null,
        val loanId: LoanId? = null
) : Parcelable {
  /**
   * Reads in the same order that writeToParcel writes, using LoanId's class loader to recreate
   * each id.
   */
  constructor(parcel: Parcel) : this(
          parcel.readParcelable(LoanId::class.java.classLoader),
          parcel.readParcelable(LoanId::class.java.classLoader))

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(loanAppId, flags)
    parcel.writeParcelable(loanId, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RefreshPair) return false

    if (loanAppId != other.loanAppId) return false
    if (loanId != other.loanId) return false

    return true
  }

  /**
   * A null id contributes 0, so a pair with both ids null hashes to 0.
   */
  override fun hashCode(): Int {
    var result = loanAppId?.hashCode() ?: 0
    result = 31 * result + (loanId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "VOARefreshPair(loanAppId=$loanAppId, loanId=$loanId)"
  }

  /**
   * Parcelable requires a companion named CREATOR to rebuild instances. newArray returns an array
   * filled with nulls.
   */
  companion object CREATOR : Parcelable.Creator<RefreshPair> {
    override fun createFromParcel(parcel: Parcel): RefreshPair {
      return RefreshPair(parcel)
    }

    override fun newArray(size: Int): Array<RefreshPair?> {
      return arrayOfNulls(size)
    }
  }
}
