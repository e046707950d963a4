/*
 * Models one partner contact on a loan as a parcelable value, and holds the companion functions
 * that build it from GraphQL query and mutation results or from JSON. Mappers for Partner and
 * RelatedPartner types read identity and contact fields from loan.borrower.profile and the name
 * from the borrower. They mark the result unlinked when the profile is missing. Mappers for guest
 * types copy the fields one for one and leave linked at its default. writeToParcel and CREATOR
 * must stay in the same field order, and equality rests on id alone.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.json.requestConverter as jsonRequest
import app.json.toConverter
import app.ext.getOptionalString
import app.ext.getStringOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import unnamed.UnlinkPartnerMutation
import unnamed.GetPartnersThroughLoanQuery
import unnamed.GetPartnersForLoanQuery
import unnamed.UpdatePartnerMutation

/**
 * subtitle is the only var, so it is the only field that changes after construction. linked
 * defaults to true and is private, so isLinked is the only way to read it. Because equals,
 * hashCode and toString are overridden, the data class keeps only its generated copy and
 * componentN functions.
 */
data class RelatedContactPartner(
    val id: String? = null,
    val guid: String? = null,
    val fullName: String? = null,
    var subtitle: String? = null,
    val profileImgUrl: String? = null,
    val phone: String? = null,
    val unformattedPhone: String? = null,
    val unformattedOfficePhone: String? = null,
    val email: String? = null,
    private val linked: Boolean = true
) : Parcelable {

    /**
     * return the firstName of the FullName.
     */
    val firstName: String
        get() = fullName?.split(" ")?.get(0).orEmpty()

    /**
     * return the lastName from the given FullName.
     */
    val lastName: String
        get() = fullName?.removePrefix("$firstName ").orEmpty()

    /**
     * Returns false only when a profile-based mapper found no profile or a parcel carried 0 for
     * the flag. Every other construction path keeps the default of true.
     */
    fun isLinked(): Boolean = linked

    /**
     * Changes this instance in place rather than copying it, and returns the same object so calls
     * can be chained. Since subtitle is not part of equals or hashCode, changing it does not move
     * the object within a HashSet or HashMap.
     */
    fun setSubtitle(st: String): RelatedContactPartner {
        this.subtitle = st
        return this
    }

    /**
     * Equality uses only id, so two partners with the same id but different names or phones are
     * equal, and two partners whose ids are both null are also equal. hashCode is built from id
     * alone to match.
     */
    override fun equals(other: Any?): Boolean {
        // If other is not a RelatedContactPartner, the call falls back to Any.equals, which
        // compares identity, so it returns false. A null argument also lands there and returns
        // false.
        return when (other) {
            is RelatedContactPartner -> other.id == id
            else -> super.equals(other)
        }
    }

    /**
     * Calls Kotlin's nullable hashCode, which returns 0 for a null id. This keeps all partners
     * with null ids in one bucket, which matches equals treating them as equal.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * Prints every field, including subtitle, and labels the private linked flag as isLinked.
     */
    override fun toString(): String {
        return "RelatedContactPartner(id=$id, guid=$guid, fullName=$fullName, subtitle=$subtitle, profileImgUrl=$profileImgUrl, phone=$phone, unformattedPhone=$unformattedPhone, unformattedOfficePhone=$unformattedOfficePhone, email=$email, isLinked=$linked)"
    }

    /**
     * Keys are snake_case and match the keys fromJson reads. subtitle and linked are left out, so
     * they are lost in any JSON round trip. Null fields stay in the map as entries with null
     * values and are not dropped.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "guid" to guid,
            "full_name" to fullName,
            "phone" to phone,
            "unformatted_phone" to unformattedPhone,
            "unformatted_office_phone" to unformattedOfficePhone,
            "email" to email,
            "profile_img_url" to profileImgUrl
        )
    }

    /**
     * Writes nine nullable strings in constructor order and then the linked flag. The flag
     * argument is ignored. Any reordering here must be matched in createFromParcel, or fields
     * would be read into the wrong slots.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(this.id)
        out.writeString(this.guid)
        out.writeString(this.fullName)
        out.writeString(this.subtitle)
        out.writeString(this.profileImgUrl)
        out.writeString(this.phone)
        out.writeString(this.unformattedPhone)
        out.writeString(this.unformattedOfficePhone)
        out.writeString(this.email)
        // The boolean is stored as an int, 1 or 0, and read back as true for any nonzero value.
        out.writeInt(if (this.linked) 1 else 0)
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is where the Android
         * Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RelatedContactPartner> =
            object : Parcelable.Creator<RelatedContactPartner> {
                override fun createFromParcel(source: Parcel): RelatedContactPartner {
                    // The arguments are positional, so the nth readString fills the nth
                    // constructor parameter, from id through email. The final readInt gives
                    // linked.
                    return RelatedContactPartner(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0
                    )
                }

                // Makes an array of the requested size with every slot null, as the
                // Parcelable.Creator contract expects.
                override fun newArray(size: Int): Array<RelatedContactPartner?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Takes identity and contact fields from partner.loan.borrower.profile and fullName from
         * the borrower. If partner, loan, borrower or profile is null, every profile field is null
         * and linked is false. fullName can still be set when the borrower exists but has no
         * profile.
         */
        private val fromPartnersPartner: (GetPartnersForLoanQuery.Partner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }


        /**
         * Uses the same profile-based mapping and linked rule as fromPartnersPartner, applied to
         * the UnlinkPartnerMutation partner type.
         */
        private val fromContactsPartner: (UnlinkPartnerMutation.Partner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }


        /**
         * Uses the same profile-based mapping and linked rule as fromPartnersPartner, applied to
         * the UpdatePartnerMutation partner type.
         */
        private val fromRelationsPartner: (UpdatePartnerMutation.Partner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }

        /**
         * Copies the guest fields one for one. It never passes linked, so the result reports
         * isLinked true even for a null input, which gives a partner with all fields null.
         * subtitle also stays null.
         */
        private val fromGuestPartner: (GetPartnersThroughLoanQuery.Partner?) -> RelatedContactPartner =
            {
                RelatedContactPartner(
                    id = it?.id,
                    guid = it?.guid,
                    fullName = it?.fullName,
                    phone = it?.phone,
                    profileImgUrl = it?.profileImgUrl,
                    unformattedPhone = it?.unformattedPhone,
                    unformattedOfficePhone = it?.unformattedOfficePhone,
                    email = it?.email
                )
            }

        /**
         * Uses the same direct field copy as fromGuestPartner, with linked left at true, for the
         * guest type of GetPartnersForLoanQuery.
         */
        private val fromPartnersGuest: (GetPartnersForLoanQuery.GuestPartner?) -> RelatedContactPartner =
            {
                RelatedContactPartner(
                    id = it?.id,
                    guid = it?.guid,
                    fullName = it?.fullName,
                    phone = it?.phone,
                    profileImgUrl = it?.profileImgUrl,
                    unformattedPhone = it?.unformattedPhone,
                    unformattedOfficePhone = it?.unformattedOfficePhone,
                    email = it?.email
                )
            }

        /**
         * Uses the same direct field copy as fromGuestPartner, with linked left at true, for the
         * guest type of UnlinkPartnerMutation.
         */
        private val fromContactsGuest: (UnlinkPartnerMutation.GuestPartner?) -> RelatedContactPartner =
            {
                RelatedContactPartner(
                    id = it?.id,
                    guid = it?.guid,
                    fullName = it?.fullName,
                    phone = it?.phone,
                    profileImgUrl = it?.profileImgUrl,
                    unformattedPhone = it?.unformattedPhone,
                    unformattedOfficePhone = it?.unformattedOfficePhone,
                    email = it?.email
                )
            }

        /**
         * Uses the same direct field copy as fromGuestPartner, with linked left at true, for the
         * guest type of UpdatePartnerMutation.
         */
        private val fromRelationsGuest: (UpdatePartnerMutation.GuestPartner?) -> RelatedContactPartner =
            {
                RelatedContactPartner(
                    id = it?.id,
                    guid = it?.guid,
                    fullName = it?.fullName,
                    phone = it?.phone,
                    profileImgUrl = it?.profileImgUrl,
                    unformattedPhone = it?.unformattedPhone,
                    unformattedOfficePhone = it?.unformattedOfficePhone,
                    email = it?.email
                )
            }

        /**
         * Uses the same profile-based mapping as fromPartnersPartner for related partners. A
         * missing profile gives linked false.
         */
        private val fromPartnersRelated: (GetPartnersForLoanQuery.RelatedPartner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }

        /**
         * Uses the same profile-based mapping as fromPartnersPartner for related partners of
         * UnlinkPartnerMutation. A missing profile gives linked false.
         */
        private val fromContactsRelated: (UnlinkPartnerMutation.RelatedPartner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }


        /**
         * Uses the same profile-based mapping as fromPartnersPartner for related partners of
         * UpdatePartnerMutation. A missing profile gives linked false.
         */
        private val fromRelationsRelated: (UpdatePartnerMutation.RelatedPartner?) -> RelatedContactPartner =
            { partner ->
                val borrower = partner?.loan?.borrower
                val profile = borrower?.profile
                RelatedContactPartner(
                    id = profile?.id,
                    guid = profile?.guid,
                    fullName = borrower?.fullName,
                    profileImgUrl = profile?.profileImgUrl,
                    phone = profile?.phone,
                    unformattedPhone = profile?.unformattedPhone,
                    unformattedOfficePhone = profile?.unformattedOfficePhone,
                    email = profile?.email,
                    linked = profile != null
                )
            }

        /**
         * The first three arguments are positional and fill id, guid and fullName. guid is read
         * with getOptionalString, while the other fields use getStringOrNull. subtitle and linked
         * are not read, so they keep their defaults of null and true.
         */
        private val fromJson: (JSONObject) -> RelatedContactPartner =
            {
                RelatedContactPartner(
                    it.getStringOrNull("id"),
                    it.getOptionalString("guid"),
                    it.getStringOrNull("full_name"),
                    profileImgUrl = it.getStringOrNull("profile_img_url"),
                    phone = it.getStringOrNull("phone"),
                    unformattedPhone = it.getStringOrNull("unformatted_phone"),
                    unformattedOfficePhone = it.getStringOrNull("unformatted_office_phone"),
                    email = it.getStringOrNull("email")
                )
            }
        /**
         * Wraps fromJson so that a response body is turned into a partner through the toConverter
         * helper.
         */
        private val responseConverter: Converter<ResponseBody, RelatedContactPartner> =
            fromJson.toConverter()

        /**
         * Serializes a partner by way of toMap, so the request body carries only the eight keys
         * listed there.
         */
        private val requestConverter: Converter<*, RequestBody> =
            jsonRequest { partner: RelatedContactPartner -> partner.toMap() }

        /**
         * Each of these ten getters hands back its private lambda, so every call returns the same
         * function instance. The names follow the source type: partners for
         * GetPartnersForLoanQuery, contacts for UnlinkPartnerMutation, relations for
         * UpdatePartnerMutation, and guestPartnerMapper for GetPartnersThroughLoanQuery.
         */
        val partnersPartnerMapper: (GetPartnersForLoanQuery.Partner?) -> RelatedContactPartner
            get() = fromPartnersPartner
        val contactsPartnerMapper: (UnlinkPartnerMutation.Partner?) -> RelatedContactPartner
            get() = fromContactsPartner
        val relationsPartnerMapper: (UpdatePartnerMutation.Partner?) -> RelatedContactPartner
            get() = fromRelationsPartner
        val guestPartnerMapper: (GetPartnersThroughLoanQuery.Partner?) -> RelatedContactPartner
            get() = fromGuestPartner
        val partnersGuestMapper: (GetPartnersForLoanQuery.GuestPartner?) -> RelatedContactPartner
            get() = fromPartnersGuest
        val contactsGuestMapper: (UnlinkPartnerMutation.GuestPartner?) -> RelatedContactPartner
            get() = fromContactsGuest
        val relationsGuestMapper: (UpdatePartnerMutation.GuestPartner?) -> RelatedContactPartner
            get() = fromRelationsGuest
        val partnersRelatedMapper: (GetPartnersForLoanQuery.RelatedPartner?) -> RelatedContactPartner
            get() = fromPartnersRelated
        val contactsRelatedMapper: (UnlinkPartnerMutation.RelatedPartner?) -> RelatedContactPartner
            get() = fromContactsRelated
        val relationsRelatedMapper: (UpdatePartnerMutation.RelatedPartner?) -> RelatedContactPartner
            get() = fromRelationsRelated
    }
}
