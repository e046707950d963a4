/*
 * Describes one share and decides where it goes next. startShare first narrows shareType and
 * createNew by the user's permissions. While either value is still unset it shows the choice
 * dialog; otherwise it starts the chooser, partner flow or share screen with this request as the
 * "SHARE_EXTRA" extra. Between screens the request travels as a Parcelable, written by
 * writeToParcel and rebuilt through CREATOR.
 */
package share

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.contact.ContactKey
import app.contact.ContactType
import app.session.PermissionChecker
import app.text.isBlankText
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.dialogs.ShareAppDialog

data class ShareRequest(
    val servicer: ContactKey? = null,                               // can be null
    var partner: ContactKey? = null,
    var shareType: ShareType? = null,                               // if null, need to select app vs partner
    var createNew: Boolean? = null,                                 // if null, need to choose
    var email: String = "",
    var phone: String = "",
    var firstName: String = "",
    var lastName: String = "",
    val fromNewPartnerFlow: Boolean = false,
    var isNested: Boolean = false
)  : Parcelable {

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them; adding or moving a
     * field in only one place shifts every later value. A null shareType or createNew comes back
     * as null, while null text fields fall back to "".
     */
    constructor(parcel: Parcel) : this(
        servicer = parseServicer(parcel.readString()),
        partner = parsePartner(parcel.readString()),
        shareType = parcel.readString()?.toShareType(),
        createNew = parcel.readString()?.toBoolean(),
        email = parcel.readString() ?: "",
        phone = parcel.readString() ?: "",
        firstName = parcel.readString() ?: "",
        lastName = parcel.readString() ?: "",
        fromNewPartnerFlow = parcel.readString()?.toBoolean() ?: false,
        isNested = parcel.readString()?.toBoolean() ?: false
    )

    /**
     * True as soon as any one of the four fields is not blank by isBlankText, so a phone alone is
     * enough.
     */
    private fun hasContactDetails() = !firstName.isBlankText() || !lastName.isBlankText() || !email.isBlankText() || !phone.isBlankText()

    /**
     * requestCode picks startActivityForResult over startActivity; the checks below change this
     * request itself, so the caller sees the adjusted values.
     */
    fun startShare(activity: SNAppCompatActivity, permissions: PermissionChecker, requestCode: Int? = null) {
        if (permissions.isAppUser() || permissions.isPartner()) {
            shareType = ShareType.BORROWER                                              // partners and app users cannot share with partner
        }
        if (shareType == ShareType.PARTNER && !permissions.hasPermission("allowCreatePartner")) {
            createNew = false                                                            // without create permission only existing partners can be chosen
        }
        // Runs after the partner check, so a non-cobrand user ends on BORROWER even when createNew
        // was already forced to false above.
        if (!permissions.hasPermission("user_has_cobrand")) {
            shareType = ShareType.BORROWER                                              // non-cobrand cannot share with partner
        }
        // While shareType or createNew is null, only the dialog is shown and no activity is
        // started.
        when (shareType) {
            null ->  ShareAppDialog.createInstance(this).show(activity.supportFragmentManager, "SHARE_REQUEST")     // choose app or partner
            else -> {
                when (createNew) {
                    null ->  ShareAppDialog.createInstance(this).show(activity.supportFragmentManager, "SHARE_REQUEST") // choose new or existing
                    else -> {
                        // choose an existing contact, create a new partner, or share directly
                        val anActivity = when {
                            // Example: createNew false with all four fields blank, from any other
                            // screen, opens the chooser; with a first name set, or when already in
                            // the chooser, it falls through to ShareActivity, as does createNew
                            // true for BORROWER.
                            createNew == false && !hasContactDetails() && activity !is ChooseContactActivity -> ChooseContactActivity::class.java
                            createNew == true && shareType == ShareType.PARTNER -> PartnerFlowActivity::class.java
                            else -> ShareActivity::class.java
                        }
                        val intent : Intent = Intent(activity, anActivity)
                            .putExtra("SHARE_EXTRA", this)
                        if (requestCode == null) activity.startActivity(intent)
                        else activity.startActivityForResult(intent, requestCode)
                    }
                }
            }
        }
    }

    //// PARCELABLE
    override fun describeContents(): Int = 0
    /**
     * Booleans are written as "true"/"false" text and a null createNew as a null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(servicer?.guid)
        parcel.writeString(partner?.guid)
        parcel.writeString(shareType?.key)
        parcel.writeString(createNew?.toString())
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fromNewPartnerFlow.toString())
        parcel.writeString(isNested.toString())
    }

    companion object CREATOR : Parcelable.Creator<ShareRequest> {
        override fun createFromParcel(parcel: Parcel): ShareRequest = ShareRequest(parcel)
        override fun newArray(size: Int): Array<ShareRequest?> = arrayOfNulls(size)

        fun parsePartner(guid: String?): ContactKey? = guid?.let { ContactKey(ContactType.PARTNER, it) }

        fun parseServicer(guid: String?): ContactKey? = guid?.let { ContactKey(ContactType.SERVICER, it) }

        /**
         * Compares the key exactly; an unknown key yields null, which leaves shareType unset.
         */
        fun String.toShareType(): ShareType? = ShareType.values().firstOrNull { this == it.key }
    }

}
