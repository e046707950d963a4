/*
 * Holds what the server already has of the borrower, each field null where it has nothing, as a
 * Parcelable that VOIEOrderFormStateData carries to the form. The fields are private and read only
 * through the accessor functions below.
 */
package com.ralmetia.verification.models

import android.os.Parcelable
import app.loan.VOIEOrderFormDataFragment
import kotlinx.parcelize.Parcelize

/**
 * What the server already knows of the borrower, to prefill the VOIE order form.
 */
@Parcelize
data class VOIEOrderFormData(
    private val dob: String?,
    private val email: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val phone: String?,
    private val ssn: String?,
    private val street1: String?,
    private val street2: String?,
    private val city: String?,
    private val state: String?,
    private val zip: String?,
) : Parcelable {
    /**
     * Each accessor returns its field unchanged, null included.
     */
    fun dob() = dob
    fun email() = email
    fun firstName() = firstName
    fun lastName() = lastName
    fun phone() = phone
    fun ssn() = ssn
    fun street1() = street1
    fun street2() = street2
    fun city() = city
    fun state() = state
    fun zip() = zip

    companion object {
        /**
         * Arguments go by position, so their order must follow the constructor's.
         */
        fun fragmentConverter(fragment: VOIEOrderFormDataFragment) = VOIEOrderFormData(
            fragment.dob, fragment.email, fragment.firstName, fragment.lastName, fragment.phone, fragment.ssn,
            fragment.street1, fragment.street2, fragment.city, fragment.state, fragment.zip
        )
    }
}
