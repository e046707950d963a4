/*
 * Wraps a PartnerProfile in Compose MutableState holders for nine editable text fields, so the UI
 * reads them through the getters and writes them through the setters. Each holder is filled from
 * the profile once, at construction. The setters change only the holders, never the wrapped
 * profile, so edits must be copied back to a PartnerProfile by whatever saves them.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Only profile is a constructor property, so the generated equals and hashCode ignore the edited
 * values: two states over equal profiles compare equal whatever has been typed since.
 */
data class PartnerProfileState(val profile: PartnerProfile) {

    /**
     * Null profile fields become empty strings here, so every getter returns a non-null String.
     */
    private val name: MutableState<String> = mutableStateOf(profile.name ?: "")
    private val lastName: MutableState<String> = mutableStateOf(profile.lastName ?: "")
    private val companyName: MutableState<String> = mutableStateOf(profile.companyName ?: "")
    private val email: MutableState<String> = mutableStateOf(profile.email ?: "")
    private val phone: MutableState<String> = mutableStateOf(profile.phone ?: "")
    private val officePhone: MutableState<String> = mutableStateOf(profile.officePhone ?: "")
    private val title: MutableState<String> = mutableStateOf(profile.title ?: "")
    private val website: MutableState<String> = mutableStateOf(profile.website ?: "")
    private val bio: MutableState<String> = mutableStateOf(profile.bio ?: "")

    /**
     * Reading .value from inside a composable subscribes that composable, so it recomposes when
     * the matching setter runs.
     */
    fun getBio(): String = bio.value
    fun getCompanyName(): String = companyName.value
    fun getEmail(): String = email.value
    fun getName(): String = name.value
    fun getLastName(): String = lastName.value
    fun getPhone(): String = phone.value
    fun getOfficePhone(): String = officePhone.value
    fun getTitle(): String = title.value
    fun getWebsite(): String = website.value

    /**
     * Assigning .value notifies Compose readers of that field. The profile's bio keeps its
     * original value.
     */
    fun setBio(value: String){
        bio.value = value
    }
    fun setEmail(value: String){
        email.value = value
    }
    fun setName(value: String){
        name.value = value
    }
    fun setLastName(value: String){
        lastName.value = value
    }
    fun setPhone(value: String){
        phone.value = value
    }
    fun setOfficePhone(value: String){
        officePhone.value = value
    }
    fun setTitle(value: String){
        title.value = value
    }
    fun setWebsite(value: String){
        website.value = value
    }
}
